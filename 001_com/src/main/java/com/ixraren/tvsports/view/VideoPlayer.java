/*
 * One-method interface; implementers start playback from these three values.
 */
package com.ixraren.tvsports.view;

/**
 * A view that plays a video given by url, with the title to show and the code of the screen it
 * is played from.
 */
public interface VideoPlayer {

    void playVideo(String url, String title, int from);
}
