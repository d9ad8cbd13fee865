/*
 * Declares the per-player extension contract: capability queries, display attachment, joining play
 * infos, source switching, live base time, and in-place translation of error and info code pairs.
 */
package com.ixraren.player.media;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;

import java.util.Map;

public interface MediaExtensions {

    /**
     * DefaultMediaExtensions.translateError classes top-level error codes in [FIRST, LAST), that
     * is 1000 to 1999, as media2.
     */
    public static final int MEDIA_ERROR_EXTEND_FIRST = 1000;
    public static final int MEDIA_ERROR_EXTEND_LAST = 2000;

    /**
     * MEDIA_INFO_SWITCH_SOURCE equals MEDIA_INFO_EXTEND_FIRST, so it is the first code in the
     * [10000, 20000) extension range.
     */
    public static final int MEDIA_INFO_SWITCH_SOURCE = 10000;
    public static final int MEDIA_INFO_EXTEND_FIRST = 10000;
    public static final int MEDIA_INFO_EXTEND_LAST = 20000;

    String MEDIA_CAP_SOFT_DECODE = "com.ixraren.player.SOFT_DECODE";

    String MEDIA_CAP_PPTV_MEDIA = "com.ixraren.player.PPTV_MEDIA";

    String MEDIA_CAP_JOINT_MEDIA = "com.ixraren.player.JOINT_MEDIA";

    String MEDIA_CAP_LIVE_SHIFT = "com.ixraren.player.LIVE_SHIFT";

    String MEDIA_CAP_SWITCH_SOURCE = "com.ixraren.player.SWITCH_SOURCE";

    String MEDIA_CAP_IMAGE_MEDIA = "com.ixraren.player.IMAGE_MEDIA";

    /**
     * These are the flushMode values passed to switchSource.
     */
    public static final int SWITCH_SOURCE_SMOOTH = 0;

    public static final int SWITCH_SOURCE_FLUSH = 1;

    String[] getCaps();

    boolean hasCap(String cap);

    /**
     * @param display
     * @return true, 成功更改 MediaDisplay，false没有更改
     */
    boolean setMediaDisplay(MediaDisplay display);

    PlayInfo joint(PlayPackage pack, PlayInfo main, PlayInfo child);


    String translateError(int[] codes);

    void translateInfo(int[] codes);

    boolean switchSource(String uri, Map<String, String> headers, int flushMode);

    long getLiveBaseTime();

    android.media.MediaPlayer getMediaPlayer();
}
