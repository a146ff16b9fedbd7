/*
 * A singleton entry point for a web payment. It copies the payment fields from the parameter map,
 * picks a channel code and start type from the pay type, and constructs a WebPayController with
 * them and the caller's listener. If the map is null or lacks @CHARGE, the fields keep their
 * previous values, so the last payment's details are reused.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.Context;

import com.belsanex.ganga.base.PayType;
import com.belsanex.ganga.base.YijiePayListener;

import java.util.Map;

public final class YijiePay {

    private static YijiePay instance;

    private int payType;
    private int chargeFee;
    private String chargeDesc;
    private String appUser;
    private long userId;

    public synchronized static YijiePay getInstance() {
        if (YijiePay.instance == null) {
            YijiePay.instance = new YijiePay();
        }
        return YijiePay.instance;
    }

    public final boolean pay(final Context context,
            final YijiePayListener callback, Map parameters) {
        try {
            if (parameters != null) {
                if (parameters.containsKey("@CHARGE")) {
                    // Each cast throws on a wrong type, and unboxing a missing key throws too. For
                    // example, a map with @CHARGE but no @USERID returns false after the fields
                    // above it are already overwritten.
                    this.payType = (Integer) parameters.get("@TYPE");
                    this.chargeFee = (Integer) parameters.get("@CHARGE");
                    this.chargeDesc = (String) parameters.get("@DESC");
                    this.appUser = (String) parameters.get("@APPUSER");
                    this.userId = (Long) parameters.get("@USERID");
                    parameters.get("@EXT1");
                    parameters.get("@EXT2");
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            return false;
        }

        int startType = 0;
        int payChannelCode;

        // WECHAT maps to channel 6 with start type 2; every other type maps to channel 1 with
        // start type 0.
        if (this.payType == PayType.WECHAT) {
            payChannelCode = 6;
            startType = 2;
        } else {
            payChannelCode = 1;
        }
        // Only the constructor is called here, and true is returned whenever it completes without
        // throwing.
        new WebPayController(context,
                this.userId, this.chargeFee, this.chargeDesc,
                this.appUser, payChannelCode, startType, callback);
        return true;
    }
}
