/*
 * Handles the bind-state reply for the typed account and picks the next step: request a phone
 * code, open OtherWaysDialog or open UnboundAccountDialog. A failed request or a nonzero
 * bindResult posts message 2 on a network error, else 3.
 */
package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yijie.pay.ResultCallback;
import com.belsanex.ganga.yijie.pay.TaskResult;

/**
 * 校验 手机或者邮箱 绑定状态的回调
 */
final class BindStateCallback implements ResultCallback
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	BindStateCallback(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onResponse(boolean success, TaskResult response, String exception)
	{
		boolean netError = false;
		if (success)
		{
			// Fields are read in order: result int, then on 0 a bind-state int, the phone and the
			// email. Reading them in another order would misparse the reply.
			int bindResult = response.reader.readInt();
			if (bindResult == 0)
			{
				int bindState = response.reader.readInt();
				dialog.phone = response.readString(2);
				String email = response.readString(2);
				UserLog.log
						("startIdentityVerify: #bindResult=" + bindResult + " #bindState=" + bindState + " #phoneNum="
								+ dialog.phone + " #email=" + email);
				DeviceHelper.trace
						("startIdentityVerify: #bindResult=" + bindResult + " #bindState=" + bindState + " #phoneNum="
								+ dialog.phone + " #email=" + email);
				// Bit 4 is checked first: a bindState of 6 requests a phone code, 2 opens
				// OtherWaysDialog, and 0 or 1 opens UnboundAccountDialog.
				if ((bindState & 4) != 0)
				{
					dialog.requestPhoneCode();
				}
				else if ((bindState & 2) != 0)
				{
					dialog.dismiss();
					OtherWaysDialog otherWaysDialog = new OtherWaysDialog
							(dialog.getContext(), dialog.account);
					otherWaysDialog.show();
				}
				else
				{// 都没有
					dialog.dismiss();
					new UnboundAccountDialog(dialog.getContext(), dialog.account).show();
				}
				return;
			}
		}
		if (exception != null && exception.equals("networkerror"))
		{
			netError = true;
		}
		if (netError)
		{
			dialog.postMessage
					(2, "");
		}
		else
		{
			dialog.postMessage
					(3, "");
		}
	}

}
