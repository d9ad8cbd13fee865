package com.ixraren.tvsports.common.utils;

/**
 * Replaces the known hosts in a url with the mirror host, except for demo urls.
 */
public final class UrlHostReplacer {
    private static boolean enabled = true;
    public static String replaceHost(String url) {
        // Urls containing "demo1" are left untouched, as is null or anything when replacement is
        // disabled; otherwise every listed host is rewritten to the mirror.
        return (url != null && url.contains("demo1")) || null == url || !enabled
                ? url
                : url.replace("media-one.example", "ott-mirror.example")
                .replace("media-two.example", "ott-mirror.example")
                .replace("media-three.example", "ott-mirror.example")
                .replace("cdn-one.example", "ott-mirror.example");
    }
}
