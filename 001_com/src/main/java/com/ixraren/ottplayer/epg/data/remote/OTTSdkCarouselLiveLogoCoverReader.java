/*
 * Fetches a logo and cover result for a program id and image code and reports it to the listener
 * from a worker thread. createUrl reads both values from mParams, replaces missing or empty ones
 * with empty strings and sets a fixed ssgw-channel header, which getHeaders then supplies to the
 * request. The worker first checks the JSON body for an err field and reports it as failure 135.
 * Only when that field is absent is the body mapped onto LogoCoverResultBean with Gson, and a
 * result without a logo cover is also reported as a failure.
 */
package com.ixraren.ottplayer.epg.data.remote;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class OTTSdkCarouselLiveLogoCoverReader extends RemoteReader<LogoCoverResultBean> {

    private static final String TAG = OTTSdkCarouselLiveLogoCoverReader.class.getSimpleName();
    /**
     * Null until createUrl runs; after that it always holds the single ssgw-channel header.
     */
    private okhttp3.Headers headers;

    Gson gson = new Gson();

    @Override
    protected String createUrl(String[] mParams) {

        String channelId = null;
        String imageCode = null;
        if (this.mParams != null) {
            if (this.mParams.containsKey("ottepg_program_id")) {
                channelId = this.mParams.get("ottepg_program_id");
            }
            if (this.mParams.containsKey("ott_sdk_image_code")) {
                imageCode = this.mParams.get("ott_sdk_image_code");
            }
        }
        // Empty strings rather than null, so the format never writes the text null into the URL.
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        imageCode = TextUtils.isEmpty(imageCode) ? "" : imageCode;

        setHeaders();
        String mUrl = String.format(UrlConfig.getOttSdkLogoCover(), channelId, imageCode);
        LogUtils.d(TAG, "[createUrl] get OTTSdkCarouselLiveLogoCoverReader url:" + mUrl);
        return mUrl;
    }

    /**
     * Sends only a fixed ssgw-channel value, with no timestamp or signature.
     */
    private void setHeaders() {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        builder.add("ssgw-channel", "ott.live");
        this.headers = builder.build();
    }

    /**
     * Returns an empty header set when createUrl has not run yet.
     */
    private okhttp3.Headers getHeaders() {
        if (headers == null) {
            return new okhttp3.Headers.Builder().build();
        }
        return headers;
    }

    /***
     * Sends the request on a background thread and reports the result to the listener.
     */
    @Override
    protected void doRequest() {
        LogUtils.d(TAG, "[OTTSdkCarouselLiveLogoCoverReader][doGetData]");
        final String url = createUrl(null);
        // createUrl ran on the previous line, so getHeaders returns the header built there.
        final Request mRequest = new Request.Builder().get().tag(this).url(url).headers(getHeaders()).build();
        LogUtils.d(TAG, "mRequest headers is " + mRequest.headers().toString());

        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    if (mResponse == null) {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }
                    // The body is read before the status check, so its text is logged for failed
                    // responses too; it can be read only once.
                    String sval = mResponse.body().string();
                    LogUtils.d(TAG, "mResponse.body().string() is " + sval);
                    if (mResponse.isSuccessful()) {
                        try {
                            JSONObject json = new JSONObject(sval);
                            // An err key is treated as an error even when the HTTP status is a
                            // success. When an _attributes object is present its text becomes the
                            // message, otherwise the err string does; both cases use code 135 and
                            // pass the url.
                            if (json != null && json.has("err")) {
                                if (listener != null) {
                                    if (json.has("err") &&
                                            json.optJSONObject("_attributes") != null) {
                                        listener.queryFailed(
                                                135,
                                                json.optJSONObject("_attributes").toString(),
                                                url);
                                    } else {
                                        listener.queryFailed(
                                                135,
                                                json.optString("err"),
                                                url);
                                    }
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object is reported as code 103 and returns
                            // before Gson parsing.
                            listener.queryFailed(103, "数据解析异常", url);
                            ThrowableExtension.printStackTrace(e);
                            return;
                        }
                        // Gson parses the same text again; a JsonSyntaxException here is caught
                        // below and reported as code 137.
                        Type mType = new TypeToken<LogoCoverResultBean>() {
                        }.getType();
                        LogoCoverResultBean result = gson.fromJson(sval, mType);
                        if (result != null && result.getLogoCover() != null) {
                            if (listener != null) {
                                listener.querySucceed(result, sval);
                            }
                        } else {
                            if (listener != null) {
                                listener.queryFailed(135, "接口返回数据为空或者异常", url);
                            }
                        }
                    } else {
                        if (listener != null) {
                            LogUtils.d(TAG, "callback fail because response fail");
                            // A non-success status reports the HTTP code with an empty message.
                            listener.queryFailed(mResponse.code(), "", url);
                        }
                    }
                } catch (SocketException e) {
                    // Socket errors and timeouts map to 111 and unknown hosts to 114. Other
                    // IOExceptions map to 125, Gson syntax errors to 137, and any remaining
                    // exception to ApiError.getExceptionCode.
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(111, "网络连接异常", url);
                    }
                } catch (SocketTimeoutException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(111, "网络连接异常", url);
                    }
                } catch (UnknownHostException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(114, "网络环境异常", url);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[OTTSdkCarouselLiveLogoCoverReader][doGetData][log>>Exception: " + e.toString() + "]");
                        listener.queryFailed(125, "获取详情出错，请检查网络", url);
                    }
                } catch (JsonSyntaxException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[OTTSdkCarouselLiveLogoCoverReader][doGetData][log>>Exception: " + e.toString() + "]");
                        listener.queryFailed(137, "数据解析异常", url);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[OTTSdkCarouselLiveLogoCoverReader][doGetData][log>>Exception: " + e.toString() + "]");
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", url);
                    }
                } finally {
                    if (mResponse != null) {
                        // Releases the response body on every exit path, including the early
                        // returns.
                        mResponse.body().close();
                    }
                }
            }
        });

        // Returns at once; every callback runs on this new thread.
        mThread.start();
    }
}
