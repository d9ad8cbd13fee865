/*
 * Finds the next floating-overlay ad strategy after a playback time, using a list ordered by time.
 * sortStrategy sorts the list in place by ascending time, and getCurrentNatantStrategy returns the
 * first entry in list order whose time is past currentTime. That entry is the earliest upcoming
 * one only if the list was sorted first.
 */
package com.ixraren.ottplayer.ad.utils;

import com.ixraren.ottplayer.ad.entity.NatantStrategyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class NatantStrategyUtil {


    public static NatantStrategyInfo getCurrentNatantStrategy(ArrayList<NatantStrategyInfo> strategy, long currentTime) {
        if (strategy != null && strategy.size() > 0) {
            int size = strategy.size();
            for (int i = 0; i < size; i++) {
                NatantStrategyInfo info = strategy.get(i);
                // Strictly greater: an entry whose time equals currentTime is passed over, and the
                // scan moves on to the next entry.
                if (info.time > currentTime) {
                    return info;
                }
            }
        }
        // Null for a null or empty list, or when no entry lies after currentTime.
        return null;
    }

    public static ArrayList<NatantStrategyInfo> sortStrategy(ArrayList<NatantStrategyInfo> natant) {
        if (natant != null && natant.size() > 0) {
            // Sorts the caller's list in place; equal times keep their relative order.
            Collections.sort(natant, new Comparator<NatantStrategyInfo>() {
                @Override
                public int compare(NatantStrategyInfo lhs, NatantStrategyInfo rhs) {
                    return lhs.time > rhs.time ? 1 : (lhs.time == rhs.time ? 0 : -1);
                }
            });
        }
        return natant;
    }
}
