/*
 * Robolectric tests of password recovery: checking the account, choosing a way by what it is bound
 * to, texting a code from a SIM, polling the server until the text arrives, and setting a new
 * password. setUp puts player01, with a password and a bound phone, into the stub's user tables.
 * It grants phone and SMS permissions and inits the pay helper, the user center and a listener
 * that logs each callback. The helpers drive the main looper by hand: waitFor idles it in short
 * real-time steps, poll moves its clock three seconds a round, and sent plays the radio's answer
 * to the last text.
 */
package com.belsanex.ganga.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.YJLooper;
import com.belsanex.ganga.stub.PayServerStub;
import com.belsanex.ganga.stub.UserCommands;
import com.belsanex.ganga.yj.usercenter.AccountLoginDialog;
import com.belsanex.ganga.yj.usercenter.FindPasswordDialog;
import com.belsanex.ganga.yj.usercenter.ResetPasswordDialog;
import com.belsanex.ganga.yijie.pay.PayCrypto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
	/**
	 * The phone bound to player01; a text reported from another number leads to the no-bound-phone
	 * failure instead.
	 */
	private static final String PHONE = "13800000001";
	private PayServerStub server;
	private UserCommands users;
	private Activity activity;
	/**
	 * Each user-listener callback as "code result", in the order it arrived.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new PayServerStub().start(0);
		users = UserCommands.of(server);
		users.accounts.put("player01", "secret1");
		users.phones.put("player01", PHONE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
		SFOnlinePayHelper.init(activity, 0, "app", server.url() + "/pay", null);
		YijieUserCenter.init(activity, "app", "key");
		YijieUserCenter.setYijieUserListener(activity, (code, result) -> calls.add(code + " " + result));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		// YJLooper and SFUserCenter are reached through a static instance(), so they are shut down
		// here to keep one test's state out of the next.
		YJLooper.instance().quit();
		SFUserCenter.instance().gameOver();
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 s of real time, idling the main looper each round so
		// replies posted from background threads run. On timeout it returns quietly and the
		// caller's next assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Lets YJLooper's polls run, 3 s at a time, until done. */
	private void poll(BooleanSupplier done) throws InterruptedException {
		// idleFor runs whatever falls due in the next 3 s of looper clock. The sleep gives
		// background requests time to answer, and idle runs what they posted. 200 rounds allow up
		// to 600 s of looper time.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Advances the clock past the double-click guard and clicks. */
	private void click(Dialog dialog, String id) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view(dialog, id).performClick();
	}

	private String toastAfter(Dialog dialog, String id) throws InterruptedException {
		// Cleared first, so a toast from an earlier step isn't taken for this click's answer.
		ShadowToast.reset();
		click(dialog, id);
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks to find the account's password; returns the dialog it leads to. */
	private Dialog verify(String account) throws InterruptedException {
		FindPasswordDialog find = new FindPasswordDialog(activity, account);
		find.show();
		click(find, "btn_identity_verify");
		// Returns the latest dialog at the moment the find dialog closes; callers that need a
		// later dialog wait again.
		waitFor(() -> !find.isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private ShadowSmsManager sms(int subscription) {
		// A negative id selects the default manager, which SmsSender uses when no SIM is found for
		// the slot; any other id gives the manager of that subscription.
		return shadowOf(subscription < 0 ? SmsManager.getDefault() : SmsManager.getSmsManagerForSubscriptionId(subscription));
	}

	/** The radio's result of the last text sent through this manager. */
	private void sent(ShadowSmsManager sms, int result) throws Exception {
		// Fires the text's sent PendingIntent with the result code, as the radio would. Clearing
		// the params lets the next call wait for a new text, and idle delivers the broadcast to
		// SmsSender's receiver.
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		sms.getLastSentTextMessageParams().getSentIntent().send(activity, result, null);
		sms.clearLastSentTextMessageParams();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog failure(String title) {
		AlertDialog dialog = shown(AlertDialog.class);
		assertEquals(string(title), shadowOf(dialog).getTitle());
		return dialog;
	}

	/** Closes a failure without cancelling it and waits for the next. */
	private void close(AlertDialog dialog) throws InterruptedException {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog just clicked still counts as shown until its dismissal runs, so the wait
		// needs a dialog that is both different and present.
		waitFor(() -> shown(AlertDialog.class) != dialog && shown(AlertDialog.class) != null);
	}

	@SuppressWarnings("unchecked")
	private <T extends Dialog> T shown(Class<T> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Scans newest first. ProgressDialog, a subclass of AlertDialog, is skipped so a busy
		// spinner is never taken for a failure. Dismissed dialogs stay in the list, hence the
		// isShowing check.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (type.isInstance(dialogs.get(i)) && !(dialogs.get(i) instanceof ProgressDialog) && dialogs.get(i).isShowing()) {
				return (T) dialogs.get(i);
			}
		}
		return null;
	}

	private View view(Dialog dialog, String id) {
		return dialog.findViewById(PayCrypto.getIdResource(activity, id));
	}

	private String string(String name) {
		return PayCrypto.getStringResource(activity, name);
	}

	/**
	 * End to end. The forget link carries the typed account into the find dialog, and with no SIM
	 * set up the code goes through the default manager to the SMS channel. Once the stub hears the
	 * text from PHONE, a poll opens the reset dialog. The new password then leads back to a filled
	 * login dialog and to a login with code 2.
	 */
	@Test
	public void aForgottenPasswordComesBackByPhone() throws Exception {
		YijieUserCenter.login(activity, null);
		AccountLoginDialog login = shown(AccountLoginDialog.class);
		((EditText) view(login, "account_input")).setText("player01");
		view(login, "forget_password").performClick();
		FindPasswordDialog find = shown(FindPasswordDialog.class);
		assertEquals("player01", ((EditText) view(find, "email_input")).getText().toString());
		view(find, "btn_identity_verify").performClick();
		waitFor(() -> sms(-1).getLastSentTextMessageParams() != null);
		assertEquals(UserCommands.SMS_CHANNEL, sms(-1).getLastSentTextMessageParams().getDestinationAddress());
		// The code is the sent text itself, so it is handed back to the stub as the content of a
		// text that arrived from PHONE.
		String code = sms(-1).getLastSentTextMessageParams().getText();
		sent(sms(-1), Activity.RESULT_OK);
		users.smsArrived(PHONE, code);
		poll(() -> shown(ResetPasswordDialog.class) != null);
		ResetPasswordDialog reset = shown(ResetPasswordDialog.class);
		((EditText) view(reset, "new_password_input")).setText("newpass1");
		view(reset, "btn_reset_pwd").performClick();
		waitFor(() -> shown(AccountLoginDialog.class) != null);
		assertEquals(string("sf_change_psw_success"), ShadowToast.getTextOfLatestToast());
		login = shown(AccountLoginDialog.class);
		assertEquals("player01", ((EditText) view(login, "account_input")).getText().toString());
		((EditText) view(login, "password_input")).setText("newpass1");
		view(login, "btn_login").performClick();
		waitFor(() -> !calls.isEmpty());
		assertTrue(calls.get(0).startsWith("2 "));
	}

	@Test
	public void theAccountIsCheckedAndBackLeadsToLogin() throws Exception {
		// Registered before the dialog opens, so the other-ways message built from them includes
		// both.
		YijieUserCenter.addConsumerHotline("400-000");
		YijieUserCenter.addConsumerQQ("10001");
		FindPasswordDialog find = new FindPasswordDialog(activity, "pl");
		find.show();
		// Local checks that send no request: a too-short name and an empty field each give their
		// own toast.
		assertEquals(string("sf_invalid_username"), toastAfter(find, "btn_identity_verify"));
		((EditText) view(find, "email_input")).setText("");
		assertEquals(string("sf_account_input_empty"), toastAfter(find, "btn_identity_verify"));
		click(find, "btn_back");
		assertEquals("pl", ((EditText) view(shown(AccountLoginDialog.class), "account_input")).getText().toString());

		find = new FindPasswordDialog(activity, "pl");
		find.show();
		// The BACK key, like btn_back, closes the find dialog and reopens login.
		find.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!find.isShowing() && shown(AccountLoginDialog.class) != null);

		find = new FindPasswordDialog(activity, "pl");
		find.show();
		TextView otherWays = (TextView) view(find, "other_ways");
		Spanned text = (Spanned) otherWays.getText();
		// The other-ways link is a ClickableSpan inside the text, so its onClick is called
		// directly.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(otherWays);
		AlertDialog other = shown(AlertDialog.class);
		assertEquals(string("sf_other_mode"), shadowOf(other).getTitle());
		assertTrue(shadowOf(other).getMessage().toString().contains("400-000"));
		assertTrue(shadowOf(other).getMessage().toString().contains("10001"));
		other.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof AccountLoginDialog);
	}

	@Test
	public void theBindingDecidesTheWay() throws Exception {
		users.accounts.put("player02", "secret2");
		users.emails.put("player02", "p2@example.com");
		users.accounts.put("player03", "secret3");
		assertEquals(string("sf_other_mode"), shadowOf((AlertDialog) verify("player02")).getTitle());
		assertEquals(string("sf_account_unbound"), shadowOf((AlertDialog) verify("player03")).getTitle());

		FindPasswordDialog find = new FindPasswordDialog(activity, "nobody1");
		find.show();
		assertEquals(string("sf_account_verify_error"), toastAfter(find, "btn_identity_verify"));
		server.stop();
		assertEquals(string("sf_network_error"), toastAfter(find, "btn_identity_verify"));
		assertTrue(find.isShowing());
	}

	@Test
	public void theCodeGoesBySmsFromAValidSim() throws Exception {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Without SMS capability, the failure's message shows the bound number and the SMS
		// channel.
		shadowOf(phone).setIsSmsCapable(false);
		verify("player01");
		waitFor(() -> shown(AlertDialog.class) != null);
		String message = shadowOf(failure("sf_no_sim_error")).getMessage().toString();
		assertTrue(message.contains(PHONE) && message.contains(UserCommands.SMS_CHANNEL));
		shown(AlertDialog.class).cancel();

		shadowOf(phone).setIsSmsCapable(true);
		// Two slots but no active subscription give the invalid-SIM failure.
		shadowOf(phone).setPhoneCount(2);
		verify("player01");
		waitFor(() -> shown(AlertDialog.class) != null);
		failure("sf_sim_invalid").cancel();

		shadowOf(activity.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
				SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
				SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
		verify("player01");
		// The text goes out first from subscription 1 in slot 0. Its failure makes the sender try
		// subscription 2 in slot 1, and the failure dialog comes only after both have failed.
		sent(sms(1), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		sent(sms(2), SmsManager.RESULT_ERROR_NO_SERVICE);
		waitFor(() -> shown(AlertDialog.class) != null);
		failure("sf_sim_send_fail");
	}

	@Test
	public void thePollsGoOnUntilAnAnswer() throws Exception {
		verify("player01");
		waitFor(() -> sms(-1).getLastSentTextMessageParams() != null);
		String code = sms(-1).getLastSentTextMessageParams().getText();
		sent(sms(-1), Activity.RESULT_OK);
		poll(() -> shown(AlertDialog.class) != null);
		// Nothing arrives, so the polls go on until the get-number failure, whose message is
		// empty.
		assertEquals("", shadowOf(failure("sf_get_phonenum_fail")).getMessage().toString());

		// closing the failure asks again: the text came from another phone, then the code expired
		users.smsArrived("13900000000", code);
		close(failure("sf_get_phonenum_fail"));
		// After the stub's verifications are emptied, the next check ends in the code-timeout
		// failure.
		users.verifications.clear();
		close(failure("sf_no_bound_phone"));
		// The negative button gives up. Even with the code then marked 1 in the stub, 6 s of
		// looper time bring neither the reset dialog nor another failure, so polling has stopped.
		failure("sf_code_timeout").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		users.verifications.put(code, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shown(ResetPasswordDialog.class));
		assertNull(shown(AlertDialog.class));
	}

	@Test
	public void theNewPasswordIsCheckedAndARefusalKeepsTheDialog() throws Exception {
		// 000000 is passed as the verify code, and the stub refuses the change made with it, which
		// gives the change-failed toast.
		ResetPasswordDialog reset = new ResetPasswordDialog(activity, "000000", "player01");
		reset.show();
		EditText input = (EditText) view(reset, "new_password_input");
		input.setText("short");
		click(reset, "btn_reset_pwd");
		// A five-letter password is caught in the dialog itself, which shows the invalid_passwd
		// hint.
		assertEquals(View.VISIBLE, view(reset, "invalid_passwd").getVisibility());
		click(reset, "clear_new_password");
		assertEquals("", input.getText().toString());
		input.setText("newpass1");
		assertEquals(string("sf_change_psw_failed"), toastAfter(reset, "btn_reset_pwd"));
		server.stop();
		// A stopped server gives the network-error toast and, like the refusal, leaves the dialog
		// open.
		assertEquals(string("sf_network_error"), toastAfter(reset, "btn_reset_pwd"));
		assertTrue(reset.isShowing());
	}
}
