/*
 * Shows a login form with its account field filled with the given account, and a list of past
 * accounts where tapping a row puts that account in the field. The login button checks the input
 * with IUtils.checkInputValid, treating a name that contains '@' as an email, and shows any error
 * as a toast; valid input goes to LoginCallback. The forgotten-password link closes this dialog
 * and opens FindPasswordDialog with the account as typed.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.usercenter.SFUserCenter;
import com.belsanex.ganga.yijie.pay.PayCrypto;

/**
 * Login by account and password, with the accounts that logged in here before; closing it reports 5.
 */
public final class AccountLoginDialog extends Dialog {
	private final String account;
	private EditText accountInput;
	private EditText passwordInput;

	public AccountLoginDialog(Context ctx, String account) {
		super(ctx);
		this.account = account;
		// A tap outside does nothing, so the cancel listener runs only on an explicit cancel such
		// as the back key.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(d -> SFUserCenter.instance().report(5, ""));
	}

	private int id(String name) {
		return PayCrypto.getIdResource(getContext(), name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = View.inflate(getContext(), PayCrypto.getLayoutResource(getContext(), "belsanex_account_login"), null);
		setContentView(root);
		accountInput = (EditText) root.findViewById(id("account_input"));
		passwordInput = (EditText) root.findViewById(id("password_input"));
		accountInput.setText(account);
		ListView history = (ListView) root.findViewById(id("history_list"));
		history.setAdapter(new HistoryAccountAdapter(getContext(), AccountHistory.list(getContext())));
		history.setOnItemClickListener((list, row, position, rowId) -> accountInput.setText((String) list.getItemAtPosition(position)));
		root.findViewById(id("btn_login")).setOnClickListener(v -> login());
		root.findViewById(id("forget_password")).setOnClickListener(v -> {
			dismiss();
			new FindPasswordDialog(getContext(), accountInput.getText().toString()).show();
		});
	}

	private void login() {
		String name = accountInput.getText().toString();
		String password = passwordInput.getText().toString();
		// A null result means the input is valid; anything else is the message to show.
		String error = IUtils.checkInputValid(getContext(), name, password, name.contains("@"));
		if (error != null) {
			Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
		} else {
			// The server gets the MD5 of the password, and the empty session marks this as an
			// account login rather than a session login.
			LoginCallback.send(this, name, IUtils.MD5(password), "");
		}
	}
}
