package com.belsanex.ganga.yj.gangapay;

import com.belsanex.ganga.base.YijiePayListener;

/**
 * The pay screens' shared state: the game's listener. The channel mask is the one init keeps in
 * IUtils.payType.
 */
public final class PayListenerHolder {
	private static final PayListenerHolder self = new PayListenerHolder();
	public YijiePayListener listener;

	public static PayListenerHolder getInstance() {
		return self;
	}
}
