/*
 * Builds a play package from a local file or directory tree and, when the thumbnail option is set,
 * enriches it with titles and video thumbnails from the Android media store. load walks the
 * directory, keeping programs in mProgramsByPath and building nested PlayGroups over index ranges
 * of one flat program list. The media-store pass then pages through file rows to set titles and
 * map video ids to programs. It asks the media scanner to scan files with no title, blocks until
 * the scanner callbacks bring mScanWait to zero, and re-reads newer rows. Thumbnails are read from
 * existing rows first, then requested one by one under a main-looper watchdog that cancels stalled
 * requests.
 */
package com.ixraren.player.provider;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Video;

import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LocalPlayProvider extends BasePlayProvider implements MediaScannerConnection.MediaScannerConnectionClient {
    private static final String TAG = "LocalPlayProvider";
    /**
     * Extension tables used to choose a MIME type; matching is exact and case-sensitive, so "MP4"
     * is not treated as video.
     */
    private static String[] sVideoSuffixs = {
            "mp4", "avi", "mkv", "ts", "flv", "asf",
            "mpeg", "mpg", "wmv", "rmvb", "rm", "ogm", "vob", "m2ts", "webm", "tp" };
    private static String[] sAudioSuffixs = {
            "mpa", "mp3", "wma", "pcm", "aac", "ac3", "aif", "amr", "ape", "awb", "dff", "dsf",
            "dts", "flac", "m4a", "mid", "mka", "mp1", "mp2", "ogg", "ra", "wav" };
    private static String[] sImageSuffixs = { "jpg", "gif", "bmp", "jpeg", "png" };
    /**
     * Side files with these extensions next to a media file are attached as text tracks.
     */
    private static String[] sTextSuffixs = { "idx", "ass", "ssa", "srt", "smi", "sub", "txt" };

    private String mPath; // 搜索路径
    private ContentResolver mResolver;
    private MediaScannerConnection mMediaScannerConnection;
    /**
     * Key is the absolute file path, matched against the media store's _data column; the object
     * also serves as the monitor for mScanWait.
     */
    private Map<String, LocalPlayProgram> mProgramsByPath = new TreeMap<>();
    /**
     * Media-store id to program, filled only for rows of video type; the thumbnail lookups read
     * it.
     */
    private Map<Integer, LocalPlayProgram> mProgramsById = new TreeMap<>();
    /**
     * After the first media-store pass this is one past the highest id read; the thumbnail pass
     * then raises it to the highest video id that already has a thumbnail.
     */
    private int mMaxId = 0;
    /**
     * Starts at 1 so loadFromMediaStore waits for onMediaScannerConnected to set 0, then counts
     * outstanding scans; during the blocking thumbnail pass it holds the video id being requested,
     * and -1 while none is pending.
     */
    private int mScanWait = 1;
    private Handler mHandler;
    private Context mContext;

    public static class Factory extends PlayProviderFactory {
        @Override
        public String getDisplayName() {
            return "本地媒体";
        }

        @Override
        public PlayProvider create(PlayTaskBox playBox, String url) {
            return new LocalPlayProvider(playBox, url);
        }
    }

    /**
     * Media-store work is enabled only by the config flag, and mResolver being non-null is the
     * signal load later checks. The scanner connects here so the connect callback may arrive
     * before load starts waiting.
     */
    public LocalPlayProvider(PlayTaskBox box, String url) {
        super(url);
        mContext = box.getContext();
        mPath = getUriPath();
        if (getConfig(Config.PROP_LOAD_THUMBNAIL, false)) {
            mResolver = mContext.getContentResolver();
            mMediaScannerConnection = new MediaScannerConnection(mContext, this);
            mMediaScannerConnection.connect();
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    protected PropertySet createConfigSet() {
        return new Config();
    }

    @Override
    protected PlayPackage create(String url) {
        PlayPackage pp = super.create(url);
        if (!pp.hasProp(PlayPackage.PROP_DISTINCT)) {
            pp.setProp(PlayPackage.PROP_DISTINCT, true);
        }
        return pp;
    }

    @Override
    public void load(PlayPackage pp, PlayInfo info) {
        Log.d(TAG, "init");
        List<PlayProgram> list = new ArrayList<>();
        pp.setProgramList(list);

        File file = new File(mPath);
        if (file.isDirectory()) {
            PlayGroup group = visitDir(file, list);
            pp.setRootGroup(group);
            // After the walk the path becomes a SQL LIKE pattern, e.g. "/sdcard/Movies" gives
            // "/sdcard/Movies/%", matching every file below it; a single file keeps its exact
            // path.
            mPath = file.getAbsolutePath() + "/%";
        } else {
            LocalPlayProgram program = new LocalPlayProgram(file);
            mProgramsByPath.put(file.getAbsolutePath(), program);
            list.add(program);
        }
        // The scanner is disconnected only after both passes, because loadFromMediaStore still
        // issues scanFile calls.
        if (mResolver != null) {
            loadFromMediaStore();
            loadThumbnail();
            if (mMediaScannerConnection.isConnected()) {
                mMediaScannerConnection.disconnect();
            }
        }
    }

    /**
     * Returns null when the directory cannot be listed or contains no playable file at any depth.
     * Example: A holds x.mp4 and folder B with y.mp3, so x takes index 0 in group "<Direct files>"
     * [0,1), B gets [1,2), and A gets [0,2) with both as children.
     */
    private PlayGroup visitDir(File file, List<PlayProgram> list) {
        PlayGroup group = null;
        File[] files = file.listFiles();
        if (files != null) {
            int programStart = list.size();
            int groupCount = 0;
            for (int i = 0; i < files.length; i++) {
                File s = files[i];
                if (s.isDirectory()) {
                    groupCount++;
                    continue;
                }
                LocalPlayProgram program = null;
                String name = s.getName();
                // Without a dot the whole name is taken as the extension, which then matches none
                // of the tables.
                String ext = name.substring(name.lastIndexOf('.') + 1);
                if (Arrays.asList(sVideoSuffixs).contains(ext)) {
                    program = new LocalPlayProgram(s, "video/*");
                } else if (Arrays.asList(sAudioSuffixs).contains(ext)) {
                    program = new LocalPlayProgram(s, "audio/*");
                } else if (Arrays.asList(sImageSuffixs).contains(ext)) {
                    program = new LocalPlayProgram(s, "image/*");
                }
                if (program != null) {
                    mProgramsByPath.put(s.getAbsolutePath(), program);
                    list.add(program);
                }
                // Clearing every non-directory slot leaves only subdirectories for the recursive
                // loop below.
                files[i] = null;
            }
            int programEnd = list.size();
            // A directory with no subfolders becomes a flat group; otherwise its direct files are
            // placed before all subfolder contents so every range stays contiguous.
            if (groupCount != 0 || programEnd != programStart) {
                if (groupCount == 0) {
                    group = new PlayGroup(file.getName(), programStart, programEnd);
                } else {
                    List<PlayGroup> groups = new ArrayList<>();
                    if (programEnd > programStart) {
                        groups.add(new PlayGroup("<Direct files>", programStart, programEnd));
                    }
                    for (File sub : files) {
                        if (sub != null) {
                            group = visitDir(sub, list);
                            if (group != null) {
                                groups.add(group);
                            }
                        }
                    }
                    programEnd = list.size();
                    // Subfolders may add nothing, so the size is re-read; null is returned if the
                    // whole subtree yielded no programs.
                    group = programEnd > programStart ? new PlayGroup(file.getName(), programStart, programEnd, groups) : null;
                }
            }
        }
        return group;
    }

    /**
     * First pass records titles and video ids; files still without a title are sent to the
     * scanner, and a second pass from maxId picks up the rows the scans inserted.
     */
    void loadFromMediaStore() {
        int maxId = loadFromMediaStore(mPath, 0);
        mMaxId = maxId;
        Log.d(TAG, "loadFromMediaStore" + " wait onMediaScannerConnected (mScanWait == 0)");
        synchronized (mProgramsByPath) {
            // Waits for onMediaScannerConnected, which sets mScanWait to 0, before any scanFile
            // call.
            while (mScanWait > 0) {
                try {
                    mProgramsByPath.wait();
                } catch (InterruptedException e) {
                    Log.w(TAG, "loadFromMediaStore", e);
                }
            }
        }
        for (String path : mProgramsByPath.keySet()) {
            String title = mProgramsByPath.get(path).getProp(PlayProgram.PROP_TITLE);
            if (title == null) {
                // The counter is raised before scanFile so a fast onScanCompleted cannot drop it
                // to zero while requests are still being issued.
                synchronized (mProgramsByPath) {
                    mScanWait++;
                }
                mMediaScannerConnection.scanFile(path, null);
            }
        }
        Log.d(TAG, "loadFromMediaStore" + " wait mScanWait == 0");
        synchronized (mProgramsByPath) {
            while (mScanWait > 0) {
                try {
                    mProgramsByPath.wait();
                } catch (InterruptedException e) {
                    Log.w(TAG, "loadFromMediaStore", e);
                }
            }
        }
        // Only ids at or above the first pass's end are read again, so rows already handled are
        // not queried twice.
        loadFromMediaStore(mPath, maxId);
    }

    /**
     * Pages until a page is empty and returns one past the last id seen, or the given start if
     * nothing matched. Example with ids 5..300 and pages of 128: starts 0, 133, 261, 301, then an
     * empty page returns 301.
     */
    int loadFromMediaStore(String path, int start) {
        while (true) {
            int id = loadFromMediaStore(path, start, 128);
            if (id == -1) {
                break;
            }
            start = id + 1;
        }
        return start;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    int loadFromMediaStore(String path, int start, int pageSize) {
        Log.d(TAG, "loadFromMediaStore: from=" + start + ", limit=" + pageSize);
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] cols = { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.TITLE };
        String selection = "_id >= ? AND _data LIKE ?";
        String[] select = { String.valueOf(start), path };
        Cursor cursor = mResolver.query(uri, cols, selection, select, MediaStore.MediaColumns._ID + " LIMIT " + pageSize);

        if (cursor == null) {
            return -1;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return -1;
        }
        int maxId = 0;
        cursor.moveToFirst();
        do {
            int id = cursor.getInt(0);
            String file = cursor.getString(1);
            int type = cursor.getInt(2);
            String title = cursor.getString(3);
            Log.d(TAG, "loadFromMediaStore" + " id=" + id + ", type=" + type + ", title=" + title + ", file=" + file);

            // Rows under the pattern that the walk did not keep, such as unsupported extensions,
            // are skipped.
            LocalPlayProgram program = mProgramsByPath.get(file);
            if (id > maxId) {
                maxId = id;
            }
            if (program != null) {
                // Every matched row sets a title, but only video rows are kept by id, since
                // thumbnails are looked up by video id.
                if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                    mProgramsById.put(id, program);
                }
                program.setTitle(title);
            }
        } while (cursor.moveToNext());
        cursor.close();
        return maxId;
    }

    /**
     * Reads thumbnails already in the store, then requests the rest one at a time while the
     * watchdog below can cancel a stalled request.
     */
    void loadThumbnail() {
        Log.d(TAG, "loadThumbnail");
        int from = 0;
        while (true) {
            final int next = loadThumbnail(from, 128);
            if (next == -1) {
                break;
            }
            from = next + 1;
        }
        // The watchdog keeps its counter at zero while this is negative, so it only reacts once
        // the blocking pass has set an id.
        mScanWait = -1;
        // A watchdog on the main looper, run once a second. If mScanWait keeps the same
        // non-negative id for 5 checks in a row (about 5 s), the request for that id is cancelled.
        // It reposts itself until the blocking pass below has finished.
        final Runnable checker = new Runnable() {
            private int mLast = mScanWait;
            private int mCount = 0;

            @Override
            public void run() {
                int current = mScanWait;
                if (mLast < 0 || mLast != current) {
                    mCount = 0;
                } else {
                    mCount++;
                    Log.d(TAG, "loadThumbnail" + " check" + " id=" + mLast + ", count=" + mCount);
                    if (mCount == 5) {
                        loadThumbnailCancel(mLast);
                    }
                }
                mLast = current;
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(checker, 1000);
        loadThumbnail(mMaxId + 1); // Load all missing thumbnails.
        // Removal is posted to the main looper, the same thread the watchdog runs on, so it cannot
        // interleave with a checker that is about to repost itself.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(checker);
            }
        });
    }

    /**
     * Pages through mini-kind video thumbnails and assigns each one to the program whose video id
     * it names; returns the highest thumbnail id in the page or -1.
     */
    int loadThumbnail(int start, int pageSize) {
        Log.d(TAG, "loadThumbnail: from=" + start + ", limit=" + pageSize);
        Uri uri = Video.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] cols = { Video.Thumbnails._ID, Video.Thumbnails.VIDEO_ID, Video.Thumbnails.DATA };
        String selection = MediaStore.Video.Thumbnails._ID + " >= ? AND " + Video.Thumbnails.KIND + " = " + Video.Thumbnails.MINI_KIND;
        String[] select = { String.valueOf(start) };
        Cursor cursor = mResolver.query(uri, cols, selection, select, MediaStore.MediaColumns._ID + " LIMIT " + pageSize);
        if (cursor == null) {
            return -1;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return -1;
        }
        int maxId = 0;
        cursor.moveToFirst();
        do {
            int id = cursor.getInt(0);
            int vid = cursor.getInt(1);
            String pic = cursor.getString(2);
            LocalPlayProgram program = mProgramsById.get(vid);
            if (program != null) {
                String path = program.getProp(PlayProgram.PROP_PLAY_URL);
                Log.d(TAG, "loadThumbnail" + " id=" + id + ", vid=" + vid + ", path=" + path + ", file=" + pic);
                program.setThumbnail("file://" + pic);
            } else {
                Log.d(TAG, "loadThumbnail" + " id=" + id + ", vid=" + vid + ", path=<missing>, file=" + pic);
            }
            if (id > maxId) {
                maxId = id;
            }
            // Tracks the highest video id that has a thumbnail, which sets where the blocking pass
            // starts.
            if (vid > mMaxId) {
                mMaxId = vid;
            }
        } while (cursor.moveToNext());
        cursor.close();
        return maxId;
    }

    /**
     * Only programs with ids at or above from are handled, in ascending id order, since the
     * TreeMap sorts its keys.
     */
    void loadThumbnail(int from) {
        Log.d(TAG, "loadThumbnail: from=" + from);
        Uri uri = Video.Thumbnails.EXTERNAL_CONTENT_URI;
        String[] cols = { Video.Thumbnails.DATA };
        for (Integer id : mProgramsById.keySet()) {
            if (id >= from) {
                LocalPlayProgram program = mProgramsById.get(id);
                String path = program.getProp(PlayProgram.PROP_PLAY_URL);
                Log.d(TAG, "loadThumbnail" + " id=" + id + ", path=" + path);
                // Publishes the current id for the watchdog before the query that may block.
                mScanWait = id;
                // The parameters ask the provider to produce the thumbnail for this video id and
                // wait for it; group 0 matches the cancel call in loadThumbnailCancel.
                Uri link = uri.buildUpon().appendQueryParameter("blocking", "1").appendQueryParameter("orig_id", String.valueOf(id))
                        .appendQueryParameter("group_id", String.valueOf(0)).build();
                Cursor cursor = mResolver.query(link, cols, null, null, null);
                // Exactly one row counts as success; the path is set even when the file is
                // missing, and that case is only logged.
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    String file = cursor.getString(0);
                    Log.d(TAG, "loadThumbnail" + "   file=" + file);
                    File f = new File(file);
                    if (!f.isFile()) {
                        Log.e(TAG, "loadThumbnail" + " file not exists, file=" + file);
                    }
                    program.setThumbnail("file://" + file);
                } else {
                    Log.d(TAG, "loadThumbnail" + "   failed!");
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Called from the watchdog on the main looper after 5 unchanged checks, which lets the blocked
     * query return.
     */
    protected void loadThumbnailCancel(int id) {
        Log.d(TAG, "loadThumbnailCancel" + " id=" + id);
        MediaStore.Video.Thumbnails.cancelThumbnailRequest(mResolver, id, 0);
    }

    @Override
    public void onMediaScannerConnected() {
        Log.d(TAG, "onMediaScannerConnected");
        synchronized (mProgramsByPath) {
            mScanWait = 0;
            mProgramsByPath.notify();
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d(TAG, "onScanCompleted path=" + path + ", uri=" + uri);
        synchronized (mProgramsByPath) {
            mScanWait--;
            if (mScanWait == 0) {
                mProgramsByPath.notify();
            }
        }
    }

    /**
     * A program built from a file path, with text tracks found by swapping the extension.
     */
    private static class LocalPlayProgram extends PlayProgram {
        LocalPlayProgram(File file, String type) {
            Log.d(TAG, "LocalPlayProgram" + " file=" + file);
            String path = file.getAbsolutePath();
            setProp(PlayProgram.PROP_PLAY_URL, path);
            int extPos = path.lastIndexOf('.');
            // The prefix keeps the dot, e.g. "/sdcard/a.mp4" gives "/sdcard/a." and probes
            // "/sdcard/a.srt"; with no dot the bare path is used, giving "/sdcard/asrt".
            int nameLen = extPos == -1 ? path.length() : extPos + 1;
            String prefix = path.substring(0, nameLen);
            List<String> texts = new ArrayList<>();
            for (String suffix : sTextSuffixs) {
                File textFile = new File(prefix + suffix);
                if (textFile.isFile()) {
                    texts.add(textFile.getPath());
                }
            }
            setProp(PROP_MINE_TYPE, type);
            // Default duration of 15000; the single-file constructor raises images to 150000.
            setProp(PROP_DURATION, 1000 * 15);
            if (!texts.isEmpty()) {
                setProp(PlayProgram.PROP_TEXT_URLS, texts.toArray(new String[texts.size()]));
            }
        }

        /**
         * Used when the URL names one file; the type is set from the extension afterwards and
         * stays null for an unknown extension.
         */
        public LocalPlayProgram(File file) {
            this(file, null);
            String name = file.getName();
            String ext = name.substring(name.lastIndexOf('.') + 1);
            if (Arrays.asList(sVideoSuffixs).contains(ext)) {
                setProp(PROP_MINE_TYPE, "video/*");
            } else if (Arrays.asList(sAudioSuffixs).contains(ext)) {
                setProp(PROP_MINE_TYPE, "audio/*");
            } else if (Arrays.asList(sImageSuffixs).contains(ext)) {
                setProp(PROP_MINE_TYPE, "image/*");
                setProp(PROP_DURATION, 150 * 1000);
            }
        }

        void setThumbnail(String file) {
            setProp(PlayProgram.PROP_IMAGE_URL, file);
        }

        public void setTitle(String title) {
            setProp(PlayProgram.PROP_TITLE, title);
        }
    }

    /**
     * Options read by the provider; PROP_LOAD_THUMBNAIL turns on all media-store, scanner and
     * thumbnail work.
     */
    public static class Config extends PropertySet {
        public static final PropConfigurableKey<Boolean> PROP_LOAD_THUMBNAIL = new PropConfigurableKey<Boolean>("");
    }
}
