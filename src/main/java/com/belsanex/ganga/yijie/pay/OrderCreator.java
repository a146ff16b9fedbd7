/*
 * Creates an order on the server. It shows a non-cancelable progress dialog, encodes device and
 * order parameters, encrypts them and starts a request whose reply lands in replyBuffer. On
 * Finished, onStateChanged decrypts the reply, parses it with a factory registered for id 3 and
 * passes the SFOrder to the caller's DoAfter. Errors, cancels, stops and missing results go to
 * afterFailed, and both outcomes dismiss the dialog, so createOrder must run first.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.belsanex.ganga.base.DoAfter;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.PayInfo;
import com.belsanex.ganga.base.SFOrder;

public final class OrderCreator implements DoAfter,StateListener {
    private DoAfter callback;
    private ProgressDialog progressDialog;
    private TaskRunner taskRunner = new TaskRunner();
    /**
     * Filled by the running task; it is read only after the task reports Finished.
     */
    private ByteChunk replyBuffer = new ByteChunk();

    public final void createOrder(Context context, DoAfter callback,
            PayInfo payInfo, final String ext1, final String ext2) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在产生订单号");
        progressDialog.show();
        this.callback = callback;
        try {
            ParamEncoder encoder = new ParamEncoder(true);
            encoder.addItem(new DeviceParams());
            encoder.addItem(new OrderParams(payInfo, ext1, ext2));
            // The body is encrypted with argument 7, the same value used to decrypt the reply in
            // onStateChanged.
            byte[] body = ByteCipherHelper.encrypt(encoder.toBytes(), 7,
                    IUtils.getRandom());
            RequestParams params = new RequestParams(new String(
                    IUtils.REQUEST_SERVER_URL), replyBuffer, this,
                    IUtils.getMainHandler());
            params.setData(RequestParams.TYPE_BYTES,body);
            // A null return from start means the task did not begin, which is reported as a
            // failure.
            if (taskRunner.start(params,
                    true) == null) {
                this.afterFailed("",null);
            } else {
                return;
            }
        } catch (Exception ex) {
            this.afterFailed("",null);
        }
    }

    @Override
    public final void afterFailed(String message, Exception exception) {
        // The dialog field is cleared here, so this method and afterSuccess may together run only
        // once per createOrder.
        progressDialog.dismiss();
        progressDialog = null;
        callback.afterFailed(message, exception);
    }

    @Override
    public final void onStateChanged(TaskState state) {
        // Started is ignored, and the dialog stays up until a terminal state arrives.
        if (state == TaskState.Started) {
            return;
        }
        if (state == TaskState.Canceled || state == TaskState.Error
                || state == TaskState.Stopped) {
            this.afterFailed("",null);
        } else if (state == TaskState.Finished) {
            try {
                byte[] reply = ByteCipherHelper.decrypt(
                        replyBuffer.toByteArray(), 7);
                ResponseParser parser = new ResponseParser(true);
                parser.register(3, new OrderResultFactory());
                ParsedMessage parsedMessage = parser.parse(reply);
                if (parsedMessage != null) {
                    OrderResult orderResult = (OrderResult) parsedMessage
                            .get(3);
                    // A result whose toOrder returns null also counts as a failure.
                    if (orderResult == null || orderResult.toOrder() == null) {
                        this.afterFailed("",null);
                        Log.e("ganga", "SFOrderCreator fail");
                    } else {
                        this.afterSuccess(orderResult.toOrder());
                        Log.e("ganga", "SFOrderCreator success");
                    }
                } else {
                    this.afterFailed("",null);
                }
            } catch (Throwable ex) {
                this.afterFailed("",null);
            }
        }
    }

    @Override
    public final void afterSuccess(SFOrder sfOrder) {
        progressDialog.dismiss();
        progressDialog = null;
        callback.afterSuccess(sfOrder);
    }
}
