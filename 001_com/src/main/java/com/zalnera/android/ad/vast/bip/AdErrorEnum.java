package com.zalnera.android.ad.vast.bip;

/**
 * Error codes sent as the "et" field: 1 to 5 are request failures, 100 to 103 playback failures,
 * 1001 and up user or server stops.
 */
public enum AdErrorEnum {
    REQ_POLICY_FAIL(1), //请求policy失败
    REQ_VAST_FAIL(2), //请求vast xml失败
    REQ_THIRD_VAST_FAIL(3), //请求第三方vast xml失败
    REQ_JP_FAIL(4), //请求jp失败
    REQ_THIRD_MONITOR_FAIL(5), //请求第三方平台监测失败
    PLAY_FAIL(100), //播放出错
    EMPTY_AD(101), //空广告
    IMAGE_NOT_DOWNLOAD(102), //图片没有下载完成
    AD_INTERNAL_ERR(103), //其他播放错误（包括广告vast解析错误、内部异常等）
    SKIP_AD(1001), //用户主动关闭广告
    SWITCH_EPISODE(1002), //切换剧集
    HOMEBTN_PRESS_IN_3G(1003), //3G环境下，home键返回，停止广告并播正片
    BACK_BTN_PRESSED(1004), //用户手动关闭（全屏状态返回）
    DLNA_PUSH(1005), //TV投屏
    SWITCH_AUDIO_MODE(1007), //切换模式
    OTHER_USER_CLOSE(1008), //其他用户主动关闭广告、跳过广告（类似switch_audio_mode、switch_episode一样）
    VAST_REQ_IGNORE(1009); //服务端忽略

    private int et;

    private AdErrorEnum(int et) {
        this.et = et;
    }

    /**
     * The numeric code to log, not the ordinal; the values skip 1006.
     */
    public int val() {
        return et;
    }
}
