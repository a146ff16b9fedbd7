/*
 * Turns the integer status codes of a YijieUserListener into calls on an SFOnlineLoginListener. On
 * code 2 it parses the JSON result into an id, a name and a session, builds a user through
 * ISFOnlineUserHoloder, reports success and opens the floating view if it is not already open.
 * Codes 5 and 6 become onLoginFailed, and code 7 becomes onLogout and hides the floating view.
 * setOriListener must be called before callbacks arrive, or login success, cancel and fail are
 * dropped. The id and name from the latest login are kept in static fields shared by all
 * instances.
 */
package com.belsanex.cn.ganga.sfonline.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.yijie.user.YijieUserListener;
import com.belsanex.ganga.usercenter.SFUserCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class GangaSFUserListener implements YijieUserListener {
	/**
	 * Null until setOriListener is called; while it is null, no login result is reported.
	 */
	private SFOnlineLoginListener mOriLoginLIstener;
	
	/**
	 * Cast to Activity when the floating view is shown or hidden, so it must be an Activity
	 * instance or those casts throw ClassCastException.
	 */
	private Context mContext;
	/**
	 * Static, so every instance and any other reader sees the values from the latest login. A key
	 * missing from the result leaves the previous value in place.
	 */
	public static String userName = "";
	public static String userId = "";

	
	public GangaSFUserListener(Context context) {
		mContext = context;
	}
	@Override
	public void onCallBack(int code, String result) {
		// 2: login success, 5: login cancelled, 6: login failed, 7: logout, 8: logout failed
		if (code == 2) {
			// Without a listener the result JSON is not parsed, so userId and userName are not
			// updated.
			if (mOriLoginLIstener != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(jsonObject.has(SFUserCenter.USER_ID)){
						userId = jsonObject.getString(SFUserCenter.USER_ID);
					}
					if(jsonObject.has(SFUserCenter.USER_NAME)){
						userName = jsonObject.getString(SFUserCenter.USER_NAME);
					}
					// The session id falls back to empty when its key is absent, unlike id and
					// name, which keep their old static values.
					String sessionId = "";
					if(jsonObject.has(SFUserCenter.SESSION_ID)){
						sessionId = jsonObject.getString(SFUserCenter.SESSION_ID);
					}
					SFOnlineUser user = ISFOnlineUserHoloder.createUser(mContext, userId, userName, sessionId);
					mOriLoginLIstener.onLoginSuccess(user, "Login");
					// Shows the view at position 0 only when it is not already open, so repeated
					// success callbacks skip the call.
					if (!SFUserCenter.instance().isFloatOpen()) {
						SFUserCenter.instance().showFloatView((Activity) mContext, 0);
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed here, so the listener receives neither
					// success nor failure.
					e.printStackTrace();
				}
			}
			
		} else if (code == 5) {
			Log.e("ganga", "Login cancel");
			if (mOriLoginLIstener != null) {
				mOriLoginLIstener.onLoginFailed("cancel", "Login");
			}
		} else if (code == 6) {
			Log.e("ganga", "Login fail");
			if (mOriLoginLIstener != null) {
				mOriLoginLIstener.onLoginFailed("fail", "Login");
			}
		} else if (code == 7) {
			if (mOriLoginLIstener != null) {
				mOriLoginLIstener.onLogout("Logout");
			}
			// Runs even with no listener set, so the floating view is hidden on every logout code.
			SFUserCenter.instance().hideFloatView((Activity) mContext);
		} else if (code == 8) {
			Log.e("ganga", "Logout fail");
		}
	}
	
	public void setOriListener(SFOnlineLoginListener loginListener) {
		this.mOriLoginLIstener = loginListener;
	}

}
