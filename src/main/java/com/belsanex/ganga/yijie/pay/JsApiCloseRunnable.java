package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

public final class JsApiCloseRunnable implements Runnable {
    private APaymentJSAPI jsapi;

    public JsApiCloseRunnable(APaymentJSAPI api) {
        this.jsapi = api;
    }

    @Override
    public final void run() {
        jsapi.svc.showPayPage();
    }
}
