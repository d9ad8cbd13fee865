package com.ixraren.tvsports.brand.constant;

/**
 * Jump-target codes for actions taken from the preview.
 */
public interface Content {
    /** 预览 → 全部预约 */
    int ALL_SCHEDULE = 4030;
    /** 预览 → 直播 */
    int PREVIEW_LIVE = 4033;
    /** 预览 → 点播 */
    int PREVIEW_VOD = 4034;
    /** 预览 → 话题 */
    int PREVIEW_TOPIC = 4035;
}
