/*
 * Converts between bytes and strings using the platform default charset, with null passed through
 * as null, and parses hexadecimal text into a long, where null gives 0.
 */
package com.belsanex.ganga.yijie.pay;

import java.nio.charset.Charset;

public final class ByteUtils {	
	static {
		Charset.forName("UTF-8");
	}
	
	public static String bytesToString(byte[] bytes) {
		if(bytes == null) return null;
		return new String(bytes, 0, bytes.length);
	}
	
	public static String bytesToStringRange(byte[] bytes, int startIndex, int length) {
		if(bytes == null) return null;
		return new String(bytes, startIndex, length);
	}
	
	public static byte[] stringToBytes(String s) {
		if(s == null) return null;
		return s.getBytes();
	}
	
	public static long hexToLong(String s) {
		long number = 0;
		if(s == null) {
			return number;
		}
		// Braces and hyphens are stripped first. Text under 16 characters is parsed whole. Longer
		// text uses only its first 16 digits, split into two 8-digit halves so that a set top bit
		// cannot overflow parseLong; e.g. "FFFFFFFF00000001" gives -4294967295.
		String ss = s.replace("{", "").replace("}", "").replace("-", "");
		if(ss.length() < 16) {
			number = Long.parseLong(ss, 16);
		} else {
			long number1 = Long.parseLong(ss.substring(0, 8), 16);
			long number2 = Long.parseLong(ss.substring(8, 16), 16);
			number = (number1 << 32) | number2;
		}
		return number;
	}
	
}
