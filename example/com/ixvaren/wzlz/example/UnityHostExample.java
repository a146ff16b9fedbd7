package com.ixvaren.wzlz.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixvaren.wzlz.MainActivitySinaWeibo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Plays a Unity game's part with the Weibo plug-in activity, under Robolectric: calls the methods a
 * Unity script calls and prints the messages Unity's "TTPWeiboManager" object would get. The Weibo
 * client (a stand-in) is played here too: it answers the sign-in with a token.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void run() {
		UnityPlayer.messages.clear();
		MainActivitySinaWeibo activity = Robolectric.buildActivity(MainActivitySinaWeibo.class).setup().get();
		activity.InitSinaWeibo("demo-app-key", "https://127.0.0.1/callback", "demo-secret", "all");
		activity.IsInstalledWeiBo();

		activity.OnAuthIn();
		IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
		System.out.println("SSO started: package " + sso.intent.getPackage() + ", app key "
				+ sso.intent.getStringExtra("appKey"));
		Intent answer = new Intent().putExtra("uid", "1234567").putExtra("access_token", "demo-token")
				.putExtra("expires_in", "86400");
		shadowOf(activity).receiveResult(sso.intent, Activity.RESULT_OK, answer);

		activity.OnRequestUsers();
		activity.OnRequestFriends();
		activity.OnAuthOut();

		for (String[] m : UnityPlayer.messages) {
			System.out.println("UnitySendMessage(" + m[0] + ", " + m[1] + ", " + m[2] + ")");
		}
	}
}
