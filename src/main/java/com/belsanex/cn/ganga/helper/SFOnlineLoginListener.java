package com.belsanex.cn.ganga.helper;

/**
 * The game's login listener that GangaSFUserListener reports to.
 */
public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object extra);

	void onLoginFailed(String reason, Object extra);

	void onLogout(Object extra);
}
