/*
 * Builds query strings for request URLs from parameter maps, and fills in default request
 * parameters without overwriting those a caller set.
 */
package com.ixraren.xplayer.utils;

import java.util.Map;

public class UriHelper {

     /**
      * Puts defaultValue only when key is absent; an existing key is kept even if its value is
      * null.
      */
     public static void addMissing(Map<String, String> parameters, String key, String defaultValue) {
         if (!parameters.containsKey(key)) {
             parameters.put(key, defaultValue);
         }
     }

    public static String createUri(String server, String path, Map<String, String> parameters) {
        StringBuffer b = new StringBuffer(server + path + "?");
        for (Map.Entry<String, String> e: parameters.entrySet()) {
        	if(b.toString().endsWith(path + "?")) {
        		b.append(e.getKey() + "=" + e.getValue());
        	}else {
        		b.append("&" + e.getKey() + "=" + e.getValue());
        	}
        }
        return b.toString();
    }

    /**
     * Reuses createUri with a placeholder host and cuts everything up to the first '?', leaving
     * e.g. a=1&b=2; a null or empty map gives an empty string.
     */
    public static String join(Map<String, String> parameters) {
    	if(parameters == null || parameters.size() == 0)
    		return "";
        String uri = UriHelper.createUri("http://host/", "path", parameters);
        uri = uri.substring(uri.indexOf('?') + 1);
        return uri;
    }
    
     /**
      * Mutates and returns the same map, so callers see defaults such as platform and ver added to
      * their own map.
      */
     public static Map<String, String> addMissing(Map<String, String> parameters) {
         addMissing(parameters, "platform", "atv");
         addMissing(parameters, "ver", "3");
         addMissing(parameters, "lang", "zh_CN");
         addMissing(parameters, "type", "ppbox.android");
         addMissing(parameters, "gslbversion", "2");
         addMissing(parameters, "virtual", "0");
         addMissing(parameters, "content", "need_drag");
         addMissing(parameters, "version", "2");
         addMissing(parameters, "sv", "1.0.8");
         return parameters;
     }
}
