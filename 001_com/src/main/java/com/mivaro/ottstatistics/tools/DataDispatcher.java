/*
 * Buffers statistics records in SharedPreferences and moves them through a stored upload send
 * queue. All storage work runs on a dedicated deal-data-thread HandlerThread. Public methods only
 * set uploadUrl or post messages and runnables to the worker handler, and handleWorkerMessage
 * switches on the same message codes. Each stored category is a !#@#!-joined string. loadPending
 * regroups these into records of t (a DataType ordinal), biz (a JSON array string) and sys
 * (sysData). Each record becomes a t=..&biz=..&sys=.. query stored under a numbered ott_send_id_N
 * key listed in ott_sendQueue.
 */
package com.mivaro.ottstatistics.tools;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mivaro.ottstatistics.config.ConfigClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 执行相关数据处理任务
 * 工作类
 * </p>
 *
 */
public final class DataDispatcher {

    /**
     * Worker message codes. handleWorkerMessage matches the literal values 50001 to 50007 rather
     * than these fields, so both must change together.
     */
    public final int MSG_SAVE_APPEND = 50001;
    private final int MSG_UPLOAD = 50002;
    private final int MSG_CACHE_FLUSH = 50003;
    // 配置下发
    private final int MSG_CONFIG = 50005;
    // 点播在线播放量统计
    private final int MSG_PLAY_ONLINE = 50006;
    // flush内存中数据到磁盘中
    private final int MSG_FLUSH = 50007;

    /**
     * Cached copy of the stored ott_sysData, reloaded by the worker before recovery and upload. No
     * record is built while it is empty.
     */
    String sysData = "";
    // 待上传的业务数据
    List pendingData = new ArrayList();
    // 待保存数据缓冲
    Map pendingMap;
    // 待发送队列大小上限
    private final int queueLimit = 20;
    // 从存储缓冲读取数据时每批次数量
    private final int batchLimit = 20;

    /**
     * Handler on the deal-data-thread looper. Messages and runnables posted to it run one at a
     * time in posting order, and that order is what sequences the storage steps.
     */
    Handler worker;
    Handler uiHandler;
    /**
     * Replaced by upload or playOnline only when they get a non-empty url. While it is empty, the
     * worker reads ott_upload_url from storage.
     */
    String uploadUrl = "";
    // app启动配置
    JSONObject appConfig = null;
    // 与数据缓存交互
    PreferenceStore prefs;
    // 与配置信息缓存交互
    ConfigClient configClient;
    // 上下文
    Context context;

    public DataDispatcher(Context context, Handler uiHandler) {

        // The thread must be started before getLooper is called, because getLooper returns null
        // for a thread that is not alive.
        HandlerThread thread = new HandlerThread("deal-data-thread");
        thread.start();
        this.worker = new DealDataHandler(this, thread.getLooper());
        this.context = context;
        this.uiHandler = uiHandler;
        this.prefs = PreferenceStore.getInstance(context);
        this.configClient = ConfigClient.getInstance(context);
        pendingMap = new HashMap();
        // Posted before any public method can post, so unsent data left from an earlier run
        // reaches the send queue before anything else is processed.
        this.worker.sendEmptyMessage(MSG_CACHE_FLUSH);
    }

    /**
     * Returns t=<t>&biz=<biz>&sys=<sys> only when all three fields are non-empty, otherwise just
     * "t=", which parseRecord later rejects. Values are appended as they are: t "2", biz "[{}]"
     * and sys "s" give t=2&biz=[{}]&sys=s.
     */
    private static String buildQuery(Map data) {
        StringBuilder sbTmp = new StringBuilder("t=");
        String t = (String) data.get("t");
        String biz = (String) data.get("biz");
        String sys = (String) data.get("sys");
        if (!TextUtils.isEmpty(t) && !TextUtils.isEmpty(biz) && !TextUtils.isEmpty(sys)) {
            sbTmp.append(t).append("&biz=").append(biz).append("&sys=").append(sys);
        }
        return sbTmp.toString();
    }

    /**
     * Writes each non-empty list in pendingMap under its key with appendValues, which joins the
     * items onto any stored value with !#@#!, and then empties the map.
     */
    final void flushPending() {
        for (Object kObj : pendingMap.keySet()) {
            String strKey = (String) kObj;
            List list = (List) pendingMap.get(strKey);
            if (list != null & !list.isEmpty()) {
                prefs.appendValues(strKey, list);
            }
        }
        pendingMap.clear();
    }

    /**
     * 恢复上一次的未处理数据
     *
     * @param type 数据类型
     * @param biz  对应业务类型数据
     */
    private void addRecord(StatisticConstant.DataType type, String biz) {
        // A record needs both biz and sysData, otherwise it is dropped silently. t holds the
        // DataType ordinal as text, so CLICK gives "2".
        if (!TextUtils.isEmpty(biz) && !TextUtils.isEmpty(sysData)) {
            Map temp = new HashMap();
            int typeInt = type.ordinal();
            temp.put("t", String.valueOf(typeInt));
            temp.put("biz", biz);
            temp.put("sys", sysData);
            pendingData.add(temp);
        }
    }

    // 工作线程消息处理
    static void handleWorkerMessage(DataDispatcher dispatcher, Message msg) {
        // Runs on the worker thread. Each case matches one of the message codes above by value.
        switch (msg.what) {
            case 50001: {
                String entry = (String) msg.obj;
                // The key is everything before the first !#@#! and the value everything after it,
                // five characters later, so the value may itself contain the separator. For
                // example, ott_click!#@#!{a} gives key ott_click and value {a}.
                if (entry.contains("!#@#!")) {
                    int sep = entry.indexOf("!#@#!");
                    String key = entry.substring(0, sep);
                    String value = entry.substring(sep + 5);
                    // arg1 0 overwrites the stored value, and any other arg1 appends to it with
                    // the separator.
                    if (msg.arg1 == 0) {
                        dispatcher.prefs.saveValue(key, value);
                        break;
                    }
                    dispatcher.prefs.appendValue(key, value);
                }
                break;
            }
            case 50002:
                if (TextUtils.isEmpty(dispatcher.uploadUrl)) {
                    dispatcher.uploadUrl = dispatcher.prefs.readValue("ott_upload_url");
                }
                // Reloaded on every upload because addRecord inside loadPending needs it.
                dispatcher.sysData = dispatcher.prefs.readValue("ott_sysData");
                dispatcher.loadPending();
                // Queued queries are merged and resent only when there are new records. Otherwise
                // the send queue is left as it is.
                if (!dispatcher.pendingData.isEmpty()) {
                    // 合并待发送队列中的数据
                    for (String id : dispatcher.prefs.readValue("ott_sendQueue").split(",")) {
                        String queued = dispatcher.prefs.readValue(id);
                        if (!TextUtils.isEmpty(queued)) {
                            Map record = parseRecord(queued);
                            // parseRecord returns an empty map for malformed entries, so only
                            // complete t, biz and sys triples are kept.
                            if (record.size() == 3) {
                                dispatcher.pendingData.add(record);
                            }
                        }
                        // Every listed id is deleted whether or not it parsed, so a bad entry is
                        // not retried.
                        dispatcher.prefs.removeKey(id);
                    }
                    // Emptying the list before sendRecords makes enqueueUpload start again at
                    // ott_send_id_1 for the records it re-enqueues.
                    dispatcher.prefs.saveValue("ott_sendQueue", "");
                    dispatcher.sendRecords(dispatcher.uploadUrl, dispatcher.pendingData);
                }
                // Only fromWhere 3 gets a completion signal. 60002 is the code ReportHandler maps
                // to onUploadCompleted.
                if (msg.arg1 == 3) {
                    dispatcher.uiHandler.sendEmptyMessage(60002);
                }
                break;
            case 50003:
                Logger.warn("\u7f13\u5b58\u672a\u4e0a\u62a5\u7684\u6570\u636e");
                dispatcher.sysData = dispatcher.prefs.readValue("ott_sysData");
                // Without sysData no record can be built, so these stored categories are emptied
                // instead of being recovered.
                if (TextUtils.isEmpty(dispatcher.sysData)) {
                    dispatcher.prefs.saveValue("ott_useinfo", "");
                    dispatcher.prefs.saveValue("ott_search", "");
                    dispatcher.prefs.saveValue("ott_page", "");
                    dispatcher.prefs.saveValue("ott_click", "");
                    dispatcher.prefs.saveValue("ott_register", "");
                    dispatcher.prefs.saveValue("ott_order", "");
                    dispatcher.prefs.saveValue("ott_customevent", "");
                    dispatcher.prefs.saveValue("ott_exposure", "");
                    dispatcher.prefs.saveValue("ott_play", "");
                    break;
                }
                // Recovered records are turned into queries and appended to the send queue
                // directly, without the sendRecords check.
                dispatcher.loadPending();
                if (!dispatcher.pendingData.isEmpty()) {
                    for (Map record : (List<Map>) dispatcher.pendingData) {
                        dispatcher.enqueueUpload(buildQuery(record));
                    }
                }
                break;
            case 50005: {
                String url = (String) msg.obj;
                // The fetch happens only when ConfigClient.isEnabled is true for this context. A
                // null result leaves appConfig unchanged.
                if (ConfigClient.isEnabled(dispatcher.context)) {
                    JSONObject config = dispatcher.configClient.fetchConfig(url);
                    if (config != null) {
                        try {
                            // getJSONObject throws JSONException when appConfig is missing or is
                            // not an object, and the catch below then sets appConfig to null.
                            dispatcher.appConfig = config.getJSONObject("appConfig");
                            Logger.log("appConfigJson - " + dispatcher.appConfig);
                            if (dispatcher.appConfig != null) {
                                String sitUrl = dispatcher.appConfig.optString("log.url.sit");
                                // Each of the four values is saved only when present and
                                // non-empty, so an absent entry keeps the previously saved value.
                                if (!TextUtils.isEmpty(sitUrl)) {
                                    dispatcher.prefs.saveValue("ott_sitUrl", sitUrl);
                                }
                                String prdUrl = dispatcher.appConfig.optString("log.url.prd");
                                if (!TextUtils.isEmpty(prdUrl)) {
                                    dispatcher.prefs.saveValue("ott_prdUrl", prdUrl);
                                }
                                String preUrl = dispatcher.appConfig.optString("log.url.pre");
                                if (!TextUtils.isEmpty(preUrl)) {
                                    dispatcher.prefs.saveValue("ott_preUrl", preUrl);
                                }
                                String accessing = dispatcher.appConfig.optString("accessing");
                                if (!TextUtils.isEmpty(accessing)) {
                                    dispatcher.prefs.saveValue("accessing", accessing);
                                }
                                // 60001 is the code ReportHandler maps to onConfigLoaded. It is
                                // sent only after the values above are saved.
                                dispatcher.uiHandler.sendEmptyMessage(60001);
                            }
                            config.getJSONObject("sdkConfig");
                        } catch (JSONException e) {
                            dispatcher.appConfig = null;
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
                break;
            }
            case 50006: {
                String playData = (String) msg.obj;
                if (TextUtils.isEmpty(dispatcher.uploadUrl)) {
                    dispatcher.uploadUrl = dispatcher.prefs.readValue("ott_upload_url");
                }
                Logger.warn("sendPlayOnline uploadUrl = " + dispatcher.uploadUrl);
                // An empty play parameter is only logged, and nothing is queued.
                if (!TextUtils.isEmpty(playData)) {
                    if (TextUtils.isEmpty(dispatcher.sysData)) {
                        dispatcher.sysData = dispatcher.prefs.readValue("ott_sysData");
                    }
                    // toJsonArray wraps the object as a one-element array. Unparseable text yields
                    // "[]", which is still non-empty and is sent as biz.
                    String biz = toJsonArray(playData);
                    StatisticConstant.DataType type = StatisticConstant.DataType.PLAYONLINE;
                    Logger.warn("create playOnline data");
                    Map record = new HashMap();
                    if (!TextUtils.isEmpty(dispatcher.sysData) && !TextUtils.isEmpty(biz)) {
                        record.put("t", String.valueOf(type.ordinal()));
                        record.put("biz", biz);
                        record.put("sys", dispatcher.sysData);
                    }
                    // The map stays empty when sysData or biz is empty, and then nothing is sent.
                    if (!record.isEmpty()) {
                        List list = new ArrayList();
                        list.add(record);
                        dispatcher.sendRecords(dispatcher.uploadUrl, list);
                    }
                    break;
                }
                Logger.warn("send playOnlineinfo data blank ");
                break;
            }
            case 50007:
                dispatcher.flushPending();
                break;
            default:
                break;
        }
    }

    /**
     * Packs key and value into one string joined by !#@#! for the worker's save case. which
     * becomes arg1 and selects overwrite (0) or append. Calls with an empty key or value are
     * ignored.
     */
    private void enqueue(String key, String value, int which) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            Message msg = Message.obtain();
            msg.what = MSG_SAVE_APPEND;
            msg.arg1 = which;
            // 把key与value封装到一起
            StringBuilder sbTmp = new StringBuilder(key).append("!#@#!").append(value);
            msg.obj = sbTmp.toString();
            worker.sendMessage(msg);
        }
    }

    /**
     * Appends each record's query to the stored send queue in two cases: when upload is off or the
     * url passed as key is empty, or when configClient.isBlocked returns false for that record.
     */
    private void sendRecords(String key, List list) {
        boolean isWorked = ConfigClient.isEnabled(context) && !TextUtils.isEmpty(key);
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // 未启用或被拦截的数据存入发送队列
            if (!isWorked || !configClient.isBlocked(key, map)) {
                enqueueUpload(buildQuery(map));
            }
        }
    }

    /**
     * Rebuilds pendingData from nine stored categories. Each value is cut into JSON array batches,
     * each batch becomes one record of the matching DataType, and the key is then cleared or
     * removed. Keys are cleared even when addRecord drops every batch for lack of sysData.
     */
    final void loadPending() {

        // 清空，重新填充
        pendingData = new ArrayList();

        String lastPageView = prefs.readValue("ott_page");
        if (!TextUtils.isEmpty(lastPageView)) {
            // Each element is a JSON array string of up to 20 stored objects, and each one becomes
            // a single record.
            for (String biz : (List<String>) splitBatches(lastPageView, "!#@#!")) {
                addRecord(StatisticConstant.DataType.ONPAUSE, biz);
            }
            prefs.saveValue("ott_page", "");
        }

        String lastClick = prefs.readValue("ott_click");
        if (!lastClick.equals("")) {
            for (String biz : (List<String>) splitBatches(lastClick, "!#@#!")) {
                addRecord(StatisticConstant.DataType.CLICK, biz);
            }
            prefs.saveValue("ott_click", "");
        }
        String lastSearch = prefs.readValue("ott_search");
        if (!lastSearch.equals("")) {
            for (String biz : (List<String>) splitBatches(lastSearch, "!#@#!")) {
                addRecord(StatisticConstant.DataType.SERACH, biz);
            }
            prefs.saveValue("ott_search", "");
        }
        String lastExposure = prefs.readValue("ott_exposure");
        if (!lastExposure.equals("")) {
            for (String biz : (List<String>) splitBatches(lastExposure, "!#@#!")) {
                addRecord(StatisticConstant.DataType.EXPOSURE, biz);
            }
            prefs.saveValue("ott_exposure", "");
        }
        String customEvent = prefs.readValue("ott_customevent");
        if (!customEvent.equals("")) {
            for (String biz : (List<String>) splitBatches(customEvent, "!#@#!")) {
                addRecord(StatisticConstant.DataType.CUSTOMEEVENT, biz);
            }
            prefs.saveValue("ott_customevent", "");
        }
        String videoStatus = prefs.readValue("ott_play");
        if (!videoStatus.equals("")) {
            for (String biz : (List<String>) splitBatches(videoStatus, "!#@#!")) {
                addRecord(StatisticConstant.DataType.PLAY, biz);
            }
            prefs.saveValue("ott_play", "");
        }
        String appStartTime = prefs.readValue("ott_appStartTime");
        if (!TextUtils.isEmpty(appStartTime)) {
            for (String biz : (List<String>) splitBatches(appStartTime, "!#@#!")) {
                addRecord(StatisticConstant.DataType.APPSTARTTIME, biz);
            }
            // The time and page-in keys are removed rather than set to an empty string. readValue
            // returns "" in both cases.
            prefs.removeKey("ott_appStartTime");
        }
        String appEndTime = prefs.readValue("ott_appEndTime");
        if (!TextUtils.isEmpty(appEndTime)) {
            for (String biz : (List<String>) splitBatches(appEndTime, "!#@#!")) {
                addRecord(StatisticConstant.DataType.APPENDTIME, biz);
            }
            prefs.removeKey("ott_appEndTime");
        }
        // 进入页面
        String lastPageIn = prefs.readValue("ott_page_new");
        if (!lastPageIn.equals("")) {
            for (String biz : (List<String>) splitBatches(lastPageIn, "!#@#!")) {
                addRecord(StatisticConstant.DataType.PAGEIN, biz);
            }
            prefs.removeKey("ott_page_new");
        }

    }

    /**
     * Appends one query to the stored send queue. ott_sendQueue holds a comma-separated list of
     * ids, such as ott_send_id_1,ott_send_id_2, and each id is a key holding one query. The new
     * id's number is the number after the last underscore of the last id, plus one.
     */
    final void enqueueUpload(String query) {

        String queue = prefs.readValue("ott_sendQueue");
        if (TextUtils.isEmpty(queue)) {
            // With an empty queue, numbering starts at 1.
            prefs.saveValue("ott_sendQueue", "ott_send_id_1");
            prefs.saveValue("ott_send_id_1", query);
            prefs.commit();
        } else {
            Logger.log(queue);
            try {
                String[] queues = queue.split(",");
                String lastQueue = queues[queues.length - 1];
                String[] lastid = lastQueue.split("_");
                int indexid = Integer.parseInt(lastid[lastid.length - 1]);
                // With more than queueLimit ids, the oldest id and its stored query are removed as
                // the new one is added, so the list stays at 21 entries. For example, with 21 ids
                // ending at _21, _1 is removed and _22 is added.
                if (queues.length > queueLimit) {
                    String delqueue = queues[0];
                    String[] delid = delqueue.split("_");
                    int deli = Integer.parseInt(delid[delid.length - 1]);
                    prefs.removeKey("ott_send_id_" + String.valueOf(deli));
                    String finalqueue = queue + "," + "ott_send_id_" + String.valueOf(indexid + 1);
                    // Removing the old id together with its trailing comma works because it is
                    // never the last entry once the new id has been appended.
                    finalqueue = finalqueue.replace("ott_send_id_" + String.valueOf(deli) + ",", "");
                    prefs.saveValue("ott_sendQueue", finalqueue);
                    prefs.saveValue("ott_send_id_" + String.valueOf(indexid + 1), query);
                    prefs.commit();
                } else {
                    String finalqueue = queue + "," + "ott_send_id_" + String.valueOf(indexid + 1);
                    prefs.saveValue("ott_sendQueue", finalqueue);
                    prefs.saveValue("ott_send_id_" + String.valueOf(indexid + 1), query);
                    prefs.commit();
                }
            } catch (Throwable e) {
                // If an id cannot be parsed, for example because its suffix is not numeric, the
                // query is not stored.
                prefs.removeKey("sendQueue");
            }
        }
    }

    /**
     * Wraps a JSON object string into a one-element JSON array string. Empty input returns "", and
     * input that is not a JSON object returns "[]". Callers must not pass null.
     */
    static String toJsonArray(String jsonString) {

        if (jsonString.length() <= 0) {
            return "";
        }
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject(jsonString);
            array.put(object);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return array.toString();
    }

    /**
     * Reverses buildQuery by splitting at the first &biz= and &sys=. Returns a three-entry map for
     * valid input, else an empty map.
     */
    static Map parseRecord(String entry) {

        Map record = new HashMap();
        if (entry.startsWith("t=")) {
            int si = entry.indexOf("&biz=");
            int di = entry.indexOf("&sys=");
            // si > 2 requires a non-empty t, and si + 5 < di requires a non-empty biz before
            // &sys=. sys may be empty. For t=2&biz=x&sys=y, si is 3 and di is 9, giving t 2, biz x
            // and sys y.
            if (si > 2 && di > 0 && si + 5 < di) {
                try {
                    record.put("t", entry.substring(2, si));
                    record.put("biz", entry.substring(si + 5, di));
                    record.put("sys", entry.substring(di + 5));
                } catch (Exception e) {
                    // 非法的字符串值导致解析失败
                    record = new HashMap();
                }
            }
        }
        return record;
    }

    /**
     * Turns a !#@#!-joined list of JSON objects into JSON array strings of at most 20 objects
     * each. A value without the separator becomes one single-element array, and an empty value
     * gives an empty list.
     */
    private static List splitBatches(String lastValue, String split) {
        if (lastValue.length() <= 0) {
            return new ArrayList();

        }
        JSONArray array = new JSONArray();
        List re = new ArrayList();
        try {

            if (lastValue.contains(split)) {
                String[] pv = lastValue.split(split);
                int sum = pv.length;

                // This is the ceiling of sum / 20. For example, 45 entries give 3 batches covering
                // indexes 0-19, 20-39 and 40-44.
                int times = sum / 20;
                if ((sum % 20) != 0) {
                    times++;
                }
                for (int i = 0; i < times; i++) {
                    int pstart = i * 20;
                    int pend = sum > (i + 1) * 20 ? (i + 1) * 20 : sum;
                    array = new JSONArray();
                    for (int k = pstart; k < pend; k++) {
                        JSONObject object = new JSONObject(pv[k]);
                        array.put(object);
                    }
                    re.add(array.toString());
                }
            } else {
                JSONObject object = new JSONObject(lastValue);
                array.put(object);
                re.add(array.toString());
            }

        } catch (Exception e) {
            // A parse error ends the whole split. Batches finished before it are still returned,
            // and the rest are lost.
            ThrowableExtension.printStackTrace(e);
        }
        return re;
    }

    /**
     * Hands the config url to the worker, which fetches and stores the config off the calling
     * thread.
     */
    public final void postConfig(String url) {

        Message msg = Message.obtain();
        msg.what = MSG_CONFIG;
        msg.obj = url;
        worker.sendMessage(msg);
    }

    /**
     * A non-empty url replaces uploadUrl at once, on the caller's thread. fromWhere travels as
     * arg1, and 3 asks for the 60002 reply.
     */
    public final void upload(String url, int fromWhere) {
        if (!TextUtils.isEmpty(url)) {
            uploadUrl = url;
        }
        Message msg = Message.obtain();
        msg.what = MSG_UPLOAD;
        msg.arg1 = fromWhere;
        worker.sendMessage(msg);
    }

    public final void saveAppend(String key, String value) {
        // Sends arg1 0, which the worker handles with saveValue, replacing whatever the key held.
        enqueue(key, value, 0);
    }

    public final void saveCover(String key, String value) {
        // Sends arg1 1, which the worker handles with appendValue, adding to the stored value.
        enqueue(key, value, 1);
    }

    // 在工作线程中执行上报任务
    public final void postAsync(String url, String uploadData) {
        ReportTask reportTask = new ReportTask(this, url, uploadData);
        // The runnable joins the same queue as the messages, so it runs after everything posted
        // earlier.
        worker.post(reportTask);
    }

    // 点播在线播放量统计
    public final void playOnline(String playurl, String playparam) {
        // As with upload, only a non-empty url replaces uploadUrl. The parameter string becomes a
        // PLAYONLINE record on the worker.
        if (!TextUtils.isEmpty(playurl)) {
            uploadUrl = playurl;
        }
        Message msg = Message.obtain();
        msg.what = MSG_PLAY_ONLINE;
        msg.obj = playparam;
        worker.sendMessage(msg);
    }

}
