package com.belsanex.cn.ganga.helper;

/**
 * A logged-in user as the game gets it.
 */
public final class SFOnlineUser {
	public final String id;
	public final String name;
	public final String session;

	public SFOnlineUser(String id, String name, String session) {
		this.id = id;
		this.name = name;
		this.session = session;
	}
}
