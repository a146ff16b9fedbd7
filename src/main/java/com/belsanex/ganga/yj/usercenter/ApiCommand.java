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
	/** account */
	public static final int CHECK_BIND = 26;
	/** bind state (4 a phone, 2 an email), phone, email */
	public static final int CHECK_BIND_RESP = 27;
	/** phone; the reply is read whole (PhoneVerifyResultParser) */
	public static final int PHONE_VERIFY = 28;
	/** code, SMS channel */
	public static final int PHONE_VERIFY_RESP = 29;
	/** code; the reply is read whole (VerifyResultParser) */
	public static final int CHECK_VERIFY = 30;
	/** here the result is the state: 0 pending, 1 verified, 3 sent from another phone, 4 expired; then code, message */
	public static final int CHECK_VERIFY_RESP = 31;
	/** code, encoded new password */
	public static final int RESET_PASSWORD = 32;
	public static final int RESET_PASSWORD_RESP = 33;
}
