/*
 * Encodes and decodes by streaming bits through a CodecContext. Encoding shifts each byte into an
 * accumulator and emits one character per six bits, while decoding shifts in six bits per
 * character and emits one byte per eight. run makes one full pass, then a call with length -1 to
 * flush, then copies the context's output out.
 */
package com.belsanex.ganga.yijie.pay;

/**
 * Base64 for the RSA keys and signatures (standard alphabet, padded) and for the web pay URL's
 * path segment (URL-safe alphabet, no padding). Decoding takes either alphabet.
 */
public final class Base64 extends BaseNCodec {
	private static final byte[] STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	private static final byte[] URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
	/**
	 * Maps the characters of both alphabets to 0 to 63 and every other ASCII value to -1; the two
	 * alphabets agree wherever they share a character.
	 */
	private static final int[] DECODE = new int[128];
	static {
		java.util.Arrays.fill(DECODE, -1);
		for (int i = 0; i < 64; i++) {
			DECODE[STANDARD[i]] = i;
			DECODE[URL_SAFE[i]] = i;
		}
	}

	private final byte[] alphabet;
	private final boolean pad;

	private Base64(boolean urlSafe) {
		super(3, 4, 0, 1);
		alphabet = urlSafe ? URL_SAFE : STANDARD;
		// The URL-safe variant writes no '=' padding.
		pad = !urlSafe;
	}

	public static String encode(byte[] data) {
		return new String(run(new Base64(false), data, true));
	}

	/**
	 * This gives the URL-safe, unpadded form, unlike encode.
	 */
	public static String encodeToString(byte[] data) {
		return new String(run(new Base64(true), data, true));
	}

	public static byte[] decode(String text) {
		return run(new Base64(false), text.getBytes(), false);
	}

	private static byte[] run(Base64 codec, byte[] data, boolean encoding) {
		CodecContext context = new CodecContext();
		if (encoding) {
			codec.encode(data, 0, data.length, context);
			codec.encode(data, 0, -1, context);
		} else {
			codec.decode(data, 0, data.length, context);
			codec.decode(data, 0, -1, context);
		}
		// context.pos counts the bytes written, so out is sized exactly.
		byte[] out = new byte[context.pos];
		codec.readResults(out, 0, out.length, context);
		return out;
	}

	/** A negative length ends the input: the bits left over are written out. */
	@Override
	void encode(byte[] data, int offset, int length, CodecContext context) {
		if (length < 0) {
			context.eof = true;
			if (context.bitCount > 0) {
				byte[] b = ensureBufferCapacity(4, context);
				// Leftover bits are left-aligned into one six-bit group. Example: "M" (0x4D) first
				// emits 010011 as 'T', then its last 2 bits shift left by 4 to give 010000, 'Q'.
				b[context.pos++] = alphabet[(context.bits << (6 - context.bitCount)) & 0x3F];
				// With 2 leftover bits two '=' follow and with 4 one follows, so "M" becomes
				// "TQ==".
				for (int n = context.bitCount; pad && n < 6; n += 2) {
					b[context.pos++] = 61;
				}
			}
			return;
		}
		for (int i = offset; i < offset + length; i++) {
			context.bits = (context.bits << 8) | (data[i] & 0xFF);
			context.bitCount += 8;
			// One input byte yields at most two characters, hence room for 2.
			byte[] b = ensureBufferCapacity(2, context);
			while (context.bitCount >= 6) {
				context.bitCount -= 6;
				b[context.pos++] = alphabet[(context.bits >> context.bitCount) & 0x3F];
			}
		}
	}

	@Override
	void decode(byte[] data, int offset, int length, CodecContext context) {
		if (length < 0) {
			context.eof = true;
			return;
		}
		// Decoding stops at the first '=' (61), and characters outside both alphabets, such as
		// line breaks, are skipped.
		for (int i = offset; i < offset + length && data[i] != 61; i++) {
			if (!isInAlphabet(data[i])) {
				continue;
			}
			context.bits = (context.bits << 6) | DECODE[data[i]];
			context.bitCount += 6;
			if (context.bitCount >= 8) {
				context.bitCount -= 8;
				// Fewer than eight bits left at the end are dropped.
				ensureBufferCapacity(1, context)[context.pos++] = (byte) (context.bits >> context.bitCount);
			}
		}
	}

	@Override
	protected boolean isInAlphabet(byte value) {
		// Negative bytes are rejected before they could index the table.
		return value >= 0 && DECODE[value] >= 0;
	}
}
