package com.ixraren.ottplayer.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ixraren.ottplayer.data.bean.WatchHistory;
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
        OTTPlayerManager.appContext = null;
    }

    @Test
    public void watchRecordIsStoredReadAndUpdatedThroughTheProvider() {
        OTTPlayerManager.appContext = RuntimeEnvironment.getApplication();
        ListVideoBean single = new ListVideoBean();
        single.id = 300156;
        single.title = "Derby";
        WatchHistory film = VideoUtil.buildWatchHistroy(single, "300156", 30, 100);
        VideoUtil.saveWatchHistroyViaCP(film);

        ListVideoBean series = new ListVideoBean();
        series.id = 5001;
        series.title = "Season";
        series.list = new ArrayList<SimpleVideoBean>();
        series.list.add(new SimpleVideoBean());
        series.list.add(new SimpleVideoBean());
        series.currentCount = 2;
        series.totalCount = 2;
        WatchHistory episode = VideoUtil.buildWatchHistroy(series, "5004", 12, 50);
        VideoUtil.saveWatchHistroyViaCP(episode);

        WatchHistory read = VideoUtil.quaryWatchHistoryViaCP("300156");
        assertEquals(300156, read.getEpgId());
        assertEquals(30, read.getWatchTime());
        WatchHistory readEpisode = VideoUtil.quaryWatchHistoryViaCP("5001");
        assertEquals(5004, readEpisode.getSubId());
        assertEquals(12, readEpisode.getWatchTime());

        read.setWatchTime(75);
        VideoUtil.updateWatchTimeHistroyViaCP(read);
        assertEquals(75, VideoUtil.quaryWatchHistoryViaCP("300156").getWatchTime());
        assertEquals(12, VideoUtil.quaryWatchHistoryViaCP("5001").getWatchTime());
    }
}
