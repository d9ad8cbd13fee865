/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * logs the events of a player. */
package com.ixraren.xplayer.util;

import android.util.Log;

import com.ixraren.xplayer.PlaybackException;
import com.ixraren.xplayer.PlaybackParameters;
import com.ixraren.xplayer.Player;
import com.ixraren.xplayer.Timeline;
import com.ixraren.xplayer.source.MediaPeriod;
import com.ixraren.xplayer.source.MediaSource;
import com.ixraren.xplayer.source.TrackGroupArray;
import com.ixraren.xplayer.trackselection.DefaultTrackSelector;
import com.ixraren.xplayer.trackselection.TrackSelectionArray;

public class EventLogger implements Player.EventListener {
    private static final String TAG = "EventLogger";

    public EventLogger(DefaultTrackSelector trackSelector) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Log.d(TAG, "timelineChanged windows=" + timeline.getWindowCount() + " reason=" + reason);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.d(TAG, "tracksChanged " + trackGroups.length);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading " + isLoading);
    }

    @Override
    public void onMediaSourceListLoadStart(MediaSource source, long startTimeMillis) {
        Log.d(TAG, "loadStart " + startTimeMillis);
    }

    @Override
    public void onMediaSourceListLoadComplete(long downloadCompleteTimeMillis) {
        Log.d(TAG, "loadComplete " + downloadCompleteTimeMillis);
    }

    @Override
    public void onMediaSourcePreparedToDecode(MediaPeriod mediaPeriod) {
        Log.d(TAG, "preparedToDecode");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state playWhenReady=" + playWhenReady + " state=" + playbackState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeatMode " + repeatMode);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Log.d(TAG, "shuffle " + shuffleModeEnabled);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e(TAG, "playerError " + error.errorCode, error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Log.d(TAG, "positionDiscontinuity " + reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "playbackParameters speed=" + playbackParameters.speed);
    }

    @Override
    public void onSeekProcessed() {
        Log.d(TAG, "seekProcessed");
    }
}
