// Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), a billing service that is not
// rebuilt here. It never takes money: every payment answers unpaid, with the status a user gets
// when leaving the Alipay screen without paying.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={unpaid};result={}";
	}
}
