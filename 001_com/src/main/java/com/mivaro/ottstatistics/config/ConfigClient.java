/*
 * Fetches the statistics config from one of three hosts chosen by serverEnv. It stores the
 * config's sdkConfig object in private SharedPreferences and later checks records against that
 * object's blockTypes list. The expected flow is getInstance, then buildConfigRequest, then
 * fetchConfig off the main thread, then isBlocked for each record. isBlocked reads only what the
 * last successful fetch stored, so the stored config lasts across restarts.
 */
package com.mivaro.ottstatistics.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * <p>
 * 配置下发：取得服务器的配置，保存其中的sdkConfig；sdkConfig的"blockTypes"列出不上报的数据类型
 * </p>
 */
public final class ConfigClient {

    /** Config hosts for serverEnv 0 (sit), 1 (prd) and 2 (pre). */
    private static final String[] HOSTS = {"ottsdk-sit.data.example", "ottsdk.data.example", "ottsdk-pre.data.example"};
    /**
     * Appended to the host, followed by the appId query.
     */
    private static final String PATH = "/config/get";
    private static final String PREFS = "ott_config";
    private static final String KEY_SDK_CONFIG = "sdkConfig";
    /**
     * Fifteen seconds, for both connecting and reading.
     */
    private static final int TIMEOUT = 15 * 1000;

    /**
     * Built lazily, under the class lock in getInstance.
     */
    private static ConfigClient instance;

    private final SharedPreferences prefs;

    private ConfigClient(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The first call's context decides which prefs file is used; later calls ignore their context.
     */
    public static synchronized ConfigClient getInstance(Context context) {
        if (instance == null) {
            // Holds the application context so that the singleton doesn't keep an activity alive.
            instance = new ConfigClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * True while the device has a connected network to reach the config and log servers.
     */
    public static boolean isEnabled(Context context) {
        // Only checks for an active connected network, not whether the servers can be reached.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public String buildConfigRequest(int useHttps, int serverEnv, String appId) {
        // An out-of-range serverEnv falls back to index 1. Example: serverEnv 5 uses HOSTS[1].
        String host = HOSTS[serverEnv >= 0 && serverEnv < HOSTS.length ? serverEnv : 1];
        try {
            return (useHttps == 1 ? "https://" : "http://") + host + PATH + "?appId="
                    + URLEncoder.encode(appId == null ? "" : appId, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fetches the config; keeps its sdkConfig. Null when it can't be had.
     */
    public JSONObject fetchConfig(String url) {
        // Null and empty URLs both return null without a request.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Any status other than 200 returns null and leaves the stored sdkConfig unchanged.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until end of stream and decodes the whole body as UTF-8 before parsing.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject config = new JSONObject(out.toString("UTF-8"));
            JSONObject sdkConfig = config.optJSONObject(KEY_SDK_CONFIG);
            // A config with no sdkConfig object keeps the previously stored one.
            if (sdkConfig != null) {
                // apply writes to disk asynchronously, but the in-memory prefs, which isBlocked
                // reads, change at once.
                prefs.edit().putString(KEY_SDK_CONFIG, sdkConfig.toString()).apply();
            }
            return config;
        } catch (Exception e) {
            // Network, I/O and JSON errors all end up as null here.
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Whether the kept sdkConfig blocks records of this record's type ("t").
     */
    public boolean isBlocked(String key, Map record) {
        // The stored JSON is parsed again on every call.
        String stored = prefs.getString(KEY_SDK_CONFIG, null);
        if (TextUtils.isEmpty(stored) || record == null) {
            return false;
        }
        try {
            JSONArray blocked = new JSONObject(stored).optJSONArray("blockTypes");
            Object type = record.get("t");
            if (blocked == null || type == null) {
                return false;
            }
            for (int i = 0; i < blocked.length(); i++) {
                // Compares by text. Example: a record with t = Integer 3 matches a blockTypes
                // entry of 3 or "3", since optString turns both into "3".
                if (type.toString().equals(blocked.optString(i))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // A corrupt stored config blocks nothing.
            return false;
        }
        return false;
    }
}
