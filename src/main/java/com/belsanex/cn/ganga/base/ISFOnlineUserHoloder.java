/*
 * Builds an SFOnlineUser from id, name and session; the context argument goes unused.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class ISFOnlineUserHoloder {
	public static SFOnlineUser createUser(Context context, String id, String name, String session) {
		return new SFOnlineUser(id, name, session);
	}
}
