package com.belsanex.ganga.yj.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** The clear button shows while there is a new password; an edit hides the invalid-password hint. */
final class PasswordTextWatcher implements TextWatcher {
	private final ResetPasswordDialog dialog;

	PasswordTextWatcher(ResetPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.clearPassword.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void afterTextChanged(Editable s) {
		dialog.invalidPasswd.setVisibility(View.INVISIBLE);
	}
}
