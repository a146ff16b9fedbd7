/*
 * Receives the outcome of one sent request: a success flag, the reply body and a message.
 */
package com.belsanex.ganga.yijie.pay;

public interface ResultCallback {
	void onResponse(boolean state, TaskResult response, String msg);
}
