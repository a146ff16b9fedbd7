package com.belsanex.ganga.yijie.pay;

/**
 * The state of one encode or decode run of a BaseNCodec.
 */
final class CodecContext {
	byte[] buffer;
	int pos;
	int readPos;
	boolean eof;
	int bits;
	int bitCount;
}
