/*
 * Callback pair used by SFOnlinePayHelper.createOrder to report either a failure message with its
 * exception or the created SFOrder.
 */
package com.belsanex.ganga.base;

public interface DoAfter {
	public void afterFailed(String msg, Exception e);
    public void afterSuccess(SFOrder order); 
}
