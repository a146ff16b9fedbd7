package com.belsanex.ganga.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.sfonline.stub.GangaSFUserListener;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.core.SFService;
import com.belsanex.ganga.stub.PayServerStub;
import com.belsanex.ganga.stub.UserCommands;
import com.belsanex.ganga.usercenter.YijieUserCenter;
import com.belsanex.ganga.yijie.pay.PayCrypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * A small game with the user center under Robolectric: it starts the pay server stand-in with one
 * account, initialises the SDK, logs in through the login dialog, shows the floating menu, asks the
 * anti-addiction state and logs out, printing each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleUserCenter {
	private int answers;

	@Test
	public void play() throws Exception {
		PayServerStub server = new PayServerStub().start(0);
		UserCommands.of(server).accounts.put("player07", "secret7");
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Android's part, which Robolectric leaves to us: the floating menu's service runs, binding it
		// hands over its binder, and the game's screen is on top
		SFService service = Robolectric.buildService(SFService.class).create().get();
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(game, SFService.class),
				service.onBind(null));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = game.getComponentName();
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

		// the game: the user center's requests go to the server the pay SDK is given
		SFOnlinePayHelper.init(game, 0, "app", server.url() + "/pay", null);
		YijieUserCenter.init(game, "app", "key");
		YijieUserCenter.setShowBuoyFlag(true);
		GangaSFUserListener listener = new GangaSFUserListener(game);
		listener.setOriListener(new SFOnlineLoginListener() {
			public void onLoginSuccess(SFOnlineUser user, Object extra) {
				System.out.println("onLoginSuccess: id " + user.id + ", name " + user.name + ", session " + user.session);
				answers++;
			}

			public void onLoginFailed(String reason, Object extra) {
				System.out.println("onLoginFailed: " + reason);
				answers++;
			}

			public void onLogout(Object extra) {
				System.out.println("onLogout");
			}
		});
		YijieUserCenter.setYijieUserListener(game, listener);
		idle();

		// the player types the account and password into the login dialog
		YijieUserCenter.login(game, null);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(PayCrypto.getIdResource(game, "account_input"))).setText("player07");
		((EditText) login.findViewById(PayCrypto.getIdResource(game, "password_input"))).setText("secret7");
		login.findViewById(PayCrypto.getIdResource(game, "btn_login")).performClick();
		waitFor(1);
		idle();
		System.out.println("floating menu open: " + YijieUserCenter.isFloatOpen());

		YijieUserCenter.antiAddictionQuery(game, (code, result) -> {
			System.out.println("anti-addiction: " + code + " " + result);
			answers++;
		});
		waitFor(2);

		YijieUserCenter.logout(game, null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		System.out.println("floating menu open: " + YijieUserCenter.isFloatOpen());
		server.stop();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitFor(int count) throws InterruptedException {
		for (int i = 0; i < 500 && answers < count; i++) {
			Thread.sleep(10);
			idle();
		}
	}
}
