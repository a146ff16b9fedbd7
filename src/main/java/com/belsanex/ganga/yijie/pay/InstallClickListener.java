/*
 * Handles the confirm button of the plugin-install dialog. It starts the plugin install from the
 * pay manager's activity, then dismisses the dialog.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.DialogInterface;
import android.util.Log;

import com.drarelix.agnag.online.wx.api.WXPluginHelper;

final class InstallClickListener implements DialogInterface.OnClickListener{
	private PluginInstallTask task;

	InstallClickListener(PluginInstallTask theTask) {
		task = theTask;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.e("yijie", "installPlugin");
		WXPluginHelper.installPlugin(task.payManager.activity);
		dialog.dismiss();
		// Clearing the shared reference stops PluginInstallTask from dismissing this
		// already-closed dialog on its next run.
		OnlinePayManager.installDialog = null;
	};
}
