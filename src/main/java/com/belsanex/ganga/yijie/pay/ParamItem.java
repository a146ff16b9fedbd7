package com.belsanex.ganga.yijie.pay;

/**
 * One item of a request or reply: a compact type, a compact length and that many bytes.
 */
public abstract class ParamItem {
	public abstract void writeTo(ByteChunk chunk);
}
