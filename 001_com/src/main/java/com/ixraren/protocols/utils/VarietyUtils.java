/*
 * Groups a video list by creation date for year/month navigation. calPhase parses each item's
 * createTime and collects the years, the months seen in each year and, for each year-month pair,
 * the list index of its first item. It then sorts years in descending text order and each year's
 * months numerically, and returns everything in a VarietyPhasesBean. Items with empty or
 * unparsable times are skipped.
 */
package com.ixraren.protocols.utils;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.VarietyPhasesBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VarietyUtils {
    private static final String TAG = VarietyUtils.class.getSimpleName();

    /**
     * Compares the strings as integers, so "10" sorts after "9"; a non-numeric string makes
     * parseInt throw.
     */
    static class IntegerStringComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return compareNumeric((String) o1, (String) o2);
        }

        public int compareNumeric(String s1, String s2) {
            return Integer.valueOf(Integer.parseInt(s1)).compareTo(Integer.valueOf(Integer.parseInt(s2)));
        }
    }

    public static VarietyPhasesBean calPhase(ListVideoBean bean) {
        VarietyPhasesBean varietyBean = new VarietyPhasesBean();
        //年集合
        List<String> years;
        //月份集合
        List<String> months;
        //指定月的节目index
        Map<String, Integer> indexMap = new HashMap<String, Integer>();
        Set<String> yearSet = new HashSet<String>();
        Map<String, List<String>> year_months = new HashMap<String, List<String>>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < bean.list.size(); i++) {
            String createTime = bean.list.get(i).createTime;
            if (TextUtils.isEmpty(createTime)) {
                LogUtils.w(TAG, "[calPhase] create time is null");
            } else {
                try {
                    Date date = sdf.parse(createTime);
                    // Date.getYear() counts years since 1900 and getMonth() is 0-based, so 2019-03
                    // is stored as year "119" and month "2".
                    yearSet.add(String.valueOf(date.getYear()));
                    if (year_months.get(String.valueOf(date.getYear())) != null) {
                        months = year_months.get(String.valueOf(date.getYear()));
                        if (!months.contains(String.valueOf(date.getMonth()))) {
                            months.add(String.valueOf(date.getMonth()));
                        }
                    } else {
                        months = new ArrayList<String>();
                        months.add(String.valueOf(date.getMonth()));
                        year_months.put(String.valueOf(date.getYear()), months);
                    }

                    // The key is the year text followed by the month text, for example "1192" for
                    // 2019-03. Only the first index per key is kept, so it points to the earliest
                    // item in list order for that month.
                    String key = "" + date.getYear() + date.getMonth();
                    if (!indexMap.containsKey(key)) {
                        indexMap.put(key, i);
                    }
                } catch (ParseException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

        //年排序
        years = new ArrayList<String>(yearSet);
        // Sorted as text, then reversed so the largest comes first.
        Collections.sort(years);
        Collections.reverse(years);
        varietyBean.years = years;
        varietyBean.years_months = year_months;
        varietyBean.programIndex = indexMap;
        //月排序
        for (String year : years) {
            // Each month list is sorted in place inside year_months, which the bean already
            // references, so the bean sees the sorted order.
            Collections.sort(year_months.get(year), new IntegerStringComparator());
        }
        return varietyBean;
    }
}
