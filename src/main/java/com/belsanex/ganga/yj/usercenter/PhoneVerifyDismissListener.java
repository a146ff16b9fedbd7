package com.belsanex.ganga.yj.usercenter;

import android.content.DialogInterface;

import com.belsanex.ganga.base.YJLooper;

/**
 * 验证失败Dialog关闭后,未取消则重新检查验证结果
 */
final class PhoneVerifyDismissListener
		implements
			DialogInterface.OnDismissListener
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	PhoneVerifyDismissListener(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Both branches reset verifyEnded and retryCount. Only when not cancelled does it restart
		// the looper and poll at once, without the 3 s delay.
		if (this.dialog.cancelled == true)
		{
			this.dialog.cancelled = false;
			this.dialog.verifyEnded = false;
			this.dialog.retryCount = 0;
		}
		else
		{
			this.dialog.verifyEnded = false;
			this.dialog.retryCount = 0;
			SdkConfig.showProgress
					(this.dialog.context, "手机验证中...");
			if (!YJLooper.instance().isRunning())
			{
				YJLooper.instance().prepare(null);
			}
			this.dialog.checkPhoneVerify(this.dialog.code);
		}
	}

}
