/*
 * Keeps a reply item's raw body in its own ByteChunk, with the length passed up.
 */
package com.belsanex.ganga.yijie.pay;

public final class ResponseItem extends ParseResult {
	public final ByteChunk data = new ByteChunk();

	public ResponseItem(int length) {
		super(length);
	}
}
