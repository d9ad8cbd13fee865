/*
 * Fetches live event data for a match. createUrl formats the event URL from match_id, appver and
 * channel_id and, as a side effect, builds the header set that doRequest attaches. doRequest runs
 * the GET through CloudyTraceUtil on a new thread and reads the body before checking the status. A
 * JSON body with an "err" key counts as a failure; any other body is mapped with the reader's Gson
 * into LiveEventBean. Outcomes go to the inherited listener from the worker thread, and the
 * inherited mResponse body is closed in finally.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.LiveEventBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取直播大赛事事件数据
*/
public class LiveEventReader extends RemoteReader<LiveEventBean> {
    private static final String TAG = LiveEventReader.class.getSimpleName();


    /**
     * Null until createUrl first runs; each createUrl call replaces it.
     */
    private Headers headers;
    /**
     * One Gson instance per reader, reused across that reader's requests.
     */
    Gson gson = new Gson();
    @Override
    protected String createUrl(String[] params) {
        String matchId = null;
        String apId = "";
        String chId = "";
        if (mParams!=null) {
            // A null mParams leaves matchId null; the checks below also skip a null mParams.
            matchId = mParams.get("match_id");
        }
        // Unlike match_id, which stays null when absent, appver and channel_id default to an empty
        // string.
        if(mParams!=null && mParams.containsKey("appver")){
            apId = mParams.get("appver");
        }

        if(mParams!=null && mParams.containsKey("channel_id")){
            chId = mParams.get("channel_id");
        }

        setHeaders();

        // The arguments fill the template in the order match id, app version, channel id.
        String url = String.format(UrlConfig.getLiveEvenUrl(),matchId,apId,chId);

        LogUtils.d(TAG,  "ott LiveEvent url=" + url);

        return url;
    }

    /**
     * Builds a fresh set holding the single header ssgw-channel: ott.live. Because the set is
     * replaced rather than appended to, repeated createUrl calls never duplicate the header.
     */
    private void setHeaders(){
        Headers.Builder builder = new Headers.Builder();
        builder.add("ssgw-channel","ott.live");
        headers = builder.build();
    }

    /**
     * Falls back to an empty header set if createUrl has not yet run.
     */
    private Headers getHeaders(){
        if(headers == null){
            return new Headers.Builder().build();
        }
        return headers;
    }

    @Override
    protected void doRequest() {
        LogUtils.d(TAG, "[LiveEventReader][doGetData]");
        // createUrl must run before getHeaders below, because createUrl is what fills headers.
        String url = createUrl(null);
        Request mRequest = new Request.Builder()
                .get()
                .tag(this)
                .url(url)
                .headers(getHeaders())
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    if(mResponse ==null){
                        if(listener !=null){
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }
                    // The body is read before the status check so that error responses are logged
                    // too. The body can be consumed only once, so all later parsing reuses
                    // jsonStr.
                    String jsonStr = mResponse.body().string();
                    LogUtils.d(TAG, "mResponse.body().string() is "+jsonStr);
                    if (mResponse.isSuccessful()) {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(jsonStr);
                            // A successful status can still carry an error: any body with an "err"
                            // key is reported as code 135. The message is the _attributes object's
                            // text when that object is present, otherwise the err value.
                            if (json != null && json.has("err")) {
                                if(listener != null){
                                    if(json.has("err") && json.optJSONObject("_attributes") != null){
                                        listener.queryFailed(135, json.optJSONObject("_attributes").toString(), url);
                                    }else {
                                        listener.queryFailed(135, json.optString("err"), url);
                                    }

                                }
                                return;
                            }
                        }catch (JSONException e){
                            // Reached when the text is not a JSON object; it is reported as code
                            // 103.
                            listener.queryFailed(103, "数据解析异常", url);
                            ThrowableExtension.printStackTrace(e);
                            return;
                        }



                        Type type = new TypeToken<LiveEventBean>() {
                        }.getType();
                        // The body is parsed twice: once with org.json for the err check, then
                        // with Gson for the bean. Gson returns null for an empty body, and that is
                        // reported as code 135, like a missing list.
                        LiveEventBean bean = gson.fromJson(jsonStr, type);
                        if(bean == null || bean.getData().getList()==null){
                            if(listener !=null){
                                listener.queryFailed(135, "接口返回数据为空或者异常", url);
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.querySucceed(bean, jsonStr);
                        }
                    } else {
                        if (listener != null) {
                            LogUtils.d(TAG, "callback fail because response fail");
                            // For a non-2xx response, the HTTP status is the failure code and the
                            // message is empty.
                            listener.queryFailed(mResponse.code(), "", url);
                        }
                    }
                } catch (SocketException e) {
                    // Socket errors and timeouts share code 111. The subtype clauses must stay
                    // above the IOException clause.
                    if(listener !=null){
                        LogUtils.e(TAG, "callback fail because exception:"+e.toString());
                        listener.queryFailed(111, "网络连接异常", url);
                    }
                } catch (SocketTimeoutException e) {
                    if(listener !=null){
                        LogUtils.e(TAG, "callback fail because exception:"+e.toString());
                        listener.queryFailed(111, "网络连接异常", url);
                    }
                } catch (UnknownHostException e) {
                    if(listener !=null){
                        LogUtils.e(TAG, "callback fail because exception:"+e.toString());
                        listener.queryFailed(114, "网络环境异常", url);
                    }
                }catch (IOException e){
                    if(listener !=null){
                        LogUtils.e(TAG,"[LiveEventReader][doGetData][log>>Exception: " + e.toString() + "]");
                        listener.queryFailed(125, "获取详情出错，请检查网络", url);
                    }
                } catch (JsonSyntaxException e) {
                    if(listener != null){
                        LogUtils.e(TAG,"[LiveEventReader][doGetData][log>>Exception: " + e.toString() + "]");
                        // Reached when the body is a valid JSON object that Gson cannot map to
                        // LiveEventBean, since malformed text has already returned with 103 above.
                        listener.queryFailed(137, "数据解析异常", url);
                    }
                }catch (Exception e){
                    if(listener !=null){
                        LogUtils.e(TAG,"[LiveEventReader][doGetData][log>>Exception: " + e.toString() + "]");
                        // Any other failure takes its code from ApiError.getExceptionCode.
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", url);
                    }
                } finally{
                    if(mResponse!=null) {
                        mResponse.body().close();
                    }
                }
            }
        }).start();


    }

}
