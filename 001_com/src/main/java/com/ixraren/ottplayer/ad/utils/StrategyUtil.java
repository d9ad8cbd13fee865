/*
 * Helpers for three kinds of ad strategy lists, where each entry has a time field. The sort
 * methods order a list by ascending time, in place. The getCurrent methods return the first entry
 * whose time is strictly later than a given time, which on a sorted list is the next upcoming
 * entry. The lists are raw ArrayLists, so an element of another type throws ClassCastException at
 * the cast or inside the comparator.
 */
package com.ixraren.ottplayer.ad.utils;

import android.text.TextUtils;

import com.ixraren.ottplayer.ad.entity.MarqueeStrategyInfo;
import com.ixraren.ottplayer.ad.entity.MidrollStrategyInfo;
import com.ixraren.ottplayer.ad.entity.NatantStrategyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StrategyUtil {

    /**
     * Scans in list order. With times 10, 30 and 60 and time = 30, it returns the entry at 60,
     * because an equal time does not match; with time = 60 it returns null. On an unsorted list it
     * returns the first later entry by position, not the nearest one.
     */
    public static MarqueeStrategyInfo getCurrentMarqueeStrategy(
            ArrayList infos, long time) {
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        MarqueeStrategyInfo info = null;
        int length = infos.size();
        for (int index = 0; index < length; index++) {
            info = (MarqueeStrategyInfo) infos.get(index);
            if (info.time > time) {
                return info;
            }
        }
        return null;
    }

    /**
     * Same strictly-later scan as getCurrentMarqueeStrategy, over natant entries.
     */
    public static NatantStrategyInfo getCurrentNatantStrategy(
            ArrayList infos, long time) {
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        NatantStrategyInfo info = null;
        int length = infos.size();
        for (int index = 0; index < length; index++) {
            info = (NatantStrategyInfo) infos.get(index);
            if (info.time > time) {
                return info;
            }
        }

        return null;
    }

    /**
     * 获取中插广告当前策略
     */
    public static MidrollStrategyInfo getMidrollCurrentStrategy(
            ArrayList infos, long time) {
        // Same scan for midroll entries. A null or empty list gives null, and so does a time at or
        // past the last entry's time.
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        MidrollStrategyInfo info = null;
        int length = infos.size();
        for (int index = 0; index < length; index++) {
            info = (MidrollStrategyInfo) infos.get(index);
            if (info.time > time) {
                return info;
            }
        }

        return null;
    }

    /**
     * Rejects a null or empty ImgUrl. Otherwise the check is a substring test anywhere in the url,
     * so both a.jpg and a.png?x=1 pass. A null info throws.
     */
    public static boolean isCorrectMarqueeResource(MarqueeStrategyInfo info) {
        if (TextUtils.isEmpty(info.ImgUrl)) {
            return false;
        }
        return info.ImgUrl.contains("jpg") || info.ImgUrl.contains("png");
    }

    /**
     * 对跑马灯广告策略排序
     */
    public static ArrayList sortMarqueeStrategy(
            ArrayList infos) {
        if (infos == null || infos.size() <= 0) {
            return infos;
        }
        // Collections.sort is stable, so entries with equal times keep their relative order, and
        // the same list object is returned.
        Collections.sort(infos,
                new Comparator<MarqueeStrategyInfo>() {
                    public int compare(MarqueeStrategyInfo arg0,
                                       MarqueeStrategyInfo arg1) {
                        // Uses explicit comparisons rather than subtraction, so the long
                        // difference is never narrowed to an int.
                        return arg0.time > arg1.time ? 1 : (arg0.time == arg1.time ? 0 : -1);
                    }
                });
        return infos;
    }

    public static ArrayList sortMidrollStrategy(
            ArrayList infos) {
        if (infos == null || infos.size() <= 0) {
            return infos;
        }
        // Same ascending, stable, in-place sort as sortMarqueeStrategy, for midroll entries.
        Collections.sort(infos,
                new Comparator<MidrollStrategyInfo>() {
                    public int compare(MidrollStrategyInfo arg0,
                                       MidrollStrategyInfo arg1) {
                        return arg0.time > arg1.time ? 1 : (arg0.time == arg1.time ? 0 : -1);
                    }
                });
        return infos;
    }

    public static ArrayList sortNatantStrategy(
            ArrayList infos) {
        if (infos == null || infos.size() <= 0) {
            return infos;
        }
        // Same ascending, stable, in-place sort, for natant entries.
        Collections.sort(infos,
                new Comparator<NatantStrategyInfo>() {
                    public int compare(NatantStrategyInfo arg0,
                                       NatantStrategyInfo arg1) {
                        return arg0.time > arg1.time ? 1 : (arg0.time == arg1.time ? 0 : -1);
                    }
                });
        return infos;
    }
}
