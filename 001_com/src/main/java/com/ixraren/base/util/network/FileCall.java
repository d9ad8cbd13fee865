package com.ixraren.base.util.network;

import com.ixraren.base.util.thread.WorkThread;

import java.io.IOException;

import okhttp3.aa;
import okhttp3.e;
import okhttp3.f;
import okhttp3.y;

/**
 * @ClassName: FileCall
 */
class FileCall implements e{

    /**
     * Request this call serves; the file path is taken from its URL when the response is built.
     */
    y mRequest;

    FileCall(y req) {
        mRequest = req;
    }

    @Override
    public aa execute() {
        return new FileResponseBuilder(mRequest).build();
    }

    @Override
    public void enqueue(final f callback) {
        
        // Runs on the shared work thread, so the callback is invoked there rather than on the
        // caller's thread.
        WorkThread.getHandler().post(new Runnable(){
            @Override
            public void run() {
                boolean done = false;
                try {
                    aa res = FileCall.this.execute();
                    // Set before the callback so an IOException thrown from onResponse is not
                    // turned into a second, onFailure callback.
                    done = true;
                    callback.onResponse(FileCall.this, res);
                } catch (IOException e) {
                    // failures thrown by the callback itself are not reported back
                    if (!done) callback.onFailure(FileCall.this, e);
                }
            }
        });
    }

    @Override
    public void cancel() {
        
    }

    @Override
    public boolean isExecuted() {
        return false;
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public y request() {
        return mRequest;
    }

    @Override
    public e clone() {
        return null;
    }

}
