package com.belsanex.ganga.yijie.pay;

import java.io.OutputStream;

/**
 * The stream a reply is copied through into a ByteChunk.
 */
final class ChunkOutputStream extends OutputStream {
	private final ByteChunk chunk;

	ChunkOutputStream(ByteChunk chunk) {
		this.chunk = chunk;
	}

	@Override
	public final void write(int b) {
		chunk.writeByte(b);
	}
}
