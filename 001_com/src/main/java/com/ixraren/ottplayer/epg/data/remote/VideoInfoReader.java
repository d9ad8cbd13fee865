/*
 * Fetches a video's detail record and its playlink entries over HTTP, page by page, and converts
 * them into a ListVideoBean for the listener. doRequest starts a worker thread that calls
 * doGetData for page 1 with a page size of 800. doGetData builds the URL through createUrl and
 * createEpgDetailUrl, rejects bodies carrying an "err" field, parses the rest with Gson into
 * EpgVideoBean, and handles playlink2 either as a list or as a single object. List results are
 * gathered into one collection passed down the recursion. The call that stops fetching maps the
 * items to SimpleVideoBeans and calls querySucceed, and every failure path calls queryFailed with
 * a numeric code.
 */
package com.ixraren.ottplayer.epg.data.remote;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.databean.epg.bean.EpgVideoBean;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoReader extends RemoteReader<ListVideoBean> {
    private final static String TAG = "VideoInfoReader";

    /**
     * 800 is sent as the per-page item count and is also the divisor in the page arithmetic inside
     * doGetData.
     */
    private static final int pageCount = 800;

    /**
     * One Gson instance serves the initial parse and the round trips that retype playlink2.
     */
    Gson gson = new Gson();

    /**
     * Parameters that arrive null get fixed defaults. The remaining ones, num, begin, vid, appid,
     * appver and auth_key, are passed as given. The argument order must match the placeholders in
     * UrlConfig.getEpgDetailUrl, with num and begin last.
     */
    private String createEpgDetailUrl(String no, String num, String begin, String appfrom,
                                      String device, String vid, String source_from, String depth,
                                      String bktamp, String act, String appplt, String appid,
                                      String appver, String auth_key) {
        if (no == null)
            no = "3";
        if (appfrom == null)
            appfrom = "0";
        if (device == null)
            device = "atv";
        if (source_from == null)
            source_from = "1";
        if (depth == null)
            depth = "0";
        if (bktamp == null)
            bktamp = "sp423";
        if (act == null)
            act = "json";
        if (appplt == null)
            appplt = "atv";

        String url = String.format(UrlConfig.getEpgDetailUrl(), no, appfrom, device,
                appplt, appid, auth_key, appver, vid, source_from, depth,
                bktamp, act, num, begin);
        LogUtils.d(TAG, "[VideoInfoReader][to request detail with url:" + url + "]");
        return url;
    }

    @Override
    public void doRequest() {
        Thread runner = new Thread(new Runnable() {

            @Override
            public void run() {
                // This raw list is the accumulator shared by every recursive doGetData call of
                // this fetch.
                List list = new ArrayList();
                // args[0] is the page size and args[1] is the page index starting at 1.
                doGetData(new String[]{"" + pageCount, "" + 1}, list);
            }
        });

        runner.start();
    }

    /**
     * This method recurses once per extra page and shares one collection across the calls. Only the
     * last call in the chain reports to the listener, so a multi-page fetch reports once.
     */
    public void doGetData(String[] args, List playListCollection) {
        try {
            LogUtils.d(TAG, "[VideoInfoReader][doGetData][" + args[0] + "," + args[1]);
            String url = createUrl(args);
            Request request = new Request.Builder().get().tag(this).header("Connection", "close").url(url).build();

            Response httpResponse = CloudyTraceUtil.getResponse(client, request);
            if (httpResponse == null) {
                if (listener != null) {
                    LogUtils.e(TAG, "callback fail because exception:mResponse=null");
                    listener.queryFailed(111, "网络响应异常", null);
                }
                return;
            }
            LogUtils.d(TAG, "[VideoInfoReader][doGetData]issuccess:" + httpResponse.isSuccessful());
            if (httpResponse.isSuccessful()) {
                String response = httpResponse.body().string();
                LogUtils.d(TAG, "[VideoInfoReader][doGetData]response success:" + response);
                // filter error
                try {
                    JSONObject obj = new JSONObject(response);
                    // Any top-level "err" key marks the response as an error with code 135. The
                    // message is the "_attributes" object's text when present, otherwise the "err"
                    // string.
                    if (obj != null && obj.has("err")) {
                        if (listener != null) {
                            if (obj.has("err") && obj.optJSONObject("_attributes") != null) {
                                listener.queryFailed(135, obj.optJSONObject("_attributes").toString(), url);
                            } else {
                                listener.queryFailed(135, obj.optString("err"), url);
                            }

                        }
                        return;
                    }
                } catch (JSONException e) {
                    listener.queryFailed(103, "数据解析异常", url);
                    ThrowableExtension.printStackTrace(e);
                    return;
                }
                Type type = new TypeToken<EpgVideoBean>() {
                }.getType();
                EpgVideoBean epgBeans = gson.fromJson(response, type);
                LogUtils.d(TAG, "data resolve success:" + epgBeans);

                // Each link of the chain down to playlink2 must be present, or the response is
                // rejected with code 135.
                if (epgBeans == null || epgBeans.getV() == null || epgBeans.getV().getVideo_list() == null || epgBeans.getV().getVideo_list().getPlaylink2() == null) {
                    if (listener != null) {
                        listener.queryFailed(135, "服务器返回数据非法", url);
                    }
                    return;
                }

                // playlink2 may be an array or a single object. In either branch it is turned back
                // into JSON with toJson and parsed again with the concrete TypeToken, which yields
                // typed Playlink2Bean values from whatever generic structure Gson first produced.
                Object object = epgBeans.getV().getVideo_list().getPlaylink2();
                if (object instanceof ArrayList) {
                    epgBeans.getV().getVideo_list().setplaylink2islist(true);
                    String json = gson.toJson(object);
                    type = new TypeToken<List<EpgVideoBean.VBean.VideoListBean.Playlink2Bean>>() {
                    }.getType();

                    List<EpgVideoBean.VBean.VideoListBean.Playlink2Bean> playlink2BeanList = gson.fromJson(json, type);

                    // A page's items are appended unless the collection already contains all of
                    // them, which depends on Playlink2Bean equality. An empty page adds nothing,
                    // because containsAll of an empty list is true.
                    if (!playListCollection.containsAll(playlink2BeanList)) {
                        playListCollection.addAll(playlink2BeanList);
                    }
                    if (checkAvailable(epgBeans) && epgBeans.getV().getVideo_list().playlink2islist()) {
                        int totalCount = epgBeans.getV().getTotal_state(); // total count
                        int curr = playListCollection.size();
                        LogUtils.d(TAG, "[VideoInfoReader][doGetData],curr:" + curr);
                        // With totalCount 2000: after page 1, curr is 800, currentPageIndex is 1,
                        // aveMode is 400 and totalPageIndex is 3, so page 2 is requested. After
                        // page 2, curr is 1600 and page 3 follows. After page 3, curr is 2000,
                        // which is not below the total, so fetching stops. A first page shorter
                        // than 800 also stops fetching.
                        if (totalCount > curr && curr >= pageCount) {
                            int currentPageIndex = curr / pageCount;
                            int aveMode = totalCount % pageCount;
                            int totalPageIndex = totalCount / pageCount + (aveMode == 0 ? 0 : 1);

                            LogUtils.d(TAG, "[VideoInfoReader][doGetData],currentPageIndex:" + currentPageIndex);
                            if (currentPageIndex < totalPageIndex) {
                                ++currentPageIndex;
                                // This call returns right after the recursion without reaching the
                                // later code, so its body is closed here before the next page is
                                // requested.
                                if (httpResponse != null) {
                                    httpResponse.body().close();
                                }
                                LogUtils.d(TAG, "[VideoInfoReader][doGetData],total:" + totalCount + ",aveMode:" + aveMode + "currentPageIndex:" + currentPageIndex + ",totalPageIndex:" + totalPageIndex);
                                // The deeper call carries on with the same collection and does all
                                // reporting, so this level returns without calling the listener.
                                doGetData(new String[]{"" + pageCount, "" + currentPageIndex}, playListCollection);
                                return;
                            }
                        }
                    }

                    // When no further page is fetched, this bean takes the full collection gathered
                    // across all pages.
                    epgBeans.getV().getVideo_list().setListPlaylink2(playListCollection);
                } else {
                    // A single playlink2 object skips pagination entirely, and the shared
                    // collection is left unused.
                    String json = gson.toJson(object);
                    type = new TypeToken<EpgVideoBean.VBean.VideoListBean.Playlink2Bean>() {
                    }.getType();
                    epgBeans.getV().getVideo_list().setplaylink2islist(false);
                    EpgVideoBean.VBean.VideoListBean.Playlink2Bean playlink2Bean = gson.fromJson(json, type);
                    epgBeans.getV().getVideo_list().setSingleplaylink2(playlink2Bean);
                }

                if (listener != null) {
                    LogUtils.d(TAG, "callback success:" + epgBeans);
                    ListVideoBean bean = new ListVideoBean();
                    // vid must be numeric. Integer.valueOf throws NumberFormatException otherwise,
                    // which the generic Exception branch reports through
                    // ApiError.getExceptionCode.
                    if (epgBeans.getV() != null && !TextUtils.isEmpty(epgBeans.getV().getVid())) {
                        bean.id = Integer.valueOf(epgBeans.getV().getVid());
                    }
                    bean.title = epgBeans.getV().getTitle();
                    bean.vt = epgBeans.getV().getVt();
                    bean.type = epgBeans.getV().getType();
                    bean.typename = epgBeans.getV().getCatalog();
                    bean.setctionid = epgBeans.getV().sectionId;
                    bean.description = epgBeans.getV().getContent();
                    // totalCount and currentCount are copied from the server fields as they are.
                    // Neither is recomputed from the number of gathered items.
                    bean.totalCount = epgBeans.getV().getTotal_state();
                    bean.currentCount = epgBeans.getV().getVideo_list_count();

                    // Each entry's _attributes supply the SimpleVideoBean. The id goes into url,
                    // and the title, image URL, creation time and date are copied across.
                    if (epgBeans.getV().getVideo_list().playlink2islist()) {
                        bean.list = new ArrayList<>();
                        for (int i = 0; i < epgBeans.getV().getVideo_list().getListPlaylink2().size(); i++) {
                            SimpleVideoBean videoBean = new SimpleVideoBean();
                            videoBean.url = epgBeans.getV().getVideo_list().getListPlaylink2().get(i).get_attributes().getId();
                            videoBean.title = epgBeans.getV().getVideo_list().getListPlaylink2().get(i).get_attributes().getTitle();
                            videoBean.coverUrl = epgBeans.getV().getVideo_list().getListPlaylink2().get(i).get_attributes().getImgurl();
                            videoBean.createTime = epgBeans.getV().getVideo_list().getListPlaylink2().get(i).get_attributes().getCreateTime();
                            videoBean.date = epgBeans.getV().getVideo_list().getListPlaylink2().get(i).get_attributes().getDate();
                            bean.list.add(videoBean);
                        }
                    } else {
                        bean.list = new ArrayList<>();
                        SimpleVideoBean videoBean = new SimpleVideoBean();
                        videoBean.url = epgBeans.getV().getVideo_list().getSingleplaylink2().get_attributes().getId();
                        videoBean.title = epgBeans.getV().getVideo_list().getSingleplaylink2().get_attributes().getTitle();
                        videoBean.coverUrl = epgBeans.getV().getVideo_list().getSingleplaylink2().get_attributes().getImgurl();
                        videoBean.createTime = epgBeans.getV().getVideo_list().getSingleplaylink2().get_attributes().getCreateTime();
                        videoBean.date = epgBeans.getV().getVideo_list().getSingleplaylink2().get_attributes().getDate();
                        bean.list.add(videoBean);
                    }
                    // Only the raw body of the final page is handed over with the result, even
                    // after a multi-page fetch.
                    listener.querySucceed(bean, response);
                }
            } else {
                if (listener != null) {
                    LogUtils.d(TAG, "callback fail because server response fail");
                    // The HTTP status is used both as the failure code and inside the message
                    // text.
                    int code = httpResponse.code();
                    listener.queryFailed(code, "服务器响应错误，错误码：" + code, url);
                }
            }

        } catch (SocketException e) {
            // Failure reports rebuild the URL from the same args, so they name the page that
            // failed.
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(111, "网络连接异常", createUrl(args));
            }
        } catch (SocketTimeoutException e) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(111, "网络连接异常", createUrl(args));
            }
        } catch (UnknownHostException e) {
            if (listener != null) {
                LogUtils.e(TAG, "callback fail because exception:" + e.toString());
                listener.queryFailed(114, "网络环境异常", createUrl(args));
            }
        } catch (IOException e) {
            if (listener != null) {
                LogUtils.e(TAG, "[VideoInfoReader][doGetData][log>>Exception: " + e.toString() + "]");
                listener.queryFailed(125, "获取详情出错，请检查网络", createUrl(args));
            }
        } catch (JsonSyntaxException e) {
            // JsonSyntaxException comes from the Gson parses. It is an unchecked exception, so it
            // must be caught before the generic Exception branch to get code 137.
            if (listener != null) {
                LogUtils.e(TAG, "[VideoInfoReader][doGetData][log>>Exception: " + e.toString() + "]");
                listener.queryFailed(137, "数据解析异常", createUrl(args));
            }
        } catch (Exception e) {
            if (listener != null) {
                LogUtils.e(TAG, "[VideoInfoReader][doGetData][log>>Exception: " + e.toString() + "]");
                listener.queryFailed(ApiError.getExceptionCode(e), "数据异常", createUrl(args));
            }
        } finally {
            if (mResponse != null) {
                mResponse.body().close();
            }
        }

    }

    @Override
    public String createUrl(String[] args) {
        String num = null;
        String begin = null;
        String vid = null;
        String appplt = null;
        String appid = null;
        String appver = null;
        String auth_key = null;
        if (mParams != null) {
            vid = mParams.containsKey("vid") ? mParams.get("vid") : null;
            appplt = mParams.containsKey("appplt") ? mParams.get("appplt") : null;
            appid = mParams.containsKey("appId") ? mParams.get("appId") : null;
            appver = mParams.containsKey("appver") ? mParams.get("appver") : null;
            auth_key = mParams.containsKey("ppi") ? mParams.get("ppi") : null;
            num = args != null && args.length > 0 ? args[0] : null;
            begin = args != null && args.length > 1 ? args[1] : null;
        }
        return this.createEpgDetailUrl(null, num, begin, null, null, vid, null, null, null, null, appplt, appid, appver, auth_key);
    }

    /**
     * Returns true once the parsed bean has both a v object and a video_list inside it.
     */
    private boolean checkAvailable(EpgVideoBean mEpgVideoBean) {
        if (mEpgVideoBean == null
                || mEpgVideoBean.getV() == null
                || mEpgVideoBean.getV().getVideo_list() == null) {
            return false;
        }

        return true;
    }
}
