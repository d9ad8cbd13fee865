/*
 * Gives every VoiceControl method a default that does nothing, so a proxy overrides only the
 * commands it supports.
 */
package com.ixraren.tvsports.voice;

/**
 * VoiceControl 的默认空实现，子类按需复写相应方法。
 */
public class VoiceActionAdapter implements VoiceControl {

    @Override
    public void exitApp() {

    }

    /**
     * A null here becomes the "result" extra sent back for a channel request.
     */
    @Override
    public String getPreChannel() {
        return null;
    }

    @Override
    public String getNextChannel() {
        return null;
    }

    @Override
    public void openItemByIndex(int index) {

    }

    @Override
    public void selectItemByIndex(int index) {

    }

    @Override
    public void openItem(int index) {

    }

    /**
     * Each open method returns false, meaning not handled. VoiceBroadcastReceiver sends
     * competition events to its own RouteVoiceControlAction rather than to the proxy, so these
     * defaults are not reached for those events.
     */
    @Override
    public boolean openSchedule(String date, String competition, int round) {
        return false;
    }

    @Override
    public boolean openCompetitionDetail(String competition) {
        return false;
    }

    @Override
    public boolean openDiy() {
        return false;
    }

    @Override
    public boolean openAllCompetitions() {
        return false;
    }

    @Override
    public boolean openCompetitionData(String competition, int dataType) {
        return false;
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void toggleFullScreen() {

    }

    @Override
    public void setQuality(String lineTitle) {

    }

    @Override
    public void qualityDown() {

    }

    @Override
    public void qualityUp() {

    }

    /**
     * Episode and seek values arrive as -1 when the broadcast omits them, and these defaults
     * ignore them.
     */
    @Override
    public void setEpisode(int episode) {

    }

    @Override
    public void nextEpisode() {

    }

    @Override
    public void previousEpisode() {

    }

    @Override
    public void seekTo(int time) {

    }

    @Override
    public void rewindBy(int time) {

    }

    @Override
    public void fastForwardBy(int time) {

    }

}
