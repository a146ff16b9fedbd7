package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.channel.webpay.APaymentJSAPI;

public final class JsApiPayRunnable implements Runnable {
    private APaymentJSAPI jsapi;
    private final String tradeNo;

    public JsApiPayRunnable(APaymentJSAPI api, final String guid) {
        this.jsapi = api;
        this.tradeNo = guid;
    }

    @Override
    public final void run() {
        boolean result = false;
        if (tradeNo != null) {
            result = jsapi.svc.verifyWebPayKey(tradeNo);
            if (result) {
                if (jsapi.svc.payWindow != null) {
                    jsapi.svc.payWindow.dismiss();
                    jsapi.svc.payWindow = null;
                }
                // 支付成功
                jsapi.svc.sendResult(2);
                return;
            }
        }
        if (jsapi.svc.payWindow != null) {
            jsapi.svc.payWindow.dismiss();
            jsapi.svc.payWindow = null;
        }
        // 支付失败
        jsapi.svc.sendResult(6);
    }
}
