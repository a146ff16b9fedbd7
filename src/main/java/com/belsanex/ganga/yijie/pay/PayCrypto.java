/*
 * Combines the Alipay app payment flow with shared helpers. pay copies charge and order fields
 * from the request map into instance fields and builds the order string from them and the APfg
 * constants. It then packs that string with a timestamp and the extra fields into an AlipayRequest
 * and sends it through RequestSender, together with AlipayOrderCallback. The static helpers cover
 * resource lookup through the last context stored in appContext, MD5 hex digests, RSA signing,
 * AES/CBC with a combined IV-and-key array, and stream reading and copying with progress
 * callbacks.
 */
package com.belsanex.ganga.yijie.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.belsanex.ganga.base.APfg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PayCrypto {
	
	private static PayCrypto self;
	Handler handler = new AlipayResultHandler(this);
	
	public static Context appContext;
	private String desc;
	private String charge;
	private String appUser;
	private String extra1;
	private String extra2;
	private String userId;

	public synchronized static PayCrypto getInstance() {
		if (self == null) {
			self = new PayCrypto();
		}
		return self;
	}
	
	/**
	 * Scans every installed package for a case-insensitive name match and returns its icon as a
	 * bitmap. It returns null when no package matches.
	 */
	public static Bitmap getAppIcon(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		Bitmap bitmap = null;
		List<PackageInfo> packList = pm.getInstalledPackages(0);
		for (int i = 0; i < packList.size(); i++) {
			PackageInfo packInfo = packList.get(i);
			if (packInfo.packageName.equalsIgnoreCase(packageName)) {
				Drawable icon = packInfo.applicationInfo.loadIcon(pm);
				if (!(icon instanceof BitmapDrawable)) {
					// an adaptive or vector icon is drawn into a bitmap of its own size
					bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
					icon.draw(new Canvas(bitmap));
					return bitmap;
				}
				bitmap = ((BitmapDrawable) icon).getBitmap();
				return bitmap;
			}
		}
		
		return bitmap;
	}

	/**
	 * Hashes the string's bytes in the platform default charset and writes each digest byte as two
	 * uppercase hex digits, high nibble first, giving 32 characters. It returns null if MD5 is
	 * unavailable.
	 */
	public final static String md5Hex(final String str) {
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		try {
			byte[] bytes = str.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytes);
			byte[] bytesOut = md.digest();
			char chars[] = new char[2 * bytesOut.length];
			for (int i = 0, k = 0; i < bytesOut.length; i++) {
				// byte0 is sign-extended, so the mask after the shift keeps only bits 4 to 7; e.g.
				// 0xA5 (-91) yields index 10, 'A', then 5.
				final int byte0 = bytesOut[i];
				chars[k++] = hexDigits[byte0 >>> 4 & 0xf];
				chars[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(chars);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Each resource helper stores its context in the static appContext before resolving, so a
	 * later direct getResourceId call reuses that context.
	 */
	public static Drawable getDrawableResource(Context context, String resName) {
		appContext = context;
	    return appContext.getResources().getDrawable(getResourceId("drawable", resName));
	}
	
	public static int getLayoutResource(Context context, String resName) {
		appContext = context;
	    return getResourceId("layout", resName);
	}

	public static int getIdResource(Context context, String resName) {
		appContext = context;
	    return getResourceId("id", resName);
    }

	/**
	 * Resolves the name by type within the app's own package at run time; getIdentifier returns 0
	 * when no such resource exists.
	 */
	public static int getResourceId(String type, String resName) {
		return appContext.getResources().getIdentifier(resName, type,
				appContext.getPackageName());
	}

	public final boolean pay(final Context activity, Map params) {

		try {
			// When @CHARGE is absent, the fields keep whatever an earlier call on this singleton
			// stored.
			if ((params != null) && params.containsKey("@CHARGE")) {
				this.desc = ((String) params.get("@DESC"));
				this.appUser = ((String) params.get("@APPUSER"));
				
				// Unboxing throws if @USERID is missing or not a Long. The catch then makes pay
				// return false before anything is sent.
				long uid = ((Long) params.get("@USERID"));
				
				this.userId = String.valueOf(uid);
				this.extra1 = ((String) params.get("@EXT1"));
				this.extra2 = ((String) params.get("@EXT2"));
				int amount = ((Integer) params.get("@CHARGE"));

				// @CHARGE is in cents: 1999 becomes the string "19.99". Locale.US keeps the
				// decimal point a dot whatever the device locale.
				Amount rmb = Amount.of(new BigDecimal(amount));
				this.charge = String.format(Locale.US, "%.2f",
						Float.valueOf(rmb.value.divide(new BigDecimal(100))
								.floatValue()));
			}

		} catch (Throwable e) {
			e.printStackTrace();
			return false;
		}

		// appUser serves as the out_trade_no of the order string.
		String orderInfo = getOrderInfo(appUser);
		Log.e("ganga","## aplipay order:" + appUser);

		AlipayRequest request = new AlipayRequest();

		request.putString(orderInfo, 2);
		
		long timestamp = System.currentTimeMillis();
		request.chunk.writeLong(timestamp);

		request.putString(userId, 2);
		request.putString(extra1, 2);
		request.putString(extra2, 2);

		// Returning true only means the request was handed to RequestSender; the order outcome
		// goes to the AlipayOrderCallback passed with it.
		new RequestSender().send(activity, request, PayCodes.ALIPAY_ORDER,
				PayCodes.ALIPAY_RESULT, new AlipayOrderCallback(this,activity));

		return true;
	}

	// Extracts the text between "key={" and the last "}" of the content.
	String getValue(String content, String key) {
		String startTag = key + "={";
		int start = content.indexOf(startTag);
		return content.substring(start + startTag.length(), content.lastIndexOf("}"));
	}

	/**
	 * Joins key="value" pairs with & into the Alipay order string. desc fills both subject and
	 * body and charge fills total_fee, so pay must set those fields first; e.g. tradeNo "A1" adds
	 * &out_trade_no="A1".
	 */
	public final String getOrderInfo(String tradeNo) {
		String orderInfo = "partner=" + "\"" + APfg.PARTNER + "\"";

		orderInfo += "&seller_id=" + "\"" + APfg.SELLER + "\"";

		orderInfo += "&out_trade_no=" + "\"" + tradeNo + "\"";

		orderInfo += "&subject=" + "\"" + desc + "\"";

		orderInfo += "&body=" + "\"" + desc + "\"";

		orderInfo += "&total_fee=" + "\"" + charge + "\"";

		orderInfo += "&notify_url=" + "\"" + APfg.NOTIFY_URL + "\"";

		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";

		orderInfo += "&it_b_pay=\"30m\"";

		orderInfo += "&return_url=\"m.alipay.com\"";


		return orderInfo;
	}
	  /**
	   * Decodes a Base64 PKCS#8 private key with the package's Base64 helper and signs the UTF-8
	   * bytes of content with SHA1withRSA. It returns the signature Base64-encoded, or null on any
	   * exception.
	   */
	  public static String rsaSign(String content, String privateKey)
	  {
	    try
	    {
	      PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
	      KeyFactory keyFactory = KeyFactory.getInstance("RSA");
	      Signature signature = Signature.getInstance("SHA1WithRSA");
	      PrivateKey key = keyFactory.generatePrivate(keySpec);
	      signature.initSign(key);
	      signature.update(content.getBytes("UTF-8"));
	      return Base64.encode(signature.sign());
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    return null;
	  }
	  
	public static String getStringResource(Context context, String name) {
		appContext = context;
		return context.getResources().getString(getResourceId("string", name));
	}

	/**
	 * 1 and 2 equal Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE, so mode is passed straight to
	 * cipher.init.
	 */
	private static final byte ENCRYPT_MODE = 1;
	private static final byte DECRYPT_MODE = 2;
	
	// The first 16 key bytes are the IV, the next 16 the AES key.
	private static byte[] aesCrypto(byte content[], byte key[], byte mode) {
		byte[] iv = new byte[16];
		byte[] sk = new byte[16];
		// The key needs at least 32 bytes, because index i+16 is read for every i that is copied.
		for(int i = 0; i < 16 && i < key.length; i++) {
			iv[i] = key[i];
			sk[i] = key[i+16];
		}
		
		IvParameterSpec vectorSpec;
		SecretKeySpec keySpec;
		Cipher cipher;
		
		try {
			vectorSpec = new IvParameterSpec(iv);
			keySpec = new SecretKeySpec(sk, "AES");

			// With PKCS5 padding, encryption rounds the output up to the next 16-byte block, e.g.
			// 20 bytes become 32. Checked crypto failures such as bad padding are printed and give
			// null.
			cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, keySpec, vectorSpec);
			return cipher.doFinal(content);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static byte[] aesEncrypt(byte[] content, byte[] key) {
		return aesCrypto(content, key, ENCRYPT_MODE);
	}
	
	public static byte[] aesDecrypt(byte[] content, byte[] key) {
		return aesCrypto(content, key, DECRYPT_MODE);
	}

	/**
	 * A positive length reads exactly that many bytes and throws IOException if the stream ends
	 * first. Zero gives an empty array without reading. A negative length reads to the end of the
	 * stream through copyStreamLimited, the only case that uses chunkSize. The listener receives
	 * each read's byte count, not a running total.
	 */
	public static byte[] readStream(InputStream in, int length, int chunkSize, ProgressListener listener) throws IOException {
		byte[] buffer;
		if(length == 0) {
			buffer = new byte[0];
		} else if(length > 0) {
			buffer = new byte[length];
			int bufferPosition = 0;
			while(bufferPosition < length) {
				int readBytes = in.read(buffer, bufferPosition, length - bufferPosition);
				if(readBytes < 0) {
					throw new IOException("unpected end of stream");
				}
				bufferPosition += readBytes;
				if(listener != null) {
					listener.onProgress(readBytes);
				}
			}
		} else {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				copyStreamLimited(in, -1, out, chunkSize, listener);
			} finally {
				out.close();
			}
			buffer = out.toByteArray();
		}
		return buffer;
	}
	
	public static void copyStreamToEnd(InputStream in, OutputStream out, int chunkSize, ProgressListener listener) throws IOException {
		copyStreamLimited(in, -1, out, chunkSize, listener);
	}
	
	// A negative length copies until the end of the stream.
	public static void copyStreamLimited(InputStream in, long length, OutputStream out, int chunkSize, ProgressListener listener) throws IOException {
		if(length == 0) {
			return;
		}
		// A non-positive chunk size falls back to 4096, and a positive length below the chunk size
		// shrinks the buffer; e.g. length 100 allocates 100 bytes.
		if(chunkSize <= 0) {
			chunkSize = 4096;
		}
		if(length > 0 && length < chunkSize) {
			chunkSize = (int) length;
		}
		byte[] buffer = new byte[chunkSize];
		if(length < 0) {
			int read;
			while((read = in.read(buffer, 0, chunkSize)) >= 0) {
				// Zero-byte reads are skipped in both loops, so the listener only ever sees
				// positive counts.
				if(read > 0) {
					out.write(buffer, 0, read);
					if(listener != null) {
						listener.onProgress(read);
					}
				}
			}
		} else {
			// The remaining length drops by each read; e.g. 10000 bytes with 4096-byte chunks take
			// at least three reads of 4096, 4096 and 1808.
			while(length > 0) {
				int read = in.read(buffer, 0, Math.min((int) length, chunkSize));
				if(read < 0) {
					throw new IOException("unexpected end of stream");
				}
				if(read > 0) {
					out.write(buffer, 0, read);
					if(listener != null) {
						listener.onProgress(read);
					}
					length -= read;
				}
			}
		}
	}

}
