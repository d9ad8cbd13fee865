/*
 * Loads carousel program lists and reshapes each channel's video list around ad entries before
 * delivering it. createUrl builds the URL from mParams and a token chosen by host level and the
 * static isDebugUseReleaseToken flag. doRequest runs the GET through CloudyTraceUtil on a new
 * thread, and parseJson maps the body with org.json into CarouselProgramListBean. A second pass
 * then turns each list into WrapperBean entries, folding ad entries (videoType 3) into a video.
 * Results and failures go to the inherited listener on the worker thread, and the inherited
 * mResponse holds the response until the finally block closes its body.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.databean.epg.bean.CarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.WrapperBean;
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
 * 获取轮播节目单
*/
public class CarsoulProgramListReader extends RemoteReader<CarouselProgramListBean> {
    private static final String TAG = CarsoulProgramListReader.class.getSimpleName();

    /**
     * Static, so one setting covers every instance. It is read only in createUrl, and it matters
     * only when Constants.HOST_LEVEL is not PRD.
     */
    public static boolean isDebugUseReleaseToken; // 如果测试环境，此参数表示是否使用正式的token

    @Override
    protected String createUrl(String[] params) {
        // token is never read from mParams, so the four-argument overload always receives null
        // here and substitutes its fixed token.
        String token = null;
        String appVer = null;
        String appId = null;
        String channelId = null;
        // A missing key leaves its value null; only appId is later replaced with an empty string.
        if (mParams!=null) {
            if (mParams.containsKey("appid"))
                appId = mParams.get("appid");
            if (mParams.containsKey("channel_id"))
                channelId = mParams.get("channel_id");
            if (mParams.containsKey("appvername")) {
                appVer = mParams.get("appvername");
            }
            LogUtils.d(TAG, "[createUrl] mParams:" + mParams.toString());
        }

        return createUrl(token, appVer, appId, channelId);
    }

    /**
     * Format arguments are passed in the order token, appVersion, appId, channelId, so the
     * template's placeholders must follow that order.
     */
    private String createUrl(String token, String appVersion, String appId, String channelId) {
        if (token == null) {
            token = "YOUR_CAROUSEL_TOKEN";
        }

        if (appId == null) {
            appId = "";
        }

        String carsouleProgramListUrl = UrlConfig.getCarsouleProgramList();
        // Below the production host level, the fixed token is applied again unless
        // isDebugUseReleaseToken is set.
        if (Constants.ProductDataLevel.PRD != Constants.HOST_LEVEL && !isDebugUseReleaseToken){
            token = "YOUR_CAROUSEL_TOKEN";
        }
        LogUtils.d(TAG, "[createUrl] get token with " + isDebugUseReleaseToken);

        String url = String.format(carsouleProgramListUrl, token, appVersion, appId, channelId);

        LogUtils.d(TAG, "[createUrl] get carsoul program list url:" + url);
        return url;
    }

    @Override
    protected void doRequest() { // 获取轮播节目单
        // url is kept for failure messages. The request below gets its URL from a separate
        // createUrl call, which yields the same string for the same mParams and logs again.
        String url = createUrl(null);
        Request mRequest = new Request.Builder()
                .get()
                .tag(this)
                .url(createUrl(null))
                .build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null result is treated as a connection failure with code 111, and that
                    // callback receives null rather than url.
                    mResponse = CloudyTraceUtil.getResponse(client, mRequest);
                    if(mResponse ==null){
                        if(listener !=null){
                            LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                            listener.queryFailed(111, "网络连接异常", null);
                        }
                        return;
                    }

                    LogUtils.d(TAG, "[CarsoulProgramListReader][doGetData]issuccess:" + mResponse.isSuccessful());
                    if (mResponse.isSuccessful()) {
                        long start = System.currentTimeMillis();
                        String responseText = mResponse.body().string();
                        // org.json's opt getters return 0 or "" for missing keys, so a sparse body
                        // gives default fields instead of an exception. A body that is not a JSON
                        // object throws JSONException, which ends in the generic Exception clause.
                        CarouselProgramListBean bean = parseJson(new JSONObject(responseText));
                        // parseJson returns null only for a null object. getData() is null when
                        // the body has no "data" array.
                        if(bean == null || bean.getData()==null){
                            if(listener !=null){
                                listener.queryFailed(126, "接口返回数据为空或者异常", url);
                            }
                        return;
                        }
                        // Example: types [1, 3 (ad "15"), 3 (ad "20"), 1] give two wrappers with
                        // index 0 and index 3. The first video's extra[1] ends as "20", because
                        // each following ad overwrites the value rather than adding to it.
                        List<List<WrapperBean>> allWraperList = new ArrayList<>();
                        // parseJson keeps only items with a non-empty list, so getList() is never
                        // null in this loop.
                        for (int i = 0, size = bean.getData().size(); i < size; i++) {
                            // 预处理数据，转化成包含广告的视频列表数据结构
                            List<SimpleVideoBean> videos = bean.getData().get(i).getList();
                            List<WrapperBean> wrapperBeans = new ArrayList<>();
                            int videoNum = videos.size();
                            for (int m = 0; m < videoNum; m++){
                                if ( videos.get(m).videoType != 3){
                                    WrapperBean wrapperBean = new WrapperBean();
                                    // index is the position in the original list, ads included,
                                    // not the position among the wrappers.
                                    wrapperBean.index = m;
                                    // data is the same SimpleVideoBean object that sits in the
                                    // parsed list, so the extra[1] writes below change that video
                                    // itself.
                                    wrapperBean.data = videos.get(m);
                                    int n = m + 1;
                                    // Walks the run of ads that follows this video; n stops at the
                                    // next non-ad entry or at the end of the list.
                                    while (n < videoNum && videos.get(n).videoType == 3){
                                        wrapperBean.data.extra[1] = videos.get(n).extra[1] ; // 把 广告时长放进去
                                        ++n;
                                    }
                                    wrapperBeans.add(wrapperBean);
                                }
                            }

                            // 列表开头的广告时长归到最后一个视频
                            for (int m = 0; m < videoNum && videos.get(m).videoType == 3 && wrapperBeans.size() > 0; m++){
                                // Example: types [3 (ad "10"), 1, 1] give wrappers at index 1 and
                                // 2, and "10" replaces the last wrapper's extra[1], including any
                                // value a trailing ad put there. The size check skips lists made
                                // only of ads, since those produce no wrappers.
                                wrapperBeans.get(wrapperBeans.size() - 1).data.extra[1] = videos.get(m).extra[1];
                            }

                            bean.getData().get(i).setWrapperData(wrapperBeans);

                        }

                        LogUtils.d(TAG, "[onResponse] spend time:" + String.valueOf(System.currentTimeMillis() - start)
                                + "ms,with data count:" + bean.getData().size());

                        if (listener != null) {
                            // An empty data array reaches this point with size 0 and is reported
                            // as code 136 instead of success. That covers an array that was sent
                            // empty and one whose items were all dropped by parseJson.
                            if (bean.getData().size() > 0)
                                listener.querySucceed(bean, responseText);
                            else
                                listener.queryFailed(136, "轮播节目单数据非法，或者已经下线", url);
                        }
                    } else {
                        if (listener != null) {
                            // For a non-2xx response, the HTTP status itself is the failure code.
                            listener.queryFailed(mResponse.code(), "服务器响应异常", url);
                        }
                    }
                } catch (SocketException e) {
                    // Socket errors and timeouts share code 111. The timeout and unknown-host
                    // clauses catch IOException subtypes, so they must stay above the IOException
                    // clause.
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
                    LogUtils.e(TAG,e.toString());
                    if(listener!=null){
                        // Other I/O errors, such as a failed body read, take their code from
                        // ApiError.getExceptionCode.
                        listener.queryFailed(ApiError.getExceptionCode(e),"数据解析错误",url);
                    }
                }catch (Exception e){
                    if(listener !=null){
                        // Runtime failures and JSONException from parsing end up here, also coded
                        // by ApiError. This clause writes no log line.
                        listener.queryFailed(ApiError.getExceptionCode(e),"数据异常",url);
                    }
                } finally{
                    // The finally block also runs after the early returns above, so the body is
                    // closed on those paths too.
                    if(mResponse!=null) {
                        mResponse.body().close();
                    }
                }
            }
        }).start();


    }

    /**
     * Returns a bean whose data stays null when "data" is absent or is not an array. Items that
     * are not objects, or whose list is missing or empty, are skipped, so data can be shorter than
     * the array.
     */
    private CarouselProgramListBean parseJson(JSONObject obj) {
        CarouselProgramListBean bean = null;
        if (obj!=null) {
            bean = new CarouselProgramListBean();
            bean.setCode(obj.optInt("code"));
            bean.setMessage(obj.optString("message"));
            bean.setSysTime(obj.optString("sysTime"));
            JSONArray dataArr = obj.optJSONArray("data");
            if(dataArr!=null){
                int size = dataArr.length();
                List<CarouselProgramListBean.DataBean> beans = new ArrayList<CarouselProgramListBean.DataBean>();
                for(int i=0; i<size; i++){
                    JSONObject item = dataArr.optJSONObject(i);
                    if(item!=null){
                        CarouselProgramListBean.DataBean dataBean = new CarouselProgramListBean.DataBean();
                        dataBean.setId(item.optInt("id"));
                        dataBean.setType(item.optInt("type"));
                        dataBean.setTitle(item.optString("title"));
                        dataBean.setStation_id(item.optInt("station_id"));
                        JSONArray listArr = item.optJSONArray("list");
                        if(listArr!=null&&listArr.length()>0){
                            int listSize = listArr.length();
                            List<SimpleVideoBean> videoBean = new ArrayList<SimpleVideoBean>(listSize);
                            for(int j=0; j<listSize; j++){
                                JSONObject obj1 = listArr.optJSONObject(j);
                                if(obj1!=null){
                                    SimpleVideoBean simpleVideoBean = new SimpleVideoBean();
                                    // url is filled from the epg_id key.
                                    simpleVideoBean.url = obj1.optString("epg_id");
                                    simpleVideoBean.title = obj1.optString("title");
                                    simpleVideoBean.videoType = obj1.optInt("type");
                                    simpleVideoBean.vt = obj1.optInt("vt");
                                    simpleVideoBean.coverUrl = obj1.optString("hthumb");
                                    simpleVideoBean.beginTime = obj1.optString("beginTime");
                                    simpleVideoBean.endTime = obj1.optString("endTime");
                                    // The six extra slots hold id, ad_duration, duration,
                                    // station_id, traceId and playData as strings. Slot 1 is the
                                    // one the ad folding in doRequest overwrites.
                                    simpleVideoBean.extra = new String[6];
                                    simpleVideoBean.extra[0] = obj1.optString("id");
                                    simpleVideoBean.extra[1] = obj1.optString("ad_duration");
                                    simpleVideoBean.extra[2] = obj1.optString("duration");
                                    simpleVideoBean.extra[3] = obj1.optString("station_id");
                                    simpleVideoBean.extra[4] = obj1.optString("traceId");
                                    simpleVideoBean.extra[5] = obj1.optString("playData");
                                    videoBean.add(simpleVideoBean);
                                }
                            }
                            dataBean.setList(videoBean);
                            beans.add(dataBean);
                        }
                    }
                }
                bean.setData(beans);
            }
        }

        return bean;
    }

}
