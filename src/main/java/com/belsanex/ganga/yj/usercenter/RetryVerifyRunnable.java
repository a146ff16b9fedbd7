/*
 * Starts the first poll after a successful SMS send, on the YJLooper thread, reading dialog.code
 * when it runs.
 */
package com.belsanex.ganga.yj.usercenter;

/**
 * 短信发送成功后检查验证结果
 */
final class RetryVerifyRunnable implements Runnable
{

	/**
	 * 持有该实例的 Handler引用
	 */
	private FindPasswordHandler handler;

	RetryVerifyRunnable(FindPasswordHandler handler)
	{
		this.handler = handler;
	}

	@Override
	public void run()
	{
		handler.dialog.checkPhoneVerify(handler.dialog.code);
	}

}
