/*
 * Decodes a CHECK_VERIFY reply into a VerifyResult: an int state, then the code and the message,
 * both read with readString(2).
 */
package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yijie.pay.ByteReader;
import com.belsanex.ganga.yijie.pay.ParseResult;
import com.belsanex.ganga.yijie.pay.ResultParser;

/** Reads a CHECK_VERIFY_RESP item as a VerifyResult: result, code, message. */
final class VerifyResultParser implements ResultParser {
	@Override
	public ParseResult parse(byte[] bytes, int dataOffset, int dataLength) {
		ByteReader reader = new ByteReader(bytes, dataOffset, dataLength);
		VerifyResult result = new VerifyResult(dataLength);
		result.result = reader.readInt();
		result.code = reader.readString(2);
		result.msg = reader.readString(2);
		// When any read has failed, the caller gets null rather than a partly filled result.
		return reader.failed ? null : result;
	}
}
