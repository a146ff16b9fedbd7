/*
 * Exposes the same four bridge methods with @JavascriptInterface, which WebView requires on API 17
 * and later before a page may call a method; each override only delegates to the parent.
 */
package com.belsanex.ganga.channel.webpay;

import android.webkit.JavascriptInterface;

import com.belsanex.ganga.yijie.pay.WebPayController;

public class APaymentJSAPIBeanMR1 extends APaymentJSAPI {

    public APaymentJSAPIBeanMR1(WebPayController controller) {
        super(controller);
    }

    @Override
    @JavascriptInterface
    public void notify(String key, int resultCode) {
        super.notify(key, resultCode);
    }

    @Override
    @JavascriptInterface
    public void settings() {
        super.settings();
    }

    @Override
    @JavascriptInterface
    public void retry() {
        super.retry();
    }

    @Override
    @JavascriptInterface
    public void finish(String key, int status) {
        super.finish(key, status);
    }

}
