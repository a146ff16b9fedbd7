/*
 * Polls the foreground activity after WeChat is launched. While the top activity differs from
 * WebPayController.topActivityName, it reschedules itself on YJLooper every second. Once the two
 * match, it posts QueryOrderTask to the WebView.
 */
package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.YJLooper;

final class TopActivityChecker implements Runnable
{
	final WebPayController payPage;
    TopActivityChecker(WebPayController payPage)
    {
        this.payPage = payPage;
    }

    public final void run()
    {
        PayLog.log((new StringBuilder("Webpay checkLoop topactivity=")).append(WebPayController.topActivityNameOf(payPage)).toString());
        if(!payPage.topActivityName.equals(WebPayController.topActivityNameOf(payPage)))
        {
            YJLooper.instance().invoke(payPage.topActivityChecker, 1000L);
        } else
        {
			payPage.webView.post(new QueryOrderTask(this));
        }
    }
}
