package com.belsanex.ganga.yj.usercenter;

import android.app.AlertDialog;
import android.content.Context;

import com.belsanex.ganga.yijie.pay.PayCrypto;

/** What is left to a player whose password the phone cannot bring back: customer service, then login. */
public class OtherWaysDialog extends AlertDialog {
	public OtherWaysDialog(Context ctx, String account) {
		this(ctx, account, "sf_other_mode");
	}

	OtherWaysDialog(final Context ctx, final String account, String title) {
		super(ctx);
		setTitle(PayCrypto.getStringResource(ctx, title));
		setMessage(String.format(PayCrypto.getStringResource(ctx, "sf_customer_service_info"), SdkConfig.consumerHotline,
				SdkConfig.consumerQQ));
		setButton(BUTTON_POSITIVE, PayCrypto.getStringResource(ctx, "sf_back_to_login"), (d, which) -> { });
		setOnDismissListener(d -> new AccountLoginDialog(ctx, account).show());
	}
}
