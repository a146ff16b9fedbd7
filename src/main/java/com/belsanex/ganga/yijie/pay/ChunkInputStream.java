package com.belsanex.ganga.yijie.pay;

import java.io.OutputStream;

/**
 * The stream a reply is copied through into a ByteChunk.
 */
final class ChunkInputStream extends OutputStream {
	private final ByteChunk chunk;

	ChunkInputStream(ByteChunk chunk) {
		this.chunk = chunk;
	}

	@Override
	public final void write(int b) {
		chunk.writeByte(b);
	}
}
