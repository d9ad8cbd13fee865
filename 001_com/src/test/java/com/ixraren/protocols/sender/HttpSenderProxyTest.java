/*
 * Each test makes a request and then blocks in Answer.await, which keeps running the Robolectric
 * main looper so the callback posted there can fire. ContentRequests becomes a working object
 * through a dynamic Proxy whose handler is HttpSenderProxy, so calling one of its methods sends a
 * request built from that method's annotations. The answers come from the server that
 * StubServerOn, the base class, runs. One test goes through SenderManager's own sender instead.
 */
package com.ixraren.protocols.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.protocols.databean.AuthBeanNew;
import com.ixraren.protocols.sender.anno.HttpProtocolParam;
import com.ixraren.protocols.sender.anno.HttpSenderCommand;

import java.lang.reflect.Proxy;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Requests sent through the annotated sender proxy (SenderManager / HttpSenderProxy) to the local
 * stub server: URL from the annotations, answer parsed on the pool and handed back on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpSenderProxyTest extends StubServerOn {

    /** Records the one answer of a request. */
    static class Answer<T> extends HttpSenderCallback<T> {
        /**
         * Either callback sets this flag, so await stops at the first answer of either kind.
         */
        boolean done;
        T result;
        ErrorResponseModel error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onFail(ErrorResponseModel error) {
            this.error = error;
            done = true;
        }

        /**
         * Polls for up to 20 s. Each pass runs the main-looper tasks that are due, which is where
         * the answer arrives, then sleeps 20 ms so the pool thread can work. It returns this, so a
         * test can read .result or .error straight away.
         */
        Answer<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    /**
     * Public fields, filled from the answer as the posid, tid and time assertions show.
     */
    public static class LaunchAd {
        public String posid;
        public String tid;
        public int time;
    }

    public static class Mapping {
        public String channelNum;
        public String channelCode;
    }

    /** Requests of the content API in the forms the proxy's annotations allow. */
    interface ContentRequests {
        /**
         * url and url_br are joined into the request url, with {p1} filled from the parameter
         * named p1; isList asks for a List of responseBean, one per element.
         */
        @HttpSenderCommand(url = "http://api.sports.example", url_br = "/tvsports/getExitAdInfo?p1={p1}",
                responseBean = LaunchAd.class, isList = true)
        void launchAds(HttpSenderCallback<List<LaunchAd>> callback, @HttpProtocolParam(fieldName = "p1") String position,
                       @HttpProtocolParam(fieldName = "channel") String channel);

        /**
         * parseDataField takes the bean from the answer's data field. When that field is missing,
         * the callback gets null, not an error.
         */
        @HttpSenderCommand(url = "http://api.sports.example", url_br = "/tvsports/getMappingChannel",
                responseBean = Mapping.class, parseDataField = true)
        void mapping(HttpSenderCallback<Mapping> callback, @HttpProtocolParam(fieldName = "localChannel") String channel);

        /**
         * It has no responseBean and the server has no such path, so the only answer is an HTTP
         * error.
         */
        @HttpSenderCommand(url = "http://api.sports.example", url_br = "/tvsports/noSuchMethod")
        void missing(HttpSenderCallback<String> callback);
    }

    /**
     * Builds a new proxy on each call; the HttpSenderProxy handler reads the called method's
     * annotations to form the request.
     */
    private static ContentRequests requests() {
        return (ContentRequests) Proxy.newProxyInstance(ContentRequests.class.getClassLoader(),
                new Class[]{ContentRequests.class}, new HttpSenderProxy());
    }

    @Test
    public void sdkAuthenticationIsRefusedWithoutAnAuthBean() throws Exception {
        Answer<AuthBeanNew> answer = new Answer<AuthBeanNew>();
        // The timestamp, sign and key are arbitrary strings. Only the shape of the answer is
        // checked.
        SenderManager.getTvSportsSender().doSDKAuth(answer, "ch", "1700000000000", "sign", "src", "key");

        answer.await();
        // the licence check answers without data: no AuthBeanNew, so the caller reports no success
        assertNull(answer.error);
        assertNull(answer.result);
    }

    @Test
    public void listAnswerGivesOneBeanPerElement() throws Exception {
        Answer<List<LaunchAd>> answer = new Answer<List<LaunchAd>>();
        requests().launchAds(answer, "501011", "");

        // The server's answer holds one element, and its three fields come through with their
        // types, time as the int 5.
        List<LaunchAd> ads = answer.await().result;
        assertEquals(1, ads.size());
        assertEquals("501011", ads.get(0).posid);
        assertEquals("launch-1", ads.get(0).tid);
        assertEquals(5, ads.get(0).time);
    }

    @Test
    public void dataFieldIsParsedOutOfTheAnswer() throws Exception {
        Answer<Mapping> mapped = new Answer<Mapping>();
        // Both requests are sent before either is awaited, so they can be in flight together, and
        // each callback must still get its own answer.
        requests().mapping(mapped, "226001");
        Answer<Mapping> unmapped = new Answer<Mapping>();
        requests().mapping(unmapped, "no-such-channel");

        assertEquals("300001", mapped.await().result.channelCode);
        // an answer with no data field gives no bean
        assertNull(unmapped.await().result);
        assertNull(unmapped.error);
    }

    @Test
    public void httpErrorReachesOnFailWithItsCode() throws Exception {
        Answer<String> answer = new Answer<String>();
        requests().missing(answer);

        // The HTTP status comes through as the error's code, and result stays null.
        assertEquals(404, answer.await().error.code);
        assertNull(answer.result);
    }
}
