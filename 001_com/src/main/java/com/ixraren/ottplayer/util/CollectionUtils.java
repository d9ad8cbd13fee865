package com.ixraren.ottplayer.util;

import android.util.SparseArray;

import com.ixraren.protocols.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CollectionUtils {

    /**
     * Defaults to the set's own iteration order.
     */
    public static List set2list(Set source) {
        return set2list(source, true);
    }
    
    /**
     * Changes from SET to LIST.
     * @param source
     * @param natural whether the list keeps the set's iteration order or reverses it
     * @return list or null (when the set is null or empty)
     */
    public static List set2list(Set source, boolean natural){
        // Empty or null input gives null, not an empty list, so callers must null-check the
        // result.
        if(source == null || source.size() == 0) return null;
        Object[] objs = source.toArray();
        List list = new ArrayList(objs.length);
        if(natural){
            for(int i = 0; i < objs.length; i++){
                list.add(objs[i]);
                // Each element is logged via toString, so a null element throws a
                // NullPointerException here.
                LogUtils.d("CollectionUtils--", objs[i].toString());
            }
        }else{
            // Reversed order only means something for sets with a defined iteration order.
            for(int i = objs.length - 1; i >= 0; i--){
                list.add(objs[i]);
                LogUtils.d("CollectionUtils--", objs[i].toString());
            }
        }
        return list;
    }
    
    /**
     * Returns only the keys, in ascending order as SparseArray keeps them. The values are dropped,
     * and null or empty input gives null.
     */
    public static List sparseArray2list(SparseArray source){
        if(source == null || source.size() == 0) return null;
        List<Integer> list = new ArrayList<Integer>(source.size());
        for(int i = 0; i < source.size(); i++){
            list.add(source.keyAt(i));
            LogUtils.d("CollectionUtils--", "sparseArray2list" + source.keyAt(i));
        }
        return list;
    }
}
