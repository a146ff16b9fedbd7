package com.drarelix.agnag.online.wx.api;

import android.os.Bundle;

/**
 * The plug-in's answer to a pay request, read from the result intent's extras.
 */
public final class PayResp extends BaseResp {
	public String prepayId;

	public PayResp(Bundle bundle) {
		errCode = bundle.getInt(new String(ResultKeys.errCodeKey));
		errStr = bundle.getString(new String(ResultKeys.errStrKey));
		prepayId = bundle.getString(new String(ResultKeys.prepayIdKey));
	}

	@Override
	public final int getType() {
		return 1;
	}

	@Override
	public final void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		bundle.putString("_wxapi_payresp_prepayid", prepayId);
	}
}
