package com.belsanex.ganga.yj.usercenter;

import android.view.View;

import com.belsanex.ganga.base.IUtils;

/** Sends a valid new password (6 to 20 characters); an invalid one shows the hint. */
final class ResetPasswordClickListener extends NoDoubleClickListener {
	private final ResetPasswordDialog dialog;

	ResetPasswordClickListener(ResetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onNoDoubleClick(View v) {
		String password = dialog.newPasswordInput.getText().toString();
		if (IUtils.checkPassWordValid(password)) {
			ResetPasswordDialog.resetPassword(dialog, password);
		} else {
			dialog.invalidPasswd.setVisibility(View.VISIBLE);
		}
	}
}
