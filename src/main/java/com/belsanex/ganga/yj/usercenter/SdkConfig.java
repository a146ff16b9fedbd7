package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;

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
}
