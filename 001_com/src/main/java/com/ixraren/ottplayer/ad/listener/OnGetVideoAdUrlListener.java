/*
 * A single-method callback that receives the video ad's URL string.
 */
package com.ixraren.ottplayer.ad.listener;

/**
 * Gets the playable URL of a video ad.
 */
public interface OnGetVideoAdUrlListener {
    void onGetVideoAdUrl(String videoAdUrl);
}
