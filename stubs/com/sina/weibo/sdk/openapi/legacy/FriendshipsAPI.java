// Stand-in for the Weibo SDK's FriendshipsAPI: friendsIds answers, without network, an empty id list
// for the uid it is given while the token is valid, and an error otherwise.
package com.sina.weibo.sdk.openapi.legacy;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class FriendshipsAPI {

	private final Oauth2AccessToken token;

	public FriendshipsAPI(Context context, String appKey, Oauth2AccessToken token) {
		this.token = token;
	}

	public void friendsIds(long uid, int count, int cursor, RequestListener listener) {
		if (!token.isSessionValid()) {
			listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":401}"));
			return;
		}
		listener.onComplete("{\"uid\":" + uid + ",\"ids\":[],\"total_number\":0}");
	}
}
