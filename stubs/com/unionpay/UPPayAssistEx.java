// Stand-in for UnionPay's payment plug-in entry point (com.unionpay.UPPayAssistEx), a billing
// service that is not rebuilt here. It never takes money: startPay answers that the plug-in is
// not installed, startPayByJAR opens the stand-in pay screen, which answers unpaid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;
	public static final int REQUEST_CODE = 10;

	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return PLUGIN_NOT_FOUND;
	}

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
