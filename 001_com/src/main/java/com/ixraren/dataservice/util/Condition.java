/*
 * A one-shot wait gate: threads block in waitFor until another thread calls finish or cancel, and
 * clear or reset arms it again for the next round. A canceler runnable registered through
 * clear(Runnable) runs once if cancel comes before finish.
 */
package com.ixraren.dataservice.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class Condition {
    boolean mCanceled;
    boolean mFinished;
    Runnable mCancel;

    public synchronized boolean waitFor() {
        while (true) {
            if (mCanceled || mFinished) break;
            try {
                wait();
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        mCancel = null;
        // Returns true when woken by finish and false when woken by cancel; if both flags are set,
        // cancel wins.
        return !mCanceled;
    }

    public void cancel() {
        Runnable cancel = null;
        synchronized (this) {
            mCanceled = true;
            notifyAll();
            cancel = mCancel;
            mCancel = null;
        }
        // The canceler runs outside the lock, so it can call back into this object without holding
        // the monitor.
        if (cancel != null) {
            cancel.run();
        }
    }

    public synchronized void finish() {
        mFinished = true;
        mCancel = null;
        notifyAll();
    }

    public synchronized boolean clear() {
        boolean clear = false;
        // Once canceled, clear will not arm the gate again and returns false; only reset lifts the
        // cancel.
        if (!mCanceled) {
            mFinished = false;
            mCancel = null;
            clear = true;
        }
        return clear;
    }

    public synchronized boolean clear(Runnable canceler) {
        boolean clear = false;
        if (!mCanceled) {
            mFinished = false;
            mCancel = canceler;
            clear = true;
        }
        return clear;
    }

    public synchronized void reset() {
        mFinished = false;
        mCanceled = false;
        mCancel = null;
    }
}
