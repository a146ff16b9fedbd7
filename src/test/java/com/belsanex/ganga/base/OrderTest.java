/*
 * Robolectric tests of SFOnlinePayHelper.init and createOrder against a local PayServerStub. setUp
 * builds an activity, grants phone-state permission and inits the helper with two pay types and
 * the stub's pay and web URLs. createOrder then blocks the test thread until the DoAfter callback
 * records an order id or "failed".
 */
package com.belsanex.ganga.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.belsanex.ganga.stub.PayServerStub;
import com.belsanex.ganga.yijie.pay.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private PayServerStub server;
	private Activity activity;
	private String result;

	@Before
	public void setUp() throws Exception {
		server = new PayServerStub().start(0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SFOnlinePayHelper.init(activity, PayType.YEEPAY | PayType.UPPAY_APP, "app", server.url() + "/pay",
				server.url() + "/web");
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	@Test
	public void initKeepsTheUrlsTheMaskAndTheDevice() {
		assertEquals(server.url() + "/pay", new String(IUtils.REQUEST_SERVER_URL));
		assertEquals(server.url() + "/web", new String(IUtils.WEB_PAY_URL));
		assertEquals(PayType.YEEPAY | PayType.UPPAY_APP, IUtils.payType);
		assertEquals("1A2B3C4D5E6F7A8B", DeviceInfo.getAppId());
		assertEquals(activity.getPackageName(), DeviceInfo.getPackageName());
	}

	private void createOrder(int price) throws InterruptedException {
		// Reset first, so a value left by an earlier order can't end the wait.
		result = null;
		SFOnlinePayHelper.createOrder(activity, new PayInfo("gem", price, 1, "http://cb", "info"), new DoAfter() {
			public void afterFailed(String msg, Exception e) {
				result = "failed";
			}

			public void afterSuccess(SFOrder order) {
				result = order.orderId;
			}
		});
		// Up to 500 rounds of 10 ms, about 5 s in all. Each round idles the main looper so
		// callbacks posted there run; if neither callback fires, result stays null.
		for (int i = 0; i < 500 && result == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void createOrderGetsTheServersOrderId() throws Exception {
		createOrder(600);
		// Two orders in a row must get distinct ids, ending in -1 and then -2.
		assertEquals("1A2B3C4D5E6F7A8B-1", result);
		createOrder(600);
		assertEquals("1A2B3C4D5E6F7A8B-2", result);
	}

	@Test
	public void aRefusedOrderFails() throws Exception {
		createOrder(0);
		assertEquals("failed", result);
	}

	@Test
	public void anUnreachableServerFails() throws Exception {
		server.stop();
		// The URL is set again from the stopped stub, so the order goes to a server that no longer
		// answers.
		IUtils.REQUEST_SERVER_URL = (server.url() + "/pay").getBytes();
		createOrder(600);
		assertEquals("failed", result);
	}
}
