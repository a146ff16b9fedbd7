/*
 * Writes a login request in the order LOGIN expects: app id, account, password and session as
 * length-prefixed strings, then the login type as an int. It sends the request through
 * RequestSender with a callback bound to the sending dialog. The reply is read in order: a result
 * int, then either the server's message or the user id, name and session.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijie.pay.ParamWriter;
import com.belsanex.ganga.yijie.pay.PayCrypto;
import com.belsanex.ganga.yijie.pay.RequestSender;
import com.belsanex.ganga.yijie.pay.ResultCallback;
import com.belsanex.ganga.yijie.pay.TaskResult;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Sends a login (by account and password, or by the stored session) and ends the dialog that sent
 * it: success keeps the user and reports 2; a refused password leaves the dialog open with the
 * server's message; a refused session opens the account login; no answer reports 6.
 */
final class LoginCallback implements ResultCallback {
	private final Dialog dialog;

	private LoginCallback(Dialog dialog) {
		this.dialog = dialog;
	}

	static void send(Dialog dialog, String account, String password, String session) {
		ParamWriter writer = new ParamWriter();
		writer.writeString(SdkConfig.appId, 2);
		writer.writeString(account, 2);
		writer.writeString(password, 2);
		writer.writeString(session, 2);
		// The int is written straight to the underlying buffer after the strings, matching LOGIN's
		// field order.
		writer.getBuffer().writeInt(UserInfo.getLoginType());
		new RequestSender().send(dialog.getContext(), writer, ApiCommand.LOGIN, ApiCommand.LOGIN_RESP,
				new LoginCallback(dialog));
	}

	@Override
	public void onResponse(boolean state, TaskResult response, String msg) {
		Context context = dialog.getContext();
		if (!state) {
			Toast.makeText(context, PayCrypto.getStringResource(context, "sf_network_error"), Toast.LENGTH_SHORT).show();
			SFUserCenter.instance().report(6, msg);
			return;
		}
		if (response.reader.readInt() != 0) {
			Toast.makeText(context, response.readString(2), Toast.LENGTH_SHORT).show();
			// Only the quick login sends the stored session, so when it is refused that session is
			// cleared before the account login opens; an account login dialog stays open for
			// another try.
			if (dialog instanceof QuickLoginDialog) {
				UserInfo.clearSession();
				dialog.dismiss();
				new AccountLoginDialog(context, UserInfo.getUserName()).show();
			}
			return;
		}
		// The three strings must be read in reply order: id, name, session. The map is also the
		// JSON that goes with report 2.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(SFUserCenter.USER_ID, response.readString(2));
		user.put(SFUserCenter.USER_NAME, response.readString(2));
		user.put(SFUserCenter.SESSION_ID, response.readString(2));
		UserInfo.save(user.get(SFUserCenter.USER_ID), user.get(SFUserCenter.USER_NAME), user.get(SFUserCenter.SESSION_ID));
		// Puts this name at the head of the device's history, where the next account login lists
		// it first.
		AccountHistory.add(context, user.get(SFUserCenter.USER_NAME));
		IUtils.setLoginFlag(true);
		dialog.dismiss();
		SFUserCenter.instance().report(2, new JSONObject(user).toString());
	}
}
