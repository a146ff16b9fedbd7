package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;

import com.belsanex.ganga.base.IUtils;

public final class ActivityHelper {
	/** The pay transport that the user center's requests go through reads this context and its main handler. */
	public static void setup(Activity activity) {
		IUtils.context = activity.getApplicationContext();
	}
}
