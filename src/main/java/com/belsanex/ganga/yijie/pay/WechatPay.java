/*
 * A singleton that starts a WeChat payment. It reads the charge, description and order id from the
 * parameter map and passes them, with its own WechatPayHandler, to WXPluginHelper.pay. The outcome
 * arrives at that handler. pay returns false when the map is null, lacks @CHARGE, or holds a value
 * of the wrong type.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.drarelix.agnag.online.wx.api.WXPluginHelper;

import java.util.Map;

public final class WechatPay {

    private static WechatPay instance;
    /**
     * Created with the instance on the thread that first calls getInstance, which needs a Looper
     * for this Handler.
     */
    private Handler handler = new WechatPayHandler(this);

    private int chargePrice = 0;
    private String chargeDesc = "";
    private String orderId = "";

    public synchronized static WechatPay getInstance() {
        if (WechatPay.instance == null) {
            WechatPay.instance = new WechatPay();
        }
        return WechatPay.instance;
    }

    public final boolean pay(Activity act, Map parameters) {
        if (parameters == null || !parameters.containsKey("@CHARGE")) {
            return false;
        }
        try {
            // @CHARGE must be an Integer; any other type throws ClassCastException, which is
            // caught below. Null @DESC or @APPUSER values are kept as null.
            this.chargePrice = (Integer) parameters.get("@CHARGE");
            this.chargeDesc = (String) parameters.get("@DESC");
            this.orderId = (String) parameters.get("@APPUSER");
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }

        Log.e("yijie", "WXpay: price=" + this.chargePrice + " chargeDesc=" + this.chargeDesc +
                " orderId=" + this.orderId);

        WXPluginHelper.pay(act, 1, this.chargePrice, this.chargeDesc, this.orderId, this.handler);
        return true;
    }
}
