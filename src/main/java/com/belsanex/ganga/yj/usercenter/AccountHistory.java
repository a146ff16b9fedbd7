/*
 * Keeps the device's login history as one comma-joined string under the "history" key of the user
 * preferences, the most recent account first; each change reads the whole list, edits it and
 * writes it back.
 */
package com.belsanex.ganga.yj.usercenter;

import android.content.Context;

import com.belsanex.ganga.usercenter.info.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The accounts that logged in on this device, the latest first.
 */
public final class AccountHistory {
	public static ArrayList<String> list(Context context) {
		String all = UserInfo.prefs(context).getString("history", "");
		// An empty stored string gives an empty list, because splitting it would give one empty
		// entry; the copy into an ArrayList makes the list editable, since Arrays.asList is
		// fixed-size.
		return new ArrayList<String>(all.isEmpty() ? Arrays.<String>asList() : Arrays.asList(all.split(",")));
	}

	private static void put(Context context, ArrayList<String> accounts) {
		UserInfo.prefs(context).edit().putString("history", String.join(",", accounts)).apply();
	}

	public static void add(Context context, String account) {
		ArrayList<String> accounts = list(context);
		// Removing before inserting keeps each account once: adding b to [a, b, c] gives [b, a,
		// c].
		accounts.remove(account);
		accounts.add(0, account);
		put(context, accounts);
	}

	public static void remove(Context context, String account) {
		ArrayList<String> accounts = list(context);
		accounts.remove(account);
		put(context, accounts);
	}
}
