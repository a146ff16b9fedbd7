/*
 * Validates the typed account and, if it passes, asks the server for its bind state, with
 * BindStateCallback handling the reply. Invalid input only shows a toast with validateAccount's
 * message.
 */
package com.belsanex.ganga.yj.usercenter;

import android.view.View;
import android.widget.Toast;

import com.belsanex.ganga.yijie.pay.ParamWriter;
import com.belsanex.ganga.yijie.pay.RequestSender;

/**
 * 身份验证:查询账号的绑定状态
 */
final class IdentityVerifyClickListener
		extends
			NoDoubleClickListener
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	IdentityVerifyClickListener(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onNoDoubleClick(View v)
	{
		DeviceHelper.trace
				("FindPasswordDialog onNoDoubleClick: btn_identity_verify");
		String errorInfo = dialog
				.validateAccount(dialog.emailInput.getText().toString());
		if (errorInfo != null)
		{
			Toast.makeText
					(dialog.context, errorInfo, Toast.LENGTH_LONG).show();
		}
		else
		{
			// The server checks the typed text, not the account the dialog was opened with.
			String email = dialog.emailInput.getText().toString();
			ParamWriter bindParam = new ParamWriter();
			bindParam.writeString
					(email, 2);
			new RequestSender().send
					(dialog.context, bindParam, ApiCommand.CHECK_BIND, ApiCommand.CHECK_BIND_RESP, new
							BindStateCallback(dialog));
		}
	}
}
