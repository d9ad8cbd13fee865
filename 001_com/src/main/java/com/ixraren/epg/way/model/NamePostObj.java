/*
 * Holds one username together with the 21 integer counters inherited from WayPostObj, and renders
 * them as a flat JSON object. Every getter and setter here reads or writes the protected fields
 * declared in WayPostObj, so a value set through either class is the same stored value. toJSON
 * writes the username entry first, then appends each entry of the base class's getDataMap in that
 * map's iteration order.
 */
package com.ixraren.epg.way.model;

import java.util.Map;
import java.util.Set;

/**
 * Counterpart of UuidPostObj: same counters and the same JSON layout, but the leading identity
 * entry is a username rather than a device code.
 */
public class NamePostObj extends WayPostObj {
    
    /**
     * JSON key for the username entry, which toJSON always writes first.
     */
    public static final String USERNAME = "username";
    private static final long serialVersionUID = 1L;
    /**
     * toJSON writes this value between quotes exactly as it stands; a null username comes out as
     * the quoted text null.
     */
    private String username;
    /**
     * The overrides below touch the same protected fields as the WayPostObj versions and add no
     * checks, so any int, including negatives and zero, is stored as given.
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
    public String getUsername() {
        return username;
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
    public void setUsername(String username) {
        this.username = username;
    }
    @Override
    public void setViewdownloadnum(int viewdownloadnum) {
        this.viewdownloadnum = viewdownloadnum;
    }

    /**
     * Builds the text by plain concatenation: the username as a quoted string, then every counter
     * as a bare number. With username u1 and all counters at zero, the result is {"username":"u1"}
     * with 21 entries such as "svv":0 spliced in before the closing brace. Their order follows
     * HashMap iteration, not the order of the key constants.
     */
    @Override
    public String toJSON() {
        String json = "{\"" + USERNAME + "\":\"" + username + "\"";
        // getDataMap builds a new map on each call, so the JSON reflects the counter values at the
        // moment toJSON runs.
        Map<String,Integer> dataMap = getDataMap();
        if (dataMap != null) {
            Set<String> keySet = dataMap.keySet();
            // The inherited getDataMap always fills all 21 keys, so the loop runs 21 times. If the
            // map came back null or empty, only the username entry would be written, followed by
            // the closing brace.
            if (keySet != null && keySet.size() > 0) {
                for (String key : keySet) {
                    // The Integer is appended as its decimal text without quotes, so each counter
                    // is a JSON number.
                    json += (",\"" + key + "\":" + dataMap.get(key));
                }
            }
        }
        json += "}";
        return json;
    }
    
    /**
     * Lists the username and then all 21 counters in a fixed order, unlike toJSON, whose counter
     * order depends on the map.
     */
    @Override
    public String toString() {
        return "NamePostObj [username=" + username + ", stime=" + stime + ", feedbacknum=" + feedbacknum + ", dtime="
                + dtime + ", mvv=" + mvv + ", mtime=" + mtime + ", nightvv=" + nightvv + ", ctime=" + ctime
                + ", matime=" + matime + ", svv=" + svv + ", dvv=" + dvv + ", catime=" + catime + ", datime=" + datime
                + ", cvv=" + cvv + ", satime=" + satime + ", holidayvv=" + holidayvv + ", sharenum=" + sharenum
                + ", maxlivetime=" + maxlivetime + ", livebacknum=" + livebacknum + ", seeknum=" + seeknum
                + ", downloadnum=" + downloadnum + ", viewdownloadnum=" + viewdownloadnum + "]";
    }

}
