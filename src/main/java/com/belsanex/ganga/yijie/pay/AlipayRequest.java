package com.belsanex.ganga.yijie.pay;

/**
 * The Alipay order request: strings and the timestamp written into its chunk.
 */
final class AlipayRequest extends ParamWriter {
	final ByteChunk chunk = getBuffer();

	final void putString(String s, int lenBytes) {
		writeString(s, lenBytes);
	}
}
