/*
 * Builds a signed play-data URL from the request parameters, fetches it with a traced GET, parses
 * the JSON into OnePlayData with Gson and reports the outcome through the inherited listener.
 * doRequest hands off to doGetData, which calls createUrl and then sends the request. Every
 * failure kind is mapped to a numeric code and a message, which go to queryFailed along with the
 * URL. On success the listener also receives a raw JSON fragment cut from the response text.
 */
package com.ixraren.ottplayer.server;

import com.zalnera.streamingsdk.PPStreamingSDK$AntiHotlinkingSignInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zalnera.streamingsdk.PPStreamingSDK;
import com.ixraren.ottplayer.entity.play.OnePlayData;
import com.ixraren.ottplayer.utils.UriHelper;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Request;
import okhttp3.Response;

public class OnePlayJsonReader extends RemoteReader<OnePlayData> {
    private static final String ONE_PLAY_HOST = "http://oneplay.api.ixraren.com/ups-service/play";
    private static final String ONE_PLAY_HOST_SIT = "http://upssit2.cnsuning.com/ups-service/play";
    private static final String TAG = "PPDATA--";
    /**
     * Static and mutable, so one change switches the host for every reader built afterwards.
     */
    public static boolean sitEnv = false;

    @Override
    protected String createUrl(String[] uuids) {
        String url;
        if (mParams != null) {
            PPStreamingSDK$AntiHotlinkingSignInfo signinfo=new PPStreamingSDK$AntiHotlinkingSignInfo();
        	// Signs the "type" parameter into signinfo; only a return of 0 counts as success.
        	int ret =PPStreamingSDK.AntiHotlinkingSign(mParams.get("type"), signinfo);
        	if(ret==0)
        	{
        		
                url = sitEnv ? "http://upssit2.cnsuning.com/ups-service/play" : "http://oneplay.api.ixraren.com/ups-service/play";
                // The signature data is appended after "&" to the query that createUri builds from
                // mParams, so it always comes last.
                url = UriHelper.createUri(url, "", mParams) + "&" + signinfo.data;
        		}
        	else
        	{
        		// A failed signature is only logged here; the caller still goes on with a null
        		// URL.
        		url=null;
        		  LogUtils.d(TAG, "[OnePlayJsonReader][createUrl][ret=" + ret + "]");
        	}
                
        } else {
            url = null;
        }
        
        return url;
    }

    @Override
    protected void doRequest() {
        doGetData();
    }

    private void doGetData() {
        Throwable e;
        Response response;
        String url = null;
        // the outer catch closes the held response on any unexpected failure, then rethrows
        try {
            try {
                url = createUrl(null);
                Request request = new Request.Builder().get().tag(this).url(url).build();
                // The shared client sends the request; a null response is handled below as code
                // 113.
                response = CloudyTraceUtil.getResponse(client, request);
                if (response == null) {
                    if (this.listener != null) {
                        LogUtils.e(TAG, "[OnePlayJsonReader][doGetData][log>>Exception:response is null]");
                        this.listener.queryFailed(113, "数据响应异常，请检查网络", url);
                    }
                    if (this.mResponse != null) {
                        this.mResponse.body().close();
                        return;
                    }
                    return;
                }
                // Non-2xx responses skip parsing and report the HTTP status code itself as the
                // failure code.
                LogUtils.d(TAG, "[OnePlayJsonReader][doGetData]issuccess:" + response.isSuccessful() + ",url:" + url);
                String resource = "";
                if (response.isSuccessful()) {
                    String responseString = response.body().string();
                    Type jsonType = new TypeToken<OnePlayData>() {
                    }.getType();
                    OnePlayData mOnePlayData = (OnePlayData) new Gson().fromJson(responseString, jsonType);
                    // Cuts out the text from the first "resource" key to the last "resourceInfo"
                    // key.
                    int pos = responseString.indexOf("resource");
                    int lastPos = responseString.lastIndexOf("resourceInfo");
                    if (pos > 0 && lastPos > pos) {
                        // For a body such as {"a":1,"resource":{..},"resourceInfo":..}, pos-1
                        // lands on the quote before resource and lastPos-2 drops the `,"` before
                        // resourceInfo, giving {"resource":{..}}.
                        resource = "{" + responseString.substring(pos - 1, lastPos - 2) + "}";
                    }
                    // resource stays "" when the keys are missing or out of order.
                    this.listener.querySucceed(mOnePlayData, resource);
                } else if (this.listener != null) {
                    LogUtils.e(TAG, "[OnePlayJsonReader][doGetData][log>>Exception: callback fail because response fail]");
                    int responseCode = response.code();
                    this.listener.queryFailed(responseCode, "服务器响应错误，错误码：" + responseCode, url);
                }
                // A null mResponse returns at once; otherwise control falls through to the close
                // at the end.
                if (this.mResponse == null) {
                    return;
                }
            } catch (SocketException e2) {
                e = e2;
                if (this.listener != null) {
                    LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                    this.listener.queryFailed(111, "网络异常", url);
                }
                if (this.mResponse == null) {
                    return;
                }
            } catch (SocketTimeoutException e3) {
                e = e3;
                if (this.listener != null) {
                    LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                    this.listener.queryFailed(111, "网络超时", url);
                }
                if (this.mResponse == null) {
                    return;
                }
            } catch (UnknownHostException e4) {
                e = e4;
                if (this.listener != null) {
                    LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                    this.listener.queryFailed(114, "网络环境异常", url);
                }
                if (this.mResponse == null) {
                    return;
                }
            } catch (IOException e5) {
                e = e5;
                if (this.listener != null) {
                    LogUtils.e(TAG, "[OnePlayJsonReader][doGetData][log>>Exception: " + e.toString() + "]");
                    this.listener.queryFailed(125, "获取详情出错，请检查网络", url);
                }
                if (this.mResponse == null) {
                    return;
                }
            } catch (JsonSyntaxException e6) {
                e = e6;
                if (this.listener != null) {
                    LogUtils.e(TAG, "[OnePlayJsonReader][doGetData][log>>Exception: " + e.toString() + "]");
                    this.listener.queryFailed(103, "后台数据异常，解析出错", url);
                }
                if (this.mResponse == null) {
                    return;
                }
            } catch (Exception e7) {
                e = e7;
                if (this.listener != null) {
                    LogUtils.e(TAG, "[OnePlayJsonReader][doGetData][log>>Exception: " + e.toString() + "]");
                    this.listener.queryFailed(128, "数据异常", url);
                }
                if (this.mResponse == null) {
                    return;
                }
            }
        } catch (Throwable th) {
            if (this.mResponse != null) {
                this.mResponse.body().close();
            }
            throw th;
        }
        // Reached only when no early return fired, which here means mResponse was non-null.
        this.mResponse.body().close();
    }
}
