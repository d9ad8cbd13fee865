/*
 * Builds the carousel logo-cover URL from the program id and version in mParams, fetches it with a
 * blocking OkHttp call on a new thread, and reports at most one outcome to the listener. The body
 * is first read as raw JSON and rejected if it has a top-level "err" key. Otherwise Gson maps it
 * to a LogoCoverResultBean, which must have non-null data before querySucceed gets both the bean
 * and the raw text. Network and parse exceptions become queryFailed calls with fixed numeric
 * codes, and the response body is closed in finally.
 */
package com.ixraren.dataservice.epg.data.remote;

import com.ixraren.protocols.net.RemoteReader;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.dataservice.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.LogoCoverResultBean;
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
 * @class describe 轮播列表的角标接口
 */
public class OTTSdkCarouselLogoCoverReader extends RemoteReader<LogoCoverResultBean> {

    private static final String TAG = OTTSdkCarouselLogoCoverReader.class.getSimpleName();
    Gson gson = new Gson();

    /**
     * @param args not use set params in mParams
     * @return 角标接口地址
     */
    @Override
    protected String createUrl(String[] args) {
        // Both values stay null when mParams is absent or lacks the key, and are replaced by
        // defaults below.
        String programId = null;
        String version = null;

        if (mParams != null) {
            programId = mParams.containsKey("ottepg_program_id") ? mParams.get("ottepg_program_id") : null;
            version = mParams.containsKey("ottepg_version") ? mParams.get("ottepg_version") : null;
        }
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty program id becomes ""
        // and a missing or empty version becomes "1.0"; for example, mParams holding only
        // ottepg_program_id "123" yields the arguments "123" and "1.0".
        String params_programId = TextUtils.isEmpty(programId) ? "" : programId;
        String params_version = TextUtils.isEmpty(version) ? "1.0" : version;

        // The program id fills the template's first placeholder and the version its second, so
        // this argument order must match the template UrlConfig returns.
        String url = String.format(UrlConfig.getOttSdkLogoCover(), params_programId, params_version);
        LogUtils.d(TAG, "[createUrl] get " + TAG + " url:" + url);
        return url;
    }

    @Override
    protected void doRequest() {
        LogUtils.d(TAG, "[OTTSdkCarouselLogoCoverReader][doGetData]");
        // args is null because createUrl reads only mParams; the URL is built here on the calling
        // thread and captured as a final local by the worker.
        final String url = createUrl(null);
        final Request mRequest = new Request.Builder().get().tag(this).url(url).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute() blocks this worker thread until the server answers or an exception
                    // is thrown, which is why the call runs off the caller's thread.
                    mResponse = client.newCall(mRequest).execute();
                    LogUtils.d(TAG, "issuccess:" + mResponse.isSuccessful());
                    if (mResponse.isSuccessful()) {
                        String responseStr = mResponse.body().string();
                        LogUtils.d(TAG, "response success:" + responseStr);
                        try {
                            JSONObject json = new JSONObject(responseStr);
                            // A body with a top-level "err" key counts as a failure even though
                            // HTTP succeeded. It is reported with code 200 and the "_attributes"
                            // object's text when that object exists, otherwise with the "err"
                            // value as a string.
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
                            // Reached when the body is not a JSON object, such as an array or
                            // plain text, so Gson never sees it.
                            listener.queryFailed(24, "数据解析异常", url);
                            e.printStackTrace();
                            return;
                        }
                        Type types = new TypeToken<LogoCoverResultBean>() {
                        }.getType();
                        LogoCoverResultBean result = gson.fromJson(responseStr, types);

                        // A bean with null data is rejected, so querySucceed only receives a
                        // result whose getData() was non-null at this point.
                        if (result == null || result.getData() == null) {
                            if (listener != null) {
                                listener.queryFailed(200, "接口返回数据为空或者异常",
                                        url);
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.querySucceed(result, responseStr);
                        }
                    } else {
                        if (listener != null) {
                            LogUtils.d(TAG, "callback fail because response fail");
                            // Non-2xx responses pass the HTTP status, for example 404, with an
                            // empty message.
                            listener.queryFailed(mResponse.code(), "", url);
                        }
                    }
                } catch (SocketException e) {
                    // SocketTimeoutException is not a SocketException, so it has its own branch
                    // with the same code 88; all these IOException subtypes must be caught before
                    // IOException itself.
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
                        LogUtils.e(TAG, "[OTTSdkCarouselLogoCoverReader][doGetData][log>>Exception: "
                                + e.toString() + "]");
                        listener.queryFailed(5, "获取详情出错，请检查网络", url);
                    }
                } catch (JsonSyntaxException e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[OTTSdkCarouselLogoCoverReader][doGetData][log>>Exception: "
                                + e.toString() + "]");
                        listener.queryFailed(5001, "数据解析异常", url);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        LogUtils.e(TAG, "[OTTSdkCarouselLogoCoverReader][doGetData][log>>Exception: "
                                + e.toString() + "]");
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", url);
                    }
                } finally {
                    // Runs on every path, including the early returns above, so the body is
                    // released whether the call succeeded, failed or was rejected.
                    if (mResponse != null) {
                        mResponse.body().close();
                    }
                }
            }
        }).start();
    }
}
