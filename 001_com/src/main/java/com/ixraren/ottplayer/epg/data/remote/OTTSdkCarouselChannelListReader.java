/*
 * Fetches a carousel channel list for a source id and channel key, signs the request with
 * HMAC-SHA1 headers and reports the parsed result to the listener from a worker thread. doRequest
 * calls createUrl, which reads the ids from mParams and also rebuilds the headers field through
 * setHeaders. getHeaders then hands that field to the request, so the URL must be built before the
 * headers are read. On success the worker marks the preferred category and channel positions in
 * the parsed bean before calling querySucceed; it takes the ids from mParams or, when they are
 * empty, from stored settings.
 */
package com.ixraren.ottplayer.epg.data.remote;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.protocols.utils.apache.common.codec.digest.HmacUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Request;

public class OTTSdkCarouselChannelListReader extends RemoteReader<OTTCarouselChannelListBean> {
    private static final String TAG = OTTSdkCarouselChannelListReader.class.getSimpleName();
    private Gson gson = new Gson();
    /**
     * Rebuilt with a fresh timestamp on every createUrl call; null until the first call.
     */
    private okhttp3.Headers headers;

    /**
     * Fills the configured URL pattern's format arguments in order, source id then channel key; a
     * null value is formatted as the text null.
     */
    private String createUrl(String sourceId, String channelKey) {
        String url = String.format(UrlConfig.getOttSdkChannelList(), sourceId, channelKey);
        LogUtils.d(TAG, "ott carouse url=" + url);
        return url;
    }

    /**
     * paramStrings is ignored and both ids come from mParams; a null mParams leaves both null. The
     * headers are rebuilt here so that the signature uses the same ids as the URL.
     */
    @Override
    protected String createUrl(String[] paramStrings) {
        String sourceId = null;
        String channelKey = null;
        if (mParams != null) {
            sourceId = mParams.get("ottepg_source_id");
            channelKey = mParams.get("ottepg_channel_key");
        }
        setHeaders(sourceId, channelKey);
        return createUrl(sourceId, channelKey);
    }

    /**
     * Concatenates fixed key names with their values in the order channelKey, source,
     * ssgw-channel, ssgw-timestamp, then computes a hex HMAC-SHA1 of that text keyed by the
     * ssgw-sign param. Example: channel key abc, source 7, channel tv and timestamp 1000 give
     * channelKeyabcsource7ssgw-channeltvssgw-timestamp1000. A missing channel or sign param
     * defaults to an empty string, and a null id is appended as the text null.
     */
    private void setHeaders(String sourceId, String channelKey) {
        okhttp3.Headers.Builder builder = new okhttp3.Headers.Builder();
        String ssgw_channel = "";
        String ssgw_sign = "";
        if (mParams != null) {
            if (mParams.containsKey("ssgw-channel")) {
                ssgw_channel = mParams.get("ssgw-channel");
            }
            if (mParams.containsKey("ssgw-sign")) {
                ssgw_sign = mParams.get("ssgw-sign");
            }
        }
        // The milliseconds value goes into both the signed text and the ssgw-timestamp header, so
        // both must come from this one variable.
        String ssgw_timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder sign_string_builder = new StringBuilder();

        sign_string_builder.append("channelKey").append(channelKey).append("source").append(sourceId).append("ssgw-channel").append(ssgw_channel).append("ssgw-timestamp").append(ssgw_timestamp);
        String ssgw_sign_string = sign_string_builder.toString();

        LogUtils.d(TAG, "OTTSdkCarouselChannelListReader ssgw_sign_string =  " + ssgw_sign_string);
        try {
            // The ssgw-sign param is the key and the concatenated text is the message; the hex
            // result replaces the text in the same variable.
            ssgw_sign_string = HmacUtils.hmacSha1Hex(ssgw_sign, ssgw_sign_string);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        builder.add("ssgw-channel", ssgw_channel);
        builder.add("ssgw-timestamp", ssgw_timestamp);
        builder.add("ssgw-sign", ssgw_sign_string);
        LogUtils.d(TAG, "OTTSdkCarouselChannelListReader sign after encrypt is " + ssgw_sign_string);
        this.headers = builder.build();
        return;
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
        // Java evaluates url(createUrl(null)) before headers(getHeaders()), so the headers carry
        // the signature built for this URL. The request is tagged with this reader.
        final Request mRequest = new Request.Builder().get().tag(this).url(createUrl(null)).headers(getHeaders()).build();
        LogUtils.d(TAG, "OTTSdkCarouselChannelListReader mRequest headers is " + mRequest.headers().toString());
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The response is kept in the inherited mResponse field so the finally block
                    // can close its body.
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    if (null == mResponse) {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }
                    if (mResponse.isSuccessful()) {
                        Type mType = new TypeToken<OTTCarouselChannelListBean>() {
                        }.getType();
                        // A body can be read only once, so its text is kept for both Gson parsing
                        // and the success callback.
                        final String sval = mResponse.body().string();
                        LogUtils.d(TAG, "OTTSdkCarouselChannelListReader mResponse.body().string() is " + sval);
                        OTTCarouselChannelListBean result = gson.fromJson(sval, mType);
                        // A bean without data falls through to failure code 126 below. When data
                        // is present, the method returns whether or not a listener is set.
                        if (result != null && result.getData() != null) {
                            if (listener != null) {
                                // An empty category list is reported as failure 136 rather than as
                                // success.
                                if (result.getData().getList().size() > 0) {
                                    // A non-numeric id throws NumberFormatException, which the
                                    // generic catch reports through ApiError. A value of -1 means
                                    // no preferred category.
                                    String ottepg_category_id = mParams.get("ottepg_category_id");
                                    if (TextUtils.isEmpty(ottepg_category_id)) {
                                        ottepg_category_id = SettingPreferenceUtils.getOttepgCategoryReference();
                                    }
                                    int category_id = -1;
                                    if (!TextUtils.isEmpty(ottepg_category_id)) {
                                        category_id = Integer.parseInt(ottepg_category_id);
                                    }
                                    if (category_id != -1) {
                                        // Example: categories with ids 3, 5 and 9 and a preferred
                                        // id of 5 set the current position to 1. With no match,
                                        // the position stays as the bean had it.
                                        for (int index = 0; index < result.getData().getList().size(); index++) {
                                            if (result.getData().getList().get(index).getCategory_id() == category_id) {
                                                result.getData().setCurrentCategoryPosition(index);
                                                break;
                                            }
                                        }
                                    }
                                    String ottepg_channel_id = mParams.get("ottepg_channel_id");
                                    if (TextUtils.isEmpty(ottepg_channel_id)) {
                                        ottepg_channel_id = SettingPreferenceUtils.getOttepgChannelReference();
                                    }
                                    if (!TextUtils.isEmpty(ottepg_channel_id)) {
                                        int channel_id = Integer.parseInt(ottepg_channel_id);
                                        // Searches the channels of getCurrentCategory, after the
                                        // category position may have been set above, so the
                                        // preferred channel is looked up within the chosen
                                        // category.
                                        List<OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean> list = result.getData().getCurrentCategory().getList_channel();
                                        for (int index = 0; index < list.size(); index++) {
                                            if (list.get(index).getChannel_id() == channel_id) {
                                                result.getData().getCurrentCategory().setCurrentChannelPos(index);
                                                break;
                                            }
                                        }
                                    }
                                    listener.querySucceed(result, sval);
                                } else {
                                    listener.queryFailed(136, "轮播节目单数据非法，或者已经下线", null);
                                }

                            }
                            return;
                        }
                        if (listener != null) {
                            listener.queryFailed(126, "接口返回数据为空或者异常", null);
                        }
                    } else {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because queryFailed:" + mResponse.toString());
                            // A non-success HTTP status is passed on as the failure code.
                            listener.queryFailed(mResponse.code(), "服务器响应异常", null);
                        }
                    }
                } catch (SocketException e) {
                    // SocketException and SocketTimeoutException both map to code 111,
                    // UnknownHostException to 114. Any other IOException or exception gets its
                    // code from ApiError.getExceptionCode.
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(111, "网络连接异常", null);
                    }
                } catch (SocketTimeoutException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(111, "网络连接异常", null);
                    }
                } catch (UnknownHostException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(114, "网络环境异常", null);
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, e.toString());
                    if (listener != null) {
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据解析错误", null);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                    if (listener != null) {
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", null);
                    }
                } finally {
                    if (mResponse != null) {
                        // Runs on every exit path, including the early returns, and releases the
                        // response body.
                        mResponse.body().close();
                    }
                }
            }
        });

        // Returns at once; every callback runs on this new thread, not on the caller's.
        mThread.start();
    }
}
