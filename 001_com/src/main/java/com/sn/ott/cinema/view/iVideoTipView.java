/*
 * Defines the calls each video overlay tip implements; what hide clears is up to each tip.
 */
package com.sn.ott.cinema.view;

/**
 * A tip laid over the video; the video view shows one at a time and switches its style with the
 * player's size.
 */
public interface iVideoTipView {

    void normalStyle();

    void fullStyle();

    void hide();
}
