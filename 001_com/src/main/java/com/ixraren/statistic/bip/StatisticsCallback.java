/*
 * Defines the listener for a player's statistics events. They cover buffering tied to a seek type,
 * errors, the end of an ft change, size changes, and prepare and stop with the stream's ft,
 * bitrate, bandwidth type, CDN IP and rdch fields. They also cover key presses and the pre-start
 * and ad-or-play error reports. Each method only carries values; what is done with them is up to
 * the implementer.
 */
package com.ixraren.statistic.bip;

/**
 * The player's statistics events, reported by StatisticsManager.
 */
public interface StatisticsCallback {

    void onBufferingEnd(int seekType);

    void onBufferingStart(int seekType);

    void onError(String errorCode);

    void onChangeFtEnd(long timeInMillis);

    void onPrepared(int ft, int bitrate, int bwtype, String cdnip, String rdch, String rdchname);

    void onSizeChangeFull();

    void onSizeChangedSmall();

    void onVideoStop(int ft, int bitrate, int bwtype, String cdnip, String rdch, String rdchname, int duration);

    void onPreStarted(String vvid, String vid, String collecionid, String sectionId, String sectionTitle, int playType, String type, String typeName, String userType, long preparedTime);

    void onBtnPauseOrResume(boolean isPause);

    void onBtnDown();

    void onBtnMenu();

    void onBtnSeek(boolean isForward);

    void onErrorPre(String ft);

    void onErrorAdOrPlay(String eventId, String errorType, String boxVvid, int statusCode, String ft, String traceId, String domainIp, String errorMsg, String remark);
}
