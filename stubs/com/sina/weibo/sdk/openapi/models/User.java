// Stand-in for the Weibo SDK's User: parse reads a user's JSON text, or gives null when it is none.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	public String id;
	public String screen_name;

	public static User parse(String text) {
		try {
			JSONObject o = new JSONObject(text);
			User user = new User();
			user.id = o.getString("idstr");
			user.screen_name = o.optString("screen_name");
			return user;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}
}
