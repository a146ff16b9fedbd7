/*
 * Runs one web payment. The constructor builds a dialog window that holds a WebView and a spinning
 * loading icon, then loads a pay URL built from a serialized PayRequest. The page reports back
 * through the "sfpapi" JavaScript bridge and PayWebViewClient, while TopActivityChecker and
 * QueryOrderTask poll for the user's return from WeChat. verifyWebPayKey checks a returned key
 * against the startTime of the latest URL. sendResult stops YJLooper and sends the result code
 * through PayResultHandler to the listener.
 */
package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belsanex.ganga.base.IUtils;
import com.belsanex.ganga.base.PayCallback;
import com.belsanex.ganga.base.YJLooper;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.channel.webpay.APaymentJSAPI;
import com.belsanex.ganga.channel.webpay.APaymentJSAPIBeanMR1;
import com.belsanex.ganga.channel.webpay.PaymentUIWindow;

import java.util.Random;

public final class WebPayController
{
    /**
     * When stage is 1, showPayPage sends savedCode as the fee and savedName as the description, in
     * place of chargeFee and chargeDesc.
     */
    private int stage;
    private int savedCode;
    private String savedName;
    private int chargeFee;
    private int payChannelCode;
    private int startType;
    private long userId;
    /**
     * Time of the latest showPayPage call. It is the request nonce and also the value that a key
     * must carry to pass verifyWebPayKey.
     */
    private long startTime;
    private String chargeDesc;
    private String appUser;
    /**
     * Ratio of the screen's shorter side to 720 pixels, used by scaleSize. It stays at 1.0 until
     * setupWindow measures the display.
     */
    private float scale;
    private static String baseUrl;
    private Random rnd;
    private ImageView loadingIcon;
    private Animation loadingAnimation;
    YijiePayListener payCallback;
    public PaymentUIWindow payWindow;
    /**
     * Static, and replaced by every constructor call, so all instances share the most recent one.
     */
    public static Handler mainHandler;
    /**
     * Uses the looper of the thread that runs the constructor, so results from sendResult are
     * delivered on that thread.
     */
    private Handler messageHandler = new PayResultHandler(this);
    /**
     * Lets setLoading ignore repeated calls that pass the same value.
     */
    boolean loadingShown;
    public Context context;
    int originalOrientation;
    WebView webView;
    /**
     * Filled in by PayWebViewClient just after WeChat is launched; TopActivityChecker waits until
     * the top activity matches it again.
     */
    String topActivityName;
    boolean externalLaunched;
    /**
     * One shared instance, so TopActivityChecker reschedules the same runnable each time.
     */
    final Runnable topActivityChecker = new TopActivityChecker(this);
    static
    {
        baseUrl = null;
    }
    /**
     * The defaults set first are overwritten by the arguments. If building the window fails, the
     * listener gets PAY_FAIL straight away.
     */
    public WebPayController(Context context, long userId,int chargeFee, String chargeDesc, String appUser, int payChannelCode, int startType, YijiePayListener payCallback)
    {
        this.startType = 0;
        this.chargeDesc = "";
        this.chargeFee = 0;
        this.payChannelCode = 6;
        loadingShown = false;
        externalLaunched = false;
        topActivityName = "";
        scale = 1.0f;
        rnd = new Random();
        this.context = context;
        stage = 0;
        this.userId=userId;
        this.chargeFee = chargeFee;
        this.chargeDesc = chargeDesc;
        this.appUser = appUser;
        this.payCallback = payCallback;
        this.payChannelCode = payChannelCode;
        this.startType = startType;
        mainHandler = new Handler(Looper.getMainLooper());
        PayLog.log((new StringBuilder("Webpay url = ")).append(new String(IUtils.WEB_PAY_URL)).toString());
        if(!setupWindow())
            sendResult(PayCallback.PAY_FAIL);
    }

    /**
     * context must be an Activity because it is cast here. Any exception, including a failed cast,
     * makes this method return false without rethrowing.
     */
    private boolean setupWindow()
    {
        boolean result = false;
        try
        {
            // 创建窗口
            Activity activity = (Activity)context;
            activity.setTheme(android.R.style.Theme_Light_NoTitleBar);

            payWindow = new PaymentUIWindow(activity);

            // 计算缩放比
            WindowManager windowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            // Example: a 1080x1920 portrait screen gives a scale of 1080/720 = 1.5, so the
            // 120-unit icon is drawn at 180 pixels.
            if(screenWidth < screenHeight)
                scale = screenWidth / 720F;
            else
                scale = screenHeight / 720F;

            // 锁定屏幕方向
            originalOrientation = activity.getRequestedOrientation();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            else
            if(screenWidth < screenHeight)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // 创建webview
            webView = new WebView(activity);
            // getWebView uses this id to find the view again inside payWindow.
            webView.setId(0x12345689);
            webView.requestFocus();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            // Both bridge objects are exposed under the same name, sfpapi; API 17 and later get
            // the MR1 variant.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                webView.addJavascriptInterface(new APaymentJSAPIBeanMR1(this), "sfpapi");
            else
                webView.addJavascriptInterface(new APaymentJSAPI(this), "sfpapi");
            webView.setPadding(0, 0, 0, 0);

            FrameLayout rootLayout = new FrameLayout(context);
            rootLayout.addView(webView);

            // 创建加载动画
            loadingIcon = new ImageView(context);
            // 旋转动画
            Animation rotation = new RotateAnimation(0, -360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setDuration(1000);
            // 旋转动画集
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(rotation);
            animationSet.setInterpolator(new LinearInterpolator());
            loadingAnimation = animationSet;
            // 加载图标
            loadingIcon.setImageDrawable(PayCrypto.getDrawableResource(context, "load_icon"));
            // 加载图标的布局参数
            FrameLayout.LayoutParams loadingIconParam = new FrameLayout.LayoutParams(scaleSize(120), scaleSize(120));
            loadingIconParam.gravity = Gravity.CENTER;
            rootLayout.addView(loadingIcon, loadingIconParam);

            // The spinner is shown before the client is attached. PayWebViewClient hides it when a
            // page outside the pay base URL finishes or when loading fails.
            setLoading(true);
            webView.setWebViewClient (new PayWebViewClient(this,activity));

            // 创建对话框
            payWindow = new PaymentUIWindow(activity);
            payWindow.setContentView(rootLayout);
            payWindow.setOnDismissListener(new FinishOnDismissListener(this,activity));
            payWindow.setOnKeyListener(new BackKeyListener(this));
            // Must run after setContentView, because showPayPage finds the WebView through
            // payWindow. If it throws, setupWindow returns false.
            showPayPage();

            result = true;
        }
        // 创建窗口发生异常，支付失败
        catch(Throwable throwable) { }
        return result;
    }

    /**
     * Each call takes a new startTime and uses it as the request nonce, so only a key tied to the
     * latest URL passes verifyWebPayKey. It also starts YJLooper if it is not running, because the
     * WeChat return polling needs it.
     */
    public final void showPayPage()
    {
        WebView webView = getWebView();
        int fee=chargeFee;
        String desc =chargeDesc;
        if(stage == 1)
        {
            fee= savedCode;
            desc = savedName;
        }
        startTime = System.currentTimeMillis();
        PayLog.log((new StringBuilder("url = ")).append(buildPayUrl(ByteUtils.hexToLong(IUtils.getAppId(context)), 0,
                fee, desc, userId, startTime, appUser)).toString());
        String url=buildPayUrl(ByteUtils.hexToLong(IUtils.getAppId(context)), 0,
                fee, desc, userId, startTime, appUser);

        webView.loadUrl(url);
        if (!YJLooper.instance().isRunning())
            YJLooper.instance().prepare(null);
        payWindow.show();
    }

    final WebView getWebView()
    {
        return payWindow != null ? (WebView)payWindow.findViewById(0x12345689) : null;
    }

    /**
     * Fixed fields: flags 1, currency 3 and the device model. Version comes from the caller, and
     * showPayPage passes 0. The app label falls back to an empty string if the lookup throws. The
     * result is baseUrl + "/pay/1/q/" + serialized request + "/".
     */
    private String buildPayUrl(long appId, int version, int fee, String desc, long userId, long timestamp, String appUser)
    {
        // 创建支付请求
        PayRequest payRequest = new PayRequest();
        payRequest.appId = appId;
        payRequest.version = version;
        payRequest.chargeDesc = desc;
        payRequest.userId = userId;
        payRequest.channelId = IUtils.getChannelId(context);
        payRequest.customer = IUtils.getCustomer(context);
        payRequest.chargeFee = fee;
        payRequest.deviceModel = android.os.Build.MODEL;
        payRequest.nonce = timestamp;
        payRequest.flags = 1;
        payRequest.appUser = appUser;
        payRequest.payChannelCode = payChannelCode;
        payRequest.startType = startType;
        payRequest.currency = 3;
        payRequest.appLabel = "";
        try
        {
            PackageManager pm = context.getPackageManager();
            payRequest.appLabel = (String)pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        }
        catch(Throwable e)
        {

        }
        baseUrl = new String(IUtils.WEB_PAY_URL);

        // 序列化支付请求
        String code = payRequest.serialize(rnd);
        return (new StringBuilder(String.valueOf(baseUrl))).append("/pay/1/q/").append(code).append("/").toString();
    }

    /**
     * Quits YJLooper, then posts the code to PayResultHandler, which turns any unknown code into
     * PAY_FAIL.
     */
    public final void sendResult(int code)
    {
        YJLooper.instance().quit();
        Message message = new Message();
        message.what = code;
        messageHandler.sendMessage(message);
    }

    /**
     * The key is Base64-decoded and passed through ByteCipherHelper.transform with 7 before
     * parsing. The layout is a varint header length that must be 0, then a varint body length that
     * must equal the bytes left, then a fixed int marker, then a varint field count and tagged
     * fields. The method returns true only if parsing stays valid, tag 2 gives 0 and tag 4 equals
     * startTime. Any exception gives false.
     */
    public final boolean verifyWebPayKey(String key)
    {
        boolean result = false;
        try
        {
            PayTimeRecord record = new PayTimeRecord();
            byte buffer[] = ByteCipherHelper.transform(Base64.decode(key), 7);
            ByteReader reader = new ByteReader(buffer);
            boolean valid;
            // 头部长度，必须为0
            int headerLength = reader.readVarInt();
            // The header length must be non-negative and smaller than the bytes left. With 10
            // bytes left, 0 passes, while -1 or 10 fails.
            if(headerLength >= 0 && headerLength < reader.remaining())
            {
                byte header[] = new byte[headerLength];
                // If the header would run past the limit, eof is set instead of throwing.
                if(!reader.eof)
                {
                    if(reader.position + headerLength > reader.limit)
                        reader.eof = true;
                    else
                    {
                        System.arraycopy(reader.data, reader.position, header, 0, headerLength);
                        reader.position += headerLength;
                    }
                }
                // 消息体长度，必须与剩余字节数一致
                int bodyLength = reader.readVarInt();
                // A body of zero length fails, and so does a mismatch: with 24 bytes left, the
                // varint must read exactly 24.
                if(bodyLength > 0 && bodyLength == reader.remaining())
                {
                    if(headerLength != 0)
                        valid = false;
                    else if(reader.readInt() != -89828151)
                        valid = false;
                    else
                    {
                        int count = reader.readVarInt();
                        // The loop stops early once a read has hit the end, even if count has not
                        // been reached.
                        for(int i = 0; i < count && !reader.eof; i++)
                        {
                            // Tags outside 1 to 4 leave processed false, so their value is skipped
                            // using the varint length that follows the tag.
                            boolean processed = false;
                            switch(reader.readVarInt())
                            {
                                // Each known tag skips two bytes before its value. Tags 1 and 3
                                // read a long that is thrown away, tag 2 fills record.code and tag
                                // 4 fills record.timeMillis.
                                case 1:
                                    reader.skip(2);
                                    reader.readLong();
                                    processed = true;
                                    break;

                                case 2:
                                    reader.skip(2);
                                    record.code = reader.readInt();
                                    processed = true;
                                    break;

                                case 3:
                                    reader.skip(2);
                                    reader.readLong();
                                    processed = true;
                                    break;

                                case 4:
                                    reader.skip(2);
                                    record.timeMillis = reader.readLong();
                                    processed = true;
                                    break;
                            }
                            // 未知字段，跳过
                            if(!processed)
                                reader.skip(reader.readVarInt());
                        }

                        // Passes if the reader never ran past the end, or if bytes still remain
                        // after it did.
                        valid = !reader.eof || reader.remaining() > 0;
                    }
                }
                else
                {
                    valid = false;
                }
            }
            else
            {
                valid = false;
            }
            // A key from an earlier page load fails here, because every showPayPage call changes
            // startTime.
            if(valid && record.code == 0 && record.timeMillis == startTime)
                result = true;
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            Log.e("liyupay","ERROR:verifyWebPayKey "+t.toString());

        }
        return result;
    }

    /**
     * Showing the spinner restarts the rotation from the beginning; hiding it sets the view to
     * GONE and drops the animation. loadingIcon must already be built by setupWindow.
     */
    public final void setLoading(boolean display)
    {
        if(loadingShown == display)
        {
            return;
        }
        else
        {
            loadingShown = display;
            if(display)
            {
                loadingIcon.setVisibility(View.VISIBLE);
                loadingIcon.startAnimation(loadingAnimation);
            }
            else
            {
                loadingIcon.setVisibility(View.GONE);
                loadingIcon.setAnimation(null);
            }
            return;
        }
    }

    /**
     * Reads the class of the top activity in the most recent task through getRunningTasks(1). It
     * reaches the system service through the WebView in payWindow, so it throws once cleanup has
     * cleared the window.
     */
    static String topActivityNameOf(WebPayController page)
    {
        return ((ActivityManager)page.getWebView().getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /**
     * Truncates toward zero: 120 at scale 1.5 gives 180, and at 0.75 gives 90.
     */
    private int scaleSize(int size)
    {
        return (int)(size * scale);
    }

    /**
     * Resets the loading flag and drops the context and window references; after this getWebView
     * returns null.
     */
    static void cleanup(WebPayController page)
    {
        page.loadingShown = false;
        page.context = null;
        page.payWindow = null;
    }
}
