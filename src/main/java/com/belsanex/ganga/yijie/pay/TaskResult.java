package com.belsanex.ganga.yijie.pay;

/**
 * The body of one reply item, read in order.
 */
public final class TaskResult {
	public final ByteReader reader;
	private final byte[] data;

	public TaskResult(byte[] data) {
		this.data = data;
		this.reader = new ByteReader(data);
	}

	public final String readString(int lenBytes) {
		return reader.readString(lenBytes);
	}

	public final byte[] getData() {
		return data;
	}
}
