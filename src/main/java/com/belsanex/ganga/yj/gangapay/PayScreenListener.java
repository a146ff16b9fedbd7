package com.belsanex.ganga.yj.gangapay;

import android.app.Activity;

import com.belsanex.ganga.base.YijiePayListener;

/**
 * The listener the pay screens hand to pay: passes the result on to the game's listener and closes
 * the screen.
 */
public final class PayScreenListener implements YijiePayListener {
	private final Activity activity;

	public PayScreenListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(int code, String msg) {
		if (PayListenerHolder.getInstance().listener != null) {
			PayListenerHolder.getInstance().listener.onCallBack(code, msg);
		}
		activity.finish();
	}
}
