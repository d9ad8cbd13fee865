/*
 * Holds one channel's programmes. getMatched returns the first programme whose begin and end, both
 * inclusive, enclose the given time, or null when none does.
 */
package com.ixraren.epg.cms.home;

import java.util.ArrayList;

public class HomeLiveEpgInfo {
    public int content_id;
    public ArrayList<ProgramInfo> list;
    public long nextDownloadTime;

    public HomeLiveEpgInfo() {
        list = new ArrayList<ProgramInfo>();
        nextDownloadTime = -1;
    }

    public ProgramInfo getMatched(long time) {
        for (ProgramInfo p : list) {
            if (time >= p.begin && time <= p.end) {
                return p;
            }
        }
        return null;
    }
    @Override
    public String toString() {
        return " tv_id=" + content_id + " list count=" + list.size();
    }
}
