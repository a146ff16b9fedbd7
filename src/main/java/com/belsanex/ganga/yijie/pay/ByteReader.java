/*
 * Reads big-endian ints and longs, varints and length-prefixed UTF-8 strings in the layout
 * ByteChunk writes. Every read first asks take for room. Once one read fails, eof stays set and
 * all later reads fail too, so a caller can read a whole record and check failed once.
 */
package com.belsanex.ganga.yijie.pay;

/**
 * Reads what ByteChunk writes. Reading past the limit sets eof and failed and returns 0 or null.
 */
public final class ByteReader {
	public byte[] data;
	public int position;
	public int limit;
	public boolean eof;
	public boolean failed;

	public ByteReader(byte[] data) {
		this(data, 0, data.length);
	}

	public ByteReader(byte[] data, int offset, int length) {
		this.data = data;
		this.position = offset;
		this.limit = offset + length;
	}

	private boolean take(int n) {
		// A negative n also counts as failure, so a bad length never moves position backward.
		if (eof || n < 0 || position + n > limit) {
			eof = true;
			failed = true;
			return false;
		}
		return true;
	}

	public final int remaining() {
		return limit - position;
	}

	public final void skip(int n) {
		if (take(n)) {
			position += n;
		}
	}

	public final int readFlag() {
		return take(1) ? data[position++] & 0xFF : 0;
	}

	public final int readInt() {
		if (!take(4)) {
			return 0;
		}
		int v = 0;
		for (int i = 0; i < 4; i++) {
			v = (v << 8) | (data[position++] & 0xFF);
		}
		return v;
	}

	public final long readLong() {
		long high = readInt();
		return (high << 32) | (readInt() & 0xFFFFFFFFL);
	}

	public final int readVarInt() {
		int v = 0;
		// Reads at most five bytes. Example: 0xAC then 0x02 gives 0x2C plus 2 shifted by 7, which
		// is 300. A failed read yields 0, which ends the loop.
		for (int shift = 0; shift < 35; shift += 7) {
			int b = readFlag();
			v |= (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				break;
			}
		}
		return v;
	}

	public final byte[] readBytes(int n) {
		if (!take(n)) {
			return null;
		}
		byte[] b = new byte[n];
		System.arraycopy(data, position, b, 0, n);
		position += n;
		return b;
	}

	/**
	 * The length is lenBytes big-endian bytes; if those or the body run out, null comes back.
	 */
	public final String readString(int lenBytes) {
		int n = 0;
		for (int i = 0; i < lenBytes; i++) {
			n = (n << 8) | readFlag();
		}
		byte[] b = readBytes(n);
		return b == null ? null : new String(b, java.nio.charset.StandardCharsets.UTF_8);
	}
}
