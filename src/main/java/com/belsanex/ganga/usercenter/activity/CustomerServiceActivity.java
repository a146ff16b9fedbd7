/*
 * Shows one text view that fills the customer-service format string with the hotline and QQ held
 * in SdkConfig.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belsanex.ganga.yijie.pay.PayCrypto;
import com.belsanex.ganga.yj.usercenter.SdkConfig;

/**
 * The floating menu's customer service: the hotline and QQ the game gave.
 */
public class CustomerServiceActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// The format string is looked up by resource name, and its placeholders take the hotline
		// first, then the QQ.
		text.setText(String.format(PayCrypto.getStringResource(this, "sf_customer_service_info"), SdkConfig.consumerHotline,
				SdkConfig.consumerQQ));
		setContentView(text);
	}
}
