/*
 * Runs MeasureSpeedHelper against an in-process HTTP server that answers three paths: the strategy
 * config, one 64 KiB test file, and the result upload, which it records. The test initializes the
 * helper and waits for INITIALIZED. It then runs one measurement that succeeds, and a second after
 * the file path starts answering 404. Progress callbacks and uploads arrive on other threads, so
 * they go into copy-on-write lists and the file switch is volatile. waitFor polls them while
 * pumping the main looper, and the singleton's init status is restored at the end.
 */
package com.ixraren.measure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasureSpeedHelperTest {
	private final List<String> uploads = new CopyOnWriteArrayList<String>();
	private final List<float[]> progress = new CopyOnWriteArrayList<float[]>();
	private volatile boolean fileGone;

	/**
	 * A speed measurement against a server on 127.0.0.1: the helper fetches the strategy, downloads
	 * its test file and posts the result; when the file is gone the result carries the error.
	 */
	@Test
	public void measuresAgainstTheStrategyServerAndReportsMissingFiles() throws Exception {
		// Port 0 lets the system pick a free port, and host then carries that port, so every
		// helper request comes back here.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final String host = "127.0.0.1:" + server.getAddress().getPort();
		final String file = "http://" + host + "/files/speed.bin";
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.equals("/transfer/get_config")) {
				// The same one-file list serves both wifi_download and flow_download, so the
				// measurement uses this file whichever list the helper picks.
				String files = "[[{\"file_url\":\"" + file + "\",\"file_size\":64,\"file_isp\":\"other\"}]]";
				answer(exchange, 200, ("{\"code\":200,\"msg\":\"ok\",\"data\":{\"config_id\":\"cfg-7\","
						+ "\"allow_silence\":0,\"strategy_period\":1,\"silence_period\":10,\"silence_timer\":10,"
						+ "\"connect_timeout\":2,\"wait_timeout\":2,\"download_timeout\":2,\"active_timeout\":30,"
						+ "\"download_size\":1,\"retry_times\":1,\"speed\":{\"low\":0,\"normal\":1000000,\"high\":2000000},"
						+ "\"system_idle\":{},\"wifi_download\":" + files + ",\"flow_download\":" + files + "}}").getBytes());
			} else if (path.equals("/files/speed.bin") && !fileGone) {
				// Once fileGone is set this branch is skipped, and the file path falls through to
				// the 404 below.
				answer(exchange, 200, new byte[64 * 1024]);
			} else if (path.equals("/transfer/get_result")) {
				uploads.add(read(exchange.getRequestBody()));
				answer(exchange, 200, "{\"code\":200}".getBytes());
			} else {
				answer(exchange, 404, new byte[0]);
			}
		});
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		MeasureSpeedHelper helper = MeasureSpeedHelper.getInstance();
		// The singleton's status from before this test, put back in finally.
		int found = helper.getInitStatus();
		try {
			assertTrue(helper.measureSpeedInit(app, "uid-1", host, "tv", app.getCacheDir().getAbsolutePath(), null, null));
			waitFor(() -> helper.getInitStatus() == MeasureSpeedHelper.INITIALIZED);
			assertEquals("cfg-7", helper.getStrategy().config_id);

			// Each callback stores its error and progress; a progress of 100 marks the run as
			// finished.
			MeasureSpeedCallback callback = (finish, error, info) -> progress.add(new float[]{error, info.getProgress()});
			helper.measureSpeedStart(0, callback);
			// Both must hold: the upload has been posted and the callback has reported 100.
			waitFor(() -> uploads.size() == 1 && finished());
			JSONObject result = new JSONObject(uploads.get(0));
			assertEquals("cfg-7", result.getString("config_id"));
			assertEquals(ErrorCode.RESULT_SUCCESS, result.getInt("error_code"));
			JSONObject download = files(result).getJSONObject(0);
			assertEquals(file, download.getString("file_url"));
			// The 64 * 1024 bytes served are reported as download_size 64.
			assertEquals(64f, (float) download.getDouble("download_size"), 0f);
			assertEquals(ErrorCode.RESULT_SUCCESS, download.getInt("error_code"));

			fileGone = true;
			// Cleared so that finished() waits for the second run's own 100, not the first run's.
			progress.clear();
			helper.measureSpeedStart(0, callback);
			waitFor(() -> uploads.size() == 2 && finished());
			result = new JSONObject(uploads.get(1));
			// A missing file fails the whole run with RESULT_ERROR_OTHER, while the file's own
			// entry carries RESULT_ERROR_FILE_NOT_FOUND.
			assertEquals(ErrorCode.RESULT_ERROR_OTHER, result.getInt("error_code"));
			assertEquals(ErrorCode.RESULT_ERROR_FILE_NOT_FOUND, files(result).getJSONObject(0).getInt("error_code"));
		} finally {
			helper.measureSpeedUnit();
			helper.initStatus = found; // the process-wide helper, left initialized with no context by the unit call
			server.stop(0);
		}
	}

	private boolean finished() {
		for (float[] p : progress) {
			if (p[1] == 100f) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray files(JSONObject result) throws org.json.JSONException {
		// The result lists its files under one of the two keys; flow_download is tried first.
		JSONArray files = result.optJSONArray("flow_download");
		return files != null ? files : result.getJSONArray("wifi_download");
	}

	private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static void answer(HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
		// A length of -1 tells HttpServer the response has no body, which the 404 answers use.
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		return out.toString("UTF-8");
	}
}
