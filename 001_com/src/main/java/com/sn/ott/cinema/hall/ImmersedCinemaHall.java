/*
 * Hall variant that plays in a loop and answers every display and input query with a fixed value:
 * no fullscreen switching, loading view, menu tips, curtain or key handling, and true for
 * isSkipAd.
 */
package com.sn.ott.cinema.hall;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class ImmersedCinemaHall extends CinemaHall {


    public ImmersedCinemaHall(FragmentActivity Activity, ViewGroup rootViewGroup) {
        super(Activity, rootViewGroup);
        // Assigned after super() returns, so it replaces whatever isLoop held once the base
        // constructor finished.
        isLoop = true;
    }

    @Override
    public boolean full() {
        return false;
    }

    @Override
    public boolean exitFull() {
        return false;
    }

    @Override
    public boolean allowShowLoading() {
        return false;
    }

    @Override
    public boolean isSkipAd() {
        return true;
    }

    @Override
    public boolean isShowMenuTips() {
        return false;
    }

    @Override
    public boolean isShowCurtain() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }
}
