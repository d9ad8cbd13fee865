/*
 * Configures a WebView for web pages that talk to native code through a JavaScript bridge, reports
 * load progress, and can take part in nested scrolling. Page script calls callFunc on the injected
 * interface, and the call is posted to uiHandler. An onJsSdkLoaded call fills jsMethodMap with
 * HostJsScope's declared methods by reflection and emits their names back. Later calls look up a
 * handler by name and invoke it with the event id and parameter JSON, and handlers answer through
 * emitSuccess or emitError. Client installation can be held back by a layout attribute until
 * setListenerAfterLoaded. When nested scrolling is on, onTouchEvent splits each vertical move
 * between a nested-scrolling parent and the WebView.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.RouterFilterActivity;
import com.ixraren.tvsports.bip.DeviceInfo2;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.common.CommonConfigManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ResponseUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.feedback.NetworkUtils2;
import com.ixraren.tvsports.fragment.LoginFragment;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.mivaro.statistics.tools.JSWebChromeClient;
import com.mivaro.statistics.tools.JSWebViewClient;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Advance WebView for general usage.
 * note: should use setListener() instead of setWebViewClient()
 */
public class BaseWebView extends WebView implements NestedScrollingChild {
    /**
     * Tag used by the page client callbacks for their verbose log lines.
     */
    private String logTag = "BaseWebView";

    /**
     * Set by every constructor before readAttributes runs, because setup, activity launches,
     * attribute reading and feature checks all use it.
     */
    private Context context;

    // UI handler to run web view operations on the UI thread
    private Handler uiHandler = new Handler() {
        // Only defers to the base class; the handler is used for post(Runnable), and the
        // no-argument constructor binds it to the looper of the thread that builds the view.
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Optional; the only caller in this class is MyWebViewClient.onPageFinished, and it is skipped
     * while null.
     */
    protected WebViewLoadListener wvLoadListener;

    public interface WebViewLoadListener {
        void onPageFinished(WebView view, String url);

        void onPageError();
    }

    /**
     * May stay null; every use in this class checks for null first.
     */
    protected View progressBar;
    /**
     * Null until registerJsMethods runs, and while it is null callFunc drops any call other than
     * onJsSdkLoaded without replying.
     */
    private Map<String, Method> jsMethodMap;
    private JSWebViewClient webViewClient;
    private JSWebChromeClient webChromeClient;
    /**
     * Read from the layout attribute; when true, setListener only stores the clients and
     * setListenerAfterLoaded must be called later to install them.
     */
    private boolean deferListeners = false;

    public BaseWebView(Context context) {
        super(context);
        this.context = context;
        // With no attribute set, readAttributes keeps deferListeners false, so clients are
        // installed at once.
        readAttributes(null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 of the BaseWebView styleable array is read as the defer flag and defaults to
            // false when absent; the TypedArray is recycled right after.
            TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.BaseWebView);
            deferListeners = a.getBoolean(0, false);
            a.recycle();
        }

        // Order matters: settings first, then the bridge, then initialize, which installs the
        // clients. initialize and setupClients are protected and run from the constructor, so a
        // subclass override runs before that subclass's own field initializers.
        configureSettings();
        addJsBridge();
        initialize();
    }

    public class JsBridge {
        /**
         * Global name under which page script reaches this bridge.
         */
        private static final String JS_INTERFACE_NAME = "ppsportExternal";

        /**
         * Called by the WebView on its JavaScript thread; it returns at once and posts the work to
         * uiHandler. An empty function name is ignored without a reply.
         */
        @JavascriptInterface public void callFunc(final String eventId, final String funcName, final String paramJson) {
            if (!funcName.isEmpty()) {
                uiHandler.post(new Runnable() {
                    @Override public void run() {
                        // Handled before the map check, so it works before any handler is
                        // registered.
                        if ("onJsSdkLoaded".equals(funcName)) {
                            onJsSdkLoaded(eventId, paramJson);
                        } else if (jsMethodMap != null) {
                            // A fresh HostJsScope per call; it keeps no state, so handlers rely
                            // only on the outer view's fields.
                            HostJsScope hostJsScope = new HostJsScope();
                            Method method = jsMethodMap.get(funcName);
                            if (method != null) {
                                try {
                                    // Each handler must take exactly two String arguments. A wrong
                                    // signature, a method reflection cannot access, or a handler
                                    // that throws lands in the catch and is reported as code 100
                                    // with the exception text.
                                    method.invoke(hostJsScope, eventId, paramJson);
                                } catch (Exception e) {
                                    emitError(eventId, 100, "execption:" + e.toString());
                                }
                            } else {
                                // A name absent from the registered map is answered with code 1.
                                emitError(eventId, 1, "not found function");
                            }
                        }
                    }
                });
            }
        }

        /**
         * Any non-empty parameter string triggers registration of every declared HostJsScope
         * method; the JSON content itself is not read.
         */
        public void onJsSdkLoaded(String eventId, String paramJson) {
            if (!paramJson.isEmpty()) {
                registerJsMethods(eventId, null);
            }
        }
    }

    /**
     * Added during construction, so the interface exists before the first page loads.
     */
    private void addJsBridge() {
        addJavascriptInterface(new JsBridge(), JsBridge.JS_INTERFACE_NAME);
    }

    private void configureSettings() {
        WebSettings settings = this.getSettings();
        //set webSettings basic config
        settings.setJavaScriptEnabled(true);
        // File URLs may read other file URLs; this setting only exists from Jelly Bean on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 取消硬件加速
        }
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        //设置将图片调整到适合webview的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        //setting the cache mode
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // App cache capped at 1024 * 1024 * 8 = 8,388,608 bytes.
        settings.setDatabaseEnabled(true);
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCacheEnabled(true);
        //set automatically open windows privilege
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //get cache file path
        String appCachePath = this.getContext().getCacheDir().getAbsolutePath();
        // Cache lives in a webview_cache folder under the app's cache directory.
        settings.setAppCachePath(new File(appCachePath, "webview_cache").getAbsolutePath());
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        //webView优先级调到最高
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowContentAccess(true);
        // Hides the on-screen zoom buttons while built-in pinch zoom stays enabled.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lets media start without a user tap, from KitKat on.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * 设置加载网页的回调
     *
     * @param listener
     */
    public void setWvLoadListener(WebViewLoadListener listener) {
        // May be null, which turns off the page-finished callback.
        this.wvLoadListener = listener;
    }

    protected void initialize() {
        // The download listener goes first, then the clients, which go through setListener and so
        // respect the defer flag.
        setupDownloadListener();
        setupClients();
    }

    private void setupDownloadListener() {
        this.setDownloadListener(new DownloadListener() {
            @Override public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                                      long contentLength) {
                // Downloads are not fetched here; the URL is handed to whichever activity handles
                // ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        });
    }

    protected void setupClients() {
        // Default clients; subclasses can override this to install their own pair.
        setListener(new MyWebViewClient(), new MyWebChromeClient());
    }

    /**
     * Page client that drives the progress bar and the load listener and keeps same-host
     * navigation inside this view.
     */
    protected class MyWebViewClient extends JSWebViewClient {
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AppLogger.logVerbose(logTag, "onPageStarted");
            // Shows the bar as soon as a load starts; onProgressChanged and onPageFinished hide it
            // again.
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLogger.logVerbose(logTag, "onPageFinished");
            // The listener is told before the bar is hidden.
            if (wvLoadListener != null) {
                wvLoadListener.onPageFinished(view, url);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // a link off the page's own host leaves the bridge-enabled WebView, as downloads do
            if (view.getUrl() != null && !TextUtils.equals(uri.getHost(), Uri.parse(view.getUrl()).getHost())) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
            // Loading explicitly and returning true keeps same-host links in this view.
            view.loadUrl(url);
            return true;
        }

        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // On any certificate error the load is cancelled, so the page does not continue.
            handler.cancel();
        }

        @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Chrome client that toggles the progress bar from the load percentage.
     */
    public class MyWebChromeClient extends JSWebChromeClient {
        @Override public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                // Progress runs 0 to 100, so 94 keeps the bar visible and 95 hides it, before
                // onPageFinished fires.
                if (newProgress < 95) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Stores the clients when listeners are deferred, otherwise installs them through SNInstrumentation.
     *
     * @param webViewClient
     * @param chromeClient
     */
    public void setListener(JSWebViewClient webViewClient, JSWebChromeClient chromeClient) {
        // When deferred, each call replaces the stored pair, and only the last pair is installed
        // later.
        if (deferListeners) {
            this.webViewClient = webViewClient;
            this.webChromeClient = chromeClient;
        } else {
            SNInstrumentation.setWebViewListener(this, null, webViewClient, chromeClient);
        }
    }

    /**
     * Installs the stored clients through SNInstrumentation when listeners are deferred.
     */
    public void setListenerAfterLoaded() {
        if (deferListeners) {
            // Does nothing when not deferred, since setListener has already installed the clients.
            SNInstrumentation.setWebViewListener(this, null, this.webViewClient, this.webChromeClient);
        }
    }

    /**
     * setProgressBar 是选填进度条，可以传null进来，会自动隐藏
     *
     * @param progressBar
     */
    public void setProgressBar(View progressBar) {
        // Passing null is allowed; the view then skips every progress-bar update.
        this.progressBar = progressBar;
    }

    /**
     * true replaces the whole user-agent string with a fixed one rather than appending to it, and
     * false leaves the current string unchanged.
     */
    public void setUserAgent(boolean addUA) {
        if (addUA) {
            String userAgentStr = "Mozilla/5.0 (Linux; Android 5.1; m1 note Build/LMY47D) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.127 Mobile Safari EXAMPLEAPP/537.36";
            getSettings().setUserAgentString(userAgentStr);
        }
    }

    /**
     * Registry source for the bridge: every declared method here is listed to the page on
     * registration, and the callable ones use the (eventId, paramJson) signature that callFunc
     * invokes with.
     */
    public class HostJsScope {

        /**
         * User fields are added only when a user is logged in, while app fields are always added;
         * if anything throws, the map built so far is still sent.
         */
        public void getUserInfo(String eventId, String paramJson) {
            Map<String, String> map = new HashMap<>();
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            try {
                if (userInfo != null) {
                    map.put("username", userInfo.username);
                    map.put("token", userInfo.token);
                    map.put("nickname", userInfo.nickname);
                    map.put("custno", userInfo.partnerCode);
                    map.put("avatar", userInfo.userPic);
                }
                map.put("appver", AppConstants.mutationVersionName);
                map.put("channel", AppConstants.channel);
                map.put("appid", "YOUR_APP_ID");
                map.put("appplt", AppConstants.platform);
                map.put("sdktype", "ExampleApp");
            } catch (Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            // The map is serialized with Gson and placed inside a quoted JavaScript string by
            // emitSuccess.
            String json = new GsonBuilder().create().toJson(map);
            Log.i("webbridge---", "获取用户信息.");
            emitSuccess(eventId, json);
        }

        /**
         * paramJson must hold a path key; it is parsed as a Uri and routed with a from_where
         * extra. Bad JSON or a missing key only prints the stack trace, and no reply is emitted
         * for the event id.
         */
        public void openNativePage(String eventId, String paramJson) {
            Log.i("webbridge---", "打开原生界面 " + paramJson);
            try {
                JSONObject jsonObject = new JSONObject(paramJson);
                String path = jsonObject.getString("path");
                Intent intent = new Intent();
                intent.putExtra("from_where", "from_h5");
                RouterFilterActivity.launchUriWithExtras(context,Uri.parse(path),intent);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        /**
         * 登录
         *
         * @param eventId
         * @param paramJson
         */
        public void login(String eventId, String paramJson) {
            Log.i("webbridge---", "获取登录信息");
            try {
                JSONObject json = new JSONObject(paramJson);
                String prid = json.getString("username");
                String tempKey = json.getString("token");
                String userName = json.getString("prid");
                loginViaQR(tempKey, prid, userName, eventId);

            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        //扫码登录
        private void loginViaQR(String cToken, String prid, String userName, final String eventId) {
            TvSportsSenderProvider.getSender().sendGetLoginQr(new BaseCallback<String>() {

                @Override public void onSuccess(String response, Date startTime, Object[] extras) {
                    AppLogger.logVerbose("webbridge", "quaryQRLoginStatus loginViaQR onSuccess");

                    try {
                        // The raw response is decoded before Gson maps it onto LoginAccountObj.
                        String json = ResponseUtils.decode(response);
                        Log.i("webbridge------", " Json received");
                        Gson gson = new Gson();
                        LoginAccountObj loginAccount = gson.fromJson(json, LoginAccountObj.class);

                        // The parsed object, or null, goes into the first slot of the callback's
                        // extras array, and an exception goes into the second.
                        extras[0] = loginAccount;
                        if (loginAccount != null) {
                            JSONObject jsonObject = new JSONObject();
                            // Error code 0 counts as success and saves the user; any other code
                            // returns the server message and code to the page.
                            if (loginAccount.getErrorCode() == 0) {
                                saveUser(loginAccount);
                                jsonObject.put("msg", "登录成功");
                            } else {
                                jsonObject.put("msg", "登录失败");
                                jsonObject.put("resultmsg", loginAccount.getMessage());
                                jsonObject.put("errorCode", loginAccount.getErrorCode());
                            }
                            emitSuccess(eventId, jsonObject.toString());
                        } else {
                            //登录失败
                            JSONObject json0 = new JSONObject();
                            json0.put("msg", "登录失败 返回对象为空");
                            emitSuccess(eventId, json0.toString());
                        }

                        // The trace record is sent after the reply, whether or not the parsed
                        // object was null.
                        HashMap<String, Object> loginResulttraceDataMap = new HashMap<>();
                        loginResulttraceDataMap.put("Tag", "QrLayout loginViaQR onSuccess");
                        loginResulttraceDataMap.put("result", json);
                        CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, loginResulttraceDataMap);

                    } catch (Exception e) {
                        // Any failure in decoding, parsing, saving or building the reply ends
                        // here, and the page gets a generic failure message.
                        extras[1] = e;
                        ThrowableExtension.printStackTrace(e);
                        //登录失败
                        try {
                            JSONObject json0 = new JSONObject();
                            json0.put("msg", "登录执行异常");
                            emitSuccess(eventId, json0.toString());
                        } catch (JSONException e1) {
                            ThrowableExtension.printStackTrace(e1);
                        }

                        HashMap<String, Object> eResulttraceDataMap = new HashMap<>();
                        eResulttraceDataMap.put("Tag", "QrLayout loginViaQR onSuccess Exception");
                        eResulttraceDataMap.put("message", e.getMessage());
                        CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, eResulttraceDataMap);
                    }
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    // Details of the error object are not passed to the page, only a fixed
                    // message.
                    try {
                        JSONObject json0 = new JSONObject();
                        json0.put("msg", "登录接口回调失败");
                        emitSuccess(eventId, json0.toString());
                    } catch (JSONException e1) {
                        ThrowableExtension.printStackTrace(e1);
                    }
                }
            }, AppConstants.platform, userName, prid, cToken.replaceAll("\\s", ""), AppConstants.platform, AppConstants.mutationVersionName,
                    "YOUR_APP_ID", DeviceInfo2.getBuildId(), AppConstants.channel, NetworkUtils2.getMacAddress().toUpperCase(),
                    "json", CommonConfigManager.channelCode);
        }


        /**
         * A new LoginFragment is created only to run its result handling with login type qr on the
         * user built from the account.
         */
        private void saveUser(LoginAccountObj account) {
            LoginFragment lf = new LoginFragment();
            lf.setLoginType("qr");
            UserInfo userInfo = UserInfoFactory.buildUserInfo(account);
            lf.handleLoginResult(userInfo, null);
        }


        /**
         * Reports whether the step-counter feature exists, as the string true or false; if the
         * check throws, an empty JSON object is emitted instead.
         */
        public void getDeviceCapabilities(String eventId, String paramJson) {
            Map<String, String> map = new HashMap<>();
            try {
                boolean hasSensor = context.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter");
                map.put("stepSensor", "" + hasSensor);
                context.getPackageManager();
            } catch (Exception e) {
            }

            String json = new GsonBuilder().create().toJson(map);
            emitSuccess(eventId, json);
        }

        /**
         * paramJson is the raw string, not JSON: "TRUE" shows the bar, and "1" or anything else
         * hides it. No reply is emitted.
         */
        public void enableLoading(String eventId, String paramJson) {
            if (progressBar != null) {
                progressBar.setVisibility("true".equalsIgnoreCase(paramJson) ? View.VISIBLE : View.GONE);
            }
        }
    }


    //registerJsMethods() call after onJsSdkLoaded JsBridge
    private void registerJsMethods(String eventId, List<String> methods) {
        // Each call replaces the whole map, so the latest registration decides which names
        // callFunc accepts.
        jsMethodMap = new HashMap<>();
        Method[] methodArray = HostJsScope.class.getDeclaredMethods();

        JsonArray arryaMethods = new JsonArray();
        // A null list registers every declared method, including private helpers such as
        // loginViaQR and saveUser.
        if (methods == null) {
            for (Method m : methodArray) {
                String name = m.getName();
                jsMethodMap.put(name, m);
                try {
                    arryaMethods.add(name);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } else {
            // Only listed names that match a declared method are kept, in list order; unknown
            // names are skipped, and a duplicate name is added to the reply array twice but held
            // once in the map.
            for (String methodName : methods) {
                for (Method m : methodArray) {
                    String name = m.getName();
                    if (name.equals(methodName)) {
                        jsMethodMap.put(name, m);
                        try {
                            arryaMethods.add(name);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    }
                }
            }
        }

        // Reply to the page's load event: a version string, a platform code and the registered
        // names under avaiableJsApiList, spelled as the page expects.
        JsonObject jsonObj = new JsonObject();
        jsonObj.addProperty("nativeCodeVersion", "1.0.0");
        jsonObj.addProperty("plt", "aph");
        jsonObj.add("avaiableJsApiList", arryaMethods);
        emitSuccess(eventId, new Gson().toJson(jsonObj));
    }

    /**
     * For event e1 and json {"a":"b"} the script becomes javascript:ppsport._emit('success', 'e1',
     * '{"a":"b"}'); the JSON travels as a single-quoted string.
     */
    public void emitSuccess(String eventId, String json) {
        String js = "javascript:ppsport._emit('success', '" + eventId + "', " + "'" + json + "');";
        runJavascript(js);
    }

    public void emitError(String eventId, int code, String msg) {
        String err = "{errorCode: '" + code + "', errorMsg: '" + msg + "'}";
        // The page receives the message text as the third argument of the error emit.
        String js = "javascript:ppsport._emit('error', '" + eventId + "', '" + msg + "');";
        runJavascript(js);
    }

    /**
     * Safe to call from any thread because it posts to uiHandler. From KitKat on it uses
     * evaluateJavascript and ignores the result; older versions run the javascript: URL through
     * loadUrl.
     */
    public void runJavascript(final String jsScript) {
        uiHandler.post(new Runnable() {
            @Override public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(jsScript, new ValueCallback<String>() {
                        @Override public void onReceiveValue(String value) {

                        }
                    });
                } else {
                    loadUrl(jsScript);
                }

            }
        });
    }

    // 是否支持嵌套滑动，默认 false
    private boolean nestedScrollEnabled = false;
    // 水平滚动可见平台锁，默认 false
    private boolean horizontalScrollHandle = false;
    // 滑动锁，默认 true
    private boolean scrollLocked = true;
    /**
     * Created only by setShouldNestedScroll(true); each nested-scroll override checks
     * nestedScrollEnabled before using it.
     */
    private NestedScrollingChildHelper nestedScrollHelper;

    /**
     * Turning it on builds a fresh helper each time; turning it off only clears the flag, so later
     * calls fall back to View's own nested-scroll methods.
     */
    public void setShouldNestedScroll(boolean nestedScrollEnabled) {
        this.nestedScrollEnabled = nestedScrollEnabled;
        if (this.nestedScrollEnabled) {
            this.nestedScrollHelper = new NestedScrollingChildHelper(this);
            setNestedScrollingEnabled(true);
        }
    }

    /**
     * Set whether show horizontal scroll viewPort handling.
     *
     * @param mHScrollHandle whether show viewPort handling.
     */
    public void setmHScrollHandle(boolean mHScrollHandle) {
        // Besides the horizontal branch in onTouchEvent, this flag makes both nested dispatch
        // methods drop small vertical moves.
        this.horizontalScrollHandle = mHScrollHandle;
    }

    /**
     * Last pointer position in view coordinates, corrected by how far the view moved in its
     * window.
     */
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Total vertical shift of the view during the current gesture; it is reset on ACTION_DOWN.
     */
    private int nestedScrollOffsetY;
    /**
     * Reused output arrays for the nested dispatch calls; index 1 holds the vertical value.
     */
    private final int[] scrollOffsetInWindow = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * True once a synthetic cancel has been sent to the WebView while the parent is taking the
     * scroll.
     */
    private boolean nestedFlingCancelSent;

    @Override public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        if (nestedScrollEnabled) {
            // A copy, so parent offsets can be applied to what the WebView sees without changing
            // the caller's event.
            final MotionEvent nestedEvent = MotionEvent.obtain(event);
            final int action = MotionEventCompat.getActionMasked(event);

            if (action == MotionEvent.ACTION_DOWN) {
                nestedScrollOffsetY = 0;
            }

            final int curX = (int) event.getX();
            final int curY = (int) event.getY();
            // Shifts the event by the accumulated offset so the WebView sees coordinates
            // consistent with where the gesture started, even though the view has moved.
            event.offsetLocation(0, nestedScrollOffsetY);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = curX;
                    lastTouchY = curY;
                    // Only the vertical axis takes part in nested scrolling.
                    startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                    result = super.onTouchEvent(event);
                    nestedFlingCancelSent = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Positive when the finger moves up or left: lastTouchY 500 and curY 470 give
                    // deltaY 30, scrolling content down by 30.
                    int deltaX = lastTouchX - curX;
                    int deltaY = lastTouchY - curY;
                    // A mostly horizontal move stays with the WebView only when handling is on and
                    // the lock is off; the parent is then told not to intercept.
                    if (Math.abs(deltaX) > Math.abs(deltaY) && horizontalScrollHandle && !scrollLocked) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        result = super.onTouchEvent(event);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        // The parent scrolls first: with deltaY 30 and the parent taking 20, 10 is
                        // left for this view.
                        if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffsetInWindow)) {
                            deltaY -= scrollConsumed[1];
                            nestedEvent.offsetLocation(0, scrollOffsetInWindow[1]);
                            nestedScrollOffsetY += scrollOffsetInWindow[1];
                        }
                        final int oldY = getScrollY();
                        // Removes the view's own movement so the next delta is measured against
                        // the shifted position.
                        lastTouchY = curY - scrollOffsetInWindow[1];
                        // 计算新的y轴滚动坐标
                        int newScrollY = Math.max(0, oldY + deltaY);
                        // Only the top is clamped: at oldY 0 with deltaY -30, newScrollY is 0, so
                        // 0 is consumed and -30 is offered to the parent, as when pulling down at
                        // the top.
                        int dyConsumed = newScrollY - oldY;
                        int dyUnconsumed = deltaY - dyConsumed;

                        if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffsetInWindow)) {
                            lastTouchY -= scrollOffsetInWindow[1];
                            nestedEvent.offsetLocation(0, scrollOffsetInWindow[1]);
                            nestedScrollOffsetY += scrollOffsetInWindow[1];
                        }
                        // While the parent consumes or the view moves, the WebView gets one
                        // synthetic ACTION_CANCEL so it stops its own scrolling.
                        if (scrollConsumed[1] != 0 || scrollOffsetInWindow[1] != 0) {
                            if (!nestedFlingCancelSent) {
                                nestedFlingCancelSent = true;
                                result = super.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
                            }
                        } else {
                            // Once the parent stops taking part, the WebView's gesture restarts
                            // from the copied event as ACTION_DOWN.
                            if (nestedFlingCancelSent) {
                                nestedFlingCancelSent = false;
                                nestedEvent.setAction(MotionEvent.ACTION_DOWN);
                                result = super.onTouchEvent(nestedEvent);
                            } else {
                                result = super.onTouchEvent(nestedEvent);
                            }
                            nestedEvent.recycle();
                        }
                    }
                    break;
                // A second finger, lift or cancel ends the nested scroll before the event reaches
                // the WebView.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopNestedScroll();
                    result = super.onTouchEvent(event);
                    break;
                default:
                    result = super.onTouchEvent(event);
                    break;
            }
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * This and the overrides below go to the helper only when nested scrolling is enabled,
     * otherwise to View's own implementation.
     */
    @Override public void setNestedScrollingEnabled(boolean enabled) {
        if (nestedScrollEnabled) {
            this.nestedScrollHelper.setNestedScrollingEnabled(enabled);
        } else {
            super.setNestedScrollingEnabled(enabled);
        }
    }

    @Override public boolean isNestedScrollingEnabled() {
        if (!nestedScrollEnabled) {
            return super.isNestedScrollingEnabled();
        }
        return this.nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override public boolean startNestedScroll(int axes) {
        if (!nestedScrollEnabled) {
            return super.startNestedScroll(axes);
        }
        return this.nestedScrollHelper.startNestedScroll(axes);
    }

    @Override public void stopNestedScroll() {
        if (nestedScrollEnabled) {
            this.nestedScrollHelper.stopNestedScroll();
        } else {
            super.stopNestedScroll();
        }
    }

    @Override public boolean hasNestedScrollingParent() {
        if (!nestedScrollEnabled) {
            return super.hasNestedScrollingParent();
        }
        return this.nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
                                                  int[] offsetInWindow) {
        // With horizontal handling on, a consumed vertical distance smaller than SizeUtil's scaled
        // 5 is not dispatched, and false tells onTouchEvent the parent did nothing; this applies
        // even when nested scrolling is off.
        if (horizontalScrollHandle && Math.abs(dyConsumed) < SizeUtil.getInstance(context).scale(5)) {
            return false;
        } else {
            if (!nestedScrollEnabled) {
                return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
            }
            return this.nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                    offsetInWindow);
        }
    }

    @Override public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // Same small-move cut-off as dispatchNestedScroll, applied to the pre-scroll dy before the
        // parent sees it.
        if (horizontalScrollHandle && Math.abs(dy) < SizeUtil.getInstance(context).scale(5)) {
            return false;
        } else {
            if (!nestedScrollEnabled) {
                return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
            }
            return this.nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
        }
    }

    @Override public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (!nestedScrollEnabled) {
            return super.dispatchNestedFling(velocityX, velocityY, consumed);
        }
        return this.nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (!nestedScrollEnabled) {
            return super.dispatchNestedPreFling(velocityX, velocityY);
        }
        return this.nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
