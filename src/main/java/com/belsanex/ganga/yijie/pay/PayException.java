/*
 * Exception whose toString returns only its own message field, not the class name.
 */
package com.belsanex.ganga.yijie.pay;

public final class PayException extends Exception {
	private String message;

	@Override
	public final String toString() {
		return message;
	}
}
