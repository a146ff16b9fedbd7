package com.belsanex.ganga.yj.usercenter;

import android.content.Context;

/**
 * 本地发送短信的回调
 */
final class PhoneVerifySmsCallback extends SmsSendListener
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	private FindPasswordDialog dialog;

	PhoneVerifySmsCallback(FindPasswordDialog dialog, Context cta)
	{
		super(cta);
		this.dialog = dialog;
	}

	/**
	 * Used for single-SIM sends and second-slot sends. Success starts polling through message 16,
	 * and failure reports 15 with no further retry.
	 */
	@Override
	public void onSendSuccess(String msg0, String msg1)
	{
		UserLog.log
				("phoneVerify: onSendSuccess");
		dialog.postMessage
				(16, "");// 成功则不再发

	}

	@Override
	public void onSendFailure(String msg0, String msg1, int status)
	{
		UserLog.log
				("phoneVerify: onSendFailure #s=" + msg0 + " #s1=" + msg1 + " #to=" + status);
		dialog.postMessage
				(15, "");
	}

}
