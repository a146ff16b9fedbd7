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

	PayWebViewClient(WebPayController webpaysession,Activity activity2) {
		page = webpaysession;
		activity=activity2 ;
	}

	public final void onPageFinished(WebView webview, String urlAdress) {
		PayLog.log((new StringBuilder("Webpay onPageFinished url=")).append(
				urlAdress).toString());
		super.onPageFinished(webview, urlAdress);
		if (!urlAdress.startsWith(new String(IUtils.WEB_PAY_URL)))
			page.setLoading(false);
	}

	public final void onReceivedError(WebView view, int i, String s, String s1) {
		PayLog.log((new StringBuilder()).append("Webpay onReceivedError errorCode=")
				.append(i).append(s).append(s1).toString());
		Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
		
		page.setLoading(false);
		page.webView.setVisibility(View.GONE);

	}

	public final boolean shouldOverrideUrlLoading(WebView webview, String client) {
		PayLog.log((new StringBuilder("Webpay shouldOverrideUrlLoading url=")).
				append(client).toString());
		boolean hasIntent = false;
		if (client.startsWith("alipays://")) {
			page.externalLaunched = true;
			try {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(client));
				webview.getContext().startActivity(intent);
			} catch (Throwable throwable) {
				throwable.printStackTrace();
			}
			hasIntent = true;
		} else if (client.startsWith("weixin://")) {
			page.externalLaunched = true;
			try {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse(client));
				webview.getContext().startActivity(intent);
				page.topActivityName = WebPayController
						.topActivityNameOf(page);
				YJLooper.instance().invoke(page.topActivityChecker, 2000L);
			} catch (Throwable throwable) {
				Log.e("liyupay", (new StringBuilder("Webpay shouldOverrideUrlLoading Throwable:"))
						.append(throwable.getMessage()).toString());
				Toast.makeText(webview.getContext(), "启动失败，需要安装微信", Toast.LENGTH_SHORT).show();
			}
			 hasIntent = true;
		} else if (client.startsWith("intent:")) {
			Intent intent = null;
			try {
				intent = Intent.parseUri(client, 1);
				intent.addCategory("android.intent.category.BROWSABLE");
				intent.setComponent(null);
				if (Build.VERSION.SDK_INT >= 15)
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
		ByteArrayInputStream localByteArrayInputStream = null;
		PayLog.log((new StringBuilder("Webpay shouldInterceptRequest request="))
				.append(url).toString());
		WebResourceResponse localWebResourceResponse;
		if ((url.endsWith("appic.jpg")) && (Build.VERSION.SDK_INT >= 11))
			try {
				byteArrayOutputStream = new ByteArrayOutputStream();
				PayCrypto
						.getAppIcon(page.context,
								page.context.getPackageName()).compress(
								Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

				localByteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream
								.toByteArray());

				localWebResourceResponse = new WebResourceResponse(
						"text/html", "utf-8", localByteArrayInputStream);
				return localWebResourceResponse;
			} catch (Throwable t) {
				t.printStackTrace();
			}  finally {
				if (byteArrayOutputStream != null) {
					try {
						byteArrayOutputStream.close();
					} catch (IOException ioexception1) {
					}
				}

				if (localByteArrayInputStream != null) {
					try {
						localByteArrayInputStream.close();
					} catch (IOException ioexception) {
					}
				}
			}

		return super.shouldInterceptRequest(webView, url);
	}

	private WebPayController page;

}
