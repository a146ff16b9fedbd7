/*
 * Payment and order-creation status codes. The values are not contiguous (there is no 1 or 4), so
 * treat them as labels, not a range.
 */
package com.belsanex.ganga.base;

public class PayCallback {
	public static final int PAY_SUCCESS = 2;
	public static final int PAY_TIMEOUT = 3;
	public static final int PAY_CANCEL = 5;
	public static final int PAY_FAIL = 6;
	public static final int PAY_CREATE_ORDER_SUCCESS = 7; // 表示订单创建成功
	public static final int PAY_CREATE_ORDER_FAIL = 8; // 表示订单创建失败
}
