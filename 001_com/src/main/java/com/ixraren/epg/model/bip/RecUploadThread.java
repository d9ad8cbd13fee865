/*
 * Takes logs from RecManager's queue one at a time, stamps the stored user type on both the log
 * and the shared factory, turns the log into an upload URL and sends it without listeners, then
 * sleeps SLEEP_TIME, 1000 ms, so uploads are at least a second apart.
 */
package com.ixraren.epg.model.bip;

import android.content.Context;
import android.util.Log;

import com.ixraren.epg.model.bip.log.RecommendLog;
import com.ixraren.epg.model.bip.uploadlog.BipHttpVolleyBase;
import com.ixraren.epg.way.WayPreference;

class RecUploadThread extends Thread{
    final RecManager manager;
    final Context context;
    RecommendLog mRecommendLog;
    RecUploadThread(RecManager manager,Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }
    @Override
    public void run() {
        while (manager.isRun) {
            try {
                mRecommendLog = manager.mBlockingQueue.take();
                Log.i(RecManager.TAG, "Recommend Init and Upload");
                mRecommendLog.usertype = WayPreference.getUserType(context);
                RecManager.sRecommendLogFactory.usertype = mRecommendLog.usertype;

                String logUrl = mRecommendLog.generateLog();

                BipHttpVolleyBase httpVolleyBase = BipHttpVolleyBase.getInstance();
			    httpVolleyBase.setHttpEventLisenner(null);
                httpVolleyBase.setHttpErrorLisenner(null);
			    httpVolleyBase.uploadBipLog(0,logUrl, null);

                sleep(RecManager.SLEEP_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
