/*
 * Inflates a form with name and ID-number fields. Its button checks that both are filled, then
 * sends REAL_NAME with the session, name and ID number as length-prefixed strings. The reply is
 * read as a result int followed by the server's message, which is shown either way; only result 0
 * closes the dialog. A failed request shows the network-error string and leaves the form open for
 * another try.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yijie.pay.ParamWriter;
import com.belsanex.ganga.yijie.pay.PayCrypto;
import com.belsanex.ganga.yijie.pay.RequestSender;

/**
 * Sends a name and an ID number for the logged-in user and shows the server's answer; it closes
 * once the server takes them.
 */
public final class RealNameDialog extends Dialog {
	public RealNameDialog(Activity activity) {
		super(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), PayCrypto.getLayoutResource(getContext(), "belsanex_real_name"), null);
		setContentView(root);
		final EditText name = (EditText) root.findViewById(PayCrypto.getIdResource(getContext(), "real_name_input"));
		final EditText idNumber = (EditText) root.findViewById(PayCrypto.getIdResource(getContext(), "id_number_input"));
		root.findViewById(PayCrypto.getIdResource(getContext(), "btn_real_name")).setOnClickListener(v -> {
			// Empty fields are stopped here with a toast, so no request is sent for them.
			if (name.length() == 0 || idNumber.length() == 0) {
				toast(PayCrypto.getStringResource(getContext(), "sf_real_name_empty"));
				return;
			}
			ParamWriter writer = new ParamWriter();
			writer.writeString(UserInfo.getSessionId(), 2);
			writer.writeString(name.getText().toString(), 2);
			writer.writeString(idNumber.getText().toString(), 2);
			// The lambda is the request's ResultCallback; the response is read only when state is
			// true.
			new RequestSender().send(getContext(), writer, ApiCommand.REAL_NAME, ApiCommand.REAL_NAME_RESP, (state, response, msg) -> {
				if (!state) {
					toast(PayCrypto.getStringResource(getContext(), "sf_network_error"));
				} else if (response.reader.readInt() == 0) {
					toast(response.readString(2));
					dismiss();
				} else {
					toast(response.readString(2));
				}
			});
		});
	}

	private void toast(String text) {
		Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
