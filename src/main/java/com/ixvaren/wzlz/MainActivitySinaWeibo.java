/*
 * Connects a Unity game to the Sina Weibo SDK. Unity calls the public methods on this activity,
 * and each result goes back to the Unity object "TTPWeiboManager" through UnitySendMessage, with
 * one callback name per operation. InitSinaWeibo must run first: it builds the auth objects and
 * restores a saved token. OnAuthIn starts single sign-on, whose result returns through
 * onActivityResult into the SsoHandler and then into AuthListener. Once a valid token exists,
 * OnRequestUsers and OnRequestFriends query by its uid and reply through the two listener fields.
 */
package com.ixvaren.wzlz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.legacy.FriendshipsAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.sina.weibo.sdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivitySinaWeibo extends com.unity3d.player.UnityPlayerActivity {

	private static final String TAG = "weibosdk";
	private Context mContext;
	
	private AuthInfo mAuthInfo;
	
	/**
	 * These are static, so every instance sees the values from the latest InitSinaWeibo call.
	 */
	public static String APP_KEY;
	public static String REDIRECT_URL;
	public static String App_Secret;
	public static String SCOPE;
	
	private  SsoHandler mSsoHandler;
	
	/**
	 * This token is replaced by the restored token, by a successful authorization or by OnAuthOut.
	 * The request methods read its uid.
	 */
	private Oauth2AccessToken mAccessToken;
	
	private UsersAPI mUsersAPI;
	private FriendshipsAPI mFriendsAPI;
	
	/**
	 * The raw JSON goes to UserListenerCB only when User.parse accepts it. Otherwise the reply
	 * carries an "Error:" prefix, which is how the Unity side can tell failure from success.
	 */
	private RequestListener mUserListener = new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.e(TAG, e.getMessage());
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(MainActivitySinaWeibo.this,info.toString(), Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage("TTPWeiboManager","UserListenerCB","Error:" + e.getMessage());
		}
		
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
                LogUtil.i(TAG, response);
                // An unparseable body falls through to the error reply below, with the raw
                // response attached.
                User user = User.parse(response);
                if (user != null) {
                    UnityPlayer.UnitySendMessage("TTPWeiboManager","UserListenerCB",response);
                    return;
                }
            }
            UnityPlayer.UnitySendMessage("TTPWeiboManager","UserListenerCB","Error:" + response);
            LogUtil.i(TAG, response);
        }
    };
    
    /**
     * Unlike the user listener, this one does not parse the body, so any non-empty response is
     * forwarded as a success.
     */
    private RequestListener mFriendsListener = new RequestListener() {
		
		@Override
		public void onWeiboException(WeiboException e) {
			LogUtil.e(TAG, e.getMessage());
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			Toast.makeText(MainActivitySinaWeibo.this, info.toString(), Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage("TTPWeiboManager","FriendsListenerCB","Error:" + e.getMessage());
		}
		
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				LogUtil.i(TAG, response);
				 UnityPlayer.UnitySendMessage("TTPWeiboManager","FriendsListenerCB",response);
			}else{
				UnityPlayer.UnitySendMessage("TTPWeiboManager","FriendsListenerCB","Error:" + response);
				LogUtil.i(TAG, response);
			}
			
		}
	};
	
	/**
	 * Success and failure are reported as JSON with isSuccess, token and message. Cancel sends the
	 * plain text "onCancel", and an exception sends "Auth exception : " followed by its message.
	 */
	class AuthListener implements WeiboAuthListener{

		@Override
		public void onCancel() {//尝试取消
			UnityPlayer.UnitySendMessage("TTPWeiboManager","AuthListenerCB","onCancel");
			Log.i(TAG,  "AuthListener onCancel");
			
		}

		@Override
		public void onComplete(Bundle values) {//成功Callback
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			mAccessToken.getPhoneNum();
			if (mAccessToken.isSessionValid()) {
				updateTokenView(false);
				// The token is stored so that the next InitSinaWeibo call can restore it without a
				// new login.
				AccessTokenKeeper.writeAccessToken(MainActivitySinaWeibo.this, mAccessToken);
				
				// The API clients are rebuilt so the request methods use the new token.
				initInfoComp();

				// The message field is always empty on success. The token is inserted between the
				// quotes as it is.
				UnityPlayer.UnitySendMessage("TTPWeiboManager","AuthListenerCB","{"+
						"\"isSuccess\": 1, "+
						"\"token\":\""+MainActivitySinaWeibo.this.mAccessToken.getToken() +"\","+
						"\"message\":\"" +"" +"\" }");
				
				Log.i(TAG, "Sucess AuthListener onComplete isSessionValid");

			} else {

				// The failure reply keeps the same keys: isSuccess 0, an empty token, and the
				// bundle's "code" value, or an empty one without it, as the message.
				UnityPlayer.UnitySendMessage("TTPWeiboManager","AuthListenerCB","{"+
						"\"isSuccess\": 0,"+
						"\"token\":\"\","+
						"\"message\":\"" +values.getString("code", "")+ "\" }");
				
				Log.i(TAG, "AuthListener onComplete Fail");
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {//获取异常
			Toast.makeText(MainActivitySinaWeibo.this, 
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
			UnityPlayer.UnitySendMessage("TTPWeiboManager","AuthListenerCB","Auth exception : " + e.getMessage());
			Log.i(TAG,  "AuthListener onWeiboException"+e.getMessage());
		}
		
	}

	private void updateTokenView(boolean hasExisted) {
		Log.i(TAG,  "updateTokenView");
		 String date = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" ).
	                format(new Date( mAccessToken.getExpiresTime()));
		
	
	}		
	
	/**
	 * This must run before OnAuthIn, because mAuthInfo and mSsoHandler stay null until here.
	 */
	public void InitSinaWeibo(String appKey,String url,String secret,String scope)
	{
		 APP_KEY = appKey;
		 REDIRECT_URL = url;
		 App_Secret = secret;
		 SCOPE =    scope;
		
		mAuthInfo = new AuthInfo(this,APP_KEY,REDIRECT_URL,SCOPE);
		
		 mSsoHandler = new SsoHandler(this,mAuthInfo);

		 // A valid stored token creates the API clients at once, so requests work without a new
		 // login.
		 mAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (mAccessToken.isSessionValid()) {
        	
            updateTokenView(true);
            initInfoComp();
        }
        Log.i(TAG,  "AccessToken"+mAccessToken.getUid());
	}
	
	public void IsInstalledWeiBo()
	{
		try{
			// An absent package makes this lookup throw, and any exception here reports "0".
			getPackageManager().getApplicationInfo("com.sina.weibo", PackageManager.GET_UNINSTALLED_PACKAGES);
			
			UnityPlayer.UnitySendMessage("TTPWeiboManager","OnInstalledWeiBoCB","1");
		}catch (Exception e) {
			Log.i(TAG,  "No Find Package:"+"com.sina.weibo");
			UnityPlayer.UnitySendMessage("TTPWeiboManager","OnInstalledWeiBoCB","0");
		}
		
		
	}
	
	
	public void OnAuthIn()
	{
		Log.i(TAG,  "OnAuthIn");
		Log.i(TAG,  "getAppKey:"+mAuthInfo.getAppKey());
		Log.i(TAG,  "getRedirectUrl:"+mAuthInfo.getRedirectUrl());
		// The SDK delivers the result through onActivityResult, so that override must keep
		// forwarding to mSsoHandler.
		mSsoHandler.authorizeClientSso( new AuthListener());
		
		
	}
	
	/**
	 * This clears the stored token and swaps in an empty one. The API clients created earlier are
	 * not rebuilt here.
	 */
	public void OnAuthOut()
	{
		AccessTokenKeeper.clear(getApplicationContext());
        mAccessToken = new Oauth2AccessToken();
        updateTokenView(false);
	}
	
	public void OnRequestFriends()
	{
		Log.i(TAG,  "OnRequestFriends");
		// This works only after an authorization, or after InitSinaWeibo restored a valid token:
		// mFriendsAPI is created only then. A missing or non-numeric uid throws NumberFormatException.
		long uid = Long.parseLong(mAccessToken.getUid());
		// 1000 and 0 are passed as the page size and cursor arguments.
		mFriendsAPI.friendsIds(uid, 1000,0,mFriendsListener);
	}
	
	public void OnRequestUsers()
	{
		Log.i(TAG,  "OnRequestUsers");
		 // This has the same preconditions as OnRequestFriends: mUsersAPI must exist and the uid
		 // must be numeric.
		 long uid = Long.parseLong(mAccessToken.getUid());
		 mUsersAPI.show(uid, mUserListener);
		
	}
	
	/**
	 * Both clients are built from APP_KEY and the current token. This is called after a restore
	 * and after a successful authorization.
	 */
	void initInfoComp() {
        mUsersAPI = new UsersAPI(this, APP_KEY, mAccessToken);
        mFriendsAPI = new FriendshipsAPI(this, APP_KEY, mAccessToken);
    }
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Log.i(TAG,  "onActivityResult");
	
		// SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		
	   if (mSsoHandler != null) {
	        // Without this forwarding, the SsoHandler never calls AuthListener, so Unity gets no
	        // authorization reply.
	        mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
	        Log.i(TAG,  "mSsoHandler Null");
	    }

		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Only the Unity startup runs here. Weibo setup waits for InitSinaWeibo.
		super.onCreate(savedInstanceState);
	}
}
