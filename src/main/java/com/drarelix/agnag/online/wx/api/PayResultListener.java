package com.drarelix.agnag.online.wx.api;

/**
 * Hears the WeChat plug-in's pay result.
 */
public interface PayResultListener {
	void onResp(BaseResp resp);
}
