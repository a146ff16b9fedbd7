/*
 * A dialog button handler that starts the UnionPay plugin installation from the stored
 * UnionPayActivity and then dismisses the dialog. That dismissal fires the dialog's dismiss
 * listener.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.DialogInterface;

import com.unionpay.UPPayAssistEx;

final class InstallPluginClickListener implements
        android.content.DialogInterface.OnClickListener {
    private UnionPayActivity activity;

    InstallPluginClickListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UPPayAssistEx.installUPPayPlugin(this.activity);
        dialog.dismiss();
    }
}
