package com.belsanex.ganga.channel.webpay;

import android.content.Intent;
import android.os.Handler;

import com.belsanex.ganga.yijie.pay.JsApiCloseRunnable;
import com.belsanex.ganga.yijie.pay.JsApiPayRunnable;
import com.belsanex.ganga.yijie.pay.WebPayController;

public class APaymentJSAPI {
    
    public APaymentJSAPI(WebPayController svc) {
        this.svc = svc;
    }
    
    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one.
     */
    public void notify(final String key, int resultCode) {
    	Handler handler = new Handler();
        handler.post(new JsApiPayRunnable(this,key));
    }

    public void settings() {
    	svc.context.startActivity(new Intent(
                "android.settings.WIRELESS_SETTINGS"));
    	svc.sendResult(5);
        
    }

    public void retry() {
    	
    	WebPayController.mainHandler.post(new JsApiCloseRunnable(this));
    }

    /**
     * The payment window is dismissed before the result is sent. Status 0, 1 and 3 map to results
     * 2, 5 and 3. An unverified key or any other status sends 6.
     */
    public void finish(String key, int status) {
    	if(svc.payWindow != null){
            svc.payWindow.dismiss();
            svc.payWindow =null;
        }
        int result = 6;
        if (svc.verifyWebPayKey(key)) {
            switch(status) {
                case 0: {
                    result = 2;
                    break;
                }
                case 1: {
                    result = 5;
                    break;
                }
                case 3: {
                	result = 3;
                    break;
                }
            }
        }
        svc.sendResult(result);
    }

    public WebPayController svc;
    
}
