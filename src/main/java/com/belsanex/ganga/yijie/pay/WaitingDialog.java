/*
 * Progress dialog that, once shown, replaces its content with the belsanex_auto_login layout. It
 * puts the message into the user_account text view and hides the change_accout button. Layout and
 * view ids are looked up by name through PayCrypto each time show runs.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class WaitingDialog extends ProgressDialog {
    private String message;

    public WaitingDialog(Context context, String message) {
        super(context);
        this.message = message;

    }

    @Override
    public final void show() {
        super.show();

        View contentView = View.inflate(getContext(), PayCrypto.getLayoutResource(getContext(), "belsanex_auto_login"), null);
        setContentView(contentView);
        
        TextView userAccountView = (TextView) contentView.findViewById(getIdRes("user_account"));
        userAccountView.setText(message);

        Button buttonChangeAccount = (Button) contentView.findViewById(getIdRes("change_accout"));
        buttonChangeAccount.setVisibility(View.GONE);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, e.g. to another activity or dialog on top, closes this dialog instead of
        // leaving it behind.
        if (!hasFocus) {
            dismiss();
        }
    }

    private int getIdRes(String resName) {
        return PayCrypto.getIdResource(getContext(), resName); 
    }

}
