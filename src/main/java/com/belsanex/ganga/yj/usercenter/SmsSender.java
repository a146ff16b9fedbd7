package com.belsanex.ganga.yj.usercenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;

import com.belsanex.ganga.base.IUtils;

final class SmsSender {
	private static final String SENT = "com.belsanex.ganga.yj.usercenter.SMS_SENT";

	/**
	 * Sends text to the number from the SIM in slot (the default SMS SIM when that slot has none).
	 * The radio's sent result reaches the listener; without one in timeout ms it fails. The callers
	 * send one text (n is 1).
	 */
	static void send(Context ctx, String to, String text, SmsSendListener listener, long timeout, int slot, int n) {
		listener.to = to;
		listener.text = text;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			listener.context.registerReceiver(listener, new IntentFilter(SENT), Context.RECEIVER_NOT_EXPORTED);
		} else {
			listener.context.registerReceiver(listener, new IntentFilter(SENT));
		}
		SubscriptionInfo sim = DeviceHelper.sim(slot);
		SmsManager sms = sim == null ? SmsManager.getDefault() : SmsManager.getSmsManagerForSubscriptionId(sim.getSubscriptionId());
		PendingIntent sent = PendingIntent.getBroadcast(listener.context, 0,
				new Intent(SENT).setPackage(ctx.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		sms.sendTextMessage(to, null, text, sent, null);
		IUtils.getMainHandler().postDelayed(listener, timeout);
	}
}
