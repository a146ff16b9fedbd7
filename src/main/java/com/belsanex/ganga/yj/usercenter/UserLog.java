/*
 * Sends info messages and error stack traces to Android's log under one tag.
 */
package com.belsanex.ganga.yj.usercenter;

import android.util.Log;

public final class UserLog {
	public static void log(String msg) {
		Log.i("yijieuser", msg);
	}

	public static void logError(Throwable t) {
		Log.e("yijieuser", "", t);
	}
}
