/*
 * Runs the pay SDK against a local server under Robolectric: init points it at that server, then
 * two orders go out one after another. Each callback bumps answers, and waitFor pumps the main
 * looper until the count is reached, so the second order starts only after the first has answered.
 */
package com.belsanex.ganga.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import com.belsanex.ganga.base.DoAfter;
import com.belsanex.ganga.base.PayInfo;
import com.belsanex.ganga.base.PayType;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.base.SFOrder;
import com.belsanex.ganga.stub.PayServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A small game under Robolectric: it starts the pay server stand-in, initialises the pay SDK and
 * creates two orders, printing each callback. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
	/**
	 * Counts callbacks of either kind and is never reset, so the counts waitFor is given are
	 * running totals.
	 */
	private int answers;

	@Test
	public void play() throws Exception {
		PayServerStub server = new PayServerStub().start(0);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Both pay URLs come from the server started above, so init has to follow start.
		SFOnlinePayHelper.init(game, PayType.YEEPAY | PayType.APLIPAY_APP, "app", server.url() + "/pay",
				server.url() + "/web");
		System.out.println("init: pay server " + server.url());

		DoAfter printer = new DoAfter() {
			public void afterSuccess(SFOrder order) {
				System.out.println("afterSuccess: order " + order.orderId);
				answers++;
			}

			public void afterFailed(String msg, Exception e) {
				System.out.println("afterFailed: the server refused the order");
				answers++;
			}
		};
		SFOnlinePayHelper.createOrder(game, new PayInfo("100 gems", 600, 1, "http://game.example/cb", "player-7"), printer);
		waitFor(1);
		SFOnlinePayHelper.createOrder(game, new PayInfo("free gift", 0, 1, "http://game.example/cb", "player-7"), printer);
		waitFor(2);
		server.stop();
	}

	/**
	 * Tries up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
	 * callbacks posted to it run; on timeout it returns without failing.
	 */
	private void waitFor(int count) throws InterruptedException {
		for (int i = 0; i < 500 && answers < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
