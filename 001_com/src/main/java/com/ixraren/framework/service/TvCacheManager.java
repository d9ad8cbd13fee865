/*
 * Keeps lists registered by other code in one process-wide holder so that clearAllCache can empty
 * all of them at once. The lists are held by reference, so clearing them empties the callers' own
 * lists.
 */
package com.ixraren.framework.service;

import android.content.Context;

import com.ixraren.framework.util.SingleTon;

import java.util.ArrayList;
import java.util.List;

public class TvCacheManager {

    private static final SingleTon<TvCacheManager> gDefault =  new SingleTon<TvCacheManager>() {
        protected TvCacheManager create(Object param0) {
            return new TvCacheManager((Context) param0);
        }
    };

    private Context mContext;
    private final List<List<?>> mAllCacheList = new ArrayList<List<?>>();

    private TvCacheManager(Context context) {
        mContext = context;
    }
    
    /**
     * A list stays registered for the lifetime of the singleton, because nothing removes it.
     */
    public void addCacheList(final List<?> cacheList) {
        mAllCacheList.add(cacheList);
    }

    public void clearAllCache() {
        for (List<?> list : mAllCacheList) {
            list.clear();
        }
    }
    
}
