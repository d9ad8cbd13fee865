/*
 * Runs on SearchLogPutThread's looper and moves each SearchLog sent as MSG_SEND_LOG into
 * SearchLogManager's bounded queue for SearchUploadThread to upload.
 */
package com.ixraren.epg.model.bip;

import android.os.Handler;
import android.os.Message;

import com.ixraren.epg.model.bip.log.SearchLog;

class SearchLogPutHandler extends Handler{

    final SearchLogPutThread thread;
    SearchLogPutHandler(SearchLogPutThread thread) {
        super();
        this.thread = thread;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SearchLogManager.MSG_SEND_LOG:
                // Other codes or payloads are ignored; putLog can block this looper while the
                // queue holds ten logs.
                if (msg.obj != null && msg.obj instanceof SearchLog) {
                    SearchLog recommendLog = (SearchLog) msg.obj;
                    thread.manager.putLog(recommendLog);
                }
                break;
        }
    }
}
