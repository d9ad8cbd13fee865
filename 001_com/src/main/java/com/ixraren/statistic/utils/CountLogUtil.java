/*
 * Turns parameter maps into URL query strings and wraps them into the play and error log URLs.
 * encodeUrlParams instead packs a whole string into one encoded value. Encoding failures never
 * throw; they give an empty value.
 */
package com.ixraren.statistic.utils;

import android.util.Base64;

import com.ixraren.statistic.bip.parameters.BipAPPType;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the query strings and URLs of the statistics logs.
 */
public class CountLogUtil {

    /**
     * "k1=v1&k2=v2..." with URL-encoded values; null values are sent empty.
     */
    public static String generateParamString(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's own iteration order, and keys are written unencoded. For example,
        // {a=1, b=null} gives "a=1&b=".
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return sb.toString();
    }

    /**
     * The parameters XOR-ed with the key and Base64-encoded (URL-safe when urlSafe), for a log
     * that carries them as one value.
     */
    public static String encodeUrlParams(String target, String key, boolean urlSafe) {
        try {
            byte[] data = target.getBytes("UTF-8");
            byte[] k = key.getBytes("UTF-8");
            // The key repeats over the data byte by byte: with a 3-byte key, data byte 4 uses k[4
            // % 3] = k[1]. The length check avoids a modulo by zero.
            for (int i = 0; i < data.length && k.length > 0; i++) {
                data[i] ^= k[i % k.length];
            }
            int flags = Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0);
            // The Base64 text is URL-encoded as well, so '+', '/' and '=' can't break the query it
            // is placed in.
            return URLEncoder.encode(Base64.encodeToString(data, flags), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The play log URL of the application type, with the play type.
     */
    public static String generateURL(BipAPPType type, String param, int playType) {
        String host = type == BipAPPType.SMART_IPAD ? CountLogConstant.HOST_PLAY_SMART_IPAD
                : CountLogConstant.HOST_PLAY_OTT_BOX;
        // Any type other than SMART_IPAD goes to the OTT box host. With an empty param and
        // playType 3, the result is just host + "?pt=3".
        return host + "?pt=" + playType + (param.isEmpty() ? "" : "&" + param);
    }

    public static String buildErrorLog(String param) {
        // param must already be a query string, such as the output of generateParamString; it is
        // appended as it is.
        return CountLogConstant.HOST_ERROR + "?" + param;
    }

    private static String encode(Object value) {
        try {
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private CountLogUtil() {
    }
}
