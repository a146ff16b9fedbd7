package com.belsanex.ganga.yijie.pay;

/**
 * Keeps the raw body of the item of its code.
 */
public final class ParseContext implements ResultParser {
	final int code;

	public ParseContext(int code) {
		this.code = code;
	}

	@Override
	public final ParseResult parse(byte[] bytes, int dataOffset, int dataLength) {
		ResponseItem item = new ResponseItem(dataLength);
		byte[] b = new byte[dataLength];
		System.arraycopy(bytes, dataOffset, b, 0, dataLength);
		item.data.writeBytes(b);
		return item;
	}
}
