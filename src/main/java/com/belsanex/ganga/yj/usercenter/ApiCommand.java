package com.belsanex.ganga.yj.usercenter;

/**
 * The user center's request codes and their reply codes (the pay requests use 1 to 8). Every reply
 * begins with an int result, 0 for success; a refusal goes on with the server's message (string(2)).
 */
public final class ApiCommand {
	/** app id, account, encoded password, session (a quick login: account and password empty), login type (int) */
	public static final int LOGIN = 20;
	/** user id, user name, session */
	public static final int LOGIN_RESP = 21;
	/** session, name, ID number */
	public static final int REAL_NAME = 22;
	/** message */
	public static final int REAL_NAME_RESP = 23;
	/** session */
	public static final int ANTI_ADDICTION = 24;
	/** state */
	public static final int ANTI_ADDICTION_RESP = 25;
}
