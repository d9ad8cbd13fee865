/*
 * Builds a detail-request URL from the inherited mParams map, fetches it over HTTP on a new
 * background thread, and passes the response body to VideoUtil.parseOttDetailXml together with the
 * inherited listener. doRequest starts the thread, and the thread runs doGetData. doGetData calls
 * createUrl, which collects values from mParams and passes them to createEpgDetailUrl to fill
 * defaults and format the UrlConfig template. A non-success HTTP status or a caught exception is
 * reported through listener.queryFailed with a numeric code, a message and the URL, but only when
 * listener is not null.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.google.gson.JsonSyntaxException;
import com.ixraren.ottplayer.data.VideoUtil;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.ParseUtil;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.Request;

/**
 * Reader typed with ListVideoBean; the array-based createUrl override returns null, and the
 * working URL comes only from the no-argument createUrl.
 */
public class VideoInfoUpdateReader extends RemoteReader<ListVideoBean> {

    private static final String TAG = "VideoInfoUpdateReader";

    @Override
    protected String createUrl(String[] itemIds) {
        return null;
    }

    /**
     * When mParams is null or a key is absent, the matching local stays null; createEpgDetailUrl
     * then supplies defaults for operator and appver, while vid, userToken and ppi reach
     * String.format as null.
     */
    protected String createUrl() {
        String vid = null;
        String operator = null;
        String userToken = null;
        String appver = null;
        String ppi = null;
        if (mParams != null) {
            if (mParams.containsKey("vid")) {
                vid = mParams.get("vid");
            }

            if (mParams.containsKey("appplt")) {
                operator = mParams.get("appplt");
            }

            if (mParams.containsKey("appId")) {
                userToken = mParams.get("appId");
            }

            if (mParams.containsKey("appVersion")) {
                // The raw appVersion value is reformatted by ParseUtil.forMatVersionCode with '.'
                // and 3, and only that result goes into the URL.
                appver = ParseUtil
                        .forMatVersionCode(mParams.get("appVersion"), '.', 3);
            }

            if (mParams.containsKey("ppi")) {
                ppi = mParams.get("ppi");
            }
        }
        // Passing null for the last three arguments makes createEpgDetailUrl default formatsd to
        // "json" and subv to "1"; the fields argument is never used there.
        String url = createEpgDetailUrl(vid, DataConfig.ottepg_detail_version, operator, userToken,
                appver, ppi, null, null, null);
        LogUtils.d(TAG, "[VideoInfoUpdateReader][to request detail with url:" + url + "]");
        return url;
    }

    /**
     * Fills defaults for null inputs and formats the template; for example, a null operator
     * becomes "atv" and a null appver becomes the fixed snapshot version string.
     */
    private String createEpgDetailUrl(String vid, String codeversion, String operator,
            String userToken, String appver, String ppi, String fields,
            String formatsd, String subv) {

        if (codeversion == null) {
            codeversion = "1.0";
        }

        if (operator == null) {
            operator = "atv";
        }

        if (appver == null) {
            appver = "5.0.1." + "316-develop501-xtvsports40-SNAPSHOT";
        }

        String formatData = "json";
        if (formatsd == null) {
            formatsd = formatData;
        }

        if (subv == null) {
            subv = "1";
        }

        // The template from UrlConfig must take its placeholders in exactly this order: vid,
        // formatsd, codeversion, operator, userToken, appver, ppi, subv.
        return String.format(UrlConfig.getEpgDetailUrlUpdate(),
                vid, formatsd, codeversion, operator, userToken, appver, ppi, subv);
    }

    @Override
    protected void doRequest() {
        // Each call starts a new thread, so listener callbacks arrive on that thread and not on
        // the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doGetData();
            }
        }).start();
    }

    /**
     * Public and blocking, so a direct call performs the network request on the calling thread.
     */
    public void doGetData() {
        try {
            String url = createUrl();
            Request request = new Request.Builder().get().tag(this).url(url).build();
            Response response = CloudyTraceUtil.getResponse(client, request);
            LogUtils.d(TAG, "[VideoInfoUpdateReader][doGetData]issuccess:" + response.isSuccessful());
            if (response.isSuccessful()) {
                // string() reads the whole body into memory; exceptions thrown while parsing are
                // handled by the catch blocks below.
                String responseStr = response.body().string();
                LogUtils.d(TAG, "[VideoInfoUpdateReader][doGetData]response success:" + responseStr);
                VideoUtil.parseOttDetailXml(responseStr, listener, url);
            } else {
                if (listener != null) {
                    LogUtils.e(TAG, "[VideoInfoUpdateReader][doGetData]"
                            + "[log>>Exception: callback fail because response fail]");
                    int errorCode = response.code();
                    listener.queryFailed(errorCode,
                            "服务器响应错误，错误码：" + errorCode, url);
                }
            }
        } catch (SocketException e) {
            // The IOException subclasses are caught before the general IOException handler so each
            // gets its own code and message; every handler rebuilds the reported URL by calling
            // createUrl again, which logs it again.
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(111, "网络异常", createUrl());
            }
        } catch (SocketTimeoutException e) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(111, "网络超时", createUrl());
            }
        } catch (UnknownHostException e) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(114, "网络环境异常", createUrl());
            }
        } catch (IOException e) {
            if (listener != null) {
                LogUtils.e(TAG, "[VideoInfoUpdateReader][doGetData][log>>Exception: " + e.toString()
                        + "]");
                listener.queryFailed(125, "获取详情出错，请检查网络",
                        createUrl());
            }
        } catch (JsonSyntaxException e) {
            // JsonSyntaxException is unchecked, so it needs its own catch to get code 103 instead
            // of the generic 128.
            if (listener != null) {
                LogUtils.e(TAG, "[VideoInfoUpdateReader][doGetData]"
                        + "[log>>Exception: " + e.toString() + "]");
                listener.queryFailed(103, "后台数据异常，解析出错",
                        createUrl());
            }
        } catch (Exception e) {
            if (listener != null) {
                LogUtils.e(TAG, "[VideoInfoUpdateReader][doGetData]"
                        + "[log>>Exception: " + e.toString() + "]");
                listener.queryFailed(128, "数据异常",
                        createUrl());
            }
        } finally {
            // Closes the body of the inherited mResponse field when that field is set.
            if (null != mResponse) {
                mResponse.body().close();
            }
        }
    }
}
