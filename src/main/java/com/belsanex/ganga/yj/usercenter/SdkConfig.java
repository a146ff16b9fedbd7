package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The user center's own settings; the others (switch account, skin, buoy, login flag, channel id)
 * stand in IUtils.
 */
public final class SdkConfig {
	public static String appId = "";
	public static String appKey = "";
	public static boolean floatActive;
	public static String consumerHotline = "";
	public static String consumerQQ = "";
	private static ProgressDialog progress;

	public static void init(Activity activity, String appid, String appkey) {
		appId = appid;
		appKey = appkey;
	}

	public static void setFloatActive(boolean active) {
		floatActive = active;
	}

	public static void setConsumerHotline(String hotline) {
		consumerHotline = hotline;
	}

	public static void setConsumerQQ(String qq) {
		consumerQQ = qq;
	}

	/** One progress dialog at a time; a new one replaces the last. */
	public static void showProgress(Context context, String message) {
		dismissProgress();
		progress = ProgressDialog.show(context, null, message);
	}

	public static void dismissProgress() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
	}
}
