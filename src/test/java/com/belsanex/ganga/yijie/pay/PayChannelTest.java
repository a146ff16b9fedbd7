/*
 * Runs the pay helper end to end under Robolectric against a local PayServerStub. Each test
 * initialises SFOnlinePayHelper with that server's URLs and starts a payment. It then acts as the
 * page, SDK or pay screen would, and compares the ordered codes the pay callback collected in
 * results. Web-pay tests read the finish call from the page the WebView loaded and call its
 * JavaScript interface directly. Alipay runs through a PayTask shadow or the unshadowed class, and
 * UnionPay runs through UPPay and PayActivity. Server replies come off the main thread, so await
 * polls while idling the main looper until the posted callbacks have run.
 */
package com.belsanex.ganga.yijie.pay;

import static com.belsanex.ganga.base.PayCallback.PAY_CANCEL;
import static com.belsanex.ganga.base.PayCallback.PAY_FAIL;
import static com.belsanex.ganga.base.PayCallback.PAY_SUCCESS;
import static com.belsanex.ganga.base.PayCallback.PAY_TIMEOUT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsanex.ganga.R;
import com.belsanex.ganga.activity.UPPay;
import com.belsanex.ganga.base.APfg;
import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.PayType;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.channel.webpay.APaymentJSAPI;
import com.belsanex.ganga.stub.PayServerStub;
import com.drarelix.agnag.online.wx.api.PayResp;
import com.drarelix.agnag.online.wx.api.WXPluginEventHandlerActivity;
import com.unionpay.uppay.PayActivity;

import java.net.URL;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {
	/**
	 * Started on any free port (0) for each test and stopped in tearDown. Its url() is the base of
	 * every pay and web address the helper uses.
	 */
	private PayServerStub server;
	private Activity activity;
	/**
	 * Every callback code, in the order the callbacks fire. Tests compare the whole list, so a
	 * missing or extra callback fails as surely as a wrong code.
	 */
	private final List<Integer> results = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		ShadowChoreographer.setPaused(true); // the web pay window's loading icon turns for ever
		server = new PayServerStub().start(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The second argument is a channel mask, as in the screens test where it is an OR of
		// PayType values. Payments post to /pay and web pages load from /web on the local server.
		SFOnlinePayHelper.init(activity, 0xFF, "app", server.url() + "/pay", server.url() + "/web");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	private Map<String, Object> pay(int type, int charge) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("@CHARGE", charge);
		params.put("@DESC", "retry"); // its 2-byte length 0x0005 also reads as a null string and tag 5
		params.put("@APPUSER", "user1");
		params.put("@TYPE", type);
		params.put("@USERID", 7L);
		params.put("@EXT1", "e1");
		params.put("@EXT2", "e2");
		SFOnlinePayHelper.pay(activity, "cp", (code, msg) -> results.add(code), null, params);
		return params;
	}

	/** Idles the main looper and lets the (paused) frames of 20 ms go by. */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * Polls up to 500 rounds of a 10 ms sleep plus a 20 ms looper idle, then gives up without
	 * failing. The assertion after each call reports a timeout. Idling in each round lets results
	 * posted to the main looper from other threads arrive.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	private static WebView webView(Dialog window) {
		return window.findViewById(0x12345689);
	}

	/** What the stand-in's page hands sfpapi.finish: the key and the status. */
	private static String[] page(Dialog window) throws Exception {
		// Fetches the loaded URL again over real HTTP from the local server. The regex needs the
		// key in single quotes and a one-digit status, and a miss fails with the page's HTML as
		// the message.
		String html = new String(new URL(shadowOf(webView(window)).getLastLoadedUrl()).openStream().readAllBytes());
		Matcher call = Pattern.compile("sfpapi\\.finish\\('([^']+)', (\\d)\\)").matcher(html);
		assertTrue(html, call.find());
		return new String[] {call.group(1), call.group(2)};
	}

	private static APaymentJSAPI sfpapi(Dialog window) {
		// Robolectric records each object added with addJavascriptInterface, so the test calls the
		// same object the page's script would.
		return (APaymentJSAPI) shadowOf(webView(window)).getJavascriptInterface("sfpapi");
	}

	@Test
	public void webPayReportsThePagesAnswerAndGivesTheActivityBack() throws Exception {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		pay(PayType.YEEPAY, 600);
		Dialog window = ShadowDialog.getLatestDialog();
		assertTrue(window.isShowing());
		// While the window shows, the orientation is locked. After finish it must return to the
		// portrait value set before paying.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
		String[] page = page(window);
		// The status the server's page passes for this order ends as PAY_CANCEL. The window closes
		// and the game's activity is not finished with it.
		sfpapi(window).finish(page[0], Integer.parseInt(page[1]));
		await(() -> results.size() == 1);
		assertEquals(Arrays.asList(PAY_CANCEL), results);
		assertFalse(window.isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void webPayPageGetsAVectorAppIconAndSurvivesALinkNoAppTakes() throws Exception {
		// The app icon is pointed at a drawable resource, and intercepting /appic.jpg must still
		// yield a decodable bitmap 24 px wide.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.icon = R.drawable.sf_pay_back;
		shadowOf(activity.getApplication()).checkActivities(true);
		pay(PayType.YEEPAY, 600);
		WebView view = webView(ShadowDialog.getLatestDialog());
		WebResourceResponse icon = shadowOf(view).getWebViewClient().shouldInterceptRequest(view, server.url() + "/appic.jpg");
		assertEquals(24, BitmapFactory.decodeStream(icon.getData()).getWidth());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "intent://pay#Intent;scheme=nopay;end"));
	}

	@Test
	public void webPayStatusesStaleKeysBackKeyAndSettings() throws Exception {
		pay(PayType.APLIPAY_WEB, 600);
		Dialog window = ShadowDialog.getLatestDialog();
		String url = shadowOf(webView(window)).getLastLoadedUrl();
		String stale = page(window)[0];
		// retry loads a new URL, and the key read before it goes stale. Finishing with that stale
		// key and status 0 yields PAY_FAIL, not success.
		sfpapi(window).retry();
		idle();
		assertNotEquals(url, shadowOf(webView(window)).getLastLoadedUrl());
		sfpapi(window).finish(stale, 0);
		// A fresh key with status 0 reports PAY_SUCCESS, and with status 3 it reports PAY_TIMEOUT.
		for (int status : new int[] {0, 3}) {
			pay(PayType.WECHAT, 600);
			window = ShadowDialog.getLatestDialog();
			sfpapi(window).finish(page(window)[0], status);
		}
		pay(PayType.YEEPAY, 600);
		// Releasing the back key closes the window as PAY_CANCEL, as does calling settings() on
		// the next one. retry reports nothing, so five payments give five codes.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pay(PayType.YEEPAY, 600);
		sfpapi(ShadowDialog.getLatestDialog()).settings();
		await(() -> results.size() == 5);
		assertEquals(Arrays.asList(PAY_FAIL, PAY_SUCCESS, PAY_TIMEOUT, PAY_CANCEL, PAY_CANCEL), results);
	}

	/**
	 * Makes ActivityManager report a single task whose top activity has this class name in package
	 * app. The channel reads it to tell whether the player is in the game or has left for WeChat.
	 */
	private void top(String name) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("app", name);
		shadowOf(activity.getSystemService(ActivityManager.class)).setTasks(Arrays.asList(task));
	}

	@Test
	public void weChatWebPayAsksThePageAgainWhenThePlayerComesBack() throws Exception {
		for (int i = 0; i < 2; i++) { // the second runs after the first's end quit the looper
			top("Game");
			pay(PayType.WECHAT, 600);
			Dialog window = ShadowDialog.getLatestDialog();
			WebView view = webView(window);
			String key = page(window)[0];
			// The weixin link is taken by the window and handed to the system as an activity start
			// carrying the same URL.
			assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?id=1"));
			assertEquals("weixin://wap/pay?id=1", shadowOf(activity).getNextStartedActivity().getDataString());
			top("WeChat");
			// With WeChat on top for three looper seconds plus a real-time pause, the page must
			// not yet be asked to query the order.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Thread.sleep(200);
			idle();
			assertNotEquals("javascript:queryOrder()", shadowOf(view).getLastLoadedUrl());
			top("Game");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// Once Game is the top activity again, the window loads javascript:queryOrder(), and
			// finishing with the page's key and status 0 reports success.
			await(() -> "javascript:queryOrder()".equals(shadowOf(view).getLastLoadedUrl()));
			assertEquals("javascript:queryOrder()", shadowOf(view).getLastLoadedUrl());
			sfpapi(window).finish(key, 0);
		}
		await(() -> results.size() == 2);
		assertEquals(Arrays.asList(PAY_SUCCESS, PAY_SUCCESS), results);
	}

	/**
	 * Replaces PayTask.pay while the test that names it runs. It keeps the order string in a
	 * static so the test can inspect and verify it afterwards. Its answer, with status 9000 and
	 * memo paid, is expected to become PAY_SUCCESS.
	 */
	@Implements(PayTask.class)
	public static class PaidTask {
		static String order;

		@Implementation
		protected String pay(String orderInfo) {
			order = orderInfo;
			return "resultStatus={9000};memo={paid};result={}";
		}
	}

	/**
	 * A fresh 1024-bit RSA pair per call. The private half goes into APfg.RSA_PRIVATE as Base64 of
	 * its PKCS#8 encoding, for the Alipay channel to sign with. The public half is returned so the
	 * test can verify that signature.
	 */
	private static KeyPair gameKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair keys = generator.generateKeyPair();
		APfg.RSA_PRIVATE = Base64.encode(keys.getPrivate().getEncoded());
		return keys;
	}

	@Test
	@Config(shadows = PaidTask.class, instrumentedPackages = "com.alipay.sdk")
	public void alipaySignsTheServersTradeNumberAndReportsPaid() throws Exception {
		KeyPair keys = gameKey();
		// Restored in finally so later tests see the old locale even if await throws.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a decimal comma
		try {
			pay(PayType.APLIPAY_APP, 600);
			await(() -> results.size() == 1);
		} finally {
			Locale.setDefault(locale);
		}
		assertEquals(Arrays.asList(PAY_SUCCESS), results);
		// Everything before &sign=" is the signed content. The rest starts with the URL-encoded
		// Base64 signature, which runs up to the next double quote.
		String[] order = PaidTask.order.split("&sign=\"");
		assertTrue(order[0].contains("out_trade_no=\"1A2B3C4D5E6F7A8B-"));
		// A charge of 600 becomes 600 / 100 = 6.00, written with a dot even under the German
		// locale.
		assertTrue(order[0].contains("total_fee=\"6.00\""));
		Signature signature = Signature.getInstance("SHA1WithRSA");
		signature.initVerify(keys.getPublic());
		signature.update(order[0].getBytes("UTF-8"));
		String sign = URLDecoder.decode(order[1].substring(0, order[1].indexOf('"')), "UTF-8");
		assertTrue(signature.verify(Base64.decode(sign)));
	}

	@Test
	public void alipayUnpaidRefusedAndUnsignedOrdersFail() throws Exception {
		// No shadow here, so PayTask answers unpaid and the first order fails. A charge of 0 is
		// refused, and with the key cleared the order cannot be signed. Each case reports
		// PAY_FAIL.
		gameKey();
		pay(PayType.APLIPAY_APP, 600);
		await(() -> results.size() == 1);
		pay(PayType.APLIPAY_APP, 0);
		await(() -> results.size() == 2);
		APfg.RSA_PRIVATE = "";
		pay(PayType.APLIPAY_APP, 600);
		await(() -> results.size() == 3);
		assertEquals(Arrays.asList(PAY_FAIL, PAY_FAIL, PAY_FAIL), results);
	}

	@Test
	public void anIntUserIdOrAMissingChargeStartsNoPayment() {
		for (int type : new int[] {PayType.APLIPAY_APP, PayType.YEEPAY}) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("@CHARGE", 600);
			params.put("@TYPE", type);
			// Neither channel opens a dialog for this map. The channel is also called directly,
			// where a String charge or an empty map returns false.
			params.put("@USERID", 7); // an int, not the Long the channels read
			Dialog before = ShadowDialog.getLatestDialog();
			SFOnlinePayHelper.pay(activity, "cp", (code, msg) -> results.add(code), null, params);
			assertSame(before, ShadowDialog.getLatestDialog()); // no waiting dialog, no web pay window
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("@CHARGE", "600");
		assertFalse(WechatPay.getInstance().pay(activity, params));
		assertFalse(WechatPay.getInstance().pay(activity, new HashMap<String, Object>()));
	}

	/**
	 * Robolectric only records the start of UPPay, so the activity is built from that recorded
	 * intent to run it.
	 */
	private UPPay startUPPay(int type, int charge) {
		pay(type, charge);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(UPPay.class, intent).setup().get();
	}

	@Test
	public void unionPayGetsATnAndReportsThePayScreensAnswer() throws Exception {
		UPPay activity = startUPPay(PayType.UPPAY_JAR, 600);
		ShadowActivity upPay = shadowOf(activity);
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// Takes started-for-result intents one by one until one carries a tn extra, so earlier
		// ones without it are skipped.
		await(() -> (started[0] = upPay.getNextStartedActivityForResult()) != null && started[0].intent.hasExtra("tn"));
		Intent screen = started[0].intent;
		assertTrue(screen.getStringExtra("tn").startsWith("1A2B3C4D5E6F7A8B-"));
		// A PayActivity left alone gives a result that maps to PAY_CANCEL. The two explicit
		// answers then map success and fail, each reported in turn, and UPPay finishes.
		ShadowActivity payActivity = shadowOf(Robolectric.buildActivity(PayActivity.class, screen).setup().get());
		upPay.receiveResult(screen, payActivity.getResultCode(), payActivity.getResultIntent());
		upPay.receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		upPay.receiveResult(screen, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
		assertEquals(Arrays.asList(PAY_CANCEL, PAY_SUCCESS, PAY_FAIL), results);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unionPayOffersThePlugInAndARefusedTnFails() throws Exception {
		startUPPay(PayType.UPPAY_APP, 600);
		// The plug-in offer is the first alert that is not the WaitingDialog shown during the
		// request.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof WaitingDialog));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The server refuses a charge of 0, so no pay screen opens, PAY_FAIL is reported and UPPay
		// finishes.
		UPPay refused = startUPPay(PayType.UPPAY_JAR, 0);
		await(() -> results.size() == 1);
		assertEquals(Arrays.asList(PAY_FAIL), results);
		assertTrue(refused.isFinishing());
	}

	@Test
	public void weChatPlugInIsOfferedAndItsResultsReported() throws Exception {
		Map<String, Object> params = pay(PayType.WECHAT_PLUGIN, 600);
		assertTrue(OnlinePayManager.installDialog.isShowing());
		// The plug-in's names are hidden and empty, so it is never found: the test takes the step an
		// installed plug-in allows and hands its results to the activity the plug-in answers.
		WechatPay.getInstance().pay(activity, params);
		WXPluginEventHandlerActivity handler = Robolectric.buildActivity(WXPluginEventHandlerActivity.class)
				.setup().get();
		// A PayResp built from an empty Bundle reports success, and errCode -1 reports failure.
		// idle runs the posted reports before the list is checked.
		handler.onResp(new PayResp(new Bundle()));
		PayResp failed = new PayResp(new Bundle());
		failed.errCode = -1;
		handler.onResp(failed);
		idle();
		assertEquals(Arrays.asList(PAY_SUCCESS, PAY_FAIL), results);
	}

	@Test
	public void requestsCarryTheClientInfoWhileTheWaitingDialogShows() throws Exception {
		ParamWriter order = new ParamWriter();
		// Nine strings, each written with writeString(s, 2), the same call
		// TaskResult.readString(2) reads back below.
		for (String s : new String[] {"5.0.0", "01", "", "", "user1", "600", "7", "", ""}) {
			order.writeString(s, 2);
		}
		Object[] reply = new Object[1];
		// The reply holds the TaskResult on success, else the error message.
		ResultCallback callback = (state, response, msg) -> reply[0] = state ? response : msg;
		new RequestSender().send(activity, order, PayCodes.UNIONPAY_TN, PayCodes.UNIONPAY_RESULT, callback);
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof WaitingDialog && waiting.isShowing());
		// The waiting dialog's user_account view shows the sf_yijie_user_waiting text while the
		// request runs.
		assertEquals(activity.getString(R.string.sf_yijie_user_waiting),
				((TextView) waiting.findViewById(R.id.user_account)).getText().toString());
		await(() -> reply[0] != null);
		assertFalse(waiting.isShowing());
		TaskResult result = (TaskResult) reply[0];
		// A successful reply starts with int 0, followed by the tn string the server issues.
		assertEquals(0, result.reader.readInt());
		assertTrue(result.readString(2).startsWith("1A2B3C4D5E6F7A8B-"));
		server.stop();
		reply[0] = null;
		new RequestSender().send(activity, order, PayCodes.UNIONPAY_TN, PayCodes.UNIONPAY_RESULT, callback);
		await(() -> reply[0] != null);
		// With the server stopped, the callback gets "networkerror" and the waiting dialog is
		// dismissed.
		assertEquals("networkerror", reply[0]);
		SFOnlinePayHelper.init(activity, 0xFF, "app", "pay.example/pay", null); // no scheme
		new RequestSender().send(activity, order, PayCodes.UNIONPAY_TN, PayCodes.UNIONPAY_RESULT, callback);
		// A pay URL without a scheme fails before send returns, with no await needed. The message
		// is empty and no dialog is left showing.
		assertEquals("", reply[0]);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
