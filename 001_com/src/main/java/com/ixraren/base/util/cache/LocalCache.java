/*
 * Disk-backed cache whose index is an LruCache keyed by resource ID and sized in bytes by each
 * file's length. At construction the configured directory is scanned: existing files are indexed
 * and temp-named ones are deleted. For an unknown ID, map and cache put in a zero-size placeholder
 * and start a download. A FileObserver on the directory replaces the placeholder with a sized
 * entry once the written file passes its checksum, and drops entries whose files are deleted or
 * moved away. Removing or evicting a sized entry deletes its file.
 */
package com.ixraren.base.util.cache;

import android.content.Context;
import android.os.FileObserver;
import android.util.LruCache;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.algorithm.MD5;
import com.ixraren.base.util.network.UrlFetcher;
import com.ixraren.base.util.system.Files;

import java.io.File;

public class LocalCache extends LruCache<String,LocalCache.Resource> implements Dumpable, Cache {
	/**
	 * mSize 0 marks a file still being downloaded; such entries add nothing to the LRU size, and
	 * removing them never deletes a file.
	 */
	public static class Resource {
		public File mFile;
		public String mChksum;
		public long mSize;
	}
	
	private static String TAG = "LocalCache";
	protected File mCacheDir;
	
	public LocalCache(Context context, PropertySet config) {
		// Max size is in bytes, because sizeOf reports file length; the default config gives
		// 3145728.
		super(config.getProp(CacheConfig.PROP_CACHE_SIZE));
		
		mCacheDir = Files.expandPath(context, config.getProp(CacheConfig.PROP_CACHE_DIR));
		Log.d(TAG, "<init>: mCacheDir = " + mCacheDir + ", cacheSize = " + maxSize());
		// The directory is created before the observer starts, so the watched path exists.
		mCacheDir.mkdirs();
		mListener = new LocalCacheListener(mCacheDir);
		mListener.startWatching();
		
		// Files indexed here have no stored checksum, so the first map call with a checksum
		// computes their MD5 in check.
		initCacheFiles();
	}
	
	private void initCacheFiles() {
		File[] files = mCacheDir.listFiles();
		if(files != null && files.length > 0){
			for(File file : files){
				String rid = file.getName();
				// Names that start with "xxx" and end with "yyy" are deleted, not indexed.
				if(!isTempFile(rid)){
					Resource value = this.get(rid);
					if (value == null) {
						Log.d(TAG, "initCacheFiles: rid = " + rid+", file = "+file.getPath());
						final Resource resource = new Resource();
						resource.mFile = file;
						resource.mSize = file.length();
						// Putting real sizes can evict older entries once the total exceeds the
						// maximum, and entryRemoved then deletes their files.
						put(rid, resource);
					}
				}else{
					file.delete();
				}
			}
		}
	}
	
	private boolean isTempFile(String rid) {
		return rid.startsWith("xxx") && rid.endsWith("yyy");
	}

	@Override
	public synchronized String map(final String rid, final String srcChecksum,
			String src) {
		Resource resource = this.get(rid);
		if (resource == null) {
			cacheSrc(rid, srcChecksum, src);
		}
		else if (resource.mSize == 0) {// empty, file downloading
			
		}
		else if (check(resource, srcChecksum)) {
			src = "file://" + resource.mFile.getAbsolutePath();
		}
		else {
			this.remove(rid); // 验证失败，remove后重新下载
			cacheSrc(rid, srcChecksum, src);
		}
		
		return src;
	}

	@Override
	public synchronized void cache(String rid, String chksum, String src) {
		// Any existing entry, including a pending placeholder, prevents a second download.
		if (this.get(rid) == null) {
			cacheSrc(rid, chksum, src);
		}
	}
	

	
	private void cacheSrc(final String rid, final String chksum, final String src) {
		// A null src starts nothing and leaves rid unindexed.
		if(src != null){
			final Resource resource = new Resource();
			resource.mFile = new File(mCacheDir, rid);
			resource.mChksum = chksum;
			// The zero-size placeholder goes in before the fetch begins, so repeated map calls
			// treat the ID as in progress instead of fetching again.
			put(rid, resource);
			try {
				UrlFetcher fetcher = new UrlFetcher();
				fetcher.downloadFile(src, resource.mFile, new UrlFetcher.CallBack<File>() {
					@Override
					public void onSuccess(File result) {}
					@Override
					public void onFailure(Exception e) {
						Log.w(TAG, "\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25\uff1a---"+e.toString());
						// Dropping the placeholder lets a later map retry; because its size is 0,
						// entryRemoved leaves the disk alone.
						LocalCache.this.remove(rid);
					}
				});
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * A null srcChecksum passes without reading the file, and a stored checksum that matches
	 * ignoring case passes without hashing. Otherwise the file's MD5 is computed and stored in
	 * mChksum, so a later check with the same value skips the hash.
	 */
	protected boolean check(Resource resource, String srcChecksum) {
		boolean success = true;
		if (srcChecksum != null && !srcChecksum.equalsIgnoreCase(resource.mChksum)) { // local cache file is change, or checksum isn't initialled
			resource.mChksum = MD5.MD5File_32(resource.mFile);
			if (!srcChecksum.equalsIgnoreCase(resource.mChksum)) { // local cache is failed not match net md5
				Log.d(TAG, "check: failed old chksum " + resource.mChksum + ", new chksum " + srcChecksum);
				success = false;
			}
		}
		return success;
	}
	
	@Override
	public synchronized void delete(String id) {
		try {
			// Removal goes through entryRemoved, which deletes the file only for a sized entry.
			super.remove(id);
		} catch (Exception e) {
			Log.d(TAG,"delete",e);
		}
	}
	

	@Override
	public long getCacheSize() {
		return size();
	}
	
	
	@Override
	protected int sizeOf(String key, Resource value) {
		// Placeholders weigh 0, so only finished files count toward maxSize.
		return (int) value.mSize;
	}

	@Override
	protected void entryRemoved(boolean evicted, String key, Resource oldValue, Resource newValue) {
		// A non-null newValue means the key was replaced by put, as the observer does with the
		// same file, so the file is kept.
		if (newValue == null && oldValue.mSize != 0) {
			Log.d(TAG, "entryRemoved " + oldValue.mFile);
			oldValue.mFile.delete();
		}
	}
	
	@Override
	public void dump(Dumpper dumpper) {
		dumpper.dump("LruCache", snapshot());
	}

	/**
	 * Held in a field so the observer stays referenced and keeps receiving events for the life of
	 * the cache.
	 */
	private LocalCacheListener mListener;
	
	public class LocalCacheListener extends FileObserver  {
		public LocalCacheListener(File cacheDir) {
	        super(cacheDir.getAbsolutePath(), FileObserver.CLOSE_WRITE | FileObserver.MOVED_FROM
	        		| FileObserver.MOVED_TO | FileObserver.DELETE);
	    }

	    @Override
	    public void onEvent(int event, String path) {
	    	// Only the last path component is used, which matches the rid that cacheSrc uses as
	    	// the file name.
	    	String rid = new File(path).getName();
	        switch (event & FileObserver.ALL_EVENTS) {
	            case FileObserver.CLOSE_WRITE:
	            case FileObserver.MOVED_TO:
	            	// Locks the same monitor as the synchronized cache methods, so observer
	            	// updates and map calls do not interleave.
	            	synchronized (LocalCache.this) {
	            		Resource resource = LocalCache.this.get(rid);
    					if (resource != null) {
    						Log.d(TAG, "FileObserver: create path = " + path);
    						// The new Resource starts with a null checksum, so check hashes the
    						// finished file whenever an expected checksum exists; on a pass the
    						// real length replaces the zero placeholder size.
    						Resource new_resource = new Resource();
							new_resource.mFile = resource.mFile;
    						if (check(new_resource, resource.mChksum)) {
    							new_resource.mSize = resource.mFile.length();
    							LocalCache.this.put(rid, new_resource);
    						}
    						else {
    							// On a mismatch the entry is dropped so the next map starts a
    							// fresh download.
    							LocalCache.this.remove(rid);
    						}
						}
					}
	                break;
	            case FileObserver.DELETE:
	            case FileObserver.MOVED_FROM:
	            	synchronized (LocalCache.this) {
						// Only indexed IDs are removed; for a sized entry entryRemoved then
						// deletes a file that is already gone.
						if (LocalCache.this.get(rid)  != null) {
							Log.d(TAG, "FileObserver: delete path = " + path);
							LocalCache.this.remove(rid);
						}
					}
	                break;
	        }
	    }
	}

	
	public static class Factory extends CacheFactory {
        
        @Override
        public Cache create(Context context) {
            // Size and directory come from this factory's own CacheConfig, so changes to it apply
            // to caches created afterwards.
            return new LocalCache(context, mConfig);
        }

        @Override
        public String getDisplayName() {
            return "\u672c\u5730\u7f13\u5b58";
        }
    }
}
