/*
 * Fetches a carousel VOD logo URL with an HTTP GET on a background thread and reports the parsed
 * bean or a failure code to the listener inherited from RemoteReader. createUrl puts the
 * "ott_sdk_image_code" parameter into the URL template and also builds the header set that
 * doRequest attaches. Headers therefore exist only after createUrl has run. The response body is
 * read once as a string and logged. It is then parsed with Gson, but only when the HTTP status is
 * successful.
 */
package com.ixraren.ottplayer.epg.data.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.OTTSdkCarouselVodLogoUrlBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * ott轮播点播台标链接 Reader
 */

public class OTTSdkCarouselVodLogoUrlReader extends RemoteReader<OTTSdkCarouselVodLogoUrlBean> {
    private static final String TAG = OTTSdkCarouselVodLogoUrlReader.class.getSimpleName();
    private Gson gson = new Gson();
    /**
     * Stays null until createUrl calls setHeaders; getHeaders covers that case with an empty set.
     */
    private Headers headers;

    @Override
    protected String createUrl(String[] args) {
        // Stays null when no params were set or the key is absent, and is passed to String.format
        // as null.
        String ott_sdk_image_code = null;
        if (mParams != null) {
            ott_sdk_image_code = mParams.get("ott_sdk_image_code");
        }
        String carouseVodLogoUrl = String.format(UrlConfig.getOTTSdkCarouseVodLogoUrl(), ott_sdk_image_code);
        LogUtils.d(TAG, "ott carouse url=" + carouseVodLogoUrl);
        // Builds the headers here so they are ready when doRequest calls getHeaders right after
        // this method in the same builder chain.
        setHeaders();
        return carouseVodLogoUrl;
    }

    /**
     * Each call replaces the stored headers with a set holding only the ssgw-channel header.
     */
    private void setHeaders() {
        Headers.Builder builder = new Headers.Builder();
        builder.add("ssgw-channel", "ott.live");
        headers = builder.build();
    }

    private Headers getHeaders() {
        if (headers == null) {
            return new Headers.Builder().build();
        }
        return headers;
    }


    @Override
    protected void doRequest() {
        // Chained calls run left to right, so url(createUrl(null)) runs setHeaders before
        // headers(getHeaders()) reads the result.
        final Request mRequest = new Request.Builder()
                .get()
                .tag(this)
                .url(createUrl(null))
                .headers(getHeaders())
                .build();
        LogUtils.d(TAG, "mRequest headers is " + mRequest.headers().toString());
        // Callbacks to the listener arrive on this new thread, not on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null response gets the same code, 111, as a dropped connection.
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    if (mResponse == null) {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }
                    // The body is read before the status check, so error bodies are logged too; a
                    // body can be consumed only once.
                    String string = mResponse.body().string();
                    LogUtils.d(TAG, "mResponse.body().string() is " + string);
                    if (mResponse.isSuccessful()) {

                        Type type = new TypeToken<OTTSdkCarouselVodLogoUrlBean>() {
                        }.getType();
                        OTTSdkCarouselVodLogoUrlBean carouseVodLogoUrlBean = gson.fromJson(string, type);
                        // Success needs a non-null bean, a non-null data object and a non-empty
                        // data.url; anything else reports 126.
                        if (carouseVodLogoUrlBean == null || carouseVodLogoUrlBean.data == null || TextUtils.isEmpty(carouseVodLogoUrlBean.data.url)) {
                            if (listener != null) {
                                LogUtils.e(TAG, "callback fail because queryFailed:" + "接口返回数据为空或者异常");
                                listener.queryFailed(126, "接口返回数据为空或者异常", null);
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.querySucceed(carouseVodLogoUrlBean, string);
                        }
                    } else {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because queryFailed:" + mResponse.toString());
                            // The HTTP status itself becomes the failure code, for example 404 or
                            // 500.
                            listener.queryFailed(mResponse.code(), "服务器响应异常", null);
                        }
                    }
                } catch (SocketException e) {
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
                    // Runs on every path, including the early returns, and closes the body of the
                    // stored response.
                    if (mResponse != null) mResponse.body().close();
                }
            }
        }).start();
    }
}
