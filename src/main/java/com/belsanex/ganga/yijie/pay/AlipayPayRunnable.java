/*
 * Runs the Alipay SDK's pay call for a signed order string and posts the raw result string to the
 * owning PayCrypto handler as message 1.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayRunnable implements Runnable {
    private final Context context;
    private final String orderInfo;
    private AlipayOrderCallback callback;

    AlipayPayRunnable(AlipayOrderCallback callback, Context context,
            String orderInfo) {
        this.callback = callback;
        this.context = context;
        this.orderInfo = orderInfo;
    }

    @Override
    public final void run() {
        // The context must be an Activity, or this cast throws ClassCastException.
        PayTask alipay = new PayTask((Activity) context);
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        callback.owner.handler.sendMessage(msg);
    }
}
