/*
 * Keeps one process-wide, newest-first queue of marquee push messages, reached through
 * getInstance.
 */
package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.push.bean.PushJsonMessage;

import java.util.LinkedList;

/**
 * The marquee (scrolling text) push messages waiting to be shown, newest first.
 */
public class MarqueeMsgUtil {
    private static final MarqueeMsgUtil INSTANCE = new MarqueeMsgUtil();
    private final LinkedList<PushJsonMessage> messages = new LinkedList<>();

    public static MarqueeMsgUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that pushes arriving on different threads can't corrupt the shared list.
     */
    public synchronized void addFirst(PushJsonMessage message) {
        messages.addFirst(message);
    }
}
