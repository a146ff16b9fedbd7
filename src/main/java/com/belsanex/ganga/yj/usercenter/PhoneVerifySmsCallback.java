/*
 * Reports the device's SMS send result to the recovery dialog. Success posts 16, which starts
 * polling after 3000 ms, and failure posts 15, which opens the fail dialog.
 */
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

	PhoneVerifySmsCallback(FindPasswordDialog dialog, Context ctx)
	{
		super(ctx);
		this.dialog = dialog;
	}

	@Override
	public void onSendSuccess(String to, String text)
	{
		UserLog.log
				("phoneVerify: onSendSuccess");
		dialog.postMessage
				(16, "");// 成功则不再发

	}

	@Override
	public void onSendFailure(String to, String text, int status)
	{
		UserLog.log
				("phoneVerify: onSendFailure #s=" + to + " #s1=" + text + " #to=" + status);
		dialog.postMessage
				(15, "");
	}

}
