/*
 * Shows a recharge screen with one tab for each payment channel whose bit is set in the
 * IUtils.payType mask, with the price from the launching intent filled in. For each enabled
 * channel, onCreate makes its bar visible, fills that bar's price field and adds a tab. It also
 * wires a pay button that turns the edited amount back into cents and hands a trade map to
 * SFOnlinePayHelper.pay, with one shared PayScreenListener. Layouts, ids and labels are looked up
 * by name through PayCrypto at run time. The on-screen back button and the system back key both
 * report code 5 to the PayListenerHolder listener, if one is set, and then finish.
 */
package com.belsanex.ganga.yijiepay.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Locale;
import java.util.Map;

public class YijieRechargeActivity extends Activity {
	
	private TabHost tabHost;
	/**
	 * One listener is made in onCreate and shared by all five pay buttons, so every payment result
	 * goes to the same object.
	 */
	PayScreenListener payListner;
	/**
	 * Price in cents, as read from the intent; it is divided by 100 only for display.
	 */
	private int price = 0;
	long userId;
	String productDesc;
	String orderId;
	String ext1;
	String ext2;
	/**
	 * A copy of the IUtils.payType bit mask taken in onCreate. The WeChat and UnionPay handlers
	 * read it again at click time to choose which sub-type to send.
	 */
	int payType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payListner = new PayScreenListener(this);
		payType = IUtils.payType;
		
		// The intent must carry extras. Keys that are missing give 0 for the numbers and null for
		// the strings, and those values are sent as they are.
		Bundle extras = getIntent().getExtras();
		userId = extras.getLong("USER_ID");
        price = extras.getInt("PRODUCT_PRICE");
        productDesc = extras.getString("PRODUCT_DESC");
        orderId = extras.getString("ORDER_ID");
        ext1 = extras.getString("EXT1");
        ext2 = extras.getString("EXT2");
        
        // Locale.US keeps the dot as the decimal separator, so Float.parseFloat in the click
        // handlers can read the text back. For example, 1999 gives "19.99" and 5 gives "0.05".
        String priceStr = String.format(Locale.US, "%.2f", price / 100.0f);
        
        //获取布局文件
        View rechargeLayoutView = View.inflate(this, PayCrypto.getLayoutResource(this, "sf_recharge_layout"), null);
        setContentView(rechargeLayoutView );
        tabHost = (TabHost) rechargeLayoutView.findViewById(getResourceId("tabhost"));
        // setup() must run before addTab, because this TabHost comes from findViewById and not
        // from a TabActivity.
        tabHost.setup();
        ImageView backButton = (ImageView) rechargeLayoutView.findViewById(getResourceId("btn_back"));
        // Reports code 5 with an empty message before closing, the same as onBackPressed.
        backButton.setOnClickListener(new NoDoubleClickListener(){
			@Override
			public void onNoDoubleClick(View v) {
				if(PayListenerHolder.getInstance().listener != null){
					PayListenerHolder.getInstance().listener.onCallBack(5, "");
				}
				YijieRechargeActivity.this.finish();
			}
		});
        
        //支付宝
        if((payType & PayType.APLIPAY) != 0 || (payType & PayType.APLIPAY_WEB) != 0){
        	RelativeLayout alipayBar = (RelativeLayout) rechargeLayoutView.findViewById(getResourceId("alipay_bar"));
        	alipayBar.setVisibility(View.VISIBLE);
        	
        	View alipayBarInfo = rechargeLayoutView.findViewById(getResourceId("alipay_info"));
        	// Each channel's info view has its own price_input, so the lookup is scoped to that
        	// container to get the right field. The final local is captured by this channel's
        	// click handler.
        	final EditText priceInfoInput = (EditText)alipayBarInfo.findViewById(getResourceId("price_input"));
        	priceInfoInput.setText(priceStr);
        	
        	// The tab's content is the bar that was just made visible. Tabs appear in the order of
        	// these blocks, which is Alipay, Alipay app, Yeepay, WeChat and then UnionPay,
        	// skipping any channel that is not enabled.
        	tabHost.addTab(tabHost.newTabSpec("tab1")
					.setIndicator(createIndicatorView(tabHost, PayCrypto.getStringResource(YijieRechargeActivity.this,"sf_alipay")))
        			.setContent(getResourceId("alipay_bar")));
        	
        	Button alipayButton = (Button) rechargeLayoutView.findViewById(getResourceId("alipay_btn"));
            alipayButton.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
	            	// The typed yuan amount is parsed as a float, scaled to cents and rounded:
	            	// "19.99" gives 1999, and "0.004" gives 0.4, which rounds to 0. Empty or
	            	// non-numeric text makes parseFloat throw NumberFormatException, which is not
	            	// caught here.
	            	int value = Math.round(Float.parseFloat(priceInfoInput.getText().toString()) * 100);
	            	// A zero or negative amount only shows a toast, and no payment request is
	            	// made.
	            	if(value <= 0){
	            		Toast.makeText(YijieRechargeActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
	            	}else{
	            		// The amount goes in as cents under @CHARGE and the order id under
	            		// @APPUSER. The user id and both extras are passed through unchanged.
	            		Map<String, Object> tradeParams = new HashMap<String, Object>();
	            		tradeParams.put("@CHARGE", value);
	            		tradeParams.put("@DESC", productDesc);
	            		tradeParams.put("@APPUSER", orderId);
	            		tradeParams.put("@TYPE", PayType.APLIPAY_WEB);
	            		tradeParams.put("@USERID", userId);
	            		tradeParams.put("@EXT1",ext1);
	            		tradeParams.put("@EXT2",ext2);
	            		// The "0" and null arguments are passed as they are. The outcome comes
	            		// back through payListner, not through this call.
	            		SFOnlinePayHelper.pay(YijieRechargeActivity.this, "0", payListner, null, tradeParams);
	            	}
				}
			});
        }
        
        //支付宝手机快捷支付
        if((payType & PayType.APLIPAY_APP) != 0){
        	RelativeLayout alipayAppBar = (RelativeLayout) rechargeLayoutView.findViewById(getResourceId("alipay_app_bar"));
        	alipayAppBar.setVisibility(View.VISIBLE);
        	
        	View alipayAppBarInfo = rechargeLayoutView.findViewById(getResourceId("alipay_app_info"));
        	final EditText priceInfoInput = (EditText)alipayAppBarInfo.findViewById(getResourceId("price_input"));
        	priceInfoInput.setText(priceStr);
        	
        	tabHost.addTab(tabHost.newTabSpec("tab2")
					.setIndicator(createIndicatorView(tabHost, PayCrypto.getStringResource(YijieRechargeActivity.this,"sf_alipay_app")))
        			.setContent(getResourceId("alipay_app_bar")));
        	
            Button alipayAppButton = (Button) rechargeLayoutView.findViewById(getResourceId("alipay_app_btn"));
            alipayAppButton.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
	            	int value = Math.round(Float.parseFloat(priceInfoInput.getText().toString()) * 100);
	            	if(value <= 0){
	            		Toast.makeText(YijieRechargeActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
	            	}else{
	            		Map<String, Object> tradeParams = new HashMap<String, Object>();
	            		// Unlike the web Alipay tab, this one sends the app-specific type.
	            		tradeParams.put("@TYPE", PayType.APLIPAY_APP);
	            		tradeParams.put("@CHARGE", value);
	            		tradeParams.put("@DESC", productDesc);
	            		tradeParams.put("@APPUSER", orderId);
	            		tradeParams.put("@USERID", userId);
	            		tradeParams.put("@EXT1",ext1);
	            		tradeParams.put("@EXT2",ext2);
	            		SFOnlinePayHelper.pay(YijieRechargeActivity.this, "0", payListner, null, tradeParams);
	            	}
				}
			});
        }
        
        //易宝支付
        if((payType & PayType.YEEPAY) != 0){
        	RelativeLayout yeepayBar = (RelativeLayout) rechargeLayoutView.findViewById(getResourceId("yeepay_bar"));
            yeepayBar.setVisibility(View.VISIBLE);
            
            View yeepayBarInfo = rechargeLayoutView.findViewById(getResourceId("yeepay_info"));
        	final EditText priceInfoInput = (EditText)yeepayBarInfo.findViewById(getResourceId("price_input"));
        	priceInfoInput.setText(priceStr);
        	
        	tabHost.addTab(tabHost.newTabSpec("tab2")
					.setIndicator(createIndicatorView(tabHost, PayCrypto.getStringResource(YijieRechargeActivity.this,"sf_yeepay")))
        			.setContent(getResourceId("yeepay_bar")));
        	
            Button yeepayButton = (Button) rechargeLayoutView.findViewById(getResourceId("yeepay_btn"));
            yeepayButton.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
	            	int value = Math.round(Float.parseFloat(priceInfoInput.getText().toString()) * 100);
	            	if(value <= 0){
	            		Toast.makeText(YijieRechargeActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
	            	}else{
	            		Map<String, Object> tradeParams = new HashMap<String, Object>();
	            		tradeParams.put("@CHARGE", value);
	            		tradeParams.put("@DESC", productDesc);
	            		tradeParams.put("@APPUSER", orderId);
	            		tradeParams.put("@TYPE", PayType.YEEPAY);
	            		tradeParams.put("@USERID", userId);
	            		tradeParams.put("@EXT1",ext1);
	            		tradeParams.put("@EXT2",ext2);
	            		SFOnlinePayHelper.pay(YijieRechargeActivity.this, "0", payListner, null, tradeParams);
	            	}
				}
			});
        }
        
        //微信
        if((payType & PayType.WECHAT) != 0 || (payType & PayType.WECHAT_PLUGIN) != 0){
        	RelativeLayout wechatBar = (RelativeLayout) rechargeLayoutView.findViewById(getResourceId("wechat_bar"));
            wechatBar.setVisibility(View.VISIBLE);
            
            View wechatBarInfo = rechargeLayoutView.findViewById(getResourceId("wechat_info"));
        	final EditText priceInfoInput = (EditText)wechatBarInfo.findViewById(getResourceId("price_input"));
        	priceInfoInput.setText(priceStr);
        	
        	tabHost.addTab(tabHost.newTabSpec("tab2")
					.setIndicator(createIndicatorView(tabHost, PayCrypto.getStringResource(YijieRechargeActivity.this,"sf_wechatpay")))
        			.setContent(getResourceId("wechat_bar")));
        	
            Button wechatpayButton = (Button) rechargeLayoutView.findViewById(getResourceId("wechat_btn"));
            wechatpayButton.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
					int value = Math.round(Float.parseFloat(priceInfoInput.getText().toString()) * 100);
					if(value <= 0){
	            		Toast.makeText(YijieRechargeActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
	            	}else{
	            		Map<String, Object> tradeParams = new HashMap<String, Object>();
	            		tradeParams.put("@CHARGE", value);
	            		tradeParams.put("@DESC", productDesc);
	            		tradeParams.put("@APPUSER", orderId);
	            		// WECHAT takes priority. If both bits are set it sends WECHAT, and only
	            		// when the plugin bit alone is set does it send WECHAT_PLUGIN.
	            		tradeParams.put("@TYPE", (payType & PayType.WECHAT) != 0 ? PayType.WECHAT : PayType.WECHAT_PLUGIN);
	            		tradeParams.put("@USERID", userId);
	            		tradeParams.put("@EXT1",ext1);
	            		tradeParams.put("@EXT2",ext2);
	            		SFOnlinePayHelper.pay(YijieRechargeActivity.this, "0", payListner, null, tradeParams);
					}
				}
			});
        }
        
        //银联
        if((payType & PayType.UPPAY_APP) != 0 || (payType & PayType.UPPAY_JAR) != 0){
        	RelativeLayout uppayBar = (RelativeLayout) rechargeLayoutView.findViewById(getResourceId("uppay_bar"));
            uppayBar.setVisibility(View.VISIBLE);
            
            View uppayBarInfo = rechargeLayoutView.findViewById(getResourceId("uppay_info"));
        	final EditText priceInfoInput = (EditText)uppayBarInfo.findViewById(getResourceId("price_input"));
        	priceInfoInput.setText(priceStr);
        	
        	tabHost.addTab(tabHost.newTabSpec("tab2")
					.setIndicator(createIndicatorView(tabHost, PayCrypto.getStringResource(YijieRechargeActivity.this,"sf_uppay")))
        			.setContent(getResourceId("uppay_bar")));
        	
            Button uppayButton = (Button) rechargeLayoutView.findViewById(getResourceId("uppay_btn"));
            uppayButton.setOnClickListener(new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
	            	int value = Math.round(Float.parseFloat(priceInfoInput.getText().toString()) * 100);
	            	if(value <= 0){
	            		Toast.makeText(YijieRechargeActivity.this, "支付金额需要大于0", Toast.LENGTH_SHORT).show();
	            	}else{
	            		Map<String, Object> tradeParams = new HashMap<String, Object>();
	            		tradeParams.put("@CHARGE", value);
	            		tradeParams.put("@DESC", productDesc);
	            		tradeParams.put("@APPUSER", orderId);
	            		// UPPAY_APP takes priority over UPPAY_JAR when both bits are set.
	            		tradeParams.put("@TYPE", (payType & PayType.UPPAY_APP) != 0 ? PayType.UPPAY_APP : PayType.UPPAY_JAR);
	            		tradeParams.put("@USERID", userId);
	            		tradeParams.put("@EXT1",ext1);
	            		tradeParams.put("@EXT2",ext2);
	            		SFOnlinePayHelper.pay(YijieRechargeActivity.this, "0", payListner, null, tradeParams);
	            	}
				}
			});
        }
        
        // Stacks the tab indicators vertically, so each added channel becomes a row.
        tabHost.getTabWidget().setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Resolves a view id from its resource name. Every findViewById in this activity goes through
	 * here, so the names must match the layout.
	 */
	protected int getResourceId(String name) {
		return PayCrypto.getIdResource(YijieRechargeActivity.this, name);
	}
	
	/**
	 * Builds one tab label from the sf_tab_menu layout. The tab widget is passed as the parent so
	 * the label gets its layout parameters, and attachToRoot is false because addTab attaches the
	 * view itself.
	 */
	private View createIndicatorView(TabHost tabHost, String labelText) {
		int layoutId = PayCrypto.getLayoutResource(YijieRechargeActivity.this,"sf_tab_menu");
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View tabIndicator = inflater.inflate(layoutId,
				tabHost.getTabWidget(), false);
		// The label text goes into the view with the id "name" inside the inflated indicator.
		TextView title = (TextView) tabIndicator.findViewById(getResourceId("name"));
		title.setText(labelText);
		return tabIndicator;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(PayListenerHolder.getInstance().listener != null){
			PayListenerHolder.getInstance().listener.onCallBack(5, "");
		}
		YijieRechargeActivity.this.finish();
	}
}
