/*
 * Fetches one channel's carousel program schedule over HTTP on a background thread and reports the
 * outcome through the inherited listener. doRequest builds a GET request from createUrl and sends
 * it with the inherited client through CloudyTraceUtil.getResponse, storing the reply in the
 * inherited mResponse field. It then hands the JSON body to parseJson, which joins the yesterday,
 * today and tomorrow arrays into one SimpleVideoBean list. Entries whose type is not 1 are then
 * wrapped in OTTWrapperBean objects, and the bean and raw text go to querySucceed. Every other
 * path ends in queryFailed with a numeric code and a message.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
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

public class OTTCarouselProgramListReader extends RemoteReader<OTTCarouselProgramListBean> {

    private static final String TAG = OTTCarouselProgramListReader.class.getSimpleName();

    Gson gson = new Gson();

    @Override
    protected String createUrl(String[] params) {
        // Only channel_id is read; if mParams is absent or lacks the key, channelId stays null and
        // String.format writes it into the URL template as the text null.
        String channelId = null;
        if (mParams != null && mParams.containsKey("channel_id")) {
            channelId = mParams.get("channel_id");
        }
        String url = String.format(UrlConfig.getOTTCarsouleProgramList(), channelId);
        LogUtils.d(TAG, "ott carouse url=" + url);
        return url;
    }

    /**
     * Keys of the three day arrays inside the data object, in the order parseJson joins them, so
     * yesterday's programs come before today's and tomorrow's in the list.
     */
    public static final String[] THREEDAY ={"yesterday","today","tomorrow"};

    @Override
    protected void doRequest() {
        final Request mRequest = new Request.Builder()
                .get()
                .tag(this).url(createUrl(null)).build();

        // The network call and parsing run on a new thread, so doRequest returns at once and every
        // listener callback fires on that thread, not on the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);

                    // A null response is reported like a connection failure, code 111; the finally
                    // block then has nothing to close.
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

                        // The body is read as a string once here; a body that is not a JSON object
                        // throws and is reported by the generic Exception handler as failure 126.
                        String responseText = mResponse.body().string();
                        JSONObject jsonObj = new JSONObject(responseText);
                        bean = parseJson(jsonObj);

                        // parseJson leaves data unset when the reply has no data object, and that
                        // case is reported as failure 126.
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
                            // Example: types [0, 1, 1, 0] give wrappers for indices 0 and 3; for
                            // index 0 the inner loop copies from index 1 and then from index 2, so
                            // the last type 1 entry of the run wins, and the loop stops at index
                            // 3.
                            for (int i = 0; i < size; i++) {
                                if (list.get(i).videoType != 1) {
                                    OTTWrapperBean simpleVideoWrapper = new OTTWrapperBean();
                                    simpleVideoWrapper.index = i;
                                    // data is the list element itself, so the extra[1] copy below
                                    // also changes that entry inside bean.getData().getList().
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
                            // reported as 136 rather than as success.
                            if (bean.getData().getList().size() > 0) {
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
                } catch (SocketException e) {
                    // Socket errors and timeouts share code 111 with the null-response case;
                    // UnknownHostException gets 114 and its catch must stay ahead of the
                    // IOException catch, because it is a subclass of IOException.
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
                        listener.queryFailed(126, "接口返回数据为空或者异常", null);
                    }
                } finally {
                    // Runs on every exit, including the early returns inside the try, so the
                    // response body is released whether parsing succeeded or not.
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
                // allSize only sets the output list's capacity; a missing or empty day array
                // leaves its slot at 0 and is left out of allData.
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
                            videoBean.coverUrl = jsonObject.optString("hthumb");
                            videoBean.beginTime = jsonObject.optString("begin_time");
                            videoBean.endTime = jsonObject.optString("end_time");
                            // extra holds six fields by position: id, ad_duration,
                            // duration_second, station_id, program_id and play_day; doRequest
                            // copies slot 1 when it builds the wrappers.
                            videoBean.extra = new String[6];
                            videoBean.extra[0] = jsonObject.optString("id");
                            videoBean.extra[1] = jsonObject.optString("ad_duration");
                            videoBean.extra[2] = jsonObject.optString("duration_second");
                            videoBean.extra[3] = jsonObject.optString("station_id");
                            videoBean.extra[4] = jsonObject.optString("program_id");
                            videoBean.extra[5] = jsonObject.optString("play_day");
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
