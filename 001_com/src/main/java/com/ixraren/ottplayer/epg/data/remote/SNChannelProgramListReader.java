/*
 * Fetches one channel's carousel program list over HTTP on a worker thread, turns the JSON into a
 * carousel bean, and reports the result to the listener. doRequest builds the URL from mParams
 * through createUrl, then starts a thread whose run calls getRemoteData. getRemoteData performs
 * the request and passes the body to parseData, which calls parseJson and then makeWrapperBean; it
 * records any failure in the runnable's failBean. run calls querySucceed only when the bean holds
 * at least one program, otherwise queryFailed with the recorded code, message and URL.
 */
package com.ixraren.ottplayer.epg.data.remote;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.entity.transaction.RemoteFailBean;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SNChannelProgramListReader extends RemoteReader<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> {
    private final static String TAG = SNChannelProgramListReader.class.getSimpleName();

    private String createUrl(String sn_channel_id, String appver, String channel_id) {
        String url = String.format(UrlConfig.getSNChannelProgramList(), sn_channel_id);
        LogUtils.d(TAG, "[createUrl] get carsoul program list url:" + url);
        return url;
    }

    /**
     * The args array is ignored and every value comes from mParams. When mParams is null,
     * sn_channel_id stays null and is still passed to the formatter.
     */
    @Override
    protected String createUrl(String[] args) {
        String sn_channel_id = null;
        String appver = "";
        String channel_id = "";
        if (mParams != null) {
            sn_channel_id = mParams.get("sn_channel_id");
            appver = mParams.get("appver");
            channel_id = mParams.get("channel_id");
        }
        return createUrl(sn_channel_id, appver, channel_id);
    }

    @Override
    protected void doRequest() {
        // The URL is built once on the calling thread before the worker starts, so the request and
        // every failure report use the same string.
        final String url = createUrl(null);

        Thread runner = new Thread(new Runnable() {
            // failBean belongs to the runnable and is only touched on the worker thread:
            // getRemoteData writes it and run reads it afterwards.
            RemoteFailBean failBean = new RemoteFailBean();

            @Override
            public void run() {
                SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean carouselsBean = getRemoteData();
                if (listener != null) {
                    // When getRemoteData returns a non-null bean its list is also non-null,
                    // because parseData returns null for a missing list. Only the size has to be
                    // checked here.
                    if (carouselsBean != null && carouselsBean.getList().size() > 0) {
                        listener.querySucceed(carouselsBean, "");
                    } else {
                        // A code of -1 means getRemoteData recorded no error. That happens when
                        // parsing succeeded but produced zero programs, for example when
                        // "programs" is missing or empty. That case gets code 136 and the URL.
                        if (-1 == failBean.code) {
                            failBean.code = 136;
                            failBean.msg = "节目单数据非法，或者已经下线";
                            failBean.url = url;
                        }
                        listener.queryFailed(failBean.code, failBean.msg, url);
                    }
                }
            }

            // Throws JSONException if the body is not a JSON object. A body without
            // responseData.carousel gives a bean with no list, which becomes null here, so
            // wrappers are only built for beans that carry a list.
            public SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean parseData(String data) throws JSONException {
                JSONObject jDataObj = new JSONObject(data);
                SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean bean = parseJson(jDataObj);
                if (bean == null || bean.getList() == null) {
                    return null;
                }

                makeWrapperBean(bean);
                return bean;
            }


            private SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean getRemoteData() {
                String list_str_json = null;
                SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean carouselsBean = null;

                // The request is tagged with this runnable and sent as a plain GET to the URL
                // fixed before the thread started.
                Request request = new Request.Builder()
                        .get()
                        .tag(this)
                        .url(url).build();


                // Each fetch starts from code -1 with no message or URL, so run can tell a
                // recorded failure from an empty but valid result.
                failBean.code = -1;
                failBean.msg = null;
                failBean.url = null;

                try {
                    // The response is stored in the inherited mResponse field so the finally block
                    // can close its body on every exit path, including the early returns.
                    mResponse = CloudyTraceUtil.getResponse(client, request);
                    if (mResponse == null) {
                        LogUtils.e(TAG, "callback fail because exception:mResponse = null");
                        failBean.code = 111;
                        failBean.msg = "网络连接异常";
                        return carouselsBean;
                    }
                    LogUtils.d(TAG, "[SNCarsoulProgramListReader][doGetData]issuccess:" + mResponse.isSuccessful());
                    if (mResponse.isSuccessful()) {
                        // The timer covers reading the body and parsing it, and the elapsed
                        // milliseconds are logged once parsing succeeds.
                        long spendTime = System.currentTimeMillis();
                        list_str_json = mResponse.body().string();
                        carouselsBean = parseData(list_str_json);
                        if (carouselsBean == null || carouselsBean.getList() == null) {
                            failBean.code = 126;
                            failBean.msg = "接口返回数据为空或者异常";
                            failBean.url = url;
                            return carouselsBean;
                        }
                        LogUtils.d(TAG, "[onResponse] spend time:" + (System.currentTimeMillis() - spendTime) + "ms,with data count:" + carouselsBean.getList().size());
                    } else {
                        // A non-2xx response uses the HTTP status itself as the failure code, so a
                        // 404 reaches the listener as code 404.
                        failBean.code = mResponse.code();
                        failBean.msg = "服务器响应异常";
                        failBean.url = url;
                        return carouselsBean;
                    }
                } catch (SocketException e) {
                    LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                    failBean.code = 111;
                    failBean.msg = "网络连接异常";
                    failBean.url = url;
                } catch (SocketTimeoutException e) {
                    LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                    failBean.code = 111;
                    failBean.msg = "网络连接异常";
                    failBean.url = url;
                } catch (UnknownHostException e) {
                    // An unresolved host gets code 114, but only while a listener is set. Without
                    // one, failBean keeps -1 and nothing is reported anyway.
                    if (listener != null) {
                        LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                        failBean.code = 114;
                        failBean.msg = "网络连接异常";
                        failBean.url = url;
                    }
                } catch (IOException e) {
                    LogUtils.e(TAG, e.toString());
                    failBean.code = ApiError.getExceptionCode(e);
                    failBean.msg = "数据解析错误";
                    failBean.url = url;
                } catch (JSONException e) {
                    LogUtils.e(TAG, "[getDataVideoBean][" + e.toString() + "][with response:");
                    LogUtils.e(TAG, list_str_json);
                    LogUtils.e(TAG, e.toString());
                    failBean.code = ApiError.getExceptionCode(e);
                    failBean.msg = "JSON解析异常";
                    failBean.url = url;
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    failBean.code = ApiError.getExceptionCode(e);
                    failBean.msg = "数据异常";
                    failBean.url = url;
                } finally {
                    if (mResponse != null) {
                        mResponse.body().close();
                    }
                }
                return carouselsBean;
            }

            // Each wrapper keeps the position of its program in the full list, not in the filtered
            // one. With videoTypes [3, 0, 5], two wrappers are created with index 0 and index 2.
            private void makeWrapperBean(SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean carouselsBean) {
                List<SimpleVideoBean> contentList = carouselsBean.getList();
                if (contentList != null) {
                    List<WrapperBean> mDataList = new ArrayList<>();
                    int length = contentList.size();
                    for (int i = 0; i < length; i++) {
                        // hidden programs (videoType 0) get no wrapper
                        if (contentList.get(i).videoType != 0) {
                            WrapperBean wrapper = new WrapperBean();
                            wrapper.index = i;
                            wrapper.data = contentList.get(i);
                            mDataList.add(wrapper);
                        }
                    }
                    carouselsBean.setWrapperList(mDataList);
                }
            }
        });

        runner.start();
    }

    /**
     * Returns null only for a null argument. Otherwise it returns a bean whose id, title, backup
     * program and list are filled only when responseData.carousel exists.
     */
    private SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean parseJson(JSONObject json) {
        LogUtils.d(TAG, "[SNCarsoulProgramListReader][parseJson]");
        SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean bean = null;

        if (json == null) {
            LogUtils.d(TAG, "[SNCarsoulProgramListReader][parseJson][with json null.]");
        } else {
            bean = new SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean();
            JSONObject responseData = json.optJSONObject("responseData");
            if (responseData != null) {
                JSONObject carousel = responseData.optJSONObject("carousel");
                if (carousel != null) {
                    bean.setId(carousel.optInt("id"));
                    bean.setTitle(carousel.optString("title"));

                    JSONObject backupProgram = carousel.optJSONObject("backupProgram");
                    if (backupProgram != null) {
                        SimpleVideoBean backupProgramBean = new SimpleVideoBean();
                        // The backup program's numeric id is stored as a string in url. optInt
                        // yields 0 when the id is missing, giving "0".
                        backupProgramBean.url = String.valueOf(backupProgram.optInt("id"));
                        backupProgramBean.title = backupProgram.optString("title");
                        bean.setBackupProgram(backupProgramBean);
                    }

                    JSONArray programs = carousel.optJSONArray("programs");
                    List<SimpleVideoBean> programList = new ArrayList<>();

                    if (programs != null) {
                        SimpleVideoBean programBean;
                        JSONObject program;
                        int len = programs.length();

                        for (int i = 0; i < len; i++) {
                            program = programs.optJSONObject(i);
                            if (program != null) {
                                programBean = new SimpleVideoBean();
                                // Missing numeric fields fall back to optInt/optLong defaults, so
                                // an absent contentId or startTime becomes "0" rather than failing
                                // the parse.
                                programBean.url = String.valueOf(program.optInt("contentId"));
                                programBean.title = program.optString("contentDisplayTitle");
                                programBean.beginTime = String.valueOf(program.optLong("startTime"));
                                programBean.endTime = String.valueOf(program.optLong("endTime"));
                                // The array has six slots but only indexes 1 to 3 are filled, and
                                // both 1 and 2 hold the same duration text. Indexes 0, 4 and 5
                                // stay null.
                                programBean.extra = new String[6];
                                programBean.extra[1] = program.optString("duration");
                                programBean.extra[2] = program.optString("duration");
                                programBean.extra[3] = program.optString("contentTitle");
                                // A hidden program is forced to videoType 0 so that
                                // makeWrapperBean skips it. A visible program with no contentVt
                                // also gets 0 from optInt and is skipped as well.
                                if (program.optBoolean("hidden")) {
                                    programBean.videoType = 0;
                                } else {
                                    programBean.videoType = program.optInt("contentVt");
                                }
                                programList.add(programBean);
                            }
                        }
                    }

                    // The list is set even when "programs" is absent, so the bean carries an empty
                    // list that run reports as code 136.
                    bean.setList(programList);
                }
            }
        }
        return bean;
    }

}
