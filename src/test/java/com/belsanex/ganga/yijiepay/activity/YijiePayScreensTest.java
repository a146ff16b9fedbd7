/*
 * Exercises the pay and recharge screens under Robolectric. setUp enables only the Alipay and
 * UnionPay-app channels through init's mask, and records whatever PayListenerHolder's listener
 * receives. Each test opens a screen with order extras, works its UnionPay bar and checks the
 * UPPay intent it starts, with @CHARGE in cents. Results fed to OnlinePayManager's pay listener
 * reach the holder's listener and close the screen.
 */
package com.belsanex.ganga.yijiepay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.belsanex.ganga.R;
import com.belsanex.ganga.activity.UPPay;
import com.belsanex.ganga.base.PayCallback;
import com.belsanex.ganga.base.PayType;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.yijie.pay.OnlinePayManager;
import com.belsanex.ganga.yj.gangapay.PayListenerHolder;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YijiePayScreensTest {
	/**
	 * "code message" as the holder's listener last received it, or null if nothing was reported.
	 */
	private String reported;

	@Before
	public void setUp() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Only the Alipay and UnionPay-app channels are on, so their bars show and the Yeepay bar
		// is gone.
		SFOnlinePayHelper.init(game, PayType.APLIPAY | PayType.UPPAY_APP, "app", null, null);
		PayListenerHolder.getInstance().listener = (code, msg) -> reported = code + " " + msg;
	}

	private <T extends Activity> T open(Class<T> screen, int price) {
		Intent intent = new Intent().putExtra("USER_ID", 7L).putExtra("ACCOUNT_NAME", "player")
				.putExtra("PRODUCT_NAME", "gems").putExtra("PRODUCT_DESC", "60 gems")
				.putExtra("PRODUCT_PRICE", price).putExtra("ORDER_ID", "order-1");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void showsTheEnabledChannels(Activity activity) {
		// Robolectric's TabHost keeps the tabs in its shadow: the second tab is UnionPay's
		TabHost tabs = activity.findViewById(R.id.tabhost);
		tabs.setCurrentTab(1);
		TextView tab = (TextView) shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorAsView();
		assertEquals("银联支付", tab.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.alipay_bar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.uppay_bar).getVisibility());
		// The visible bars must follow the mask given to init in setUp.
		assertEquals(View.GONE, activity.findViewById(R.id.yeepay_bar).getVisibility());
	}

	private static String text(Activity activity, int id) {
		TextView view = activity.findViewById(R.id.uppay_info).findViewById(id);
		return view.getText().toString();
	}

	/**
	 * Clicks the UnionPay button and takes the one activity it started, which must be UPPay with
	 * the app type and the given charge in cents. Both extras default to 0 when missing, so their
	 * absence fails the asserts.
	 */
	private static Intent payment(Activity activity, int charge) {
		activity.findViewById(R.id.uppay_btn).performClick();
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(UPPay.class.getName(), pay.getComponent().getClassName());
		assertEquals(PayType.UPPAY_APP, pay.getIntExtra("@TYPE", 0));
		assertEquals(charge, pay.getIntExtra("@CHARGE", 0));
		return pay;
	}

	@Test
	public void payScreenShowsTheOrderAndPaysThroughTheChosenChannel() {
		YijiePayActivity screen = open(YijiePayActivity.class, 1999);
		showsTheEnabledChannels(screen);
		assertEquals("player", text(screen, R.id.account));
		assertEquals("gems", text(screen, R.id.name));
		assertEquals("¥ 19.99", text(screen, R.id.price));
		assertEquals("order-1", payment(screen, 1999).getStringExtra("@APPUSER"));
		screen.findViewById(R.id.uppay_btn).performClick();
		// A second click on the same screen starts no further activity.
		assertNull("a repeat click pays again", shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void rechargeScreenPaysTheAmountTypedInAndReportsTheResult() {
		YijieRechargeActivity screen = open(YijieRechargeActivity.class, 100);
		showsTheEnabledChannels(screen);
		EditText amount = screen.findViewById(R.id.uppay_info).findViewById(R.id.price_input);
		// A price of 100 cents prefills the field as 1.00. The typed 8.15 is sent as 815 cents.
		assertEquals("1.00", amount.getText().toString());
		amount.setText("8.15");
		payment(screen, 815);
		// Stands in for UPPay's answer; it must reach the holder's listener unchanged and finish
		// the screen.
		OnlinePayManager.getInstance().getPayListener().onCallBack(0, "paid");
		assertEquals("0 paid", reported);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rechargeScreenPaysThePrefilledAmountWhereADecimalCommaIsUsed() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// Under a decimal comma, the 499-cent prefill must still be read back as a charge of
			// 499.
			payment(open(YijieRechargeActivity.class, 499), 499);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void aPriceOfZeroPaysNothing() {
		YijiePayActivity screen = open(YijiePayActivity.class, 0);
		screen.findViewById(R.id.uppay_btn).performClick();
		// A zero price gives only this toast and starts no activity.
		assertEquals("支付金额需要大于0", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void backReportsCancel() {
		YijiePayActivity screen = open(YijiePayActivity.class, 1999);
		screen.findViewById(R.id.btn_back).performClick();
		// Back reports PAY_CANCEL with an empty message, so the recorded text ends in a space, and
		// the screen finishes.
		assertEquals(PayCallback.PAY_CANCEL + " ", reported);
		assertTrue(screen.isFinishing());
	}
}
