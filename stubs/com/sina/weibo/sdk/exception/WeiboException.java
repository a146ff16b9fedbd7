// Stand-in for the Weibo SDK's WeiboException: a failed sign-in or request; the message carries the
// error text.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
