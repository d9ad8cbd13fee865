/*
 * Callback set for a player's status changes, events and raw info codes; status and event come
 * with their MediaPlayInfo.
 */
package com.ixraren.protocols.databean;

/**
 * Receives player state and event codes with the MediaPlayInfo they belong to.
 */
public interface BaseStatusListener {
    void onStatus(int status, MediaPlayInfo mi);

    void onEvent(int event, MediaPlayInfo mi);

    /** Player info codes (what, extra), as the media player reports them. */
    void onInfo(int what, int extra);
}
