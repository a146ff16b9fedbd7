/*
 * Singleton that carries out the user-center SDK: account dialogs, the floating menu, and delivery
 * of login results. init must run first, since it stores the application context, binds SFService,
 * creates the listener list and sets the login type from the channel ID. Lifecycle calls drive the
 * floating menu through mSFService, which each use checks for null, and report passes result codes
 * to the game listener and to registered UserStateChangeListeners.
 */
package com.belsanex.ganga.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.yijie.user.UserManager;
import com.belsanex.cn.yijie.user.YijieUserListener;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.usercenter.activity.CustomerServiceActivity;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijie.pay.DeviceInfo;
import com.belsanex.ganga.yj.usercenter.AccountLoginDialog;
import com.belsanex.ganga.yj.usercenter.ActivityHelper;
import com.belsanex.ganga.yj.usercenter.AntiAddictionDialog;
import com.belsanex.ganga.yj.usercenter.FloatMenuControl;
import com.belsanex.ganga.yj.usercenter.LogoutDialog;
import com.belsanex.ganga.yj.usercenter.QuickLoginDialog;
import com.belsanex.ganga.yj.usercenter.RealNameDialog;
import com.belsanex.ganga.yj.usercenter.SdkConfig;
import com.belsanex.ganga.yj.usercenter.SFServiceConnection;
import com.belsanex.ganga.yj.usercenter.UserLog;
import com.belsanex.ganga.yj.usercenter.UserStateChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description 用户中心SDK逻辑的实现(最高类)
 * 
 */
public class SFUserCenter implements UserManager {
	public static String USER_ID = "userid";
	public static String USER_NAME = "username";
	public static String SESSION_ID = "sessionid";
	public static String EXTEND = "extend";
	private static SFUserCenter instance = null;

	/**
	 * Null before init and after gameOver; the methods that use it check for that or assume init
	 * ran.
	 */
	private Context mApplictionContext;
	// 用来存储存储用户变化监听
	private List mUserStateChangeListeners;

	// 用来存储登录监听
	private YijieUserListener mYijieUserListener;
	/**
	 * Floating-menu control; while it is null, the methods here log or skip instead of calling it.
	 */
	public FloatMenuControl mSFService;


	/**
	 * Created with the instance, so bindService and unbindService in gameOver use the same
	 * connection object.
	 */
	private ServiceConnection mSFServiceConnection = new SFServiceConnection(
			this);

	private SFUserCenter() {
	}

	public static synchronized SFUserCenter instance() {
		if (instance == null) {
			instance = new SFUserCenter();
		}
		return instance;
	}

	private void bindSFService() {
		Intent intent = new Intent(mApplictionContext, SFService.class);
		mApplictionContext.bindService(intent, mSFServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	public void addUserStateChangeListner(UserStateChangeListener ucl) {
		// The list exists only after init; calling this earlier throws NullPointerException.
		mUserStateChangeListeners.add(ucl);
	}

	public void removeUserStateChangeListener(UserStateChangeListener ucl) {
		mUserStateChangeListeners.remove(ucl);
	}

	public void viewUserInfo(Context context) {
		Intent intent = new Intent(context, UserCenterActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as the application context,
		// start the screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void userService(Context context) {
		Intent intent = new Intent(context, CustomerServiceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void gameOver() {
		// The guard makes a second call a no-op, because the context is cleared at the end.
		if (mApplictionContext != null) {
			Intent intent = new Intent(mApplictionContext, SFService.class);
			mApplictionContext.stopService(intent);
			mApplictionContext.unbindService(mSFServiceConnection);
			mApplictionContext = null;
			mSFService = null;
		}
	}

	/**
	 * Channel ID constants stored as bytes; init turns each into a String and compares it with the
	 * app's channel ID.
	 */
	private static final byte[] LieBaoCustomChannelID = { //
	123, 67, 49, 56, 55, 48, 56, 69, 52, 45, 48, 70, 67, 51, 50, 70, 53, 52,
			125 };

	private static final byte[] MiGuCustomChannelID = { //
	123, 49, 67, 51, 54, 51, 55, 50, 50, 45, 70, 69, 67, 57, 48, 48, 50, 50,
			125 };

	private static final byte[] HaoshijieCustomChannelID = { //
	123, 54, 52, 65, 48, 49, 53, 56, 66, 45, 67, 68, 48, 56, 50, 67, 57, 56,
			125 };

	private static final byte[] FeixiangtianCustomChannelID = { //
	123, 54, 68, 48, 68, 55, 49, 53, 51, 45, 69, 68, 49, 65, 56, 65, 49, 70,
			125 };

	private static final byte[] LaoyuegouCustomChannelID = { //
	123, 51, 53, 65, 54, 52, 54, 50, 70, 45, 54, 67, 57, 53, 55, 51, 53, 49,
			125 };

	@Override
	public void init(Activity activity, String appid, String appkey) {
		// The application context is kept rather than the Activity, so the service binding is not
		// tied to one screen.
		mApplictionContext = activity.getApplicationContext();
		bindSFService();
		// Created here, so listener registration and report depend on init having run.
		mUserStateChangeListeners = new ArrayList();
		DeviceInfo.init(activity);
		SdkConfig.init(activity, appid, appkey);
		ActivityHelper.setup(activity);
		UserLog.log("channelId = "+IUtils.getChannelId(activity));
		
		// Each check reads the channel ID again; a match sets login type 1 to 5 in the order
		// listed, and an ID matching none leaves the login type as it was.
		if (IUtils.getChannelId(activity).equals(
				new String(LieBaoCustomChannelID)))
			UserInfo.setLoginType(1);
		if (IUtils.getChannelId(activity).equals(
				new String(MiGuCustomChannelID)))
			UserInfo.setLoginType(2);
		if (IUtils.getChannelId(activity).equals(
				new String(HaoshijieCustomChannelID)))
			UserInfo.setLoginType(3);
		if (IUtils.getChannelId(activity).equals(
				new String(FeixiangtianCustomChannelID)))
			UserInfo.setLoginType(4);
		if (IUtils.getChannelId(activity).equals(
				new String(LaoyuegouCustomChannelID)))
			UserInfo.setLoginType(5);
	}

	@Override
	public void setYijieUserListener(Activity activity, YijieUserListener yl) {
		mYijieUserListener = yl;

	}

	@Override
	public void login(Activity activity, Object extend) {
		// Refreshes the helper with the current Activity before a dialog is shown.
		ActivityHelper.setup(activity);
		String session = UserInfo.getSessionId();
		UserLog.log("login #session="+session);
		// Example: a null or "" session opens the account login dialog with an empty string
		// argument; any other saved session goes to the quick login dialog.
		if ((session == null) || (session.equals(""))) {
			new AccountLoginDialog(activity,"").show();
		} else {
			 new QuickLoginDialog(activity).show();
		}
	}

	@Override
	public void logout(Activity activity, Object extend) {
		new LogoutDialog(activity);
	}

	@Override
	public void enterUserPlatform(Activity activity) {
	}

	@Override
	public void showFloatView(Activity activity, int position) {
		// Without braces, the else pairs with the inner if, so a cleared buoy flag skips the call
		// silently while a set flag with no service logs instead.
		if (IUtils.getShowBuoyFlag())
			if (mSFService != null) {
				try {
					mSFService.show();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				UserLog.log("show floating view before initialization completed.");
			}
	}

	@Override
	public void hideFloatView(Activity activity) {
		if(mSFService != null){
			try {
				mSFService.hide();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}else{
			Log.i("yijieuser", "dismiss floating menu before initialization completed.");
		}
	}

	@Override
	public void exit(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {
		// Pausing always hides the menu; onResume shows it again only for a logged-in user.
		hideFloatView(activity);
	}

	@Override
	public void onResume(Activity activity) {
		if ( isLogined(activity) ) {
			showFloatView(activity, 0);
		}
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		hideFloatView(activity);
		// Marks the float inactive in SdkConfig after hiding it.
		SdkConfig.setFloatActive(false);
	}

	@Override
	public void realNameRegister(Activity activity) {
		new RealNameDialog(activity).show();
	}

	@Override
	public void antiAddictionQuery(Activity activity) {
		// No expand listener is passed on this path.
		antiAddictionQuery(activity, null);
	}

	public void antiAddictionQuery(Activity activity, SFExpandListener eListener) {
		new AntiAddictionDialog(activity, eListener);
	}

	public YijieUserListener getListener() {
		return mYijieUserListener;
	}

	/**
	 * Hands a login result (2 login, 5 cancelled, 6 failed, 7 logout) to the game's listener; the
	 * UserStateChangeListeners hear of 2 and 7.
	 */
	public void report(int code, String result) {
		// The game listener gets every code; state listeners only 2 and 7, and only after init has
		// created their list.
		if (mYijieUserListener != null)
			mYijieUserListener.onCallBack(code, result);
		if ((code == 2 || code == 7) && mUserStateChangeListeners != null)
			for (Object l : mUserStateChangeListeners)
				((UserStateChangeListener) l).onUserStateChanged(code, result);
	}

	@Override
	public void extendFunction(Activity activity, Map extend) {
		
	}

	
	@Override
	public void submitLoginGameRole(Activity activity, Map gameRole) {
		
	}

	@Override
	public boolean isFloatOpen() {
		boolean b = false;
		// Returns false when the control is not set or the remote call throws.
		if(mSFService != null)
			try {
				b = mSFService.isShowing();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else{
			UserLog.log("isFloatOpen get float status before initialization completed.");
		}
		return b;
	}

	@Override
	public void setSwitchAccountFlag(boolean b) {
		IUtils.setSwitchAccountFlag(b);
	}

	@Override
	public void swichAccount(Activity activity) {
		
	}

	@Override
	public void setSkinIndex(int skinIndex) {
		IUtils.setSkinIndex(skinIndex);
	}

	@Override
	public void addConsumerHotline(String hotline) {
		SdkConfig.setConsumerHotline(hotline);
	}

	@Override
	public void addConsumerQQ(String qq) {
		SdkConfig.setConsumerQQ(qq);
	}

	@Override
	public void setShowBuoyFlag(boolean b) {
		IUtils.setShowBuoyFlag(b);
	}

	@Override
	public String getUserId(Activity activity) {
		return null;
	}

	@Override
	public boolean isLogined(Activity activity) {
		// Login state is read from IUtils, not from this instance.
		return IUtils.getLoginFlag();
	}

}
