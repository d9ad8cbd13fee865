/*
 * Flat data holder for one entry that mixes numeric fields, such as ids, price, mark and duration,
 * with many values kept as strings, such as play counts, hotness and status. Its props list holds
 * Prop entries, each wrapping a FilterAttributes, which ties it to the same attribute types used
 * in the filter tree.
 */
package com.ixraren.tvsports.model;

import java.util.List;

public class V_GameInfo {
    
    public int cataId;
    public int pay;
    /**
     * Duration in whole seconds, held as a long, while Video uses an int for the same kind of
     * value.
     */
    public long durationSecond;
    public String catalog;
    public float price;
    public String onlinepeople;
    public String sloturl;
    public long vid;
    public String area;
    public float mark;
    public String imgurl;
    public String onlinetime;
    public int vt;
    public String subTitle;
    public String vsTitle;
    public String vsValue;
    public int state;
    public String status;
    public String total_state;
    public String type;
    public String upHot;
    public String upHotAbsolute;
    public String virtualStatus;

    public String recType;

    public String pv30;
    public String pv7;
    public String pv;
    public String pv1;
    public String year;
    public String hot;

    public String bitrate;
    public String resolution;
    public String playlink;// 视频播放地址
    public String contype;
    public String ftAll;
    
    public String tags;

    public String act;
    public String director;

    public List<Prop> props;

    /**
     * Non-static inner class: creating one with new requires an enclosing V_GameInfo instance.
     */
    public class Prop {

        public FilterAttributes _attributes;

    }

}
