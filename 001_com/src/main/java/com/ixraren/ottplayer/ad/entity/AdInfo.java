/*
 * Holds one ad slot's response data: status, close and time strings, slot and tid ids, optional
 * Extended data, and lists of AdMaterial creatives and AdMonitor tracking entries. Callers fill it
 * through setters and read tracking URLs per event with getCurrentAdTrackingList. The SDK getters
 * read through extended and return null when either it or the value is missing.
 */
package com.ixraren.ottplayer.ad.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdInfo implements Serializable {

    private static final long serialVersionUID = -2694455869801703084L;

    private String stat;
    private Extended extended;
    private String close;
    private String posid; // 位置编号
    private String tid;
    private String time;

    /**
     * These are raw lists: materialList is expected to hold AdMaterial and monitorList AdMonitor.
     * Nothing checks the element type, so a wrong one fails with ClassCastException when
     * getCurrentAdTrackingList iterates.
     */
    private ArrayList materialList = new ArrayList<AdMaterial>();
    private ArrayList monitorList = new ArrayList<AdMonitor>();
    /**
     * 文件下载是否成功标志
     */
    public boolean isFileDownSuc = false;

    public String getClose() {
        return close;
    }

    /**
     * Collects one URL per monitor for the event named by pttype ("start", "end" or "click"),
     * skipping null monitors and empty URLs. Any other pttype yields an empty list, and a new list
     * is always returned. pttype must not be null while non-null monitors exist, since
     * pttype.equals is called on it. Example: monitors with start URLs "u1" and "" give ["u1"] for
     * "start".
     */
    public List getCurrentAdTrackingList(String pttype) {
        List whichList = new ArrayList();
        List list = getMonitorList();
        if (list != null && !list.isEmpty()) {
            for (AdMonitor adMonitor : (List<AdMonitor>) list) {
                if (adMonitor != null) {
                    if (pttype.equals("start") && !TextUtils.isEmpty(adMonitor.start)) {
                        whichList.add(adMonitor.start);
                    } else if (pttype.equals("end") && !TextUtils.isEmpty(adMonitor.end)) {
                        whichList.add(adMonitor.end);
                    } else if (pttype.equals("click") && !TextUtils.isEmpty(adMonitor.click)) {
                        whichList.add(adMonitor.click);
                    }
                }
            }
        }
        return whichList;
    }

    public Extended getExtended() {
        return extended;
    }

    public ArrayList getMaterialList() {
        return materialList;
    }

    public ArrayList getMonitorList() {
        return monitorList;
    }

    public String getPos() {
        return posid;
    }

    public String getSdkName() {
        if (extended != null && !TextUtils.isEmpty(extended.SDKname)) {
            return extended.SDKname;
        }
        return null;
    }

    public String getSdkadid() {
        if (extended != null && !TextUtils.isEmpty(extended.SDKadid)) {
            return extended.SDKadid;
        }
        return null;
    }

    public String getStat() {
        return stat;
    }

    public String getTid() {
        return tid;
    }

    public String getTime() {
        return time;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setExtended(Extended extended) {
        this.extended = extended;
    }

    public void setMaterialList(ArrayList materialList) {
        this.materialList = materialList;
    }

    /**
     * Stores the given list by reference; after passing null, getCurrentAdTrackingList returns an
     * empty list.
     */
    public void setMonitorsList(ArrayList monitorsList) {
        this.monitorList = monitorsList;
    }

    public void setPos(String pos) {
        this.posid = pos;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Request key for a slot: chid, clid and pos are fixed at construction, while stat can be set
     * later.
     */
    public static class Param {
        private final String chid; // 频道ID
        private final String clid;
        private final String pos; // 广告位置

        public Param(String chid, String clid, String pos) {
            this.chid = chid;
            this.clid = clid;
            this.pos = pos;
        }

        public String getChid() {
            return chid;
        }

        public String getClid() {
            return clid;
        }

        public String getPos() {
            return pos;
        }

        private String stat;

        public String getStat() {
            return stat;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }
    }


}
