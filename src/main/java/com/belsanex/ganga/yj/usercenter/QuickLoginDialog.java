/*
 * Posts the session login on the main looper DELAY ms after the dialog is created, so the player
 * sees the stored account for a moment before it is sent. Both the change-account link and a
 * cancel remove that pending post first, so no login fires after the player has left this dialog.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijie.pay.PayCrypto;

/**
 * Shows the stored account and logs in with its session after a moment, unless change_accout opens
 * the account login first; closing it reports 5.
 */
public final class QuickLoginDialog extends Dialog {
	static final long DELAY = 1500;
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Sends an empty account and password with the stored session; LoginCallback then closes this
	 * dialog, or replaces it with the account login if the session is refused.
	 */
	private final Runnable login = () -> LoginCallback.send(this, "", "", UserInfo.getSessionId());

	public QuickLoginDialog(Activity activity) {
		super(activity);
		this.activity = activity;
		setCanceledOnTouchOutside(false);
		setOnCancelListener(d -> {
			handler.removeCallbacks(login);
			SFUserCenter.instance().report(5, "");
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(activity, PayCrypto.getLayoutResource(activity, "belsanex_auto_login"), null);
		setContentView(root);
		((TextView) root.findViewById(PayCrypto.getIdResource(activity, "user_account"))).setText(UserInfo.getUserName());
		root.findViewById(PayCrypto.getIdResource(activity, "change_accout")).setOnClickListener(v -> {
			handler.removeCallbacks(login);
			dismiss();
			new AccountLoginDialog(activity, UserInfo.getUserName()).show();
		});
		// With DELAY at 1500, the login goes out 1.5 s after onCreate unless it is removed first.
		handler.postDelayed(login, DELAY);
	}
}
