/*
 * Sends a signed GET authentication request on a background thread and reports the parsed outcome
 * to a RemoteDataReaderListener. doAuth checks its inputs and then calls setHeaders, which builds
 * the signature headers and keeps them in a field. It then calls doRequest, which attaches those
 * headers to the request and runs it on a new thread. A server code of 1000 maps the "data" object
 * to an AuthBean for querySucceed, and other outcomes reach queryFailed with a numeric code and
 * message. Callbacks run on the worker thread, not the caller's.
 */
package com.ixraren.ottplayer.api.auth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.ottplayer.server.RemoteDataReaderListener;
import com.ixraren.protocols.databean.AuthBean;
import com.ixraren.protocols.databean.ConfigBean;
import com.ixraren.protocols.exception.PlayParameterErrorException;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.apache.common.codec.digest.HmacUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Authenticate {
    private final static String TAG = Authenticate.class.getSimpleName();
    /**
     * Receives the result; its methods are invoked from the thread started in doRequest.
     */
    private RemoteDataReaderListener<AuthBean> listener;
    private Gson gson = new Gson();
    /**
     * Written by setHeaders; getHeaders falls back to an empty set if setHeaders has not run yet.
     */
    private Headers headers;
    /**
     * Static, so one client is shared by every Authenticate instance.
     */
    protected static final OkHttpClient client = CloudyTraceUtil.getOkHttpClient();
    private Response mResponse;

    public Authenticate(RemoteDataReaderListener listener) {
        this.listener = listener;
    }

    /**
     * Returns as soon as the request thread starts; the result arrives later through the listener.
     * Null counts as empty for TextUtils.isEmpty, so a null sourceId or channelKey also throws,
     * synchronously.
     */
    public void doAuth(String sourceId, String channelKey, String channel, String signature) {
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(channelKey)) {
            throw new PlayParameterErrorException("sourceId or channelKey can not be empty");
        }

        // Must run before doRequest, which reads the headers field through getHeaders.
        setHeaders(sourceId, channelKey, channel, signature);

        // The URL template receives sourceId first and channelKey second.
        String url = String.format(UrlConfig.getOttSdkAuthUrl(), sourceId, channelKey);
        doRequest(url);
    }

    private void setHeaders(String sid, String chkey, String channel, String signature) {
        Headers.Builder headersBuilder = new Headers.Builder();
        // The same millisecond timestamp goes into the signed string and the ssgw-timestamp
        // header, so both describe one moment.
        String ts = String.valueOf(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder();
        // For example, chkey "k", sid "s", channel "c" and ts "1" give
        // "channelKeyksourcesssgw-channelcssgw-timestamp1".
        sb.append("channelKey").append(chkey).append("source").append(sid).append("ssgw-channel").append(channel).append("ssgw-timestamp").append(ts);
        String sign = sb.toString();

        LogUtils.d(TAG, "Authenticate sign is " + sign);
        // HMAC-SHA1 keyed with the given secret; the plain string is sent if hashing fails
        try {
            // The caller's signature is the HMAC key and the concatenated string is the message;
            // the result is a hex digest.
            sign = HmacUtils.hmacSha1Hex(signature, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }

        headersBuilder.add("ssgw-channel", channel);
        headersBuilder.add("ssgw-timestamp", ts);
        headersBuilder.add("ssgw-sign", sign);

        LogUtils.d(TAG, "Authenticate sign after encrypt is " + sign);
        headers = headersBuilder.build();
    }

    private Headers getHeaders() {
        return headers == null ? new Headers.Builder().build() : headers;
    }

    private void doRequest(String url) {
        LogUtils.d(TAG, "request url is " + url);
        // Tagging the request with this instance lets the call be matched to the Authenticate that
        // issued it.
        final Request request = new Request.Builder()
                .get()
                .tag(this)
                .url(url)
                .headers(getHeaders())
                .build();
        LogUtils.d(TAG, "mRequest headers is " + request.headers().toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, request);
                    // A null response is reported as code 111, a network connection error.
                    if (mResponse == null) {
                        if (null != listener) {
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                    } else {
                        LogUtils.d(TAG, "issuccess:" + mResponse.isSuccessful());
                        if (mResponse.isSuccessful()) {
                            // Reads the whole body into memory; an IOException here is caught
                            // below and reported as 402.
                            String result = mResponse.body().string();
                            LogUtils.d(TAG, "response success:" + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Code 1000 marks success. A missing "data" object or "config"
                                // string throws JSONException and becomes 602, while a missing
                                // channel or name becomes an empty string through optString.
                                if ((null != jsonObject) && (jsonObject.getInt("code") == 1000)) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    AuthBean drmDatabeanMode = new AuthBean();
                                    drmDatabeanMode.channel = object.optString("channel");
                                    drmDatabeanMode.name = object.optString("name");
                                    drmDatabeanMode.configBean = gson.fromJson(object.getString("config"), ConfigBean.class);
                                    if (null != listener) {
                                        listener.querySucceed(drmDatabeanMode, result);
                                    }
                                } else if (null != jsonObject) {
                                    // Any other code is passed on with the server's "msg"; a
                                    // missing "msg" throws and is reported as 602.
                                    listener.queryFailed(jsonObject.getInt("code"), jsonObject.getString("msg"), "");
                                } else {
                                    listener.queryFailed(502, "服务器返回数据为空", "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.queryFailed(602, "数据解析失败，服务器返回格式有误", "");
                            }
                        } else {
                            // A non-2xx HTTP status is reported as 402.
                            listener.queryFailed(402, "网络请求失败", "");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.queryFailed(402, "网络请求失败", "");
                }
            }
        }).start();
    }
}
