/*
 * Handles keys on the pay dialog by consuming only the release of the back key, which closes the
 * controller's pay window and reports a cancel.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.belsanex.ganga.base.PayCallback;

/**
 * The back key on the pay window closes it and reports a cancel.
 */
final class BackKeyListener implements DialogInterface.OnKeyListener {
	private final WebPayController controller;

	BackKeyListener(WebPayController controller) {
		this.controller = controller;
	}

	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Key-down events and other keys return false and keep their usual handling; acting on
		// ACTION_UP alone gives one cancel per press.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
			return false;
		}
		if (controller.payWindow != null) {
			controller.payWindow.dismiss();
			controller.payWindow = null;
		}
		// The cancel is sent even when no window was open.
		controller.sendResult(PayCallback.PAY_CANCEL);
		return true;
	}
}
