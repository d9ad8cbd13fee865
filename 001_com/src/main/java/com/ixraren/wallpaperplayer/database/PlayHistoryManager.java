/*
 * Keeps per-URL playback status through PlayHistoryFactory. Shared instances come from
 * WallpaperContext under the key history. save, load, getRecords and deleteRecords are
 * synchronized on the manager, so those database calls from different threads run one at a time.
 * save writes a record, and load reads it back and merges the stored config into the caller's
 * package.
 */
package com.ixraren.wallpaperplayer.database;

import android.content.Context;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.core.PlayHistory;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus;

public class PlayHistoryManager implements Dumpable {

    private static final String TAG = PlayHistoryManager.class.getSimpleName();

    public static PlayHistoryManager getInstance() {
        return WallpaperContext.getInstance().getManager("history",
                PlayHistoryManager.class);
    }

    public static PlayHistoryManager getInstance(Context context) {
        return WallpaperContext.getInstance(context).getManager("history",
                PlayHistoryManager.class);
    }

    private PlayHistoryFactory mFactory;

    public PlayHistoryManager(Context context) {
        mFactory = new PlayHistoryFactory(context);
    }

    public synchronized void save(String url, PlayPackage playPackage, PlayPackage configPackage,
            PlayStatus.ProgramStatus programStatus) {
        PlayHistory record = new PlayHistory();
        record.mUrl = url;
        record.mPackage = playPackage;
        // The exact class check lets a plain PlayPackage through as is. A subclass is replaced by
        // a PlayPackage that applySimple fills from it, so the stored blob is always of class
        // PlayPackage.
        if (record.mPackage != null && record.mPackage.getClass() != PlayPackage.class) {
            // store subclasses as a plain PlayPackage copy
            record.mPackage = new PlayPackage();
            record.mPackage.applySimple(playPackage);
        }
        record.mConfig = configPackage;
        record.mStatus = programStatus;
        Log.d(TAG, "save: url=" + url + ", status=" + programStatus);
        mFactory.insert(record);
    }

    /**
     * Returns the saved status for url, or null when there is no record or the lookup fails. When
     * the record has a config, it is merged into playPackage, so playPackage must be non-null in
     * that case.
     */
    public synchronized PlayStatus.ProgramStatus load(String url, PlayPackage playPackage) {
        PlayStatus.ProgramStatus status = null;
        PlayHistory record = null;
        try {
            record = mFactory.getByUrl(url);
        } catch (Exception e) {
            Log.w(TAG, "load", e);
        }
        if (record != null) {
            if (record.mConfig != null) {
                playPackage.merge(record.mConfig);
            }
            Log.d(TAG, "load: url=" + url + ", status=" + record.mStatus);
            status = record.mStatus;
        }
        return status;
    }

    public synchronized PlayHistory[] getRecords(String url, long time, int maxCount, int offset) {
        return mFactory.getRecords(url, time, maxCount, offset);
    }

    public synchronized int deleteRecords(String url, long time) {
        return mFactory.deleteRecords(url, time);
    }

    @Override
    public String toString() {
        return "PLAYHISTORYMANAGER";
    }

    @Override
    public void dump(Dumpper dumpper) {
        // A null url, time 0 and maxCount -1 apply no filter and no limit, so every stored record
        // is dumped.
        dumpper.dump("Histories", mFactory.getRecords(null, 0, -1, -1));
    }
}
