/*
 * Callback interface for playback status, info and events; two callbacks receive MediaPlayInfo.
 */
package com.ixraren.playerservice.iplayer;

public interface BaseStatusListener {

    void onStatus(int what, MediaPlayInfo playInfo);
    
    void onInfo(int level, int msg);

    void onEvent(int event, MediaPlayInfo playInfo);
    
    
}
