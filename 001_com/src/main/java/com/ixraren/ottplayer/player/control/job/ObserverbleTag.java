/*
 * Values for ObserverInfo.what that StatusViewJob uses to route notifications.
 */
package com.ixraren.ottplayer.player.control.job;

public class ObserverbleTag {

    /**
     * 视频播放更新状态消息
     */
    public static final int VIDEO_STATUS_WHAT = 10086;

    /**
     * 遥控器触面消息
     */
    public static final int KEYEVENT_WHAT = 10010;

}
