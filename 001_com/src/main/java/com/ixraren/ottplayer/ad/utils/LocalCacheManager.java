/*
 * Keeps a disk cache of string data in a .local folder under DirectoryManager.ROOT_DIR, while the
 * expiry times live only in memory. add writes a model's data to a file named by the decimal
 * hashCode of its name and records the model's expiry under the same key. get and getLocalPair
 * turn a name into that key again and read the file back through fileToString. The singleton's two
 * collections, the expiry table and the list of keys that eviction skips, are shared by every
 * caller of getInstance.
 */
package com.ixraren.ottplayer.ad.utils;

import android.util.Pair;

import com.ixraren.ottplayer.ad.entity.BaseLocalModel;
import com.ixraren.protocols.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class LocalCacheManager {
    public static final String TAG = "Fresh_Ad";
    private static final String DICTIONARY = DirectoryManager.ROOT_DIR
            + ".local/";
    private static LocalCacheManager mInstance = null;

    /**
     * 装在时间和文件名的hash值
     */
    private Hashtable mCachedList = new Hashtable();
    /**
     * 不允许被清除的缓存文件名hash值
     */
    private ArrayList unRemovableList = new ArrayList();

    /**
     * Eviction threshold: once the expiry table holds this many keys, add calls trimCache before
     * it inserts.
     */
    private static final int MAX_SIZE = 50;

    private LocalCacheManager() {

    }

    /**
     * Synchronized so that concurrent first calls build a single instance. The directory check
     * runs on every call, and mkdir creates only the last level, so the parent of .local must
     * already exist; a failed mkdir is not reported, and later writes in add only log the failure.
     */
    public static synchronized LocalCacheManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocalCacheManager();
        }
        File LocalFile = new File(DICTIONARY);
        if (!LocalFile.exists()) {
            LocalFile.mkdir();
        }
        return mInstance;
    }

    /**
     * Evicts at most one key: the first entry the Hashtable's iterator yields, which follows
     * bucket order rather than insertion or expiry order. It drops that entry and deletes its
     * file. It is only called when the table holds MAX_SIZE keys, so the iterator has an entry; if
     * that key was marked through setCachable, nothing is evicted on this call.
     */
    private void trimCache() {
        if (mCachedList != null) {
            Map.Entry it = (Map.Entry) (mCachedList.entrySet().iterator().next());
            if (it != null) {
                String key = (String) it.getKey();
                if (unRemovableList != null && !unRemovableList.contains(key)) {
                    mCachedList.remove(key);
                    try {
                        // The key is already the hashed file name, so it is used directly as the
                        // child path.
                        File deleteFile = new File(DICTIONARY, key);
                        if (deleteFile.exists()) {
                            deleteFile.delete();
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "detele cache " + e);
                    }
                }
            }
        }
    }

    /**
     * Calls with a null name, a null model or null data are ignored. Re-adding a name overwrites
     * both its expiry and its file, and two names with the same hashCode share one key and one
     * file, so the later add replaces the earlier one.
     */
    public void add(String name, BaseLocalModel m) {
        if (name != null && m != null && m.getData() != null) {
            if (mCachedList == null) {
                mCachedList = new Hashtable();
            }
            // Trimming runs before the put, so even a name that is already cached triggers
            // eviction when the table is full.
            if (mCachedList.size() >= MAX_SIZE) {
                trimCache();
            }
            // For example, the name "abc" hashes to 96354, so its data goes to .local/96354.
            name = String.valueOf(name.hashCode());
            // get casts this value to Long and compares it with System.currentTimeMillis, so it is
            // an absolute time in milliseconds.
            mCachedList.put(name, m.getExpire());
            FileOutputStream fos = null;
            try {
                File f_cache_item = new File(DICTIONARY, name);
                fos = new FileOutputStream(f_cache_item);
                // getBytes uses the platform default charset, which matches the default-charset
                // decode in fileToString.
                fos.write(m.getData().getBytes());
            } catch (Exception e) {
                LogUtils.e(TAG, "save cache file " + e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        LogUtils.e(TAG, "save cache file close " + e);
                    }
                }
            }
        }
    }

    /**
     * 将文件转化为字符串
     */
    private String fileToString(File file) {
        String str = null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        int bufLen = 512;
        // Returns null for a missing or unreadable file and for any read error, so callers treat
        // null as a miss.
        if (null != file && file.exists() && file.canRead()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                fis = new FileInputStream(file);
                byte[] buffer = new byte[bufLen];
                int len = 0;
                bis = new BufferedInputStream(fis);
                // Copies in 512-byte chunks until read returns -1 at the end of the stream.
                while (-1 != (len = bis.read(buffer))) {
                    bos.write(buffer, 0, len);
                }
                str = bos.toString();
            } catch (Exception e) {
                LogUtils.e(TAG, "open cache file " + (e));
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                        if (bis != null) {
                            bis.close();
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "close cache file " + e);
                    }

                }
            }
        }
        return str;
    }

    /**
     * Returns a Pair of expiry and contents only when an expiry is recorded for the name and it
     * lies in the future. For example, expire = now + 60000 passes, while a missing entry, or one
     * at or before now, returns null without touching the disk. The table is held in memory only,
     * so files written by an earlier process are not returned here until add records them again.
     */
    public Pair get(String name) {
        if (name != null && mCachedList != null) {
            name = String.valueOf(name.hashCode());
            Long expire = (Long) mCachedList.get(name);
            if (!(expire != null ? expire.longValue() > System.currentTimeMillis()
                    : false)) {
                return null;
            }
            // Recreates the directory if it was removed after getInstance; in that case the file
            // check below still fails and null is returned.
            File dirs = new File(DICTIONARY);
            if (!dirs.exists()) {
                dirs.mkdir();
            }

            File f_cache_item = new File(DICTIONARY, name);
            if (!f_cache_item.exists()) {
                return null;
            }
            String str;
            try {
                str = fileToString(f_cache_item);
                // A null read result falls through to the final return null.
                if (str != null) {
                    return new Pair(expire, str);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "open cache file " + e);

            }

        }
        return null;
    }

    /**
     * Unlike get, this ignores expiry and returns the file's contents whenever the file exists,
     * including after expiry or setForceReresh. The contents are paired with the recorded expiry,
     * or with 0 when none is recorded, and may be null if the read fails.
     */
    public Pair getLocalPair(String url) {
        if (url != null && mCachedList != null) {
            String name = String.valueOf(url.hashCode());
            Long expire = (Long) mCachedList.get(name);
            long time = 0;
            if (expire != null) {
                time = expire.longValue();
            }
            File dirs = new File(DICTIONARY);
            if (!dirs.exists()) {
                dirs.mkdir();
            }

            File f_cache_item = new File(DICTIONARY, name);
            if (!f_cache_item.exists()) {
                return null;
            }
            String str;
            try {
                str = fileToString(f_cache_item);
                // The primitive time is autoboxed to a Long inside the Pair.
                return new Pair(time, str);

            } catch (Exception e) {
                LogUtils.e(TAG, "open cache file " + e);

            }

        }
        return null;

    }

    /**
     * 需要进行缓存的缓存文件名称
     *
     * @param url
     */
    public void setCachable(String url) {
        // Marks a url's key as exempt from trimCache. Null or empty urls are ignored, duplicates
        // are kept, and no method here ever unmarks a key.
        if (url != null && !"".equals(url)) {
            if (unRemovableList == null) {
                unRemovableList = new ArrayList();
            }
            unRemovableList.add(String.valueOf(url.hashCode()));
        }
    }

    /**
     * 强制刷新，这里只是清除标识位
     *
     * @param url
     */
    public void setForceReresh(String url) {
        // Only drops the expiry entry, so get misses until the next add. The file stays on disk,
        // and getLocalPair still returns it.
        if (url != null) {
            url = String.valueOf(url.hashCode()); // 使用url的hash值作为key;
            mCachedList.remove(url);
        }
    }

}
