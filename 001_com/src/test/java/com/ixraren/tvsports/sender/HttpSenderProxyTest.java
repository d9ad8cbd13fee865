/*
 * Runs the app's real sender against the server StubServerOn provides, running the main looper
 * until a callback reports. The first test shows a callback's onSuccess turning an answer into
 * onFail by putting an exception into results[1]. The second swaps OkHttpFactory's client for a
 * copy with an interceptor that records each request, then checks where a sign-in puts the
 * password. The original client is put back in a finally block.
 */
package com.ixraren.tvsports.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.tvsports.common.utils.LoginUtils;
import com.ixraren.tvsports.model.LoginAccountObj;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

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
        // One-slot arrays let the anonymous callbacks hand a value back to the test thread.
        final String[] failed = new String[1];
        TvSportsSenderProvider.getSender().sendGetNTPTime(new BaseCallback() {
            @Override
            public void onSuccess(Object data, Date serverDate, Object[] results) {
                // The message begins with the word unreadable, which is all the final assertion
                // compares.
                results[1] = new IllegalStateException("unreadable " + data);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                failed[0] = error.message;
            }
        });
        // Polls for up to 15 s, idling the main looper and sleeping 20 ms between checks.
        for (long end = System.currentTimeMillis() + 15000; failed[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first word is compared because the rest is the answer's data, which the test
        // does not fix. After a timeout, null is compared instead.
        assertEquals("unreadable", failed[0] == null ? null : failed[0].split(" ")[0]);
    }

    /** A sign-in sends the password in the request's body, not in its address, where logs keep it. */
    @Test
    public void aSignInSendsThePasswordInTheBody() throws Exception {
        // The private client field is written by reflection, and the original client is kept in a
        // local so the finally block can restore it.
        Field field = OkHttpFactory.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = OkHttpFactory.getInstance().getClient();
        final List<Request> sent = new ArrayList<>();
        // newBuilder copies the original client's settings, and the added interceptor records each
        // request before passing it on unchanged.
        field.set(OkHttpFactory.getInstance(), client.newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            return chain.proceed(chain.request());
        }).build());
        try {
            final String[] answered = new String[1];
            LoginUtils.sendNewLogin("user1", "secret1", new LoginUtils.LoginCallback() {
                @Override
                public void onLoginSuccess(LoginAccountObj response) {
                    answered[0] = "answered";
                }

                @Override
                public void onLoginFail(ErrorResponseModel error) {
                    answered[0] = "failed";
                }
            });
            for (long end = System.currentTimeMillis() + 15000; answered[0] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // answered means onLoginSuccess ran, so the request reached the server and got an
            // answer it accepted.
            assertEquals("answered", answered[0]);
            // The first request the interceptor saw is taken to be the sign-in.
            Request request = sent.get(0);
            // The address doubles as the failure message, so a failing run prints it.
            assertFalse(request.url().toString(), request.url().toString().contains("secret1"));
            Buffer body = new Buffer();
            // The body is written into an okio Buffer so it can be read back as UTF-8 text. Exact
            // equality means the body carries only the password field.
            request.body().writeTo(body);
            assertEquals("password=secret1", body.readUtf8());
        } finally {
            field.set(OkHttpFactory.getInstance(), client);
        }
    }
}
