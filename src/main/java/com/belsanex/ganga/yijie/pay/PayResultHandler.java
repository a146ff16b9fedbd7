package com.belsanex.ganga.yijie.pay;

import android.os.Handler;
import android.os.Message;

final class PayResultHandler extends Handler
{
	private WebPayController payPage;
    PayResultHandler(WebPayController payPage)
    {
        this.payPage = payPage;
    }

    public final void handleMessage(Message message)
    {
       if(message.what == 2)
		{
			if(payPage.payCallback != null)
				payPage.payCallback.onCallBack(2, "支付成功");
		} else
		if(message.what == 5)
		{
			if(payPage.payCallback != null)
				payPage.payCallback.onCallBack(5, "支付取消");
		} else
		if(message.what == 3)
		{
			if(payPage.payCallback != null)
				payPage.payCallback.onCallBack(3, "");
		} else
		{
			if(payPage.payCallback != null)
					payPage.payCallback.onCallBack(6, "支付失败");
		}
    }
}
