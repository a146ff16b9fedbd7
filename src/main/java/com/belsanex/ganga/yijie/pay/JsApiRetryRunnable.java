/*
 * Calls showPayPage on the given JS API's controller each time it runs.
 */
package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

public final class JsApiRetryRunnable implements Runnable {
    private APaymentJSAPI jsapi;

    public JsApiRetryRunnable(APaymentJSAPI api) {
        this.jsapi = api;
    }

    @Override
    public final void run() {
        jsapi.controller.showPayPage();
    }
}
