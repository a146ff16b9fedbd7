// Part of the pay server stand-in (see PayServerStub): the user center's requests (login, real name,
// anti-addiction), answered from an account store that the stand-in's caller fills.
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
	/** The login type the last login request carried. */
	public volatile int loginType;
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, String> realNames = new ConcurrentHashMap<String, String>();

	UserCommands(PayServerStub server) {
		STORES.put(server, this);
		server.on(ApiCommand.LOGIN, (request, reply) -> login(request.item(ApiCommand.LOGIN), reply));
		server.on(ApiCommand.REAL_NAME, (request, reply) -> realName(request.item(ApiCommand.REAL_NAME), reply));
		server.on(ApiCommand.ANTI_ADDICTION, (request, reply) -> antiAddiction(request.item(ApiCommand.ANTI_ADDICTION), reply));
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
		} else if (!accounts.containsKey(account) || !IUtils.MD5(accounts.get(account)).equals(password)) {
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
}
