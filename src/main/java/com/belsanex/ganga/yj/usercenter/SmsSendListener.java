package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belsanex.ganga.base.IUtils;

/**
 * Hears the radio's result of one SmsSender.send (or, as a Runnable, its timeout) and hands it on
 * with the number and text that were sent.
 */
public abstract class SmsSendListener extends BroadcastReceiver implements Runnable {
	final Context context;
	String to;
	String text;

	public SmsSendListener(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public abstract void onSendSuccess(String to, String text);

	public abstract void onSendFailure(String to, String text, int status);

	@Override
	public void onReceive(Context ctx, Intent intent) {
		finish(getResultCode());
	}

	/** No result within the timeout. */
	@Override
	public void run() {
		finish(Activity.RESULT_CANCELED);
	}

	private void finish(int status) {
		IUtils.getMainHandler().removeCallbacks(this);
		context.unregisterReceiver(this);
		if (status == Activity.RESULT_OK) {
			onSendSuccess(to, text);
		} else {
			onSendFailure(to, text, status);
		}
	}
}
