package com.belsanex.ganga.yijie.pay;

import com.belsanex.ganga.base.IUtils;

/**
 * A unit of work that can be started. The ready constant makes init run once, when the interface
 * is initialized.
 */
public interface Task {
	public static boolean ready = Task.init();
	
	static boolean init(){
		IUtils.bytesToString(new byte[]{});
		IUtils.bytesToString(new byte[]{});
		IUtils.bytesToString(new byte[]{});
		IUtils.bytesToString(new byte[]{});
		return true;
	}
	 void start();
}
