// Stand-in for the CloudyTrace SDK's event reporter (a vendor tracing service that can't be had):
// it logs each reported event instead of sending it.
package cloudy.trace.core.report;

import android.util.Log;

import java.util.Map;

public class CloudyTraceReporter {
    private static final String TAG = "CloudyTrace";

    public enum EventType {
        PLAY_ERROR("play_error");

        private final String mEventId;

        EventType(String eventId) {
            mEventId = eventId;
        }

        public String getEventId() {
            return mEventId;
        }
    }

    public static void report(String eventId, String error, Map<String, Object> params) {
        Log.i(TAG, "report " + eventId + " " + error + " " + params);
    }
}
