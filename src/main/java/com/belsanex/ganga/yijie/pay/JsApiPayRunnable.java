/*
 * Verifies a web payment by its trade number through the JS API's controller, then closes the pay
 * window if it is still open. It reports PAY_SUCCESS when the key verifies and PAY_FAIL otherwise,
 * including when the trade number is null.
 */
package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.PayCallback;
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
            result = jsapi.controller.verifyWebPayKey(tradeNo);
            if (result) {
                // Nulling payWindow after dismissing it marks the window closed for other code
                // that reads the field.
                if (jsapi.controller.payWindow != null) {
                    jsapi.controller.payWindow.dismiss();
                    jsapi.controller.payWindow = null;
                }
                // 支付成功
                jsapi.controller.sendResult(PayCallback.PAY_SUCCESS);
                return;
            }
        }
        // Reached on a null trade number or a failed verification; the window is closed the same
        // way before PAY_FAIL is sent.
        if (jsapi.controller.payWindow != null) {
            jsapi.controller.payWindow.dismiss();
            jsapi.controller.payWindow = null;
        }
        // 支付失败
        jsapi.controller.sendResult(PayCallback.PAY_FAIL);
    }
}
