/*
 * Downloads the files listed in a CacheStrategy on a background thread within a space budget, then
 * reports the strategy back to AdCacheMgr's monitor so it can schedule the next run. First it
 * deletes cached files that no material in the strategy names, so their space is not counted
 * against the budget. The budget is the smaller of two values: the strategy's storage limit minus
 * what is already cached, and 80% of DirectoryManager.availableSize(). Downloads stop once their
 * total reaches it.
 */
package com.ixraren.ottplayer.ad.cache;

import android.os.AsyncTask;
import android.util.Log;

import com.ixraren.ottplayer.ad.entity.CacheMaterial;
import com.ixraren.ottplayer.ad.entity.CacheStrategy;
import com.ixraren.ottplayer.ad.utils.AdUtils;
import com.ixraren.ottplayer.ad.utils.DirectoryManager;
import com.ixraren.protocols.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 缓存广告素材
 *
 */
public class CacheMaterialTask extends AsyncTask<Object, Void, CacheStrategy> {
    private final static String TAG = "CacheMaterialTask";
    private final AdCacheMgr.IWorkMonitor mWorkerMonitor;

    public CacheMaterialTask(AdCacheMgr.IWorkMonitor workerMonitor) {
        mWorkerMonitor = workerMonitor;
    }

    private void delUnnecessaryFiles(CacheStrategy cacheStrategy) {
        File dir = new File(DirectoryManager.AD_DIR_CACHE);
        if (!(dir.exists() && dir.isDirectory())) {
            return;
        }
        String[] files = dir.list();
        if (files == null || files.length <= 0) {
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        HashMap<String, ArrayList<CacheMaterial>> mCacheInfo = cacheStrategy.getCacheInfo();
        if (mCacheInfo == null || mCacheInfo.keySet() == null) {
            return;
        }
        Iterator<String> iterator = mCacheInfo.keySet().iterator();
        ArrayList<CacheMaterial> cacheMaterial = null;
        while (iterator.hasNext()) {
            cacheMaterial = mCacheInfo.get(iterator.next());
            for (CacheMaterial material : cacheMaterial) {
                String materialUrl = material.getMaterialUrl();
                list.add(materialUrl.substring(materialUrl.lastIndexOf("/") + 1));
            }
        }
        for (String name : files) {
            // Matching is by exact file name, so a file named under any position key survives.
            if (!list.contains(name)) {
                new File(dir, name).delete();
                Log.i(TAG, "doInBackground: delete file ----> " + name);
            }
        }
    }

    private boolean isSpaceEnough() {
        // 80% of the reported available size must exceed 8; doInBackground uses the same 80%
        // figure as a cap.
        return DirectoryManager.availableSize() * 0.8f > 8;
    }

    @Override
    protected CacheStrategy doInBackground(Object... params) {
        Log.d(TAG, "doInBackground() called with: params = [" + params + "]");
        if (params != null && params.length > 0) {
            try {
                // A null argument, or one that is not a CacheStrategy, throws here or just below
                // and ends in the catch, which yields null.
                CacheStrategy cacheStrategy = (CacheStrategy) params[0];
                //在下载前先删除已过期的广告素材，避免上次缓存的素材占用空间而影响缓存空间的计算
                delUnnecessaryFiles(cacheStrategy);
                //已缓存过的素材所占用的空间
                float mDirFolderSize = AdUtils.sizeOfFilesIn(new File(DirectoryManager.AD_DIR_CACHE)) / (1024f * 1024);
                //根据缓存策略，最终可用空间
                float lastCanUsableSpace = cacheStrategy.getStorage() - mDirFolderSize;
                if (!isSpaceEnough()) {
                    Log.e(TAG, "doInBackground: attempt to cache materials but available space is not enough.");
                    // Returning the strategy rather than null keeps the server's interval for the
                    // next run, even though nothing was downloaded.
                    return cacheStrategy;
                }
                //扣除已缓存过和预留的，最终缓存的总空间。
                float totalCacheSize = DirectoryManager.availableSize() * 0.8f;
                //取最小的值，为最终可用余量。
                lastCanUsableSpace = Math.min(totalCacheSize, lastCanUsableSpace);
                HashMap<String, ArrayList<CacheMaterial>> mCacheInfo = cacheStrategy.getCacheInfo();
                if (mCacheInfo == null || mCacheInfo.keySet() == null) {
                    return null;
                }
                Iterator<String> iterator = mCacheInfo.keySet().iterator();
                ArrayList<CacheMaterial> cacheMaterial = null;
                // A float, so files under 1 MB still add their share to the total.
                float cacheSize = 0;//缓存的总大小，单位M
                boolean canceled = false;
                while (iterator.hasNext()) {
                    cacheMaterial = mCacheInfo.get(iterator.next());
                    for (CacheMaterial material : cacheMaterial) {
                        String materialUrl = material.getMaterialUrl();
                        long size = AdUtils.downloadFile(materialUrl, material.getPositionId());
                        // −1 marks a failed download; it adds nothing and the loop moves to the
                        // next material.
                        if (size == -1) {
                            continue;
                        }
                        //统计已缓存的参数
                        cacheSize += size / (1024f * 1024);
                        Log.i(TAG, "doInBackground: " + materialUrl + "  -------------------   done : " + size);
                        // The check runs after each file is counted, so the last file can carry
                        // the total past the budget.
                        canceled = cacheSize >= lastCanUsableSpace;
                        if (canceled) {
                            Log.i(TAG, " ==================== cache achieves max usable space :"
                                    + lastCanUsableSpace + "MB, 'cause " +
                                    (lastCanUsableSpace == totalCacheSize ? "left space is not enough." : "achieve max limit"));
                            break;
                        }
                    }
                    // Leaves the outer loop too, so no further position's files are fetched.
                    if (canceled) {
                        break;
                    }
                }
                if (!canceled) {
                    Log.i(TAG, " cache completely !!! ############################ cache size : " + cacheSize + "MB");
                }
                Log.i(TAG, "doInBackground: all cached completely.");

                return cacheStrategy;
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(CacheStrategy cacheStrategy) {
        super.onPostExecute(cacheStrategy);
        if (mWorkerMonitor != null) {
            // Runs on the main thread after doInBackground and hands null or the strategy to
            // onCacheMaterialsComplete.
            mWorkerMonitor.onCacheMaterialsComplete(cacheStrategy);
        }
    }
}
