/*
 * Writes debug messages to the Android log under the tag liyupay.
 */
package com.belsanex.ganga.yijie.pay;

import android.util.Log;

final class PayLog {
	static void log(String message) {
		Log.d("liyupay", message);
	}
}
