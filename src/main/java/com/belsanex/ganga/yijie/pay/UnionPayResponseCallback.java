/*
 * Reads the server's transaction-number reply (an int code, then the number, then an error text)
 * and forwards it to the UnionPayActivity handler. Code 0 with a non-empty number becomes message
 * 1. Code 0 with a null or empty number, or any nonzero code, becomes message 0 with a failure
 * text.
 */
package com.belsanex.ganga.yijie.pay;

import android.os.Message;
import android.util.Log;

final class UnionPayResponseCallback implements ResultCallback {
    private UnionPayActivity activity;

    UnionPayResponseCallback(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(boolean state, TaskResult response,
            String msg) {
        Log.e(UnionPayActivity.LOG_TAG, "## response:" + state);
        // A false state posts nothing, so the activity stays open without a listener callback.
        if (state) {
            // 处理正常返回状态
            int code = response.reader.readInt();
            String tn = response.readString(2);
            Log.e(UnionPayActivity.LOG_TAG, "tn:" + tn);

            // The error text is read before the code check, in both branches, so the reply is
            // consumed in the same order every time.
            String error = response.readString(2);
            if (code == 0) {
                Message msgRet = activity.mHandler.obtainMessage();

                if (tn == null || tn.isEmpty()) {
                    msgRet.what = 0;
                    msgRet.obj = "获取订单为空";
                } else {
                    msgRet.what = 1;
                    msgRet.obj = tn;
                }

                activity.mHandler.sendMessage(msgRet);
            } else {
                // 处理错误码
                Message msgRet = activity.mHandler.obtainMessage();
                msgRet.what = 0;
                msgRet.obj = error;
                activity.mHandler.sendMessage(msgRet);
            }
        }
    }
}
