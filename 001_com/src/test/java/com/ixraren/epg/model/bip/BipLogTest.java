/*
 * Builds each kind of bip log the way the app does, in two steps. A singleton factory first
 * gathers device, user and event values into its fields. Then a log object built over that factory
 * turns them into one request url. The query helper checks the url's base against the expected
 * DataLogSource and decodes the parameters, so the assertions compare plain values. Because the
 * factories are process-wide singletons, each test fills them right before it generates its log.
 */
package com.ixraren.epg.model.bip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.ixraren.epg.model.bip.entity.ChannelParams;
import com.ixraren.epg.model.bip.entity.LogType;
import com.ixraren.epg.model.bip.log.ClkRecommendLog;
import com.ixraren.epg.model.bip.log.CountLog;
import com.ixraren.epg.model.bip.log.StartLog;
import com.ixraren.epg.model.bip.model.CountLogFactory;
import com.ixraren.epg.model.bip.model.LogFactory;
import com.ixraren.epg.model.bip.model.RecommendLogFactory;
import com.ixraren.epg.model.logclient.DataLogSource;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The launcher and play logs (bip): each log becomes the request of its log service, with the
 * device, user and event fields as decoded parameters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BipLogTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The query of a log url, decoded; the url must start with the source's base url. */
    private static Map<String, String> query(String url, DataLogSource source) throws Exception {
        // A url under another service's base fails here, which is how each test checks where its
        // log goes.
        assertTrue(url, url.startsWith(source.getBaseUrl()));
        Map<String, String> q = new HashMap<String, String>();
        // Everything after the base url is taken as the query and split on &; an encoded & inside
        // a value stays in its pair until decoded.
        for (String pair : url.substring(source.getBaseUrl().length()).split("&")) {
            int eq = pair.indexOf('=');
            // Rejects pairs with no = or with an empty name.
            assertTrue(url, eq > 0);
            // Values are URL-decoded as UTF-8, so the encoded channel name "体育 1", space and all,
            // compares equal to the text set on ChannelParams.
            q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    @Test
    public void startLogCarriesItsTypeAndTheDevice() throws Exception {
        LogFactory factory = LogFactory.getInstance();
        // generateStartLog must run first, because StartLog reads the device id and other values
        // it stores on the factory.
        factory.generateStartLog(context);

        Map<String, String> q = query(new StartLog(LogType.start, factory).generateLog(), DataLogSource.Box);

        // The event type travels as the enum's ordinal, written as decimal text.
        assertEquals(String.valueOf(LogType.start.ordinal()), q.get("t"));
        assertEquals("1", q.get("appname"));
        // first start, no one logged in
        assertEquals("0", q.get("k"));
        assertEquals("", q.get("D2"));
        assertEquals(factory.mDeviceId, q.get("did"));
        // The device id is filled in even under Robolectric, so it is not an empty parameter here.
        assertTrue(q.get("did").length() > 0);
    }

    @Test
    public void playTimeCountLogCarriesTheChannelPlayed() throws Exception {
        ChannelParams channel = new ChannelParams();
        channel.setChannelid("801");
        channel.setChannelname("体育 1");
        channel.setBroadcaststatus(ChannelParams.BCS_LOOP_PLAY);
        CountLogFactory factory = CountLogFactory.getInstance();
        // The channel's id, name and broadcast status are copied into the log as chid, chname and
        // bct.
        factory.generateTimeCountLog(context, channel);

        Map<String, String> q = query(new CountLog(factory).generateLog(), DataLogSource.BoxCount);

        assertEquals("801", q.get("chid"));
        assertEquals("体育 1", q.get("chname"));
        assertEquals(ChannelParams.BCS_LOOP_PLAY, q.get("bct"));
        assertEquals("0", q.get("uk"));
        assertEquals(factory.mDeviceid, q.get("Y5"));
    }

    @Test
    public void recommendClickLogGoesToTheRecommendService() throws Exception {
        RecommendLogFactory factory = RecommendLogFactory.getInstance(context);
        // Current channel -1 and a null channel list are the cases checked as empty parameters
        // below; 3001 and "Cup final" become chn and title.
        factory.generateClkRecommendLog(context, RecommendLogFactory.SOURCE_FROM_DETAIL, -1, null, "u-1",
                RecommendLogFactory.JUMP_TO_PLAYER, 3001, "Cup final", null, 4, 2, RecommendLogFactory.ALGORITHM_ITEMS,
                "epg");

        Map<String, String> q = query(new ClkRecommendLog(factory).generateLog(), DataLogSource.RecommendAction);

        assertEquals(RecommendLogFactory.ACTION_FROM_CLKD, q.get("act"));
        assertEquals("3001", q.get("chn"));
        assertEquals("Cup final", q.get("title"));
        // no current channel (-1) and no channel list are sent empty
        assertEquals("", q.get("chnCurID"));
        assertEquals("", q.get("chnAll"));
        // JUMP_TO_PLAYER is sent as jump=2.
        assertEquals("2", q.get("jump"));
        assertEquals("box", q.get("plt"));
    }
}
