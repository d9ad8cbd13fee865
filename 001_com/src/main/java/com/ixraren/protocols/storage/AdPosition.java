package com.ixraren.protocols.storage;

/**
 * Fields are mutable statics, so any caller can change a position id for the whole process.
 */
public class AdPosition {

    // 幻灯片前贴
    public static String CARSOUSE_PREROLL_AD = "300107";
    // 点播视频前贴广告
    public static String VAST_PREROLL_AD = "300001";
    // //点播视频暂停广告
    public static String VAST_PAUSE_AD = "300003";
    // //视频播放Logo广告
    public static String VAST_PLAY_LOGO_AD = "300104";
    // //点播开机画面广告
    public static String VAST_START_IMG_AD = "500074";
    //点播开机画面广告
    public static String VAST_START_AD_JJC = "501004";
    //// 点播启动图片广告  
    public static String START_AD = "501011";
    //点播浮层广告
    public static String FLOAT_AD = "500066";
    //点播退出广告  
    public static String EXIT_AD = "500067";
    //点播搜索广告 
    public static String SEARCH_AD = "500040";
    // //VAST（Video Ad Serving Template）中插广告 
    public static String VAST_MIDROLL_AD = "300008";
    // // VAST（Video Ad Serving Template）后贴广告 
    public static String VAST_ENDROLL_AD = "300002";
    // 直播 千车千面 
    public static String PUSH_AD = "501003";
    // VAST右上角角标/水印图片广告（点播详情页）
    public static String SUPERSCRIPT_AD = "30008501";
    // Vast贴片暂停卡片广告（点播详情页）
    public static String VAST_NATANT_AD = "300085";
    // Vast焦点图选集卡片广告（点播详情页）
    public static String VAST_MARQUEE_AD = "300086";
}
