/*
 * Turns result codes posted by WebPayController.sendResult into calls on the controller's
 * listener. Success, cancel and timeout are passed on as they are, any other code is reported as
 * PAY_FAIL, and a null listener just drops the result.
 */
package com.belsanex.ganga.yijie.pay;

import android.os.Handler;
import android.os.Message;

import com.belsanex.ganga.base.PayCallback;

final class PayResultHandler extends Handler
{
	private WebPayController payPage;
    PayResultHandler(WebPayController payPage)
    {
        this.payPage = payPage;
    }

    /**
     * Runs on the looper of the thread that built the controller. The success, cancel and fail
     * branches attach a short Chinese status text, while timeout sends an empty one.
     */
    public final void handleMessage(Message message)
    {
       if(message.what == PayCallback.PAY_SUCCESS)
		{
			if(payPage.payCallback != null)
				payPage.payCallback.onCallBack(PayCallback.PAY_SUCCESS, "支付成功");
		} else
		if(message.what == PayCallback.PAY_CANCEL)
		{
			if(payPage.payCallback != null)
				payPage.payCallback.onCallBack(PayCallback.PAY_CANCEL, "支付取消");
		} else
		if(message.what == PayCallback.PAY_TIMEOUT)
		{
			if(payPage.payCallback != null)
				payPage.payCallback.onCallBack(PayCallback.PAY_TIMEOUT, "");
		} else
		{
			if(payPage.payCallback != null)
					payPage.payCallback.onCallBack(PayCallback.PAY_FAIL, "支付失败");
		}
    }
}
