/*
 * Queues notification objects under mLock and delivers them one at a time, oldest first, on
 * whichever thread calls poll or sync. mNotifyThread marks the thread that is delivering, or that
 * holds the queue through lock. While it is set, poll returns at once and sync waits. Before each
 * delivery the listener list is copied into a snapshot, so callbacks can add or remove listeners
 * without touching the list being walked. syncWith holds this queue until another queue runs a
 * pushed Runnable that releases it.
 */
package com.ixraren.wallpaperplayer.player;

import com.ixraren.base.debug.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class NotifyQueue<Listener> {
    private static final String TAG = "NotifyQueue";
    /**
     * Put into the snapshot in place of a listener that the delivering thread removes
     * mid-delivery.
     */
    private Listener mNoopListener;

    /**
     * Reused between deliveries; toArray replaces it only when there are more listeners than
     * slots.
     */
    private Listener[] mListenerCopy;

    /**
     * Non-zero only while a delivery is running; it is the number of valid snapshot entries.
     */
    private int mListenerCopyCount = 0;

    private List<Listener> mListeners = new ArrayList<Listener>();

    private List<Object> mPendingNotifies = new ArrayList<Object>();

    private Object mLock = new Object();

    private Thread mNotifyThread;

    NotifyQueue(Listener noop) {
        mNoopListener = noop;
        // The noop's class must implement at least one interface; the first one becomes the array
        // element type, with four initial slots.
        mListenerCopy = (Listener[]) Array.newInstance(noop.getClass().getInterfaces()[0], 4);
    }

    public void addListener(Listener l) {
        synchronized (mLock) {
            // Duplicates are ignored, so a listener appears at most once.
            if (!mListeners.contains(l)) {
                mListeners.add(l);
            }
        }
    }

    public void removeListener(Listener l) {
        removeListener(l, true);
    }

    public void removeListener(Listener l, boolean wait) {
        synchronized (mLock) {
            mListeners.remove(l);
            // No delivery is in progress, so removing from the list is enough.
            if (mListenerCopyCount == 0) return;

            // A callback removing a listener on the delivering thread cannot wait for itself, so
            // the snapshot entry is replaced instead.
            if (mNotifyThread == Thread.currentThread()) {
                for (int i = 0; i < mListenerCopyCount; ++i) {
                    if (mListenerCopy[i] == l) {
                        mListenerCopy[i] = mNoopListener;
                    }
                }
            } else if (wait) {
                // Another thread blocks until the current delivery ends, so the removed listener
                // is not mid-call when this returns; interrupts are logged and waiting resumes.
                while (mNotifyThread != null) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Log.w(TAG, "removeTaskStateChangeListener", e);
                    }
                }
            }
        }
    }

    public boolean syncWith(NotifyQueue<Listener> other) {
        final Thread lockThread = Thread.currentThread();
        // Fails if this queue is already delivering or locked.
        if (!lock(lockThread)) {
            return false;
        }

        // This queue stays held until the other queue is polled and runs this Runnable; meanwhile
        // this queue's poll returns immediately.
        other.push(new Runnable() {
            @Override
            public void run() {
                unlock(lockThread);
            }
        });

        return true;
    }

    public void push(Object notify) {
        synchronized (mLock) {
            mPendingNotifies.add(notify);
        }
    }

    public void poll() {
        poll(false);
    }

    public void sync() {
        poll(true);
    }

    protected void poll(boolean wait) {
        for (;;) {
            final Object notify;
            synchronized (mLock) {
                if (mNotifyThread != null) {
                    if (wait) {
                        // Each wake-up rechecks the flag, since another thread may have claimed
                        // the queue first.
                        while (mNotifyThread != null) {
                            try {
                                mLock.wait();
                            } catch (InterruptedException e) {
                                Log.w(TAG, "poll", e);
                            }
                        }
                    } else {
                        return;
                    }
                }

                // Leaves mNotifyThread null when there is nothing to deliver.
                if (mPendingNotifies.isEmpty()) return;

                mNotifyThread = Thread.currentThread();
                mListenerCopy = mListeners.toArray(mListenerCopy);
                mListenerCopyCount = mListeners.size();
                notify = mPendingNotifies.remove(0);
            }

            // Called outside mLock, so callbacks may push, add or remove listeners without
            // deadlocking.
            invoke(mListenerCopy, mListenerCopyCount, notify);

            synchronized (mLock) {
                mListenerCopyCount = 0;
                mNotifyThread = null;
                // Wakes threads blocked in sync or removeListener.
                mLock.notifyAll();
            }
        }
    }

    protected boolean lock(Thread src) {
        Log.d(TAG, "lock");
        synchronized (mLock) {
            if (mNotifyThread == null) {
                mNotifyThread = src;
                return true;
            }

            return false;
        }
    }

    protected boolean unlock(Thread src) {
        Log.d(TAG, "unlock");
        synchronized (mLock) {
            // Compares against the thread captured by syncWith, not the caller, which is usually
            // the other queue's polling thread.
            if (mNotifyThread != src) {
                return false;
            }

            mNotifyThread = null;
            mLock.notifyAll();
        }

        // Delivers anything pushed while the queue was held, without waiting.
        poll();

        return true;
    }

    protected void invoke(Listener[] listeners, int count, Object notify) {
        // Here only Runnable notifications have an effect, and the listener array is not used;
        // other objects are dropped.
        if (notify instanceof Runnable) {
            ((Runnable) notify).run();
        }
    }
}
