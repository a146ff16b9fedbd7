package com.ixvaren.wzlz;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo token in SharedPreferences, so InitSinaWeibo can restore it on a later start.
 */
public class AccessTokenKeeper {

	private static final String PREFS = "ixvaren_weibo_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		prefs(context).edit()
				.putString("uid", token.getUid())
				.putString("token", token.getToken())
				.putLong("expires", token.getExpiresTime())
				.apply();
	}

	/** The kept token, or an empty (not valid) one when none is kept. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences p = prefs(context);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(p.getString("uid", ""));
		token.setToken(p.getString("token", ""));
		token.setExpiresTime(p.getLong("expires", 0));
		return token;
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
