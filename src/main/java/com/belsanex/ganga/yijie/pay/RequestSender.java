package com.belsanex.ganga.yijie.pay;

import android.content.Context;

import java.util.ArrayList;

/**
 * Sends a channel's request beside the client information and hands the reply item of respCode to
 * the callback, or with binary the whole reply.
 */
public final class RequestSender {
	public final void send(Context context, ParamWriter writer, int reqCode, int respCode, ResultCallback callback) {
		send(context, false, writer, reqCode, respCode, callback);
	}

	public final void send(Context context, boolean binary, ParamWriter writer, int reqCode, int respCode,
			ResultCallback callback) {
		writer.type = reqCode;
		ArrayList<ParamItem> items = new ArrayList<ParamItem>();
		items.add(new ClientInfoMessage(context));
		items.add(writer);
		new PaymentSession().start(context, binary, items, respCode, callback);
	}
}
