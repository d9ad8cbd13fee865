/*
 * Builds a detail request URL from the request parameters and fetches it with OkHttp on a
 * background thread. On success it hands the body to VideoUtil.parseOttDetailXml together with the
 * listener and the URL. doRequest starts a thread that runs doGetData, and doGetData calls the
 * no-argument createUrl, which reads mParams and fills any gaps through createEpgDetailUrl.
 * Failure paths that reach the listener call queryFailed with a numeric code, a message and a URL,
 * and they do nothing when listener is null.
 */
package com.ixraren.dataservice.epg.data.remote;

import com.ixraren.protocols.net.RemoteReader;
import com.google.gson.JsonSyntaxException;
import com.ixraren.dataservice.util.VideoUtil;
import com.ixraren.dataservice.epg.UrlConfig;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ParseUtil;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;

public class VideoInfoUpdateReader extends RemoteReader<ListVideoBean> {
    private static final String TAG = "VideoInfoUpdateReader";

    /**
     * doGetData does not use this array form; it calls the no-argument overload below.
     */
    @Override
    protected String createUrl(String[] args) {
        return null;
    }

    /**
     * Each key is read only when present, so a missing key stays null and is either defaulted
     * later or passed on as null; appVersion is run through ParseUtil.forMatVersionCode with '.'
     * and 3 before use.
     */
    protected String createUrl() {
        String vid = null, appplt = null, appid = null, appVersionCode = null,
                ppi = null;
        if (mParams != null) {
            if (mParams.containsKey("vid")) {
                vid = mParams.get("vid");
            }
            if (mParams.containsKey("appplt")) {
                appplt = mParams.get("appplt");
            }
            if (mParams.containsKey("appId")) {
                appid = mParams.get("appId");
            }
            if (mParams.containsKey("appVersion")) {
                appVersionCode = mParams.get("appVersion");
                appVersionCode = ParseUtil.forMatVersionCode(appVersionCode,
                        '.', 3);
            }
            if (mParams.containsKey("ppi")) {
                ppi = mParams.get("ppi");
            }
        }
        // type, output and play_ver are always null here, so every URL built by this path carries
        // output "json" and type "1".
        String url = createEpgDetailUrl(vid, DataConfig.ottepg_detail_version, appplt, appid,
                appVersionCode,
                ppi, null, null, null);
        LogUtils.d(TAG, "[VideoInfoUpdateReader][to request detail with url:" + url + "]");
        return url;
    }

    /**
     * The template from UrlConfig.getEpgDetailUrlUpdate gets its arguments in the order id,
     * output, version, appplt, appid, appVersionCode, ppi, type. id, appid and ppi get no default,
     * so they reach String.format unchanged, including null.
     */
    private String createEpgDetailUrl(String id, String version, String appplt,
                                      String appid, String appVersionCode, String ppi, String type, String output, String play_ver) {
        if (version == null) {
            version = "1.0";
        }
        if (appplt == null) {
            appplt = "atv";
        }
        if (appVersionCode == null) {
            appVersionCode = "5.0.1.197-release501-xtvsports40-SNAPSHOT";
        }
        if (output == null) {
            output = "json";
        }
        if (type == null) {
            type = "1";
        }
        return String.format(UrlConfig.getEpgDetailUrlUpdate(), id, output, version, appplt, appid,
                appVersionCode, ppi, type);
    }

    /**
     * Each call starts a new thread, so listener callbacks arrive on that thread and not on the
     * caller's.
     */
    @Override
    protected void doRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                doGetData();
            }
        }).start();
    }

    public void doGetData() {
        String requestUrl = null;
        try {
            requestUrl = createUrl();
            Request request = new Request.Builder()
                    .get()
                    .tag(this)
                    .url(requestUrl)
                    .build();
            // This is a blocking call; network failures surface as the exceptions caught below.
            Response response = CloudyTraceUtil.getResponse(client, request);
            LogUtils.d(TAG, "[VideoInfoUpdateReader][doGetData]issuccess:" + response.isSuccessful());
            if (response.isSuccessful()) {
                // string() consumes the body and closes it, so this path needs no explicit close.
                String content = response.body().string();
                LogUtils.d(TAG, "[VideoInfoUpdateReader][doGetData]response success:" + content);

                //解析的方法

                VideoUtil.parseOttDetailXml(content, listener, requestUrl);
                // On success the listener is reached only through VideoUtil.parseOttDetailXml; a
                // JsonSyntaxException thrown from it lands in the catch below with code 103.
                return;
            } else {
                // The unread body is closed by hand, and the HTTP status itself becomes the
                // failure code; for example, a 404 response gives queryFailed(404, ...).
                response.body().close();
                if (listener != null) {
                    LogUtils.e(TAG,
                            "[VideoInfoUpdateReader][doGetData][log>>Exception: callback fail because response fail]");
                    int code = response.code();
                    listener.queryFailed(code, "\u670d\u52a1\u5668\u54cd\u5e94\u9519\u8bef\uff0c\u9519\u8bef\u7801\uff1a" + code, requestUrl);
                }
            }
        } catch (SocketException ex) {
            // SocketException and SocketTimeoutException both map to 111, and UnknownHostException
            // maps to 114. All three are IOException subtypes, so they must stay ahead of the
            // IOException catch or the compiler rejects them as unreachable. These handlers
            // rebuild the URL with createUrl instead of using requestUrl, which logs the URL once
            // more.
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + ex.toString());
                listener.queryFailed(111, "\u7f51\u7edc\u5f02\u5e38", createUrl());
            }
        } catch (SocketTimeoutException ex) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + ex.toString());
                listener.queryFailed(111, "\u7f51\u7edc\u8d85\u65f6", createUrl());
            }
        } catch (UnknownHostException ex) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + ex.toString());
                listener.queryFailed(114, "\u7f51\u7edc\u73af\u5883\u5f02\u5e38", createUrl());
            }
        } catch (IOException ex) {
            if (listener != null) {
                LogUtils.e(TAG,
                        "[VideoInfoUpdateReader][doGetData][log>>Exception: " + ex.toString() + "]");
                listener.queryFailed(125, "\u83b7\u53d6\u8be6\u60c5\u51fa\u9519\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", createUrl());
            }
        } catch (JsonSyntaxException ex) {
            // JsonSyntaxException is unchecked, so it has to come before the Exception catch; any
            // other exception falls through to code 128.
            if (listener != null) {
                LogUtils.e(TAG,
                        "[VideoInfoUpdateReader][doGetData][log>>Exception: " + ex.toString() + "]");
                listener.queryFailed(103, "\u540e\u53f0\u6570\u636e\u5f02\u5e38\uff0c\u89e3\u6790\u51fa\u9519", createUrl());
            }
        } catch (Exception ex) {
            if (listener != null) {
                LogUtils.e(TAG,
                        "[VideoInfoUpdateReader][doGetData][log>>Exception: " + ex.toString() + "]");
                listener.queryFailed(128, "\u6570\u636e\u5f02\u5e38", createUrl());
            }
        } finally {
            if (mResponse != null) {
                mResponse.body().close();
            }
        }
    }

}
