/*
 * Fetches carousel loop request data on a background thread. createUrl fills the UrlConfig host
 * template with the carousel_current_version parameter, and doGetData issues a GET through
 * CloudyTraceUtil with the inherited client. A successful body is parsed into
 * CarouselLoopRequestData with Gson and reported to the inherited listener. An HTTP failure passes
 * the response status code to queryFailed, while thrown exceptions map to fixed codes by exception
 * type. Every callback runs on the worker thread, not on the caller's thread.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.CarouselLoopRequestData;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.Request;

public class CarouselLoopRequestReader extends RemoteReader<CarouselLoopRequestData> {

    private static final String TAG = "CarouselLoopRequestReader--";

    @Override
    protected String createUrl(String[] params) {
        // Used when carousel_current_version is absent. mParams is read without a null check, so
        // it must be set before a request runs.
        String currentVersion = "0";
        if (mParams.containsKey("carousel_current_version")) {
            currentVersion = mParams.get("carousel_current_version");
        }
        // The version is the only format argument, so it fills the first %s of the host template;
        // with no key present, that slot gets "0".
        return String.format(UrlConfig.getCarouselLoopRequestHost(), currentVersion);
    }

    @Override
    protected void doRequest() {
        // Returns at once; the result arrives later through the listener, from the worker thread.
        doGetData();
    }

    private void doGetData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each catch block below calls createUrl again, which gives the same string while
                // mParams is unchanged.
                String mUrl = createUrl(null);

                try {
                    // Inside run(), this refers to the anonymous Runnable, so the request is
                    // tagged with that Runnable rather than with the reader.
                    Request mRequest = new Request.Builder().get()
                            .tag(this)
                            .url(mUrl)
                            .build();
                    Response response = CloudyTraceUtil.getResponse(client, mRequest);
                    LogUtils.d(TAG, "[CarouselLoopRequestReader][doGetData]issuccess:" + response.isSuccessful() + ",url:" + mUrl);
                    if (response.isSuccessful()) {
                        // body().string() reads the whole body into memory. Gson then maps the
                        // text through a TypeToken, and querySucceed receives both the parsed
                        // object and the raw text.
                        String jsonStr = response.body().string();
                        Type type = new TypeToken<CarouselLoopRequestData>() {
                        }.getType();
                        CarouselLoopRequestData mReqData = new Gson().fromJson(jsonStr, type);
                        listener.querySucceed(mReqData , jsonStr );
                    } else {
                        if (listener != null) {
                            LogUtils.e(TAG, "[CarouselLoopRequestReader][doGetData][log>>Exception: callback fail because response fail]");
                            int code = response.code();
                            listener.queryFailed(code, "服务器响应错误，错误码：" + code, mUrl);
                        }
                    }
                } catch (SocketException e) {
                    // SocketTimeoutException and UnknownHostException are subtypes of IOException,
                    // so their clauses must stay above the IOException clause. Socket errors and
                    // timeouts both report code 111.
                    if (listener != null) {
                        LogUtils.e(TAG, "[CarouselLoopRequestReader][doGetData][callback fail because exception:" + e.toString() + "]");
                        listener.queryFailed(111, "网络异常", createUrl(null));
                    }
                    ThrowableExtension.printStackTrace(e);
                } catch (SocketTimeoutException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[CarouselLoopRequestReader][doGetData][callback fail because exception:" + e.toString() + "]");
                        listener.queryFailed(111, "网络超时", createUrl(null));
                    }
                    ThrowableExtension.printStackTrace(e);
                } catch (UnknownHostException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[CarouselLoopRequestReader][doGetData][callback fail because exception:" + e.toString() + "]");
                        listener.queryFailed(114, "网络环境异常", createUrl(null));
                    }
                    ThrowableExtension.printStackTrace(e);
                } catch (IOException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[CarouselLoopRequestReader][doGetData][log>>Exception: " + e.toString() + "]");
                        listener.queryFailed(125, "获取详情出错，请检查网络", createUrl(null));
                    }
                    ThrowableExtension.printStackTrace(e);
                } catch (JsonSyntaxException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[CarouselLoopRequestReader][doGetData][log>>Exception: " + e.toString() + "]");
                        // JsonSyntaxException is unchecked and comes from fromJson, not from I/O.
                        // Any other runtime failure falls to the generic clause below with code
                        // 128.
                        listener.queryFailed(103, "后台数据异常，解析出错", createUrl(null));
                    }
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[CarouselLoopRequestReader][doGetData][log>>Exception: " + e.toString() + "]");
                        listener.queryFailed(128, "数据异常", createUrl(null));
                    }
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if (mResponse != null) {
                        mResponse.body().close();
                    }
                }
            }
        }).start();
    }
}
