/*
 * Reads a string with a two-byte length as the order id. A short body or an empty id gives null,
 * which ResponseParser drops.
 */
package com.belsanex.ganga.yijie.pay;

/**
 * Reads the order id that the pay server made.
 */
final class OrderResultFactory implements ResultParser {
	@Override
	public final ParseResult parse(byte[] bytes, int dataOffset, int dataLength) {
		ByteReader reader = new ByteReader(bytes, dataOffset, dataLength);
		String orderId = reader.readString(2);
		// failed is checked first, so a null id is never dereferenced.
		if (reader.failed || orderId.length() == 0) {
			return null;
		}
		OrderResult result = new OrderResult(dataLength);
		result.orderId = orderId;
		return result;
	}
}
