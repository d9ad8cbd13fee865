/*
 * Keeps only the VAST ads whose first creative is linear and has at least one creative extension,
 * then sorts them by the start time in that first extension, earliest first. A null or empty input
 * is returned as the same reference; any other input gives a new list.
 */
package com.ixraren.ottplayer.ad.utils;

import com.ixraren.ottplayer.ad.entity.VastAdInfo;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative;
import com.ixraren.ottplayer.ad.entity.VastAdInfo$InLine$Creative$Linear$CreativeExtension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VastAdInfoUtil {
    public static ArrayList sortVastAdInfo(ArrayList<VastAdInfo> vastAdInfos) {
        if (vastAdInfos == null || vastAdInfos.size() < 1) {
            return vastAdInfos;
        }
        ArrayList<VastAdInfo> mAdInfos = new ArrayList(vastAdInfos.size());
        for (VastAdInfo vastAdInfo : vastAdInfos) {
            // Ads without an inline section or without a linear first creative are skipped
            // here.
            List<VastAdInfo$InLine$Creative> creatives = vastAdInfo.getInLine() == null ? null : vastAdInfo.getInLine().getCreatives();
            if (creatives != null && creatives.size() > 0 && creatives.get(0).getLinear() != null) {
                List<VastAdInfo$InLine$Creative$Linear$CreativeExtension> creativeExtensions = creatives.get(0).getLinear().getCreativeExtensions();
                // This filter guarantees that the comparator's get(0) chain below finds every
                // object it reads.
                if (!(creativeExtensions == null || creativeExtensions.size() < 1)) {
                    mAdInfos.add(vastAdInfo);
                }
            }
        }
        if (mAdInfos.size() > 0) {
            Collections.sort(mAdInfos, new Comparator<VastAdInfo>() {
                private int o1StartTime;
                private int o2StartTime;

                public int compare(VastAdInfo o1, VastAdInfo o2) {
                    // Start times are compared as decimal ints, so "30" sorts before "120", unlike
                    // string order; both fields are overwritten on each compare call.
                    this.o1StartTime = Integer.parseInt(o1.getInLine().getCreatives().get(0).getLinear().getCreativeExtensions().get(0).getStartTime());
                    this.o2StartTime = Integer.parseInt(o2.getInLine().getCreatives().get(0).getLinear().getCreativeExtensions().get(0).getStartTime());
                    if (this.o1StartTime > this.o2StartTime) {
                        return 1;
                    }
                    if (this.o1StartTime == this.o2StartTime) {
                        return 0;
                    }
                    return -1;
                }
            });
        }
        // May be empty when no ad passed the filter.
        return mAdInfos;
    }
}
