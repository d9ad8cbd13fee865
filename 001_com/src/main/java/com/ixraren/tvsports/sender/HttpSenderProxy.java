/*
 * Turns calls on annotated request-interface methods into asynchronous OkHttp requests, acting as
 * the InvocationHandler behind a dynamic proxy. invoke reads the method's RequestInfo annotation,
 * rewrites the base path and tag for the current build environment and method name, and then fills
 * in the URL from the parameter annotations. For non-GET methods it also collects a field map from
 * the parameters. It then picks at most one callback argument and hands everything to
 * sendRequestWithCallback or sendRequestWithListener, which build a GET or POST request, enqueue
 * it, parse the body with Gson into the declared response type and report problems through
 * ErrorReporter. The proxied call itself always returns null, so results reach the caller only
 * through its callback.
 */
package com.ixraren.tvsports.sender;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.CommonConfigManager;
import com.ixraren.tvsports.common.CryptoUtils;
import com.ixraren.tvsports.common.BackgroundExecutor;
import com.ixraren.tvsports.common.DebugFlags;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.feedback.ErrorReporter;
import com.ixraren.tvsports.sender.anno.ParamKey;
import com.ixraren.tvsports.sender.anno.ParamName;
import com.ixraren.tvsports.sender.anno.RequestInfo;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no instance fields; the only shared state is the static constants below, which are never
 * modified after class initialisation.
 */
public class HttpSenderProxy implements InvocationHandler {


    // 是否为App更新接口，以便记录服务器异常返回
    private static final String[] appUpdateKeys = new String[]{"appUpdate"};
    /**
     * Allows at most one whitespace character after the colon, so both "message":"success" and
     * "message": "success" fit.
     */
    private static final Pattern successMessagePattern = Pattern.compile("\"message\":\\s?\"success\"");

    /**
     * Used only by buildPostRequest when the request group is "json".
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    @Override
    public Object invoke(Object proxy, final Method method, Object[] args) {


        // Every proxied method must carry RequestInfo; without it annotation is null and the first
        // attribute access below throws NullPointerException.
        RequestInfo annotation = method.getAnnotation(RequestInfo.class);
        String p;


        // 该接口的路径由第二个参数传入
        if (method.getName().equals("sendDyGetThreeGameSchedules")) {
            // For this method the second argument must be a String holding the full path, or the
            // cast throws ClassCastException; tag, HTTP method and the flags still come from the
            // annotation.
            p = (String) args[1];
        } else {
            p = annotation.path();
        }


        final String path = p;
        String tag = annotation.tag();
        if (tag == null) {
            tag = "";
        }
        // group chooses JSON or form encoding in buildPostRequest, responseType is the Gson target
        // class, and cacheable makes buildUrl add the channel and version query parameters.
        final String httpMethod = annotation.httpMethod();
        final String group = annotation.group();
        final Class responseType = annotation.responseType();
        final boolean secure = annotation.secure();
        final boolean cacheable = annotation.cacheable();
        final boolean retryable = annotation.retryable();
        final boolean authenticated = annotation.authenticated();

        // resultUrl starts as the annotation path and only the environment rewrites below change
        // it; tag is the part that buildUrl later fills with parameter values.
        String resultUrl = path;

        // Internal builds point requests at test hosts, partly chosen by method name; the steps
        // run in order, so each replacement sees the text left by the ones before it.
        if (CommonApplication.isInternal()) {
            AppLogger.logVerbose("replace host");

            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "api.test.market.example");
            resultUrl = resultUrl.replace("", "api.test.market.example");

            if (method.getName().equals("getScoreTopList") || method.getName().equals("getScoreTopResult")
                    || method.getName().equals("getGoalTopList") || method.getName().equals("getGoalTopResult")
                    || method.getName().equals("getAssistTopList") || method.getName().equals("getAssistTopResult")
                    || method.getName().equals("getKnockoutData") || method.getName().equals("getGroupMatchData")
            ) {
                resultUrl = resultUrl.replace("", "bss-sit.example");
            }


            if (method.getName().equals("getPreviewData")) {
                resultUrl.replace("https://gateway.ott.example/ott-web/live/detail", "http://bss-sit.example/ott-web/live/detail");
                Log.e("getPreviewData", "getPreviewDatahttp://bss-sit.example/ott-web/live/detail");
            }
            if (method.getName().equals("getVipMatch")) {
                resultUrl.replace("", "http://bss-sit.example/ott-web");
                Log.e("getPreviewData", "getPreviewDatahttp://bss-sit.example/ott-web/live/detail");
            }


            resultUrl = resultUrl.replace("", "http://supcm-sit.example/supcm-web");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("https://members.example", "http://members-sit.example");
            resultUrl = resultUrl.replace("", "http://gateway-sit.example");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("https://order.example", "http://order-pre.example");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "http://gateway-sit.example/ott-web/mip");

            // Membership in these name lists decides which test gateway a method reaches, so a new
            // method that needs a particular test host must be added to the matching list.
            if (method.getName().equals("getCarouselChannelData")
                    || method.getName().equals("getCarouselChannelString")
                    || method.getName().equals("getDetailTabRecommend")
                    || method.getName().equals("getDetailPageDataInfo")
                    || method.getName().equals("getRecommendSchedule")
                    || method.getName().equals("getSchedules")


                    || method.getName().equals("getMatchRefreshData")
                    || method.getName().equals("getOpenScreenDropAdOption")
                    || method.getName().equals("getDetailListTrailer")
                    || method.getName().equals("getShowEntranceSwitch")
                    || method.getName().equals("getCurrentReport")
                    || method.getName().equals("getH5SmallScreenSourceURI")
                    || method.getName().equals("getEntranceCopywritingAndRoute")
                    || method.getName().equals("getMarqueeStatusBar")
                    || method.getName().equals("getPopupWinAd")
                    || method.getName().equals("getRsfToken")
            ) {
                resultUrl = resultUrl.replace("", "http://gateway-sit.example/ott-web");
            } else if (method.getName().equals("getUploadAuthorization")
                    || method.getName().equals("postFeedbackDataReturnLogNo")) {
                resultUrl = resultUrl.replace("", "http://snsls-sit.example/snsls-web");
            } else {
                resultUrl = resultUrl.replace("", "http://bss-sit.example/ott-web");
                resultUrl = resultUrl.replace("", "http://bss-sit.example/ott-web");
            }

            if (method.getName().equals("getCDKeyValue")
                    || method.getName().equals("getCDKeyConfig")
                    || method.getName().equals("getCompetitionList")
                    || method.getName().equals("getEpgComitionIdMapping")

                    || method.getName().equals("getGoalTopList")
                    || method.getName().equals("getGoalTopResult")
                    || method.getName().equals("getAssistTopList")
                    || method.getName().equals("getAssistTopResult")
                    || method.getName().equals("getScoreTopList")
                    || method.getName().equals("getScoreTopResult")
                    || method.getName().equals("getKnockoutData")
                    || method.getName().equals("getGroupMatchData")
            ) {
                resultUrl = resultUrl.replace("", "http://bss-sit.example/ott-web");
            }

            // These names get an additional rewrite after the three-way choice above, so a name
            // can be affected by both.
            if (method.getName().equals("getLineUpTabInfo")//追加前缀
                    || method.getName().equals("getBindMacVipInfo")
                    || method.getName().equals("receiveBindMacVip")
                    || method.getName().equals("getRecommendSchedule")
                    || method.getName().equals("getSchedules")
                    || method.getName().equals("getGlobalTimeVisibleByLocal")
                    || method.getName().equals("getMappingChannel")) {
                resultUrl = resultUrl.replace("", "http://gateway-sit.example/ott.live/ott-web");
            }


            resultUrl = resultUrl.replace("", "http://bss-sit.example/ott-web");
            resultUrl = resultUrl.replace("https://api.passport.example", "http://api.passport.example");
            // Collection id 65 becomes 50 here, so for internal builds the later 65 to 79 or 77
            // swaps no longer find anything to replace.
            tag = tag.replace("PP_SPORTS4.0", "sports4.0");
            tag = tag.replace("/api/v1/collection?id=65", "/api/v1/collection?id=50");
            // String.replace changes every occurrence of "https", including any that appear in the
            // path or query, not only the scheme.
            if (DebugFlags.isDisableHttps()) {
                resultUrl = resultUrl.replace("https", "http");
            }

            if (DebugFlags.isDebugVcs()) {
                resultUrl = resultUrl.replace("", "vcs-pre.example/vcs");
            }
            resultUrl = resultUrl.replace("", "http://tdsms-sit.example");
        } else if (CommonApplication.isPreternal()) {  // 预发布环境
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "");
            resultUrl = resultUrl.replace("", "");
        }
        // These flags apply whatever the environment and move the members host in opposite
        // directions; for example an internal build first turns the production members host into
        // its test form, and with isVipPackageOnline set the block below turns it back.
        if (CommonApplication.isVipPackageOnline()) {
            if (tag.contains("api/billing")) {
                resultUrl = resultUrl.replace("", "");
            }

            if (resultUrl.contains("http://members-sit.example")) {
                resultUrl = resultUrl.replace("http://members-sit.example", "https://members.example");
            }
        } else if (CommonApplication.isVipPackageDebug()) {
            if (tag.contains("api/billing")) {
                resultUrl = resultUrl.replace("", "");
            }

            if (resultUrl.contains("https://members.example")) {
                resultUrl = resultUrl.replace("https://members.example", "http://members-sit.example");
            }
        }



        if (CommonApplication.isDDPDebug()) {
            resultUrl = resultUrl.replace("", "http://10.200.20.138:8080/dipapi");
        }


        // The World Cup flag is tested first, so when both it and the EPL flag are set, collection
        // id 79 wins.
        if (CommonApplication.isShowWorldCupChannel) {
            tag = tag.replace("/api/v1/collection?id=65", "/api/v1/collection?id=79");
        } else if (CommonApplication.isShowEPLPrograms()) {
            tag = tag.replace("/api/v1/collection?id=65", "/api/v1/collection?id=77");
        }

        // For GET only the URL is built and map stays null, which the send methods read as having
        // no fields; any other HTTP method also gets a field map.
        String url = "";
        HashMap<String, String> map = null;
        if ("GET".equals(httpMethod)) {  // 处理GET请求
            url = buildUrl(resultUrl, tag, method, args, cacheable);
        } else {
            map = new HashMap<>();
            url = buildUrlAndFields(resultUrl, tag, method, args, map, cacheable);
        }

        // 渠道透传
        String channel = "";
        if (method.getName().equals("getCompetitionInfo")
                || method.getName().equals("getGameAllSchedules2")
                || method.getName().equals("getRealTimeData")
                || method.getName().equals("sendGetFilterRound")
                || method.getName().equals("sendGetFilterSeason")
                || method.getName().equals("sendGetFilterStages")
                || method.getName().equals("sendGetGameSeasonByRoundSchedules")
                || method.getName().equals("sendGetGameSeasonSchedules")
                || method.getName().equals("sendGetParallelMatch")
                || method.getName().equals("sendGetThreeGameSchedules")
                || method.getName().equals("getHomeRecommendSchedule")
                || method.getName().equals("getProductDisplay")
                || method.getName().equals("getProductDisplay2")
                || method.getName().equals("getProductRecommend")
                || method.getName().equals("getProductRecommend2")
                || method.getName().equals("getDataAnalysisInfo")
                || method.getName().equals("getCompetitionEvents")
                || method.getName().equals("getLiveLogoCoverPosition")
                || method.getName().equals("getCommonImage")
                || method.getName().equals("getUserMonthly")
                || method.getName().equals("sendGetStreamCheckResult")
                || method.getName().equals("saveGetStreamCheckResult")
                || method.getName().equals("sendGetAllCompetition")

                || method.getName().equals("getHomeNewData")
                || method.getName().equals("getHomeNavigationData")
                || method.getName().equals("getNewHomeNavigationData")
                || method.getName().equals("checkHomeDataUpdate")
                || method.getName().equals("getVIPBuyItem")

                || method.getName().equals("sendGetDiyActivity")
                || method.getName().equals("getNormalSpecicalInfo")
                || method.getName().equals("getNormalSpecicalInfoPaging")
                || method.getName().equals("getComplexSpecicalInfo")

                || method.getName().equals("getOpenScreenDropAdOption")
                || method.getName().equals("getCurrentReport")
                || method.getName().equals("getH5SmallScreenSourceURI")
                || method.getName().equals("getEntranceCopywritingAndRoute")
                || method.getName().equals("getShowEntranceSwitch")

                || method.getName().equals("getMarqueeStatusBar")
                || method.getName().equals("getPopupWinAd")

                || method.getName().equals("getWatchingStamps")
                || method.getName().equals("getRecommendVideos")
                || method.getName().equals("getRsfToken")
                || method.getName().equals("getPreviewData")
        ) {
            channel = "";
        } else if (method.getName().equals("getGlobalTimeVisible")
                || method.getName().equals("getCommonQuery")
                || method.getName().equals("getKeepAliveSwitch")
                || method.getName().equals("getPreviewImageConfig")
        ) {
            channel = "";
        } else if (method.getName().equals("getCarouselChannelData")
                || method.getName().equals("getCarouselChannelString")
        ) {
            channel = "";
        }
        // buildGetRequest reacts to this flag with CacheControl.FORCE_NETWORK, so each poll skips
        // the HTTP cache; it has no effect on POST requests.
        boolean useNetWork = false;
        if (method.getName().equals("sendGetQrid")) {//扫码登录检测每次都走网络
            useNetWork = true;
        }

        AppLogger.logVerbose("HttpSender", "url = " + url);
        // Ad requests have their query string replaced by an encrypted form, and only when
        // splitting on '?' gives exactly two parts; for example "base?x=1" becomes
        // "base?encryptParams=...&cipher=..." from the map that CryptoUtils returns, while a URL
        // with no '?' or with two of them is left unchanged.
        if (url.contains("ikandelivery/cache") || url.contains("ikandelivery/ipadad")) {
            Log.e("", "url is ad request ");
            if (url.contains("?")) {
                String[] split = url.split("\\?");
                if (split.length == 2) {
                    String baseUrl = split[0];
                    String cipher = split[1];
                    Map<String, String> stringStringMap = CryptoUtils.buildEncryptedParams(cipher);
                    String encryptParams = stringStringMap.get("encryptParams");
                    String encode = stringStringMap.get("cipher");
                    url = baseUrl + "?" + "encryptParams=" + encryptParams + "&cipher=" + encode;
                }
            }
        }

        // Throws IllegalStateException when more than one callback argument is present, and this
        // happens before any request is sent.
        ResponseCallback callback = findDataEvent(args);


        // A DefaultCallback takes the listener route and any other BaseCallback, including the
        // ForwardingCallback wrapper, takes the callback route; with no callback the request is
        // still sent and errors are still reported, but nobody is notified.
        if (callback != null && callback instanceof DefaultCallback) {
            sendRequestWithListener(responseType, httpMethod, group, url, map, (DefaultCallback)
                    callback, secure, authenticated, channel, method.getName(), useNetWork);
        } else {
            if (callback instanceof BaseCallback) {
                sendRequestWithCallback(responseType, httpMethod, group, url, map,
                        (BaseCallback) callback, secure, authenticated, channel, method.getName(), useNetWork);
            } else {
                sendRequestWithCallback(responseType, httpMethod, group, url, map,
                        null, secure, authenticated, channel, method.getName(), useNetWork);
            }
        }

        // The proxied call always returns null; results are delivered only through the callback.
        return null;
    }

    /**
     * Builds the request URL by prefixing hostUrl to the template given as resultUrl, which invoke
     * passes the annotation tag as, after putting ParamName arguments into the template; for
     * example template "list?" plus ParamName "id" with value 7 gives "list?&id=7", which the
     * cleanup at the end turns into "list?id=7".
     */
    private String buildUrl(String hostUrl, String resultUrl, Method method, Object[] args, boolean cacheable) {
        String url;
        Annotation[][] parameterAnnotations;
        parameterAnnotations = method.getParameterAnnotations();
        StringBuffer sb = new StringBuffer(resultUrl);

        // A '?' is added only when the template neither ends with one nor passes hasQuerySuffix,
        // so later parameters can always be appended with a leading '&'.
        boolean flag = hasQuerySuffix(resultUrl);
        if (!(resultUrl.endsWith("?")) && !(flag)) {
            sb.append("?");
        }
        // Only parameters that have annotations are considered, and only their first annotation
        // counts; ParamKey parameters are skipped here and picked up by buildUrlAndFields.
        for (int i = 0; i < args.length; ++i) {
            Annotation[] annotations = parameterAnnotations[i];
            if (annotations.length > 0) {
                // A null argument stays null; a non-empty value is encoded as a whole with the
                // one-argument URLEncoder.encode only when needsUrlEncoding reports true for it.
                String param = args[i] != null ? String.valueOf(args[i]) : null;
                if (!(TextUtils.isEmpty(param))) {
                    if (needsUrlEncoding(param)) {
                        AppLogger.logVerbose("generateUrlNoEntry---param=" + param);
                        param = URLEncoder.encode(param);
                    }
                }
                Annotation annotation = annotations[0];
                if (annotation instanceof ParamName) {
                    ParamName pn = (ParamName) annotation;
                    String name = pn.name();
                    if (TextUtils.isEmpty(name)) {
                        sb.append("&");
                        sb.append(param);
                    } else {
                        // A named placeholder is filled in everywhere it appears; for example
                        // "match/{id}/detail" with id 12 becomes "match/12/detail", and a null
                        // value leaves an empty segment.
                        Pattern pattern = Pattern.compile("\\{" + name + "\\}");
                        Matcher matcher = pattern.matcher(sb);
                        boolean b = matcher.find();
                        if (b) {
                            if (param == null) {
                                param = "";
                            }
                            sb = new StringBuffer(sb.toString().replace("{" + name + "}", param));
                        } else if (param != null && param.length() > 0) {
                            sb.append("&");
                            sb.append(name).append("=");
                            sb.append(param);
                        }
                    }
                }
            }
        }

        /**
         *  start 渠道信息透传
         * 公共接口拼接改成在这里统一拼接
         */
        if (cacheable) {
            // channelCode is appended unless the URL already has channelCode= with the current
            // code or contains AppConstants.channel anywhere, so a value set by the interface
            // itself is kept.
            StringBuilder stringBuilder = new StringBuilder("channelCode=");
            stringBuilder.append(CommonConfigManager.channelCode);
            if (!(sb.toString().contains(stringBuilder.toString())) && !(sb.toString().contains(AppConstants.channel))) {  //如果接口中自带了这个参数就不动它，不对这个参数进行赋值
                sb.append("&").append(stringBuilder.toString());
            }
            //版本号
            stringBuilder = new StringBuilder("version_num=");
            // version_num is skipped whenever the version name text already appears anywhere in
            // the URL, even as part of the path.
            stringBuilder.append(AppConstants.mutationVersionName);
            if (!(sb.toString().contains(stringBuilder.toString())) && !(sb.toString().contains(AppConstants.mutationVersionName))) {
                sb.append("&").append(stringBuilder.toString());
            }

        }
        /**
         *  end
         */

        url = hostUrl + sb;
        // Every "?&" becomes "?", so the leading '&' of the first appended parameter is removed; a
        // '?' left with nothing after it is then cut off.
        String fullUrl = url.replace("?&", "?");
        // 末尾多余的?去除
        if (fullUrl.endsWith("?")) {
            fullUrl = fullUrl.substring(0, fullUrl.length() - 1);
        }
        AppLogger.logVerbose("generateUrlNoEntry resultUrl = " + fullUrl);
        return fullUrl;
    }

    /**
     * Puts ParamName arguments into the URL through buildUrl, as for GET, and also copies every
     * non-null ParamKey argument into map as its toString value; map must be non-null and is
     * filled in place.
     */
    private String buildUrlAndFields(String hostUrl, String resultUrl, Method method,
                                     Object[] args, HashMap<String, String> map, boolean cacheable) {
        Annotation[][] parameterAnnotations;
        parameterAnnotations = method.getParameterAnnotations();
        resultUrl = buildUrl(hostUrl, resultUrl, method, args, cacheable);

        for (int i = 0; i < args.length; ++i) {
            Annotation[] annotations = parameterAnnotations[i];
            if (annotations.length > 0) {
                Annotation annotation = annotations[0];
                // Null arguments leave their key out of the map entirely, and when two parameters
                // share a key the later one overwrites the earlier.
                if (annotation instanceof ParamKey) {
                    if (args[i] != null) {
                        ParamKey pn = (ParamKey) annotation;
                        String key = pn.key();
                        map.put(key, args[i].toString());
                    }
                }
            }
        }

        AppLogger.logVerbose("generateUrlHasEntry resultUrl = " + resultUrl);
        return resultUrl;
    }

    /**
     * Scans all arguments and returns the single callback among them, or null when there is none;
     * the instanceof checks run from the most specific type down, so a DefaultCallback is kept as
     * itself and never wrapped.
     */
    public static ResponseCallback findDataEvent(Object[] args) {
        BaseCallback result = null;
        for (Object arg : args) {
            if (arg instanceof DefaultCallback) {
                if (result != null) {
                    throw new IllegalStateException(
                            "Only one DataEvent argument is allowed in Sender interface");
                } else {
                    result = (DefaultCallback) arg;
                }
            } else {
                if (arg instanceof BaseCallback) {
                    if (result != null) {
                        throw new IllegalStateException(
                                "Only one DataEvent argument is allowed in Sender interface");
                    } else {
                        result = (BaseCallback) arg;
                    }
                } else if (arg instanceof ResponseCallback) {
                    // A plain ResponseCallback (older callers) is answered through a BaseCallback
                    // that hands the result and failures on.
                    if (result != null) {
                        throw new IllegalStateException(
                                "Only one DataEvent argument is allowed in Sender interface");
                    } else {
                        // A plain ResponseCallback is wrapped so that both send routes can treat
                        // it as a BaseCallback.
                        result = new ForwardingCallback((ResponseCallback) arg);
                    }
                }
            }
        }
        return result;
    }

    /** Gives a plain ResponseCallback the answers of a BaseCallback. */
    private static final class ForwardingCallback extends BaseCallback<Object> {
        /**
         * Calls are passed straight through on whichever thread the send method uses; the wrapper
         * does no thread switching of its own.
         */
        private final ResponseCallback<Object> target;

        @SuppressWarnings("unchecked")
        ForwardingCallback(ResponseCallback target) {
            this.target = target;
        }

        @Override
        public void onSuccess(Object data) {
            target.onSuccess(data);
        }

        @Override
        public void onFail(ErrorResponseModel errorResponse) {
            target.onFail(errorResponse);
        }
    }

    /**
     * Logs the URL and body through AppLogger.logError when the URL matches an update key and the
     * body does not fit successMessagePattern.
     */
    private void logResponseUrl(String resultUrl, String responseResult) {
        try {
            boolean logUrl = false;

            for (String key : appUpdateKeys) {
                // indexOf > 0 means a key at the very start of the URL does not count, and a null
                // body never triggers logging.
                if (responseResult != null && resultUrl.indexOf(key) > 0) {
                    // matches() tests the whole body against the pattern, not just a part of it.
                    if (!successMessagePattern.matcher(responseResult).matches()) {
                        logUrl = true;
                        break;
                    }
                }
            }

            if (!logUrl) {
                return;
            } else {
                AppLogger.logError(String.format(Locale.US, "request url:%s, request response:\n%s",
                        resultUrl, responseResult));
            }
        } catch (Exception ex) {
            // Any exception is swallowed here, so this logging can never interrupt response
            // handling.
            ThrowableExtension.printStackTrace(ex);
        }
    }


    /**
     * Every delivery to callback from this route, success or failure, is posted to the main
     * Looper; any request-level failure is also recorded through ErrorReporter.
     */
    private void sendRequestWithCallback(final Class responseType, final String httpMethod,
                                         String group, final String resultUrl, Map<String, String> fields,
                                         final BaseCallback callback, final boolean retryable, final boolean secure, String channel,
                                         final String methodName, boolean useNetWork) {
        String postContent = "";

        // The field map's toString is used only as paramsLog text for error reports and is never
        // sent.
        if (fields != null) {
            postContent = fields.toString();
        }

        final String paramsLog = postContent;

        // Uses the client from OkHttpFactory; the request is sent through
        // SNInstrumentation.newCall3 rather than by calling the client directly.
        OkHttpClient okHttpClient = OkHttpFactory.getInstance().getClient();

        Request request;
        if ("GET".equals(httpMethod)) {
            request = buildGetRequest(okHttpClient, resultUrl, channel, useNetWork);
        } else {
            request = buildPostRequest(okHttpClient, resultUrl, fields, group);
        }


        // enqueue returns at once; both OkHttp callbacks run later on OkHttp's own worker threads.
        SNInstrumentation.newCall3(okHttpClient, request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures are recorded with status code 0, and the callback gets the
                // exception text as its message.
                ErrorReporter.recordErrorWithContext(resultUrl, httpMethod, 0, e.toString(), paramsLog, methodName);
                if (callback != null) {
                    final ErrorResponseModel model = new ErrorResponseModel();
                    model.message = e.toString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(model);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response res) {
                // Only 2xx responses are parsed; anything else goes to the else branch below with
                // its HTTP code.
                if (res.isSuccessful()) {
                    String temp;
                    try {
                        // body().string() reads the whole body and closes it; a read error is
                        // handled like a transport failure, with code 0.
                        temp = res.body().string();
                    } catch (final Exception ex) {
                        ErrorReporter.recordErrorWithContext(resultUrl, httpMethod, 0, ex.toString(), paramsLog, methodName);
                        if (callback != null) {
                            final ErrorResponseModel model = new ErrorResponseModel();
                            model.message = ex.toString();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFail(model);
                                }
                            });
                        }
                        return;
                    }

                    // 优先使用服务端返回的Date头
                    Date retryAfter;
                    // OkHttp's getDate returns null when the header is missing or cannot be
                    // parsed, and device time is used in that case.
                    if (res.headers().getDate("Date") != null) {
                        retryAfter = res.headers().getDate("Date");
                    } else {
                        retryAfter = new Date();
                    }
                    // 用于记录异常信息
                    final String responseResult = temp;
                    final Date serverTime = retryAfter;
                    // A fresh two-slot array for each response is passed to onSuccess; the report
                    // runnable later reads slot 1 as an exception and slot 0 as an object to
                    // report.
                    final Object[] results = new Object[2];

                    AppLogger.logDebug("[HttpSenderProxy.java:onResponse()]\n" +
                            " cacheControl: " + res.cacheControl() + "\n" +
                            " cacheResponse: " + res.cacheResponse() + "\n" +
                            " networkResponse: " + res.networkResponse());


                    AppLogger.logDebug("resultUrl url result: " + temp);
                    // Runs even without a callback, so update responses are still logged.
                    logResponseUrl(resultUrl, temp);

                    // With no callback the response is neither parsed nor delivered.
                    if (callback == null) {
                        return;
                    }

                    // For String responses the raw body is passed through without Gson.
                    if (responseType == String.class) {  // 判断Sender接口返回值是否为String
                        final Runnable report = new Runnable() {
                            @Override
                            public void run() {
                                // Checks run in a fixed order: a stored exception first, then a
                                // stored object, then an empty body, and only the first case that
                                // holds is reported.
                                if (results[1] instanceof Exception) {
                                    final Exception ex = (Exception) results[1];
                                    // 上报错误数据
                                    ErrorReporter.recordFailureWithContext(
                                            ex.getMessage() == null ? ex.toString() : ex.getMessage(),
                                            resultUrl, httpMethod, null, methodName);

                                    // 回调通知接口
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ErrorResponseModel model = new ErrorResponseModel();
                                            model.message = ex.getMessage();
                                            callback.onFail(model);
                                        }
                                    });
                                } else if (results[0] instanceof Object) {
                                    // 上报错误数据
                                    ErrorReporter.recordErrorResponse(resultUrl, httpMethod, results[0], (String) null, methodName);
                                } else if (TextUtils.isEmpty(responseResult)) {
                                    // 空响应内容
                                    ErrorReporter.recordFailureWithContext("返回的数据内容为空", resultUrl, httpMethod, null, methodName);
                                }
                            }
                        };
                        // The results are read once the callback has filled them.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // report is handed to BackgroundExecutor from inside this
                                // main-thread runnable, so it starts only after onSuccess has
                                // returned.
                                callback.onSuccess(responseResult, serverTime, results);
                                BackgroundExecutor.execute(report);
                            }
                        });
                        return;
                    }
                    // Parsing runs on BackgroundExecutor so Gson work stays off both the OkHttp
                    // thread and the main thread.
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 空响应内容
                            if (TextUtils.isEmpty(responseResult)) {
                                // An empty body is reported but parsing still goes ahead, so the
                                // failure or null result below still reaches the callback.
                                ErrorReporter.recordFailureWithContext("返回的数据内容为空", resultUrl, httpMethod, paramsLog, methodName);
                            }

                            Gson gson = new Gson();
                            Object result = null;
                            try {
                                // When retryable is set, the body must be a JSON array and each
                                // element is parsed into responseType; for example a body with two
                                // objects gives a two-element list, while a non-array body throws
                                // and is handled as a parse failure.
                                if (retryable) {  // 用于判断Sender接口返回值是否为List
                                    JsonArray array = new JsonParser().parse(responseResult).getAsJsonArray();
                                    List<Object> collections = new ArrayList<Object>();
                                    for (final JsonElement element : array) {
                                        collections.add(gson.fromJson(element, responseType));
                                    }
                                    result = collections;
                                } else {
                                    String dataString = responseResult;
                                    // When secure is set, only the text of the top-level "data"
                                    // field is deserialised; optString yields "" when the field is
                                    // missing, and malformed JSON also falls back to "".
                                    if (secure) {
                                        try {
                                            dataString = new JSONObject(responseResult).optString("data");
                                        } catch (Exception ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                            dataString = "";
                                        }
                                    }
                                    result = gson.fromJson(dataString, responseType);
                                }
                            } catch (final Exception ex) {  //response类型解析异常
                                AppLogger.logDebug("JsonParseException: " + ex.getMessage());
                                ErrorReporter.recordExceptionError(responseType, ex, resultUrl, httpMethod, paramsLog, methodName);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ErrorResponseModel model = new ErrorResponseModel();
                                        model.message = ex.getMessage();
                                        callback.onFail(model);
                                    }
                                });
                                return;
                            } catch (Throwable ex) {
                                AppLogger.logDebug("JsonParseException: " + ex);
                            }
                            // 上报错误数据
                            ErrorReporter.recordErrorResponse(resultUrl, httpMethod, result, paramsLog, methodName);
                            final Object finalResult = result;
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(finalResult, serverTime, results);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The unread body is closed so OkHttp can release the connection; the model
                    // carries the HTTP status message and code.
                    res.body().close();
                    final ErrorResponseModel model = new ErrorResponseModel();
                    model.message = res.message();
                    model.code = res.code();

                    if (callback != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(model);
                            }
                        });
                    }

                    // Non-2xx responses are recorded after onFail has been posted, whether or not
                    // a callback exists.
                    ErrorReporter.recordErrorWithContext(resultUrl, httpMethod, res.code(), res.message(), paramsLog, methodName);
                }
            }
        });
    }

    /**
     * Follows the same steps as sendRequestWithCallback, but calls the DefaultCallback directly on
     * the thread doing the work: the OkHttp thread for transport and raw-string results, and
     * BackgroundExecutor for parsed results. Only the non-2xx failure is posted to the main
     * Looper.
     */
    private void sendRequestWithListener(final Class responseType, final String httpMethod,
                                         String group, final String resultUrl, Map<String, String> fields,
                                         final DefaultCallback callback, final boolean retryable, final boolean secure, String channel,
                                         final String methodName, boolean useNetWork) {

        String postContent = "";
        if (fields != null) {
            postContent = fields.toString();
        }
        final String paramsLog = postContent;
        OkHttpClient okHttpClient = OkHttpFactory.getInstance().getClient();

        Request request;
        if ("GET".equals(httpMethod)) {
            request = buildGetRequest(okHttpClient, resultUrl, channel, useNetWork);
        } else {
            request = buildPostRequest(okHttpClient, resultUrl, fields, group);
        }

        SNInstrumentation.newCall3(okHttpClient, request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ErrorReporter.recordErrorWithContext(resultUrl, httpMethod, 0, e.toString(), paramsLog, methodName);
                if (callback != null) {
                    final ErrorResponseModel model = new ErrorResponseModel();
                    model.message = e.toString();
                    // Runs on the OkHttp worker thread, not the main thread.
                    callback.onFail(model);
                }
            }

            @Override
            public void onResponse(Call call, Response res) {
                if (res.isSuccessful()) {
                    String temp;
                    try {
                        temp = res.body().string();
                    } catch (final Exception ex) {
                        ErrorReporter.recordErrorWithContext(resultUrl, httpMethod, 0, ex.toString(), paramsLog, methodName);
                        if (callback != null) {
                            final ErrorResponseModel model = new ErrorResponseModel();
                            model.message = ex.toString();
                            callback.onFail(model);
                        }
                        return;
                    }

                    // 优先使用服务端返回的Date头
                    Date retryAfter = res.headers().getDate("Date") != null ? res.headers().getDate("Date") : new Date();

                    // 用于记录异常信息
                    final String responseResult = temp;
                    final Date serverTime = retryAfter;
                    final Object[] results = new Object[2];

                    AppLogger.logDebug("[HttpSenderProxy.java:onResponse()]\n" +
                            " cacheControl: " + res.cacheControl() + "\n" +
                            " cacheResponse: " + res.cacheResponse() + "\n" +
                            " networkResponse: " + res.networkResponse());
                    AppLogger.logDebug("resultUrl url result: " + temp);
                    logResponseUrl(resultUrl, temp);

                    if (callback == null) {
                        return;
                    }

                    if (responseType == String.class) {  // 判断Sender接口返回值是否为String
                        // The single-argument onSuccess receives the raw body on the OkHttp
                        // thread, and then a separate background task runs the report checks.
                        callback.onSuccess(responseResult);
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // In the exception case onFail is called directly on the executor
                                // thread after the error has been recorded.
                                if (results[1] instanceof Exception) {
                                    final Exception ex = (Exception) results[1];
                                    // 上报错误数据
                                    ErrorReporter.recordFailureWithContext(
                                            ex.getMessage() == null ? ex.toString() : ex.getMessage(), resultUrl, httpMethod, null, methodName);
                                    ErrorResponseModel model = new ErrorResponseModel();
                                    model.message = ex.getMessage();
                                    callback.onFail(model);
                                } else if (results[0] instanceof Object) {
                                    ErrorReporter.recordErrorResponse(resultUrl, httpMethod, results[0], (String) null, methodName);
                                } else if (TextUtils.isEmpty(responseResult)) {
                                    ErrorReporter.recordFailureWithContext("返回的数据内容为空", resultUrl, httpMethod, null, methodName);
                                }
                            }
                        });
                        return;
                    }

                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // 空响应内容
                            if (TextUtils.isEmpty(responseResult)) {
                                ErrorReporter.recordFailureWithContext("返回的数据内容为空", resultUrl, httpMethod, paramsLog, methodName);
                            }
                            Gson gson = new Gson();
                            Object result = null;
                            try {
                                // Uses the same array rule as the other route: every element is
                                // parsed into responseType and the list becomes the result.
                                if (retryable) {  // 用于判断Sender接口返回值是否为List
                                    JsonArray array = new JsonParser().parse(responseResult).getAsJsonArray();
                                    List<Object> collections = new ArrayList<Object>();
                                    for (final JsonElement element : array) {
                                        collections.add(gson.fromJson(element, responseType));
                                    }
                                    result = collections;
                                } else {
                                    String dataString = responseResult;
                                    if (secure) {
                                        try {
                                            dataString = new JSONObject(responseResult).optString("data");
                                        } catch (Exception ex) {
                                            ThrowableExtension.printStackTrace(ex);
                                            dataString = "";
                                        }
                                    }
                                    result = gson.fromJson(dataString, responseType);
                                }
                            } catch (final Exception ex) {  //response类型解析异常
                                AppLogger.logDebug("JsonParseException: " + ex.getMessage());
                                ErrorReporter.recordExceptionError(responseType, ex, resultUrl, httpMethod, paramsLog, methodName);

                                ErrorResponseModel model = new ErrorResponseModel();
                                model.message = ex.getMessage();
                                // This onFail and the onSuccess below both run on the
                                // BackgroundExecutor thread.
                                callback.onFail(model);
                                return;
                            } catch (Throwable ex) {
                                AppLogger.logDebug("JsonParseException: " + ex);
                            }
                            // 上报错误数据
                            ErrorReporter.recordErrorResponse(resultUrl, httpMethod, result, paramsLog, methodName);
                            callback.onSuccess(result, serverTime, results);
                        }
                    });
                } else {
                    // Unlike the other paths of this route, this failure is posted to the main
                    // Looper.
                    res.body().close();
                    final ErrorResponseModel model = new ErrorResponseModel();
                    model.message = res.message();
                    model.code = res.code();

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFail(model);
                        }
                    });

                    ErrorReporter.recordErrorWithContext(resultUrl, httpMethod, res.code(), res.message(), paramsLog, methodName);
                }
            }
        });
    }

    /**
     * Compiles its pattern on every call and reports whether it occurs anywhere in resultUrl;
     * buildUrl skips adding '?' when this is true.
     */
    private boolean hasQuerySuffix(String resultUrl) {
        Pattern pattern = null;
        pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(resultUrl);
        return matcher.find();
    }

    /**
     * Returns true when its pattern is found anywhere in path; buildUrl then URL-encodes the whole
     * parameter value.
     */
    public static boolean needsUrlEncoding(String path) {
        return Pattern.compile("").matcher(path).find();
    }

    /**
     * A model-name character as it may stand in a header: printable ASCII as is, anything else
     * (e.g. Chinese) percent-encoded as UTF-8.
     */
    private static String headerSafe(char c) {
        // Keeps printable ASCII from 0x20 through 0x7e, the range OkHttp accepts in header values;
        // any other character is percent-encoded, for example é becomes %C3%A9.
        if (c > 0x1f && c < 0x7f) {
            return String.valueOf(c);
        }
        try {
            return URLEncoder.encode(String.valueOf(c), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 support is guaranteed on the Java platform, so this empty fallback is not
            // expected in practice.
            return "";
        }
    }

    /**
     * Builds the value again for every request as "<version>, osVersion:<release>,
     * terminal:<model>", with the OS release URL-encoded and the model passed through headerSafe
     * one character at a time.
     */
    private static String buildUserAgent() {
        String model = Build.MODEL;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < model.length(); i++) {
            sb.append(headerSafe(model.charAt(i)));
        }
        String userAgent = "" + AppConstants.mutationVersionName
                + ", osVersion:" + URLEncoder.encode(Build.VERSION.RELEASE)
                + ", terminal:" + sb;
        AppLogger.logVerbose("user agent =" + userAgent);
        return userAgent;
    }

    /**
     * Four cases: an ssgw-channel header is added only for a non-empty channel, and FORCE_NETWORK
     * is applied only when useNetWork is set; otherwise the four requests are built the same way.
     */
    private static Request buildGetRequest(OkHttpClient okHttpClient, String resultUrl, String channel, boolean useNetWork) {
        if (useNetWork) {  //扫码登陆检测每次都走网络
            if (TextUtils.isEmpty(channel)) {
                return new Request.Builder().
                        url(resultUrl).
                        removeHeader("User-Agent").
                        addHeader("User-Agent", buildUserAgent()).
                        get().
                        cacheControl(CacheControl.FORCE_NETWORK).
                        build();

            } else {
                return new Request.Builder().
                        url(resultUrl).
                        addHeader("ssgw-channel", channel).
                        removeHeader("User-Agent").
                        addHeader("User-Agent", buildUserAgent()).
                        get().
                        cacheControl(CacheControl.FORCE_NETWORK).
                        build();

            }

        } else {
            if (TextUtils.isEmpty(channel)) {
                return new Request.Builder().
                        url(resultUrl).
                        removeHeader("User-Agent").
                        addHeader("User-Agent", buildUserAgent()).
                        get().
                        build();
            } else {  //带渠道
                return new Request.Builder().
                        url(resultUrl).
                        addHeader("ssgw-channel", channel).
                        removeHeader("User-Agent").
                        addHeader("User-Agent", buildUserAgent()).
                        get().
                        build();
            }
        }
    }

    /**
     * With group "json" the fields are sent as one JSON object; any other group, null included,
     * sends an HTML form body; a null map gives an empty object or an empty form.
     */
    private static Request buildPostRequest(OkHttpClient okHttpClient, String resultUrl, Map<String, String> fields, String group) {
        Request request;
        if (TextUtils.equals(group, "json")) {
            //全部为json参数
            JSONObject jsonObject = new JSONObject();
            if (fields != null) {
                // Values are stored as strings, so a numeric argument arrives as a JSON string,
                // for example {"page":"2"}; a key that JSONObject rejects is logged and left out.
                for (String key : fields.keySet()) {
                    try {
                        jsonObject.put(key, fields.get(key));
                    } catch (JSONException e) {
                        AppLogger.logVerbose("createOkhttpPostRequest-JSONException=" + e);
                    }
                }
            }
            RequestBody body = RequestBody.create(jsonMediaType, jsonObject.toString());
            request = new Request.Builder().
                    url(resultUrl).
                    removeHeader("User-Agent").
                    addHeader("User-Agent", buildUserAgent()).
                    post(body).
                    build();
        } else {
            // FormBody.Builder URL-encodes each name and value, so no encoding is done here.
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (fields != null) {
                for (String key : fields.keySet()) {
                    formBuilder.add(key, fields.get(key));
                }
            }
            request = new Request.Builder().
                    url(resultUrl).
                    removeHeader("User-Agent").
                    addHeader("User-Agent", buildUserAgent()).
                    post(formBuilder.build()).
                    build();
        }
        return request;
    }
}
