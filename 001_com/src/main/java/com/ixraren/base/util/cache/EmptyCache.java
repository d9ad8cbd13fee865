/*
 * Cache that stores nothing: map returns the source address unchanged, cache and delete do
 * nothing, and the reported size is 0, so callers always fetch from the original address.
 */
package com.ixraren.base.util.cache;

import android.content.Context;

import com.ixraren.base.debug.Log;

public class EmptyCache implements Cache {
	private static String TAG = "EmptyCache";
	@Override
	public String map(String rid, String srcChecksum, String src) {
		return src;
	}

	@Override
	public void cache(String rid, String chksum, String src) {
	}

	@Override
	public void delete(String id) {
	}
	

	@Override
	public long getCacheSize() {
		return 0;
	}

    /**
     * Registered under "empty" by CacheFactory; each create call returns a new instance with no
     * shared state.
     */
    public static class Factory extends CacheFactory {
        
        @Override
        public Cache create(Context context) {
        	Log.d(TAG, "EmptyCache :: Factory");
        	// Returns a new EmptyCache.
        	return new EmptyCache();
        }

        @Override
        public String getDisplayName() {
            return "\u7a7a\u7f13\u5b58";
        }
    }
}
