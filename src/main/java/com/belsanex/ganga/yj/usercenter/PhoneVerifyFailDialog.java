package com.belsanex.ganga.yj.usercenter;

import android.app.AlertDialog;
import android.content.Context;

import com.belsanex.ganga.yijie.pay.PayCrypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Why the phone check stopped (conf: title, type, and for types 1 and 3 the SMS channel, code and
 * phone, which the player may send by hand). Closing it asks again; cancelling ends the check.
 */
final class PhoneVerifyFailDialog extends AlertDialog {
	PhoneVerifyFailDialog(Context ctx, String confJson) {
		super(ctx);
		try {
			JSONObject conf = new JSONObject(confJson);
			setTitle(conf.getString("title"));
			if (conf.getInt("type") != 2) {
				setMessage(String.format(PayCrypto.getStringResource(ctx, "sf_send_sms_by_hand"), conf.getString("phone"),
						conf.getString("code"), conf.getString("smschannel")));
			}
		} catch (JSONException e) {
			UserLog.logError(e);
		}
		setButton(BUTTON_POSITIVE, PayCrypto.getStringResource(ctx, "sf_verify_again"), (d, which) -> { });
		setButton(BUTTON_NEGATIVE, PayCrypto.getStringResource(ctx, "sf_cancel"), (d, which) -> cancel());
	}
}
