/*
 * Tests the Weibo activity's Unity-facing methods under Robolectric. setUp clears the recorded
 * messages and starts an activity already set up with InitSinaWeibo. Each test reads the last
 * message sent for a TTPWeiboManager method. Authorisation is driven by answering the
 * activity-for-result it starts in the Weibo client's package. Kept tokens are checked through
 * AccessTokenKeeper and through the weibosdk log lines a newly started activity writes.
 */
package com.ixvaren.wzlz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays Unity's part: calls the activity's public methods and reads what UnitySendMessage got. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySinaWeiboTest {

	private MainActivitySinaWeibo activity;

	@Before
	public void setUp() {
		// UnityPlayer.messages outlives each test, so it is cleared for last() to see only this
		// test's messages.
		UnityPlayer.messages.clear();
		activity = start();
	}

	private static MainActivitySinaWeibo start() {
		// Each instance gets InitSinaWeibo before any other call, as the activity's Unity caller
		// would do.
		MainActivitySinaWeibo weibo = Robolectric.buildActivity(MainActivitySinaWeibo.class).setup().get();
		weibo.InitSinaWeibo("key", "https://127.0.0.1/cb", "secret", "all");
		return weibo;
	}

	/** The last message sent to TTPWeiboManager's method. */
	private static String last(String method) {
		// Walks the whole list and keeps the latest match, so a later answer to the same method
		// wins. It returns null when that method got nothing.
		String found = null;
		for (String[] m : UnityPlayer.messages) {
			if (m[0].equals("TTPWeiboManager") && m[1].equals(method)) found = m[2];
		}
		return found;
	}

	/** OnAuthIn, then the Weibo client answers the request it was started with. */
	private void authorize(int resultCode, Bundle extras) {
		activity.OnAuthIn();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.sina.weibo", started.intent.getPackage());
		// Answering the recorded request delivers the extras to the activity's result handling, as
		// the client's reply would.
		shadowOf(activity).receiveResult(started.intent, resultCode, new Intent().putExtras(extras));
	}

	private static Bundle token(String uid, String token) {
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", token);
		// Seconds, so the token is valid for an hour: requestsAfterAuthSendAnswers moves the clock
		// two hours to pass it.
		values.putString("expires_in", "3600");
		return values;
	}

	private static List<String> logs() {
		List<String> out = new ArrayList<>();
		for (LogItem item : ShadowLog.getLogsForTag("weibosdk")) out.add(item.msg);
		return out;
	}

	@Test
	public void initRestoresKeptToken() {
		// A token written before a new activity starts is read back by InitSinaWeibo. The start
		// logs updateTokenView and AccessToken followed by the uid, and the new instance can
		// request users without OnAuthIn.
		AccessTokenKeeper.writeAccessToken(activity, Oauth2AccessToken.parseAccessToken(token("42", "abc")));
		ShadowLog.clear();
		MainActivitySinaWeibo restarted = start();
		assertTrue(logs().contains("updateTokenView"));
		assertTrue(logs().contains("AccessToken42"));
		restarted.OnRequestUsers();
		assertEquals("{\"id\":42,\"idstr\":\"42\",\"screen_name\":\"user42\"}", last("UserListenerCB"));
	}

	@Test
	public void isInstalledWeiBoReportsClient() {
		activity.IsInstalledWeiBo();
		// 0 while no package named com.sina.weibo is installed, and 1 once it is.
		assertEquals("0", last("OnInstalledWeiBoCB"));
		PackageInfo client = new PackageInfo();
		client.packageName = "com.sina.weibo";
		shadowOf(activity.getPackageManager()).installPackage(client);
		activity.IsInstalledWeiBo();
		assertEquals("1", last("OnInstalledWeiBoCB"));
	}

	@Test
	public void authSuccessSendsAndKeepsToken() {
		authorize(Activity.RESULT_OK, token("42", "abc"));
		assertEquals("{\"isSuccess\": 1, \"token\":\"abc\",\"message\":\"\" }", last("AuthListenerCB"));
		// The token is kept as well as reported, so a later start finds it.
		assertEquals("abc", AccessTokenKeeper.readAccessToken(activity).getToken());
	}

	@Test
	public void authWithoutTokenOrCancelled() {
		Bundle error = new Bundle();
		error.putString("code", "21301");
		// A reply with an error code but no access token reports failure with the code as its
		// message and keeps no valid token. A cancelled result sends just onCancel.
		authorize(Activity.RESULT_OK, error);
		assertEquals("{\"isSuccess\": 0,\"token\":\"\",\"message\":\"21301\" }", last("AuthListenerCB"));
		assertFalse(AccessTokenKeeper.readAccessToken(activity).isSessionValid());
		authorize(Activity.RESULT_CANCELED, new Bundle());
		assertEquals("onCancel", last("AuthListenerCB"));
	}

	@Test
	public void authOutClearsKeptToken() {
		authorize(Activity.RESULT_OK, token("42", "abc"));
		activity.OnAuthOut();
		ShadowLog.clear();
		start();
		// After OnAuthOut, a new start finds no token: it skips updateTokenView and logs
		// AccessToken with nothing after it.
		assertFalse(logs().contains("updateTokenView"));
		assertTrue(logs().contains("AccessToken"));
	}

	@Test
	@Config(instrumentedPackages = "com.sina.weibo.sdk.auth") // the token's expiry reads Robolectric's clock
	public void requestsAfterAuthSendAnswers() {
		authorize(Activity.RESULT_OK, token("42", "abc"));
		activity.OnRequestUsers();
		assertEquals("{\"id\":42,\"idstr\":\"42\",\"screen_name\":\"user42\"}", last("UserListenerCB"));
		activity.OnRequestFriends();
		assertEquals("{\"uid\":42,\"ids\":[],\"total_number\":0}", last("FriendsListenerCB"));
		// an hour later the token has run out: Unity hears of the failed requests too
		ShadowSystemClock.advanceBy(Duration.ofHours(2));
		// Past the token's expiry both request methods still answer Unity, passing the server's
		// 401 body after an Error: prefix.
		activity.OnRequestUsers();
		assertEquals("Error:{\"error\":\"invalid_access_token\",\"error_code\":401}", last("UserListenerCB"));
		activity.OnRequestFriends();
		assertEquals("Error:{\"error\":\"invalid_access_token\",\"error_code\":401}", last("FriendsListenerCB"));
	}
}
