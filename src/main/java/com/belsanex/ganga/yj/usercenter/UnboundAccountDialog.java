package com.belsanex.ganga.yj.usercenter;

import android.content.Context;

/** The account has neither a phone nor an email to bring its password back. */
final class UnboundAccountDialog extends OtherWaysDialog {
	UnboundAccountDialog(Context ctx, String account) {
		super(ctx, account, "sf_account_unbound");
	}
}
