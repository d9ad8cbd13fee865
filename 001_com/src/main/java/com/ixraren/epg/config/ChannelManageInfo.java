/*
 * Plain holder for channel flags and a safety level, with public fields that ChannelManageFactory
 * writes directly.
 */
package com.ixraren.epg.config;

public class ChannelManageInfo {
    /**
     * 是否是直播
     */
    public boolean isLive;
    /**
     * 是否是体育直播
     */
    public boolean isSportsLive;
    /**
     * 是否是虚拟频道
     */
    public boolean isVirtual;
    /**
     * 是否是推送消息
     */
    public boolean isPush = false;
    /**
     * Copied from the safelevel JSON key as an integer, with no range check.
     */
    public int safelevel;
    
    public ChannelManageInfo() {
    }
    
    public ChannelManageInfo(boolean isLive, boolean isSportsLive,
                             boolean isVirtual, String safetag, boolean vipalbum, boolean vipplay,
                             int safelevel) {
        super();
        this.isLive = isLive;
        this.isSportsLive = isSportsLive;
        this.isVirtual = isVirtual;
        this.safelevel = safelevel;
    }

    @Override
    public String toString() {
        return "isLive:" + isLive + ";isSportLive:" + isSportsLive + ";isVirtual:" + isVirtual
                + "safelevel" + safelevel;
    }

    /**
     * Builds a configuration with every flag false and safelevel 1; a bare new ChannelManageInfo()
     * differs only in leaving safelevel at 0.
     */
    public static ChannelManageInfo defaultConfig() {
        ChannelManageInfo info = new ChannelManageInfo();
        info.isLive = false;
        info.isSportsLive = false;
        info.isVirtual = false;
        info.safelevel = 1;
        return info;
    }
}
