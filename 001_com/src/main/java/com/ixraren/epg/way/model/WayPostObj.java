/*
 * Shared base for the two post objects. It declares 21 integer counters, the JSON key constant for
 * each, and plain getters and setters. getDataMap pairs each key constant with its field, and
 * subclasses use that map inside toJSON to emit the counters after their own identity entry. The
 * counters are protected so subclasses read them directly in toJSON and toString. The class is
 * Serializable, and both subclasses keep serialVersionUID at 1L.
 */
package com.ixraren.epg.way.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class WayPostObj implements Serializable {
    
    /**
     * Each constant is both the map key in getDataMap and the JSON key written by subclasses, so
     * renaming one changes the produced JSON.
     */
    public static final String STIME = "stime";
    public static final String FEEDBACKNUM = "feedbacknum";
    public static final String DTIME = "dtime";
    public static final String MVV = "mvv";
    public static final String MTIME = "mtime";
    public static final String NIGHTVV = "nightvv";
    public static final String CTIME = "ctime";
    public static final String MATIME = "matime";
    public static final String SVV = "svv";
    public static final String DVV = "dvv";
    public static final String CATIME = "catime";
    public static final String DATIME = "datime";
    public static final String CVV = "cvv";
    public static final String SATIME = "satime";
    public static final String HOLIDAYVV = "holidayvv";
    public static final String SHARENUM = "sharenum";
    public static final String MAXLIVETIME = "maxlivetime";
    public static final String LIVEBACKNUM = "livebacknum";
    public static final String SEEKNUM = "seeknum";
    public static final String DOWNLOADNUM = "downloadnum";
    public static final String VIEWDOWNLOADNUM = "viewdownloadnum";
    /**
     * Kept at 1L here and in both subclasses; changing the fields without changing this leaves old
     * serialized forms nominally compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * All counters are plain ints with default value 0, so a new object serializes every counter
     * as 0 until set.
     */
    protected int stime;
    protected int feedbacknum;
    protected int dtime;
    protected int mvv;
    protected int mtime;
    protected int nightvv;
    protected int ctime;
    protected int matime ;
    protected int svv ;
    protected int dvv ;
    protected int catime ;
    protected int datime ;
    protected int cvv ;
    protected int satime;
    protected int holidayvv ;
    protected int sharenum;
    protected int maxlivetime;
    protected int livebacknum;
    protected int seeknum;
    protected int downloadnum ;
    protected int viewdownloadnum ;

    /**
     * Leaves every counter at 0; both subclasses rely on this implicit no-argument constructor.
     */
    public WayPostObj() {    
    }

    /**
     * Takes all 21 counters positionally in the same order as the key constants, so swapped
     * arguments of the same int type compile silently and store values under the wrong key.
     */
    public WayPostObj(int stime, int feedbacknum, int dtime, int mvv, int mtime,
            int nightvv, int ctime, int matime, int svv, int dvv, int catime,
            int datime, int cvv, int satime, int holidayvv, int sharenum,
            int maxlivetime, int livebacknum, int seeknum,
            int downloadnum, int viewdownloadnum) {
        super();
        this.stime = stime;
        this.feedbacknum = feedbacknum;
        this.dtime = dtime;
        this.mvv = mvv;
        this.mtime = mtime;
        this.nightvv = nightvv;
        this.ctime = ctime;
        this.matime = matime;
        this.svv = svv;
        this.dvv = dvv;
        this.catime = catime;
        this.datime = datime;
        this.cvv = cvv;
        this.satime = satime;
        this.holidayvv = holidayvv;
        this.sharenum = sharenum;
        this.maxlivetime = maxlivetime;
        this.livebacknum = livebacknum;
        this.seeknum = seeknum;
        this.downloadnum = downloadnum;
        this.viewdownloadnum = viewdownloadnum;
    }

    
    public int getCatime() {
        return catime;
    }

    public int getCtime() {
        return ctime;
    }

    public int getCvv() {
        return cvv;
    }

    /**
     * Builds a new HashMap on each call with exactly 21 entries, one per key constant, autoboxing
     * each int. Because the keys are distinct constants, no entry overwrites another. The map is
     * not backed by the fields, so editing it does not change the object. Iteration order is the
     * HashMap's, which is why the JSON key order differs from the order of these put calls.
     */
    protected Map<String, Integer> getDataMap() {
        Map<String, Integer> datamap = new HashMap<String, Integer>();
        // Adding a counter means adding its constant, its field, a put here and constructor and
        // toString entries, or it will be left out of the JSON.
        datamap.put(STIME, stime);
        datamap.put(FEEDBACKNUM, feedbacknum);
        datamap.put(DTIME, dtime);
        datamap.put(MVV, mvv);
        datamap.put(MTIME, mtime);
        datamap.put(NIGHTVV, nightvv);
        datamap.put(CTIME, ctime);
        datamap.put(MATIME, matime);
        datamap.put(SVV, svv);
        datamap.put(DVV, dvv);
        datamap.put(CATIME, catime);
        datamap.put(DATIME, datime);
        datamap.put(CVV, cvv);
        datamap.put(SATIME, satime);
        datamap.put(HOLIDAYVV, holidayvv);
        datamap.put(SHARENUM, sharenum);
        datamap.put(MAXLIVETIME, maxlivetime);
        datamap.put(LIVEBACKNUM, livebacknum);
        datamap.put(SEEKNUM, seeknum);
        datamap.put(DOWNLOADNUM, downloadnum);
        datamap.put(VIEWDOWNLOADNUM, viewdownloadnum);
        return datamap;
    }

    
    public int getDatime() {
        return datime;
    }
    
    public int getDownloadnum() {
        return downloadnum;
    }
    
    public int getDtime() {
        return dtime;
    }
    
    public int getDvv() {
        return dvv;
    }
    
    public int getFeedbacknum() {
        return feedbacknum;
    }

    public int getHolidayvv() {
        return holidayvv;
    }
    
    public int getLivebacknum() {
        return livebacknum;
    }
    
    public int getMatime() {
        return matime;
    }
    
    public int getMaxlivetime() {
        return maxlivetime;
    }

    public int getMtime() {
        return mtime;
    }
    
    public int getMvv() {
        return mvv;
    }
    
    public int getNightvv() {
        return nightvv;
    }

    
    public int getSatime() {
        return satime;
    }

    
    public int getSeeknum() {
        return seeknum;
    }
    
    public int getSharenum() {
        return sharenum;
    }
    
    public int getStime() {
        return stime;
    }

    
    public int getSvv() {
        return svv;
    }
    
    public int getViewdownloadnum() {
        return viewdownloadnum;
    }
    
    public void setCatime(int catime) {
        this.catime = catime;
    }
    
    public void setCtime(int ctime) {
        this.ctime = ctime;
    }
    
    public void setCvv(int cvv) {
        this.cvv = cvv;
    }

    
    public void setDatime(int datime) {
        this.datime = datime;
    }
    
    public void setDownloadnum(int downloadnum) {
        this.downloadnum = downloadnum;
    }
    
    public void setDtime(int dtime) {
        this.dtime = dtime;
    }

    
    public void setDvv(int dvv) {
        this.dvv = dvv;
    }
    
    public void setFeedbacknum(int feedbacknum) {
        this.feedbacknum = feedbacknum;
    }
    
    public void setHolidayvv(int holidayvv) {
        this.holidayvv = holidayvv;
    }
    
    public void setLivebacknum(int livebacknum) {
        this.livebacknum = livebacknum;
    }
    
    public void setMatime(int matime) {
        this.matime = matime;
    }
    
    public void setMaxlivetime(int maxlivetime) {
        this.maxlivetime = maxlivetime;
    }
    
    public void setMtime(int mtime) {
        this.mtime = mtime;
    }
    
    public void setMvv(int mvv) {
        this.mvv = mvv;
    }
    
    public void setNightvv(int nightvv) {
        this.nightvv = nightvv;
    }
    
    public void setSatime(int satime) {
        this.satime = satime;
    }
    
    public void setSeeknum(int seeknum) {
        this.seeknum = seeknum;
    }
    
    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }
    
    public void setStime(int stime) {
        this.stime = stime;
    }
    
    public void setSvv(int svv) {
        this.svv = svv;
    }
    
    public void setViewdownloadnum(int viewdownloadnum) {
        this.viewdownloadnum = viewdownloadnum;
    }

    /**
     * Each subclass writes its own identity entry first and then the getDataMap pairs.
     */
    public abstract String toJSON();

    /**
     * Lists the 21 counters in declaration order; the subclasses replace this with versions that
     * also show their identity field.
     */
    @Override
    public String toString() {
        return "WayPostObj [stime=" + stime + ", feedbacknum=" + feedbacknum + ", dtime=" + dtime + ", mvv=" + mvv
                + ", mtime=" + mtime + ", nightvv=" + nightvv + ", ctime=" + ctime + ", matime=" + matime + ", svv="
                + svv + ", dvv=" + dvv + ", catime=" + catime + ", datime=" + datime + ", cvv=" + cvv + ", satime="
                + satime + ", holidayvv=" + holidayvv + ", sharenum=" + sharenum + ", maxlivetime=" + maxlivetime
                + ", livebacknum=" + livebacknum + ", seeknum=" + seeknum + ", downloadnum=" + downloadnum
                + ", viewdownloadnum=" + viewdownloadnum + "]";
    }
    
}
