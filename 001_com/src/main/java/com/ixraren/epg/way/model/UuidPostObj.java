/*
 * Holds one device code together with the 21 integer counters inherited from WayPostObj, and
 * renders them as a flat JSON object. Its getters and setters read or write the protected fields
 * of WayPostObj, so the base and subclass views always agree. toJSON puts the devicecode entry
 * first and then appends each pair from the base's getDataMap. This mirrors NamePostObj, differing
 * only in the identity key and field.
 */
package com.ixraren.epg.way.model;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Serializable is also inherited from WayPostObj; devicecode is serialized along with the
 * inherited counters under the same serialVersionUID scheme.
 */
public class UuidPostObj extends WayPostObj implements Serializable {

    /**
     * JSON key for the device code, always the first entry toJSON writes.
     */
    public static final String DEVICECODE = "devicecode";
    private static final long serialVersionUID = 1L;
    /**
     * Written between quotes by toJSON as it stands; a null device code appears as the quoted text
     * null.
     */
    private String devicecode;
    
    /**
     * These overrides store and return the same protected fields as the base methods and perform
     * no validation, so any int value is kept as given.
     */
    @Override
    public int getCatime() {
        return catime;
    }
    @Override
    public int getCtime() {
        return ctime;
    }
    @Override
    public int getCvv() {
        return cvv;
    }
    @Override
    public int getDatime() {
        return datime;
    }
    public String getDevicecode() {
        return devicecode;
    }
    @Override
    public int getDownloadnum() {
        return downloadnum;
    }
    @Override
    public int getDtime() {
        return dtime;
    }
    @Override
    public int getDvv() {
        return dvv;
    }
    @Override
    public int getFeedbacknum() {
        return feedbacknum;
    }
    @Override
    public int getHolidayvv() {
        return holidayvv;
    }
    @Override
    public int getLivebacknum() {
        return livebacknum;
    }
    @Override
    public int getMatime() {
        return matime;
    }
    @Override
    public int getMaxlivetime() {
        return maxlivetime;
    }
    @Override
    public int getMtime() {
        return mtime;
    }
    @Override
    public int getMvv() {
        return mvv;
    }
    @Override
    public int getNightvv() {
        return nightvv;
    }
    @Override
    public int getSatime() {
        return satime;
    }
    @Override
    public int getSeeknum() {
        return seeknum;
    }
    @Override
    public int getSharenum() {
        return sharenum;
    }
    @Override
    public int getStime() {
        return stime;
    }
    @Override
    public int getSvv() {
        return svv;
    }
    @Override
    public int getViewdownloadnum() {
        return viewdownloadnum;
    }
    @Override
    public void setCatime(int catime) {
        this.catime = catime;
    }
    @Override
    public void setCtime(int ctime) {
        this.ctime = ctime;
    }
    @Override
    public void setCvv(int cvv) {
        this.cvv = cvv;
    }
    @Override
    public void setDatime(int datime) {
        this.datime = datime;
    }
    public void setDevicecode(String devicecode) {
        this.devicecode = devicecode;
    }
    @Override
    public void setDownloadnum(int downloadnum) {
        this.downloadnum = downloadnum;
    }
    @Override
    public void setDtime(int dtime) {
        this.dtime = dtime;
    }
    @Override
    public void setDvv(int dvv) {
        this.dvv = dvv;
    }
    @Override
    public void setFeedbacknum(int feedbacknum) {
        this.feedbacknum = feedbacknum;
    }
    @Override
    public void setHolidayvv(int holidayvv) {
        this.holidayvv = holidayvv;
    }
    @Override
    public void setLivebacknum(int livebacknum) {
        this.livebacknum = livebacknum;
    }
    @Override
    public void setMatime(int matime) {
        this.matime = matime;
    }
    @Override
    public void setMaxlivetime(int maxlivetime) {
        this.maxlivetime = maxlivetime;
    }
    @Override
    public void setMtime(int mtime) {
        this.mtime = mtime;
    }
    @Override
    public void setMvv(int mvv) {
        this.mvv = mvv;
    }
    @Override
    public void setNightvv(int nightvv) {
        this.nightvv = nightvv;
    }
    @Override
    public void setSatime(int satime) {
        this.satime = satime;
    }
    @Override
    public void setSeeknum(int seeknum) {
        this.seeknum = seeknum;
    }
    @Override
    public void setSharenum(int sharenum) {
        this.sharenum = sharenum;
    }
    @Override
    public void setStime(int stime) {
        this.stime = stime;
    }
    @Override
    public void setSvv(int svv) {
        this.svv = svv;
    }
    @Override
    public void setViewdownloadnum(int viewdownloadnum) {
        this.viewdownloadnum = viewdownloadnum;
    }

    /**
     * Concatenates the device code as a quoted string and then each counter as a bare number. For
     * device code d1 with svv set to 5 and everything else zero, the output starts
     * {"devicecode":"d1" and contains "svv":5 among 21 counter entries, in HashMap iteration
     * order, before the closing brace.
     */
    @Override
    public String toJSON() {
        String json = "{\"" + DEVICECODE + "\":\"" + devicecode + "\"";
        // A fresh map is built on each call from the current field values, so later setter calls
        // show up in the next toJSON.
        Map<String,Integer> dataMap = getDataMap();
        if (dataMap != null) {
            Set<String> keySet = dataMap.keySet();
            // The base getDataMap always returns 21 keys, so every counter is emitted. A null or
            // empty map would leave only the devicecode entry.
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    // Values are appended unquoted, so the counters come out as JSON numbers.
                    json += (",\"" + key + "\":" + dataMap.get(key));
                }
            }
        }
        json += "}";
        return json;
    }
    
    
    /**
     * Prints the device code and then the counters in a fixed order, independent of the map order
     * toJSON uses.
     */
    @Override
    public String toString() {
        return "UuidPostObj [devicecode=" + devicecode + ", stime=" + stime + ", feedbacknum=" + feedbacknum
                + ", dtime=" + dtime + ", mvv=" + mvv + ", mtime=" + mtime + ", nightvv=" + nightvv + ", ctime=" + ctime
                + ", matime=" + matime + ", svv=" + svv + ", dvv=" + dvv + ", catime=" + catime + ", datime=" + datime
                + ", cvv=" + cvv + ", satime=" + satime + ", holidayvv=" + holidayvv + ", sharenum=" + sharenum
                + ", maxlivetime=" + maxlivetime + ", livebacknum=" + livebacknum + ", seeknum=" + seeknum
                + ", downloadnum=" + downloadnum + ", viewdownloadnum=" + viewdownloadnum + "]";
    }
}
