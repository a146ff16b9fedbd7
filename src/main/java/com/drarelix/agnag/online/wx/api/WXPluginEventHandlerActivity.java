/*
 * Activity that receives result intents from the payment plugin and hands them to
 * WXPluginHelper.onNewIntent with itself as listener. onResp then forwards the response as a
 * Bundle to the handler stored by startPay and finishes.
 */
package com.drarelix.agnag.online.wx.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class WXPluginEventHandlerActivity extends Activity implements PayResultListener
{
    private static final int MSG_WX_PAY_CALLBACK = 15;
    private static final String TAG = "ganga";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "");
        try {
          WXPluginHelper.onNewIntent(this, getIntent());
          } catch (Exception localException) {
          localException.printStackTrace();
          }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.d(TAG, "");
        //重设 intent
        setIntent(intent);

        WXPluginHelper.onNewIntent(this, getIntent());
    }

    @Override
    public void onResp(BaseResp resp) {
        
        // code is 0 only for a type-1 response with errCode 0, else 1; it is only logged, while
        // the handler receives the full response bundle.
        int code = 0;
        if (resp.getType() == 1 && resp.errCode == 0) {
        	code = 0;
        } else {
        	code = 1;
        }
        Handler handler = WXPluginHelper.getCallbackHandler();
        // With no stored handler the result is only logged.
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_WX_PAY_CALLBACK);
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            msg.obj = bundle;
            handler.sendMessage(msg);
        }
        
        Log.d(TAG, ""+resp.errCode + ""+resp.getType()+""+code);
        finish();
    }
}
