/*
 * Turns reset results into UI on the dialog's thread. 1 shows success, closes the form and reopens
 * login with loginName. 2 and 3 show a failure or network toast and keep the form open for another
 * try, and other codes are ignored.
 */
package com.belsanex.ganga.yj.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.yijie.pay.PayCrypto;

final class ResetPasswordHandler extends Handler
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private ResetPasswordDialog	dialog;

	ResetPasswordHandler(ResetPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// 重置密码成功
			case 1:
			{
				Toast.makeText
						(dialog.getContext(), PayCrypto.getStringResource
								(dialog.getContext(), "sf_change_psw_success"), Toast.LENGTH_LONG).show();
				dialog.dismiss();
				AccountLoginDialog loginDialog = new AccountLoginDialog
						(dialog.getContext(), dialog.loginName);
				loginDialog.show();
				break;
			}
			// 重置密码失败
			case 2:
			{
				Toast.makeText
						(dialog.getContext(), PayCrypto.getStringResource
								(dialog.getContext(), "sf_change_psw_failed"), Toast.LENGTH_LONG).show();
				break;
			}
			// 网络异常
			case 3:
			{
				Toast.makeText
						(dialog.getContext(), PayCrypto.getStringResource
								(dialog.getContext(), "sf_network_error"), Toast.LENGTH_LONG).show();
				break;
			}
			default:
			{
				break;
			}
		}
	}
}
