package com.selterel.chat.executor;

/**
 * A running task that can be cancelled; a() cancels it.
 */
public interface e {
    void a();
}
