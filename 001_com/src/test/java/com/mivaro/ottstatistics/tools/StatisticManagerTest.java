/*
 * Drives the statistics SDK through OttStatistics and its DataDispatcher against a LocalHttp
 * server, reading the PreferenceStore to see what was stored and queued. The store and the
 * StatisticManager singleton live for the whole process. So @Before empties every key the SDK
 * writes, and @After clears the upload url and the singleton by reflection. A dispatcher does its
 * work on its own worker looper, which tests drain with idle. It reports to a Handler on the main
 * looper. Uploads are bodies of the form t=type ordinal, biz=JSON array, sys=JSON object.
 */
package com.mivaro.ottstatistics.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant.DataType;
import com.zalnera.android.network.LocalHttp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The OTT statistics SDK: events are built into records, kept on the device, queued and posted
 * to the upload url that the server config names; the server config can block record types.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatisticManagerTest {

    /**
     * Separates the JSON events kept together under one store key.
     */
    private static final String SEP = "!#@#!";
    /**
     * Keys that tests read or the SDK fills with events. Each is set to empty before every test;
     * the send queue and the upload url are handled separately.
     */
    private static final String[] KEYS = {"ott_page", "ott_click", "ott_search", "ott_exposure", "ott_customevent",
            "ott_play", "ott_appStartTime", "ott_appEndTime", "ott_page_new", "ott_sysData", "ott_upload_url",
            "accessing"};

    private Application app;
    private PreferenceStore store;
    /**
     * The what code of every message the dispatcher sends to ui, in arrival order.
     */
    private final List<Integer> told = new ArrayList<>();
    private final Handler ui = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            told.add(msg.what);
        }
    };

    /** The store outlives a test (one per process): start each test from an empty one. */
    @Before
    public void emptyStore() {
        app = RuntimeEnvironment.getApplication();
        store = PreferenceStore.getInstance(app);
        // The queue value is a comma-separated list of ids, and each id is also a key holding a
        // queued body. The bodies are removed before the list is emptied so none is left behind.
        for (String id : store.readValue("ott_sendQueue").split(",")) {
            store.removeKey(id);
        }
        store.saveValue("ott_sendQueue", "");
        for (String key : KEYS) {
            store.saveValue(key, "");
        }
    }

    /** The SDK is process-wide: the next start begins unconfigured, not posting to this test's closed server. */
    @After
    public void freshSdk() throws Exception {
        store.saveValue("ott_prdUrl", "");
        Field field = StatisticManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        // With the static instance set to null, the next getInstance builds a fresh, unconfigured
        // manager.
        field.set(null, null);
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Arguments are alternating key and value. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static void idle(DataDispatcher dispatcher) {
        // Runs everything queued on the dispatcher's worker looper, so stored and queued state can
        // be read right after.
        shadowOf(dispatcher.worker.getLooper()).idle();
    }

    /**
     * The dispatcher the singleton uses for events is private, so it is read by reflection to
     * drain its worker.
     */
    private static DataDispatcher coreDispatcher() throws Exception {
        Field field = StatisticManager.class.getDeclaredField("eventUploader");
        field.setAccessible(true);
        return (DataDispatcher) field.get(StatisticManager.getInstance());
    }

    @Test
    public void eventsAreQueuedThenPostedToTheUploadUrl() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // The upload url is stored without a scheme, as host, port and path.
            store.saveValue("ott_prdUrl", "127.0.0.1:" + http.port() + "/log");
            OttStatistics.getBuilder().setAppKey("tvsports").start(app);
            OttStatistics.sendEvent(app, DataType.CLICK, map("curl", "home", "pageid", "home", "mdl", "nav"));
            final boolean[] uploaded = {false};
            OttStatistics.trackWithCallback(new CallbackListener() {
                @Override
                public void onCallback() {
                    uploaded[0] = true;
                }
            }, "", "");

            // Waits for two POSTs to /log: the click record first, then an APPENDTIME record.
            List<LocalHttp.Hit> posts = http.await("POST 127.0.0.1/log", 2);
            assertEquals(2, posts.size());
            String click = posts.get(0).body;
            assertTrue(click, click.startsWith("t=" + DataType.CLICK.ordinal() + "&biz=[{"));
            // 5 is the length of "&biz=" and of "&sys=". The biz JSON array lies between the two
            // markers, and the sys object runs to the end of the body.
            JSONObject biz = new JSONArray(click.substring(click.indexOf("&biz=") + 5, click.indexOf("&sys="))).getJSONObject(0);
            assertEquals("nav", biz.getString("mdl"));
            assertEquals("tvsports", new JSONObject(click.substring(click.indexOf("&sys=") + 5)).getString("i"));
            assertTrue(posts.get(1).body.startsWith("t=" + DataType.APPENDTIME.ordinal() + "&biz=[{"));
            ShadowLooper.idleMainLooper();
            // The upload callback is delivered through the main looper, so it is checked only
            // after that looper idles.
            assertTrue(uploaded[0]);
        }
    }

    /**
     * A page left is written once, with the page it came from and the click that led to it; a
     * resume of the page already on top is not a new visit.
     */
    @Test
    public void leftPageCarriesTheClickThatLedToIt() throws Exception {
        OttStatistics.getBuilder().setAppKey("tvsports").start(app);
        // Home is resumed, a click happens on home, and detail is resumed twice, where the second
        // resume is not a new visit. Pausing detail then writes one page record.
        OttStatistics.sendEvent(app, DataType.ONRESUME, map("curl", "home"));
        OttStatistics.sendEvent(app, DataType.CLICK, map("curl", "home", "pageid", "home", "mdl", "nav", "upi", "3"));
        OttStatistics.sendEvent(app, DataType.ONRESUME, map("curl", "detail"));
        OttStatistics.sendEvent(app, DataType.ONRESUME, map("curl", "detail"));
        OttStatistics.sendEvent(app, DataType.ONPAUSE, map("curl", "detail"));
        idle(coreDispatcher());

        String[] pages = store.readValue("ott_page").split(SEP);
        assertEquals(1, pages.length);
        JSONObject page = new JSONObject(pages[0]);
        assertEquals("detail", page.getString("curl"));
        assertEquals("home", page.getString("furl"));
        // The ot value is never before the it value.
        assertTrue(Long.parseLong(page.getString("ot")) >= Long.parseLong(page.getString("it")));
        JSONObject ext = page.getJSONObject("ext");
        // safp joins the app key, the page id, the module and upi with dots.
        assertEquals("tvsports.home.nav.3", ext.getString("safp"));
        assertEquals("home", ext.getJSONObject("safc").getString("curl"));
    }

    /**
     * The server config names the upload urls (kept for the next start) and the record types
     * not to report; the other types are still sent.
     */
    @Test
    public void serverConfigSetsTheUploadUrlAndBlocksTypes() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            String prd = "127.0.0.1:" + http.port() + "/log";
            // The config gives the prd upload url and blocks the PLAY type, named by its ordinal
            // as a string.
            http.answer("127.0.0.1/config", 200, new JSONObject()
                    .put("appConfig", new JSONObject().put("log.url.prd", prd))
                    .put("sdkConfig", new JSONObject().put("blockTypes",
                            new JSONArray().put(String.valueOf(DataType.PLAY.ordinal())))).toString());
            DataDispatcher dispatcher = new DataDispatcher(app, ui);
            dispatcher.postConfig(http.url("/config"));
            idle(dispatcher);
            // The url from the config is stored under ott_prdUrl, where the next start reads it.
            assertEquals(prd, store.readValue("ott_prdUrl"));
            // Messages to ui wait on the main looper and only reach told once it idles.
            ShadowLooper.idleMainLooper();
            assertEquals(60001, (int) told.get(0));

            // Set by hand because no SDK start has filled it in this test, and each body carries
            // it as its sys part.
            store.saveValue("ott_sysData", "{\"i\":\"tvsports\"}");
            dispatcher.saveCover("ott_play", "{\"vid\":\"1\"}");
            dispatcher.saveCover("ott_click", "{\"pageid\":\"home\"}");
            dispatcher.upload(http.url("/log"), 0);
            idle(dispatcher);
            List<LocalHttp.Hit> posts = http.await("POST 127.0.0.1/log", 1);
            // Only the click is posted; the play record is blocked by the config.
            assertEquals(1, posts.size());
            assertTrue(posts.get(0).body.startsWith("t=" + DataType.CLICK.ordinal() + "&"));
        }
    }

    /** A record the server doesn't take stays queued and goes with the next upload. */
    @Test
    public void failedPostsStayQueuedForTheNextUpload() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // The 503 answer makes the first post fail.
            http.answer("127.0.0.1/log", 503, "");
            DataDispatcher dispatcher = new DataDispatcher(app, ui);
            store.saveValue("ott_sysData", "{\"i\":\"tvsports\"}");
            dispatcher.saveCover("ott_click", "{\"pageid\":\"home\"}");
            dispatcher.upload(http.url("/log"), 0);
            idle(dispatcher);
            // The failed record keeps its id as the only queue entry.
            assertEquals("ott_send_id_1", store.readValue("ott_sendQueue"));

            http.answer("127.0.0.1/log", 200, "");
            dispatcher.upload(http.url("/log"), 0);
            idle(dispatcher);
            // After a successful post, both the queue entry and the body stored under its id are
            // emptied.
            assertEquals("", store.readValue("ott_sendQueue"));
            assertEquals("", store.readValue("ott_send_id_1"));
            List<LocalHttp.Hit> posts = http.await("POST 127.0.0.1/log", 2);
            assertEquals(2, posts.size());
            // The retry sends exactly the body that failed before.
            assertEquals(posts.get(0).body, posts.get(1).body);
        }
    }

    /** The send queue keeps the newest records: past its limit the oldest goes, with its data. */
    @Test
    public void fullQueueDropsTheOldestRecord() {
        DataDispatcher dispatcher = new DataDispatcher(app, ui);
        // Drained first, so anything the dispatcher queued on creation runs before the records are
        // added.
        idle(dispatcher);
        for (int i = 1; i <= 25; i++) {
            dispatcher.enqueueUpload("t=2&biz=[" + i + "]&sys={}");
        }
        String[] ids = store.readValue("ott_sendQueue").split(",");
        // Of 25 records, 21 remain: ids 5 to 25. Ids 1 to 4 were dropped oldest first, and their
        // bodies went with them.
        assertEquals(21, ids.length);
        assertEquals("ott_send_id_5", ids[0]);
        assertEquals("ott_send_id_25", ids[20]);
        assertEquals("", store.readValue("ott_send_id_4"));
        assertEquals("t=2&biz=[25]&sys={}", store.readValue("ott_send_id_25"));
    }

    /** Stored events are sent in batches of at most 20 a record. */
    @Test
    public void storedEventsAreBatchedTwentyToARecord() throws Exception {
        DataDispatcher dispatcher = new DataDispatcher(app, ui);
        idle(dispatcher);
        StringBuilder clicks = new StringBuilder();
        for (int i = 0; i < 45; i++) {
            clicks.append(i == 0 ? "" : SEP).append("{\"n\":").append(i).append('}');
        }
        store.saveValue("ott_click", clicks.toString());
        // Set directly on the field, since loadPending builds records from it without reading the
        // store.
        dispatcher.sysData = "{\"i\":\"tvsports\"}";
        // Reads the 45 stored clicks into pendingData as records of 20, 20 and 5 events, and
        // empties the ott_click key.
        dispatcher.loadPending();

        assertEquals(3, dispatcher.pendingData.size());
        int[] sizes = {20, 20, 5};
        for (int i = 0; i < 3; i++) {
            // Each pending entry is a map whose biz value is its batch as a JSON array. A first n
            // of i times 20 shows the original order is kept across batches.
            JSONArray batch = new JSONArray((String) ((Map) dispatcher.pendingData.get(i)).get("biz"));
            assertEquals(sizes[i], batch.length());
            assertEquals(i * 20, batch.getJSONObject(0).getInt("n"));
        }
        assertEquals("", store.readValue("ott_click"));
    }
}
