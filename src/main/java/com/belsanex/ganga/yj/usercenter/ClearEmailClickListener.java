/*
 * Empties the recovery dialog's email input. EmailTextWatcher then hides the clear icon, since the
 * text is now empty.
 */
package com.belsanex.ganga.yj.usercenter;

import android.view.View;

/**
 * 清除邮箱
 */
final class ClearEmailClickListener extends NoDoubleClickListener
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	ClearEmailClickListener(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onNoDoubleClick(View v)
	{
		dialog.emailInput.setText("");
	}
}
