package com.belsanex.ganga.yijie.pay;

/**
 * A growable byte buffer that messages are written into; integers are big-endian.
 * buffer/position is the write view, data/start/end the readable range of the same bytes.
 */
public final class ByteChunk {
	public byte[] buffer = new byte[64];
	public int position;
	public byte[] data = buffer;
	public int start;
	public int end;

	public final void ensureCapacity(int more) {
		if (position + more > buffer.length) {
			byte[] b = new byte[Math.max(buffer.length * 2, position + more)];
			System.arraycopy(buffer, 0, b, 0, position);
			buffer = b;
		}
		data = buffer;
	}

	public final void writeByte(int v) {
		ensureCapacity(1);
		buffer[position++] = (byte) v;
		end = position;
	}

	public final void writeBytes(byte[] b) {
		ensureCapacity(b.length);
		System.arraycopy(b, 0, buffer, position, b.length);
		position += b.length;
		end = position;
	}

	public final void writeInt(int v) {
		ensureCapacity(4);
		writeInt(v, position);
		position += 4;
		end = position;
	}

	public final void writeInt(int v, int offset) {
		for (int i = 0; i < 4; i++) {
			buffer[offset + i] = (byte) (v >>> (24 - 8 * i));
		}
	}

	public final void writeLong(long v) {
		writeInt((int) (v >>> 32));
		writeInt((int) v);
	}

	/** A field's tag takes a whole int, so a count can later be written over a reserved one. */
	public final void writeTag(int tag) {
		writeInt(tag);
	}

	/** Seven bits a byte, low bits first, the top bit set on every byte but the last. */
	public final void writeVarInt(int v) {
		while ((v & ~0x7F) != 0) {
			writeByte((v & 0x7F) | 0x80);
			v >>>= 7;
		}
		writeByte(v);
	}

	/** UTF-8 bytes behind a big-endian length of lenBytes bytes; null is written as "". */
	public final void writeString(String s, int lenBytes) {
		byte[] b = s == null ? new byte[0] : s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		for (int i = lenBytes - 1; i >= 0; i--) {
			writeByte(b.length >>> (8 * i));
		}
		writeBytes(b);
	}

	public final void setByteAt(int v, int offset) {
		buffer[offset] = (byte) v;
	}

	public final int size() {
		return position;
	}

	public final byte[] toBytes() {
		byte[] b = new byte[position];
		System.arraycopy(buffer, 0, b, 0, position);
		return b;
	}

	public final byte[] toByteArray() {
		return toBytes();
	}
}
