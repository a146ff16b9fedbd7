package com.belsanex.ganga.yijie.pay;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener{
	CancelClickListener2(PluginInstallTask task) {
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OnlinePayManager.installDialog = null;
	};
}
