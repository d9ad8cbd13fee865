package com.ixraren.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.epg.cms.television.PPTVLoopInfo;
import com.ixraren.epg.cms.television.PPTVLoopProgramFactory;
import com.ixraren.epg.detail.VodDetailFactory;
import com.ixraren.epg.detail.VodDetailObj;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The EPG fetches through the app's own factories (HttpFactoryBase: URL, HTTP GET, parse, cache,
 * delivery on the caller's looper), answered by the local stub content server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpgFetchTest extends StubServerOn {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List<String> params(String... p) {
        return new ArrayList<String>(Arrays.asList(p));
    }

    /** Collects what the factory hands to its event handler. */
    static class Events<T> extends HttpEventHandler<T> {
        final List<T> results = new ArrayList<T>();
        int failures;

        @Override
        public void httpFailHandler() {
            failures++;
        }

        @Override
        public void httpSucessHandler(T t) {
            results.add(t);
        }

        /** Runs the main looper until n events (results + failures) have come. */
        Events<T> await(int n) throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (results.size() + failures < n && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(n, results.size() + failures);
            return this;
        }
    }

    @Test
    public void detailFetchParsesTheVideoAndItsEpisodes() {
        VodDetailObj d = new VodDetailFactory().syncDownloaDatas(params("vid=3001"));

        assertNotNull(d);
        assertEquals("3001", d.getVid());
        assertEquals("Cup final", d.getTitle());
        assertEquals(3, d.getType());
        // names are shown apart with four spaces
        assertEquals("Ann Lee    Bo Chen", d.getDirector());
        // the factory asks for the sp423 cover when the caller names none
        assertEquals("http://img24.cdn-partner.example/sp423/3001.jpg", d.getImgurl());
        assertTrue(d.isVip());
        assertFalse(d.isVirtual());
        assertEquals(2, d.getPlayLinkObjs().size());
        assertEquals("3102", d.getPlayLinkObjs().get(1).getId());
        assertEquals("Second half", d.getPlayLinkObjs().get(1).getTitle());
    }

    /** Without playlinks, the first site whose list is incomplete keeps its episodes and lists the videos. */
    @Test
    public void virtualDetailListsTheIncompleteSitesEpisodes() {
        VodDetailObj d = new VodDetailFactory().syncDownloaDatas(params("vid=3002"));

        assertTrue(d.isVirtual());
        assertEquals("7", d.getCurrentSite().getSiteId());
        assertEquals(2, d.getVideoList().size());
        assertEquals("3202", d.getVideoList().get(1).getId());
    }

    @Test
    public void detailOfAnUnknownVideoGivesNull() {
        assertNull(new VodDetailFactory().syncDownloaDatas(params("vid=9999")));
    }

    @Test
    public void carouselProgramsComeWithTheServerTimeFirstAndAreCached() throws Exception {
        File cache = tmp.newFolder("tvprogram");
        PPTVLoopProgramFactory first = new PPTVLoopProgramFactory(cache.getPath());
        Events<ArrayList<PPTVLoopInfo>> events = new Events<ArrayList<PPTVLoopInfo>>();
        first.setHttpEventHandler(events);

        first.downloaDatas(params("vid=801", "start=0", "end=0"));
        ArrayList<PPTVLoopInfo> fresh = events.await(1).results.get(0);

        // entry 0 is the server time (no title, begin = end), the programmes follow in order
        assertNull(fresh.get(0).title);
        assertNotNull(fresh.get(0).begin_time);
        assertEquals(fresh.get(0).begin_time, fresh.get(0).end_time);
        assertEquals("Sports news", fresh.get(1).title);
        assertEquals(8101, fresh.get(1).epg_id);
        assertEquals(801, fresh.get(1).station_id);
        assertTrue(fresh.get(1).begin_time.endsWith("00:00:00"));
        assertEquals(fresh.get(1).end_time, fresh.get(2).begin_time);
        assertEquals(1, cache.list().length);
        first.destroy();

        // a new factory on the same cache hands over the stored schedule at once, on the calling
        // thread, before its fresh download answers
        PPTVLoopProgramFactory second = new PPTVLoopProgramFactory(cache.getPath());
        Events<ArrayList<PPTVLoopInfo>> again = new Events<ArrayList<PPTVLoopInfo>>();
        second.setHttpEventHandler(again);
        second.downloaDatas(params("vid=801", "start=0", "end=0"));
        assertEquals(1, again.results.size());
        assertEquals(fresh.size(), again.results.get(0).size());
        assertEquals("Match replay", again.results.get(0).get(2).title);
        second.destroy();
    }

    @Test
    public void carouselOfAnUnknownStationReportsFailure() throws Exception {
        PPTVLoopProgramFactory factory = new PPTVLoopProgramFactory();
        Events<ArrayList<PPTVLoopInfo>> events = new Events<ArrayList<PPTVLoopInfo>>();
        factory.setHttpEventHandler(events);

        factory.downloaDatas(params("vid=999"));

        assertEquals(1, events.await(1).failures);
        factory.destroy();
    }
}
