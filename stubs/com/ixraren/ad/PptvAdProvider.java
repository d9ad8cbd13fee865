// Stand-in for the ad service's play provider ("pptvads:" URLs). The ad service can't be had here,
// so this plain stand-in answers no ads: its package holds no programs, and the pause-ad events
// it is told of go nowhere.
package com.ixraren.ad;

import android.content.Context;

import com.ixraren.player.core.PlayPackage;

public class PptvAdProvider {

    private final PlayPackage mPackage;

    public PptvAdProvider(Context context, String adUrl) {
        mPackage = new PlayPackage(adUrl);
    }

    public PlayPackage getPackage() {
        return mPackage;
    }

    public void onPlayPauseAd() {
    }

    public void onStopPauseAd() {
    }
}
