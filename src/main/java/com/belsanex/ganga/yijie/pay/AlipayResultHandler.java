/*
 * Receives the Alipay outcome messages and turns them into calls on the pay listener held by
 * OnlinePayManager. Message 1 carries the semicolon-separated result string from
 * AlipayPayRunnable. Message 0 carries an order request failure text from AlipayOrderCallback.
 */
package com.belsanex.ganga.yijie.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.belsanex.ganga.base.PayCallback;

final class AlipayResultHandler extends Handler {
    private PayCrypto payCrypto;

    AlipayResultHandler(PayCrypto payCrypto) {
        this.payCrypto = payCrypto;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            String result = (String) msg.obj;

            // A null or empty result in message 1 falls through with no listener call.
            if (!TextUtils.isEmpty(result)) {
                String resultStatus = "";
                String content = "";
                String memo = "";
                String[] results = result.split(";");

                // Each segment is tested against all three prefixes, so a later matching segment
                // overwrites an earlier value.
                for (String s : results) {
                    if (s.startsWith("resultStatus")) {
                        resultStatus = payCrypto.getValue(s,
                                "resultStatus");
                    }
                    // This prefix test also matches segments starting with "resultStatus", so
                    // those are passed here as well, and the last matching segment decides
                    // content.
                    if (s.startsWith("result")) {
                        content = payCrypto.getValue(s,
                                "result");
                    }

                    if (s.startsWith("memo")) {
                        memo = payCrypto.getValue(s, "memo");
                    }
                }

                Log.e("ganga", "aplipay result: resultStatus=" + resultStatus
                        + "; result=" + content + "; memo=" + memo);

                // Only the status "9000" reports PAY_SUCCESS. Any other value, including a status
                // that was never found, reports PAY_FAIL, in both cases with the memo text.
                if (TextUtils.equals(resultStatus, "9000")) {  //支付成功
                    if (OnlinePayManager.getInstance().getPayListener() != null) {
                        OnlinePayManager.getInstance().getPayListener().onCallBack(PayCallback.PAY_SUCCESS, memo);
                    }
                }else{  //支付失败
                    if (OnlinePayManager.getInstance().getPayListener() != null) {
                        OnlinePayManager.getInstance().getPayListener().onCallBack(PayCallback.PAY_FAIL, memo);
                    }
                }
                return;
            }
        } else if (msg.what == 0) {
            Log.e("yijie", "支付宝订单请求失败");
            if (OnlinePayManager.getInstance().getPayListener() != null) {
                OnlinePayManager.getInstance().getPayListener().onCallBack(PayCallback.PAY_FAIL, (String) msg.obj);
            }
        }
    }
}
