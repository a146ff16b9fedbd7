package com.belsanex.ganga.yj.usercenter;

import android.content.Context;

/** The other resource lookups are PayCrypto's getStringResource, getLayoutResource and getIdResource. */
final class ResUtil {
	static int getStyle(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "style", ctx.getPackageName());
	}
}
