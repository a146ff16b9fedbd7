/*
 * Serializes a parameter set. It writes a 4-byte header chosen by the client flag, a version byte,
 * a variable-length number for client encoders only, then the item count and each ParamItem in
 * insertion order. Items are gathered through addItem before toBytes runs. Any failure while
 * writing returns null rather than a partial array.
 */
package com.belsanex.ganga.yijie.pay;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class ParamEncoder {
	private int version = 1;

	private boolean client = false;
	private long number = 0;
	private List items = new LinkedList();

	public ParamEncoder(boolean client) {
		this.client = client;
	}
	
	public final byte[] toBytes() {
		ByteChunk bc = new ByteChunk();
		try {
			if(client) {
				bc.writeInt(-1610708707);
			} else {
				bc.writeInt(-1896898591);
			}
			bc.writeByte(version);
			if(client) {
				// Number of 7-bit groups needed to encode the number.
				int numBytes = 1;
				// A negative number takes all ten groups, since the arithmetic shift keeps sign
				// bits. Otherwise the low 35 bits (a) and the next 29 (b) decide the count; e.g.
				// 300 is at most 0x3FFF, so it takes 2 groups.
				if(number < 0) {
					numBytes = 10;
				} else {
					long a = number & 0x7FFFFFFFFL;
					long b = (number >> 35) & 0x1FFFFFFF;
					if(b > 0) {
						numBytes = 5;
						if(b <= 0x7FL) {
							numBytes = 6;
						} else if(b <= 0x3FFFL) {
							numBytes = 7;
						} else if(b <= 0x1FFFFFL) {
							numBytes = 8;
						} else if(b <= 0xFFFFFFFL) {
							numBytes = 9;
						} else if(b <= 0x1FFFFFFFL) {
							numBytes = 10;
						}
					} else {
						if(a <= 0x7FL) {
							numBytes = 1;
						} else if(a <= 0x3FFFL) {
							numBytes = 2;
						} else if(a <= 0x1FFFFFL) {
							numBytes = 3;
						} else if(a <= 0xFFFFFFFL) {
							numBytes = 4;
						} else if(a <= 0x7FFFFFFFFL) {
							numBytes = 5;
						}
					}
				}
				// Space is reserved first because the loop writes into buffer and position
				// directly rather than through ByteChunk's write methods.
				bc.ensureCapacity(numBytes);
				long num = number;
				// Every group but the last holds 7 low bits with the 0x80 continuation bit set;
				// e.g. 300 is written as 0xAC, then 0x02.
				for(int i = 0; i < numBytes - 1; i++) {
					bc.buffer[bc.position] = (byte)(((num & 0x7FL) | 0x80L) & 0xFFL);
					bc.position++;
					num = num >> 7;
				}
				bc.buffer[bc.position] = (byte)((num & 0x7FL) & 0xFFL);
				bc.position++;
			}
			bc.writeVarInt(items.size());
			for(Iterator iter = items.iterator(); iter.hasNext();) {
				ParamItem item = (ParamItem) iter.next();
				item.writeTo(bc);
			}
		} catch(Throwable e) {
			return null;
		}
		
		return bc.toByteArray();
	}
	
	public final void addItem(ParamItem item) {
		items.add(item);
	}
	
}
