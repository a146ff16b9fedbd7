/*
 * Callback with one method that receives an integer result code and a message.
 */
package com.belsanex.ganga.base;

public interface YijiePayListener {

	void onCallBack(int code,String msg);
}
