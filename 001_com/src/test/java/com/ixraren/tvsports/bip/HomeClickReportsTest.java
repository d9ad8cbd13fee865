/*
 * Covers two steps of a home-page click. DeviceInfo2.buildDetailUri turns an element's action URI
 * into the link to open. HomeClickLog.reportHomeSchedule sends click reports, which a LocalHttp
 * server catches. element builds a minimal element whose link package carries the given action
 * URI, with a fixed title and content id.
 */
package com.ixraren.tvsports.bip;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemLinkActionDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.zalnera.android.network.LocalHttp;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A click on a home element: the link it opens and the click event it reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeClickReportsTest {

    private static HomeNavigationScreenItemDetailDataBean element(String actionUri) {
        HomeNavigationScreenItemLinkActionDataBean link = new HomeNavigationScreenItemLinkActionDataBean();
        link.setAction_uri(actionUri);
        HomeNavigationScreenItemDetailDataBean element = new HomeNavigationScreenItemDetailDataBean();
        element.setLink_package(link);
        element.setElement_title("All matches");
        element.setContent_id("7");
        return element;
    }

    @Test
    public void aDetailLinkGetsItsOriginAndAHostlessOneStaysAsItIs() {
        // With origin 5 and the flag true, a URI that has a host is expected to gain
        // video_origin=5 and from=1.
        Uri detail = DeviceInfo2.buildDetailUri(element("tvsports://tvsports_detail?id=1"), 5L, true);
        assertEquals("5", detail.getQueryParameter("video_origin"));
        assertEquals("1", detail.getQueryParameter("from"));
        // Without a scheme the string parses with no host, and the result must equal a plain
        // parse, with no parameters added.
        assertEquals(Uri.parse("tvsports_detail?id=1"), DeviceInfo2.buildDetailUri(element("tvsports_detail?id=1"), 5L, true));
    }

    @Test
    public void aScheduleClickIsReportedOnce() throws Exception {
        HomeNavigationScreenItemDataBean block = new HomeNavigationScreenItemDataBean();
        block.setBlock_id("9");
        block.setBlock_name("Schedules");
        block.setList_block_element(Collections.singletonList(element("tvsports://tvsports_detail?id=1")));
        // The schedule row wraps the block, and its one game is set at index 0 as a normal entry.
        // That index is what the click at position 0 refers to.
        HomeScheduleDataWrapper row = new HomeScheduleDataWrapper(block, 0, 0, "1", "Home");
        GameItem game = new GameItem();
        game.title = "Team A vs Team B";
        row.setScheduleData(Collections.singletonList(game), 1, HomeScheduleDataWrapper.SCHEDULE_DATA_TYPE_NORMAL);
        Map<String, String> tab = new HashMap<>();
        tab.put("KEY_PAGE_TITLE", "Recommended");
        tab.put("KEY_PAGE_ID", "1");
        // try-with-resources closes the local server even when an assertion fails, so the server
        // does not outlive the test.
        try (LocalHttp http = new LocalHttp()) {
            HomeClickLog.reportHomeSchedule(RuntimeEnvironment.getApplication(), row, 0, tab, 3L);
            int clicks = 0;
            // Other reports may arrive with the click, so only hits whose target contains
            // click_home_compete are counted, and exactly one is expected.
            for (LocalHttp.Hit hit : http.await("GET kl.data.example/", 2)) {
                if (hit.target.contains("click_home_compete")) {
                    clicks++;
                }
            }
            assertEquals(1, clicks);
        }
    }
}
