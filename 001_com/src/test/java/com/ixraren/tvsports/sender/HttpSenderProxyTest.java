package com.ixraren.tvsports.sender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixraren.tvsports.common.StubServerOn;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's sender (TvSportsSender through HttpSenderProxy) against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpSenderProxyTest extends StubServerOn {

    /**
     * A text answer is handed to the callback, which parses it and puts what failed into the
     * results it is given; that failure then comes back to it as onFail.
     */
    @Test
    public void aTextAnswerTheCallbackCannotReadEndsInOnFail() throws Exception {
        final String[] failed = new String[1];
        TvSportsSenderProvider.getSender().sendGetNTPTime(new BaseCallback() {
            @Override
            public void onSuccess(Object data, Date serverDate, Object[] results) {
                results[1] = new IllegalStateException("unreadable " + data);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                failed[0] = error.message;
            }
        });
        for (long end = System.currentTimeMillis() + 15000; failed[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("unreadable", failed[0] == null ? null : failed[0].split(" ")[0]);
    }
}
