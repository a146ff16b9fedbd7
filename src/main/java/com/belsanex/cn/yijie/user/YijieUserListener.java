package com.belsanex.cn.yijie.user;

/**
 * The game's listener of the user center: 2 login (JSON with userid, username, sessionid),
 * 5 login cancelled, 6 login failed, 7 logout.
 */
public interface YijieUserListener {
	void onCallBack(int code, String result);
}
