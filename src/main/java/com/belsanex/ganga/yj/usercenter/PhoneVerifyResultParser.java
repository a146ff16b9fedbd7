/*
 * Parses a PHONE_VERIFY reply item from a slice of a byte array into a PhoneVerifyResult sized by
 * the slice's length.
 */
package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yijie.pay.ByteReader;
import com.belsanex.ganga.yijie.pay.ParseResult;
import com.belsanex.ganga.yijie.pay.ResultParser;

/** Reads the item of its code as a PhoneVerifyResult: result, code, SMS channel. */
final class PhoneVerifyResultParser implements ResultParser {
	final int code;

	PhoneVerifyResultParser(int code) {
		this.code = code;
	}

	@Override
	public ParseResult parse(byte[] bytes, int dataOffset, int dataLength) {
		ByteReader reader = new ByteReader(bytes, dataOffset, dataLength);
		PhoneVerifyResult result = new PhoneVerifyResult(dataLength);
		result.result = reader.readInt();
		result.code = reader.readString(2);
		result.smsChannel = reader.readString(2);
		// If any of the three reads failed, null is returned instead of a partly filled result.
		return reader.failed ? null : result;
	}
}
