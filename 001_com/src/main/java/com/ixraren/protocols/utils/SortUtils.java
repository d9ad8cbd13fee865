package com.ixraren.protocols.utils;

import java.util.ArrayList;
import java.util.List;

public class SortUtils {
    public static List<Integer> sort(List<Integer> list) {
        List<Integer> sortedList;

        // An empty list is returned as the same instance, not a copy.
        if (list.size() != 0) {
            // Values equal to the pivot other than the first go to the right, so
            // duplicates are kept: [3,1,3] gives [1,3,3].
            Integer mark = list.get(0);
            List<Integer> left = new ArrayList<Integer>();
            List<Integer> right = new ArrayList<Integer>();
            // 遍历序列中的值，如果小于mark，放到左边，如果大于等于mark放到右边
            for (Integer value : list.subList(1, list.size())) {
                // Unboxing throws NullPointerException on a null element.
                if (value < mark) {
                    left.add(value);
                }
                if (value >= mark) {
                    right.add(value);
                }
            }
            sortedList = new ArrayList<Integer>();
            // 递归排序左边
            sortedList.addAll(sort(left));
            sortedList.add(mark);
            // 递归排序右边
            sortedList.addAll(sort(right));
        } else {
            sortedList = list;
        }

        return sortedList;
    }
}
