/*
 * Keeps the recovery dialog's email helpers in step with its text. The clear icon shows only while
 * there is text, and the invalid-username hint is hidden after any edit.
 */
package com.belsanex.ganga.yj.usercenter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 邮箱输入TextWatcher
 */
final class EmailTextWatcher
		implements
			TextWatcher
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	EmailTextWatcher(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// This is checked on every change, so pasting or deleting all the text toggles the icon at
		// once.
		if (s.length() > 0)
		{
			dialog.clearEmail.setVisibility(View.VISIBLE);
		}
		else
		{
			dialog.clearEmail.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (dialog.invalidUsername.getVisibility() == View.VISIBLE)
		{
			dialog.invalidUsername.setVisibility(View.INVISIBLE);
		}

	}
}
