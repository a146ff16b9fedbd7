/*
 * Handles the server's reply to an Alipay order request. When the status is zero, it builds the
 * order string through the owner, RSA-signs it and URL-encodes the signature. It then appends sign
 * and sign_type fields and hands the result to a new thread that runs the Alipay payment. A
 * nonzero status or a null signature goes to the owner's handler as message 0 with a failure text,
 * which AlipayResultHandler reports as PAY_FAIL.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.belsanex.ganga.base.APfg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class AlipayOrderCallback implements ResultCallback {
    /**
     * Package-visible so AlipayPayRunnable can reach the owner's handler through this callback.
     */
    final PayCrypto owner;
    private final Context context;

    AlipayOrderCallback(PayCrypto owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onResponse(boolean state, TaskResult response,
            String msg) {
        Log.e("ganga", "## aplipay response:" + state + " notes:" + msg);
        // A false state posts no message, so no listener callback fires for it.
        if (state) {
            // The reply is read in order: an int status first, then the trade number string.
            int status = response.reader.readInt();
            String tradeNo = response.readString(2);
            if (status == 0) {
                // 创建订单
                String orderInfo = owner.getOrderInfo(tradeNo);
                String signInfo = PayCrypto.rsaSign(orderInfo, APfg.RSA_PRIVATE);
                if (signInfo == null) {
                    Message msg2 = new Message();
                    msg2.what = 0;
                    msg2.obj = "支付宝订单请求失败";
                    owner.handler.sendMessage(msg2);
                    return;
                }
                String info;
                try {
                    // If UTF-8 encoding throws, the raw signature is used unencoded.
                    info = URLEncoder.encode(signInfo, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    info = signInfo;
                }
                String payInfo = orderInfo + "&sign=\"" + info
                        + "\"&sign_type=\"RSA\"";
                Log.e("ganga", "orderinfo : " + payInfo);
                // The pay call runs off this thread, and its result comes back through
                // owner.handler as message 1.
                new Thread(new AlipayPayRunnable(this, context, payInfo))
                        .start();
            } else {
                Message msg1 = new Message();
                msg1.what = 0;
                msg1.obj = "支付宝订单请求失败";
                owner.handler.sendMessage(msg1);
            }
        }
    }
}
