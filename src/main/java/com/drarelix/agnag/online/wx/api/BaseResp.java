package com.drarelix.agnag.online.wx.api;

import android.os.Bundle;

/**
 * A result from the plug-in; toBundle writes the keys that the pay handler reads.
 */
public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt("_plugin_baseresp_errcode", errCode);
		bundle.putString("_plugin_baseresp_errstr", errStr);
	}
}
