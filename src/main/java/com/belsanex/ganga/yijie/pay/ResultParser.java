/*
 * Parses the region of a byte array given by offset and length into a ParseResult.
 */
package com.belsanex.ganga.yijie.pay;

public interface ResultParser {
	ParseResult parse(byte[] bytes, int dataOffset, int dataLength);
}
