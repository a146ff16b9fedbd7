package com.belsanex.ganga.usercenter.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.belsanex.ganga.base.IUtils;

/**
 * The logged-in user, kept in SharedPreferences across restarts; an empty session means none. The
 * login type is set by init from the channel id.
 */
public final class UserInfo {
	private static int loginType;

	public static void setLoginType(int type) {
		loginType = type;
	}

	public static int getLoginType() {
		return loginType;
	}

	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("belsanex_user", Context.MODE_PRIVATE);
	}

	private static String get(String key) {
		return prefs(IUtils.getApplicationContext()).getString(key, "");
	}

	public static String getSessionId() {
		return get("sessionid");
	}

	public static String getUserId() {
		return get("userid");
	}

	public static String getUserName() {
		return get("username");
	}

	public static void save(String userId, String userName, String sessionId) {
		prefs(IUtils.getApplicationContext()).edit().putString("userid", userId).putString("username", userName)
				.putString("sessionid", sessionId).apply();
	}

	public static void clearSession() {
		prefs(IUtils.getApplicationContext()).edit().remove("sessionid").apply();
	}
}
