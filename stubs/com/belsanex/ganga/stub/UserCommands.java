// Part of the pay server stand-in (see PayServerStub): the user center's requests (login, real name,
// anti-addiction, finding a password by phone), answered from an account store that the stand-in's
// caller fills.
package com.belsanex.ganga.stub;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.yijie.pay.ByteChunk;
import com.belsanex.ganga.yijie.pay.ByteReader;
import com.belsanex.ganga.yijie.pay.ParamItem;
import com.belsanex.ganga.yijie.pay.ParamsBase;
import com.belsanex.ganga.yj.usercenter.ApiCommand;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class UserCommands {
	private static final Map<PayServerStub, UserCommands> STORES = Collections
			.synchronizedMap(new WeakHashMap<PayServerStub, UserCommands>());
	/** Account names and their passwords; the caller fills it. The SDK's encoded password is checked against it. */
	public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	/** The phones and emails accounts are bound to; the caller fills them. */
	public final Map<String, String> phones = new ConcurrentHashMap<String, String>();
	public final Map<String, String> emails = new ConcurrentHashMap<String, String>();
	/** Codes handed out for the phone check: 0 pending, 1 verified, 3 sent from another phone; a code not here has expired. */
	public final Map<String, Integer> verifications = new ConcurrentHashMap<String, Integer>();
	private final Map<String, String> codeAccounts = new ConcurrentHashMap<String, String>();
	private final Map<String, String> newPasswords = new ConcurrentHashMap<String, String>();
	/** The login type the last login request carried. */
	public volatile int loginType;
	/** The number the player's phone sends the code to. */
	public static final String SMS_CHANNEL = "10690000";
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, String> realNames = new ConcurrentHashMap<String, String>();

	UserCommands(PayServerStub server) {
		STORES.put(server, this);
		server.on(ApiCommand.LOGIN, (request, reply) -> login(request.item(ApiCommand.LOGIN), reply));
		server.on(ApiCommand.REAL_NAME, (request, reply) -> realName(request.item(ApiCommand.REAL_NAME), reply));
		server.on(ApiCommand.ANTI_ADDICTION, (request, reply) -> antiAddiction(request.item(ApiCommand.ANTI_ADDICTION), reply));
		server.on(ApiCommand.CHECK_BIND, (request, reply) -> checkBind(request.item(ApiCommand.CHECK_BIND), reply));
		server.on(ApiCommand.PHONE_VERIFY, (request, reply) -> phoneVerify(request.item(ApiCommand.PHONE_VERIFY), reply));
		server.on(ApiCommand.CHECK_VERIFY, (request, reply) -> checkVerify(request.item(ApiCommand.CHECK_VERIFY), reply));
		server.on(ApiCommand.RESET_PASSWORD, (request, reply) -> resetPassword(request.item(ApiCommand.RESET_PASSWORD), reply));
	}

	/** The account store of this server. */
	public static UserCommands of(PayServerStub server) {
		return STORES.get(server);
	}

	private static ByteChunk answer(List<ParamItem> reply, int code, int result) {
		ParamsBase item = PayServerStub.replyItem(code);
		reply.add(item);
		item.getBuffer().writeInt(result);
		return item.getBuffer();
	}

	/** By session, or by account and password; the answer holds the user id, name and a new session. */
	private void login(ByteReader in, List<ParamItem> reply) {
		in.readString(2);
		String account = in.readString(2);
		String password = in.readString(2);
		String session = in.readString(2);
		loginType = in.readInt();
		if (session.length() > 0) {
			account = sessions.get(session);
		} else if (!accounts.containsKey(account) || !password.equals(newPasswords.getOrDefault(account, IUtils.MD5(accounts.get(account))))) {
			account = null;
		}
		if (account == null) {
			answer(reply, ApiCommand.LOGIN_RESP, 1).writeString(session.length() > 0 ? "unknown session" : "wrong account or password", 2);
			return;
		}
		session = UUID.randomUUID().toString();
		sessions.put(session, account);
		ByteChunk out = answer(reply, ApiCommand.LOGIN_RESP, 0);
		out.writeString(Integer.toString(account.hashCode() & 0x7fffffff), 2);
		out.writeString(account, 2);
		out.writeString(session, 2);
	}

	private void realName(ByteReader in, List<ParamItem> reply) {
		String account = sessions.get(in.readString(2));
		String name = in.readString(2);
		String idNumber = in.readString(2);
		if (account == null || name.isEmpty() || idNumber.isEmpty()) {
			answer(reply, ApiCommand.REAL_NAME_RESP, 1).writeString("refused", 2);
			return;
		}
		realNames.put(account, name);
		answer(reply, ApiCommand.REAL_NAME_RESP, 0).writeString("registered", 2);
	}

	/** "registered" once the account's real name came, else "unregistered". */
	private void antiAddiction(ByteReader in, List<ParamItem> reply) {
		String account = sessions.get(in.readString(2));
		if (account == null) {
			answer(reply, ApiCommand.ANTI_ADDICTION_RESP, 1).writeString("unknown session", 2);
			return;
		}
		answer(reply, ApiCommand.ANTI_ADDICTION_RESP, 0).writeString(realNames.containsKey(account) ? "registered" : "unregistered", 2);
	}

	/** The carrier's part: an SMS with this text reached the server's SMS channel from this phone. */
	public void smsArrived(String from, String text) {
		String account = codeAccounts.get(text);
		if (account != null && verifications.containsKey(text)) {
			verifications.put(text, from.equals(phones.get(account)) ? 1 : 3);
		}
	}

	/** The bind state: 4 a phone, 2 an email. */
	private void checkBind(ByteReader in, List<ParamItem> reply) {
		String account = in.readString(2);
		if (!accounts.containsKey(account)) {
			answer(reply, ApiCommand.CHECK_BIND_RESP, 1).writeString("unknown account", 2);
			return;
		}
		ByteChunk out = answer(reply, ApiCommand.CHECK_BIND_RESP, 0);
		out.writeInt((phones.containsKey(account) ? 4 : 0) | (emails.containsKey(account) ? 2 : 0));
		out.writeString(phones.getOrDefault(account, ""), 2);
		out.writeString(emails.getOrDefault(account, ""), 2);
	}

	/** A new code for the account of this phone, and the number to send it to. */
	private void phoneVerify(ByteReader in, List<ParamItem> reply) {
		String phone = in.readString(2);
		for (Map.Entry<String, String> bound : phones.entrySet()) {
			if (bound.getValue().equals(phone)) {
				String code = Integer.toString(100000 + new java.util.Random().nextInt(900000));
				codeAccounts.put(code, bound.getKey());
				verifications.put(code, 0);
				ByteChunk out = answer(reply, ApiCommand.PHONE_VERIFY_RESP, 0);
				out.writeString(code, 2);
				out.writeString(SMS_CHANNEL, 2);
				return;
			}
		}
		answer(reply, ApiCommand.PHONE_VERIFY_RESP, 1).writeString("unknown phone", 2);
	}

	private void checkVerify(ByteReader in, List<ParamItem> reply) {
		String code = in.readString(2);
		ByteChunk out = answer(reply, ApiCommand.CHECK_VERIFY_RESP, verifications.getOrDefault(code, 4));
		out.writeString(code, 2);
		out.writeString("", 2);
	}

	/** A verified code sets its account's new (encoded) password. */
	private void resetPassword(ByteReader in, List<ParamItem> reply) {
		String code = in.readString(2);
		String password = in.readString(2);
		if (verifications.getOrDefault(code, 0) != 1) {
			answer(reply, ApiCommand.RESET_PASSWORD_RESP, 1).writeString("unverified code", 2);
			return;
		}
		verifications.remove(code);
		newPasswords.put(codeAccounts.get(code), password);
		answer(reply, ApiCommand.RESET_PASSWORD_RESP, 0);
	}
}
