/*
 * Fetches a channel's carousel program schedule from a gateway that needs signed headers, and
 * reports it through the inherited listener. createUrl reads source, channel key and channel id
 * from mParams and formats them into the URL from UrlConfig.getOttSdkProgramList. As a side effect
 * it calls setHeaders, which stores ssgw-channel, ssgw-timestamp and an HMAC-SHA1 ssgw-sign in the
 * headers field, so createUrl has to run before getHeaders. doRequest sends the request on a new
 * thread, parses it with parseJson, wraps entries whose type is not 1 and maps each failure to a
 * queryFailed code.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTWrapperBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.apache.common.codec.digest.HmacUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class OTTSdkCarouseProgramListReader extends RemoteReader<OTTCarouselProgramListBean> {

    private static final String TAG = OTTSdkCarouseProgramListReader.class.getSimpleName();

    /**
     * Day keys that parseJson reads and joins in this order.
     */
    private static final String[] THREEDAY = {"yesterday", "today", "tomorrow"};

    @Override
    protected String createUrl(String[] params) {
        // Missing parameters default to empty strings, so they appear empty both in the URL and in
        // the signed string, never as null.
        String channelKey = "";
        String channelId = "";
        String source = "";
        String version = "";
        if (mParams != null) {
            if (mParams.containsKey("ottepg_source_id")) {
                source = mParams.get("ottepg_source_id");
            }
            if (mParams.containsKey("ottepg_channel_key")) {
                channelKey = mParams.get("ottepg_channel_key");
            }
            if (mParams.containsKey("ottepg_channel_id")) {
                channelId = mParams.get("ottepg_channel_id");
            }
            if (mParams.containsKey("ottepg_version")) {
                version = mParams.get("ottepg_version");
            }
        }

        // The headers are rebuilt on each call with a fresh timestamp, so each request built
        // through createUrl carries its own signature.
        setHeaders(source, channelKey, channelId, version);
        String url = String.format(UrlConfig.getOttSdkProgramList(), source, channelKey, channelId);
        LogUtils.d(TAG, "ott carouse OTTSdkCarouseProgramListReader url = " + url);
        return url;
    }

    /**
     * Written by setHeaders and read by getHeaders; it stays null until createUrl has run once.
     */
    private Headers headers;

    private void setHeaders(String source, String channelKey, String channelId, String version) {
        // gateway auth headers: channel, timestamp and HMAC-SHA1 signature
        Headers.Builder headersBuilder = new Headers.Builder();
        // ssgw-channel is both sent as a header and signed, while the value under ssgw-sign in
        // mParams is not sent itself but serves as the HMAC key.
        String ssgw_channel = "";
        String ssgw_secret = "";
        if (mParams != null) {
            if (mParams.containsKey("ssgw-channel")) {
                ssgw_channel = mParams.get("ssgw-channel");
            }
            if (mParams.containsKey("ssgw-sign")) {
                ssgw_secret = mParams.get("ssgw-sign");
            }
        }

        String timestmap = String.valueOf(System.currentTimeMillis());
        // The name and value pairs are joined in a fixed order with no separators; for example,
        // channelId c1, channelKey k, source s, channel ch and timestamp T give
        // channelIdc1channelKeyksourcessgw-channelchssgw-timestampT.
        String ssgw_sign_string = "channelId" +
                channelId +
                "channelKey" +
                channelKey +
                "source" +
                source +
                "ssgw-channel" +
                ssgw_channel +
                "ssgw-timestamp" +
                timestmap;
        LogUtils.d(TAG, "OTTSdkCarouseProgramListReader ssgw_sign_string =  " + ssgw_sign_string);

        try {
            // The plain string is replaced by the hex HMAC-SHA1 digest, keyed with the secret read
            // above.
            ssgw_sign_string = HmacUtils.hmacSha1Hex(ssgw_secret, ssgw_sign_string);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        headersBuilder.add("ssgw-channel", ssgw_channel);
        // The timestamp header uses the same timestmap string that went into the signed text, so
        // the two always match.
        headersBuilder.add("ssgw-timestamp", timestmap);
        headersBuilder.add("ssgw-sign", ssgw_sign_string);

        LogUtils.d(TAG, "OTTSdkCarouseProgramListReader sign after encrypt is " + ssgw_sign_string);

        headers = headersBuilder.build();

    }

    /**
     * Returns an empty header set before setHeaders has run, so the request builder never gets
     * null.
     */
    private Headers getHeaders(){
        if(headers == null){
            Headers.Builder headersBuilder = new Headers.Builder();
            return headersBuilder.build();
        }
        return headers;
    }

    @Override
    protected void doRequest() {
        // Java evaluates url(createUrl(null)) before headers(getHeaders()), so this request's
        // signed headers are already stored; reversing the two calls would attach the previous
        // request's headers, or none.
        final Request mRequest = new Request.Builder()
                .get()
                .tag(this).url(createUrl(null)).headers(getHeaders()).build();
        LogUtils.d(TAG, "OTTSdkCarouseProgramListReader mRequest headers is " + mRequest.headers().toString());
        // The network call, parsing and every listener callback run on this new thread, not on the
        // caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);

                    // A null response counts as a connection failure, code 111; the finally block
                    // then has nothing to close.
                    if (mResponse == null) {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }

                    if (mResponse.isSuccessful()) {
                        new TypeToken<OTTCarouselProgramListBean>() {
                        }.getType();
                        OTTCarouselProgramListBean bean;

                        // The body is read once and logged in full before parsing. A reply that is
                        // not JSON falls into the generic Exception handler, which reports failure 126.
                        String result = mResponse.body().string();
                        LogUtils.d(TAG, "OTTSdkCarouseProgramListReader mResponse.body().string() is " + result);
                        JSONObject jsonObj = new JSONObject(result);
                        bean = parseJson(jsonObj);

                        // A reply without a data object leaves data unset and is reported as
                        // failure 126.
                        if (bean == null || bean.getData() == null) {
                            if (listener != null) {
                                listener.queryFailed(126, "接口返回数据为空或者异常", null);
                            }
                            return;
                        }
                        List<SimpleVideoBean> list = bean.getData().getList();
                        if (list != null && list.size() > 0) {
                            // every entry not of type 1 gets a wrapper; the type 1 entries right after it pass on their extra[1]
                            List<OTTWrapperBean> mWrapperDatas = new ArrayList<>();
                            int size = list.size();
                            // Example: types [0, 1, 1, 0] give wrappers for indices 0 and 3, and
                            // entry 0's extra[1] ends up holding entry 2's duration_minute,
                            // because each later type 1 entry in the run overwrites the copy.
                            for (int i = 0; i < size; i++) {
                                if (list.get(i).videoType != 1) {
                                    OTTWrapperBean simpleVideoWrapper = new OTTWrapperBean();
                                    simpleVideoWrapper.index = i;
                                    // data is the list element itself, so the extra[1] copy below
                                    // also changes that entry in the bean's list.
                                    simpleVideoWrapper.data = list.get(i);
                                    for (int j = i + 1; j < size; j++) {
                                        if (list.get(j).videoType == 1) {
                                            simpleVideoWrapper.data.extra[1] = list.get(j).extra[1];
                                        } else {
                                            break;
                                        }
                                    }
                                    mWrapperDatas.add(simpleVideoWrapper);
                                }
                            }
                            bean.getData().setWrapperData(mWrapperDatas);
                        }
                        if (listener != null) {
                            // An empty list means no day array held a JSON object, and it is
                            // reported as 136 instead of success.
                            if (bean.getData().getList().size() > 0) {
                                listener.querySucceed(bean, result);
                            } else {
                                listener.queryFailed(136, "轮播节目单数据非法，或者已经下线", null);

                            }
                        }
                    } else {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because queryFailed:" + mResponse.toString());
                            // A reply that is not successful passes its HTTP status code straight
                            // through as the failure code.
                            listener.queryFailed(mResponse.code(), "服务器响应异常", null);
                        }
                    }
                } catch (SocketException e) {
                    // Socket errors and timeouts share code 111, and UnknownHostException gets
                    // 114; that catch must stay ahead of the IOException catch because it is a
                    // subclass of it.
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
                        // Other IOExceptions, such as a failure while reading the body, take their
                        // code from ApiError.getExceptionCode.
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据解析错误", null);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        listener.queryFailed(126, "接口返回数据为空或者异常", null);
                    }
                } finally {
                    // Runs on every exit, including the early returns in the try, so the response
                    // body is released whether parsing succeeded or not.
                    if (mResponse != null) {
                        mResponse.body().close();
                    }
                }

            }
        }).start();
    }

    /**
     * Uses the org.json opt getters, so missing fields become empty strings or 0 instead of
     * throwing; the result is null only for a null input.
     */
    private OTTCarouselProgramListBean parseJson(JSONObject jsonObj) {
        OTTCarouselProgramListBean result = null;
        if (jsonObj != null) {
            result = new OTTCarouselProgramListBean();
            result.setSuccess(jsonObj.optString("success"));
            result.setCode(jsonObj.optInt("code"));
            result.setMsg(jsonObj.optString("msg"));

            JSONObject data = jsonObj.optJSONObject("data");
            if (data != null) {
                OTTCarouselProgramListBean.DataBean dataBean = new OTTCarouselProgramListBean.DataBean();
                ArrayList<JSONArray> allData = new ArrayList<>(3);
                // allSize only sets the list's capacity; a missing or empty day array keeps 0 and
                // is left out of allData.
                int allSize[] = new int[3];
                for (int i = 0; i < 3; i++) {
                    JSONArray jsonArray = data.optJSONArray(THREEDAY[i]);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        allData.add(data.optJSONArray(THREEDAY[i]));
                        allSize[i] = jsonArray.length();
                    }
                }
                int total = 0;
                for (int aAllSize : allSize) {
                    total += aAllSize;
                }
                List<SimpleVideoBean> list = new ArrayList<>(total);
                SimpleVideoBean videoBean;
                JSONObject jsonObject;
                for (JSONArray jsonArray : allData) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        jsonObject = jsonArray.optJSONObject(j);
                        // Array elements that are not JSON objects are skipped, so the list can be
                        // shorter than total.
                        if (jsonObject != null) {
                            videoBean = new SimpleVideoBean();
                            videoBean.url = jsonObject.optString("third_id");
                            videoBean.title = jsonObject.optString("title");
                            // A missing schdule_class reads as 0, which doRequest treats as an
                            // entry that is not type 1 and wraps.
                            videoBean.videoType = jsonObject.optInt("schdule_class");
                            videoBean.vt = jsonObject.optInt("vt");
                            videoBean.coverUrl = jsonObject.optString("img_h_url");
                            videoBean.beginTime = jsonObject.optString("begin_time");
                            videoBean.endTime = jsonObject.optString("end_time");
                            // extra has 15 slots, but only slots 0 to 6 and slot 13 are filled,
                            // and the rest stay null. Slot 1 holds duration_minute here rather
                            // than ad_duration, and doRequest copies that slot when it builds the
                            // wrappers.
                            videoBean.extra = new String[15];
                            videoBean.extra[0] = jsonObject.optString("id");
                            videoBean.extra[1] = jsonObject.optString("duration_minute");
                            videoBean.extra[2] = jsonObject.optString("duration_second");
                            videoBean.extra[3] = jsonObject.optString("station_id");
                            videoBean.extra[4] = jsonObject.optString("program_id");
                            videoBean.extra[5] = jsonObject.optString("play_day");
                            videoBean.extra[6] = jsonObject.optString("sectionId");
                            videoBean.extra[13] = jsonObject.optString("program_type");
                            list.add(videoBean);
                        }
                    }
                }
                dataBean.setList(list);
                result.setData(dataBean);
            }
        }
        return result;
    }
}
