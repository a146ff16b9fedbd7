package com.belsanex.ganga.yijie.pay;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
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
import com.belsanex.ganga.base.YJLooper;
import com.belsanex.ganga.base.YijiePayListener;
import com.belsanex.ganga.channel.webpay.APaymentJSAPI;
import com.belsanex.ganga.channel.webpay.APaymentJSAPIBeanMR1;
import com.belsanex.ganga.channel.webpay.PaymentUIWindow;

import java.util.Random;

public final class WebPayController
{
    private int stage;
    private int savedCode;
    private String savedName;
    private int channelCode;
    private int productType;
    private int extraFlag;
    private long orderTime;
    private long startTime;
    private String orderNo;
    private String productName;
    private float scale;
    private static String baseUrl;
    private Random rnd;
    private ImageView loadingIcon;
    private Animation loadingAnimation;
    YijiePayListener payCallback;
    public PaymentUIWindow payWindow;
    public static Handler mainHandler;
    private Handler messageHandler = new PayResultHandler(this);
    boolean loadingShown;
    public Context context;
    int originalOrientation;
    WebView webView;
    String topActivityName;
    boolean externalLaunched;
    final Runnable topActivityChecker = new TopActivityChecker(this);
    static
    {
        baseUrl = null;
    }
    public WebPayController(Context context, long time,int gameChannelCode, String orderId, String productName, int payChannelCode, int productType, YijiePayListener payCallback)
    {
        extraFlag = 0;
        orderNo = "";
        channelCode = 0;
        this.productType = 6;
        loadingShown = false;
        externalLaunched = false;
        topActivityName = "";
        scale = 1.0f;
        rnd = new Random();
        this.context = context;
        stage = 0;
        this.orderTime=time;
        this.channelCode = gameChannelCode;
        this.orderNo = orderId;
        this.productName = productName;
        this.payCallback = payCallback;
        this.productType = payChannelCode;
        this.extraFlag = productType;
        mainHandler = new Handler(Looper.getMainLooper());
        PayLog.log((new StringBuilder("Webpay url = ")).append(new String(IUtils.WEB_PAY_URL)).toString());
        if(!setupWindow())
            sendResult(6);
    }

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
            if(screenWidth < screenHeight)
                scale = (float)screenWidth / 720F;
            else
                scale = (float)screenHeight / 720F;

            // 锁定屏幕方向
            originalOrientation = activity.getRequestedOrientation();
            if(Build.VERSION.SDK_INT >= 18)
                activity.setRequestedOrientation(14);
            else
            if(screenWidth < screenHeight)
                activity.setRequestedOrientation(1);
            else
                activity.setRequestedOrientation(0);

            // 创建webview
            webView = new WebView(activity);
            webView.setId(0x12345689);
            webView.requestFocus();
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(2);
            webSettings.setUseWideViewPort(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webView.setScrollBarStyle(0);
            if(Build.VERSION.SDK_INT >= 17)
                webView.addJavascriptInterface(new APaymentJSAPIBeanMR1(this), "sfpapi");
            else
                webView.addJavascriptInterface(new APaymentJSAPI(this), "sfpapi");
            webView.setPadding(0, 0, 0, 0);

            FrameLayout scoketWindow = new FrameLayout(context);
            scoketWindow.addView(webView);

            // 创建加载动画
            loadingIcon = new ImageView(context);
            // 旋转动画
            Animation animR = new RotateAnimation(0, -360, 1, 0.5f, 1, 0.5f);
            animR.setRepeatCount(-1);
            animR.setDuration(1000);
            // 旋转动画集
            AnimationSet animTran = new AnimationSet(true);
            animTran.addAnimation(animR);
            animTran.setInterpolator(new LinearInterpolator());
            loadingAnimation = (Animation)animTran;
            // 加载图标
            loadingIcon.setImageDrawable(PayCrypto.getDrawableResource(context, "load_icon"));
            // 加载图标的布局参数
            FrameLayout.LayoutParams loadingIconParam = new FrameLayout.LayoutParams(scaleSize(120), scaleSize(120));
            loadingIconParam.gravity = Gravity.CENTER;
            scoketWindow.addView(loadingIcon, loadingIconParam);

            setLoading(true);
            webView.setWebViewClient (new PayWebViewClient(this,activity));

            // 创建对话框
            payWindow = new PaymentUIWindow(activity);
            payWindow.setContentView(scoketWindow);
            payWindow.setOnDismissListener(new FinishOnDismissListener(this,activity));
            payWindow.setOnKeyListener(new BackKeyListener(this));
            showPayPage();

            result = true;
        }
        // 创建窗口发生异常，支付失败
        catch(Throwable throwable) { }
        return result;
    }

    public final void showPayPage()
    {
        WebView webView = getWebView();
        int gamechid=channelCode;
        String oid =orderNo;
        if(stage == 1)
        {
            gamechid= savedCode;
            oid = savedName;
        }
        startTime = System.currentTimeMillis();
        PayLog.log((new StringBuilder("url = ")).append(buildPayUrl(ByteUtils.hexToLong(IUtils.getAppId(context)), 0,
                gamechid, oid, orderTime, startTime, productName)).toString());
        String url=buildPayUrl(ByteUtils.hexToLong(IUtils.getAppId(context)), 0,
                gamechid, oid, orderTime, startTime, productName);

        webView.loadUrl(url);
        if (!YJLooper.instance().hitTest())
            YJLooper.instance().prepare(null);
        payWindow.show();
    }

    final WebView getWebView()
    {
        return payWindow != null ? (WebView)payWindow.findViewById(0x12345689) : null;
    }

    private String buildPayUrl(long orderId, int version, int channel, String channelOrder, long channelTime, long timestamp, String token)
    {
        // 创建支付请求
        PayRequest payRequest = new PayRequest();
        payRequest.orderId = orderId;
        payRequest.version = version;
        payRequest.productName = channelOrder;
        payRequest.timestamp = channelTime;
        payRequest.appId = IUtils.getChannelId(context);
        payRequest.notifyUrl = IUtils.getCustomer(context);
        payRequest.channel = channel;
        payRequest.userId = android.os.Build.MODEL;
        payRequest.nonce = timestamp;
        payRequest.flags = 1;
        payRequest.extra1 = token;
        payRequest.amount = productType;
        payRequest.count = extraFlag;
        payRequest.currency = 3;
        payRequest.extra2 = "";
        try
        {
            PackageManager pm = context.getPackageManager();
            payRequest.extra2 = (String)pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0));
        }
        catch(Throwable e)
        {

        }
        baseUrl = new String(IUtils.WEB_PAY_URL);

        // 序列化支付请求
        String code = payRequest.serialize(rnd);
        return (new StringBuilder(String.valueOf(baseUrl))).append("/pay/1/q/").append(code).append("/").toString();
    }

    public final void sendResult(int code)
    {
        YJLooper.instance().quit();
        Message message = new Message();
        message.what = code;
        messageHandler.sendMessage(message);
    }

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
            if(headerLength >= 0 && headerLength < reader.remaining())
            {
                byte header[] = new byte[headerLength];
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
                if(bodyLength > 0 && bodyLength == reader.remaining())
                {
                    if(headerLength != 0)
                        valid = false;
                    else if(reader.readInt() != -89828151)
                        valid = false;
                    else
                    {
                        int count = reader.readVarInt();
                        for(int i = 0; i < count && !reader.eof; i++)
                        {
                            boolean processed = false;
                            switch(reader.readVarInt())
                            {
                                case 1: // '\001'
                                    reader.skip(2);
                                    reader.readLong();
                                    processed = true;
                                    break;

                                case 2: // '\002'
                                    reader.skip(2);
                                    record.code = reader.readInt();
                                    processed = true;
                                    break;

                                case 3: // '\003'
                                    reader.skip(2);
                                    reader.readLong();
                                    processed = true;
                                    break;

                                case 4: // '\004'
                                    reader.skip(2);
                                    record.timeMillis = reader.readLong();
                                    processed = true;
                                    break;
                            }
                            // 未知字段，跳过
                            if(!processed)
                                reader.skip(reader.readVarInt());
                        }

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

    static String topActivityNameOf(WebPayController page)
    {
        return ((android.app.ActivityManager.RunningTaskInfo)((ActivityManager)page.getWebView().getContext().getSystemService("activity")).getRunningTasks(1).get(0)).topActivity.getClassName();
    }

    private int scaleSize(int size)
    {
        return (int)((float)size * scale);
    }

    static void cleanup(WebPayController page)
    {
        page.loadingShown = false;
        page.context = null;
        page.payWindow = null;
    }
}
