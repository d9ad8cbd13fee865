/*
 * Singleton that queues recommendation logs and uploads them off the caller's thread. Its
 * constructor starts a looper thread, whose handler feeds a ten-slot blocking queue, and an upload
 * thread that drains that queue. The generate methods fill the shared static factory and then copy
 * it into a new log, so each call overwrites the previous call's factory fields.
 */
package com.ixraren.epg.model.bip;

import android.content.Context;
import android.os.Handler;

import com.ixraren.epg.model.bip.log.ClkRecommendLog;
import com.ixraren.epg.model.bip.log.RecommendLog;
import com.ixraren.epg.model.bip.log.ReqRecommendLog;
import com.ixraren.epg.model.bip.model.RecommendLogFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RecManager {

    public static final int MSG_SEND_LOG = 1;
    public static final int SLEEP_TIME = 1000;
    static String TAG = "Gank";

    static RecommendLogFactory sRecommendLogFactory;
    private static RecManager sRecManager = null;
    /**
     * Holds at most ten waiting logs; putLog blocks while it is full.
     */
    BlockingQueue<RecommendLog> mBlockingQueue = new LinkedBlockingQueue<RecommendLog>(10);
    public boolean isRun = true;

    public RecLogPutThread mLogPutThread = null;
    /**
     * Assigned by the put thread once it runs, so it can still be null just after getInstance
     * returns.
     */
    public Handler mLogHandler = null;

    private RecManager(Context context){

        if (sRecommendLogFactory == null) {
            sRecommendLogFactory = RecommendLogFactory.getInstance(context);
        }

        if (mLogPutThread == null) {
            mLogPutThread = new RecLogPutThread(this);
            mLogPutThread.start();
        }

        init(context);

    }

    /**
     * Synchronized so only one instance and one pair of threads is created; the context of the
     * first call is the one kept.
     */
    public synchronized static RecManager getInstance(Context context) {
        if (sRecManager == null) {
            sRecManager = new RecManager(context);
        }

        return sRecManager;
    }

    private void init(Context context) {
        new RecUploadThread(this,context).start();
    }

    final void putLog(RecommendLog recommendLog) {
        try {
            // If interrupted while waiting for space, the log is dropped after the stack trace is
            // printed.
            mBlockingQueue.put(recommendLog);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /*推荐*/
    public RecommendLog generateClkRecommendLog(Context context,int source, int currentchannelid ,String action ,String currentchanneltitle,byte jump,int numberofchannel,String allofchannelids,String title,int channelid,int rank,String uuid,String algorithm) {
        sRecommendLogFactory.generateClkRecommendLog(context,source,currentchannelid ,action,currentchanneltitle,jump,numberofchannel,allofchannelids,title,channelid,rank,uuid,algorithm);
        RecommendLog recommendLog = new ClkRecommendLog(sRecommendLogFactory);
        return recommendLog;
    }

    public RecommendLog generateReqRecommendLog(Context context,int source, int channelid, String action, String uuid) {
        sRecommendLogFactory.generateReqRecommendLog(context,source,channelid,action,uuid);
        RecommendLog recommendLog = new ReqRecommendLog(sRecommendLogFactory);
        return recommendLog;
    }

}
