/*
 * Runs the next poll on the YJLooper thread, reading dialog.code when it runs rather than when it
 * was scheduled.
 */
package com.belsanex.ganga.yj.usercenter;

/**
 * 主动轮询验证结果
 */
final class PollVerifyRunnable implements Runnable
{

	/**
	 * 持有该实例的回调引用
	 */
	private PhoneVerifyCallback callback;

	PollVerifyRunnable(PhoneVerifyCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void run()
	{
		callback.dialog.checkPhoneVerify(callback.dialog.code);
	}

}
