/*
 * Positive codes are row styles read from the "style" column; negative codes are holder types set
 * in BrandBlockAdapter, so they differ from every style listed.
 */
package com.ixraren.tvsports.brand.constant;

public interface Style {

    int MATCH_PREVIEW = 4000;
    int CAROUSEL_VIDEO = 4001;
    /** VIP 预约赛程 */
    int VIP_SCHEDULE = 4002;
    /** 海报 618, 230 */
    int POSTER_HUGE = 4101;
    /** 海报 380, 230*/
    int POSTER_BIG = 4102;
    /** 海报 270, 230*/
    int POSTER_MIDDLE = 4103;
    /** 海报 230, 230*/
    int POSTER_SMALL = 4104;
    /** 海报 152, 230*/
    int POSTER_TINY = 4105;
    /** 预约 */
    int SCHEDULE = 4301;
    /** 预约描述 */
    int SCHEDULE_LABEL = 4302;
    /**
     * Both of these become ACTIVE in BrandBlockAdapter and share one holder type.
     */
    int NORMAL_ACTIVE = 4201;
    int SMALL_ACTIVE = 4202;

    /** 底部水印图 */
    int FOOTER = -3;
    /** 347 海报 */
    int POSTER_347 = -2;
    /** 标题 */
    int TITLE = -1;
    /** 144 海报 */
    int ACTIVE = -4;
}
