/*
 * Closes the password recovery dialog and reopens the login dialog.
 */
package com.belsanex.ganga.yj.usercenter;

import android.view.View;

/** 找回密码Dialog返回到登陆Dialog **/
final class BackClickListener extends NoDoubleClickListener
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	BackClickListener(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onNoDoubleClick(View v)
	{
		DeviceHelper.trace
				("EmailVerifyDialog onNoDoubleClick: btn_reset_password");
		dialog.dismiss();
		// The login dialog gets the account the recovery dialog was opened with, not what is typed
		// in its input now.
		AccountLoginDialog loginDialog = new AccountLoginDialog
				(dialog.getContext(), dialog.account);
		loginDialog.show();
	}

}
