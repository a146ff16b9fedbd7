package com.belsanex.ganga.yj.usercenter;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that ignores a click coming less than a second after the last one it passed on.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
	private static final long INTERVAL = 1000;
	private long last = -INTERVAL;

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - last < INTERVAL) {
			return;
		}
		last = now;
		onNoDoubleClick(v);
	}

	public abstract void onNoDoubleClick(View v);
}
