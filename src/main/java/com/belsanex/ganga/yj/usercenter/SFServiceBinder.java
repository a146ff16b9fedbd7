/*
 * Turns show and hide into empty messages on SFService's handler, so the menu changes on that
 * handler's thread; isShowing reads the service's isShow flag directly.
 */
package com.belsanex.ganga.yj.usercenter;

import android.os.Binder;
import android.os.RemoteException;

import com.belsanex.ganga.core.SFService;

/**
 * SFService's binder: show and hide go to the service's handler.
 */
public final class SFServiceBinder extends Binder implements FloatMenuControl {
	private final SFService service;

	public SFServiceBinder(SFService service) {
		this.service = service;
	}

	@Override
	public void show() {
		service.mHandler.sendEmptyMessage(SFService.TASK_CODE_SHOW_FLOATING_MENU);
	}

	@Override
	public void hide() {
		service.mHandler.sendEmptyMessage(SFService.TASK_CODE_DISMISS_FLOATING_MENU);
	}

	@Override
	public boolean isShowing() {
		return service.isShow;
	}

	/**
	 * Releasing only hides the menu.
	 */
	public void release() throws RemoteException {
		hide();
	}
}
