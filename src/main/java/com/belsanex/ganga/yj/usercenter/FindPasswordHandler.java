/*
 * Runs the recovery flow's UI steps on the dialog's thread, chosen by msg.what. 0 opens the reset
 * dialog, 1 to 3 show toasts, 4 and 13 to 15 open PhoneVerifyFailDialog, and 16 starts polling.
 * The fail dialog's cancel and dismiss listeners decide whether polling resumes.
 */
package com.belsanex.ganga.yj.usercenter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belsanex.ganga.base.YJLooper;
import com.belsanex.ganga.yijie.pay.PayCrypto;

import org.json.JSONException;
import org.json.JSONObject;

final class FindPasswordHandler extends Handler
{

	/**
	 * 持有该实例的 Dialog引用，用以调用Dialog里面的函数
	 */
	FindPasswordDialog dialog;

	FindPasswordHandler(FindPasswordDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Every message ends the current wait, so the progress closes even for codes the switch
		// ignores.
		SdkConfig.dismissProgress();
		switch (msg.what)
		{
			// -----------获取验证码失败 dialog 重新弹出
			case 1:
			{
				Toast.makeText
						(dialog.context, PayCrypto.getStringResource
								(dialog.context, "sf_get_code_fail"), Toast.LENGTH_LONG)
						.show();
				// The recovery dialog may already be dismissed, so a fresh one is shown with
				// whatever its email input holds.
				FindPasswordDialog newDialog = new FindPasswordDialog
						(this.dialog.getContext(), this.dialog.emailInput.getText().toString());
				newDialog.show();
				break;
			}
			// Network errors from any request in the flow only show a toast, so the user can try
			// again.
			case 2:
			{
				Toast.makeText
						(dialog.context, PayCrypto.getStringResource
								(dialog.context, "sf_network_error"), Toast.LENGTH_LONG)
						.show();
				break;
			}
			// -----------找回密码检查绑定状态错误
			case 3:
			{
				Toast.makeText
						(dialog.context, PayCrypto.getStringResource
								(dialog.context, "sf_account_verify_error"), Toast.LENGTH_LONG)
						.show();
				break;
			}
			// ---------------找回密码检查手机号错误
			case 4:
			{
				// obj is an Integer error type: 12 from the retry limit in checkPhoneVerify, and
				// 11 and 10 from results 3 and 4 in PhoneVerifyCallback.
				int error_type = (Integer) msg.obj;
				UserLog.log
						("CHECK_FIND_PASSWD_ERROR = " + error_type);
				// The settings go to the fail dialog as a JSON string: a title resource and a
				// type, plus smschannel, code and phone for every type except 12.
				JSONObject conf = new JSONObject();
				try
				{
					if (error_type == 10)
					{
						conf.put
								("title", PayCrypto.getStringResource(dialog.context, "sf_code_timeout"));
						conf.put
								("type", 3);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					}
					else if (error_type == 12)
					{
						conf.put
								("title", PayCrypto.getStringResource(dialog.context, "sf_get_phonenum_fail"));
						conf.put
								("type", 2);
					}
					else if (error_type == 13)
					{
						conf.put
								("title", PayCrypto.getStringResource(dialog.context, "sf_no_sim_error"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					}
					else if (error_type == 11)
					{
						conf.put
								("title", PayCrypto.getStringResource
										(dialog.context, "sf_no_bound_phone"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					}
					else if (error_type == 14)
					{
						conf.put
								("title", PayCrypto.getStringResource
										(dialog.context, "sf_sim_invalid"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					}
					else if (error_type == 15)
					{
						conf.put
								("title", PayCrypto.getStringResource
										(dialog.context, "sf_sim_send_fail"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					}
				}
				catch (JSONException e)
				{
					// A JSON failure is only printed, and the dialog is still shown with whatever
					// keys were put before it.
					e.printStackTrace();
				}
				PhoneVerifyFailDialog failDialog = new PhoneVerifyFailDialog
						(dialog.context, conf.toString());
				// Cancel marks the recovery dialog as cancelled. Dismiss then either only resets
				// the counters or restarts polling, depending on that flag.
				failDialog.setOnCancelListener
						(new PhoneVerifyCancelListener(dialog));
				failDialog.setOnDismissListener
						(new PhoneVerifyDismissListener(dialog));
				failDialog.show();
				break;
			}
			case 13:
			case 14:
			case 15:
			{
				// Here msg.what itself is the error type, posted by the SMS path: 13 when SMS
				// can't be sent, 14 when neither card of a dual setup is valid, and 15 when
				// sending fails.
				int error_type = msg.what;
				JSONObject conf = new JSONObject();
				try {
					if (error_type == 10) {
						conf.put
								("title", PayCrypto.getStringResource(dialog.context, "sf_code_timeout"));
						conf.put
								("type", 3);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					} else if (error_type == 12) {
						conf.put
								("title", PayCrypto.getStringResource(dialog.context, "sf_get_phonenum_fail"));
						conf.put
								("type", 2);
					} else if (error_type == 13) {
						conf.put
								("title", PayCrypto.getStringResource(dialog.context, "sf_no_sim_error"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					} else if (error_type == 11) {
						conf.put
								("title", PayCrypto.getStringResource
										(dialog.context, "sf_no_bound_phone"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					} else if (error_type == 14) {
						conf.put
								("title", PayCrypto.getStringResource
										(dialog.context, "sf_sim_invalid"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					} else if (error_type == 15) {
						conf.put
								("title", PayCrypto.getStringResource
										(dialog.context, "sf_sim_send_fail"));
						conf.put
								("type", 1);

						conf.put
								("smschannel", dialog.smsChannel);
						conf.put
								("code", dialog.code);
						conf.put
								("phone", dialog.phone);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				PhoneVerifyFailDialog failDialog = new PhoneVerifyFailDialog
						(dialog.context, conf.toString());
				failDialog.setOnCancelListener
						(new PhoneVerifyCancelListener(dialog));
				failDialog.setOnDismissListener
						(new PhoneVerifyDismissListener(dialog));
				failDialog.show();
				break;
			}
			// --------------手机验证通过 跳转到重置密码界面
			case 0:
			{
				// Verification passed. The recovery dialog was already dismissed before the SMS
				// was sent, so only the reset dialog shows.
				dialog.showResetPasswordDialog();
				break;
			}
			// 短信已发出,延时后开始轮询验证结果
			case 16:
			{
				// The first poll runs 3000 ms after the send on the YJLooper thread.
				SdkConfig.showProgress
						(dialog.context, "请稍等...");
				// RetryVerifyRunnable reads dialog.code when it runs. Each pending reply after
				// that reschedules through PollVerifyRunnable.
				YJLooper.instance().invoke
						(new RetryVerifyRunnable(this), 3000L);
			}
			break;
			default:
			{
				break;
			}
		}
	}
}
