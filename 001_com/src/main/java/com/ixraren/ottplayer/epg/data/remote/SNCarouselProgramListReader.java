/*
 * Fetches a carousel program list over HTTP on a background thread, parses it into an
 * SNCarouselProgramListBean and hands it to the listener. A response that parses into a bean with
 * a category list is also written as raw JSON to a cache file under FileUtil.BASE_FILE_DIR. When
 * the remote step yields nothing usable, the cached copy is parsed the same way and used instead.
 * The Runnable's failBean carries the error code and message from the remote attempt to the final
 * queryFailed call, so getRemoteData must run before the local fallback. Both paths go through
 * parseData, which runs parseJson and then makeWrapperBean to build per-carousel lists of visible
 * programs.
 */
package com.ixraren.ottplayer.epg.data.remote;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.entity.transaction.RemoteFailBean;
import com.ixraren.ottplayer.epg.UrlConfig;
import com.ixraren.protocols.Constants;
import com.ixraren.protocols.databean.epg.bean.SNCarouselProgramListBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.protocols.databean.epg.bean.WrapperBean;
import com.ixraren.protocols.error.ApiError;
import com.ixraren.protocols.utils.FileUtil;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SNCarouselProgramListReader extends RemoteReader<SNCarouselProgramListBean> {

    private final static String TAG = SNCarouselProgramListReader.class.getSimpleName();
    /**
     * The cache path is BASE_FILE_DIR/carousel/programlist; getLocalData and saveLocalData both
     * build it from these two names, so changing one moves both the read and the write.
     */
    private static String LOCAL_FILE_PARENT = "carousel";
    private static String LOCAL_FILE_NAME = "programlist";

    /**
     * Arguments are passed by position, so the template's placeholders must follow this order; a
     * template with more than five placeholders makes String.format throw.
     */
    private String createUrl(String productId, String cateId, String position, String userToken, String version) {
        String url = String.format(UrlConfig.getSNCarsouslProgramList(), productId, cateId, position, userToken, version);
        LogUtils.d(TAG, "[createUrl] get carsoul program list url:" + url);
        return url;
    }

    /**
     * The params argument is not read; every value comes from mParams. Missing or empty values get
     * the defaults below, while userToken and version fall back to an empty string.
     */
    @Override
    protected String createUrl(String[] params) {
        String productId = null;
        String cateId = null;
        String position = null;
        String userToken = "";
        String version = "";
        // With mParams null, all five values take their defaults.
        if(mParams!=null) {
            productId = mParams.get("sn_productLineId");
            cateId = mParams.get("sn_version");
            position = mParams.get("sn_ssgwChannel");
            if (mParams.containsKey("appver")) {
                userToken = mParams.get("appver");
            }
            if(mParams.containsKey("channel_id")){
                version = mParams.get("channel_id");
            }
        }
        // The productId default depends on the build level: "1" when Constants.HOST_LEVEL is PRD,
        // otherwise "72". Example: with no mParams on a non-PRD level, the URL gets "72", "1",
        // "ott.carousel", "", "".
        productId = TextUtils.isEmpty(productId) ? (Constants.HOST_LEVEL
                == Constants.ProductDataLevel.PRD ? "1" : "72") : productId;
        cateId = TextUtils.isEmpty(cateId) ?"1":cateId;
        position = TextUtils.isEmpty(position) ?"ott.carousel":position;
        return createUrl(productId, cateId, position, userToken, version);
    }

    @Override
    protected void doRequest() {
        // The URL is built on the calling thread, but all network, parsing and file work runs on a
        // new thread, so listener callbacks arrive on that thread.
        final String url = createUrl(null);
        new Thread(new Runnable() {
            // Holds the error from the latest getRemoteData call; getRemoteData first resets it to
            // code -1, so -1 later means no step recorded an error.
            RemoteFailBean failBean = new RemoteFailBean();
            @Override
            public void run() {
                SNCarouselProgramListBean bean = null;
                bean = getRemoteData();
                if(listener!=null){
                    // Success needs a non-empty category list; parseData has already turned a null
                    // list into a null bean, so size() is not called on null here.
                    if(bean!=null&&bean.getCataLinkCarousels().size()>0){
                        listener.querySucceed(bean,"");
                        return;
                    }
                    // No remote step recorded a code, so the generic code 136 with its
                    // invalid-or-offline message is prepared for the eventual failure report.
                    if (-1 == failBean.code) {
                        failBean.code = 136;
                        failBean.msg = "轮播节目单数据非法，或者已经下线";
                        failBean.url = url;
                    }
                }
                // The cached copy is tried after any remote failure. With no listener set there
                // is nobody to report to, so the step is skipped.
                if (listener == null) {
                    return;
                }
                // A cached payload with at least one category counts as success; otherwise the
                // remote error from failBean is reported, using the URL built in doRequest rather
                // than failBean.url.
                bean = getLocalData();
                if((bean!=null&&bean.getCataLinkCarousels().size()>0)){
                    listener.querySucceed(bean,"");
                }else{
                    listener.queryFailed(failBean.code, failBean.msg, url);
                }
            }
            // Text that is not a JSON object throws JSONException to the caller, including the
            // empty string left when the cache file could not be read. A result without a category
            // list becomes null, so callers only need to test for null.
            public SNCarouselProgramListBean parseData(String content) throws JSONException {
                SNCarouselProgramListBean bean = null;
                bean = parseJson(new JSONObject(content));
                if(bean!=null&&bean.getCataLinkCarousels()!=null){
                    makeWrapperBean(bean);
                }else{
                    bean=null;
                }
                return bean;
            }

            // Returns the parsed bean or null. On each null path failBean holds a code and
            // message, except for UnknownHostException while listener is null, which leaves code
            // -1.
            private SNCarouselProgramListBean getRemoteData(){
                SNCarouselProgramListBean bean = null;
                Request request = new Request.Builder().get().tag(this).url(url).build();
                String jsonResult = null;
                failBean.code = -1;
                failBean.msg = null;
                failBean.url = null;
                try {
                    // The response goes into the inherited mResponse field, which the finally
                    // block uses to close the body.
                    mResponse = CloudyTraceUtil.getResponse(client, request);
                    if(mResponse == null){
                        LogUtils.e(TAG, "callback fail because exception:mResponse = null");
                        failBean.code = 111;
                        failBean.msg = "网络连接异常";
                        return null;
                    }
                    LogUtils.d(TAG, "[SNCarsoulProgramListReader][doGetData]"
                            + "issuccess:"+mResponse.isSuccessful());
                    if(mResponse != null && mResponse.isSuccessful()){
                        long startTime = System.currentTimeMillis();
                        // The body is read once as text, and that same string is parsed and then
                        // cached, so the cache holds exactly what the server sent.
                        jsonResult = mResponse.body().string();
                        bean = parseData(jsonResult);
                        if(bean == null || bean.getCataLinkCarousels() == null) {
                            failBean.code = 126;
                            failBean.msg = "接口返回数据为空或者异常";
                            failBean.url = url;
                            return null;
                        }
                        // Only a reply that parsed into a bean with a category list reaches this
                        // write; a parse error jumps to a catch and a null bean returns early, so
                        // neither replaces the previous cached copy.
                        saveLocalData(jsonResult);
                        LogUtils.d(TAG, "[onResponse] spend time:" + String.valueOf(System.currentTimeMillis() - startTime) + "ms,with data count:" + bean.getCataLinkCarousels().size());
                    }else{
                        // A non-2xx HTTP status becomes the failure code directly; for example, a
                        // 500 reply is reported with code 500.
                        failBean.code = mResponse.code();
                        failBean.msg = "服务器响应异常";
                        failBean.url = url;
                        bean = null;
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
                    // With no listener, the code stays -1 and msg stays null, so run() reports
                    // code 136 instead if a listener is set by the time it checks.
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
                    // Raised by parseData on a body that is not a JSON object; the raw body is
                    // logged to help diagnose it.
                    LogUtils.e(TAG, "[getDataVideoBean][" + e.toString() + "][with response:");
                    LogUtils.e(TAG, jsonResult);
                    LogUtils.e(TAG, e.toString());
                    failBean.code = ApiError.getExceptionCode(e);
                    failBean.msg = "JSON解析异常";
                    failBean.url = url;
                }catch (Exception e){
                    // Any other exception during the request or parsing, such as a runtime error
                    // from a malformed element, is reported as 数据异常 instead of leaving the thread.
                    ThrowableExtension.printStackTrace(e);
                    failBean.code = ApiError.getExceptionCode(e);
                    failBean.msg = "数据异常";
                    failBean.url = url;
                }finally{
                    // Closing the body releases the connection on every path, including after
                    // string() has already consumed it.
                    if(mResponse != null){
                        mResponse.body().close();
                    }
                }
                return bean;
            }
            // Reads the whole cache file into memory in 4 KiB chunks and parses it with parseData.
            // A missing or unreadable file is only logged; the empty buffer then fails to parse
            // with JSONException, so the method returns null in that case.
            private  SNCarouselProgramListBean getLocalData(){
                SNCarouselProgramListBean bean = null;
                LogUtils.d(TAG, "[SNCarsoulProgramListReader][getLocalData]");
                StringBuilder sb = new StringBuilder();
                sb.append(FileUtil.BASE_FILE_DIR).append(File.separator).append(LOCAL_FILE_PARENT).append(File.separator).append(LOCAL_FILE_NAME);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] byBuffers = new byte[1024 * 4];
                int n;
                InputStream is = null;
                try {
                    is = new FileInputStream(sb.toString());
                    while ((n = is.read(byBuffers)) != -1) {
                        bos.write(byBuffers, 0, n);
                    }
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    if(is != null){
                        try {
                            is.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                // Decoded with the platform default charset, which matches the getBytes() encoding
                // used by saveLocalData.
                String content = bos.toString();
                try {
                    bean = parseData(content);
                    return bean;
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }

                return null;}
            // Replaces the cache file with the given text. mkdir creates only the last directory
            // level, so BASE_FILE_DIR itself must already exist; IOExceptions are logged and
            // swallowed, so a failed write does not affect the remote result.
            private  void saveLocalData(String content){
                LogUtils.d(TAG, "[SNCarsoulProgramListReader][saveLocalData]");
                StringBuilder sb = new StringBuilder();
                sb.append(FileUtil.BASE_FILE_DIR).append(File.separator).append(LOCAL_FILE_PARENT).append(File.separator).append(LOCAL_FILE_NAME);
                File dataFile = new File(sb.toString());
                OutputStream os = null;
                try {
                    if(!dataFile.exists()){
                        dataFile.getParentFile().mkdir();
                        dataFile.createNewFile();
                    }else{
                        //如果存在先删除再创建
                        dataFile.delete();
                        dataFile.createNewFile();
                    }
                    os = new FileOutputStream(dataFile);
                    // The whole string is encoded with the platform default charset and written in
                    // one call.
                    os.write(content.getBytes());
                    os.flush();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                } finally{
                    if(os != null){
                        try {
                            os.close();
                        } catch (IOException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            }


            // Only the first category is handled; programs with videoType 0 are left out of the wrapper list
            private void makeWrapperBean(SNCarouselProgramListBean bean){
                int listSize = 1;
                for (int j = 0;j<listSize;j++){
                    // Relies on the category list having at least one element; an empty list makes
                    // get(0) throw IndexOutOfBoundsException, which getRemoteData reports through
                    // its generic catch.
                    if (bean.getCataLinkCarousels().get(j) != null){
                        if(bean.getCataLinkCarousels().get(j).getCarousels()!=null) {
                            int carouselsSize = bean.getCataLinkCarousels().get(j).getCarousels().size();
                            for (int k = 0; k < carouselsSize; k++) {
                                List<SimpleVideoBean> videoSize = bean.getCataLinkCarousels().get(j).getCarousels().get(k).getList();
                                if (null != videoSize){
                                    List<WrapperBean> wrapperBeanList = new ArrayList<WrapperBean>();
                                    int size = videoSize.size();
                                    for (int m = 0; m < size; m++) {
                                        if (videoSize.get(m).videoType!=0) {
                                            WrapperBean wrapBean = new WrapperBean();
                                            // index keeps the program's position in the full list,
                                            // so a wrapper can be mapped back to it. Example:
                                            // videoTypes [1, 0, 3] give two wrappers, with index 0
                                            // and 2.
                                            wrapBean.index = m;
                                            wrapBean.data= videoSize.get(m);
                                            wrapperBeanList.add(wrapBean);
                                        }
                                    }
                                    // Each carousel with a program list gets a new wrapper list,
                                    // replacing any earlier one; a carousel whose list is null
                                    // gets none.
                                    bean.getCataLinkCarousels().get(j).getCarousels().get(k).setWrapperList(wrapperBeanList);
                                }
                            }
                        }
                    }
                }
            }
        }).start();



    }

    /**
     * 轮播节目列表解析json
     *
     * @param jsonObject
     * @return 轮播节目列表json对应的JavaBean
     */
    private SNCarouselProgramListBean parseJson(JSONObject jsonObject) {
        LogUtils.d(TAG, "[SNCarsoulProgramListReader][parseJson]");
        if (jsonObject == null) {
            LogUtils.d(TAG, "[SNCarsoulProgramListReader][parseJson]"
                    + "[with json null.]");
            return null;
        }

        // Missing fields fall back to the org.json opt defaults: an empty string for optString, 0
        // for optInt and optLong, and false for optBoolean. The bean is therefore filled even from
        // a sparse object.
        SNCarouselProgramListBean carsoulProgramListItem  = new SNCarouselProgramListBean();

        JSONObject responseDataJson = jsonObject.optJSONObject("responseData");

        carsoulProgramListItem.setResponseCode(jsonObject.optString("responseCode"));
        carsoulProgramListItem.setResponseMsg(jsonObject.optString("responseMsg"));

        // Without responseData the bean keeps a null category list, which parseData turns into a
        // null result.
        if(responseDataJson != null) {
            carsoulProgramListItem.setCurrentVersion(responseDataJson.optInt("currentVersion"));
            carsoulProgramListItem.setCode(responseDataJson.optInt("code"));
            //处理server节点逻辑
            JSONObject serverJsonObj = responseDataJson.optJSONObject("server");
            if (serverJsonObj != null) {
                carsoulProgramListItem.setCurrentTime(serverJsonObj.optLong("currentTime"));
            }
            //处理cataLinkCarousels节点逻辑
            JSONArray category = responseDataJson.optJSONArray("cataLinkCarousels");
            if (category != null) {
                int count = category.length();
                List<SNCarouselProgramListBean.CataLinkCarouselsBean> cataList = new ArrayList<>();
                // Only element 0 of cataLinkCarousels is read, whatever count holds; a null or
                // non-object first element leaves cataList empty.
                for (int i = 0; i < 1; i++) {
                    JSONObject cataLink = category.optJSONObject(i);
                    SNCarouselProgramListBean.CataLinkCarouselsBean itemBean;
                    if (cataLink != null) {
                        itemBean = new SNCarouselProgramListBean.CataLinkCarouselsBean();
                        itemBean.setId(cataLink.optInt("id"));
                        itemBean.setTitle(cataLink.optString("title"));

                        JSONArray cataArray = cataLink.optJSONArray("carousels");
                        if (cataArray != null){
                            int cataC = cataArray.length();
                            List<SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean> itemList = new ArrayList<>();
                            for (int j = 0;j < cataC;j++){
                                JSONObject cataObj = cataArray.optJSONObject(j);
                                //cataLinkCarousels-carousels(具体分类)
                                SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean carouselItemBean = new SNCarouselProgramListBean.CataLinkCarouselsBean.CarouselsBean();
                                carouselItemBean.setId(cataObj.optInt("id"));
                                carouselItemBean.setTitle(cataObj.optString("title"));

                                JSONObject backupProgram = cataObj.optJSONObject("backupProgram");
                                if (backupProgram != null){
                                    SimpleVideoBean bean = new SimpleVideoBean();
                                    // The backup program's numeric id is stored as text in url, so
                                    // a missing id becomes "0".
                                    bean.url = String.valueOf(backupProgram.optInt("id"));
                                    bean.title = backupProgram.optString("title");
                                    carouselItemBean.setBackupProgram(bean);
                                }

                                JSONArray array = cataObj.optJSONArray("programs");
                                // A carousel without a programs array still gets an empty list
                                // rather than null.
                                List<SimpleVideoBean> dataList = new ArrayList<>();
                                //cataLinkCarousels-carousels(具体分类)--list(节目列表)
                                if (array != null) {
                                    int arrC = array.length();
                                    for (int k = 0; k < arrC; k++) {
                                        JSONObject jo = array.optJSONObject(k);
                                        if (null != jo) {
                                            SimpleVideoBean bean = new SimpleVideoBean();
                                            // Numeric ids and times are stored as decimal strings.
                                            // For example, contentId 1024 becomes "1024", and a
                                            // missing startTime becomes "0".
                                            bean.url = String.valueOf(jo.optInt("contentId"));
                                            bean.title = jo.optString("contentDisplayTitle");
                                            bean.beginTime = String.valueOf(jo.optLong("startTime"));
                                            bean.endTime = String.valueOf(jo.optLong("endTime"));
                                            bean.columnTitle = jo.optString("columnTitle");
                                            //轮播时间长：extra[1]
                                            bean.extra = new String[6];
                                            bean.extra[1] = jo.optString("duration");
                                            //点播时间：extra[2]
                                            bean.extra[2] = jo.optString("duration");
                                            // extra[3] holds contentTitle, while extra[0],
                                            // extra[4] and extra[5] are never set and stay null.
                                            bean.extra[3] = jo.optString("contentTitle");
                                            // A hidden program is forced to videoType 0 whatever
                                            // contentVt says, and makeWrapperBean then leaves it
                                            // out of the wrapper list.
                                            if(jo.optBoolean("hidden")){
                                                bean.videoType = 0;//视频类型0暂不可见
                                            }else{
                                                bean.videoType = jo.optInt("contentVt");
                                            }
                                            dataList.add(bean);
                                        }
                                    }
                                }
                                carouselItemBean.setList(dataList);
                                itemList.add(carouselItemBean);
                            }
                            itemBean.setCarousels(itemList);
                        }
                        cataList.add(itemBean);
                    }
                }
                // cataLinkCarousels is set only when the array exists, so a missing array leaves
                // it null and parseData returns null.
                carsoulProgramListItem.setCataLinkCarousels(cataList);
            }
        }

        return carsoulProgramListItem;
    }

}
