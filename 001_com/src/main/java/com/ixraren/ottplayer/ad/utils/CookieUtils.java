/*
 * Bridges HTTP requests and the WebView CookieManager store. Before a request, the stored cookie
 * string for a URL is copied into the Cookie header of an HttpGet or URLConnection. After a
 * response, every Set-Cookie header is written back into the store for that URL. getCookieByKey
 * parses the stored string into a name-to-value map to pick out one cookie. All methods are static
 * and share the process-wide CookieManager, and the logs record only cookie lengths, never values.
 */
package com.ixraren.ottplayer.ad.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixraren.protocols.utils.LogUtils;

import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public class CookieUtils {

    public final static String TAG = "Fresh_Ad";

    /**
     * <p>Description:［网络请求前设置cokie］</p>
     *
     * @param context
     * @param url
     * @param tagertHttpGet
     */
    public static String getCookie(Context context, String url, HttpGet tagertHttpGet) {
        // Before Lollipop, CookieSyncManager must be created before CookieManager.getInstance is
        // used; later versions do not need this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        LogUtils.d(TAG, "cookie length:" + (cookie == null ? 0 : cookie.length()));
        // A null or empty cookie adds no header, and the raw value, which may be null, is still
        // returned.
        if (!TextUtils.isEmpty(cookie)) {
            tagertHttpGet.addHeader("Cookie", cookie);
        }
        return cookie;
    }

    /**
     * Returns the value stored under the name kay, or null when the stored cookie has no such
     * name; any exception is logged and yields an empty string instead.
     */
    public static String getCookieByKey(Context context, String url, String kay) {
        try {
            long startTime = System.currentTimeMillis();
            LogUtils.d(TAG, "get cookie start: " + startTime);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            Map cookieMap = convertCookieMap(CookieManager.getInstance().getCookie(url));
            long endTime = System.currentTimeMillis();
            LogUtils.d(TAG, "get cookie success with time: " + (endTime - startTime) + ",tid:" + Thread.currentThread().getId() + ",name:" + Thread.currentThread().getName());
            return (String) cookieMap.get(kay);
        } catch (Exception e) {
            LogUtils.e(TAG, "get cookie fails: " + e.getMessage());
        }
        return "";
    }

    /**
     * Splits on ';' and then on '=', and trims both sides, so "a=1; b=2; flag" gives {a=1, b=2}. A
     * pair whose value itself contains '=' splits into three parts and is dropped. A repeated name
     * keeps its last value, and null or empty input gives an empty map.
     */
    public static Map convertCookieMap(String cookie) {
        Map cookieMap = new HashMap();
        if (!TextUtils.isEmpty(cookie)) {
            String[] cookieArray = cookie.split(";");

            for (int i = 0; i < cookieArray.length; ++i) {
                String[] entry = cookieArray[i].split("=");
                if (entry.length == 2) {
                    cookieMap.put(entry[0].trim(), entry[1].trim());
                }
            }
        }

        return cookieMap;
    }

    /**
     * <p>Description:［网络请求后收取cookie］</p>
     *
     * @param context
     * @param url
     * @param httpresponse
     */
    public static void setCookie(Context context, String url, HttpResponse httpresponse) {
        Header[] headers = httpresponse.getAllHeaders();
        for (Header header : headers) {
            // Header names are compared case-insensitively, so Set-Cookie and set-cookie both
            // match; each matching header is stored with its own call.
            if ("set-cookie".equalsIgnoreCase(header.getName())) {
                setCookie(context, url, header.getValue());
            }
        }
    }

    /**
     * <p>Description:［网络请求前设置cokie］</p>
     *
     * @param context
     * @param url
     * @param conn
     */
    public static void setCookieInConnection(Context context, String url, URLConnection conn) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        LogUtils.d(TAG, "cookie length:" + (cookie == null ? 0 : cookie.length()));
        if (!TextUtils.isEmpty(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
    }

    /**
     * <p>Description:［网络请求后收取cookie］</p>
     *
     * @param context
     * @param url
     * @param setCookie
     */
    public static void setCookie(Context context, String url, String setCookie) {
        LogUtils.d(TAG, "cookie length:" + (setCookie == null ? 0 : setCookie.length()));
        // Null or empty values are skipped, so the store is never written with an empty cookie.
        if (!TextUtils.isEmpty(setCookie)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie(url, setCookie);
        }
    }

}
