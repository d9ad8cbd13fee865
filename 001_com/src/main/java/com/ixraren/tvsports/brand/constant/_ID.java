/*
 * Separate integer IDs for each loader, plus one string schedule ID constant.
 */
package com.ixraren.tvsports.brand.constant;

public interface _ID {
    int PREVIEW_LOAD_ID = 10100;
    int CATEGORY_LOAD_ID = 10200;
    int BLOCK_LOAD_ID = 10300;
    int CAROUSEL_LOAD_ID = 10500;
    int SCHEDULE_LOAD_ID = 10400;
    int VIP_SCHEDULE_ID = 10600;

    String SCHEDULE_RECOMMEND_ID = "-1";
}
