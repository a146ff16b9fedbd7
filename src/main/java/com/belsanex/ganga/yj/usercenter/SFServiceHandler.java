package com.belsanex.ganga.yj.usercenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belsanex.ganga.core.SFService;

/**
 * Shows and dismisses the floating menu. While it is shown, a HANDLE_CHECK_ACTIVITY round each
 * second keeps it only over this app's own screens (SFService.isSelf).
 */
public final class SFServiceHandler extends Handler {
	static final long CHECK_DELAY = 1000;
	private final SFService service;

	public SFServiceHandler(SFService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case SFService.TASK_CODE_SHOW_FLOATING_MENU:
			service.isShow = true;
			SFService.mHotspot.show();
			removeMessages(SFService.HANDLE_CHECK_ACTIVITY);
			sendEmptyMessageDelayed(SFService.HANDLE_CHECK_ACTIVITY, CHECK_DELAY);
			break;
		case SFService.HANDLE_CHECK_ACTIVITY:
			if (service.isSelf()) {
				SFService.mHotspot.show();
			} else {
				SFService.mHotspot.dismiss();
			}
			sendEmptyMessageDelayed(SFService.HANDLE_CHECK_ACTIVITY, CHECK_DELAY);
			break;
		case SFService.TASK_CODE_DISMISS_FLOATING_MENU:
			service.isShow = false;
			removeMessages(SFService.HANDLE_CHECK_ACTIVITY);
			SFService.mHotspot.dismiss();
			break;
		}
	}
}
