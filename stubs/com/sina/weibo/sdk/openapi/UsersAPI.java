// Stand-in for the Weibo SDK's UsersAPI: show answers, without network, a user made from the uid
// it is given while the token is valid, and an error otherwise.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	private final Oauth2AccessToken token;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(long uid, RequestListener listener) {
		if (!token.isSessionValid()) {
			listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":401}"));
			return;
		}
		listener.onComplete("{\"id\":" + uid + ",\"idstr\":\"" + uid + "\",\"screen_name\":\"user" + uid + "\"}");
	}
}
