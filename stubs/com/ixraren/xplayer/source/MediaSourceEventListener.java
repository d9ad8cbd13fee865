/* Stand-in for the player SDK's xplayer engine (an in-house ExoPlayer 2 fork, not on Maven Central): 
 * the listener of a source's loading. */
package com.ixraren.xplayer.source;

import com.ixraren.xplayer.upstream.DataSpec;

import java.io.IOException;

public interface MediaSourceEventListener {

    /** What was loaded. */
    final class LoadEventInfo {
        public final DataSpec dataSpec;
        public final long elapsedRealtimeMs;

        public LoadEventInfo(DataSpec dataSpec, long elapsedRealtimeMs) {
            this.dataSpec = dataSpec;
            this.elapsedRealtimeMs = elapsedRealtimeMs;
        }
    }

    /** The media a load was for. */
    final class MediaLoadData {
        public final int dataType;
        /** Format of the loaded track, null when not known. */
        public final Object trackFormat;

        public MediaLoadData(int dataType, Object trackFormat) {
            this.dataType = dataType;
            this.trackFormat = trackFormat;
        }
    }

    void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

    void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

    void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);

    void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

    void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);
}
