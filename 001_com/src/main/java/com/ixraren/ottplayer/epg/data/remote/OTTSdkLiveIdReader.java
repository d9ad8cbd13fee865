/*
 * Requests the live-id data for a live program with an HTTP GET on a background thread and builds
 * a LiveIdDataBean from the JSON reply. createUrl reads four optional parameters and signs them
 * with an MD5 hash. It then formats the source id, program id, version and signature into the URL
 * template. doRequest treats JSON code 1000 as success. Any other code passes the server's own
 * code and msg to queryFailed.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.LiveIdDataBean;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.MD5;
import com.ixraren.protocols.utils.StringSortUtil;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class OTTSdkLiveIdReader extends RemoteReader<LiveIdDataBean> {
    private static final String TAG = OTTSdkLiveIdReader.class.getSimpleName();

    @Override
    protected String createUrl(String[] args) {
        String urlParam = UrlConfig.getLiveIdUrl();
        // Each parameter defaults to an empty string when absent, so the signature and URL never
        // contain null.
        String ottepg_version = "";
        String ottepg_channel_key = "";
        String ottepg_source_id = "";
        String ottepg_live_program_id = "";
        if (mParams != null) {
            if (mParams.containsKey("ottepg_live_program_id"))
                ottepg_live_program_id = mParams.get("ottepg_live_program_id");

            if (mParams.containsKey("ottepg_version"))
                ottepg_version = mParams.get("ottepg_version");

            if (mParams.containsKey("ottepg_source_id"))
                ottepg_source_id = mParams.get("ottepg_source_id");

            if (mParams.containsKey("ottepg_channel_key"))
                ottepg_channel_key = mParams.get("ottepg_channel_key");
        }

        // Each entry is a key name joined directly to its value with no separator, for example
        // "version" and "2" give "version2"; StringSortUtil decides their final order.
        String sortStr = StringSortUtil.sortStr(new String[]{
                "client_id" + ottepg_source_id,
                "version" + ottepg_version,
                "live_program_id" + ottepg_live_program_id});
        // The channel key goes into the hash after the sorted string but never appears in the URL
        // itself.
        String md5_32 = MD5.MD5_32(sortStr + ottepg_channel_key);
        // The argument order must match the template's placeholders: source id, program id,
        // version, then signature.
        String url = String.format(urlParam, ottepg_source_id, ottepg_live_program_id, ottepg_version, md5_32);
        LogUtils.d(TAG, "ott liveId url=" + url);
        return url;
    }

    @Override
    protected void doRequest() {
        final Request mRequest = new Request.Builder().get().tag(this).url(createUrl(null)).build();
        new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    // A null response reports 111 and skips body reading.
                    if (mResponse == null) {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }
                    LogUtils.d(TAG, "issuccess:" + mResponse.isSuccessful());
                    // The body is read only on success; every non-successful HTTP status reports
                    // 402, whatever the actual status.
                    if (mResponse.isSuccessful()) {
                        String responseStr = mResponse.body().string();
                        LogUtils.d(TAG, "response success:" + responseStr);
                        try {
                            JSONObject json = new JSONObject(responseStr);
                            // getInt throws JSONException when "code" is missing or not numeric,
                            // which lands in the 602 branch below.
                            if (json != null && json.getInt("code") == 1000) {
                                JSONObject data = json.getJSONObject("data");
                                LiveIdDataBean bean = new LiveIdDataBean();
                                // optString yields an empty string for any missing field instead
                                // of throwing.
                                bean.liveId = data.optString("live_id");
                                bean.programId = data.optString("program_id");
                                bean.thirdId = data.optString("third_id");
                                if (listener != null) listener.querySucceed(bean, responseStr);
                            } else if (json != null) {
                                // getString throws when "msg" is absent, which is also reported as
                                // 602.
                                listener.queryFailed(json.getInt("code"), json.getString("msg"), "");
                            } else {
                                listener.queryFailed(502, "服务器返回数据为空", "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            listener.queryFailed(602, "数据解析失败，服务器返回格式有误", "");
                        }

                    } else {
                        listener.queryFailed(402, "网络请求失败", "");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.queryFailed(402, "网络请求失败", "");
                }
            }
        }).start();
    }
}
