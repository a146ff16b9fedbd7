/*
 * Runs on the UI thread to ask whether to install the WeChat pay plugin. The dialog builder is
 * created once and kept in OnlinePayManager's static field, so its confirm and cancel listeners
 * stay bound to the first task. A dialog still showing is dismissed before a new one is shown and
 * stored for InstallClickListener to clear.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.AlertDialog;
import android.util.Log;

final class PluginInstallTask implements Runnable{
	OnlinePayManager payManager;
	PluginInstallTask(OnlinePayManager theManager) {
		payManager = theManager;
	}
	@Override
	public void run() {
		Log.e("yijie", "install run");
		if (OnlinePayManager.installDialogBuilder == null) {
			OnlinePayManager.installDialogBuilder = new AlertDialog.Builder(payManager.activity)
			.setMessage("是否安装微信安全支付插件？")
			.setPositiveButton("确定", new InstallClickListener(this))
			.setNegativeButton("取消", new InstallCancelClickListener(this))
			.setCancelable(false);	    	
		}
		
		if (OnlinePayManager.installDialog != null) { 
			if (OnlinePayManager.installDialog.isShowing()) {
				OnlinePayManager.installDialog.dismiss();
				OnlinePayManager.installDialog = null;
			}
		}
		
		OnlinePayManager.installDialog = OnlinePayManager.installDialogBuilder.show();		
	};
}
