/*
 * Checks the watch-history round trip through the content provider and the trimming of stored
 * records. The first test builds records with VideoUtil from a single video and from a series,
 * saves both, reads them back by their keys and updates one. The second test fills the store
 * directly through WatchHistroyDataActionImpl and trims it to the newest two. The static
 * OTTPlayerManager.appContext is set where VideoUtil needs it and is cleared after each test.
 */
package com.ixraren.ottplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ixraren.ottplayer.data.bean.WatchHistory;
import com.ixraren.ottplayer.epg.data.local.WatchHistroyDataActionImpl;
import com.ixraren.ottplayer.external.OTTPlayerManager;
import com.ixraren.protocols.databean.epg.bean.ListVideoBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Where a video was left: the player builds the watch record (a collection keyed by its id with the
 * episode as sub id, a single video by its own id), stores it through the watch-history provider and
 * reads and updates it there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoUtilWatchHistoryTest {

    @After
    public void tearDown() {
        // Cleared because it is static and would otherwise carry over into the next test.
        OTTPlayerManager.appContext = null;
    }

    @Test
    public void watchRecordIsStoredReadAndUpdatedThroughTheProvider() {
        OTTPlayerManager.appContext = RuntimeEnvironment.getApplication();
        ListVideoBean single = new ListVideoBean();
        single.id = 300156;
        single.title = "Derby";
        // A bean with no episode list is keyed by its own id, and 30 is the watch time read back
        // below.
        WatchHistory film = VideoUtil.buildWatchHistroy(single, "300156", 30, 100);
        VideoUtil.saveWatchHistroyViaCP(film);

        ListVideoBean series = new ListVideoBean();
        series.id = 5001;
        series.title = "Season";
        series.list = new ArrayList<SimpleVideoBean>();
        // Two entries with current and total counts of 2 make this bean a collection. As the reads
        // show, it is keyed by 5001 and "5004" becomes its sub id.
        series.list.add(new SimpleVideoBean());
        series.list.add(new SimpleVideoBean());
        series.currentCount = 2;
        series.totalCount = 2;
        WatchHistory episode = VideoUtil.buildWatchHistroy(series, "5004", 12, 50);
        VideoUtil.saveWatchHistroyViaCP(episode);

        // Reads use the key each record was built with: 300156 for the single video, and 5001, not
        // 5004, for the series.
        WatchHistory read = VideoUtil.quaryWatchHistoryViaCP("300156");
        assertEquals(300156, read.getEpgId());
        assertEquals(30, read.getWatchTime());
        WatchHistory readEpisode = VideoUtil.quaryWatchHistoryViaCP("5001");
        assertEquals(5004, readEpisode.getSubId());
        assertEquals(12, readEpisode.getWatchTime());

        read.setWatchTime(75);
        // The update changes only the record it is given: the single video then reads 75 while the
        // series record keeps 12.
        VideoUtil.updateWatchTimeHistroyViaCP(read);
        assertEquals(75, VideoUtil.quaryWatchHistoryViaCP("300156").getWatchTime());
        assertEquals(12, VideoUtil.quaryWatchHistoryViaCP("5001").getWatchTime());
    }

    /**
     * At each start the player keeps only the newest records by save time, whatever order they
     * were written in: keeping 2 of 4 drops the two oldest.
     */
    @Test
    public void playerStartKeepsTheNewestRecords() {
        WatchHistroyDataActionImpl history = WatchHistroyDataActionImpl.getInstance(RuntimeEnvironment.getApplication());
        // Starts from an empty store, so the number and order of records is known.
        history.deleteAllHistory();
        // Records are written out of order. Ids run 7001 to 7004, and the save times differ only
        // in their last two digits, which match the id.
        for (String second : new String[]{"02", "01", "04", "03"}) {
            history.saveHistory(new com.ixraren.protocols.databean.epg.bean.WatchHistory(
                    "70" + second, "Match", "", 10, 100, "2026-12-15 10:00:" + second, null));
        }

        // Keeping 2 of the 4 by save time leaves 7003 and 7004 and removes 7001 and 7002.
        history.fullHandle(2);

        assertNull(history.queryHistory("7001"));
        assertNull(history.queryHistory("7002"));
        assertNotNull(history.queryHistory("7003"));
        assertNotNull(history.queryHistory("7004"));
    }
}
