/*
 * Finds the next midroll ad strategy after a playback time, using a list ordered by time.
 * sortStrategy sorts the list in place by ascending time, and getCurrentStrategy scans it in list
 * order. So the first match is the earliest upcoming entry only if the list was sorted first.
 */
package com.ixraren.ottplayer.ad.utils;

import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MidStrategyUtil {
    public static MidrollStrategyInfo getCurrentStrategy(ArrayList<MidrollStrategyInfo> strategy, long currentTime) {
        if (strategy != null && strategy.size() > 0) {
            int size = strategy.size();
            for (int i = 0; i < size; i++) {
                MidrollStrategyInfo info = strategy.get(i);
                // The test is strictly greater, so an entry exactly at currentTime is skipped:
                // with times 10, 20, 30 and currentTime 20, the result is 30.
                if (info.time > currentTime) {
                    return info;
                }
            }
        }
        // Null covers a null or empty list and the case where every entry is at or before
        // currentTime.
        return null;
    }

    public static ArrayList<MidrollStrategyInfo> sortStrategy(ArrayList<MidrollStrategyInfo> listMid) {
        if (listMid != null && listMid.size() > 0) {
            // Sorts the caller's list itself and returns that same object; Collections.sort is
            // stable, so entries with equal times keep their order.
            Collections.sort(listMid, new Comparator<MidrollStrategyInfo>() {
                @Override
                public int compare(MidrollStrategyInfo lhs, MidrollStrategyInfo rhs) {
                        // Comparing instead of subtracting avoids overflow when the long
                        // difference is cast to int.
                        return lhs.time > rhs.time ? 1 : (lhs.time == rhs.time ? 0 : -1);
                }
            });
        }
        return listMid;
    }
}
