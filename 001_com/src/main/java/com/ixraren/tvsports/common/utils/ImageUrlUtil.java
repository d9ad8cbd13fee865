package com.ixraren.tvsports.common.utils;

/**
 * Image urls as they are requested (see DnsUtil.checkUrl).
 */
public class ImageUrlUtil {
    public static String getImageUrl(String url) {
        return DnsUtil.checkUrl(url);
    }
}
