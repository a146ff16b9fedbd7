/*
 * Builds a floating menu view whose two entries call SFUserCenter's viewUserInfo and userService,
 * and adds it to or removes it from the given WindowManager. The added flag records whether the
 * view is in the window, so show and dismiss can each be called repeatedly.
 */
package com.belsanex.ganga.yj.usercenter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.yijie.pay.PayCrypto;

/**
 * The floating menu: a view over the screen, added through the WindowManager, whose entries open
 * the user's info and the customer service.
 */
public final class FloatingMenuManager {
	private final WindowManager windowManager;
	private final View view;
	/**
	 * Keeps the view from being added twice, which WindowManager rejects, and from being removed
	 * when it was never added.
	 */
	private boolean added;

	private FloatingMenuManager(WindowManager windowManager, View view) {
		this.windowManager = windowManager;
		this.view = view;
	}

	public static FloatingMenuManager create(WindowManager windowManager, final Context context) {
		View view = View.inflate(context, PayCrypto.getLayoutResource(context, "belsanex_float_menu"), null);
		view.findViewById(PayCrypto.getIdResource(context, "float_user_info"))
				.setOnClickListener(v -> SFUserCenter.instance().viewUserInfo(context));
		view.findViewById(PayCrypto.getIdResource(context, "float_user_service"))
				.setOnClickListener(v -> SFUserCenter.instance().userService(context));
		return new FloatingMenuManager(windowManager, view);
	}

	public void show() {
		if (!added) {
			// The overlay type lets the menu sit above other windows; because it cannot take
			// focus, key input still reaches the window below; the translucent format keeps its
			// see-through parts transparent.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
			// Anchors the menu to the top-left corner, so any position offsets are measured from
			// there.
			params.gravity = Gravity.START | Gravity.TOP;
			windowManager.addView(view, params);
			added = true;
		}
	}

	public void dismiss() {
		if (added) {
			windowManager.removeView(view);
			added = false;
		}
	}
}
