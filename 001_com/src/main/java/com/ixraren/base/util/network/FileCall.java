/*
 * Serves a request from a local file through OkHttp's Call interface. execute builds the response
 * synchronously with FileResponseBuilder from the stored request. enqueue posts that same execute
 * to the WorkThread handler and calls the callback on that thread. The request given to the
 * constructor is the only state, with no cancel or executed tracking.
 */
package com.ixraren.base.util.network;

import com.ixraren.base.util.thread.WorkThread;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okio.Timeout;

/**
 * @ClassName: FileCall
 */
class FileCall implements Call{

    Request mRequest;

    FileCall(Request req) {
        mRequest = req;
    }

    @Override
    public Response execute() {
        return new FileResponseBuilder(mRequest).build();
    }

    @Override
    public void enqueue(final Callback callback) {
        
        WorkThread.getHandler().post(new Runnable(){
            @Override
            public void run() {
                // done becomes true once a response exists, so any later IOException can only come
                // from onResponse.
                boolean done = false;
                try {
                    Response res = FileCall.this.execute();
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
    public Request request() {
        return mRequest;
    }

    @Override
    public Call clone() {
        return null;
    }

    @Override
    public Timeout timeout() {
        // Timeout.NONE carries no deadline, so the call itself imposes no time limit.
        return Timeout.NONE;
    }

}
