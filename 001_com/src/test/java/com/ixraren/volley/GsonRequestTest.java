/*
 * Starts a JDK HttpServer on a free loopback port. It answers "/score" with score JSON and any
 * other path with an HTML page, both with status 200 and a JSON content type. A
 * VolleyHttpFactoryBase subclass builds each URL from the base and its first argument. The handler
 * appends "home goals" on success or "fail" on failure to a list the test polls. Requests go
 * through the app's VolleyQueue one at a time, so the list order is fixed. At the end the queue
 * cancels by the "scores" tag and the server stops.
 */
package com.ixraren.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.ixraren.tvsports.common.VolleyQueue;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GsonRequestTest {

	/**
	 * Gson fills these package-private fields by name from the "home" and "goals" keys.
	 */
	public static class Score {
		String home;
		int goals;
	}

	/**
	 * A factory's Gson request, run by the app's queue against 127.0.0.1, hands the parsed answer to
	 * the success handler, and an answer that is no JSON to the fail handler.
	 */
	@Test
	public void answerIsParsedOrReportedAsFailure() throws Exception {
		// Port 0 lets the system pick a free port, read back below. A backlog of 0 means the
		// system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().equals("/score")
					? "{\"home\":\"Lions\",\"goals\":3}" : "<html>maintenance</html>").getBytes("UTF-8");
			// Both answers carry the same header and status, so the "status" failure can only come
			// from parsing its body.
			exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		final String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// The handlers write from delivery callbacks while the test thread polls the size, so the
		// list must be thread-safe.
		final List<String> results = new CopyOnWriteArrayList<String>();
		VolleyHttpFactoryBase<Score> factory = new VolleyHttpFactoryBase<Score>() {
			@Override
			protected String createUri(Object... args) {
				return base + args[0];
			}
		};
		factory.setHttpEventHandler(new HttpEventHandler<Score>() {
			@Override
			public void httpSuccessHandler(Score score) {
				results.add(score.home + " " + score.goals);
			}

			@Override
			public void httpFailHandler() {
				results.add("fail");
			}
		}, "scores", Score.class);
		Application app = RuntimeEnvironment.getApplication();
		RequestQueue queue = VolleyQueue.getInstance(app);
		try {
			// Waiting for the first result before adding the second request keeps results in
			// request order for the asserts.
			queue.add(factory.getGsonRequest("score"));
			waitFor(results, 1);
			queue.add(factory.getGsonRequest("status"));
			waitFor(results, 2);
			assertEquals("Lions 3", results.get(0));
			assertEquals("fail", results.get(1));
		} finally {
			// Cancels by the same "scores" string given to setHttpEventHandler.
			queue.cancelAll("scores");
			server.stop(0);
		}
	}

	/**
	 * Volley's network threads run for real while deliveries are posted to the main looper, so
	 * each pass idles it. After 20 seconds assertTrue fails with "timed out".
	 */
	private static void waitFor(List<String> results, int count) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (results.size() < count) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
