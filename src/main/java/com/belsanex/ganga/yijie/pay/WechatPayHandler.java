/*
 * Handles the WeChat plugin's result: for message 15 carrying a Bundle, it reads the error code
 * and text. It reports PAY_SUCCESS for code 0 and PAY_FAIL otherwise to the OnlinePayManager
 * listener. Other messages and non-Bundle payloads are ignored.
 */
package com.belsanex.ganga.yijie.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsanex.ganga.base.PayCallback;

final class WechatPayHandler extends Handler {
    /**
     * The WechatPay argument is not kept.
     */
    WechatPayHandler(WechatPay wechatPay) {
    };

    public final void handleMessage(Message msg) {
        try {
            if (msg.what == 15) {
                if (msg.obj instanceof Bundle) {
                    Bundle bundle = (Bundle) msg.obj;
                    // Bundle.getInt returns 0 for an absent key, so a bundle without an error code
                    // is reported as success.
                    int errcode = bundle.getInt("_plugin_baseresp_errcode");
                    String errStr = bundle.getString("_plugin_baseresp_errstr");
                    bundle.getString("_wxapi_payresp_prepayid");

                    Log.e("yijie", "WXpay: handler: errcode:" + errcode + " errStr=" + errStr);

                    if (errcode == 0) {  //支付成功
                        if (OnlinePayManager.getInstance().getPayListener() != null) {
                            OnlinePayManager.getInstance().getPayListener().onCallBack(PayCallback.PAY_SUCCESS, errStr);
                        }
                    } else {  //支付失败
                        if (OnlinePayManager.getInstance().getPayListener() != null) {
                            OnlinePayManager.getInstance().getPayListener().onCallBack(PayCallback.PAY_FAIL, errStr);
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
