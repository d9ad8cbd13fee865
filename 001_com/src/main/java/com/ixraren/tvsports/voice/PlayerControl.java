/*
 * Declares the playback commands a voice broadcast can drive; VoiceBroadcastReceiver maps each
 * "control" value to one of these.
 */
package com.ixraren.tvsports.voice;

public interface PlayerControl {
    /**
     * 播放下一频道
     * @return 频道名, 例如:"CCTV-1"
     */
    String getNextChannel();
    /**
     * 播放前一频道
     * @return 频道名, 例如:"CCTV-1"
     */
    String getPreChannel();

    void play();

    void pause();

    void stop();

    void toggleFullScreen();

    /**
     * Times and episode numbers arrive as -1 when the broadcast omits them.
     */
    void seekTo(int time);

    void rewindBy(int time);

    void fastForwardBy(int time);

    void qualityDown();

    void qualityUp();

    void setQuality(String quality);

    void nextEpisode();

    void previousEpisode();
    void setEpisode(int episode);

    void openItemByIndex(int index);

    void selectItemByIndex(int index);
}
