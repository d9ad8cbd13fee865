/*
 * Runs on RecLogPutThread's looper and moves each RecommendLog sent as MSG_SEND_LOG into
 * RecManager's bounded queue, where RecUploadThread takes it for upload.
 */
package com.ixraren.epg.model.bip;

import android.os.Handler;
import android.os.Message;

import com.ixraren.epg.model.bip.log.RecommendLog;

class RecLogPutHandler extends Handler{
    final RecLogPutThread thread;
    RecLogPutHandler(RecLogPutThread thread) {
        super();
        this.thread = thread;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case RecManager.MSG_SEND_LOG:
                // Any other message code or payload is ignored; putLog may block this looper while
                // the queue is full.
                if (msg.obj != null && msg.obj instanceof RecommendLog) {
                    RecommendLog recommendLog = (RecommendLog) msg.obj;
                    thread.manager.putLog(recommendLog);
                }
                break;
        }
    }
}
