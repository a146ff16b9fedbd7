package com.belsanex.ganga.yijie.pay;

/**
 * An item whose body is built in its own chunk, by the constructor or by fill just before it is
 * written.
 */
public class ParamsBase extends ParamItem {
	protected int type;
	private ByteChunk chunk = new ByteChunk();

	public ParamsBase(int type) {
		this.type = type;
	}

	public final ByteChunk getBuffer() {
		return chunk;
	}

	public final ByteChunk getChunk() {
		return chunk;
	}

	public void fill() {
	}

	public void onResult() {
	}

	@Override
	public final void writeTo(ByteChunk out) {
		fill();
		out.writeVarInt(type);
		out.writeVarInt(chunk.size());
		out.writeBytes(chunk.toBytes());
	}
}
