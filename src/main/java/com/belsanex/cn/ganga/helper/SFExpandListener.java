package com.belsanex.cn.ganga.helper;

/**
 * The game's listener of an extended query (anti-addiction): the server's result code (0 ok, -1 no
 * answer) and its text.
 */
public interface SFExpandListener {
	void onCallBack(int code, String result);
}
