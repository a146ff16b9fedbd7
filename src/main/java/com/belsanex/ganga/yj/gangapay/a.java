package com.belsanex.ganga.yj.gangapay;

import android.content.Context;

import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.yijie.pay.PayCrypto;

/**
 * The pay screens' shared state: the game's listener in field a. The lookups by resource name are
 * PayCrypto's; the channel mask is the one init keeps in IUtils.payType.
 */
public final class a {
	private static final a self = new a();
	public YijiePayListener a;

	public static a a() {
		return self;
	}

	public static String a(Context context, String name) {
		return PayCrypto.getStringResource(context, name);
	}

	public static int b(Context context, String name) {
		return PayCrypto.getLayoutResource(context, name);
	}

	public static int c(Context context, String name) {
		return PayCrypto.getIdResource(context, name);
	}
}
