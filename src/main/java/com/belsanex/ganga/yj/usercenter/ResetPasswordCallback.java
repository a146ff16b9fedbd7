package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yijie.pay.ResultCallback;
import com.belsanex.ganga.yijie.pay.TaskResult;

/** The reply to RESET_PASSWORD: result 0 is message 1 of ResetPasswordHandler, a refusal 2, no answer 3. */
final class ResetPasswordCallback implements ResultCallback {
	private final ResetPasswordDialog dialog;

	/** The new password goes to the server encoded; the reply does not need it. */
	ResetPasswordCallback(ResetPasswordDialog dialog, String password) {
		this.dialog = dialog;
	}

	@Override
	public void onResponse(boolean state, TaskResult response, String msg) {
		if (!state) {
			ResetPasswordDialog.sendMessage(dialog, 3);
		} else {
			ResetPasswordDialog.sendMessage(dialog, response.reader.readInt() == 0 ? 1 : 2);
		}
	}
}
