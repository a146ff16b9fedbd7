/*
 * A dialog button handler that only dismisses the dialog; the activity argument is not kept, and
 * the dismissal then fires the dialog's dismiss listener.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.DialogInterface;

final class CancelClickListener implements
        android.content.DialogInterface.OnClickListener {
    CancelClickListener(UnionPayActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
