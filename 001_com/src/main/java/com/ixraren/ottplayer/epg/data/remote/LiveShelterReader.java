/*
 * Fetches a JSON record for one content id on a background thread and passes the parsed
 * LiveShelterBean to the listener inherited from RemoteReader. doRequest builds a GET request from
 * createUrl, whose values come from the inherited mParams map, and sends it through
 * CloudyTraceUtil with the inherited client. It reports each outcome to querySucceed or
 * queryFailed. The response is held in the shared mResponse field so that the finally block can
 * close its body.
 */
package com.ixraren.ottplayer.epg.data.remote;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.LiveShelterBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveShelterReader extends RemoteReader<LiveShelterBean> {

    public static final String TAG = LiveShelterReader.class.getSimpleName();

    /**
     * Null arguments get defaults before formatting. A null content id becomes an empty string and
     * a null version becomes "1", so createUrl(null, null) formats LIVE_SHELTER_URL with "1" first
     * and "" second.
     */
    protected String createUrl(String contentId, String ver) {

        if (contentId == null) {
            contentId = "";
        }
        if (ver == null) {
            ver = "1";
        }

        String url = String.format(UrlConfig.LIVE_SHELTER_URL, ver, contentId);

        LogUtils.d(TAG, "[createUrl] get live shelter url:" + url);

        return url;
    }

    /**
     * Ignores its argument and reads "content_id" and "ver" from mParams. Each stays null when
     * mParams is absent or lacks the key, which lets the two-argument overload apply its defaults.
     */
    @Override
    protected String createUrl(String[] strings) {
        String id = null;
        String ver = null;
        if (mParams != null && mParams.containsKey("content_id")) {
            id = mParams.get("content_id");
        }

        if (mParams != null && mParams.containsKey("ver")) {
            ver = mParams.get("ver");
        }
        return createUrl(id, ver);
    }

    @Override
    protected void doRequest() {
        String url = createUrl(null);
        final Request mRequest = new Request.Builder()
                .get()
                .tag(this)
                .url(createUrl(null))
                .build();

        // Sending, parsing and every listener callback run on this new thread, not on the caller's
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    LogUtils.d(TAG, "issuccess:" + mResponse.isSuccessful());
                    if (mResponse.isSuccessful()) {
                        JSONObject jsonObject;

                        long parseStart = System.currentTimeMillis();
                        try {
                            // Reading the body can throw IOException, which the inner try does not
                            // catch, so the outer IOException handler reports it.
                            String responseText = mResponse.body().string();
                            jsonObject = new JSONObject(responseText);
                            LiveShelterBean bean = null;
                            // optString gives an empty string when "data" is missing, so such a
                            // reply reaches querySucceed with a null bean. A "data" value that is
                            // present but is not an object makes getJSONObject throw
                            // JSONException.
                            if (jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("data"))) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                bean = new LiveShelterBean();
                                // optDouble returns NaN for any of these keys that is absent or
                                // not numeric.
                                bean.ah = dataJson.optDouble("height");
                                bean.aW = dataJson.optDouble("width");
                                bean.ax = dataJson.optDouble("ax");
                                bean.ay = dataJson.optDouble("ay");
                            }

                            long parseEnd = System.currentTimeMillis();
                            if (listener != null) {
                                listener.querySucceed(bean, responseText);
                            }
                        } catch (JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            if (listener != null) {
                                listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", url);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.queryFailed(mResponse.code(), "服务器响应异常", url);
                        }
                    }
                } catch (SocketException exception) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + exception.toString());
                        listener.queryFailed(111, "网络连接异常", url);
                    }
                } catch (SocketTimeoutException exception) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + exception.toString());
                        listener.queryFailed(111, "网络连接异常", url);
                    }
                } catch (UnknownHostException exception) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + exception.toString());
                        listener.queryFailed(114, "网络环境异常", url);
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, e.toString());
                    if (listener != null) {
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据解析异常", url);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                    if (listener != null) {
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", url);
                    }
                } finally {
                    // Closes the body of whatever response mResponse holds, on every path.
                    if (mResponse != null) {
                        mResponse.body().close();
                    }
                }
            }
        }).start();
    }
}
