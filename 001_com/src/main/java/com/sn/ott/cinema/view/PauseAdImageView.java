/*
 * Shows the pause ad image fit-centred. It is at half scale in the small player and full scale in
 * full screen, and hide clears the drawable rather than changing visibility.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The pause ad's image, centred over the paused video.
 */
public class PauseAdImageView extends ImageView implements iVideoTipView {

    public PauseAdImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    @Override
    public void normalStyle() {
        setScaleX(0.5f);
        setScaleY(0.5f);
    }

    @Override
    public void fullStyle() {
        setScaleX(1f);
        setScaleY(1f);
    }

    @Override
    public void hide() {
        setImageDrawable(null);
    }
}
