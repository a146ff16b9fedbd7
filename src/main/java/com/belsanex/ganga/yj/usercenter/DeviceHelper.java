package com.belsanex.ganga.yj.usercenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.belsanex.ganga.base.IUtils;

/** What the phone can do for the SMS check: a SIM is valid when its slot holds an active subscription. */
final class DeviceHelper {
	static void trace(String msg) {
		Log.d("yijieuser", msg);
	}

	static boolean canSendSms(Context ctx) {
		return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).isSmsCapable()
				&& ctx.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
	}

	static boolean isDualSim() {
		return ((TelephonyManager) IUtils.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)).getPhoneCount() > 1;
	}

	static boolean isFirstSimValid() {
		return sim(0) != null;
	}

	static boolean isSecondSimValid() {
		return sim(1) != null;
	}

	/** The active subscription of a SIM slot, or null. */
	static SubscriptionInfo sim(int slot) {
		return SubscriptionManager.from(IUtils.getApplicationContext()).getActiveSubscriptionInfoForSimSlotIndex(slot);
	}
}
