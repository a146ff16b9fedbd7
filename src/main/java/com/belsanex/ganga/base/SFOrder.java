/*
 * Result handed to DoAfter.afterSuccess: the order id and its signed order string.
 */
package com.belsanex.ganga.base;

public class SFOrder {
    public String orderId;
    public String signedOrder;
}
