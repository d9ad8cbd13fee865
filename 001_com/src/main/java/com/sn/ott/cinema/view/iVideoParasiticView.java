package com.sn.ott.cinema.view;

/**
 * Overlay views that follow the player's switch between normal and full-screen layouts.
 */
public interface iVideoParasiticView {


    void normalStyle();


    void fullStyle();

    void hide();

}
