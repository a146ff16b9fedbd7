// Stand-in for the Unity engine's UnityPlayer: UnitySendMessage keeps and logs each message that
// would reach a script's method on a game object.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

	/** Each message sent, as {gameObject, method, message}, oldest first. */
	public static final List<String[]> messages = new ArrayList<>();

	public static void UnitySendMessage(String gameObject, String method, String message) {
		messages.add(new String[] { gameObject, method, message });
		Log.i("UnityPlayer", gameObject + "." + method + "(" + message + ")");
	}
}
