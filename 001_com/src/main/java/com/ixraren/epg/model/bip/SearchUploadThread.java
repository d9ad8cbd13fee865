/*
 * Takes search logs from SearchLogManager's queue one at a time, copies the stored user type onto
 * the log and the shared factory, builds the upload URL and sends it with no listeners, then
 * sleeps 1000 ms so uploads stay at least a second apart.
 */
package com.ixraren.epg.model.bip;

import android.content.Context;
import android.util.Log;

import com.ixraren.epg.model.bip.log.SearchLog;
import com.ixraren.epg.model.bip.uploadlog.BipHttpVolleyBase;
import com.ixraren.epg.way.WayPreference;

class SearchUploadThread extends Thread{
    final SearchLogManager manager;
    final Context context;
    SearchLog mSearchLog;
    SearchUploadThread(SearchLogManager manager,Context context) {
        super();
        this.manager = manager;
        this.context = context;
    }
    @Override
    public void run() {
        while (manager.isRun) {
            try {
                mSearchLog = manager.mBlockingQueue.take();
                Log.i(SearchLogManager.TAG, "Search Init and Upload");
                mSearchLog.usertype = WayPreference.getUserType(context);
                SearchLogManager.sSearchLogFactory.usertype = mSearchLog.usertype;
                String logUrl = mSearchLog.generateLog();

                BipHttpVolleyBase httpVolleyBase = BipHttpVolleyBase.getInstance();
			    httpVolleyBase.setHttpEventLisenner(null);
                httpVolleyBase.setHttpErrorLisenner(null);
			    httpVolleyBase.uploadBipLog(0,logUrl, null);

                sleep(SearchLogManager.SLEEP_TIME);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
