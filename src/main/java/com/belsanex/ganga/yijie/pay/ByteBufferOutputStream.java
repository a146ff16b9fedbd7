package com.belsanex.ganga.yijie.pay;

import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * The stream a reply is copied through into a ByteBuffer.
 */
final class ByteBufferOutputStream extends OutputStream {
	private final ByteBuffer buffer;

	ByteBufferOutputStream(ByteBuffer buffer) {
		this.buffer = buffer;
	}

	@Override
	public final void write(int b) {
		buffer.put((byte) b);
	}
}
