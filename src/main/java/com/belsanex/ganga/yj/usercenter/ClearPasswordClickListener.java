/*
 * Empties ResetPasswordDialog's new-password input when its clear icon is tapped.
 */
package com.belsanex.ganga.yj.usercenter;

import android.view.View;

/**
 * 清除密码输入
 */
final class ClearPasswordClickListener extends NoDoubleClickListener
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private ResetPasswordDialog dialog;

	ClearPasswordClickListener(ResetPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onNoDoubleClick(View v)
	{
		dialog.newPasswordInput.setText("");
	}
}
