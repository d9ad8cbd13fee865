/*
 * Downloads a channel's carousel schedule, flattens the yesterday, today and tomorrow arrays into
 * one list of video items, and reports the result to the listener. doRequest builds the URL
 * through createUrl, parses the body with parseJson, then groups each main item with the type-1
 * items that follow it. When a listener is set, every outcome reaches it, and each failure carries
 * a numeric code, a message and the channel id.
 */
package com.ixraren.ottplayer.standardui.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.ottplayer.epg.data.remote.RemoteReader;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTWrapperBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc: 轮播节目单列表读取，输出为包含 该频道轮播节目单列表的实体。
 *
 */
public class OTTCarouselProgramListUpdateReader extends RemoteReader<OTTCarouselProgramListBean> {
    private final static String TAG = OTTCarouselProgramListUpdateReader.class.getSimpleName();
    /**
     * Keys of the data object, read in this order, so the merged list starts with yesterday.
     */
    public static final String THREEDAY[] = {"yesterday", "today", "tomorrow"};

    @Override
    protected String createUrl(String[] params) {
        // Without params the id stays null and is passed as the format argument.
        String channelId = null;
        if (mParams != null) {
            channelId = mParams.get("channel_id");
        }
        String url = UrlConfig.getOTTCarsouleProgramList();
        String urlTag = String.format(url, channelId);
        return urlTag;
    }

    //解析得到数据列表
    @Override
    protected void doRequest() {
        // mParams must already be set; its channel_id is attached to every failure report.
        String channelId = mParams.get("channel_id");
        Request request = new Request.Builder()
                .get()
                .tag(this)
                .url(createUrl(null))
                .build();
        try {
            mResponse = CloudyTraceUtil.getResponse(client,request);
            if (mResponse.isSuccessful()) {
                String responseBody = mResponse.body().string();
                OTTCarouselProgramListBean bean = parseJson(new JSONObject(responseBody));
                // parseJson leaves data unset when the response has no data object, and that case
                // is reported as code 126.
                if (bean == null || bean.getData() == null) {
                    if (listener != null) {
                        listener.queryFailed(126, "接口返回数据为空或者异常", channelId);
                    }
                    return;
                }
                List<SimpleVideoBean> videoList = bean.getData().getList();
                if (videoList != null && videoList.size() > 0) {
                    List<OTTWrapperBean> wrapperDatas = new ArrayList<>();
                    int size = videoList.size();
                    for (int i = 0; i < size; i++) {
                        // Type-1 items are never wrapped. Each other item becomes a wrapper that
                        // keeps its index in the full list, and the ad_duration of the type-1 run
                        // right after it is copied into its extra[1], with the last item of the
                        // run winning. Example: types 0,1,1,0 give wrappers for indexes 0 and 3,
                        // and item 0 takes item 2's ad_duration.
                        if (videoList.get(i).videoType != 1) {
                            OTTWrapperBean wrapperBean = new OTTWrapperBean();
                            wrapperBean.index = i;
                            wrapperBean.data = videoList.get(i);
                            int j = i + 1;
                            while (j < size && videoList.get(j).videoType == 1) {
                                // wrapperBean.data is the list element itself, so this also
                                // changes the item in the list.
                                wrapperBean.data.extra[1] = videoList.get(j).extra[1];
                                j++;
                            }
                            wrapperDatas.add(wrapperBean);
                        }
                    }
                    bean.getData().setWrapperData(wrapperDatas);
                }
                if (listener != null) {
                    // An empty list counts as failure 136.
                    if (bean.getData().getList().size() > 0) {
                        listener.querySucceed(bean, responseBody);
                    } else {
                        listener.queryFailed(136, "轮播节目单数据非法，或者已经下线", channelId);
                    }
                }
            } else {
                //服务器响应异常
                if (listener != null) {
                    // The HTTP status code is passed on as the failure code.
                    listener.queryFailed(mResponse.code(), "服务器响应异常", channelId);
                }
            }
        } catch (SocketException e) {
            // Socket errors and timeouts both map to 111, and an unknown host maps to 114.
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(111, "网络连接异常", channelId);
            }
        } catch (SocketTimeoutException e) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(111, "网络连接异常", channelId);
            }
        } catch (UnknownHostException E) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + E.toString());
                listener.queryFailed(114, "网络环境异常", channelId);
            }
        } catch (IOException e) {
            // Other I/O failures take their code from ApiError; anything else, including JSON
            // parsing errors, falls through to 126.
            LogUtils.e(TAG, e.toString());
            if (listener != null) {
                listener.queryFailed(ApiError.getExceptionCode(e), "数据解析错误", channelId);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            if (listener != null) {
                listener.queryFailed(126, "接口返回数据为空或者异常", channelId);
            }
        } finally {
            // Once a response exists its body is closed whatever happened, so the connection is
            // released even after a parse failure.
            if (mResponse != null) {
                mResponse.body().close();
            }
        }
    }


    /**
     * Builds the bean through the opt getters, so missing fields become empty strings or 0 rather
     * than errors. The three day arrays are concatenated in order, with empty or missing ones
     * skipped, and channel_id, channel_pos and category_pos are copied from mParams.
     */
    private OTTCarouselProgramListBean parseJson(JSONObject json) {
        if (json != null) {
            OTTCarouselProgramListBean bean = new OTTCarouselProgramListBean();
            bean.setSuccess(json.optString("success"));
            bean.setCode(json.optInt("code"));
            bean.setMsg(json.optString("msg"));
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                OTTCarouselProgramListBean.DataBean dataBean = new OTTCarouselProgramListBean.DataBean();
                ArrayList<JSONArray> Jarray = new ArrayList<>(3);
                // Per-day item counts, summed only to size the list up front.
                int[] countList = new int[3];

                for (int i = 0; i < 3; i++) {
                    JSONArray array = data.optJSONArray(THREEDAY[i]);
                    if (array != null && array.length() > 0) {
                        Jarray.add(data.optJSONArray(THREEDAY[i]));
                        countList[i] = array.length();
                    }
                }

                int listCount = 0;
                for (int count : countList) {
                    listCount += count;
                }
                List<SimpleVideoBean> beanList = new ArrayList<>(listCount);

                for (JSONArray array : Jarray) {
                    for (int item = 0; item < array.length(); item++) {
                        JSONObject Jbean = array.optJSONObject(item);
                        // Entries that are not objects are skipped.
                        if (Jbean != null) {
                            SimpleVideoBean videoBean = new SimpleVideoBean();
                            videoBean.url = Jbean.optString("third_id");
                            videoBean.title = Jbean.optString("title");
                            videoBean.videoType = Jbean.optInt("schdule_class");
                            videoBean.vt = Jbean.optInt("vt");
                            videoBean.coverUrl = Jbean.optString("hthumb");
                            videoBean.beginTime = Jbean.optString("begin_time");
                            videoBean.endTime = Jbean.optString("end_time");
                            // extra packs six fields by fixed index: 0 id, 1 ad_duration, 2
                            // duration_second, 3 station_id, 4 program_id, 5 play_day; doRequest
                            // relies on index 1.
                            videoBean.extra = new String[6];
                            videoBean.extra[0] = Jbean.optString("id");
                            videoBean.extra[1] = Jbean.optString("ad_duration");
                            videoBean.extra[2] = Jbean.optString("duration_second");
                            videoBean.extra[3] = Jbean.optString("station_id");
                            videoBean.extra[4] = Jbean.optString("program_id");
                            videoBean.extra[5] = Jbean.optString("play_day");
                            beanList.add(videoBean);
                        }
                    }
                }

                dataBean.setList(beanList);
                bean.setData(dataBean);
                bean.channelId = mParams.get("channel_id");
                bean.channelPos = mParams.get("channel_pos");
                bean.categoryPos = mParams.get("category_pos");
            }
            // Without a data object, the bean is returned with its data unset.
            return bean;
        } else {
            return null;
        }
    }
}
