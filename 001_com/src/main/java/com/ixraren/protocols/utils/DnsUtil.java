/*
 * Keeps a table of family to (fromHost to toHost) and applies it in swap. The public rewrite
 * methods differ only in the family key they pass. setNeedChange can switch all rewriting off at
 * any time, and a swap added later affects only later calls.
 */
package com.ixraren.protocols.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host swapping for the API and CDN addresses. Each ChangeUrl_* method applies the host swaps of
 * its own domain family; the swaps (from host to host) are given with addHostSwap by the deployment,
 * and an address with no swap set for its family is returned as it is.
 */
public final class DnsUtil {
    public static final String FAMILY_CHECK = "check";
    public static final String FAMILY_PPTV = "pptv";
    public static final String FAMILY_OTT_PPTV = "ott_pptv";
    public static final String FAMILY_SYNACAST = "synacast";
    public static final String FAMILY_ZALNERA = "zalnera";
    public static final String FAMILY_ZALNERA_CN = "zalnera_cn";
    public static final String FAMILY_IP_STRATEGY = "ip_strategy";

    /**
     * Both map levels are concurrent, so lookups and additions may happen on different threads.
     */
    private static final Map<String, Map<String, String>> SWAPS = new ConcurrentHashMap<>();
    /**
     * True by default. While it is false, swap returns every address untouched.
     */
    private static boolean needChange = true;

    private DnsUtil() {
    }

    public static void setNeedChange(boolean flag) {
        needChange = flag;
    }

    /** From now on, addresses of the family that name fromHost name toHost instead. */
    public static void addHostSwap(String family, String fromHost, String toHost) {
        // The family's map is created on first use. Adding the same fromHost again replaces its
        // target.
        Map<String, String> swaps = SWAPS.get(family);
        if (swaps == null) {
            swaps = new ConcurrentHashMap<>();
            SWAPS.put(family, swaps);
        }
        swaps.put(fromHost, toHost);
    }

    private static String swap(String family, String url) {
        if (url == null || !needChange) {
            return url;
        }
        Map<String, String> swaps = SWAPS.get(family);
        if (swaps == null) {
            return url;
        }
        // Every swap of the family is tried in turn, each on the address the earlier ones
        // produced.
        for (Map.Entry<String, String> e : swaps.entrySet()) {
            if (url.startsWith(e.getKey())) {
                url = e.getValue() + url.substring(e.getKey().length());
            }
            url = url.replace("//" + e.getKey(), "//" + e.getValue());
        }
        return url;
    }

    public static String checkUrl(String url) {
        return swap(FAMILY_CHECK, url);
    }

    public static String ChangeUrl_pptv(String url) {
        return swap(FAMILY_PPTV, url);
    }

    public static String ChangeUrl_ott_ppttv(String url) {
        return swap(FAMILY_OTT_PPTV, url);
    }

    public static String ChangeUrl_synacast(String url) {
        return swap(FAMILY_SYNACAST, url);
    }

    public static String ChangeUrl_zalnera(String url) {
        return swap(FAMILY_ZALNERA, url);
    }

    public static String ChangeUrl_zalnera_cn(String url) {
        return swap(FAMILY_ZALNERA_CN, url);
    }

    public static String ChangeUrlIpStrategy(String url) {
        return swap(FAMILY_IP_STRATEGY, url);
    }
}
