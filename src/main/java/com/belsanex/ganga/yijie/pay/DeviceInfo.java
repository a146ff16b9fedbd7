/*
 * Holds process-wide device and app values in static fields that init fills from a Context. The
 * getters only return those fields. Until init runs, they return the field defaults: "" for the
 * app id and package name, 0 for the version code and a single space for the model. The version
 * code comes from a static method looked up by reflection, and it falls back to 0 whenever that
 * lookup or call fails.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belsanex.ganga.base.IUtils;

import java.lang.reflect.Method;

public final class DeviceInfo {
	
	private static byte[] classNameBytes = new byte[]{};
	
	private static byte[] methodNameBytes = new byte[]{};
	
	private static Context context;
	private static String appId = "";
	private static String packageName = "";
	private static long versionCode = 0;
	private static String model = " ";

	/**
	 * Must run before any getter is used. It needs the telephony service, because the
	 * TelephonyManager is used without a null check.
	 */
	public static void init(Context ctx) {
		
		context = ctx;
		appId = IUtils.getAppId(context);

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		@SuppressWarnings("unused")
		String imsi = (tm.getSubscriberId() != null) ? tm
				.getSubscriberId() : "";

		// 获取手机的唯一设备ID
		@SuppressWarnings("unused")
		String deviceId = (tm.getDeviceId() != null) ? tm
				.getDeviceId() : "";

		@SuppressWarnings("unused")
		String ipAddress = "", macAddress = "";
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service or connection info just leaves the address strings empty.
		WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
		if (wi != null) {
			macAddress = wi.getMacAddress();
			ipAddress = Integer.toString(wi.getIpAddress());
		}

		packageName = context.getPackageName();
		model = Build.MODEL;		
		versionCode = readVersionCode(context);
	}

	public static String getAppId() {
		return appId;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static long getVersionCode() {
		return versionCode;
	}

	public static String getModel() {
		return model;
	}

	// calls a static method looked up by reflection; 0 if that fails
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static long readVersionCode(Context context) {
		Class clazz = null;
		try {
			clazz = Class.forName(new String(classNameBytes));
		} catch (Throwable ex) {
			return 0;
		}

		try {
			Method method = clazz.getMethod(new String(methodNameBytes), Context.class);
			// If the invoked method returns null, unboxing it on return throws, and the catch
			// below turns that into 0.
			Long ret = (Long) method.invoke(null, context);
			return ret;
		} catch (Throwable ex) {
		}

		return 0;
	}
}
