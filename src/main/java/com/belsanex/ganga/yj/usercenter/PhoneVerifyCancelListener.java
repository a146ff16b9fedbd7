/*
 * Records that the user cancelled PhoneVerifyFailDialog. Dialog.cancel runs this before the
 * dismiss listener, so PhoneVerifyDismissListener sees the flag and does not restart polling.
 */
package com.belsanex.ganga.yj.usercenter;

import android.content.DialogInterface;

/**
 * 验证失败Dialog被取消的回调
 */
final class PhoneVerifyCancelListener implements DialogInterface.OnCancelListener
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	PhoneVerifyCancelListener(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.dialog.cancelled = true;
		UserLog.log
				("PhoneVerifyFailDialog: cancel");
		DeviceHelper.trace("PhoneVerifyFailDialog: cancel");
	}
}
