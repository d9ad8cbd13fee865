/*
 * Posts to the main looper while holding its owner only weakly. getOwner() returns null once the
 * owner has been collected, so handling code must check for that.
 */
package com.ixraren.protocols.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its owner weakly, so pending messages don't keep it alive.
 */
public class WeakHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<T>(owner);
    }

    /**
     * Returns whatever the weak reference holds now. A non-null result is not guaranteed on the
     * next call.
     */
    public T getOwner() {
        return owner.get();
    }
}
