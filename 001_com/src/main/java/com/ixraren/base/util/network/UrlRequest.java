/*
 * Holds one OkHttp request and the hosts it may be sent to, written into the URL's host as names
 * separated by '|'. next() points the request at the following host and, once all are used up and
 * a retry is asked for, waits out a 3000 ms interval and starts over. newCall and endCall bracket
 * each attempt so cancel() can abort the live call and wake a waiting next().
 */
package com.ixraren.base.util.network;

import android.os.SystemClock;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UrlRequest {

    private static final int RETRY_ELPASE = 3000;//ms

    public static final int GET = 1001;
    public static final int POST = 1002;

    private boolean mCancel;
    private boolean mIsFile;
    private List<String> mHosts;
    private int mNextHost;

    private long mLastTime;

    private Request mRequest;
    private Call mCall;

    public UrlRequest(String url, int method, RequestBody body) {
        Request.Builder reqBuilder = new Request.Builder();
        if (GET == method) {
            reqBuilder.get();
        } else if (POST == method) {
            reqBuilder.post(body);
        }

        mIsFile = url.startsWith("file:/");
        if (mIsFile) {
            if (url.startsWith("file://")) {
                url = url.replace("file://", "http://localhost");
            } else {
                url = url.replace("file:", "http://localhost");
            }
        }

        mRequest = reqBuilder.url(url).build();

        // store backup hosts
        String hosts = mRequest.url().host();
        // For the host "h1|h2" the list is [h1, h2], and next(false) below swaps in h1, so the
        // first attempt uses the first host.
        mHosts = new ArrayList<>(Arrays.asList(hosts.split("\\|")));

        mNextHost = 0;
        mLastTime = SystemClock.uptimeMillis();
        try {
            next(false);
        } catch (InterruptedIOException e) {
            // never happen!
        }
    }

    public synchronized Call newCall(OkHttpClient client) throws InterruptedIOException {
        if (mCancel) {
            throw new InterruptedIOException("UrlRequest: operation was canceled!");
        }

        if (mIsFile) {
            mCall = new FileCall(mRequest);
        } else {
            mCall = client.newCall(mRequest);
        }
        return mCall;
    }

    /**
     * The call must be the one last returned by newCall; it is cleared before the cancel check so
     * a canceled request keeps no stale call.
     */
    public synchronized void endCall(Call call) throws InterruptedIOException {
        if (mCall != call) {
            throw new ConcurrentModificationException("UrlRequest: ending call not match!");
        }
        mCall = null;

        if (mCancel) {
            throw new InterruptedIOException("UrlRequest: operation was canceled!");
        }
    }

    public synchronized void cancel() {
        mCancel = true;
        if (mCall != null) {
            mCall.cancel();
        }
        notifyAll();
    }

    /**
     * With hosts [h1, h2] and h1 in use, next returns true and switches to h2; after that it
     * returns false unless retry is true, in which case it waits until 3000 ms have passed since
     * the current round began, goes back to h1 and starts a new round, and cancel() wakes the wait
     * and makes it throw.
     */
    public synchronized boolean next(boolean retry) throws InterruptedIOException {
        if (mNextHost >= mHosts.size()) {
            if (!retry) {
                return false;
            }

            // wait to retry
            long now = SystemClock.uptimeMillis();
            if (now - mLastTime < RETRY_ELPASE) {
                try {
                    wait(mLastTime + RETRY_ELPASE - now);
                } catch (InterruptedException e) {
                    // ignore
                }
                if (mCancel) {
                    throw new InterruptedIOException("UrlRequest: operation was canceled!");
                }
            }

            mLastTime = SystemClock.uptimeMillis();
            mNextHost = 0;
        }

        String host = mHosts.get(mNextHost++);
        HttpUrl hurl = mRequest.url().newBuilder().host(host).build();
        mRequest = mRequest.newBuilder().url(hurl).build();

        return true;
    }

    public HttpUrl url() {
        return mRequest.url();
    }
}
