/*
 * Shows one text view that fills the user-center format string with the saved account name and
 * user id.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijie.pay.PayCrypto;

/**
 * The floating menu's user info: the account name and the user id.
 */
public class UserCenterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// UserInfo reads SharedPreferences with an empty default, so the text shows blanks when no
		// user has been saved.
		text.setText(String.format(PayCrypto.getStringResource(this, "sf_user_center_info"), UserInfo.getUserName(),
				UserInfo.getUserId()));
		setContentView(text);
	}
}
