/*
 * Rewrites URLs by plain substring replacement, turning each of four hard-coded hosts into one
 * relay host while the shared static switch is on; setNeedChange flips that switch for all later
 * calls.
 */
package com.ixraren.ottplayer.util;

/**
 * 域名替换服务
 */
public final class DnsUtil {

    private static boolean needChange = true;

    public static void setNeedChange(boolean flag) {
        needChange = flag;
    }

    public static String checkUrl(String url) {
        // Null URLs and any URL containing "demo1" come back unchanged.
        if (url != null && !url.contains("demo1")) {
            if (needChange) {// 需要替换的host处理
                url = url.replace("video-one.example", "relay.tv.example");
                url = url.replace("video-two.example", "relay.tv.example");
                url = url.replace("video-three.example", "relay.tv.example");
                url = url.replace("cdn-host.example", "relay.tv.example");
               
            }
        }
        return url;
    }

}
