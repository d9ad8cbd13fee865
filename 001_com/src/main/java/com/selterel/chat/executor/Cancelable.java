/*
 * Has a single method that asks a running task to stop.
 */
package com.selterel.chat.executor;

/**
 * A running task that can be cancelled.
 */
public interface Cancelable {
    void cancel();
}
