/*
 * Feeds hand-written XML and JSON answers straight into each factory's analysisContent, so parsing
 * is checked without any network or looper. The play answer comes from one template whose %s slot
 * takes either nothing or a live stream element, showing how file and stream items compete for the
 * definition list. The live-centre test builds its dates from the current clock, so the split
 * between today, tomorrow and the day after is relative to when it runs.
 */
package com.ixraren.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixraren.epg.cms.home.HomeFactory;
import com.ixraren.epg.cms.home.HomeInfo;
import com.ixraren.epg.epg.list.VodListFactory;
import com.ixraren.epg.epg.list.VodListInfo;
import com.ixraren.epg.livecenter.sports.LiveCenterFactory;
import com.ixraren.epg.livecenter.sports.SportsLiveCenterBaseInfo;
import com.ixraren.epg.livecenter.sports.SportsLiveCenterInfo;
import com.ixraren.epg.play.PlayFactory;
import com.ixraren.epg.play.model.PlayObj;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The EPG parsers on small answers shaped as the servers send them: play (boxplay xml), list,
 * live-centre schedule and home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EpgParsersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * analysisContent reads a stream, so the body is turned into UTF-8 bytes first; the factory
     * fetches nothing.
     */
    private static <T> T parse(HttpFactoryBase<T> factory, String body) throws IOException {
        return factory.analysisContent(new ByteArrayInputStream(body.getBytes("UTF-8")));
    }

    /**
     * The file element holds two definitions (ft 1 and 2), each with its own dt block giving a
     * host, an optional port and a key. The %s slot sits inside channel, after the file element.
     */
    private static final String PLAY_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>"
            + "<channel id=\"3001\" dur=\"5400\" vt=\"3\" nm=\"Cup final\" pno=\"1\" fdn=\"0\" fd=\"0\">"
            + "<point><item type=\"1\" time=\"30\" title=\"head\"/></point>"
            + "<file cur=\"1\"><item bitrate=\"800\" ft=\"1\" rid=\"cup_1.mp4\" width=\"1280\" height=\"720\" vip=\"0\"/>"
            + "<item bitrate=\"2000\" ft=\"2\" rid=\"cup_2.mp4\" width=\"1920\" height=\"1080\" vip=\"1\"/></file>"
            + "%s</channel>"
            + "<dt ft=\"1\"><sh>dl1.play.example</sh><st>Mon Dec 14</st><bwt>0</bwt><key>k1</key></dt>"
            + "<dt ft=\"2\"><sh>dl2.play.example</sh><port>8080</port><key>k2</key></dt>"
            + "<logo align=\"right\" ax=\"0.05\" ay=\"0.05\"><url ext=\"png\">http://img.example/logo.png</url></logo>"
            + "</root>";

    @Test
    public void playAnswerGivesTheUrlOfEachDefinition() throws Exception {
        PlayObj play = parse(new PlayFactory(false), String.format(PLAY_XML, ""));

        assertNull(play.getError());
        assertEquals("Cup final", play.getTitle());
        assertEquals(5400, play.getChannelObj().getDur());
        // The definition list follows the file items' ft values in document order.
        assertEquals(Arrays.asList(1, 2), play.getFtList());
        assertEquals(1, play.getChannelObj().getPoint().getItemList().size());
        // each definition plays from the dispatch host of its own dt, with that dt's key
        assertEquals("http://dl1.play.example/cup_1.mp4?k=k1", play.getVideoUrl(1));
        assertEquals("http://dl2.play.example:8080/cup_2.mp4?k=k2", play.getVideoUrl(2));
        // No item and no dt has ft 3, so that definition cannot play.
        assertFalse(play.checkIfCanPlay(3));
        assertEquals("http://img.example/logo.png", play.getLogo().getLogos().get(0).getUrl());
        assertEquals("png", play.getLogo().getLogos().get(0).getExt());
    }

    @Test
    public void livePlayTakesTheStreamItemsOverTheFile() throws Exception {
        String stream = "<stream delay=\"30\" interval=\"5\" cft=\"2\">"
                + "<item bitrate=\"2000\" ft=\"2\" rid=\"live_2\" width=\"1920\" height=\"1080\" vip=\"0\"/></stream>";
        PlayObj play = parse(new PlayFactory(false), String.format(PLAY_XML, stream));

        // With a stream element present, only its items count. The file's ft 1 drops out, and ft 2
        // now points at the stream's rid live_2, still built with dt 2's host, port and key.
        assertEquals(Arrays.asList(2), play.getFtList());
        assertEquals("http://dl2.play.example:8080/live_2?k=k2", play.getVideoUrl(2));
    }

    @Test
    public void playErrorAnswerCarriesItsCode() throws Exception {
        // An answer holding only an error element keeps the code attribute as a string and yields
        // no url for any definition.
        PlayObj play = parse(new PlayFactory(true), "<?xml version=\"1.0\"?><root><error code=\"4\"/></root>");

        assertEquals("4", play.getError());
        assertNull(play.getVideoUrl(1));
    }

    @Test
    public void listPageParsesItsVideosAndShortensLongNames() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><vlist><count>42</count><page_count>3</page_count>"
                + "<countInPage>2</countInPage>"
                + "<v><vid>11</vid><title>Derby</title><type>3</type><director>Director Name Longer Than Allowed</director>"
                + "<act>One,Two</act><imgurl>http://img.example/sp160/11.jpg</imgurl><vsValue>x</vsValue><vip>1</vip></v>"
                + "<v><vid>12</vid><title>Cup</title><imgurl>http://img.example/12.jpg</imgurl><vip>0</vip></v>"
                + "</vlist>";
        VodListInfo list = parse(new VodListFactory(), xml);

        assertEquals(42, list.ChannelCount);
        assertEquals(3, list.PageCount);
        assertEquals(2, list.Channels.size());
        assertEquals(11, list.Channels.get(0).vid);
        // The director is cut to its first 23 characters: "Director Name Longer Th" is
        // 8+1+4+1+6+1+2.
        assertEquals("Director Name Longer Th", list.Channels.get(0).directors);
        // Comma-separated actors are joined with two spaces instead.
        assertEquals("One  Two", list.Channels.get(0).actors);
        // The big image is the imgurl with its sp160 path part replaced by sp423.
        assertEquals("http://img.example/sp423/11.jpg", list.Channels.get(0).bigImg);
        // A vsValue that is not a number becomes 0.
        assertEquals(0, list.Channels.get(0).vsValue);
        assertTrue(list.Channels.get(0).isVip);
        // vip 1 and 0 map to true and false.
        assertFalse(list.Channels.get(1).isVip);
    }

    /**
     * Formats a calendar as the schedule's start_time and end_time text, in the JVM's default time
     * zone.
     */
    private static String at(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(c.getTime());
    }

    /**
     * Builds one scheduled match. Every section shares catalog 7 and stream 70. Its channel_id is
     * "c" plus the section id, so match 3 reports c3, and ispay 1 marks the stream paid.
     */
    private static String section(String id, String title, String start, String end) {
        return "<section><id>" + id + "</id><title>" + title + "</title><start_time>" + start + "</start_time>"
                + "<end_time>" + end + "</end_time><catalog><id>7</id><title>Football</title></catalog>"
                + "<stream><id>70</id><title>HD</title><channel_id>c" + id + "</channel_id><ispay>1</ispay></stream></section>";
    }

    @Test
    public void liveCentreScheduleMovesTonightsLateMatchToTomorrowAndDropsEndedOnes() throws Exception {
        // All times come from the current clock. The ended match runs from three hours ago to one
        // hour ago. The late match runs today from 23:00 to 02:00 the next day. The evening match
        // runs tomorrow from 20:00 to 22:00. The day after has no sections.
        Calendar now = Calendar.getInstance();
        Calendar today = (Calendar) now.clone();
        Calendar lateStart = (Calendar) now.clone();
        lateStart.set(Calendar.HOUR_OF_DAY, 23);
        lateStart.set(Calendar.MINUTE, 0);
        Calendar lateEnd = (Calendar) lateStart.clone();
        lateEnd.add(Calendar.HOUR_OF_DAY, 3);
        Calendar endedStart = (Calendar) now.clone();
        endedStart.add(Calendar.HOUR_OF_DAY, -3);
        Calendar endedEnd = (Calendar) now.clone();
        endedEnd.add(Calendar.HOUR_OF_DAY, -1);
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar dayAfter = (Calendar) now.clone();
        dayAfter.add(Calendar.DAY_OF_MONTH, 2);
        Calendar tmStart = (Calendar) tomorrow.clone();
        tmStart.set(Calendar.HOUR_OF_DAY, 20);
        Calendar tmEnd = (Calendar) tmStart.clone();
        tmEnd.add(Calendar.HOUR_OF_DAY, 2);
        // Section days are keyed as yyyyMMdd in the day attribute.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><collection><id>5</id><title>Live centre</title>"
                + "<sections day=\"" + day.format(today.getTime()) + "\">"
                + section("1", "Ended match", at(endedStart), at(endedEnd))
                + section("2", "Late match", at(lateStart), at(lateEnd)) + "</sections>"
                + "<sections day=\"" + day.format(tomorrow.getTime()) + "\">"
                + section("3", "Evening match", at(tmStart), at(tmEnd)) + "</sections>"
                + "<sections day=\"" + day.format(dayAfter.getTime()) + "\"></sections>"
                + "</collection>";
        SportsLiveCenterInfo info = parse(new LiveCenterFactory(), xml);

        assertEquals(5, info.id);
        assertEquals("Live centre", info.title);
        // today is dropped; its match running past midnight leads tomorrow's list
        assertEquals(2, info.baseInfos.size());
        SportsLiveCenterBaseInfo first = info.baseInfos.get(0);
        assertEquals(day.format(tomorrow.getTime()), first.date);
        assertEquals(2, first.mDatas.size());
        assertEquals("Late match", first.mDatas.get(0).title);
        // The moved match carries isYesterday, since its start lies on the previous day.
        assertTrue(first.mDatas.get(0).isYesterday);
        assertEquals("Evening match", first.mDatas.get(1).title);
        assertEquals("c3", first.mDatas.get(1).streamInfo.channelId);
        assertTrue(first.mDatas.get(1).streamInfo.isPay);
        // a day with no match left shows one "empty" entry
        assertEquals(1, info.baseInfos.get(1).mDatas.size());
        assertEquals("empty", info.baseInfos.get(1).mDatas.get(0).title);
    }

    @Test
    public void homeTilesWithoutBackgroundGetTheirColour() throws Exception {
        // Tile 1 has a background image. Tile 2 has none, only a color int: -16776961 is
        // 0xFF0000FF read as an unsigned 32-bit value, and it comes back as the string #FF0000FF.
        String json = "{\"code\":0,\"data\":["
                + "{\"id\":1,\"title\":\"Live\",\"content_type\":4,\"layout_type\":1,\"bgimg\":\"http://img.example/bg1.jpg\",\"icon\":\"i.png\"},"
                + "{\"id\":2,\"title\":\"Replays\",\"flag\":\"new\",\"content_type\":1,\"layout_type\":2,\"color\":-16776961,\"extra\":[1,2]}"
                + "]}";
        // HomeFactory needs a folder path; each run gets a new, empty one.
        ArrayList<HomeInfo> home = parse(new HomeFactory(tmp.newFolder("home").getPath()), json);

        assertEquals(2, home.size());
        assertEquals("http://img.example/bg1.jpg", home.get(0).bg);
        // Tile 1 (layout_type 1, content_type 4) maps to HOME_ITEM_TYPE_BIG_ICON; tile 2
        // (layout_type 2, content_type 1) maps to HOME_ITEM_TYPE_MIDDLE.
        assertEquals(HomeInfo.HOME_ITEM_TYPE_BIG_ICON, home.get(0).item_type);
        assertEquals("#FF0000FF", home.get(1).bg);
        // The flag field becomes the tile's subtitle.
        assertEquals("new", home.get(1).subtitle);
        assertEquals(HomeInfo.HOME_ITEM_TYPE_MIDDLE, home.get(1).item_type);
    }
}
