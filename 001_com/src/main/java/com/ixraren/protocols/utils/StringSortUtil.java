/*
 * Sorts the given array in place in natural String order and joins the elements with no separator,
 * so {"b","a","c"} gives "abc". Null or empty input gives an empty string.
 */
package com.ixraren.protocols.utils;

import java.util.Arrays;

public class StringSortUtil {

    public static String sortStr(String[] strs) {
        String out = "";

        if (strs != null && strs.length > 0) {
            Arrays.sort(strs);
            for (int i = 0; i < strs.length; i++) {
                if (i == 0) {
                    out = strs[i];
                } else {
                    out += (strs[i]);
                }
            }
        }

        return out;
    }
}
