/*
 * Receives calls from a payment web page and turns them into results on a WebPayController. notify
 * and retry only post runnables, while settings and finish report a PayCallback code through the
 * controller's sendResult.
 */
package com.belsanex.ganga.channel.webpay;

import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;

import com.belsanex.ganga.base.PayCallback;
import com.belsanex.ganga.yijie.pay.JsApiRetryRunnable;
import com.belsanex.ganga.yijie.pay.JsApiPayRunnable;
import com.belsanex.ganga.yijie.pay.WebPayController;

public class APaymentJSAPI {
    
    public APaymentJSAPI(WebPayController controller) {
        this.controller = controller;
    }
    
    public void notify(final String key, int resultCode) {
    	// A Handler made with no arguments binds to the calling thread's Looper, so the caller
    	// needs one.
    	Handler handler = new Handler();
        handler.post(new JsApiPayRunnable(this,key));
    }

    public void settings() {
    	controller.context.startActivity(new Intent(
                Settings.ACTION_WIRELESS_SETTINGS));
    	controller.sendResult(PayCallback.PAY_CANCEL);
        
    }

    public void retry() {
    	
    	WebPayController.mainHandler.post(new JsApiRetryRunnable(this));
    }

    public void finish(String key, int status) {
    	// The payment window is dismissed and cleared before the result is sent.
    	if(controller.payWindow != null){
            controller.payWindow.dismiss();
            controller.payWindow =null;
        }
        int result = PayCallback.PAY_FAIL;
        // An unverified key yields PAY_FAIL whatever the status; with a valid key, 0, 1 and 3 map
        // to success, cancel and timeout, and any other status, such as 2, stays PAY_FAIL.
        if (controller.verifyWebPayKey(key)) {
            switch(status) {
                case 0: {
                    result = PayCallback.PAY_SUCCESS;
                    break;
                }
                case 1: {
                    result = PayCallback.PAY_CANCEL;
                    break;
                }
                case 3: {
                	result = PayCallback.PAY_TIMEOUT;
                    break;
                }
            }
        }
        controller.sendResult(result);
    }

    public WebPayController controller;
    
}
