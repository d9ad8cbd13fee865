/*
 * Rewrites media URLs so that four listed host names all point to one replacement host;
 * setNeedChange can switch this off at runtime.
 */
package com.ixraren.tvsports.common.utils;

public final class DnsUtil {
    private static boolean needChange = true;

    public static void setNeedChange(boolean needChange) {
        DnsUtil.needChange = needChange;
    }

    public static String checkUrl(String url) {
        // Null URLs and URLs containing demo1 come back unchanged. Otherwise each host name is
        // replaced wherever it appears in the string.
        if (url != null && url.contains("demo1")) {
        } else {
            if (url != null) {
                if (needChange) {
                    url = url.replace("video-a.example", "edge.partner.example");
                    url = url.replace("video-b.example", "edge.partner.example");
                    url = url.replace("video-c.example", "edge.partner.example");
                    url = url.replace("cdn-a.example", "edge.partner.example");
                }
            }
        }
        return url;
    }
}
