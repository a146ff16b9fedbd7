package com.belsanex.ganga.yijie.pay;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The light cipher of the pay protocol: transform XORs the bytes with a stream seeded by the key
 * and is its own inverse; encrypt puts a random salt byte in front, which decrypt reads back.
 */
public final class ByteCipherHelper {

	public static byte[] transform(byte[] data, int key) {
		byte[] out = new byte[data.length];
		int state = key;
		for (int i = 0; i < data.length; i++) {
			state = state * 1103515245 + 12345;
			out[i] = (byte) (data[i] ^ (state >>> 16));
		}
		return out;
	}

	public static byte[] encrypt(byte[] data, int key, Random random) {
		int salt = random.nextInt(256);
		byte[] body = transform(data, key * 256 + salt);
		byte[] out = new byte[body.length + 1];
		out[0] = (byte) salt;
		System.arraycopy(body, 0, out, 1, body.length);
		return out;
	}

	public static byte[] decrypt(byte[] data, int key) {
		if (data == null || data.length == 0) {
			return new byte[0];
		}
		byte[] body = new byte[data.length - 1];
		System.arraycopy(data, 1, body, 0, body.length);
		return transform(body, key * 256 + (data[0] & 0xFF));
	}

	public static byte[] readAll(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			return PayCrypto.readStream(in, (int) file.length(), 4096, null);
		} finally {
			in.close();
		}
	}
}
