// Part of the pay server stand-in (see PayServerStub): order creation.
package com.belsanex.ganga.stub;

import com.belsanex.ganga.yijie.pay.ByteReader;
import com.belsanex.ganga.yijie.pay.ParamItem;
import com.belsanex.ganga.yijie.pay.ParamsBase;

import java.util.List;

final class OrderCommands {
	static final int DEVICE = 1;
	static final int ORDER = 2;
	static final int ORDER_RESULT = 3;
	private int sequence;

	OrderCommands(PayServerStub server) {
		server.on(ORDER, new PayServerStub.Command() {
			public void answer(PayServerStub.Request request, List<ParamItem> reply) {
				createOrder(request, reply);
			}
		});
	}

	/** The order id is the app id from the device item and a running number; no price, no order. */
	private synchronized void createOrder(PayServerStub.Request request, List<ParamItem> reply) {
		ByteReader order = request.item(ORDER);
		order.readString(2);
		order.readString(2);
		int unitPrice = order.readInt();
		ByteReader device = request.item(DEVICE);
		if (order.failed || unitPrice <= 0 || device == null) {
			return;
		}
		String appId = null;
		for (int i = device.readInt(); i > 0; i--) {
			int tag = device.readInt();
			String value = device.readString(2);
			if (tag == 4) {
				appId = value;
			}
		}
		ParamsBase result = PayServerStub.replyItem(ORDER_RESULT);
		result.getBuffer().writeString(appId + "-" + (++sequence), 2);
		reply.add(result);
	}
}
