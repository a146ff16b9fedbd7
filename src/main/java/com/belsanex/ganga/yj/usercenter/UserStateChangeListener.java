package com.belsanex.ganga.yj.usercenter;

/**
 * Hears of each login (2, with the same JSON the YijieUserListener gets) and logout (7).
 */
public interface UserStateChangeListener {
	void onUserStateChanged(int state, String result);
}
