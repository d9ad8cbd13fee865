/*
 * Fetches the cache strategy from the ad server over HTTP on a background thread and turns the
 * JSON reply into a CacheStrategy. generateParams builds the query from the position ids,
 * platform, app id and device details. parseStrategy reads "interval" and "storage" and treats
 * every other top-level key as a list of materials. The result, possibly null, goes to the
 * TaskWatcher in onPostExecute, and CacheWorker forwards it to AdCacheMgr.
 */
package com.ixraren.ottplayer.ad.cache;

import android.os.AsyncTask;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.ottplayer.ad.DataService;
import com.ixraren.ottplayer.ad.entity.CacheMaterial;
import com.ixraren.ottplayer.ad.entity.CacheStrategy;
import com.ixraren.ottplayer.ad.utils.DataCommon;
import com.ixraren.ottplayer.ad.utils.HttpUtils;
import com.ixraren.ottplayer.ad.utils.NetworkUtils;
import com.ixraren.ottplayer.ad.utils.SystemUtil;
import com.ixraren.protocols.utils.DeviceInfo;
import com.ixraren.protocols.utils.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取缓存策略
 *
 */
public class CacheStrategyTask extends AsyncTask<String, Void, CacheStrategy> {

    // position ID
    public static final String PARAM_POS = "pos";
    // platform
    public static final String PARAM_PLATFORM = "platform";
    // device type
    public static final String PARAM_DEVICETYPE = "devicetype";

    private Context mContext;
    private final TaskWatcher mTastWatcher;

    /**
     * 任务监听
     *
     */
    interface TaskWatcher {
        void onStrategyComplete(CacheStrategy cacheStrategy);
    }

    public CacheStrategyTask(TaskWatcher taskWatcher, Context context) {
        mTastWatcher = taskWatcher;
        mContext = context;
    }

    /**
     * Starts with the fixed video position and adds each non-empty id after an underscore; with
     * the TVSPORTS ids from init, the first part is "pos=300001_501011_501010".
     */
    private String generateParams(String startupPos, String shutDownPos, String platform, String appid) {
        StringBuilder builder = new StringBuilder();
        builder.append(PARAM_POS).append("=");
        builder.append(AdCacheMgr.POS_AD_PRE_VIDEO);
        if (!TextUtils.isEmpty(startupPos)) {
            builder.append("_").append(startupPos);
        }
        if (!TextUtils.isEmpty(shutDownPos)) {
            builder.append("_").append(shutDownPos);
        }
        // PARAM PLATFORME
        builder.append("&").append(PARAM_PLATFORM).append("=").append(platform);
        // PARAM of ott  平台ID
        builder.append("&resolution=" + DeviceInfo.getDisplayResolution(mContext));
        builder.append("&appid=" + appid);
        // A failure inside this block drops the rest of its parameters, but the ones after the
        // block are still appended.
        try {
            builder.append("&o=" + URLEncoder.encode(DataService.getChannel(), "UTF-8"));
            builder.append("&make=" + URLEncoder.encode(Build.MANUFACTURER, "UTF-8"));
            builder.append("&language=" + URLEncoder.encode(DeviceInfo.getLanguage(), "UTF-8"));
            builder.append("&model=" + URLEncoder.encode(SystemUtil.getModelName(), "UTF-8"));
            builder.append("&rom=" + SystemUtil.getSystemVersion(mContext));
            builder.append("&ver=" + URLEncoder.encode(DeviceInfo.getAppVersionName(mContext), "UTF-8"));
            builder.append("&player=" + DataService.sdkVer);
        } catch (Exception e) {
            LogUtils.e("Adche", e.toString());
        }
        builder.append("&dnt=0");
        builder.append("&did=" + URLEncoder.encode(SystemUtil.getDidValue(mContext)));
        builder.append("&carrier=" + DeviceInfo.getISP(mContext));
        builder.append("&os=android");
        builder.append("&osv=" + Build.VERSION.RELEASE);
        builder.append("&connectiontype=" + NetworkUtils.getConnectionType(mContext));
        builder.append("&devicetype=" + "3");
        builder.append("&mac=" + NetworkUtils.getMacAddressPure(mContext));
        builder.append("&js=1");
        builder.append("&flashver=");

        return builder.toString();
    }

    /**
     * An empty or null reply gives null, which leads AdCacheMgr to the default interval.
     */
    private CacheStrategy parseStrategy(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        CacheStrategy cacheStrategy = new CacheStrategy();
        try {
            // Any parse error, such as a key whose value is not an array, is logged, and the
            // partly filled strategy is returned rather than null.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.names();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                // names() holds the key strings, so equals matches them directly; getInt throws if
                // the value is not a number, which lands in the catch.
                if ("interval".equals(obj)) {
                    cacheStrategy.setInterval(jsonObject.getInt(obj.toString()));
                } else if ("storage".equals(obj)) {
                    cacheStrategy.setStorage(jsonObject.getInt(obj.toString()));
                } else {
                    // One map is created on the first material key and reused for later keys, so
                    // each key keeps its own list.
                    HashMap<String, ArrayList<CacheMaterial>> cacheInfo = cacheStrategy.getCacheInfo();
                    if (cacheInfo == null) {
                        cacheInfo = new HashMap<String, ArrayList<CacheMaterial>>();
                    }
                    String key = (String) obj;
                    JSONArray value = jsonObject.getJSONArray(key);
                    ArrayList<CacheMaterial> list = new ArrayList<CacheMaterial>();
                    for (int j = 0; j < value.length(); j++) {
                        JSONObject valueObj = value.getJSONObject(j);
                        CacheMaterial material = new CacheMaterial();
                        // Missing fields read through opt* become an empty string or 0 instead of
                        // failing.
                        material.setAdid(valueObj.optString("adid"));
                        material.setBeginDate(valueObj.optString("beginDate"));
                        material.setEndDate(valueObj.optString("endDate"));
                        material.setDuration(valueObj.optInt("duration"));
                        material.setMaterialId(valueObj.optLong("materialId"));
                        material.setMaterialUrl(valueObj.optString("materialUrl"));
                        material.setPositionId(valueObj.optLong("positionId"));
                        list.add(material);
                    }
                    cacheInfo.put(key, list);
                    cacheStrategy.setCacheInfo(cacheInfo);
                }
            }
        } catch (Exception e) {
            LogUtils.e("CacheStrategyTask", e.toString());
        }

        return cacheStrategy;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected CacheStrategy doInBackground(String... params) {
        if (params != null && params.length > 2) {
            // The arguments come in the order startup id, shutdown id, platform, app id, as
            // CacheWorker passes them.
            String startupPos = params[0];
            String shutDownPos = params[1];
            String platform = params[2];
            String appid = params[3];
            String response = HttpUtils.httpGetforCache(DataCommon.URL_AD_CACHE_STRATEGY,
                    generateParams(startupPos, shutDownPos, platform, appid),
                    30 * 1000, false);
            try {
                // A null or unparseable reply yields null or a partial strategy; either one
                // reaches onPostExecute.
                return parseStrategy(response);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(CacheStrategy cacheStrategy) {
        super.onPostExecute(cacheStrategy);
        // Runs on the main thread; CacheWorker is the watcher and passes the result on.
        if (mTastWatcher != null) {
            mTastWatcher.onStrategyComplete(cacheStrategy);
        }
    }

}
