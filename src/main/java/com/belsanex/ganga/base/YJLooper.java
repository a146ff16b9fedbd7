/*
 * Runs submitted Runnables one at a time on a single background thread that owns an Android
 * Looper. prepare starts that thread once, run builds the handler and executes the first task
 * before entering the loop, and each invoke variant wraps its task in a message with what 0 for
 * that handler. The handler field is shared state: tasks posted before it exists or after quit are
 * logged and dropped.
 */
package com.belsanex.ganga.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class YJLooper implements Runnable {
	private Runnable runnable = null;
	private Handler handler = null;

	private static YJLooper instance = null;

	private YJLooper() {
	}

	public synchronized static YJLooper instance() {
		if (instance == null) {
			instance = new YJLooper();
		}
		return instance;
	}

	public synchronized void prepare(Runnable run) {
		if (runnable == null) {
			runnable = run;
			// The runnable check makes repeated prepare calls no-ops until the loop ends and run
			// clears it.
			new Thread(this).start();
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		// Created after Looper.prepare so it binds to this worker thread rather than the caller's.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Runnable r;
				switch (msg.what) {
				case 0:
					try {
						if (msg.obj != null) {
							r = (Runnable) msg.obj;
							if (r != null) {
								r.run();
							}
						} else {
							Log.e("liyupay", "SFLooper msg.obj == null");
						}
					} catch (Throwable t) {
						Log.e("liyupay", "Throwable: " + t.getMessage());
					}
					break;
				}
			}
		};
		invoke(runnable);
		Looper.loop();
		// Reached only after quit makes the loop return; clearing the field lets prepare start a
		// new thread.
		runnable = null;
	}

	public synchronized void invoke(final Runnable action, int what, Object obj,
			long timeDelay) {
		if (handler == null) {
			Log.e("liyupay", "SFLooper handler == null");
		} else {
			Message msg = handler.obtainMessage();
			msg.obj = action;
			msg.what = 0;
			handler.sendMessageDelayed(msg, timeDelay);
		}
	}

	public synchronized void invoke(final Runnable action, long timeDelay) {
		if (handler == null) {
			Log.e("liyupay", "SFLooper handler == null");
		} else {
			Message msg = handler.obtainMessage();
			msg.obj = action;
			msg.what = 0;
			handler.sendMessageDelayed(msg, timeDelay);
		}
	}

	public void invoke(final Runnable action, int what, Object obj) {
		invoke(action, what, obj, 0);
	}

	public void invoke(final Runnable action) {
		invoke(action, 0);
	}

	public synchronized void quit() {
		if (handler != null) {
			handler.getLooper().quit();
			handler = null;
		}
	}

	public Handler getYJHandler() {
		return handler;
	}

	public boolean isRunning() {
		if (handler != null) {
			return true;
		}
		return false;
	}
}
