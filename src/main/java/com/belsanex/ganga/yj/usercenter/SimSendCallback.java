/*
 * Reports the first card's SMS result in dual-SIM mode. Success posts 16 to start polling. Failure
 * retries once on the second card with the dialog's smsListener, whose result then posts 16 or 15;
 * with no valid second card, failure posts 15 at once.
 */
package com.belsanex.ganga.yj.usercenter;

import android.content.Context;

/**
 * 双卡模式下第一张卡发送短信的回调,失败时改用第二张卡
 */
final class SimSendCallback extends SmsSendListener
{

	/**
	 * 持有该实例的回调引用
	 */
	private PhoneVerifyResponseCallback callback;

	SimSendCallback(PhoneVerifyResponseCallback callback, Context ctx)
	{
		super(ctx);
		this.callback = callback;
	}

	@Override
	public void onSendSuccess(String to, String text)
	{
		UserLog.log
				("phoneVerify: onSendSuccess");
		callback.dialog.postMessage
				(16, "");// 成功则不再发

	}

	@Override
	public void onSendFailure(String to, String text, int status)
	{
		UserLog.log
				("phoneVerify: SIM1:onSendFailure #s=" + to + " #s1=" + text + " #to=" + status);
		if (DeviceHelper.isSecondSimValid())
		{
			UserLog.log
					("SMSHelper: SecondSimValid");
			SmsSender
					.send(callback.dialog.context, callback.dialog.smsChannel, callback.dialog.code,
							callback.dialog.smsListener, 25000, 1, 1);
		}
		else
		{
			UserLog.log
					("phoneRegister: SecondSim inValid");
			callback.dialog.postMessage
					(15, "");
		}
	}

}
