/*
 * Watches navigation in the payment WebView and hands control back to WebPayController. A finished
 * page or a load error clears the controller's loading spinner. Alipay, WeChat and intent: links
 * are started as outside activities and set externalLaunched, and the WeChat link also starts the
 * TopActivityChecker polling loop. Requests ending in appic.jpg are answered with the host app's
 * own launcher icon.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.YJLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;

final class PayWebViewClient extends WebViewClient {
	private final Activity activity;

	PayWebViewClient(WebPayController page,Activity activity) {
		this.page = page;
		this.activity=activity ;
	}

	/**
	 * The spinner stays up while the finished URL still begins with the configured pay base URL,
	 * so only a page outside it hides the spinner.
	 */
	public final void onPageFinished(WebView webview, String url) {
		PayLog.log((new StringBuilder("Webpay onPageFinished url=")).append(
				url).toString());
		super.onPageFinished(webview, url);
		if (!url.startsWith(new String(IUtils.WEB_PAY_URL)))
			page.setLoading(false);
	}

	/**
	 * On a load error the description is shown as a toast and the WebView is hidden, which leaves
	 * only the empty window around it.
	 */
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		PayLog.log((new StringBuilder()).append("Webpay onReceivedError errorCode=")
				.append(errorCode).append(description).append(failingUrl).toString());
		Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
		
		page.setLoading(false);
		page.webView.setVisibility(View.GONE);

	}

	/**
	 * Returns true only for the three handled schemes, so the WebView does not try to load them
	 * itself; every other URL loads normally.
	 */
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		PayLog.log((new StringBuilder("Webpay shouldOverrideUrlLoading url=")).
				append(url).toString());
		boolean hasIntent = false;
		if (url.startsWith("alipays://")) {
			page.externalLaunched = true;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				webview.getContext().startActivity(intent);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
			hasIntent = true;
		} else if (url.startsWith("weixin://")) {
			page.externalLaunched = true;
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				webview.getContext().startActivity(intent);
				// Saves the top activity right after WeChat is launched. Two seconds later
				// TopActivityChecker starts comparing against this name to tell when the user has
				// come back.
				page.topActivityName = WebPayController
						.topActivityNameOf(page);
				YJLooper.instance().invoke(page.topActivityChecker, 2000L);
			} catch (Throwable throwable) {
				// If the launch throws, for example because WeChat is not installed, the checker
				// is never scheduled and a toast asks for WeChat. The URL still counts as handled.
				Log.e("liyupay", (new StringBuilder("Webpay shouldOverrideUrlLoading Throwable:"))
						.append(throwable.getMessage()).toString());
				Toast.makeText(webview.getContext(), "启动失败，需要安装微信", Toast.LENGTH_SHORT).show();
			}
			 hasIntent = true;
		} else if (url.startsWith("intent:")) {
			Intent intent = null;
			try {
				// The intent comes from page content, so its explicit component and selector are
				// cleared and it is limited to BROWSABLE activities before it starts. A bad URI or
				// a missing target activity is only logged.
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
					intent.setSelector(null);
				this.activity.startActivity(intent);
			} catch (URISyntaxException | ActivityNotFoundException e) {
				e.printStackTrace();
			}

			 hasIntent = true;
		}

		return hasIntent;
	}

	public final WebResourceResponse shouldInterceptRequest(WebView webView,
			String url) {
		ByteArrayOutputStream byteArrayOutputStream = null;
		ByteArrayInputStream inputStream = null;
		PayLog.log((new StringBuilder("Webpay shouldInterceptRequest request="))
				.append(url).toString());
		// The host package's icon is compressed as PNG at quality 100 and served as the response
		// body. If anything throws, the request falls back to normal loading.
		if ((url.endsWith("appic.jpg")) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB))
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();
				PayCrypto
						.getAppIcon(page.context,
								page.context.getPackageName()).compress(
								Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

				inputStream = new ByteArrayInputStream(byteArrayOutputStream
								.toByteArray());

				return new WebResourceResponse(
						"text/html", "utf-8", inputStream);
			} catch (Throwable t) {
				t.printStackTrace();
			}  finally {
				if (byteArrayOutputStream != null) {
					try {
						byteArrayOutputStream.close();
					} catch (IOException ignored) {
					}
				}

				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ignored) {
					}
				}
			}

		return super.shouldInterceptRequest(webView, url);
	}

	/**
	 * Controller whose spinner, WebView and polling state this client updates.
	 */
	private WebPayController page;

}
