/*
 * Robolectric tests of the user center's login, quick login, logout, floating menu and its
 * screens, real-name and anti-addiction calls, against a PayServerStub that knows player01. setUp
 * creates SFService, makes binding return that service's binder at once, and reports this activity
 * as the top task. init, kept separate, starts the user center and records each listener callback
 * as "code result". tearDown stops the stub and the service and resets the user center and the
 * static login, menu and login-type state, so each test starts logged out.
 */
package com.belsanex.ganga.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.sfonline.stub.GangaSFUserListener;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.stub.PayServerStub;
import com.belsanex.ganga.stub.UserCommands;
import com.belsanex.ganga.usercenter.activity.CustomerServiceActivity;
import com.belsanex.ganga.usercenter.activity.UserCenterActivity;
import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.yj.usercenter.AccountHistory;
import com.belsanex.ganga.yj.usercenter.AccountLoginDialog;
import com.belsanex.ganga.yj.usercenter.QuickLoginDialog;
import com.belsanex.ganga.yj.usercenter.RealNameDialog;
import com.belsanex.ganga.yijie.pay.DeviceInfo;
import com.belsanex.ganga.yijie.pay.PayCrypto;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class YijieUserCenterTest {
	private PayServerStub server;
	private Activity activity;
	/**
	 * Kept so tearDown can destroy the service that setUp created.
	 */
	private ServiceController<SFService> service;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = new PayServerStub().start(0);
		UserCommands.of(server).accounts.put("player01", "secret1");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Android's part: the floating menu's service runs and binding it hands over its binder
		service = Robolectric.buildService(SFService.class).create();
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(activity, SFService.class), service.get().onBind(null));
		// onServiceConnected then runs inside bindService instead of being posted, so mSFService
		// is set as soon as init returns.
		shadowOf(activity.getApplication()).setBindServiceCallsOnServiceConnectedDirectly(true);
		// The menu looks at the running task's top activity. With this activity on top the menu
		// stays shown; with another app's it is hidden, as the menu test checks.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = activity.getComponentName();
		shadowOf((ActivityManager) service.get().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		SFOnlinePayHelper.init(activity, 0, "app", server.url() + "/pay", null);
	}

	/**
	 * Separate from setUp, so a test can put a channel id into the app's metadata before init
	 * runs.
	 */
	private void init() {
		YijieUserCenter.init(activity, "app", "key");
		YijieUserCenter.setYijieUserListener(activity, (code, result) -> calls.add(code + " " + result));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		service.destroy();
		SFUserCenter.instance().gameOver();
		// Static flags, reset so login and menu state don't carry into the next test.
		IUtils.setLoginFlag(false);
		IUtils.setShowBuoyFlag(false);
		UserInfo.setLoginType(0);
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private View view(Dialog dialog, String id) {
		return dialog.findViewById(PayCrypto.getIdResource(activity, id));
	}

	/** Logs in through the account dialog and waits for a callback or a toast. */
	private AccountLoginDialog login(String account, String password) throws InterruptedException {
		YijieUserCenter.login(activity, null);
		AccountLoginDialog dialog = (AccountLoginDialog) ShadowDialog.getLatestDialog();
		((EditText) view(dialog, "account_input")).setText(account);
		((EditText) view(dialog, "password_input")).setText(password);
		// A refusal answers with a toast and no callback, so the wait ends on either one.
		int size = calls.size();
		ShadowToast.reset();
		view(dialog, "btn_login").performClick();
		waitFor(() -> calls.size() > size || ShadowToast.shownToastCount() > 0);
		return dialog;
	}

	private void logout() {
		YijieUserCenter.logout(activity, null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the confirm click posted, so the logout callback has arrived by the time this
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void initBindsTheServiceAndACustomChannelGoesWithTheLogin() throws Exception {
		// MiGuCustomChannelID is read by reflection, turned from bytes into a String and put under
		// com.belsanex.channelid before init. With it in place, the login sends login type 2 to
		// the stub.
		String miGu = new String((byte[]) ReflectionHelpers.getStaticField(SFUserCenter.class, "MiGuCustomChannelID"));
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("com.belsanex.channelid", miGu);
		init();
		// Set by the direct onServiceConnected call arranged in setUp.
		assertNotNull(SFUserCenter.instance().mSFService);
		assertEquals("1A2B3C4D5E6F7A8B", DeviceInfo.getAppId());
		login("player01", "secret1");
		assertEquals(2, UserCommands.of(server).loginType);
	}

	@Test
	public void accountLoginKeepsTheUserAndQuickLoginUsesItsSession() throws Exception {
		init();
		List<String> states = new ArrayList<String>();
		SFUserCenter.instance().addUserStateChangeListner((state, result) -> states.add(state + ""));
		login("player01", "secret1");
		// substring(2) drops the "2 " in front of the JSON.
		JSONObject user = new JSONObject(calls.get(0).substring(2));
		assertEquals("player01", user.getString("username"));
		assertEquals(UserInfo.getSessionId(), user.getString("sessionid"));
		assertTrue(IUtils.getLoginFlag());
		// The account history now holds the name, once.
		assertEquals("[player01]", AccountHistory.list(activity).toString());

		// With a session saved, login opens the quick dialog, which logs in by itself after 2 s of
		// looper time as the same user id. Both logins reach the state listener as 2.
		YijieUserCenter.login(activity, null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof QuickLoginDialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> calls.size() > 1);
		assertEquals(user.getString("userid"), new JSONObject(calls.get(1).substring(2)).getString("userid"));
		assertEquals("[2, 2]", states.toString());
	}

	@Test
	public void loginRefusals() throws Exception {
		init();
		// A wrong password gets the server's message as a toast, and a too-short name gets the
		// local invalid-name toast; neither closes the dialog.
		AccountLoginDialog dialog = login("player01", "secret1x");
		assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
		login("pl", "secret1");
		assertEquals(PayCrypto.getStringResource(activity, "sf_invalid_username"), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Only the cancel reaches the listener: code 5 with an empty result.
		assertEquals("[5 ]", calls.toString());
	}

	@Test
	public void quickLoginGivesWayToTheAccountLogin() throws Exception {
		init();
		// A saved session the stub doesn't know: after the quick login's 2 s it falls back to the
		// account dialog, toasts the server's message and clears the saved session.
		UserInfo.save("1", "player01", "forgotten");
		YijieUserCenter.login(activity, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AccountLoginDialog);
		assertEquals("unknown session", ShadowToast.getTextOfLatestToast());
		assertEquals("", UserInfo.getSessionId());

		UserInfo.save("1", "player01", "other");
		YijieUserCenter.login(activity, null);
		// Pressing change_accout before the 2 s pass opens the account dialog with the saved name.
		view(ShadowDialog.getLatestDialog(), "change_accout").performClick();
		Dialog login = ShadowDialog.getLatestDialog();
		assertEquals("player01", ((EditText) view(login, "account_input")).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The quick login's timer no longer acts once the user has switched, so the account dialog
		// is still the latest.
		assertSame(login, ShadowDialog.getLatestDialog());
	}

	@Test
	public void logoutClearsTheSession() throws Exception {
		init();
		login("player01", "secret1");
		logout();
		// 7 is logout, with an empty result; the session and the login flag are cleared.
		assertEquals("7 ", calls.get(1));
		assertEquals("", UserInfo.getSessionId());
		assertFalse(IUtils.getLoginFlag());

		// the next login asks for the account again, with the history and its delete button
		YijieUserCenter.login(activity, null);
		ListView history = (ListView) view(ShadowDialog.getLatestDialog(), "history_list");
		View row = history.getAdapter().getView(0, null, history);
		// The row's delete button hides the row and empties AccountHistory at once.
		row.findViewById(PayCrypto.getIdResource(activity, "clear_account_btn")).performClick();
		assertEquals(View.INVISIBLE, row.getVisibility());
		assertTrue(AccountHistory.list(activity).isEmpty());
	}

	@Test
	public void gangaListenerReportsToTheGameAndShowsTheMenu() throws Exception {
		final List<String> game = new ArrayList<String>();
		init();
		GangaSFUserListener bridge = new GangaSFUserListener(activity);
		YijieUserCenter.setYijieUserListener(activity, bridge);
		YijieUserCenter.login(activity, null); // cancelled before the game's listener is set
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		bridge.setOriListener(new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser user, Object extra) {
				game.add(user.name + " " + user.session.equals(UserInfo.getSessionId()));
			}

			public void onLoginFailed(String reason, Object extra) {
				game.add(reason);
			}

			public void onLogout(Object extra) {
				game.add("logout");
			}
		});
		// With the buoy flag on, a successful login opens the floating menu and logout closes it.
		YijieUserCenter.setShowBuoyFlag(true);
		login("player01", "secret1");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(YijieUserCenter.isFloatOpen());
		logout();
		assertFalse(YijieUserCenter.isFloatOpen());
		YijieUserCenter.login(activity, null);
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// A login with the stub stopped fails, and the game is told "fail".
		server.stop();
		login("player01", "secret1");
		// Success with a matching session, then logout, cancel and fail, in that order.
		assertEquals("[player01 true, logout, cancel, fail]", game.toString());
	}

	@Test
	public void floatingMenuShowsOverThisAppAndOpensItsScreens() throws Exception {
		init();
		login("player01", "secret1");
		YijieUserCenter.addConsumerHotline("400-000");
		YijieUserCenter.addConsumerQQ("10001");
		// Without the buoy flag, showFloatView opens nothing.
		YijieUserCenter.showFloatView(activity, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(YijieUserCenter.isFloatOpen());
		YijieUserCenter.setShowBuoyFlag(true);
		YijieUserCenter.showFloatView(activity, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(YijieUserCenter.isFloatOpen());
		ShadowWindowManagerImpl windows = Shadow.extract(service.get().getSystemService(Context.WINDOW_SERVICE));
		List<View> views = windows.getViews();
		// The menu is the last view added to the service's window manager.
		View menu = views.get(views.size() - 1);

		menu.findViewById(PayCrypto.getIdResource(activity, "float_user_info")).performClick();
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
		// Each screen's text is the first child of its content view.
		TextView info = (TextView) ((android.view.ViewGroup) Robolectric.buildActivity(UserCenterActivity.class, intent).setup()
				.get().findViewById(android.R.id.content)).getChildAt(0);
		// The user screen shows the name and the user id.
		assertTrue(info.getText().toString().contains("player01") && info.getText().toString().contains(UserInfo.getUserId()));
		menu.findViewById(PayCrypto.getIdResource(activity, "float_user_service")).performClick();
		intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		info = (TextView) ((android.view.ViewGroup) Robolectric.buildActivity(CustomerServiceActivity.class, intent).setup()
				.get().findViewById(android.R.id.content)).getChildAt(0);
		// The service screen shows the hotline and QQ registered above.
		assertTrue(info.getText().toString().contains("400-000") && info.getText().toString().contains("10001"));

		// another app's screen on top: the round hides the view; onPause hides the menu, onResume shows it again
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("other.app", "other.app.Main");
		shadowOf((ActivityManager) service.get().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// One second of looper time is enough for that round to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(windows.getViews().contains(menu));
		YijieUserCenter.onPause(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(YijieUserCenter.isFloatOpen());
		YijieUserCenter.onResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(YijieUserCenter.isFloatOpen());
		// onDestroy closes the menu as well.
		YijieUserCenter.onDestroy(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(YijieUserCenter.isFloatOpen());
	}

	@Test
	public void realNameIsSentForTheUser() throws Exception {
		init();
		login("player01", "secret1");
		YijieUserCenter.realNameRegister(activity);
		RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
		// An empty form is refused locally with a toast. Once the name and ID number are filled,
		// the request goes out, the dialog closes and the server's answer is shown as a toast.
		view(dialog, "btn_real_name").performClick();
		assertEquals(PayCrypto.getStringResource(activity, "sf_real_name_empty"), ShadowToast.getTextOfLatestToast());
		((EditText) view(dialog, "real_name_input")).setText("Li Lei");
		((EditText) view(dialog, "id_number_input")).setText("110101200001011234");
		view(dialog, "btn_real_name").performClick();
		waitFor(() -> !dialog.isShowing());
		assertEquals("registered", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void antiAddictionStateReachesTheGame() throws Exception {
		init();
		login("player01", "secret1");
		final List<String> answers = new ArrayList<String>();
		// The answer reaches the game's callback as a code and a state; for player01 the stub
		// reports 0 and unregistered.
		YijieUserCenter.antiAddictionQuery(activity, (code, result) -> answers.add(code + " " + result));
		waitFor(() -> !answers.isEmpty());
		assertEquals("[0 unregistered]", answers.toString());
	}
}
