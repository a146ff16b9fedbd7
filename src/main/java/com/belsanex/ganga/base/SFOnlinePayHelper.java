/*
 * Static front for payment. init and pay pass their arguments unchanged to the OnlinePayManager
 * singleton, and createOrder runs a new OrderCreator on the UI thread.
 */
package com.belsanex.ganga.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.belsanex.ganga.yijie.pay.OnlinePayManager;
import com.belsanex.ganga.yijie.pay.OrderCreator;

import java.util.Map;

public class SFOnlinePayHelper {
    public static void init(Activity activity, int payType, String appId,
            String cpPayUrl, String cpReturnUrl) {
            
        OnlinePayManager.getInstance().init(activity, payType, appId, cpPayUrl, cpReturnUrl);
    }

    /**
     * Passes every argument unchanged to the singleton, so null handling and threading are decided
     * there.
     */
    public static void pay(Activity activity, String cpData, YijiePayListener listener, Handler handler, Map params) {        
        OnlinePayManager.getInstance().pay(activity, cpData, listener, handler, params);
    }

    public static void onNewIntent(Activity activity, Intent intent, int payType, Object obj) {
        OnlinePayManager.getInstance();
    }

    public static void onReceiver(Context context, Intent intent) {
        OnlinePayManager.getInstance();
    }
   
    /**
     * Posts the work to the UI thread and returns before the order exists; the result arrives
     * through callback. Each call uses a new OrderCreator and passes two empty strings.
     */
    public static void createOrder(final Activity activity, final PayInfo payInfo,
                                   final DoAfter callback){
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                OrderCreator orderCreator = new OrderCreator();
                orderCreator.createOrder(activity, callback,payInfo, "", "");
                
            }
        });

    }
}
