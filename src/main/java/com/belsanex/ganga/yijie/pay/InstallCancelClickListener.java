/*
 * Install dialog's cancel button: dismisses the dialog and clears OnlinePayManager's shared
 * reference; the task argument is not kept.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.DialogInterface;

final class InstallCancelClickListener implements DialogInterface.OnClickListener{
	InstallCancelClickListener(PluginInstallTask task) {
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OnlinePayManager.installDialog = null;
	};
}
