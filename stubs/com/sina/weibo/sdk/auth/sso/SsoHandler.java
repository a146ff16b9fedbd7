// Stand-in for the Weibo SDK's SsoHandler: the SSO step starts the Weibo client (package
// com.sina.weibo) for a result; authorizeCallBack turns that result into the listener's onComplete
// (the result's extras) or onCancel. No network.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	public static final String CLIENT_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SSO = "com.sina.weibo.sdk.stub.action.SSO";
	public static final int REQUEST_CODE = 7001;

	private final Activity activity;
	private final AuthInfo authInfo;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		this.listener = listener;
		Intent intent = new Intent(ACTION_SSO).setPackage(CLIENT_PACKAGE)
				.putExtra("appKey", authInfo.getAppKey())
				.putExtra("redirectUri", authInfo.getRedirectUrl());
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			Bundle values = data.getExtras();
			listener.onComplete(values != null ? values : new Bundle());
		} else {
			listener.onCancel();
		}
	}
}
