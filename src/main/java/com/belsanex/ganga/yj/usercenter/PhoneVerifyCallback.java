/*
 * Handles each poll reply in phone verification and decides whether to keep polling. A pending
 * result (0) schedules the next poll in 3000 ms on YJLooper. Results 1, 3 and 4 end the round by
 * setting verifyEnded, quitting the looper and posting to the dialog's handler.
 */
package com.belsanex.ganga.yj.usercenter;

import com.belsanex.ganga.base.YJLooper;
import com.belsanex.ganga.yijie.pay.ParsedMessage;
import com.belsanex.ganga.yijie.pay.ResponseParser;
import com.belsanex.ganga.yijie.pay.ResultCallback;
import com.belsanex.ganga.yijie.pay.TaskResult;

/**
 * 检查手机验证结果的回调
 */
final class PhoneVerifyCallback implements ResultCallback
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	final FindPasswordDialog	dialog;

	PhoneVerifyCallback(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onResponse(boolean success, TaskResult response, String exception)
	{
		if (success)
		{
			// A parser is built for each reply, with only the CHECK_VERIFY_RESP entry registered.
			ResponseParser parser = new ResponseParser(false);
			VerifyResultParser resultParser = new VerifyResultParser();
			parser.register(ApiCommand.CHECK_VERIFY_RESP, resultParser);
			try
			{
				ParsedMessage message = parser.parse(response.getData());
				if (message != null)
				{
					VerifyResult result = (VerifyResult) message.get(ApiCommand.CHECK_VERIFY_RESP);
					if (result != null)
					{
						dialog.code = result.code;
						UserLog.log
								("checkPhoneVerifyResult: #result=" + result.result + " #msg=" + result.msg);
						DeviceHelper.trace
								("checkPhoneVerifyResult: #result=" + result.result + " #msg=" + result.msg);
						// Result 1 posts 0, 3 posts error type 11, and 4 posts error type 10. Any
						// other value falls through to the failure path below.
						if (result.result == 1)
						{
							// verifyEnded is set before posting, so any poll still queued does
							// nothing.
							dialog.verifyEnded = true;
							YJLooper.instance().quit();
							dialog.postMessage
									(0, "");
							return;
						}
						else if (result.result == 0)
						{
							// retryCount is static, so the count is shared by all recovery
							// dialogs. checkPhoneVerify stops once it passes 12.
							dialog.retryCount++;
							UserLog.log
									("checkPhoneVerifyResult: looperIndex=" + dialog.retryCount);
							YJLooper.instance().invoke
									(new PollVerifyRunnable(this), 3000L);
							return;
						}
						else if (result.result == 3)
						{
							dialog.verifyEnded = true;
							YJLooper.instance().quit();
							dialog.postMessage
									(4, Integer.valueOf(11));
							return;
						}
						else if (result.result == 4)
						{
							dialog.verifyEnded = true;
							YJLooper.instance().quit();
							dialog.postMessage
									(4, Integer.valueOf(10));
							return;
						}
					}
				}
			}
			catch (RuntimeException e)
			{
				UserLog.logError(e);
				e.printStackTrace();
			}
		}
		// Reached on a failed request, a parse error, a missing result or an unknown code. Each
		// ends the round: a network error posts 2, anything else posts 1.
		if (exception != null && exception.equals("networkerror"))
		{
			YJLooper.instance().quit();
			dialog.verifyEnded = true;
			dialog.postMessage
					(2, "");
		}
		else
		{

			YJLooper.instance().quit();
			dialog.verifyEnded = true;
			dialog.postMessage
					(1, "");
		}
	}
}
