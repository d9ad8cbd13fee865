/*
 * Shared constants: the record types whose ordinals DataDispatcher writes as the t field, and two
 * platform labels.
 */
package com.mivaro.ottstatistics.tools;

/**
 * <p>
 *     统计常量定义
 * </p>
 *
 */
public class StatisticConstant {
    /**
     * 数据类型
     */
    public enum DataType {
        /**
         * Ordinals are stored as text, with CLICK as 2 and PLAYONLINE as 15, so reordering or
         * inserting constants changes the meaning of stored records.
         */
        ONRESUME, ONPAUSE, CLICK, SERACH,
        REGISTER, HOTPICTURE, COOKIE, GOODS,
        STOCK,EXPOSURE,SHOPPINGCART,
        ORDER,PAY,CUSTOMEEVENT,
        PLAY,PLAYONLINE,
        APPSTART,APPSTARTTIME,APPENDTIME,PAGEIN
    }
    /**
     * 平台标志
     */
    public static String PLATFORM_NATIVE = "native";
    public static String PLATFORM_H5 = "h5";
}
