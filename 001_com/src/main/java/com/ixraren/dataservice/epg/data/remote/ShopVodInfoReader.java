/*
 * Requests shopping video-on-demand information for one goods id, taking the id and version from
 * mParams, and reports the parsed ShopVodBean to the listener. doRequest builds the URL and
 * request on the calling thread, then runs the blocking OkHttp call on a new thread. There the
 * body is screened for an "err" key, mapped with Gson, and accepted only when statuSCode is 10000
 * and result is non-null. Each failure becomes a single queryFailed call carrying a numeric code
 * and the URL, and the response body is closed in finally.
 */
package com.ixraren.dataservice.epg.data.remote;

import com.ixraren.protocols.net.RemoteReader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.dataservice.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.ShopVodBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class describe 购物点播信息接口
 */
public class ShopVodInfoReader extends RemoteReader<ShopVodBean> {

    private static final String TAG = ShopVodInfoReader.class.getSimpleName();
    Gson gson = new Gson();

    /**
     * @param args not use set params in mParams
     * @return 购物点播信息接口地址
     */
    @Override
    protected String createUrl(String[] args) {
        // mParams may be null or lack either key; both cases yield null here and leave the
        // defaults to the two-argument overload.
        final String goodsID = mParams != null && mParams.containsKey("goodsID") ? mParams.get("goodsID") : null;
        final String version = mParams != null && mParams.containsKey("version") ? mParams.get("version") : null;
        return createUrl(goodsID, version);
    }

    /**
     * Only null is replaced here: a missing goodsID becomes "" and a missing version becomes
     * "2.0", while an empty version string is kept as "" and goes into the URL.
     */
    protected String createUrl(String goodsID, String version) {
        String params_goodsID = goodsID == null ? "" : goodsID;
        String params_version = version == null ? "2.0" : version;

        // Version comes first and goods id second, so with goodsID "A1" and no version the
        // template receives "2.0" then "A1".
        String url = String.format(UrlConfig.getShopVodInfoUrl(), params_version, params_goodsID);
        LogUtils.d(TAG, "[createUrl] get " + TAG + " url:" + url);
        return url;
    }

    @Override
    protected void doRequest() {
        LogUtils.d(TAG, "[ShopVodInfoReader][doGetData]");
        // args is null because createUrl(String[]) ignores it and reads mParams; url is kept final
        // so the worker's failure callbacks can report it.
        final String url = createUrl(null);
        // The request uses a second createUrl call, which reads mParams again and logs again; both
        // calls give the same URL unless mParams changes in between.
        final Request mRequest = new Request.Builder().get().tag(this).url(createUrl(null)).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute() blocks the worker until a response arrives or an I/O error is
                    // thrown; the response is kept in the inherited mResponse field so finally can
                    // close it.
                    mResponse = client.newCall(mRequest).execute();
                    LogUtils.d(TAG, "issuccess:" + mResponse.isSuccessful());
                    if (mResponse.isSuccessful()) {
                        String responseStr = mResponse.body().string();
                        LogUtils.d(TAG, "response success:" + responseStr);
                        try {
                            JSONObject json = new JSONObject(responseStr);
                            // HTTP success alone is not enough: a top-level "err" key fails with
                            // code 200 and the "_attributes" text when present, otherwise the
                            // "err" string.
                            if (json != null && json.has("err")) {
                                if (listener != null) {
                                    if (json.has("err") && json.optJSONObject("_attributes") != null) {
                                        listener.queryFailed(200, json.optJSONObject("_attributes").toString(), url);
                                    } else {
                                        listener.queryFailed(200, json.optString("err"), url);
                                    }
                                }
                                return;
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON object ends here with code 24 before Gson
                            // runs.
                            listener.queryFailed(24, "数据解析异常", url);
                            e.printStackTrace();
                            return;
                        }
                        Type types = new TypeToken<ShopVodBean>() {
                        }.getType();
                        ShopVodBean result = gson.fromJson(responseStr, types);
                        LogUtils.d(TAG, "data resolve success:" + result);
                        if (result == null) {
                            if (listener != null) {
                                listener.queryFailed(200, "服务器返回数据非法", url);
                            }
                            return;
                        }
                        // Any statuSCode other than 10000 fails, preferring the server's non-empty
                        // msg over the fixed message.
                        if (result.statuSCode != 10000) {
                            if (listener != null) {
                                if (result.msg != null && !"".equals(result.msg)) {
                                    listener.queryFailed(200, result.msg, url);
                                } else {
                                    listener.queryFailed(200, "服务器返回数据非法", url);
                                }
                            }
                            return;
                        }
                        if (result.result == null) {
                            if (listener != null) {
                                listener.queryFailed(200, "服务器返回数据非法", url);
                            }
                            return;
                        }
                        if (listener != null) {
                            // Only a bean with status 10000 and a non-null result reaches this
                            // call, and it is passed along with the raw body text.
                            listener.querySucceed(result, responseStr);
                        }
                    } else {
                        if (listener != null) {
                            LogUtils.d(TAG, "callback fail because response fail");
                            listener.queryFailed(mResponse.code(), "", url);
                        }
                    }
                } catch (SocketException e) {
                    // Handlers run from most to least specific: socket errors and timeouts give
                    // 88, an unknown host 256, other I/O 5, Gson shape errors 5001, and anything
                    // else the code ApiError derives from the exception.
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(88,
                                "网络连接异常", url);
                    }
                } catch (SocketTimeoutException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(88,
                                "网络连接异常", url);
                    }
                } catch (UnknownHostException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(256, "网络环境异常", url);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[ShopVodInfoReader][doGetData][log>>Exception: "
                                + e.toString() + "]");
                        listener.queryFailed(5, "获取详情出错，请检查网络", url);
                    }
                } catch (JsonSyntaxException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[ShopVodInfoReader][doGetData][log>>Exception: "
                                + e.toString() + "]");
                        listener.queryFailed(5001, "数据解析异常", url);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[ShopVodInfoReader][doGetData][log>>Exception: "
                                + e.toString() + "]");
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", url);
                    }
                } finally {
                    if (mResponse != null) {
                        mResponse.body().close();
                    }
                }
            }
        }).start();
    }
}
