/*
 * Checks ShopLiveInfoReader in two ways: a full query answered over HTTP, and a direct call to its
 * page handler with an empty channel list. Both report through the Result listener below. Its
 * latch lets the test thread block until the reader answers on whatever thread it uses. A reply
 * that never comes fails after 20 seconds instead of hanging.
 */
package com.ixraren.dataservice.epg.data.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixraren.tvsports.common.StubServerOn;
import com.ixraren.protocols.databean.epg.bean.ShopLiveBean;
import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shopping carousel schedule (ShopLiveInfoReader) fetched from the local stub server: each
 * channel's schedule becomes the playable video list the carousel player walks through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopLiveInfoReaderTest extends StubServerOn {

    /**
     * Records whichever callback fires. Only one is expected, so the latch counts down once and
     * the other fields keep their defaults (data null, code 0).
     */
    static class Result implements RemoteDataReaderListener<ShopLiveBean> {
        final CountDownLatch done = new CountDownLatch(1);
        ShopLiveBean data;
        int code;
        String message;

        @Override
        public void querySucceed(ShopLiveBean data, String responseStr) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void queryFailed(int statusCode, String responseStr, String error) {
            code = statusCode;
            message = responseStr;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // The boolean from await is false on timeout, so a silent reader fails here rather
            // than blocking the run.
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Test
    public void scheduleBecomesEachChannelsVideoList() throws Exception {
        Result r = new Result();
        // queryData starts the fetch and returns at once; the answer arrives later through r.
        new ShopLiveInfoReader().queryData(r);

        ShopLiveBean.ResultBean result = r.await().data.result;
        assertEquals(2, result.getChannelTotal());
        ShopLiveBean.ResultBean.ChannelListBean shop1 = result.getChannelList().get(0);
        ShopLiveBean.ResultBean.ChannelListBean.ScheduleListBean first = shop1.getSchedule_list().get(0);
        SimpleVideoBean video = shop1.getSimpleVideoList().get(0);
        // There is one video per schedule entry, in the same order, so entry 0 of each list
        // describes the same slot.
        assertEquals(shop1.getSchedule_list().size(), shop1.getSimpleVideoList().size());
        assertEquals(first.getScheduleUrl(), video.url);
        assertEquals("Kitchen goods", video.title);
        assertEquals(first.getBeginTime(), video.beginTime);
        assertEquals(1, video.videoType);
        // extra: schedule id, channel, goods, live type, duration
        assertEquals("s1-1", video.extra[0]);
        assertEquals("s1", video.extra[1]);
        assertEquals("g1", video.extra[2]);
        assertEquals("0", video.extra[3]);
        assertEquals("1800", video.extra[4]);
        // The wrapper list pairs each video with its position: wrapper 1 holds index 1 and the
        // very object at video 1.
        assertEquals(1, shop1.getWrapperBeanList().get(1).index);
        assertEquals(shop1.getSimpleVideoList().get(1), shop1.getWrapperBeanList().get(1).data);
        assertEquals("Team shirts", result.getChannelList().get(1).getSimpleVideoList().get(0).title);
    }

    @Test
    public void pageWithNoChannelsIsReportedAsOffline() throws Exception {
        Result r = new Result();
        ShopLiveInfoReader reader = new ShopLiveInfoReader();
        // doGetData reports through the reader's listener field, which is set by hand because
        // queryData is not used here.
        reader.listener = r;
        // An empty channel list with these arguments must not reach querySucceed: the reader calls
        // queryFailed with status 4000 and data stays null.
        reader.doGetData(new String[]{"2.0", "3", "2"}, new ArrayList());

        assertEquals(4000, r.await().code);
        assertNull(r.data);
    }
}
