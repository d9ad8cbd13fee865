/*
 * Fetches the shopping carousel schedule, validates it in stages, and adds ready-made playback
 * lists to each channel before handing the bean to the listener. doRequest only starts a worker
 * thread that calls doGetData, and doGetData then does the request, the parse and the callback
 * synchronously on that thread. The raw JSON is screened for an "err" key, then Gson maps it to
 * ShopLiveBean. That bean must have statuSCode 10000, a non-null result and at least one channel.
 * Every failure path ends in one queryFailed call with a numeric code, and the response body is
 * closed in finally.
 */
package com.ixraren.dataservice.epg.data.remote;

import com.ixraren.protocols.net.RemoteReader;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.dataservice.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.ShopLiveBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.WrapperBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class describe 购物轮播节目单信息
 */
public class ShopLiveInfoReader extends RemoteReader<ShopLiveBean> {
    Gson gson = new Gson();
    private final static String TAG = "ShopLiveInfoReader";
    /**
     * Sent as the third URL argument; it is stored as an int and turned into the string "800" when
     * the parameters are built.
     */
    private final static int pageCount = 800;

    @Override
    public void doRequest() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SimpleVideoBean> list = new ArrayList<>();
                // Fixed request parameters in template order, giving the arguments "2.0", "1" and
                // "800".
                String[] params = new String[]{"2.0", "1", pageCount + ""};
                doGetData(params, list);
            }
        }).start();
    }

    @Override
    public String createUrl(String[] param) {
        // param must hold at least three strings, which fill the template's three placeholders in
        // array order; a shorter array throws ArrayIndexOutOfBoundsException.
        String time = String.format(UrlConfig.getShopCarouseInfoUrl(), param[0], param[1], param[2]);
        LogUtils.d(TAG, "to request ShopCarouseInfo with url:" + time);
        return time;
    }

    /**
     * Blocks the calling thread for the network call and all listener callbacks, which run on that
     * same thread; doRequest calls it from a new thread.
     */
    public void doGetData(String[] params, List list) {
        try {
            final String url = createUrl(params);
            LogUtils.d(TAG, "[ShopLiveInfoReader][doGetData][" + params[0] + "," + params[1]);
            Request mRequest = new Request.Builder().get().tag(this).url(createUrl(params)).build();
            mResponse = client.newCall(mRequest).execute();
            LogUtils.d(TAG, "issuccess:" + mResponse.isSuccessful());
            if (mResponse.isSuccessful()) {
                String responseStr = mResponse.body().string();
                LogUtils.d(TAG, "response success:" + responseStr);
                try {
                    JSONObject json = new JSONObject(responseStr);
                    // A top-level "err" key fails with code 200, using the "_attributes" text when
                    // present, otherwise the "err" string.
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
                    listener.queryFailed(24, "数据解析异常", url);
                    e.printStackTrace();
                    return;
                }
                Type types = new TypeToken<ShopLiveBean>() {
                }.getType();
                // If the text is JSON but does not fit ShopLiveBean, Gson throws
                // JsonSyntaxException here, which is caught below with code 5001.
                ShopLiveBean result = gson.fromJson(responseStr, types);
                LogUtils.d(TAG, "data resolve success:" + result);
                if (result == null) {
                    if (listener != null) {
                        listener.queryFailed(200, "服务器返回数据非法", url);
                    }
                    return;
                }
                // Only statuSCode 10000 counts as success; any other value fails with the server's
                // msg when it is non-empty, otherwise with a fixed message.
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

                // build the video and wrapper lists of each channel
                if (listener != null) {
                    // All schedule processing sits inside the listener check, so with no listener
                    // nothing is built or reported. A channelTotal of 0 or an empty channel list
                    // fails with code 4000 even when the payload parsed.
                    if (result.result.getChannelTotal() > 0 && result.result.getChannelList() != null && !result.result.getChannelList().isEmpty()) {
                        int channelSize = result.result.getChannelList().size();
                        for (int i = 0; i < channelSize; i++) {
                            // Channels whose schedule list is null or empty are skipped without
                            // calling the two setters below.
                            List<ShopLiveBean.ResultBean.ChannelListBean.ScheduleListBean> scheduleList = result.result.getChannelList().get(i).getSchedule_list();
                            if (scheduleList != null && !scheduleList.isEmpty()) {
                                List<SimpleVideoBean> simpleVideoList = new ArrayList<>();
                                List<WrapperBean> wrapperList = new ArrayList<>();
                                int scheduleSize = scheduleList.size();
                                for (int m = 0; m < scheduleSize; m++) {
                                    ShopLiveBean.ResultBean.ChannelListBean.ScheduleListBean scheduleListBean = scheduleList.get(m);
                                    SimpleVideoBean simpleVideoBean = new SimpleVideoBean();
                                    simpleVideoBean.url = scheduleListBean.getScheduleUrl();
                                    simpleVideoBean.title = scheduleListBean.getName();
                                    simpleVideoBean.videoType = scheduleListBean.getScheduleType();
                                    simpleVideoBean.beginTime = scheduleListBean.getBeginTime();
                                    simpleVideoBean.endTime = scheduleListBean.getEndTime();
                                    // extra holds five strings in fixed slots: 0 schedule id, 1
                                    // channel id, 2 goods id, 3 live type as text, 4 duration.
                                    // Code reading extra depends on this order.
                                    simpleVideoBean.extra = new String[5];
                                    simpleVideoBean.extra[0] = scheduleListBean.getScheduleId();
                                    simpleVideoBean.extra[1] = scheduleListBean.getChannelID();
                                    simpleVideoBean.extra[2] = scheduleListBean.getGoodsId();
                                    simpleVideoBean.extra[3] = scheduleListBean.getLiveType() + "";
                                    simpleVideoBean.extra[4] = scheduleListBean.getDuration();
                                    simpleVideoList.add(simpleVideoBean);

                                    WrapperBean wrapperBean = new WrapperBean();
                                    // index is the entry's position within this channel's
                                    // schedule, so a channel with three entries gets wrappers
                                    // indexed 0, 1 and 2, each pointing at the SimpleVideoBean at
                                    // that position in simpleVideoList.
                                    wrapperBean.index = m;
                                    wrapperBean.data = simpleVideoBean;
                                    wrapperList.add(wrapperBean);
                                }
                                // Both lists are attached to the channel object inside result, so
                                // querySucceed receives the same parsed instance with these lists
                                // added.
                                result.result.getChannelList().get(i).setWrapperBeanList(wrapperList);
                                result.result.getChannelList().get(i).setSimpleVideoList(simpleVideoList);
                            } else {
                                continue;
                            }
                        }
                        // Succeeds once every channel has been visited, even if none had schedule
                        // entries.
                        listener.querySucceed(result, responseStr);
                    } else {
                        listener.queryFailed(4000, "轮播节目单数据非法，或者已经下线", url);
                    }
                }
            } else {
                if (listener != null) {
                    LogUtils.d(TAG, "callback fail because response fail");
                    listener.queryFailed(mResponse.code(), "", url);
                }
            }
        } catch (SocketException e) {
            // url is declared inside the try block and is out of scope here, so each handler
            // rebuilds it with createUrl(params), which logs the URL again.
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(88,
                        "网络连接异常", createUrl(params));
            }
        } catch (SocketTimeoutException e) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(88,
                        "网络连接异常", createUrl(params));
            }
        } catch (UnknownHostException e) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(256, "网络环境异常",
                        createUrl(params));
            }
        } catch (IOException e) {
            if (listener != null) {
                LogUtils.e(TAG,
                        "[ShopLiveInfoReader][doGetData][log>>Exception: " + e.toString() + "]");
                listener.queryFailed(5, "获取详情出错，请检查网络",
                        createUrl(params));
            }
        } catch (JsonSyntaxException e) {
            if (listener != null) {
                LogUtils.e(TAG,
                        "[ShopLiveInfoReader][doGetData][log>>Exception: " + e.toString() + "]");
                listener.queryFailed(5001, "数据解析异常",
                        createUrl(params));
            }
        } catch (Exception e) {
            if (listener != null) {
                LogUtils.e(TAG,
                        "[ShopLiveInfoReader][doGetData][log>>Exception: " + e.toString() + "]");
                listener
                        .queryFailed(ApiError.getExceptionCode(e), "数据异常",
                                createUrl(params));
            }
        } finally {
            // Closes the body on every exit path, including the early returns.
            if (mResponse != null) {
                mResponse.body().close();
            }
        }
    }
}
