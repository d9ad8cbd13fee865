/*
 * Gives RecManager a handler on a dedicated looper; mLogHandler stays null until run has prepared
 * the looper and created the handler.
 */
package com.ixraren.epg.model.bip;

import android.os.Looper;

public class RecLogPutThread extends Thread{
    final RecManager manager;
    public RecLogPutThread(RecManager manager) {
        super();
        this.manager = manager;
    }
    @Override
    public void run() {
        Looper.prepare();
        manager.mLogHandler=new RecLogPutHandler(this);
        Looper.loop();
    }
}
