/*
 * Routes a payment to one provider chosen by the bit flags in the request's @TYPE entry. The union
 * pay types launch the UPPay activity with the request copied into intent extras. Alipay app goes
 * to PayCrypto; Yeepay, Alipay web and WeChat go to YijiePay. The WeChat plugin type first checks
 * that the plugin package is installed at a high enough version and then calls WechatPay. The
 * singleton keeps the current activity, the chosen type and the listener between calls, and init
 * must run first so that DeviceInfo and IUtils are set up. The static install-dialog fields are
 * shared with PluginInstallTask and InstallClickListener.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.drarelix.agnag.online.wx.api.WXPluginHelper;
import com.belsanex.ganga.activity.UPPay;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.PayType;
import com.belsanex.ganga.base.YijiePayListener;

import java.util.Map;

public final class OnlinePayManager {
	public Activity activity;
	private static OnlinePayManager self;
	public static AlertDialog.Builder installDialogBuilder = null;
	public static AlertDialog installDialog = null;	

	private int payType = 0;
	private YijiePayListener listener=null;
	
	public static synchronized OnlinePayManager getInstance() {		
		if(self == null) {
			self = new OnlinePayManager();
		}
		return self;
	}
	public final void init(Activity activity, int payTypes, String appId, String cpPayUrl,String cpReturnUrl) {
		this.activity = activity;
		DeviceInfo.init(activity);
		IUtils.init(activity, payTypes, appId, cpPayUrl,cpReturnUrl);
	}

	public final boolean pay(Activity activity, String name, YijiePayListener payListener, final Handler handler, Map params) {
		this.activity = activity;
		try {
			// @TYPE is read only when @CHARGE is present. Otherwise, or if the cast fails, the
			// type stays 0, no branch below matches and pay returns false.
			if ((params != null) && params.containsKey("@CHARGE")) {
				this.payType = 0;
				if (params.containsKey("@TYPE")){
					this.payType = ((Integer) params.get("@TYPE"));
				}
			}
			else this.payType = 0;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		this.listener = payListener;
		
		// Branches are tested in order, so a type with several bits set takes the first matching
		// route; e.g. a union pay bit together with the WeChat bit launches UPPay only.
		if(((this.payType & PayType.UPPAY_APP) != 0) || ((this.payType & PayType.UPPAY_JAR) != 0)) {
			Intent intent = buildIntent(name, params);
			if (intent == null) {
				return false;
			}
			this.activity.startActivity(intent);
		} else if((payType & PayType.APLIPAY_APP) != 0) {
			return PayCrypto.getInstance().pay(activity, params);
		} else if((payType & PayType.YEEPAY) != 0 || (payType & PayType.APLIPAY_WEB) != 0) {
			YijiePay.getInstance().pay(activity, payListener, params);
		} else if((payType & PayType.WECHAT) != 0) {
			YijiePay.getInstance().pay(activity, payListener, params);
		} else if ((payType & PayType.WECHAT_PLUGIN) != 0 ) {			
			boolean installed = false;
			int version = WXPluginHelper.getVersionCode(activity);
			// The plugin counts as usable only when its package resolves and WXPluginHelper
			// reports version 2 or higher. Otherwise the install dialog is posted to the UI thread
			// and pay returns false at once, without waiting for the user.
			if (isPluginInstalled("com.yj.cn.pg.ps") && (version >= 2)){
				Log.e("yijie" ,"already install pay_plugin.apk!!!");
				installed = true;
			} else {
				if ( version< 2) Log.e("yijie","version is low, please update!");
				Log.e("yijie", "install pay_plugin.apk!!!");
				activity.runOnUiThread(new PluginInstallTask(this));
			}
			if (installed) {				
				installed = WechatPay.getInstance().pay(activity, params);		
			}						
		    return installed;
		}

		return false;
	}

	private Intent buildIntent(String name, Map params) {
		Intent intent = new Intent(activity, UPPay.class);
		int charge = 0;
		String desc = "";
		String appUser = "";
		long userId = 0;
		String extra1 = "";
		String extra2 = "";
				
		try {
			if ((params != null) && params.containsKey("@CHARGE")) {
				charge = ((Integer) params.get("@CHARGE")).intValue();
				desc = (String) params.get("@DESC");
				appUser = (String) params.get("@APPUSER");
				userId = ((Long) params.get("@USERID")).longValue();
				extra1 = (String) params.get("@EXT1");
				extra2 = (String) params.get("@EXT2");
			} 
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
		
		intent.putExtra("id", name);
		intent.putExtra("@CHARGE", charge);
		intent.putExtra("@DESC", desc);
		intent.putExtra("@APPUSER", appUser);
		intent.putExtra("@TYPE", payType);
		intent.putExtra("@USERID", userId);
		intent.putExtra("@EXT1", extra1);
		intent.putExtra("@EXT2", extra2);
		
		return intent;
	}
	public final YijiePayListener getPayListener() {
		return listener;
	}
	
	/**
	 * A package counts as installed when the package manager resolves its application info.
	 * GET_UNINSTALLED_PACKAGES also matches packages that were removed but kept their data. A null
	 * or empty name gives false.
	 */
	private boolean isPluginInstalled(String packageName) {		
		boolean installed = false;
		
		if ((packageName != null) && !"".equals(packageName)) {
			try {
				activity.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
				installed = true;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}		
		return installed;	
	}	
	
}
