/*
 * A dismiss listener with two modes, chosen by the constructor. For UnionPayActivity it finishes
 * the activity. For the web pay window it restores the game activity's orientation and calls
 * WebPayController.cleanup.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnDismissListener implements
        DialogInterface.OnDismissListener {
    private UnionPayActivity activity;
    private WebPayController controller;
    private Activity gameActivity;

    FinishOnDismissListener(UnionPayActivity activity) {
        this.activity = activity;
    }

    // The web pay window: the game's activity gets its orientation back and keeps running.
    FinishOnDismissListener(WebPayController controller, Activity gameActivity) {
        this.controller = controller;
        this.gameActivity = gameActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // controller is null only when this listener was built with the UnionPayActivity
        // constructor.
        if (controller == null) {
            this.activity.finish();
            return;
        }
        gameActivity.setRequestedOrientation(controller.originalOrientation);
        WebPayController.cleanup(controller);
    }
}
