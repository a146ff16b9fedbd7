/*
 * Static entry points for the game that forward user-center calls to the SFUserCenter singleton,
 * creating it on first use. init has to come before calls that rely on it, since it stores the
 * context, binds the service and creates the listener list.
 */
package com.belsanex.ganga.usercenter;

import android.app.Activity;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.yijie.user.YijieUserListener;

import java.util.Map;

/**
 * 
 * @description 用户中心接口
 * 
 */
public class YijieUserCenter {

	public static void init(Activity activity, String appid,
			String appkey) {
		// Run this before login and listener registration; it also binds the service that backs
		// the floating menu.
		SFUserCenter.instance().init(activity, appid, appkey);
	}

	public static void setYijieUserListener(Activity activity, YijieUserListener ul) {
		// The listener set here receives every code passed to report.
		SFUserCenter.instance().setYijieUserListener(activity, ul);
	}

	public static void login(Activity activity, Object extend) {
		SFUserCenter.instance().login(activity, extend);
	}

	public static void logout(Activity activity, Object extend) {
		SFUserCenter.instance().logout(activity, extend);
	}

	public static void enterUserPlatform(Activity activity) {
	}

	public static void showFloatView(Activity activity, int position) {
		SFUserCenter.instance().showFloatView(activity, position);
	}

	public static void hideFloatView(Activity activity) {
		SFUserCenter.instance().hideFloatView(activity);
	}

	public static void exit(Activity activity) {
	}

	public static void onPause(Activity activity) {
		// Hides the floating menu while the game is paused.
		SFUserCenter.instance().onPause(activity);
	}

	/**
	 * Shows the floating menu again only when IUtils reports a logged-in user.
	 */
	public static void onResume(Activity activity) {
		// The login check happens inside SFUserCenter.onResume.
		SFUserCenter.instance().onResume(activity);
	}

	public static void onStop(Activity activity) {
		SFUserCenter.instance().onStop(activity);
	}

	public static void onDestroy(Activity activity) {
		// Hides the menu and marks the float inactive in SdkConfig.
		SFUserCenter.instance().onDestroy(activity);
	}
	
	public static void submitLoginGameRole(Activity activity,
			Map roleInfo) {
	}

	/**
	 * sdk实名制实现接口
	 * 
	 * @param activity
	 */
	public static void realNameRegister(Activity activity) {
		SFUserCenter.instance().realNameRegister(activity);
	}

	/**
	 * 查询防沉迷接口
	 * 
	 * @param activity
	 */
	public static void antiAddictionQuery(Activity activity,
			SFExpandListener expandListener) {
		// expandListener may be null; it is handed unchanged to the dialog.
		SFUserCenter.instance().antiAddictionQuery(activity, expandListener);
	}

	/**
	 * 扩充接口
	 * 
	 * @param activity
	 * @param extend
	 */
	public static void extendFunction(Activity activity,
			Map extend) {
	}


	
	public static boolean isFloatOpen(){
		// Gives false until the floating-menu control has been set, or if the remote check throws.
		return SFUserCenter.instance().isFloatOpen();
	}
	public static void setSwitchAccountFlag(boolean b){
		SFUserCenter.instance().setSwitchAccountFlag(b);
	}
	public static void setSkinIndex(int skinIndex){
		SFUserCenter.instance().setSkinIndex(skinIndex);
	}
	public static void setShowBuoyFlag(boolean b){
		// This flag gates showFloatView: while it is false, the menu is not shown.
		SFUserCenter.instance().setShowBuoyFlag(b);
	}
	public static void addConsumerHotline(String hotline){
		SFUserCenter.instance().addConsumerHotline(hotline);
	}
	public static void addConsumerQQ(String qq){
		SFUserCenter.instance().addConsumerQQ(qq);
	}
	
}
