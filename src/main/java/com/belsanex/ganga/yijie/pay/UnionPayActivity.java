/*
 * An abstract activity that runs a UnionPay payment. onCreate reads the charge details from intent
 * extras and calls pay, whose run writes the order fields and asks the server for a transaction
 * number. UnionPayResponseCallback posts the answer to mHandler. Message 1 starts the plugin or
 * JAR payment with that number, and message 0 reports PAY_FAIL and finishes. onActivityResult maps
 * the plugin's outcome to a listener callback and finishes the activity.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belsanex.ganga.base.PayCallback;
import com.belsanex.ganga.base.PayType;
import com.belsanex.ganga.base.UPfg;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.math.BigDecimal;

public abstract class UnionPayActivity extends Activity implements
        Handler.Callback, Runnable {
    public static final String LOG_TAG = "ganga";
    /**
     * Return values of UPPayAssistEx.startPay that this class checks; the two failure values lead
     * to the install prompt.
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NEED_UPGRADE = 2;
    /**
     * Package-visible so UnionPayResponseCallback can post to it. It is created in onCreate before
     * pay runs.
     */
    Handler mHandler = null;
    private ProgressDialog mLoadingDialog = null;

    private String id;
    private int chargeFee;
    private String chargeDesc;
    private String appUser;
    private long userid;
    private int rechargeType;
    private String ext1;
    private String ext2;

    public void doStartUnionPayPlugin(Activity context, String tn,
            String iMode) {
        // The plugin path is taken when the UPPAY_APP bit is set, which is also the default when
        // the intent has no @TYPE extra.
        if ((rechargeType & PayType.UPPAY_APP) != 0) {
            int ret = UPPayAssistEx.startPay(this, null, null, tn, iMode);

            // The label "确定" sits on the negative button and starts installation, while "取消" on
            // the positive button only closes. Any dismissal then finishes the activity through
            // FinishOnDismissListener.
            if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
                Log.e(LOG_TAG, " plugin not found or need upgrade!!!");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

                builder.setNegativeButton("确定",
                        new InstallPluginClickListener(this));
                builder.setPositiveButton("取消", new CancelClickListener(this));
                AlertDialog dialog = builder.create();
                dialog.setOnDismissListener(new FinishOnDismissListener(this));

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            // ret is logged for every result, including success.
            Log.e(LOG_TAG, String.valueOf(ret));
        } else {
            Log.e(LOG_TAG, "startPayByJAR");
            UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn,
                    iMode);
        }
    }

    int startpay(Activity act, String tn, int serverMode) {
        return 0;
    }

    public void pay() {
        // runOnUiThread executes run at once when the caller is already on the UI thread, as it is
        // from onCreate.
        runOnUiThread(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent it = getIntent();

        id = it.getStringExtra("id");
        // Missing extras leave the charge and user id at 0 and the strings null.
        chargeFee = it.getIntExtra("@CHARGE", 0);
        chargeDesc = it.getStringExtra("@DESC");
        appUser = it.getStringExtra("@APPUSER");
        rechargeType = it.getIntExtra("@TYPE", PayType.UPPAY_APP);
        userid = it.getLongExtra("@USERID", 0);
        ext1 = it.getStringExtra("@EXT1");
        ext2 = it.getStringExtra("@EXT2");

        // Built with this activity as its Callback on the main thread, so replies are handled in
        // handleMessage below.
        mHandler = new Handler(this);

        pay();
    }

    public boolean handleMessage(Message msg) {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        if (msg.what == 1) {
            String tn = (String) msg.obj;
            doStartUnionPayPlugin(this, tn, UPfg.md);
        } else if (msg.what == 0) {
            String error = (String) msg.obj;
            if (OnlinePayManager.getInstance().getPayListener() != null) {
                OnlinePayManager.getInstance().getPayListener()
                        .onCallBack(PayCallback.PAY_FAIL, error);
            }
            finish();
        }
        // Returning false lets Handler also call its own handleMessage after this one.
        return false;
    }

    protected void onActivityResult(int req, int res, Intent data) {
        // A null data intent leaves the activity open without any listener call.
        if (data != null) {
            String msg = "";

            // A pay_result other than success, fail or cancel still finishes the activity but
            // sends no listener callback.
            String str = data.getExtras().getString("pay_result");

            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                if (OnlinePayManager.getInstance().getPayListener() != null) {
                    OnlinePayManager.getInstance().getPayListener()
                            .onCallBack(PayCallback.PAY_SUCCESS, "支付成功！");
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
                if (OnlinePayManager.getInstance().getPayListener() != null) {
                    OnlinePayManager.getInstance().getPayListener()
                            .onCallBack(PayCallback.PAY_FAIL, "支付失败！");
                }
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
                if (OnlinePayManager.getInstance().getPayListener() != null) {
                    OnlinePayManager.getInstance().getPayListener()
                            .onCallBack(PayCallback.PAY_CANCEL, "用户取消了支付");
                }
            }

            Log.e(LOG_TAG,"msg:"+msg);
            finish();
        }
    }

    @Override
    public void run() {
        // The integer charge is converted through Amount, and its value string is sent as the
        // amount field.
        String amount = Amount.of(
                new BigDecimal(chargeFee)).value.toString();
        ParamWriter writer = new ParamWriter();
        // The order of these nine writes is the order of fields in the request body.
        writer.writeString("5.0.0", 2);
        writer.writeString("01", 2);
        writer.writeString(new String(UPfg.cl), 2);
        writer.writeString(UPfg.mi, 2);
        writer.writeString(appUser, 2);
        writer.writeString(amount, 2);
        writer.writeString(String.valueOf(userid), 2);
        writer.writeString(ext1, 2);
        writer.writeString(ext2, 2);
        // The request and reply codes tag this exchange, and UnionPayResponseCallback receives the
        // reply.
        new RequestSender().send(this, writer, PayCodes.UNIONPAY_TN,
                PayCodes.UNIONPAY_RESULT, new UnionPayResponseCallback(this));
    }
}
