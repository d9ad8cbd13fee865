/*
 * Coarse content categories for home items. createType converts them from integer codes, and
 * HomeInfo converts them to and from strings.
 */
package com.ixraren.epg.cms.home;

public enum HomeInfo$ContentType{
    HOMEVIDEO,//1
    SPCIAL,//2
    CATEGORY,//category
    LOCAL,
    PLAYER,//播放
    FEEDBACK,//反馈
    FIFA2014,//fifa
    UNKNOW;
    
    /**
     * Only 1, 2 and 6 are mapped. Every other value, including 0, falls back to HOMEVIDEO rather
     * than UNKNOW.
     */
    public static HomeInfo$ContentType createType(int value){
        HomeInfo$ContentType contenttype = HomeInfo$ContentType.HOMEVIDEO;
        switch (value) {
            case 1:
                contenttype = HOMEVIDEO;
                break;
            case 2:
                contenttype = SPCIAL;
                break;
            case 6:
                contenttype = FIFA2014;
                break;
            }
        return contenttype;
    }
}
