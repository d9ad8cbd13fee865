/*
 * Ad playback summary log reporting how many ads could play and how many finished; zero counts are
 * left out of the URL.
 */
package com.zalnera.android.ad.vast.bip;

public class AdPlayLog extends BaseBipLog{
    private static final String AD_PLAY_BASE_URL = "http://ads.data.example/play/1.html?";
    
    @BipLogField("maxc")
    private int adTotalCount; // 可播广告总数

    @BipLogField("fcnt")
    private int adFinishCount; // 播放完成的广告数
    
    private static final long serialVersionUID = 4817202664462090061L;

    @Override
    public String getBaseLogUrl() {
        return AD_PLAY_BASE_URL;
    }

    public void setAdFinishCount(int adFinishCount) {
        this.adFinishCount = adFinishCount;
    }
    
    public void setAdTotalCount(int adTotalCount) {
        this.adTotalCount = adTotalCount;
    }
}
