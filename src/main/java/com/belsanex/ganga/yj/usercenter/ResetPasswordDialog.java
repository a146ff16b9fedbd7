/*
 * Shows the new-password form reached after phone verification and sends the reset request.
 * resetPassword sends the verification code with IUtils.MD5 of the password. ResetPasswordCallback
 * reports back through sendMessage to ResetPasswordHandler on the dialog's thread, and success
 * reopens login with loginName.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.yijie.pay.ParamWriter;
import com.belsanex.ganga.yijie.pay.PayCrypto;
import com.belsanex.ganga.yijie.pay.RequestSender;

public final class ResetPasswordDialog extends Dialog
{

	/** 输入新密码 */
	EditText newPasswordInput;

	/** 无效密码提示 */
	TextView invalidPasswd;

	/** 清除密码 */
	ImageView clearPassword;

	/** 手机验证得到的验证码 */
	String code = "";

	/** 登录名 */
	String loginName = "";

	/** 消息监听 */
	Handler handler = new ResetPasswordHandler(this);

	/**
	 * code is the code from FindPasswordDialog.code. loginName is the login account used to reopen
	 * login after success.
	 */
	public ResetPasswordDialog
			(Context ctx, String code, String loginName)
	{
		super
				(ctx, ResUtil.getStyle
						(ctx, "sf_dialog_style"));
		this.code = code;
		this.loginName = loginName;
		// 用户体验上设为不关闭的dialog
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		// requestFeature must come before content is set, and onCreate sets the content later.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int getResourceId(String name)
	{
		return PayCrypto.getIdResource(getContext(), name);
	}

	/** 发消息到handler */
	static void sendMessage(ResetPasswordDialog dialog, int what)
	{
		// ResetPasswordHandler reads what as 1 for success, 2 for failure and 3 for a network
		// error. The message carries no object.
		Message msg = new Message();
		msg.what = what;
		dialog.handler.sendMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate
				(PayCrypto.getLayoutResource
						(getContext(), "belsanex_phone_reset_pwd"), null);
		setContentView(contentView);
		invalidPasswd = (TextView) contentView
				.findViewById(getResourceId("invalid_passwd"));
		clearPassword = (ImageView) contentView
				.findViewById(getResourceId("clear_new_password"));
		// The clear icon's listener reaches newPasswordInput only when clicked, by which time the
		// input has been assigned.
		clearPassword.setOnClickListener
				(new ClearPasswordClickListener(this));
		newPasswordInput = (EditText) contentView.findViewById(getResourceId("new_password_input"));
		newPasswordInput.addTextChangedListener
				(new PasswordTextWatcher(this));
		contentView.findViewById(getResourceId("btn_reset_pwd"))
				.setOnClickListener
						(new ResetPasswordClickListener(this));
	}

	/** 用验证码和新密码请求重置密码 */
	static void resetPassword(ResetPasswordDialog dialog, String password)
	{
		ParamWriter params = new ParamWriter();
		// Parameters go in order: the code first, then IUtils.MD5 of the password. The plain
		// password goes only to ResetPasswordCallback.
		params.writeString(dialog.code, 2);
		params.writeString(IUtils.MD5(password), 2);
		new RequestSender().send
				(dialog.getContext(), params, ApiCommand.RESET_PASSWORD, ApiCommand.RESET_PASSWORD_RESP,
						new ResetPasswordCallback(dialog, password));
	}

	@Override
	public void onBackPressed()
	{
		// The dialog is not cancelable, so super.onBackPressed does not close it; dismiss does.
		super.onBackPressed();
		dismiss();
	}
}
