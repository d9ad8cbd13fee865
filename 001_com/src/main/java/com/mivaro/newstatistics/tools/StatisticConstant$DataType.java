/*
 * Each constant is mapped to the core DataType through valueOf(name()), so a name missing there
 * makes that call throw.
 */
package com.mivaro.newstatistics.tools;

/**
 * The kinds of data the statistics tools report; the same kinds, under the same names, as the
 * OTT statistics' StatisticConstant.DataType they are handed on as.
 */
public enum StatisticConstant$DataType {
    ONRESUME, ONPAUSE, CLICK, SERACH,
    REGISTER, HOTPICTURE, COOKIE, GOODS,
    STOCK, EXPOSURE, SHOPPINGCART,
    ORDER, PAY, CUSTOMEEVENT,
    PLAY, PLAYONLINE,
    APPSTART, APPSTARTTIME, APPENDTIME, PAGEIN
}
