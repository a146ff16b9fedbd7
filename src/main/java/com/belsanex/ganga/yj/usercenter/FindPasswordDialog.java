/*
 * Shows the password recovery screen and holds the state shared by the phone verification flow.
 * The verify button checks the bind state; BindStateCallback fills phone and may call
 * requestPhoneCode, whose reply stores code and smsChannel before an SMS is sent. A successful
 * send posts 16, and the handler then schedules checkPhoneVerify on the YJLooper thread. Polling
 * repeats through PhoneVerifyCallback until a final result sets verifyEnded, and every outcome
 * returns through postMessage to FindPasswordHandler.
 */
package com.belsanex.ganga.yj.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.YJLooper;
import com.belsanex.ganga.yijie.pay.ParamWriter;
import com.belsanex.ganga.yijie.pay.PayCrypto;
import com.belsanex.ganga.yijie.pay.RequestSender;

/**
 * 找回密码
 */
public final class FindPasswordDialog
		extends
			Dialog
{
	/**
	 * 用户输入的邮箱(注册邮箱or注册手机号)
	 */
	EditText emailInput;

	/**
	 * 用户输入的邮箱有效性检查提示
	 */
	TextView invalidUsername;

	/**
	 * 删除输入的邮箱按钮
	 */
	ImageView clearEmail;

	/**
	 * 登陆账号从登陆页面取到的,也可能是手动填写的邮箱/id
	 */
	String account = "";

	/**
	 * 服务器返回的验证码
	 */
	String code = "";
	/**
	 * phone is filled by BindStateCallback before requestPhoneCode sends it, and smsChannel by
	 * PhoneVerifyResponseCallback as the SMS target. Both are copied into the fail dialog's
	 * settings.
	 */
	String smsChannel = "";
	String phone = "";

	/**
	 * 手机验证流程已结束的标记,为true时不再检查验证结果
	 */
	boolean verifyEnded = false;

	/**
	 * 记录验证失败Dialog cancel的状态
	 */
	boolean cancelled = false;

	Context context;

	/**
	 * account is cast to String and must not be null, because onCreate calls account.equals("").
	 * The shared YJLooper is started here so later polls have a thread to run on.
	 */
	public FindPasswordDialog(Context ctx, Object account)
	{
		super(ctx, ResUtil.getStyle
				(ctx, "sf_dialog_style"));

		// 用户体验上设为不关闭的dialog
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = ctx;
		this.account = (String) account;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		if (!YJLooper.instance().isRunning())
		{
			YJLooper.instance().prepare(null);
		}
		// One listener serves every send on the second card or in single-card mode, posting 16 or
		// 15 back to this dialog.
		smsListener = new PhoneVerifySmsCallback(this, context);
	}

	private int getResourceId(String name)
	{
		return PayCrypto.getIdResource
				(getContext(), name);
	}

	/** 当前的循环次数 */
	static int retryCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate
				(PayCrypto.getLayoutResource
						(getContext(), "belsanex_find_password"), null);
		rootView.findViewById(getResourceId("btn_back"))
				.setOnClickListener
						(new BackClickListener(this));

		rootView.findViewById(getResourceId("btn_identity_verify"))
				.setOnClickListener
						(new IdentityVerifyClickListener(this));
		TextView btn_other_ways = (TextView) rootView
				.findViewById(getResourceId("other_ways"));
		String prompt_text = PayCrypto.getStringResource
				(getContext(), "sf_find_password_by_others_prompt");
		SpannableStringBuilder style = new SpannableStringBuilder(prompt_text);
		ClickableSpan clickableSpan = new OtherWaysSpan(this);
		String other = PayCrypto.getStringResource(context, "sf_other_mode");
		SpannableString otherWaysLink = new SpannableString(other);
		// Only the appended sf_other_mode text carries OtherWaysSpan, so just that part of the
		// prompt is clickable.
		otherWaysLink.setSpan(clickableSpan, 0, other.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.append(otherWaysLink);
		btn_other_ways.setText(style);

		/** 这句不加点击事件无效，不同于存在部分点击事件 */
		btn_other_ways.setMovementMethod(LinkMovementMethod.getInstance());
		setContentView(rootView);
		invalidUsername = (TextView) rootView
				.findViewById(getResourceId("invalid_username"));
		clearEmail = (ImageView) rootView
				.findViewById(getResourceId("clear_email"));
		clearEmail.setOnClickListener
				(new ClearEmailClickListener(this));
		emailInput = (EditText) rootView.findViewById(getResourceId("email_input"));
		emailInput.setFocusableInTouchMode(true);
		// A non-empty account is prefilled. The watcher is added afterwards, so this first text
		// does not toggle the clear icon.
		if (!account.equals(""))
		{
			emailInput.setText(account);
		}
		emailInput.addTextChangedListener
				(new EmailTextWatcher(this));
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * dialog, so posts from the YJLooper thread run there.
	 */
	private Handler handler = new FindPasswordHandler(this);

	/**
	 * Returns an error text for a toast, or null when the input may be sent. Null or empty input
	 * gives sf_account_input_empty, and input shorter than IUtils.MIN_USER_NAME_LENGTH gives
	 * sf_invalid_username.
	 */
	public String validateAccount(String input)
	{
		if (input == null || input != null && input.isEmpty())
		{
			return PayCrypto.getStringResource(context, "sf_account_input_empty");
		}
		else if (input.length() < IUtils.MIN_USER_NAME_LENGTH)
		{
			return PayCrypto.getStringResource(context, "sf_invalid_username");

		}
		return null;
	}

	/**
	 * 请求验证码
	 */
	final synchronized void requestPhoneCode()
	{
		// Sends phone, so it must be set first. In this flow BindStateCallback stores phone before
		// calling this.
		ParamWriter params = new ParamWriter();
		params.writeString(phone, 2);
		new RequestSender().send
				(context, true, params, ApiCommand.PHONE_VERIFY, ApiCommand.PHONE_VERIFY_RESP, new
						PhoneVerifyResponseCallback(this));
	}

	/**
	 * 检查验证结果
	 */
	public synchronized void checkPhoneVerify(String codes)
	{
		UserLog.log
				("checkPhoneVerifyResult");
		DeviceHelper
				.trace("checkPhoneVerifyResult");
		// Once a final result sets verifyEnded, queued polls return without sending.
		// PhoneVerifyDismissListener clears the flag for a new round.
		if (verifyEnded == false)
		{
			// Polls with retryCount 0 to 12 send requests, 13 in all at about 3000 ms apart. At 13
			// the looper is stopped and error type 12 is posted.
			if (retryCount > 12)
			{
				retryCount = 0;
				YJLooper.instance().quit();
				postMessage(4, Integer.valueOf(12));
			}
			else
			{
				// The polls come on YJLooper's thread; the request and its waiting dialog go on the main one.
				final ParamWriter params = new ParamWriter();
				params.writeString(codes, 2);
				IUtils.getMainHandler().post(() -> new RequestSender().send
						(context, true, params, ApiCommand.CHECK_VERIFY, ApiCommand.CHECK_VERIFY_RESP, new
								PhoneVerifyCallback(this)));
			}
		}
	}

	/**
	 * 用户已验证成功,显示重设密码Dialog
	 */
	protected void showResetPasswordDialog()
	{
		// code is the value last stored by PhoneVerifyCallback, and the reset request sends it
		// back.
		ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(getContext(), code, account);
		resetPasswordDialog.show();
	}

	/**
	 * 发消息到handler
	 */
	final void postMessage(int what, Object obj)
	{
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage
				(msg);
	}

	/** 用来接收短信发送结果 */

	SmsSendListener smsListener;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back, when not a key repeat, closes recovery and reopens login with the original
		// account. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			dismiss();
			new AccountLoginDialog
					(getContext(), account).show();
			return true;
		}
		else
		{
			return super.onKeyDown
					(keyCode, event);
		}
	}
}
