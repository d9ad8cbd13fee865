package com.zalnera.android.ad.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.zalnera.android.ad.vast.bip.AdErrorEnum;
import com.zalnera.android.ad.vast.bip.AdErrorLog;
import com.zalnera.android.ad.vast.bip.BaseBipLog;
import com.zalnera.android.ad.vast.model.VastAdInfo;
import com.zalnera.android.ad.vast.model.VastAdInfo.InLine.Creative.Linear.MediaFile;
import com.zalnera.android.network.LocalHttp;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ad SDK's VAST play list (what plays next, with backups) and its monitor requests, with the
 * error logs they send when a step fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastAdTest {

    /** Error logs: this url, then the log's set fields in declaration order, encoded by the SDK. */
    private static final String ERROR_LOG = "GET ads.data.example/err/1.html?";

    private static VastAdInfo ad(String id, String mediaUrl, String type, int duration) {
        VastAdInfo ad = new VastAdInfo.Builder().setId(id).getAd();
        ad.duration = duration;
        if (mediaUrl != null) {
            ad.currentMediaFile = new MediaFile.Builder().setUrl(mediaUrl).setType(type).getMediaFile();
        }
        ad.playMode = type != null && type.startsWith("image") ? VastAdInfo.PlayMode.IMAGE : VastAdInfo.PlayMode.VIDEO;
        return ad;
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * An ad without media plays its backup; an image not yet downloaded (no backup) is skipped
     * and reported once as final; the time left counts the playing ad and the ones after it.
     */
    @Test
    public void playListFallsBackToBackupsAndSkipsUnplayableAds() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            VastAdInfo noMedia = ad("a1", null, null, 15);
            VastAdInfo backup = ad("a1b", "http://media.example/b.mp4", "video/mp4", 10);
            backup.isbackup = true;
            noMedia.setBackupAd(backup);
            VastAdInfo image = ad("a2", "http://media.example/pic.png", "image/png", 5);
            VastAdInfo video = ad("a3", "http://media.example/v.mp4", "video/mp4", 30);
            VastAdInfo last = ad("a4", "http://media.example/w.mp4", "video/mp4", 20);
            VastAdInfoHelper helper = new VastAdInfoHelper(
                    new ArrayList<>(Arrays.asList(noMedia, image, video, last)), RuntimeEnvironment.getApplication());

            AdErrorLog errorLog = new AdErrorLog();
            errorLog.setPositionId("300001");

            assertSame(backup, helper.getAndSeekToNextAvailableAd(false, errorLog));
            assertSame(backup, helper.getCurrentAd());
            assertEquals("http://media.example/b.mp4", helper.getPlayUrl());
            assertEquals(10 + 30 + 20 + 5, helper.getLeftAdTime());

            assertSame(video, helper.getAndSeekToNextAvailableAd(false, errorLog));
            assertEquals(30 + 20, helper.getLeftAdTime());
            assertEquals(1, helper.getleftAdCount());
            assertSame(last, helper.getAndSeekToNextAvailableAd(false, errorLog));
            assertNull(helper.getAndSeekToNextAvailableAd(false, errorLog));
            assertNull(helper.getCurrentAd());

            String expected = "cnt=1&et=" + AdErrorEnum.IMAGE_NOT_DOWNLOAD.val() + "&mtp=png&mul="
                    + enc("http://media.example/pic.png") + "&aid=a2&posId=300001";
            List<LocalHttp.Hit> logs = http.await(ERROR_LOG, 1);
            assertEquals(1, logs.size());
            assertEquals(ERROR_LOG + BaseBipLog.bipEncode(expected), logs.get(0).target);
        }
    }

    /**
     * Each url of a "|" list is requested; one that keeps failing is tried three times, then
     * reported: a start monitor of the ad server as a final JP failure, a third party's as a
     * third-party failure, each with the url and the status it got (0: no answer).
     */
    @Test
    public void failingMonitorsAreRetriedThenReported() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            http.answer("monitor.ads.example/", 500, "").answer("third.example/", 404, "")
                    .answer("ok.example/", 204, "");
            String jp = "http://monitor.ads.example/s?act=1000&aid=a1";
            String third = "http://third.example/m?c=1";
            ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            closed.close();
            String unanswered = "http://127.0.0.1:" + closed.getLocalPort() + "/m";
            AdErrorLog errorLog = new AdErrorLog();
            errorLog.setPositionId("300001");

            SendMonitorRequest.sendMonitor(RuntimeEnvironment.getApplication(), errorLog,
                    jp + "|" + third + "|http://ok.example/m|" + unanswered, null, true);

            assertEquals(3, http.await("GET monitor.ads.example/s", 3).size());
            assertEquals(3, http.await("GET third.example/m", 3).size());
            assertEquals(1, http.await("GET ok.example/m", 1).size());
            List<String> logs = new ArrayList<>();
            for (LocalHttp.Hit hit : http.await(ERROR_LOG, 3)) {
                logs.add(hit.target);
            }
            String jpLog = ERROR_LOG + BaseBipLog.bipEncode("cnt=1&et=" + AdErrorEnum.REQ_JP_FAIL.val()
                    + "&rqul=" + enc(jp) + "&rqcd=500&posId=300001");
            String thirdLog = ERROR_LOG + BaseBipLog.bipEncode("et=" + AdErrorEnum.REQ_THIRD_MONITOR_FAIL.val()
                    + "&rqul=" + enc(third) + "&rqcd=404&posId=300001");
            String noAnswerLog = ERROR_LOG + BaseBipLog.bipEncode("et=" + AdErrorEnum.REQ_THIRD_MONITOR_FAIL.val()
                    + "&rqul=" + enc(unanswered) + "&rqcd=0&posId=300001");
            assertEquals(3, logs.size());
            assertEquals(new HashSet<>(Arrays.asList(jpLog, thirdLog, noAnswerLog)), new HashSet<>(logs));
        }
    }
}
