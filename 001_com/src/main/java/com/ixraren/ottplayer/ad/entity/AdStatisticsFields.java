/*
 * Plain holder for the string values of one ad statistics record. It has no behavior of its own:
 * every field is public, starts as null, and is read and written directly by callers.
 */
package com.ixraren.ottplayer.ad.entity;

public class AdStatisticsFields {

    public String cnt;
    /**
     * 运行平台信息
     */
    public String plf;
    /**
     * os版本
     */
    public String osv;
    public String posId;
    /**
     * 视频播放会话号
     */
    public String vv;
    /**
     * 媒体类型
     */
    public String mtp;
    /**
     * 连接类型
     */
    public String net_tp;
    /**
     * 数据类型
     */
    public String url_tp;
    public String rqul;
    /**
     * make 厂商
     */
    public String make;
    /**
     * 原因
     */
    public String rsn;
    /**
     * 版本号
     */
    public String ver;
    /**
     * 位置信息
     */
    public String lc;
    public String rqcd;
    /**
     * 事件类型
     */
    public String et;
    /**
     * 日志url
     */
    public String url;
    /**
     * 频道id
     */
    public String aci;
    /**
     * 广告位id
     */
    public String aid;
    public String mul;
}
