/*
 * Feeds PlayModuleMessenger the messages a player sends through Observable updates, then reads
 * what the statistics SDK saved in its PreferenceStore. ott_play holds records joined by a
 * separator, and ott_sendQueue is a comma-separated list of ids of queued upload queries. Before
 * each test both values are saved and ott_play is emptied, so only this test's records are found.
 * After each test the messenger is released and the store is put back, and queue entries the test
 * added are removed. Records are written off the test thread, so the readers poll for up to 10 s.
 */
package com.ixraren.statistic.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.ixraren.ottplayer.error.SdkError;
import com.ixraren.protocols.iplayer.MediaPlayInfo;
import com.ixraren.protocols.iplayer.Program;
import com.ixraren.protocols.msgmodle.Msg;
import com.ixraren.protocols.msgmodle.Observable;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.PreferenceStore;
import com.mivaro.ottstatistics.tools.StatisticConstant.DataType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayModuleMessengerTest {

	private final PlayModuleMessenger messenger = new PlayModuleMessenger();
	private final Observable player = new Observable();
	private final MediaPlayInfo info = new MediaPlayInfo();
	private PreferenceStore store;
	private String keptPlay;
	private String keptQueue;

	@Before
	public void startStatistics() {
		Application app = RuntimeEnvironment.getApplication();
		store = PreferenceStore.getInstance(app);
		keptPlay = store.readValue("ott_play");
		keptQueue = store.readValue("ott_sendQueue");
		store.saveValue("ott_play", "");
		OttStatistics.getBuilder().setAppKey("tvsports").start(app);
		PlayHelper.setContext(app); // as OTTPlayerManager does
		// The program has a fixed source hash and a vid parameter; the vid is what appears as vdid
		// in the records.
		info.program = new Program();
		info.program.url = "http://video.media.example/3001.m3u8";
		info.program.sourceHashcode = 3001;
		info.program.videoParams = new HashMap<>();
		info.program.videoParams.put("vid", "3001");
	}

	@After
	public void restore() {
		send(-3, 0, null); // the player's release ends the messenger's thread
		store.saveValue("ott_play", keptPlay);
		// Any queue id not in the saved list was added during the test, so its stored query is
		// removed before the queue itself is restored. Commas are put around both sides so one id
		// cannot match inside another, such as 12 inside 123.
		for (String id : store.readValue("ott_sendQueue").split(",")) {
			if (!("," + keptQueue + ",").contains("," + id + ",")) {
				store.removeKey(id);
			}
		}
		store.saveValue("ott_sendQueue", keptQueue);
	}

	/**
	 * The player's messages become the play record the statistics SDK keeps: the start carries the
	 * video and its prepare time, the stop the time played without the pause.
	 */
	@Test
	public void playerMessagesBecomePlayRecords() throws Exception {
		// The message codes are the ones the trailing comments name; the ts values are
		// milliseconds that the timings below are worked out from.
		send(-1, 1000, info); // program added
		send(4, 1500, info); // prepared
		send(5, 2000, info); // started
		JSONObject start = playRecord("1");
		assertEquals("3001", start.getString("vdid"));
		assertEquals(info.program.vvid, start.getString("plid"));
		// pdl is the prepare time: prepared at 1500 minus added at 1000 gives 500.
		assertEquals("500", start.getString("pdl"));

		send(7, 5000, info); // paused
		send(5, 8000, info); // resumed
		send(6, 20000, info); // stopped
		JSONObject stop = playRecord("5");
		assertEquals("3001", stop.getString("vdid"));
		// pte is the time played: 2000 to 5000 gives 3000, and 8000 to 20000 gives 12000, for
		// 15000 in all with the 3000 ms pause left out.
		assertEquals("15000", stop.getString("pte"));
	}

	/** A player error after the start ends both the play and the online record with its code. */
	@Test
	public void errorAfterStartIsInBothStopRecords() throws Exception {
		send(-1, 1000, info);
		send(5, 2000, info);
		playRecord("1");
		SdkError error = new SdkError();
		// urlEnum and code_real are joined into the err value the asserts expect, 05 and 404
		// giving 05404.
		error.urlEnum = "05";
		error.code_real = 404;
		Msg msg = message(2, 3000, info);
		msg.obj1 = error;
		// Code 2 carries the error in obj1, so it is sent by hand instead of through send.
		messenger.update(player, msg);

		assertEquals("05404", playRecord("5").getJSONObject("ext").getString("err"));
		assertEquals("05404", onlineStopRecord().getJSONObject("ext").getString("err"));
	}

	private Msg message(int code, long ts, Object obj) {
		Msg msg = new Msg();
		msg.msgCode = code;
		msg.ts = ts;
		msg.obj = obj;
		return msg;
	}

	private void send(int code, long ts, Object obj) {
		messenger.update(player, message(code, ts, obj));
	}

	/** This play's record (its program's vvid), the latest the SDK keeps for upload, once it has the given play state. */
	private JSONObject playRecord(String psts) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			String kept = store.readValue("ott_play");
			if (kept != null && !kept.isEmpty()) {
				String[] records = kept.split("!#@#!");
				for (int i = records.length - 1; i >= 0; i--) {
					JSONObject record = new JSONObject(records[i]);
					if (info.program.vvid.equals(record.optString("plid"))) {
						if (psts.equals(record.optString("psts"))) {
							return record;
						}
						break;
					}
				}
			}
			assertTrue("no play record with psts " + psts + ": " + kept, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** This play's online stop record, which the SDK queues for upload at once (the queue keeps earlier plays' records). */
	private JSONObject onlineStopRecord() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// A queued query starts with t=, the ordinal of PLAYONLINE, then &biz=, followed by a
		// URL-encoded JSON array and then &sys=. The biz part between them is decoded and its
		// first element is checked.
		String prefix = "t=" + DataType.PLAYONLINE.ordinal() + "&biz=";
		while (true) {
			for (String id : store.readValue("ott_sendQueue").split(",")) {
				String query = store.readValue(id);
				if (query != null && query.startsWith(prefix)) {
					String biz = Uri.decode(query.substring(prefix.length(), query.indexOf("&sys=")));
					JSONObject record = new JSONArray(biz).getJSONObject(0);
					if ("5".equals(record.optString("psts")) && info.program.vvid.equals(record.optString("plid"))) {
						return record;
					}
				}
			}
			assertTrue("no online stop record", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
