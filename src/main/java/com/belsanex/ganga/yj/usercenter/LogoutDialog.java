package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;
import android.app.AlertDialog;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijie.pay.PayCrypto;

/**
 * Asks to confirm the logout; yes clears the session and the login flag, hides the floating menu
 * and reports 7.
 */
public final class LogoutDialog {
	public LogoutDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setMessage(PayCrypto.getStringResource(activity, "sf_logout_confirm"))
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes, (dialog, which) -> {
					UserInfo.clearSession();
					IUtils.setLoginFlag(false);
					SFUserCenter.instance().hideFloatView(activity);
					SFUserCenter.instance().report(7, "");
				}).show();
	}
}
