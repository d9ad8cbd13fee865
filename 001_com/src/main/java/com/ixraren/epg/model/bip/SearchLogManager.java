/*
 * Singleton that queues search logs and uploads them off the caller's thread, built the same way
 * as RecManager. Its constructor starts a looper thread, whose handler feeds a ten-slot blocking
 * queue, and SearchUploadThread, which drains it. The generate methods set the shared static
 * factory first and then copy it into a new log.
 */
package com.ixraren.epg.model.bip;

import android.content.Context;
import android.os.Handler;

import com.ixraren.epg.model.bip.log.ClkSearchLog;
import com.ixraren.epg.model.bip.log.ReqSearchLog;
import com.ixraren.epg.model.bip.log.SearchLog;
import com.ixraren.epg.model.bip.model.SearchLogFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class SearchLogManager {
    public static final int MSG_SEND_LOG = 1;
    public static final int SLEEP_TIME = 1000;
    static String TAG = "Gank";

    static SearchLogFactory sSearchLogFactory;
    private static SearchLogManager sRecManager = null;
    /**
     * At most ten logs wait here; putLog blocks while it is full.
     */
    BlockingQueue<SearchLog> mBlockingQueue = new LinkedBlockingQueue<SearchLog>(10);
    public boolean isRun = true;

    public SearchLogPutThread mLogPutThread = null;
    /**
     * Set by SearchLogPutThread when it runs, so it may be null right after getInstance returns.
     */
    public Handler mLogHandler = null;

    private SearchLogManager(Context context){
        if (sSearchLogFactory == null) {
            sSearchLogFactory = SearchLogFactory.getInstance(context);
        }

        if (mLogPutThread == null) {
            mLogPutThread = new SearchLogPutThread(this);
            mLogPutThread.start();
        }

        init(context);
    }

    /**
     * Synchronized so only the first call constructs the manager and starts its threads; contexts
     * passed later are ignored.
     */
    public synchronized static SearchLogManager getInstance(Context context) {
        if (sRecManager == null) {
            sRecManager = new SearchLogManager(context);
        }

        return sRecManager;
    }

    private void init(Context context) {
        new SearchUploadThread(this,context).start();
    }

    final void putLog(SearchLog recommendLog) {
        try {
            // An interrupt while waiting for space drops the log after printing the trace.
            mBlockingQueue.put(recommendLog);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public SearchLog generateClkSearchLog(Context context,int source,String action, byte jump, String keyword, String channelid, int rank, String title, String catalog, int page,int channelsource,int channeltype,String subcatalog, String videosource) {
        // The factory fields must be set before the ClkSearchLog constructor reads them.
        sSearchLogFactory.generateClkSearchLog(context,source, action, jump, keyword, channelid, rank, title, catalog, page,channelsource,channeltype,subcatalog,videosource);
        SearchLog recommendLog = new ClkSearchLog(sSearchLogFactory);
        return recommendLog;
    }

    public SearchLog generateReqSearchLog(Context context,int source, String action, String keyword) {
        sSearchLogFactory.generateReqSearchLog(context,source,action,keyword);
        SearchLog recommendLog = new ReqSearchLog(sSearchLogFactory);
        return recommendLog;
    }

}
