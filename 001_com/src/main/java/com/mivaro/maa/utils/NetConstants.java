/*
 * Groups string constants in two holder classes, NetType and Isp, neither of which can be
 * instantiated. Callers pass these exact texts along.
 */
package com.mivaro.maa.utils;

/**
 * Names of network types and mobile operators the proxy is told about.
 */
public final class NetConstants {

    private NetConstants() {
    }

    /**
     * Network type names that a caller reports as plain strings.
     */
    public static final class NetType {
        public static final String WIFI = "WIFI";
        public static final String NET_4G = "4G";
        public static final String NET_3G = "3G";
        public static final String NET_2G = "2G";
        public static final String NET_UNDEFINED = "UNDEFINED";
        public static final String NET_UNKNOWN = "UNKNOWN";

        private NetType() {
        }
    }

    /**
     * Operator codes, used as they stand.
     */
    public static final class Isp {
        public static final String CMC = "CMC";
        public static final String CTC = "CTC";
        public static final String CUC = "CUC";
        /**
         * Has the same text as NetType.NET_UNKNOWN, so the value alone doesn't show which group it
         * came from.
         */
        public static final String UNKNOWN = "UNKNOWN";

        private Isp() {
        }
    }
}
