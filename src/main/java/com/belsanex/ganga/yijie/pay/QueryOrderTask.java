/*
 * Posted to the WebView's thread by TopActivityChecker once the user is back in the app. It runs
 * the page's JavaScript queryOrder() to ask for the order status, and any error is shown as a
 * toast.
 */
package com.belsanex.ganga.yijie.pay;

import android.widget.Toast;

final class QueryOrderTask implements Runnable
{

    public final void run()
    {
        try
        {
            PayLog.log("Webpay queryOrder");
            checker.payPage.webView.loadUrl("javascript:queryOrder()");
        }
		catch(Throwable throwable)
		{
			Toast.makeText(checker.payPage.context, "javascript:queryOrder() fail!", Toast.LENGTH_SHORT).show();

		}
    }

    private TopActivityChecker checker;

    QueryOrderTask(TopActivityChecker topactivitychecker)
    {
        checker = topactivitychecker;
    }
}
