/*
 * Helpers for building URL query strings from parameter maps and for filling in default request
 * parameters. Each helper only adds keys that are absent, so values the caller supplied are never
 * overwritten.
 */
package com.ixraren.dataservice.util;

import android.net.Uri;

import java.util.Map;
import java.util.UUID;

/**
 * Utility function for supporting uri query params
 */
public class UriHelper {
    
    /**
     * An existing key is kept even if its value is null.
     */
    public static void addMissing(Map<String, String> params, String name, String value) {
        if (!params.containsKey(name)) {
            params.put(name, value);
        }
    }
    
    /**
     * base and path are joined as given. Uri.Builder percent-encodes each key and value, and the
     * map's iteration order sets the parameter order.
     */
    public static String createUri(String base, String path, Map<String, String> params) {
        Uri uri = Uri.parse(base + path);
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
    
    public static String join(Map<String, String> params) {
        String result = "";
        if (null != params && 0 != params.size()) {
            // A placeholder host and path let Uri encode the parameters. Everything after the
            // first ? is then kept, e.g. a=1 and b=x y give a=1&b=x%20y. A null or empty map gives
            // an empty string.
            String uri = createUri("http://host/", "path", params);
            result = uri.substring(uri.indexOf('?') + 1);
        }
        return result;
    }
    
    /**
     * Mutates and returns the same map. Unless the caller supplies a vvid, each call adds a fresh
     * random one.
     */
    public static Map<String, String> addMissing(Map<String, String> params) {
    	
		UriHelper.addMissing(params, "platform", "launcher");
		UriHelper.addMissing(params, "ver", "3");
		UriHelper.addMissing(params, "lang", "zh_CN");
		UriHelper.addMissing(params, "type", "ppbox.launcher");
		UriHelper.addMissing(params, "vvid", UUID.randomUUID().toString());

		String gslbVersion = "2";
		UriHelper.addMissing(params, "gslbversion", gslbVersion);
		UriHelper.addMissing(params, "userLevel", "0");
		UriHelper.addMissing(params, "auth", "YOUR_AUTH_KEY");
		UriHelper.addMissing(params, "virtual", "0");
		UriHelper.addMissing(params, "content", "need_drag");
		// add open
		UriHelper.addMissing(params, "open", "1");
		UriHelper.addMissing(params, "version", "2");
		UriHelper.addMissing(params, "sv", "1.0.8");

		return params;
    }
}
