/*
 * Background service that hosts the floating user-center menu and hands clients a shared binder.
 * onCreate builds the FloatingMenuManager into the static mHotspot, onBind creates one
 * SFServiceBinder on first bind and returns it to every later caller, and onDestroy releases it.
 * isSelf tells whether one of this app's own activities is in front, while excluding the screens
 * listed in USER_CENTER_ACTIVITY.
 */
package com.belsanex.ganga.core;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.WindowManager;

import com.belsanex.ganga.yj.usercenter.FloatingMenuManager;
import com.belsanex.ganga.yj.usercenter.SFServiceBinder;
import com.belsanex.ganga.yj.usercenter.SFServiceHandler;

import java.util.List;

public class SFService extends Service {

	public static final int HANDLE_CHECK_ACTIVITY = 0;
	public static final int TASK_CODE_SHOW_FLOATING_MENU = 101110001;
	public static final int TASK_CODE_DISMISS_FLOATING_MENU = 101110002;

	public boolean isShow = false;

	public Handler mHandler = new SFServiceHandler(this);
	public static FloatingMenuManager mHotspot;
	/**
	 * Static and volatile so the double-checked creation in onBind publishes a fully built binder
	 * to any thread, and so it outlives a single service instance.
	 */
	public static volatile SFServiceBinder mService;
	private ActivityManager mActivityManager;
	/**
	 * Fully qualified activity class names stored as bytes; isSelf builds a String from each with
	 * the default charset and compares it to the top activity's class name.
	 */
	public final static byte[][] USER_CENTER_ACTIVITY = {
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46,
					103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101,
					110, 116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116,
					121, 46, 85, 115, 101, 114, 67, 101, 110, 116, 101, 114, 65,
					99, 116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46,
					103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110,
					116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46,
					85, 115, 101, 114, 68, 101, 116, 97, 105, 108, 115, 65, 99,
					116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46,
					103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110,
					116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46,
					65, 99, 99, 111, 117, 110, 116, 66, 105, 110, 100, 105, 110,
					103, 65, 99, 116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46,
					103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110,
					116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46,
					67, 104, 97, 110, 103, 101, 80, 97, 115, 115, 119, 111, 114,
					100, 65, 99, 116, 105, 118, 105, 116, 121 },
			{ 99, 111, 109, 46, 115, 110, 111, 119, 102, 105, 115, 104, 46,
					103, 97, 110, 103, 97, 46, 117, 115, 101, 114, 99, 101, 110,
					116, 101, 114, 46, 97, 99, 116, 105, 118, 105, 116, 121, 46,
					67, 117, 115, 116, 111, 109, 101, 114, 83, 101, 114, 118,
					105, 99, 101, 65, 99, 116, 105, 118, 105, 116, 121 },

	};

	@Override
	public void onCreate() {
		super.onCreate();
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		 mHotspot = FloatingMenuManager.create(windowManager,getBaseContext());
	}

	@Override
	public void onDestroy() {
		// If release throws, the field keeps its binder because the reset comes after the call.
		if (mService != null) {
			try {
				mService.release();
				mService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (mService == null) {
			// Locks on the service instance; the second null check stops two threads that both
			// passed the first from each building a binder.
			synchronized (this) {
				if (mService == null) {
					mService = new SFServiceBinder(this);
				}
			}
		}
		return mService;
	}

	public boolean isSelf() {
		boolean isSelfForeground = false;
		// 获取ActivityManager
		if (mActivityManager == null) {
			mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		// 获得当前运行的task(任务)
		List<RunningTaskInfo> taskInfoList = mActivityManager.getRunningTasks(1);
		// A null or empty list leaves the result false.
		if (taskInfoList != null && (taskInfoList.size() > 0)) {
			String appPkgName = getBaseContext().getPackageName();
			if (appPkgName.equals(taskInfoList.get(0).topActivity.getPackageName())) {
				isSelfForeground = true;
			}
		}

		// Example: a top activity in this package whose class name is in the table gives false;
		// any other class in the package gives true.
		if (isSelfForeground) {
			for (int i = 0; i < USER_CENTER_ACTIVITY.length; i++) {
				if (taskInfoList.get(0).topActivity.getClassName().equals(
						new String(USER_CENTER_ACTIVITY[i]))) {
					isSelfForeground = false;
					break;
				}
			}
		}

		return isSelfForeground;
	}
}
