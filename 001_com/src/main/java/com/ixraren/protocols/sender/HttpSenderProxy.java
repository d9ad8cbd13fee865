/*
 * Turns calls on an annotated sender interface into asynchronous OkHttp requests, acting as the
 * InvocationHandler of a dynamic proxy. invoke reads the method's HttpSenderCommand annotation.
 * generateUrlHasEntry then builds the URL through generateUrlNoEntry from HttpProtocolParam
 * arguments, and fills the body and header maps from PostParam and HeaderParam arguments.
 * sendService1 builds a GET or POST request on the shared client from OkHttpFactory and enqueues
 * it. When a bean type is wanted, responses are converted with Gson on ThreadPoolManager. Every
 * outcome reaches the single HttpSenderCallback argument through a Handler on the main looper.
 */
package com.ixraren.protocols.sender;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixraren.protocols.sender.anno.HeaderParam;
import com.ixraren.protocols.sender.anno.HttpProtocolParam;
import com.ixraren.protocols.sender.anno.HttpSenderCommand;
import com.ixraren.protocols.sender.anno.PostParam;
import com.ixraren.protocols.utils.LogUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求代理
 */
public class HttpSenderProxy implements InvocationHandler {
    public static final String TAG = "HttpSenderProxy";

    /**
     * Used with matches(), so it suppresses logging only when the entire response body is the
     * message/success pair, with at most one whitespace character after the colon.
     */
    private static final Pattern sDonnotLogKeyPattern = Pattern.compile("\"message\":\\s?\"success\"");

    /**
     * URL substrings that enable logErrorResponse; a URL must contain one of them after its first
     * character.
     */
    private static final String[] sLogKeys = { "appUpdate"};

    /**
     * Media type of the body that createOkhttpPostRequest builds when contentType is json.
     */
    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Always returns null, so results arrive only through the HttpSenderCallback found among the
     * arguments. Fresh header and body maps are created for each call and filled by
     * generateUrlHasEntry before sendService1 uses them. The URL is logged after the request has
     * already been enqueued.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        HttpSenderCommand httpCmd = method.getAnnotation(HttpSenderCommand.class);
        final String method_type = method.getName();
        String url = "";
        // For this one method name the base address comes from the second argument instead of the
        // annotation's url; url_br and the other settings still come from the annotation.
        if (method_type.equals("sendDyGetThreeGameSchedules")) {
            url = (String) args[1];
        } else {
            url = httpCmd.url();
        }
        String url_br = httpCmd.url_br();
        String httpMethod = httpCmd.method();
        String contentType = httpCmd.contentType();
        Class<?> responseBean = httpCmd.responseBean();
        boolean isList = httpCmd.isList();
        httpCmd.shouldCache();
        boolean addExtraParam = httpCmd.addExtraParam();
        boolean parseDataField = httpCmd.parseDataField();
        
        final HashMap<String, String> headerparams = new HashMap<String, String>();
        final HashMap<String, String> params = new HashMap<String, String>();

        String resultUrl = generateUrlHasEntry(url, url_br, method, args, headerparams, params, addExtraParam);

        sendService1(responseBean, httpMethod, contentType, resultUrl, headerparams, params, getCallback(args), isList,
                parseDataField, method.getName());

        LogUtils.d("HttpSender", "url = " + resultUrl);
        return null;
    }

    private JSONObject getJsonObject(HashMap<String, Object> params) {
        return new JSONObject(params);
    }

    /**
     * 将带注解的参数拼接到地址中，生成请求URL
     */
    private String generateUrlNoEntry(String address, String url_br, Method method, Object[] args, boolean addExtraParam){
        Annotation[][] annotations = method.getParameterAnnotations();
        StringBuffer resultUrl = new StringBuffer(url_br);
        // A url_br that already carries ?key=value gets no extra ?, so later parameters join the
        // existing query with &.
        boolean isContainParamInfo = containsParamInfo(url_br);
        if (!url_br.endsWith("?") && !isContainParamInfo) {
            resultUrl.append("?");
        }

        for (int i = 0; i < args.length; i++) {
            if (annotations[i].length > 0) {
                // Null arguments stay null here; each non-null one is turned into text with
                // String.valueOf.
                String param = (args[i] == null) ? null : String.valueOf(args[i]);
                // 如果参数中含有中文，需要进行转码
                if (!TextUtils.isEmpty(param) && isContainChinese(param)) {
                    LogUtils.d(TAG, "generateUrlNoEntry---param=" + param);
                    // Only text containing a CJK ideograph is percent-encoded here; any other text
                    // is inserted as it is.
                    param = URLEncoder.encode(param);
                }
                // Arguments whose first annotation is PostParam or HeaderParam are skipped here
                // and handled by generateUrlHasEntry.
                if (annotations[i][0] instanceof HttpProtocolParam) {
                    String fieldName = ((HttpProtocolParam) annotations[i][0]).fieldName();
                    // Without a field name the argument text itself is appended after &, forming
                    // the whole query segment.
                    if (TextUtils.isEmpty(fieldName)) {
                        resultUrl.append("&");
                        resultUrl.append(param);
                    } else {
                        // 如果是已URL参数格式，则替换
                        String matherRule = "\\{" + fieldName + "\\}"; // {fieldName}
                        // The placeholder pattern is built from fieldName as written. A find
                        // anywhere in the buffer triggers a plain-text replace of every
                        // {fieldName} occurrence, and a null argument empties the placeholder.
                        Matcher match = Pattern.compile(matherRule).matcher(resultUrl);
                        if (match.find()) {
                            String value = "";
                            if (param != null) {
                                value = param;
                            }
                            resultUrl = new StringBuffer(resultUrl.toString().replace("{" + fieldName + "}", value));
                        } else {
                            // Without a placeholder, a null or empty argument adds nothing to the
                            // query.
                            if (param != null && param.length() > 0) {
                                resultUrl.append("&");
                                resultUrl.append(fieldName).append("=");
                                resultUrl.append(param);
                            }
                        }
                    }

                }
            }
        }
        String urlStr = address + resultUrl;
        String replaceProtocol1 = urlStr;
        // The first appended pair follows the added ? as ?&, which this collapses; a trailing ?
        // left when no parameter was appended is then dropped.
        replaceProtocol1 = replaceProtocol1.replace("?&", "?");
        if (replaceProtocol1.endsWith("?")) {
            replaceProtocol1 = replaceProtocol1.substring(0, replaceProtocol1.length() - 1);
        }
        LogUtils.d(TAG, "generateUrlNoEntry resultUrl = " + replaceProtocol1);
        return replaceProtocol1;
    }

    private String generateUrlHasEntry(String address, String url_br, Method method, Object[] args,
            HashMap<String, String> headerparams, HashMap<String, String> params, boolean addExtraParam){
        Annotation[][] annotations = method.getParameterAnnotations();
        // The URL is completed first. This loop then reads the raw argument text rather than the
        // CJK-encoded copy, so body and header values are not URL-encoded here. Null arguments are
        // skipped, and a repeated fieldName keeps the later argument's value.
        String replaceProtocol = generateUrlNoEntry(address, url_br, method, args, addExtraParam);
        for (int i = 0; i < args.length; i++) {
            if (annotations[i].length > 0) {
                if (annotations[i][0] instanceof PostParam && args[i] != null) {
                    String fieldName = ((PostParam) annotations[i][0]).fieldName();
                    params.put(fieldName, args[i].toString());
                }else if ((annotations[i][0] instanceof HeaderParam) && args[i] != null) {
                    String fieldName = ((HeaderParam) annotations[i][0]).fieldName();
                    headerparams.put(fieldName, args[i].toString());
                }
            }
        }
        LogUtils.d(TAG, "generateUrlHasEntry resultUrl = " + replaceProtocol);
        return replaceProtocol;
    }

    /**
     * Returns the one argument that is an HttpSenderCallback, or null when none is passed, in
     * which case sendService1 delivers nothing. A second callback argument throws
     * IllegalStateException.
     */
    public static HttpSenderCallback getCallback(Object[] args) {
        HttpSenderCallback callback = null;
        for (Object arg : args) {
            if (arg instanceof HttpSenderCallback) {
                if (callback != null) {
                    throw new IllegalStateException("Only one DataEvent argument is allowed in Sender interface");
                }
                callback = (HttpSenderCallback) arg;
            }
        }
        return callback;
    }
    
    private void logErrorResponse(String resultUrl, String response) {
        try {
            // Logging happens at error level only when the response is non-null, the URL contains
            // a key from sLogKeys past its first character, and the whole response does not match
            // sDonnotLogKeyPattern. Any exception during the check is printed and ignored.
            boolean isNeedLog = false;
            for (String log : sLogKeys) {
                if (response != null && resultUrl.indexOf(log) > 0
                        && !sDonnotLogKeyPattern.matcher(response).matches()) {
                    isNeedLog = true;
                    break;
                }
            }

            if (!isNeedLog) {
                return;
            }
            LogUtils.e(TAG, String.format(Locale.US, "request url:%s, request response:\n%s", resultUrl, response));
        } catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    private static String getUserAgent() {
        String ua = "appId:" + "" + ", appVersion:" + "" + ", osVersion:" + Build.VERSION.RELEASE + ", terminal:"
                + Build.MODEL;
        LogUtils.d(TAG, "user agent =" + ua);
        return ua;
    }

    /**
     * Any httpMethod other than GET builds a POST request. The call is enqueued, so this returns
     * at once. OkHttp then calls back on its own thread, and each delivery is posted to a new
     * Handler on the main looper, so HttpSenderCallback methods run on the main thread.
     */
    private void sendService1(final Class responseClz, String httpMethod, final String contentType,
            final String url, final Map<String, String> headers, final Map<String, String> params, final HttpSenderCallback callBack, final boolean isList,
            final boolean parseDataField, final String urlStr) {

        if (null != params) {
            params.toString();
        }
        OkHttpClient client = OkHttpFactory.getInstance().getClient();
        Request req = null;
        if ("GET".equals(httpMethod)) {
            req = createOkHttpGetRequest(client, url, headers);
        } else {
            //如果是post
            req = createOkhttpPostRequest(client, url, headers, params, contentType);
        }
        // The call is created through SNInstrumentation.newCall3 with this client and request
        // rather than through client.newCall.
        Call call = SNInstrumentation.newCall3(client, req);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException serverE) {
                if (callBack != null) {
                    final ErrorResponseModel error = new ErrorResponseModel();
                    error.message = serverE.toString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            callBack.onFail(error);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only 2xx statuses count as success; any other status goes to the else branch,
                // which reports the HTTP message and code.
                if (response.isSuccessful()) {
                    final String result;
                    try {
                        // The body can be read only once; a read failure is reported through
                        // onFail and stops further processing.
                        result = response.body().string();
                    } catch (Exception jsontException) {
                        if (callBack != null) {
                            final ErrorResponseModel error = new ErrorResponseModel();
                            error.message = jsontException.toString();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onFail(error);
                                }
                            });
                        }
                        return;
                    }
                    // 优先使用服务器返回的时间
                    final Date date;
                    // Prefers the server's Date header; when it is missing or cannot be parsed,
                    // getDate gives null and the device clock is used.
                    if (response.headers().getDate("Date") != null) {
                        date = response.headers().getDate("Date");
                    } else {
                        date = new Date();
                    }
                    // Two-slot array handed to onSuccess alongside the result and date; the String
                    // branch checks slot 1 for an Exception afterwards.
                    final Object[] values = new Object[2];
                    LogUtils.i(TAG, "[HttpSenderProxy.java:onResponse()]" + "\n cacheControl: " + response.cacheControl()
                            + "\n cacheResponse: " + response.cacheResponse() + "\n networkResponse: "
                            + response.networkResponse());
                    LogUtils.i(TAG, "resultUrl url result: " + result);
                    logErrorResponse(url, result);

                    // With no callback the body has still been read and logged, but nothing is
                    // parsed or delivered.
                    if (callBack != null) {
                        // A String response class skips Gson, and the raw body is delivered as it
                        // is, even when empty.
                        if (responseClz == String.class) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                        callBack.onSuccess(result, date, values);
                                }
                            });

                            // Runs on the pool after the success post has been queued. If slot 1
                            // of values holds an Exception, its message is sent to onFail on the
                            // main thread; otherwise nothing happens.
                            ThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    if (values[1] instanceof Exception) {
                                        final Exception e = (Exception) values[1];
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ErrorResponseModel error = new ErrorResponseModel();
                                                error.message = e.getMessage();
                                                callBack.onFail(error);
                                            }
                                        });
                                    } else if (!(values[0] instanceof Object) && TextUtils.isEmpty(result)) {
                                    }
                                }
                            });
                        } else {

                            // Gson conversion runs on a ThreadPoolManager thread, not on OkHttp's
                            // callback thread or the main thread.
                            ThreadPoolManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    final Object result2;
                                    if (TextUtils.isEmpty(result)) {
                                    }
                                    Gson gson = new Gson();
                                    try {
                                        // For a list the body must be a JSON array. Each element
                                        // is converted to responseClz and collected into an
                                        // ArrayList. A non-array body throws and is reported
                                        // through onFail.
                                        if (isList) {
                                            JsonParser parser = new JsonParser();
                                            JsonArray jarray = parser.parse(result).getAsJsonArray();
                                            ArrayList<Object> lcs = new ArrayList<Object>();
                                            for (JsonElement obj : jarray) {
                                                Object cse = gson.fromJson(obj, responseClz);
                                                lcs.add(cse);
                                            }
                                            result2 = lcs;
                                        } else {
                                            String jsonDataStr = result;
                                            // With parseDataField the bean is read from the
                                            // top-level data field, e.g.
                                            // {"code":0,"data":{"id":1}} yields the text {"id":1}.
                                            // optString gives an empty string when the field is
                                            // absent, and an unparsable body also falls back to an
                                            // empty string. Gson turns that empty string into a
                                            // null result, which is delivered to onSuccess.
                                            if(parseDataField) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(result);
                                                    jsonDataStr = jsonObject.optString("data");
                                                } catch (Exception e) {
                                                    ThrowableExtension.printStackTrace(e);
                                                    jsonDataStr = "";
                                                }
                                            }
                                            result2 = gson.fromJson(jsonDataStr, responseClz);
                                        }
                                    } catch (final Exception e) {

                                        // Any parse or conversion exception ends the task with
                                        // onFail carrying the exception message, so onSuccess is
                                        // not posted.
                                        LogUtils.i(TAG, "JsonParseException: "+ e.getMessage());
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ErrorResponseModel error = new ErrorResponseModel();
                                                error.message = e.getMessage();
                                                callBack.onFail(error);
                                            }
                                        });

                                        return;
                                    }

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callBack.onSuccess(result2, date, values);
                                        }
                                    });

                                }
                            });
                        }
                    }
                } else {
                    // The unread body is closed to release the connection before the failure is
                    // reported.
                    response.body().close();
                    if (callBack == null) {
                        return;
                    }
                    final ErrorResponseModel error = new ErrorResponseModel();
                    error.message = response.message();
                    error.code = response.code();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            callBack.onFail(error);
                        }
                    });
                }
            }
        });
    }
    
    private boolean containsParamInfo(String url) {
        // Matches ? followed by word characters, =, and word characters, and both runs may be
        // empty. So /list?type=1 and /list?= both match, while /list?a-b=1 does not.
        Pattern p = Pattern.compile("\\?\\w*=\\w*");
        Matcher matcher = p.matcher(url);
        return matcher.find();
    }
    
    /**
     * 判断是否含有中文
     */
    public static boolean isContainChinese(String param) {
        // Covers the CJK Unified Ideographs range U+4E00 to U+9FA5; find succeeds on a single such
        // character anywhere in the text.
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(param);
        return m.find();
    }

    private static Headers setHeaders(Map<String, String> headers) {
        LogUtils.d("HttpSenderProxy", "http headers: " + (headers == null ? "" : headers.toString()));
        // Builds a fresh Headers set from the map, one entry per key, so the request carries only
        // these headers plus those OkHttp adds itself; a null map gives an empty set.
        Headers.Builder builder = new Headers.Builder();
        if (headers != null) {
            for (String key : headers.keySet()) {
                builder.add(key, headers.get(key));
            }
        }
        return builder.build();
    }
    
    private static Request createOkHttpGetRequest(OkHttpClient client, String url, Map<String, String> headers) {
        // Only the URL and headers are used, so PostParam values collected into params are not
        // sent with a GET.
        return new Request.Builder().url(url).headers(setHeaders(headers)).get().build();
    }
    
    /**
     * A contentType equal to json sends params as a JSON object whose values are all strings,
     * using the JSON media type. Any other value, including null, sends them as a URL-encoded
     * form. A null params map produces an empty object or an empty form.
     */
    private static Request createOkhttpPostRequest(OkHttpClient client, String url, Map<String, String> headers, Map<String, String> params,
    		String contentType) {
    	//如果为json格式
    	if(TextUtils.equals(contentType, "json")) {
    		JSONObject jsonObject = new JSONObject();
    		if (null != params) {
    			for (String key : params.keySet()) {
    				try {
						// A JSONException for one key is logged and that key is left out of the
						// body.
						jsonObject.put(key, params.get(key));
					} catch (JSONException e) {
						LogUtils.d(TAG, "createOkhttpPostRequest-JSONException=" + e);
					}
				}
    		}
    		RequestBody body = RequestBody.create(JSON, jsonObject.toString());
    		return new Request.Builder()
    				.url(url).headers(setHeaders(headers))
    				.post(body)
    				.build();
    	}else {
    		FormBody.Builder builder = new FormBody.Builder();
    		if (null != params) {
    			for (String key : params.keySet()) {
    				builder.add(key, params.get(key));
    			}
    		}
    		return new Request.Builder().url(url).headers(setHeaders(headers)).post(builder.build()).build();
    	}
    }
}
