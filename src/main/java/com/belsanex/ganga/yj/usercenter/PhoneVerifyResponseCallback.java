/*
 * Handles the reply to the phone code request and, on result 0, sends the verification SMS from
 * the device. The reply's code and smsChannel are stored, and the recovery dialog is dismissed
 * while a progress shows. SIM checks choose the card. SimSendCallback handles the first card in
 * dual mode and can fall back to the second, and the dialog's smsListener handles every other
 * send.
 */
package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.yijie.pay.ParsedMessage;
import com.belsanex.ganga.yijie.pay.ResponseParser;
import com.belsanex.ganga.yijie.pay.ResultCallback;
import com.belsanex.ganga.yijie.pay.TaskResult;

/**
 * 请求手机验证码的回调
 */
final class PhoneVerifyResponseCallback implements ResultCallback
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	final FindPasswordDialog	dialog;

	PhoneVerifyResponseCallback(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onResponse(boolean success, TaskResult response, String exception)
	{
		boolean netError = false;
		if (success)
		{
			ResponseParser parser = new ResponseParser(false);
			PhoneVerifyResultParser resultParser = new PhoneVerifyResultParser(ApiCommand.PHONE_VERIFY_RESP);
			parser.register(ApiCommand.PHONE_VERIFY_RESP, resultParser);
			try
			{
				ParsedMessage message = parser.parse(response.getData());
				if (message != null)
				{
					PhoneVerifyResult result = (PhoneVerifyResult) message
							.get(ApiCommand.PHONE_VERIFY_RESP);
					if (result != null)
					{
						UserLog.log
								("phoneVerify response: #result=" + result.result + " #smsChannel=" + result.smsChannel);
						DeviceHelper.trace
								("phoneVerify response: #result=" + result.result + " #smsChannel=" + result.smsChannel);
						if (result.result == 0)
						{
							dialog.code = result.code;
							dialog.smsChannel = result.smsChannel;
							dialog.dismiss();
							SdkConfig.showProgress
									(dialog.context, "请稍等...");
							// When SMS can't be sent, no send is tried and message 13 opens the
							// fail dialog.
							boolean canSendSms = DeviceHelper
									.canSendSms(dialog.context);
							if (!canSendSms)
							{
								dialog.postMessage
										(13, "");
								return;
							}
							if (DeviceHelper.isDualSim())// 双卡模式
							{
								UserLog.log
										("phoneVerify: isDualMode");
								if (DeviceHelper.isFirstSimValid()) // 第一张卡可以用
								{
									UserLog.log
											("phoneVerify: FirstSimValid");
									// Only this send uses SimSendCallback, so a failure on the
									// first card can retry on the second.
									SmsSender
											.send(dialog.context, dialog.smsChannel, dialog.code, new
													SimSendCallback(this,
													dialog.context), 25000, 0, 1);
								}
								else if (DeviceHelper.isSecondSimValid()) // 第二张卡可以用
								{
									UserLog
											.log("phoneVerify: SecondSimValid");
									SmsSender
											.send(dialog.context, dialog.smsChannel, dialog.code, dialog.smsListener, 25000,
													1, 1);
								}
								else
								{
									dialog.postMessage
											(14, "");
									return;
								}
							}
							else
							{
								UserLog.log
										("phoneVerify: isSingleMode");
								// Slot 0 is the first card. When the first card is not valid the
								// send uses slot 1, as in the dual-mode branches.
								int slot = 0;
								if (!DeviceHelper.isFirstSimValid()) // 唯一有效的卡是第二张卡
								{
									slot = 1;
								}
								SmsSender.send(dialog.context, dialog.smsChannel, dialog.code, dialog.smsListener, 25000, slot, 1);
							}
							return;
						}
					}

				}
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
		// A failed request, a nonzero result or a parse error ends here. A network error posts 2,
		// and anything else posts 1, which reopens a fresh recovery dialog.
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
					(1, "");
		}
	}
}
