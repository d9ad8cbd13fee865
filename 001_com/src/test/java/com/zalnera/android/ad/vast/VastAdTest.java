/*
 * Robolectric tests of the ad SDK's VAST handling against a LocalHttp server that answers by host
 * and path prefix and records the requests it gets. AdService fetches and parses the ad server's
 * VAST into a list of VastAdInfo. VastAdInfoHelper walks that list with an AdErrorLog carrying the
 * position id, and SendMonitorRequest fires monitor urls. Each test checks both the ads returned
 * and the exact requests that reached the server, error logs included. An expected error log is
 * the ERROR_LOG prefix followed by a query string passed through BaseBipLog.bipEncode, with the
 * urls inside it encoded by enc().
 */
package com.zalnera.android.ad.vast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalnera.android.ad.AdInfo;
import com.zalnera.android.ad.AdParam;
import com.zalnera.android.ad.AdPosition;
import com.zalnera.android.ad.AdService;
import com.zalnera.android.ad.vast.bip.AdErrorEnum;
import com.zalnera.android.ad.vast.bip.AdErrorLog;
import com.zalnera.android.ad.vast.bip.BaseBipLog;
import com.zalnera.android.ad.vast.model.VastAdInfo;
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
import org.robolectric.shadows.ShadowLog;

/**
 * The ad SDK's VAST play list (what plays next, with backups) and its monitor requests, with the
 * error logs they send when a step fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastAdTest {

    /** Error logs: this url, then the log's set fields in declaration order, encoded by the SDK. */
    private static final String ERROR_LOG = "GET ads.data.example/err/1.html?";

    /** An InLine ad as the ad server writes it; ext goes into its CreativeExtension. */
    private static String inline(String id, String duration, String type, String media, String ext, String more) {
        // Builds one Ad holding one linear creative, with its impression at imp.example/<id>, one
        // start tracking url at track.example/<id> and one media file of the given type and url.
        // The more argument is spliced in just before </InLine>, which is where the first test
        // puts a BackupAdList extension.
        return "<Ad id=\"" + id + "\"><InLine><AdSystem>ads</AdSystem><Impression>http://imp.example/" + id
                + "</Impression><Creatives><Creative sequence=\"1\"><Linear>" + extension(ext)
                + "<Duration>" + duration + "</Duration><TrackingEvents><Tracking event=\"start\">http://track.example/"
                + id + "</Tracking></TrackingEvents><MediaFiles><MediaFile delivery=\"progressive\" type=\"" + type
                + "\" width=\"1280\" height=\"720\">" + media + "</MediaFile></MediaFiles></Linear></Creative>"
                + "</Creatives>" + more + "</InLine></Ad>";
    }

    /**
     * Every creative extension here carries PositionId 300001 and Mute, ThirdPartyCreative and
     * IgnoreDuration all false. The ext argument is appended after them, for example IgnoreAdvert,
     * or a wrapper's fill notice url and macros.
     */
    private static String extension(String ext) {
        return "<CreativeExtensions><CreativeExtension><PositionId>300001</PositionId><Mute>false</Mute>"
                + "<ThirdPartyCreative>false</ThirdPartyCreative><IgnoreDuration>false</IgnoreDuration>" + ext
                + "</CreativeExtension></CreativeExtensions>";
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /**
     * The pre-roll list: the ad server's VAST (an ad with its backup, a wrapper whose third-party
     * VAST gives media and tracking with the wrapper's macros put in, an ignored ad, an image),
     * played in order: the backup when the ad fails, an image not yet downloaded skipped and
     * reported once as final.
     */
    @Test
    public void vastAdsAreFetchedParsedAndPlayedInOrder() throws Exception {
        // The try block closes the server once the test is done, whether it passes or fails.
        try (LocalHttp http = new LocalHttp()) {
            http.answer("ad.example/ikandelivery/vast/", 200, "<VAST version=\"3.0\">"
                    + inline("a1", "00:00:15", "video/mp4", "http://media.example/a1.mp4", "",
                    "<Extensions><Extension><BackupAdList>" + inline("b1", "00:00:20", "video/mp4",
                            "http://media.example/b1.mp4", "", "") + "</BackupAdList></Extension></Extensions>")
                    + "<Ad id=\"a2\"><Wrapper><AdSystem>ads</AdSystem><VASTAdTagURI>http://third.example/vast?id=7"
                    + "</VASTAdTagURI><Impression>http://imp.example/a2</Impression><Creatives><Creative><Linear>"
                    + extension("<WrapperFillNoticeUrl>http://notice.example/fill</WrapperFillNoticeUrl>"
                            + "<Macros><Macro><Name>[TS]</Name><Value>123</Value></Macro></Macros>")
                    + "</Linear></Creative></Creatives></Wrapper></Ad>"
                    + inline("a3", "00:00:05", "video/mp4", "http://media.example/a3.mp4", "<IgnoreAdvert>1</IgnoreAdvert>", "")
                    + inline("a4", "00:00:05", "image/png", "http://media.example/a4.png", "", "") + "</VAST>");
            // The third party's impression carries the macro as [TS] and its tracking url as [ts].
            // The expected list below has both replaced by the wrapper's value 123, so the macro
            // is matched whatever its case.
            http.answer("third.example/vast", 200, "<VAST version=\"3.0\">" + inline("t7", "00:00:10", "video/mp4",
                    "http://media.example/t7.mp4", "", "").replace("imp.example/t7", "imp.example/t7?ts=[TS]")
                    .replace("track.example/t7", "track.example/t7?ts=[ts]") + "</VAST>");
            AdParam param = new AdParam(AdPosition.VAST_PREROLL_AD, "vv1", "ch1", "cl1", 600);

            // The ads are fetched and parsed here, including the request to the wrapper's
            // third-party VAST and its fill notice.
            ArrayList<VastAdInfo> ads = AdService.get(RuntimeEnvironment.getApplication(), null)
                    .getVastAdInfos(AdPosition.VAST_PREROLL_AD, param);

            // The ad request is expected once, with this exact query: pos from the position, vvid,
            // clid and chid from the AdParam values vv1, cl1 and ch1, and a trailing "&".
            assertEquals(1, http.await("GET ad.example/ikandelivery/vast/3.0draft/?pos=300001&vvid=vv1&clid=cl1&chid=ch1&", 1).size());
            assertEquals(1, http.await("GET notice.example/fill", 1).size());
            // Four top-level Ads give three entries: a3 is dropped for its IgnoreAdvert, and the
            // backup b1 lives under a1 rather than as an entry of its own.
            assertEquals(3, ads.size());
            VastAdInfoHelper helper = new VastAdInfoHelper(ads, RuntimeEnvironment.getApplication());
            AdErrorLog errorLog = new AdErrorLog();
            errorLog.setPositionId("300001");

            VastAdInfo first = helper.getAndSeekToNextAvailableAd(false, errorLog);
            assertEquals("a1", first.getId());
            assertEquals(Arrays.asList("http://track.example/a1", "http://imp.example/a1"),
                    helper.getCurrentAdTrackingList("start"));
            // The time left counts a1, the wrapper a2 with the third party's duration and the
            // image a4: 15 + 10 + 5 = 30 seconds.
            assertEquals(15 + 10 + 5, helper.getLeftAdTime());
            VastAdInfo backup = helper.getAndSeekToCurrentBackupAd();
            assertEquals("b1", backup.getId());
            // b1 declares 20 seconds, but once it stands in for a1 it reports a1's 15, the slot it
            // fills.
            assertEquals(15, backup.duration);
            // The play url follows the seek to the backup.
            assertEquals("http://media.example/b1.mp4", helper.getPlayUrl());

            // The next seek moves on from the backup to a2, not to a second backup.
            VastAdInfo wrapped = helper.getAndSeekToNextAvailableAd(false, errorLog);
            assertEquals("a2", wrapped.getId());
            assertEquals(10, wrapped.duration);
            assertEquals("http://media.example/t7.mp4", helper.getPlayUrl());
            // For "start" the list holds the third party's tracking url first, then the wrapper's
            // own impression, then the third party's impression, with the macros filled in.
            assertEquals(Arrays.asList("http://track.example/t7?ts=123", "http://imp.example/a2", "http://imp.example/t7?ts=123"),
                    helper.getCurrentAdTrackingList("start"));

            // a4 is an image that was never downloaded, so it is skipped; being last, the seek
            // returns null and sends one error log.
            assertNull(helper.getAndSeekToNextAvailableAd(false, errorLog));
            // The expected log holds cnt=1 for a final report, et for the failure kind, mtp for
            // the media subtype taken from image/png, mul for the encoded media url, aid for the
            // ad id and posId from the error log.
            String expected = "cnt=1&et=" + AdErrorEnum.IMAGE_NOT_DOWNLOAD.val() + "&mtp=png&mul="
                    + enc("http://media.example/a4.png") + "&aid=a4&posId=300001";
            List<LocalHttp.Hit> logs = http.await(ERROR_LOG, 1);
            assertEquals(1, logs.size());
            assertEquals(ERROR_LOG + BaseBipLog.bipEncode(expected), logs.get(0).target);
        }
    }

    /** The ad requests carry the device's ids (did, dpid, mac); the SDK's log names only the address. */
    @Test
    public void adRequestsLogNoDeviceIds() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // Both ad routes answer with empty content, so only the requests sent and the log
            // lines matter here.
            http.answer("ad.example/ikandelivery/ipadad", 200, "[]");
            http.answer("ad.example/ikandelivery/vast/", 200, "<VAST version=\"3.0\"></VAST>");
            AdService service = AdService.get(RuntimeEnvironment.getApplication(), null);
            service.getAdInfos(new AdInfo.Param("ch1", "cl1", "300001"));
            service.getVastAdInfos(AdPosition.VAST_PREROLL_AD, new AdParam(AdPosition.VAST_PREROLL_AD, "vv1", "ch1", "cl1", 600));
            // The ipadad request is matched only up to pos=300001; the device id parameters after
            // it are left out of the match.
            assertEquals(1, http.await("GET ad.example/ikandelivery/ipadad?pos=300001", 1).size());
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("zalnera_ad");
            // Requiring at least one line keeps the loop below from passing on an empty log.
            assertTrue(logs.size() > 0);
            for (ShadowLog.LogItem item : logs) {
                assertFalse(item.msg, item.msg.contains("mac=") || item.msg.contains("did=") || item.msg.contains("dpid="));
            }
        }
    }

    /**
     * Mute and IgnoreDuration are optional in a CreativeExtension: an ad that leaves them out is
     * still parsed and played, by the SDK and by the player's own parser alike.
     */
    @Test
    public void adWithoutOptionalExtensionFieldsStillPlays() throws Exception {
        // Drops Mute and IgnoreDuration from the one-ad VAST; the same string then feeds both the
        // SDK fetch and the player's parser.
        String vast = "<VAST version=\"3.0\">" + inline("a1", "00:00:15", "video/mp4", "http://media.example/a1.mp4", "", "")
                .replace("<Mute>false</Mute>", "").replace("<IgnoreDuration>false</IgnoreDuration>", "") + "</VAST>";
        try (LocalHttp http = new LocalHttp()) {
            http.answer("ad.example/ikandelivery/vast/", 200, vast);
            AdParam param = new AdParam(AdPosition.VAST_PREROLL_AD, "vv1", "ch1", "cl1", 600);

            ArrayList<VastAdInfo> ads = AdService.get(RuntimeEnvironment.getApplication(), null)
                    .getVastAdInfos(AdPosition.VAST_PREROLL_AD, param);

            VastAdInfoHelper helper = new VastAdInfoHelper(ads, RuntimeEnvironment.getApplication());
            AdErrorLog errorLog = new AdErrorLog();
            errorLog.setPositionId("300001");
            assertEquals("a1", helper.getAndSeekToNextAvailableAd(false, errorLog).getId());
            assertEquals("http://media.example/a1.mp4", helper.getPlayUrl());
        }
        // The player's own parser reads the string directly, with no server involved.
        ArrayList<com.ixraren.ottplayer.ad.entity.VastAdInfo> playerAds =
                new com.ixraren.ottplayer.ad.VastAdInfoParser(vast).parse();
        assertEquals("a1", playerAds.get(0).getId());
    }

    /**
     * Each url of a "|" list is requested; one that keeps failing is tried three times, then
     * reported: a start monitor of the ad server as a final JP failure, a third party's as a
     * third-party failure, each with the url and the status it got (0: no answer).
     */
    @Test
    public void failingMonitorsAreRetriedThenReported() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // Status codes by host: the ad server's monitor fails with 500, the third party with
            // 404, and ok.example succeeds with 204.
            http.answer("monitor.ads.example/", 500, "").answer("third.example/", 404, "")
                    .answer("ok.example/", 204, "");
            String jp = "http://monitor.ads.example/s?act=1000&aid=a1";
            String third = "http://third.example/m?c=1";
            // Binds a loopback socket on a free port and closes it at once, so requests to that
            // port most likely get no HTTP answer; its log is expected with status 0.
            ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
            closed.close();
            String unanswered = "http://127.0.0.1:" + closed.getLocalPort() + "/m";
            AdErrorLog errorLog = new AdErrorLog();
            errorLog.setPositionId("300001");

            // The four urls go out as one "|"-joined monitor string.
            SendMonitorRequest.sendMonitor(RuntimeEnvironment.getApplication(), errorLog,
                    jp + "|" + third + "|http://ok.example/m|" + unanswered, null, true);

            // Each failing url is requested three times and the one that succeeds only once.
            assertEquals(3, http.await("GET monitor.ads.example/s", 3).size());
            assertEquals(3, http.await("GET third.example/m", 3).size());
            assertEquals(1, http.await("GET ok.example/m", 1).size());
            List<String> logs = new ArrayList<>();
            // Three error logs are expected, one for each url that failed.
            for (LocalHttp.Hit hit : http.await(ERROR_LOG, 3)) {
                logs.add(hit.target);
            }
            // Only the ad server's start monitor log carries cnt=1, marking it as final. It
            // reports act=1000 under the REQ_JP_FAIL kind with the 500 it got.
            String jpLog = ERROR_LOG + BaseBipLog.bipEncode("cnt=1&et=" + AdErrorEnum.REQ_JP_FAIL.val()
                    + "&rqul=" + enc(jp) + "&rqcd=500&posId=300001");
            // Third-party failures have no cnt field. rqul is the encoded url and rqcd the status
            // it got.
            String thirdLog = ERROR_LOG + BaseBipLog.bipEncode("et=" + AdErrorEnum.REQ_THIRD_MONITOR_FAIL.val()
                    + "&rqul=" + enc(third) + "&rqcd=404&posId=300001");
            String noAnswerLog = ERROR_LOG + BaseBipLog.bipEncode("et=" + AdErrorEnum.REQ_THIRD_MONITOR_FAIL.val()
                    + "&rqul=" + enc(unanswered) + "&rqcd=0&posId=300001");
            assertEquals(3, logs.size());
            // Compared as sets, as the test does not fix the order in which the logs arrive.
            assertEquals(new HashSet<>(Arrays.asList(jpLog, thirdLog, noAnswerLog)), new HashSet<>(logs));
        }
    }
}
