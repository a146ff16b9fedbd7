/*
 * Shows a checkout screen with one tab for each payment channel switched on in the bit mask
 * IUtils.payType. Purchase details come from the launching intent's extras and fill each tab's
 * account, product name and price fields. Each tab's pay button builds a parameter map and passes
 * it to SFOnlinePayHelper.pay, with payListner receiving the result. Layouts, view ids and strings
 * are looked up by name through PayCrypto. Leaving by the back image or the back key sends code 5
 * with an empty message to any listener in PayListenerHolder before the activity finishes.
 */
package com.belsanex.ganga.yijiepay.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.PayType;
import com.belsanex.ganga.base.SFOnlinePayHelper;
import com.belsanex.ganga.yijie.pay.PayCrypto;
import com.belsanex.ganga.yj.gangapay.PayListenerHolder;
import com.belsanex.ganga.yj.gangapay.PayScreenListener;
import com.belsanex.ganga.yj.usercenter.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

public class YijiePayActivity extends Activity {
	private TabHost tabHost;
	public int count = 0;

	long userId;
	private String accountName;
	private String productName;
	String orderId;
	String productDesc;
	/**
	 * Price in hundredths of the display unit, as the formatting below divides it by 100; for
	 * example 1999 is shown as "¥ 19.99".
	 */
	int productPrice;
	// bit mask of the enabled payment channels
	int payType;
	String ext1;
	String ext2;

	/**
	 * One listener instance is shared by every channel's pay call.
	 */
	PayScreenListener payListner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any button is wired, so every click handler finds it set.
		payListner = new PayScreenListener(this);
		// Read once here, so a later change to IUtils.payType does not affect an activity that is
		// already open.
		payType = IUtils.payType;

		Bundle bundle = getIntent().getExtras();
		userId = bundle.getLong("USER_ID");
		accountName = bundle.getString("ACCOUNT_NAME");
		productName = bundle.getString("PRODUCT_NAME");
		productDesc = bundle.getString("PRODUCT_DESC");
		productPrice = bundle.getInt("PRODUCT_PRICE");
		orderId = bundle.getString("ORDER_ID");
		// Formatted once and shown on every visible channel tab; 500 becomes "¥ 5.00" and 0
		// becomes "¥ 0.00".
		String price = "¥ " + String.format("%.2f", productPrice / 100f);
		ext1 = bundle.getString("EXT1");
		ext2 = bundle.getString("EXT2");

		// The layout is resolved by name at run time rather than through a compiled R constant.
		View view = View.inflate(this, PayCrypto.getLayoutResource(this, "sf_pay_tab"), null);
		setContentView(view);

		tabHost = (TabHost) view.findViewById(getResourceId("tabhost"));
		// A TabHost found by id outside a TabActivity must have setup() called before addTab, or
		// adding tabs fails.
		tabHost.setup();

		ImageView back = (ImageView) view.findViewById(getResourceId("btn_back"));
		back.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// The callback is skipped when no listener is registered, but the activity is
				// closed either way.
				if (PayListenerHolder.getInstance().listener != null) {
					PayListenerHolder.getInstance().listener.onCallBack(5, "");
				}
				YijiePayActivity.this.finish();
			}
		});

		// Either Alipay bit enables this tab, but its button always sends APLIPAY_WEB as the type,
		// even when only APLIPAY is set.
		if ((payType & PayType.APLIPAY) != 0 || (payType & PayType.APLIPAY_WEB) != 0) {
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(getResourceId("alipay_bar"));
			layout.setVisibility(View.VISIBLE);
			// The info fields are looked up inside this channel's own container, because every
			// channel reuses the ids "account", "name" and "price".
			View viewChild = view.findViewById(getResourceId("alipay_info"));
			TextView textViewAccount = (TextView) viewChild
					.findViewById(getResourceId("account"));
			textViewAccount.setText(accountName);
			TextView textViewName = (TextView) viewChild
					.findViewById(getResourceId("name"));
			textViewName.setText(productName);
			TextView textViewPrice = (TextView) viewChild
					.findViewById(getResourceId("price"));
			textViewPrice.setText(price);
			// The tab's content is the bar made visible above, and its indicator text comes from a
			// string resource named by key.
			tabHost.addTab(tabHost
					.newTabSpec("tab1")
					.setIndicator(
							createIndicatorView(tabHost,
									PayCrypto.getStringResource(this, "sf_alipay")))
					.setContent(getResourceId("alipay_bar")));

			Button alipayBtn = (Button) view.findViewById(getResourceId("alipay_btn"));
			alipayBtn.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// A zero or negative price shows a short toast and returns without calling the
					// pay helper.
					if (productPrice <= 0) {
						Toast.makeText(YijiePayActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
						return;
					}
					// The map keys are fixed names that SFOnlinePayHelper.pay reads; @APPUSER
					// carries the order id and @TYPE carries the channel bit.
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("@CHARGE", productPrice);
					params.put("@DESC", productDesc);
					params.put("@APPUSER", orderId);
					params.put("@TYPE", PayType.APLIPAY_WEB);
					params.put("@USERID", userId);
					params.put("@EXT1", ext1);
					params.put("@EXT2", ext2);
					// The same "0" and null arguments are passed by every channel; only @TYPE
					// differs between them.
					SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null, params);
				}
			});
		}
		// Same setup as the Alipay tab, but this channel has a single bit and sends APLIPAY_APP.
		if ((payType & PayType.APLIPAY_APP) != 0) {
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(getResourceId("alipay_app_bar"));
			layout.setVisibility(View.VISIBLE);
			View viewChild = (View) view
					.findViewById(getResourceId("alipay_app_info"));
			TextView textViewAccount = (TextView) viewChild
					.findViewById(getResourceId("account"));
			textViewAccount.setText(accountName);
			TextView textViewName = (TextView) viewChild
					.findViewById(getResourceId("name"));
			textViewName.setText(productName);
			TextView textViewPrice = (TextView) viewChild
					.findViewById(getResourceId("price"));
			textViewPrice.setText(price);
			tabHost.addTab(tabHost
					.newTabSpec("tab2")
					.setIndicator(
							createIndicatorView(tabHost,
									PayCrypto.getStringResource(this, "sf_alipay_app")))
					.setContent(getResourceId("alipay_app_bar")));

			Button alipayAppBtn = (Button) view.findViewById(getResourceId("alipay_app_btn"));
			alipayAppBtn.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					if (productPrice <= 0) {
						Toast.makeText(YijiePayActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
						return;
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("@CHARGE", productPrice);
					params.put("@DESC", productDesc);
					params.put("@APPUSER", orderId);
					params.put("@TYPE", PayType.APLIPAY_APP);
					params.put("@USERID", userId);
					params.put("@EXT1", ext1);
					params.put("@EXT2", ext2);
					SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null, params);
				}
			});
		}
		// Same tab and button setup for the YEEPAY bit, using the yeepay_* views.
		if ((payType & PayType.YEEPAY) != 0) {
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(getResourceId("yeepay_bar"));
			layout.setVisibility(View.VISIBLE);
			View viewChild = view.findViewById(getResourceId("yeepay_info"));
			TextView textViewAccount = (TextView) viewChild
					.findViewById(getResourceId("account"));
			textViewAccount.setText(accountName);
			TextView textViewName = (TextView) viewChild
					.findViewById(getResourceId("name"));
			textViewName.setText(productName);
			TextView textViewPrice = (TextView) viewChild
					.findViewById(getResourceId("price"));
			textViewPrice.setText(price);
			tabHost.addTab(tabHost
					.newTabSpec("tab2")
					.setIndicator(
							createIndicatorView(tabHost,
									PayCrypto.getStringResource(this, "sf_yeepay")))
					.setContent(getResourceId("yeepay_bar")));

			Button yeepayBtn = (Button) view.findViewById(getResourceId("yeepay_btn"));
			yeepayBtn.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					if (productPrice <= 0) {
						Toast.makeText(YijiePayActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
						return;
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("@CHARGE", productPrice);
					params.put("@DESC", productDesc);
					params.put("@APPUSER", orderId);
					params.put("@TYPE", PayType.YEEPAY);
					params.put("@USERID", userId);
					params.put("@EXT1", ext1);
					params.put("@EXT2", ext2);
					SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null, params);
				}
			});
		}
		// Either WeChat bit enables the tab.
		if ((payType & PayType.WECHAT) != 0 || (payType & PayType.WECHAT_PLUGIN) != 0) {
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(getResourceId("wechat_bar"));
			layout.setVisibility(View.VISIBLE);
			View viewChild = view.findViewById(getResourceId("wechat_info"));
			TextView textViewAccount = (TextView) viewChild
					.findViewById(getResourceId("account"));
			textViewAccount.setText(accountName);
			TextView textViewName = (TextView) viewChild
					.findViewById(getResourceId("name"));
			textViewName.setText(productName);
			TextView textViewPrice = (TextView) viewChild
					.findViewById(getResourceId("price"));
			textViewPrice.setText(price);
			tabHost.addTab(tabHost
					.newTabSpec("tab2")
					.setIndicator(
							createIndicatorView(tabHost,
									PayCrypto.getStringResource(this, "sf_wechatpay")))
					.setContent(getResourceId("wechat_bar")));

			Button wechatBtn = (Button) view.findViewById(getResourceId("wechat_btn"));
			wechatBtn.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					if (productPrice <= 0) {
						Toast.makeText(YijiePayActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
						return;
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("@CHARGE", productPrice);
					params.put("@DESC", productDesc);
					params.put("@APPUSER", orderId);
					// When both WeChat bits are set, WECHAT is sent; WECHAT_PLUGIN is sent only
					// when it alone is set.
					params.put("@TYPE", ((payType & PayType.WECHAT) != 0) ? PayType.WECHAT
							: PayType.WECHAT_PLUGIN);
					params.put("@USERID", userId);
					params.put("@EXT1", ext1);
					params.put("@EXT2", ext2);
					SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null, params);
				}
			});
		}
		// Either UnionPay bit enables the tab.
		if ((payType & PayType.UPPAY_APP) != 0 || (payType & PayType.UPPAY_JAR) != 0) {
			RelativeLayout layout = (RelativeLayout) view
					.findViewById(getResourceId("uppay_bar"));
			layout.setVisibility(View.VISIBLE);
			View viewChild = view.findViewById(getResourceId("uppay_info"));
			TextView textViewAccount = (TextView) viewChild
					.findViewById(getResourceId("account"));
			textViewAccount.setText(accountName);
			TextView textViewName = (TextView) viewChild
					.findViewById(getResourceId("name"));
			textViewName.setText(productName);
			TextView textViewPrice = (TextView) viewChild
					.findViewById(getResourceId("price"));
			textViewPrice.setText(price);
			tabHost.addTab(tabHost
					.newTabSpec("tab2")
					.setIndicator(
							createIndicatorView(tabHost,
									PayCrypto.getStringResource(this, "sf_uppay")))
					.setContent(getResourceId("uppay_bar")));

			Button uppaymentBtn = (Button) view.findViewById(getResourceId("uppay_btn"));
			uppaymentBtn.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					if (productPrice <= 0) {
						Toast.makeText(YijiePayActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
						return;
					}
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("@CHARGE", productPrice);
					params.put("@DESC", productDesc);
					params.put("@APPUSER", orderId);
					// When both bits are set, UPPAY_APP wins over UPPAY_JAR, in the same way as
					// the WeChat choice.
					params.put("@TYPE", ((payType & PayType.UPPAY_APP) != 0) ? PayType.UPPAY_APP
							: PayType.UPPAY_JAR);
					params.put("@USERID", userId);
					params.put("@EXT1", ext1);
					params.put("@EXT2", ext2);
					SFOnlinePayHelper.pay(YijiePayActivity.this, "0", payListner, null, params);
				}
			});
		}
		// Runs after every tab is added, so the indicators stack vertically; if no bit matched,
		// the widget is simply empty.
		tabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Every findViewById in this class goes through this name-based lookup.
	 */
	protected int getResourceId(String name) {
		return PayCrypto.getIdResource(this, name);
	}

	/**
	 * Inflates the sf_tab_menu layout against the tab widget without attaching it, so it gets the
	 * widget's layout parameters while TabHost adds it itself, then puts the tab title into its
	 * "name" text view.
	 */
	private View createIndicatorView(TabHost tabHost, String name) {
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(PayCrypto.getLayoutResource(this, "sf_tab_menu"),
				tabHost.getTabWidget(), false);
		TextView title = (TextView) tabIndicator.findViewById(getResourceId("name"));
		title.setText(name);
		return tabIndicator;
	}

	/**
	 * Sends the same code 5 as the back image before finishing, so both ways of leaving report
	 * alike to the listener.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (PayListenerHolder.getInstance().listener != null) {
			PayListenerHolder.getInstance().listener.onCallBack(5, "");
		}
		YijiePayActivity.this.finish();
	}
}
