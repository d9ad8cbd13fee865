/*
 * Gives SearchLogManager a handler on its own looper; mLogHandler remains null until run has
 * prepared the looper and built the handler.
 */
package com.ixraren.epg.model.bip;

import android.os.Looper;

public class SearchLogPutThread extends Thread{

    final SearchLogManager manager;
    public SearchLogPutThread(SearchLogManager manager) {
        super();
        this.manager = manager;
    }
    @Override
    public void run() {
        Looper.prepare();
        manager.mLogHandler=new SearchLogPutHandler(this);
        Looper.loop();
    }
}
