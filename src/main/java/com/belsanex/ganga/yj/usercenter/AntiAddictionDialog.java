package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijie.pay.ParamWriter;
import com.belsanex.ganga.yijie.pay.RequestSender;
import com.belsanex.ganga.yijie.pay.ResultCallback;
import com.belsanex.ganga.yijie.pay.TaskResult;

/**
 * Asks the server for the logged-in user's anti-addiction state (behind the waiting dialog) and
 * hands the server's code and text to the game's listener; -1 when no answer came.
 */
public final class AntiAddictionDialog implements ResultCallback {
	private final SFExpandListener listener;

	public AntiAddictionDialog(Activity activity, SFExpandListener listener) {
		this.listener = listener;
		ParamWriter writer = new ParamWriter();
		writer.writeString(UserInfo.getSessionId(), 2);
		new RequestSender().send(activity, writer, ApiCommand.ANTI_ADDICTION, ApiCommand.ANTI_ADDICTION_RESP, this);
	}

	@Override
	public void onResponse(boolean state, TaskResult response, String msg) {
		if (listener != null) {
			int code = state ? response.reader.readInt() : -1;
			listener.onCallBack(code, state ? response.readString(2) : msg);
		}
	}
}
