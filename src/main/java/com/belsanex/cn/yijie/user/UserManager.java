package com.belsanex.cn.yijie.user;

import android.app.Activity;

import java.util.Map;

/**
 * Contract for a user-center implementation: init, listener registration, login and logout, float
 * view control, role submission and activity lifecycle forwarding.
 */
public interface UserManager {

	/**
	 * Interface fields are implicitly public static final, so these three are fixed constants.
	 * Implementations cannot use them to hold per-instance login state or a listener.
	 */
	boolean mIsLogin = false;
	String mUserID = null;
	YijieUserListener mListener = null;

	/**
	 * 初始化
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void init(Activity activity, String appId, String appKey);

	/**
	 * 注册YijieUserListener
	 * 
	 * @param listener
	 *            用户状态回调接口
	 */
	void setYijieUserListener(Activity activity, YijieUserListener listener);

	/**
	 * 设置皮肤索引
	 */
	void setSkinIndex(int index);

	/**
	 * 设置是否显示浮标
	 * 
	 * @param flag
	 *            true为显示浮标，false为不显示浮标
	 */
	void setShowBuoyFlag(boolean flag);

	/**
	 * 设置账号切换标志
	 */
	void setSwitchAccountFlag(boolean flag);

	/**
	 * 用户登陆
	 * 
	 * @param activity
	 *            活动上下文
	 * @param params
	 *            参数
	 * 
	 */
	void login(Activity activity, Object params);

	/**
	 * 切换登录账号
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void swichAccount(Activity activity);

	/**
	 * 查询账号防沉迷信息
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void antiAddictionQuery(Activity activity);

	/**
	 * 用户注销
	 * 
	 * @param activity
	 *            活动上下文
	 * 
	 * @param params
	 *            参数
	 */
	void logout(Activity activity, Object params);

	/**
	 * 判断是否已登录
	 * 
	 * @param activity
	 *            活动上下文
	 * @return 是否已经登录
	 */
	boolean isLogined(Activity activity);

	/**
	 * 退出游戏
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void exit(Activity activity);

	/**
	 * 显示悬浮窗口
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void showFloatView(Activity activity, int position);

	/**
	 * 隐藏悬浮窗
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void hideFloatView(Activity activity);

	/**
	 * 提交登录游戏的角色信息
	 * 
	 * @param activity
	 *            活动上下文
	 * @param params
	 *            角色信息
	 */
	void submitLoginGameRole(Activity activity, Map params);

	/**
	 * 进入用户中心界面
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void enterUserPlatform(Activity activity);

	/**
	 * 实名登记
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void realNameRegister(Activity activity);

	/**
	 * 获取用户ID
	 * 
	 * @param activity
	 * 
	 * @return String 用户ID
	 */
	String getUserId(Activity activity);

	/**
	 * 获取浮动窗口是不是打开的
	 * 
	 * @return 浮动窗口是不是打开的
	 */
	boolean isFloatOpen();

	/**
	 * 扩展功能
	 */
	void extendFunction(Activity activity, Map params);

	/**
	 * 设置客服电话
	 * 
	 * @param host
	 */
	void addConsumerHotline(String hotline);

	/**
	 * 设置客服QQ
	 * 
	 * @param num
	 */
	void addConsumerQQ(String num);

	/**
	 * activity生命周期-onResume
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void onResume(Activity activity);

	/**
	 * activity生命周期-onPause
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void onPause(Activity activity);

	/**
	 * activity生命周期-onStop
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void onStop(Activity activity);

	/**
	 * activity生命周期-onDestroy
	 * 
	 * @param activity
	 *            活动上下文
	 */
	void onDestroy(Activity activity);
}
