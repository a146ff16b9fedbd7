/*
 * Parse result carrying an order id, empty by default, which toOrder copies into a new SFOrder.
 */
package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.SFOrder;

public final class OrderResult extends ParseResult {
	String orderId = "";
	public OrderResult(int length) {
		super(length);
	}

	public final SFOrder toOrder() {
		SFOrder order = new SFOrder();
		order.orderId = orderId;
		return order;
	}

}
