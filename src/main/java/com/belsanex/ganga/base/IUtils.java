/*
 * Static helpers shared by the payment and account code. init stores the application context and
 * the two URLs; the other helpers cover manifest meta-data lookups with fixed fallbacks, network
 * checks, login-form validation, byte encryption with a cipher chosen by key, and blocking HTTP
 * GET and POST that return raw bytes or null. Until init stores the context, the methods that read
 * it return their fallbacks (empty, false, null or the default name). Many methods catch every
 * exception and return such a value instead of throwing.
 */
package com.belsanex.ganga.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.belsanex.ganga.yijie.pay.ByteCipherHelper;
import com.belsanex.ganga.yijie.pay.DeviceInfo;
import com.belsanex.ganga.yijie.pay.PayCrypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class IUtils {
	public static String SYNCHROKEY = "";
	public static int payType = 0;

	// 默认的支付服务器地址
	public static byte[] REQUEST_SERVER_URL = { 104, 116, 116, 112, 58, 47, 47, 112, 97, 121, 46, 101, 120, 97,
			109, 112, 108, 101, 58, 53, 53, 53, 57, 47, 112, 97, 121, 103, 97, 116, 101, 47, 98, 47, 112, 97,
			121 };
	/**
	 * Starts empty. Like REQUEST_SERVER_URL, init replaces it only when given a non-null URL,
	 * stored as that string's bytes in the platform default charset.
	 */
	public static byte[] WEB_PAY_URL = {};

	private static boolean mLoginFlag = false;
	/**
	 * 判断账号的状态码
	 */
	public static final int FIND_PASSWORD_TYPE = 2;

	public static final int BIND_EMAIL_TYPE = 0;

	/**
	 * Length bounds: user names need at least 6 characters and passwords 6 to 20 inclusive.
	 * checkInputValid tests only the lower bounds, while checkPassWordValid tests both.
	 */
	public static final int MAX_PASSWORD_LENGTH = 20;
	public static final int MIN_PASSWORD_LENGTH = 6;
	public static final int MIN_USER_NAME_LENGTH = 6;

	public static Object ANY_HANDLER = new Object();

	private static boolean mSwitchAccount;

	private static int mSkinIndex;

	private static boolean mShowBuoy;
	/**
	 * Holds the application context rather than the Activity given to init, so this static
	 * reference lives as long as the app, not one screen.
	 */
	public static Context context;

	/**
	 * A null cpPayUrl or cpReturnUrl keeps the current value, so passing null leaves the defaults
	 * in place. appId is not used by this method.
	 */
	public static void init(Context appContext, int payType, String appId,
			String cpPayUrl, String cpReturnUrl) {
		IUtils.context = appContext.getApplicationContext();
		
		if(cpPayUrl != null){
			IUtils.REQUEST_SERVER_URL = cpPayUrl.getBytes();
		}
		
		if(cpReturnUrl != null){
			IUtils.WEB_PAY_URL = cpReturnUrl.getBytes();
		}
		
		IUtils.payType = payType;
	}

	static public Context getApplicationContext() {
		return IUtils.context;
	}

	public static final String TAG = "yijieusersystem";
	public static Random random;

	public static Handler mainHandler;

	/**
	 * Creates one Handler on the main looper on first use and caches it. If the context is not yet
	 * set, the exception is caught and the field stays null, so the next call tries again and
	 * callers must handle a null return.
	 */
	public static Handler getMainHandler() {
		if (mainHandler == null) {
			try {
				mainHandler = new Handler(getApplicationContext()
						.getMainLooper());
			} catch (Throwable e) {
				mainHandler = null;
			}
		}
		return mainHandler;
	}

	/**
	 * 通过metadata获取到CustomerCode
	 * */
	static public String getCustomer(Context context) {
		// A missing key, or no meta-data at all, falls back to "BELSANEX"; the next three getters
		// follow the same rule.
		String customer = getMetaDataString(context, "com.belsanex.customer");
		customer = customer == null ? "BELSANEX" : customer;
		return customer;
	}

	/**
	 * 通过metadata获取到AppId
	 * */
	static public String getAppId(Context context) {
		String appId = getMetaDataString(context, "com.belsanex.appid");
		appId = appId == null ? "BELSANEX" : appId;
		return appId;
	}

	/**
	 * 通过metadata获取到ChannelId
	 * */
	static public String getChannelId(Context context) {
		String channelId = getMetaDataString(context, "com.belsanex.channelid");
		channelId = channelId == null ? "BELSANEX" : channelId;
		return channelId;
	}

	/**
	 * 通过metadata获取到ChannelName(渠道名称)
	 * */
	static public String getChannelName() {
		// Unlike the three getters above, this reads the static context from init instead of
		// taking a parameter.
		String channelName = getMetaDataString(context, "com.belsanex.channel");
		channelName = channelName == null ? "BELSANEX" : channelName;
		return channelName;
	}

	static public long getUserId() {
		return 0;
	}

	/*
	 * 获取apn名称
	 */
	public static String getCurrentAPN() {
		// Each missing step (no context, no connectivity service, no active network) yields an
		// empty string. Otherwise whatever getExtraInfo returns, which can be null, is passed
		// through.
		String apn = "";
		try {
			if (getApplicationContext() == null) {
				apn = "";
			} else {
				ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager == null) {
					apn = "";
				} else {
					NetworkInfo info = connectivityManager
							.getActiveNetworkInfo();
					if (info == null) {
						apn = "";
					} else {
						apn = info.getExtraInfo();
					}
				}
			}
		} catch (Throwable e) {
		}

		return apn;
	}

	/**
	 * Checked in this order; the first type found connected or connecting makes checkNetwork
	 * return true.
	 */
	static private final int NETWORKS_TO_CHECK[] = new int[] {
			ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI,
			ConnectivityManager.TYPE_WIMAX };

	/*
	 * 检查是否联网
	 */
	public static boolean checkNetwork() {
		try {
			ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm == null) {
				Log.e("yijie", "checkNetwork cm == null");
			}
			// A type with no NetworkInfo is logged and skipped. CONNECTING counts as online, so a
			// network that is still coming up already returns true.
			for (int id : NETWORKS_TO_CHECK) {
				if (cm.getNetworkInfo(id) == null) {
					Log.e("yijie", "checkNetwork #id = " + id + " #net == null");
				} else {
					NetworkInfo.State state = cm.getNetworkInfo(id).getState();
					if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
						return true;
					}
				}
			}

		} catch (Throwable e) {
			Log.e("yijie", "checkNetwork Throwable:" + e.getMessage());
		}

		// Reached when no listed type is up, or after any exception has been caught and logged.
		return false;
	}

	/**
	 * Returns null when the package lookup fails, when the app has no meta-data bundle, or when
	 * the key is missing; every error is swallowed.
	 */
	static public String getMetaDataString(Context context, String key) {
		String value = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);

		} catch (Throwable t) {
		}
		return value;
	}

	/**
	 * Same lookup as getMetaDataString, but a failure and a missing key both yield 0, so a stored
	 * 0 cannot be told apart from an absent entry.
	 */
	static public int getMetaDataInt(Context context, String key) {
		int value = 0;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getInt(key);

		} catch (Throwable t) {
		}
		return value;
	}

	/**
	 * Decodes with the platform default charset, which matches the getBytes() calls init uses when
	 * it stores the URLs.
	 */
	static public String bytesToString(byte[] bytes) {
		return new String(bytes);
	}

	/**
	 * Null streams are ignored and close errors are swallowed, so this can be called from a
	 * finally block without its own try.
	 */
	static public void closeSilently(InputStream s) {
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
				// Ignore;
			}
		}
	}

	static public void closeSilently(OutputStream s) {
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
				// Ignore;
			}
		}
	}

	/**
	 * Created on first use and reused afterwards; encrypt hands this shared instance to
	 * ByteCipherHelper.
	 */
	public static Random getRandom() {
		if (random == null) {
			random = new Random();
		}

		return random;
	}

	/**
	 * Hashes the first signing certificate: its raw bytes are turned into a String with the
	 * default charset and passed to PayCrypto.md5Hex. Any failure, including a missing init
	 * context, yields an empty string.
	 */
	public static String getSingInfo() {

		String signMd5 = "";
		try {
			Signature[] signs = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			String signInfo = new String(signs[0].toByteArray());
			Log.v("sig", signInfo);
			signMd5 = PayCrypto.md5Hex(signInfo);
			Log.v("sig", signMd5);
		} catch (Exception e) {
		}
		return signMd5;

	}

	public static boolean isEmail(String strEmail) {

		final String strPattern = "^[a-z0-9A-Z](?:[-|_|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern pattern = Pattern.compile(strPattern);
		Matcher matcher = pattern.matcher(strEmail);
		return matcher.matches();
	}

	/**
	 * Returns null when the input passes; otherwise it returns the localized message from
	 * PayCrypto.getStringResource for the first failing check. The checks run in order: null
	 * input, user length, password length, then either the email form or the plain account form.
	 */
	public static String checkInputValid(Context context, String inputUser,
			String inputPassWord, boolean bEmailLogin) {

		String strRet = null;

		if (inputUser == null || inputPassWord == null) {
			strRet = PayCrypto.getStringResource(context, "sf_account_input_empty");
			return strRet;
		}

		if (inputUser.length() < MIN_USER_NAME_LENGTH) {

			strRet = PayCrypto.getStringResource(context, "sf_invalid_username");
			return strRet;
		}

		if (inputPassWord.length() < MIN_PASSWORD_LENGTH) {

			strRet = PayCrypto.getStringResource(context, "sf_invalid_passwd");
			return strRet;
		}

		if (bEmailLogin) {
			if (!isEmail(inputUser)) {

				strRet = PayCrypto.getStringResource(context, "sf_invalid_email");
				return strRet;
			}
		} else {
			// account name must not start with a digit and may only contain letters and digits
             Pattern pattern = Pattern.compile("^(\\d+)(.*)");
			// Any leading digit matches, so 9abcdef is rejected here before the letters-and-digits
			// check runs.
			if (pattern.matcher(inputUser).matches()) {
				strRet = PayCrypto.getStringResource(context, "sf_account_num_start_error");
				return strRet;
			}
			// String.matches requires the whole string to match, so a single symbol fails, as in
			// abc_def.
			if(!inputUser.matches("^[A-Za-z0-9]+")){
				strRet = PayCrypto.getStringResource(context, "sf_account_input_error");
				return strRet;
			}
		}

		return strRet;
	}

	/**
	 * Checks length only: 6 to 20 characters pass, so 5 or 21 fail, and the content is never
	 * examined.
	 */
	public static boolean checkPassWordValid(String str) {

		if (str == null) {
			return false;
		}

		if (str.length() < MIN_PASSWORD_LENGTH
				|| str.length() > MAX_PASSWORD_LENGTH) {
			return false;
		}

		return true;
	}

	/**
	 * These four flag pairs only hold values for other code; nothing in this class acts on them.
	 */
	public static void setSwitchAccountFlag(boolean b) {
		mSwitchAccount = b;
	}

	public static boolean getSwitchAccountFlag() {
		return mSwitchAccount;
	}

	public static void setSkinIndex(int index) {
		mSkinIndex = index;
	}

	public static int getSkinIndex() {

		return mSkinIndex;
	}

	public static void setShowBuoyFlag(boolean b) {
		mShowBuoy = b;
	}

	public static boolean getShowBuoyFlag() {
		return mShowBuoy;
	}

	public static void setLoginFlag(boolean b) {
		mLoginFlag = b;
	}

	public static boolean getLoginFlag() {
		return mLoginFlag;
	}

	/**
	 * A null or empty key selects ByteCipherHelper with a fixed 7; otherwise PayCrypto is used
	 * with the key bytes. Decrypt with the same key used in encrypt.
	 */
	public static byte[] decrypt(byte[] data, String key) {

		if (key == null || key.length() == 0) {

			return ByteCipherHelper.decrypt(data, 7);
		}
		return PayCrypto.aesDecrypt(data, key.getBytes());

	}

	/**
	 * Same key rule as decrypt; the empty-key path gets the shared Random.
	 */
	public static byte[] encrypt(byte[] data, String key) {

		if (key == null || key.length() == 0) {

			return ByteCipherHelper.encrypt(data, 7, getRandom());

		} else {

			return PayCrypto.aesEncrypt(data, key.getBytes());
		}
	}

	public static String getAppid() {

		return DeviceInfo.getAppId();
	}

	public static String MD5(String origin) {
		return PayCrypto.md5Hex(origin);

	}

  /**
   * Sends both overridden createSocket calls through its own TLS SSLContext instead of the
   * parent's socket setup.
   */
  static class SSLSocketFactoryEx extends SSLSocketFactory {  
        
        SSLContext sslContext = SSLContext.getInstance("TLS");  
          
        public SSLSocketFactoryEx(KeyStore truststore)   
                throws NoSuchAlgorithmException, KeyManagementException,   
                    KeyStoreException, UnrecoverableKeyException {  
            super(truststore);  
              
            // the platform's default trust managers verify the server certificate
            sslContext.init(null, null, null);  
        }  
        
        @Override  
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {  
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);  
        }  
        
        @Override  
        public Socket createSocket() throws IOException {  
            return sslContext.getSocketFactory().createSocket();  
        }  
    }  
    /**
     * Builds a new client on each call, with HTTP/1.1, UTF-8 content and a thread-safe connection
     * manager that registers http on port 80 and https on port 443 through SSLSocketFactoryEx. If
     * any setup step throws, a plain DefaultHttpClient with default settings is returned instead.
     */
    private static HttpClient getNewHttpClient() {  
        try {  
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());  
            // Loading with null creates an empty, initialised keystore, which the factory
            // constructor requires.
            trustStore.load(null, null);  
  
            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);  
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  
              
            HttpParams params = new BasicHttpParams();  
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);  
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);  
              
            SchemeRegistry registry = new SchemeRegistry();  
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
            registry.register(new Scheme("https", sf, 443));  
              
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);  
  
            return new DefaultHttpClient(ccm, params);  
        } catch (Exception e) {  
            return new DefaultHttpClient();  
        }  
    } 

	/**
	 * Blocking request that returns the body bytes only on status 200, and null for an empty URL,
	 * any other status or any exception. On Android's main thread the network call raises
	 * NetworkOnMainThreadException, which lands in the catch and yields null.
	 */
	public static byte[] httpGet(String url) {
		byte[] result = null;
		if (url == null || url.length() == 0) {
			Log.e(TAG, "httpGet, url is null");
			return result;
		}

		HttpClient httpClient = getNewHttpClient();
		HttpGet request = new HttpGet(url);
		try {
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.e(TAG,
						"httpGet fail, status code = " + statusCode);
				return result;
			}

			result = EntityUtils.toByteArray(response.getEntity());
		} catch (Exception e) {
			Log.e(TAG, "httpGet exception, e = " + e.getMessage());
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sends postContent as a UTF-8 JSON body with matching Accept and Content-type headers. The
	 * result follows the same rules as httpGet: bytes only on 200, null otherwise.
	 */
	public static byte[] httpPost(String url, String postContent) {

		byte[] result = null;

		if (url == null || url.length() == 0) {
			Log.e(TAG, "httpPost, url is null");
			return result;
		}
		HttpClient httpClient = getNewHttpClient();
		HttpPost post = new HttpPost(url);
		try {

			post.setEntity(new StringEntity(postContent, "UTF-8"));
			post.setHeader("Accept", "application/json");
			post.setHeader("Content-type", "application/json");

			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpStatus.SC_OK) {
				Log.e(TAG,
						"httpGet fail, status code = " + statusCode);
				return result;
			}

			result = EntityUtils.toByteArray(response.getEntity());

		} catch (Exception e) {
			Log.e(TAG, "httpPost exception, e = " + e.getMessage());
			e.printStackTrace();
		}

		return result;
	}

}
