/*
 * Builds an ad playback report with total and finished ad counts. BaseBipLog builds its query from
 * these ints plus the shared base fields.
 */
package com.ixraren.ottplayer.ad.bip;

import com.zalnera.android.ad.vast.bip.BipLogField;

public class AdPlayLog extends BaseBipLog {

    private static final long serialVersionUID = 4817202664462090061L;

    private static final String AD_PLAY_BASE_URL = "http://ads.example/play/1.html?";

    @BipLogField("maxc")
    private int adTotalCount;

    /**
     * A count of 0 is dropped, so zero finished ads sends no fcnt key.
     */
    @BipLogField("fcnt")
    private int adFinishCount;


    public void setAdTotalCount(int adTotalCount) {
        this.adTotalCount = adTotalCount;
    }

    public void setAdFinishCount(int adFinishCount) {
        this.adFinishCount = adFinishCount;
    }

    @Override
    public String getBaseLogUrl() {
        return AD_PLAY_BASE_URL;
    }
}
