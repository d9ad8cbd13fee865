/*
 * Loads the carousel category and channel tree, picks the category and channel to start on, and
 * attaches that channel's program list before reporting success. doRequest builds the channel-list
 * URL from mParams with defaults and parses the reply with Gson on a background thread. It then
 * resolves the current category and channel from first-play parameters or saved preferences.
 * getInitProgramList fetches one channel's schedule, parseJson merges it into a flat list, and the
 * wrapping loop groups entries. If the chosen channel's schedule is empty, every channel is tried
 * in order. Results and failures go to the inherited listener, and the shared mResponse field
 * holds whichever response was fetched last.
 */
package com.ixraren.ottplayer.epg.data.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselChannelListBean;
import com.ixraren.protocols.databean.epg.bean.OTTCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.OTTWrapperBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTTCarouselChannelListReader extends RemoteReader<OTTCarouselChannelListBean> {

    private static final String TAG = OTTCarouselChannelListReader.class.getSimpleName();


    /**
     * One Gson instance, reused to deserialize the channel-list reply.
     */
    Gson gson = new Gson();

    /**
     * Builds the program-list URL for a single channel by inserting its numeric id into
     * UrlConfig's template.
     */
    private String createUrl(int channelId) {
        String url = String.format(UrlConfig.getOTTCarsouleProgramList(), channelId);
        LogUtils.d(TAG, "ott carouse url=" + url);
        return url;
    }

    /**
     * Fills the channel-list template with version, output and category id, in that order.
     */
    private String createUrl(String output, String version, String categoryID, String channelId) {
        String url = String.format(UrlConfig.getOTTCarouselChannelList(), version, output, categoryID);
        LogUtils.d(TAG, "ott carouse url=" + url);
        return url;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so missing or blank entries fall back to
     * defaults. For example, with no mParams the URL is formatted with "1.1", the default output
     * name and category "0".
     */
    @Override
    protected String createUrl(String... strings) {
        String output = null;
        String version = null;
        String category_id = null;
        if (mParams != null) {
            output = mParams.get("ottepg_output");
            version = mParams.get("ottepg_version");
            category_id = mParams.get("ottepg_category_entry");
        }
        if (TextUtils.isEmpty(output)) {
            output = "db.channel.ouput.ppos";
        }

        if (TextUtils.isEmpty(version)) {
            version = "1.1";
        }

        if (TextUtils.isEmpty(category_id)) {
            category_id = "0";
        }

        return createUrl(output, version, category_id, null);
    }

    @Override
    protected void doRequest() {
        final Request mRequest = new Request.Builder()
                .get()
                .tag(this)
                .url(createUrl(null))
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    // A null response is reported as code 111 with the connection-error message,
                    // and processing stops there.
                    if (null == mResponse) {
                        if (listener != null) {
                            LogUtils.e(TAG, "callback fail because exception:" + "mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }
                    if (mResponse.isSuccessful()) {
                        Type type = new TypeToken<OTTCarouselChannelListBean>() {
                        }.getType();
                        String responseText = mResponse.body().string();
                        OTTCarouselChannelListBean bean = gson.fromJson(responseText, type);

                        // Code 126 covers both an unparseable reply and one without its data
                        // section.
                        if (bean == null || bean.getData() == null) {
                            if (listener != null) {
                                listener.queryFailed(126, "接口返回数据为空或者异常", null);
                            }
                            return;
                        }
                        // Category selection and the program-list fetches happen only when a
                        // listener exists, so with no listener the work ends after parsing.
                        if (listener != null) {

                            List<OTTCarouselChannelListBean.DataBean.CategoryBean> categoryList = bean.getData().getList();

                            // An empty category list is reported as code 136 instead of success.
                            if (categoryList.size() > 0) {  //栏目数据处理
                                String renferenceString = null;
                                    // Boolean.valueOf is true only for "true" in any letter case.
                                    // On first play the category id comes from mParams, and
                                    // otherwise from the saved preference. An empty first-play
                                    // value still falls back to the preference.
                                    if (Boolean.valueOf(mParams.get("isFistPlay"))) {
                                        renferenceString = mParams.get("ottepg_category_id");
                                    } else {
                                        renferenceString = SettingPreferenceUtils.getOttepgCategoryReference(); // 上次收看的栏目
                                    }
                                    if (TextUtils.isEmpty(renferenceString)) {
                                        renferenceString = SettingPreferenceUtils.getOttepgCategoryReference();
                                    }
                                int reference = -1;
                                if (!TextUtils.isEmpty(renferenceString)) {
                                    // A value that is not an integer throws NumberFormatException,
                                    // which the generic Exception handler reports.
                                    reference = Integer.parseInt(renferenceString);
                                }
                                // The first category whose id matches becomes current. With ids
                                // [5, 9, 12] and reference 9, position 1 is set. With no match the
                                // bean keeps its own default position.
                                if (reference != -1) {
                                    for (int i = 0; i < categoryList.size(); i++) {
                                        if (categoryList.get(i).getCategory_id() == reference) {
                                            bean.getData().setCurrentCategoryPosition(i);
                                            break;
                                        }
                                    }
                                }

                                renferenceString = null;
                                if (Boolean.valueOf(mParams.get("isFistPlay"))) {
                                    renferenceString = mParams.get("ottepg_channel_id");
                                } else {
                                    renferenceString = SettingPreferenceUtils.getOttepgChannelReference(); // 上次收看的频道
                                }
                                if (TextUtils.isEmpty(renferenceString)) {
                                    renferenceString = SettingPreferenceUtils.getOttepgChannelReference();
                                }
                                // The channel is chosen the same way, but only within the current
                                // category's channel list, so a matching channel in another
                                // category is not found.
                                reference = -1;
                                if (!TextUtils.isEmpty(renferenceString)) {
                                    reference = Integer.parseInt(renferenceString);
                                    List<OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean> list = bean.getData().getCurrentCategory().getList_channel();
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getChannel_id() == reference) {
                                            bean.getData().getCurrentCategory().setCurrentChannelPos(i);
                                            break;
                                        }
                                    }

                                }
                                OTTCarouselChannelListBean.DataBean.CategoryBean.ListBean currentChannel = bean.getData().getCurrentCategory().getCurrentChannel();
                                int channelId = currentChannel.getChannel_id();

                                // Fetches the schedule of the chosen channel. A result of 0 (empty
                                // schedule) starts a scan over every category and channel in list
                                // order.
                                int status = getInitProgramList(bean, channelId);
                                if (status == 0) { //需要判断是否第一个频道节目单容错
                                    forFlag:
                                    for (int i = 0; i < bean.getData().getList().size(); i++) {
                                        for (int j = 0; j < bean.getData().getList().get(i).getList_channel().size(); j++) {
                                            // Positions are set before each fetch, because
                                            // getInitProgramList stores its result on the current
                                            // channel. The scan stops at the first channel whose
                                            // result is not 0. If every schedule is empty, the
                                            // last channel scanned stays current.
                                            bean.getData().setCurrentCategoryPosition(i);
                                            bean.getData().getCurrentCategory().setCurrentChannelPos(j);
                                            channelId = bean.getData().getList().get(i).getList_channel().get(j).getChannel_id();
                                            status = getInitProgramList(bean, channelId); //容错第一个有数据的节目单
                                            if (status != 0) {
                                                break forFlag;

                                            }
                                        }
                                    }

                                }

                                // -1 means getInitProgramList has already reported the failure, so
                                // success is not sent. An all-empty scan still reaches
                                // querySucceed.
                                if (status == -1) {
                                    return;
                                }
                                listener.querySucceed(bean, responseText);
                            } else {
                                listener.queryFailed(136, "轮播节目单数据非法，或者已经下线", null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.queryFailed(mResponse.code(), "服务器响应异常", null);
                        }
                    }
                } catch (SocketException exception) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + exception.toString());
                        listener.queryFailed(111, "网络连接异常", null);
                    }
                } catch (SocketTimeoutException exception) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + exception.toString());
                        listener.queryFailed(111, "网络连接异常", null);
                    }
                } catch (UnknownHostException exception) {
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + exception.toString());
                        listener.queryFailed(114, "网络环境异常", null);
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, e.toString());
                    if (listener != null) {
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据解析错误", null);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                    if (listener != null) {
                        listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", null);
                    }
                } finally {
                    // getInitProgramList reassigns mResponse, so this closes the body of the last
                    // response fetched, not necessarily the channel-list response.
                    if (mResponse != null) {
                        mResponse.body().close();
                    }

                }
            }

            // 获取频道节目单数据：0 表示节目单为空，-1 表示数据异常，1 表示其余情况
            public int getInitProgramList(OTTCarouselChannelListBean bean, int channelId) throws JSONException, IOException {

                // Each call overwrites the shared mResponse field with this channel's schedule
                // response.
                final Request mRequest2 = new Request.Builder()
                        .get()
                        .tag(this)
                        .url(createUrl(channelId))
                        .build();
                mResponse = CloudyTraceUtil.getResponse(client, mRequest2);
                // An unsuccessful reply skips all storing and still returns 1, which ends any
                // fallback scan.
                if (mResponse.isSuccessful()) {
                    JSONObject rootObj = new JSONObject(mResponse.body().string());
                    OTTCarouselProgramListBean programListBean = parseJson(rootObj);
                    // parseJson returns a bean without data when the reply has no "data" object,
                    // and that case is reported as code 126.
                    if (programListBean == null || programListBean.getData() == null) {
                        if (listener != null) {
                            listener.queryFailed(126, "接口返回数据为空或者异常", null);
                            return -1;
                        }
                    }
                    List<SimpleVideoBean> list = programListBean.getData().getList();
                    // Only an empty list counts as "no schedule". A null list skips wrapping and
                    // is still stored, returning 1.
                    if (list != null && list.size() == 0) {
                        return 0;
                    }

                    if (list != null && list.size() > 0) {
                        List<OTTWrapperBean> wrapperBeenList = new ArrayList<OTTWrapperBean>();
                        int listSize = list.size();
                        // Entries whose videoType is not 1 get a wrapper holding their index.
                        // Following consecutive type-1 entries pass their extra[1] to that
                        // wrapper, and the last one wins. For types [0, 1, 1, 0], wrappers are
                        // made for indexes 0 and 3, and entry 0 takes entry 2's extra[1].
                        for (int i = 0; i < listSize; i++) {
                            if (list.get(i).videoType != 1) {
                                OTTWrapperBean wrapperBean = new OTTWrapperBean();
                                wrapperBean.index = i;
                                wrapperBean.data = list.get(i);
                                for (int j = i + 1; j < listSize; j++) {
                                    if (list.get(j).videoType == 1) {
                                        // wrapperBean.data refers to the same SimpleVideoBean as
                                        // the list entry, so this changes the entry in the merged
                                        // list too.
                                        wrapperBean.data.extra[1] = list.get(j).extra[1];
                                    } else {
                                        break;
                                    }
                                }
                                wrapperBeenList.add(wrapperBean);

                            }

                        }
                        programListBean.getData().setWrapperData(wrapperBeenList);

                    }
                    // Stores the schedule on the current channel and in the data's map, keyed by
                    // the channel id as a string, so later lookups by id find it.
                    bean.getData().getCurrentCategory().getCurrentChannel().setCarsoulProgramListBean(programListBean);
                    bean.getData().addOTTProgramListBean(bean.getData().getCurrentCategory().getCurrentChannel().getChannel_id() + "", programListBean);
                }

                return 1;
            }
        }).start();


    }

    /**
     * Turns a program-list reply into an OTTCarouselProgramListBean. A null root gives null, and a
     * missing "data" object gives a bean with top-level fields set but no data.
     */
    private OTTCarouselProgramListBean parseJson(JSONObject rootObj) {
        OTTCarouselProgramListBean result = null;
        if (rootObj != null) {
            result = new OTTCarouselProgramListBean();
            result.setSuccess(rootObj.optString("success"));
            result.setCode(rootObj.optInt("code"));
            result.setMsg(rootObj.optString("msg"));
            JSONObject data = rootObj.optJSONObject("data");
            if (data != null) {
                OTTCarouselProgramListBean.DataBean dataBean = new OTTCarouselProgramListBean.DataBean();

                ArrayList<JSONArray> lists = new ArrayList<JSONArray>(3);
                int[] lengths = new int[3];
                // Reads up to three day arrays, named by OTTCarouselProgramListReader.THREEDAY.
                // Missing or empty ones are left out, and the rest are merged in key order.
                for (int i = 0; i < 3; i++) {
                    JSONArray jsonArray = data.optJSONArray(OTTCarouselProgramListReader.THREEDAY[i]);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        lists.add(data.optJSONArray(OTTCarouselProgramListReader.THREEDAY[i]));
                        lengths[i] = jsonArray.length();
                    }
                }
                // The summed lengths only set the starting capacity. Arrays of 3, 0 and 5 entries
                // give a capacity of 8.
                int totalLength = 0;
                for (int length : lengths) {
                    totalLength += length;
                }
                List<SimpleVideoBean> mergedList = new ArrayList<SimpleVideoBean>(totalLength);
                for (JSONArray objects : lists) {
                    for (int i = 0; i < objects.length(); i++) {
                        JSONObject object = objects.optJSONObject(i);
                        // Non-object array elements are skipped, so the merged list can be shorter
                        // than the capacity.
                        if (object != null) {
                            SimpleVideoBean wrapper = new SimpleVideoBean();
                            wrapper.url = object.optString("third_id");
                            wrapper.title = object.optString("title");
                            wrapper.videoType = object.optInt("schdule_class");
                            wrapper.vt = object.optInt("vt");
                            wrapper.coverUrl = object.optString("hthumb");
                            wrapper.beginTime = object.optString("begin_time");
                            wrapper.endTime = object.optString("end_time");
                            // The six extra slots hold, in order: id, ad_duration,
                            // duration_second, station_id, program_id and play_day. The wrapping
                            // loop relies on slot 1.
                            wrapper.extra = new String[6];
                            wrapper.extra[0] = object.optString("id");
                            wrapper.extra[1] = object.optString("ad_duration");
                            wrapper.extra[2] = object.optString("duration_second");
                            wrapper.extra[3] = object.optString("station_id");
                            wrapper.extra[4] = object.optString("program_id");
                            wrapper.extra[5] = object.optString("play_day");
                            mergedList.add(wrapper);
                        }

                    }
                }
                dataBean.setList(mergedList);
                result.setData(dataBean);
            }
        }

        return result;

    }


}
