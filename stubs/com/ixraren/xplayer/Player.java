/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the player interface: playback states and the listener of player events. */
package com.ixraren.xplayer;

import com.ixraren.xplayer.source.MediaPeriod;
import com.ixraren.xplayer.source.MediaSource;
import com.ixraren.xplayer.source.TrackGroupArray;
import com.ixraren.xplayer.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** onPositionDiscontinuity reason: playback went on into the next window. */
    int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
    /** onPositionDiscontinuity reason: a seek. */
    int DISCONTINUITY_REASON_SEEK = 1;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest, int reason);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onMediaSourceListLoadStart(MediaSource source, long startTimeMillis);

        void onMediaSourceListLoadComplete(long downloadCompleteTimeMillis);

        void onMediaSourcePreparedToDecode(MediaPeriod mediaPeriod);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onRepeatModeChanged(int repeatMode);

        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);

        void onPlayerError(PlaybackException error);

        void onPositionDiscontinuity(int reason);

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

        void onSeekProcessed();
    }
}
