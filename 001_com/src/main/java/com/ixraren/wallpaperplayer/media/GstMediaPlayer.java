/*
 * Subclasses the platform MediaPlayer for a backend whose capabilities are read once at class
 * load, probing a helper player only when the GST_PLUGIN_PATH environment variable is set. Static
 * probe methods score a URI or MIME type, asking the factory about joint, image and custom-scheme
 * capabilities. joint turns the playing program and every later one into a single segment-list
 * program whose URL carries all segment URLs and durations. Factory and Extensions hand these
 * statics to callers, and Extensions also rewrites info codes and routes raw invoke calls to the
 * player.
 */
package com.ixraren.wallpaperplayer.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;

import com.ixraren.base.debug.Log;
import com.ixraren.base.util.reflect.ObjectWrapper;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.media.IMediaPlayerFactory;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.MediaPlayerFactory;
import com.ixraren.player.media.RemoteMediaExtensions;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public class GstMediaPlayer extends MediaPlayer {
    private static final String TAG = "GstMediaPlayer";

    /**
     * Codes from 100000 up to but not including 200000 form the block that translateInfo maps onto
     * other codes.
     */
    public static final int MEDIA_INFO_GST_WARNING_START = 100000;
    public static final int MEDIA_INFO_GST_WARNING_AUDIO_NOT_SUPPORT = MEDIA_INFO_GST_WARNING_START+1;
    public static final int MEDIA_INFO_GST_WARNING_VIDEO_NOT_SUPPORT = MEDIA_INFO_GST_WARNING_START+2;
    public static final int MEDIA_INFO_GST_AUDIO_SOFT_DECODE = MEDIA_INFO_GST_WARNING_START+3;
    public static final int MEDIA_INFO_GST_VIDEO_SOFT_DECODE = MEDIA_INFO_GST_WARNING_START+4;
    public static final int MEDIA_INFO_GST_WARNING_END = 200000;

    public GstMediaPlayer() {
    }

    /**
     * Any exception from setDataSource is logged and swallowed, leaving a player without a source.
     */
    public GstMediaPlayer(String uri) {
        try {
            setDataSource(uri);
        } catch (Exception e) {
            Log.w(TAG, "<init>", e);
        }
    }

    /**
     * True only when the static initializer found at least one capability.
     */
    public static boolean detect() {
        String[] caps = getStaticCaps();
        return caps != null && caps.length > 0;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // An X-GST-URL header replaces the given URI and is removed, so only the remaining headers
        // go to the framework.
        String gstUrl = headers == null ? null : headers.get("X-GST-URL");
        if (gstUrl != null) {
            Log.d(TAG, "setDataSource gstUrl: " + gstUrl);
            uri = Uri.parse(gstUrl);
            headers.remove("X-GST-URL");
        }
        super.setDataSource(context, uri, headers);
    }

    /**
     * Set once by the static initializer and never null afterwards; an empty array means no
     * capabilities.
     */
    private static String[] sStaticCaps;
    static {
        String gst = System.getenv("GST_PLUGIN_PATH");
        Log.d(TAG, "<sinit> gst: " + gst);
        String[] caps = null;
        if (gst != null && !gst.isEmpty()) {
            GstMediaPlayer mp = new GstMediaPlayer("sseg://localhost/");
            Extensions extensions = new Extensions(null, mp);
            caps = extensions.getCaps();
            mp.release();
        }
        if (caps == null) {
            caps = new String[0];
        }
        sStaticCaps = caps;
    }
    private static String[] getStaticCaps() {
        return sStaticCaps;
    }

    /**
     * Content-Type supplies the MIME type, and X-GST-URL, when present, replaces the URI before
     * scoring.
     */
    public static int probe(IMediaPlayerFactory factory, String uri, Map<String, String> headers) {
        String mineType = headers == null ? null : headers.get("Content-Type");
        String gstUrl = headers == null ? null : headers.get("X-GST-URL");
        return probe(factory, gstUrl == null ? uri : gstUrl, mineType);
    }

    public static int probe(IMediaPlayerFactory factory, String uri, String mineType) {
        int quality = 5;
        if (mineType == null) {
            if (uri == null) {
                quality = 5;
            } else if (uri.startsWith("/") || uri.startsWith("file:/") || uri.startsWith("fd://")
                    || uri.startsWith("http://") || uri.startsWith("https://")) {
                quality = 3;
            } else if (uri.startsWith("joint://")) {
                quality = MediaPlayerFactory.probeCaps(factory, "com.ixraren.player.JOINT_MEDIA");
            } else if (uri.startsWith("pptv://")) {
                quality = MediaPlayerFactory.probeCaps(factory, "com.ixraren.player.PPTV_MEDIA");
            } else {
                quality = 0;
            }
        } else if (mineType.startsWith("video/") || mineType.startsWith("audio/")) {
            quality = 5;
        } else if (mineType.startsWith("joint/")) {
            quality = MediaPlayerFactory.probeCaps(factory, "com.ixraren.player.JOINT_MEDIA");
        } else if (mineType.startsWith("image/")) {
            quality = MediaPlayerFactory.probeCaps(factory, "com.ixraren.player.IMAGE_MEDIA");
        } else {
            quality = 0;
        }
        return quality;
    }

    /**
     * Joins without remapping any local path prefix.
     */
    public static PlayInfo joint(IMediaPlayerFactory factory, PlayPackage playPackage, PlayInfo playingInfo, PlayInfo oldJointInfo) {
        return joint(factory, playPackage, playingInfo, oldJointInfo, null);
    }

    public static PlayInfo joint(IMediaPlayerFactory factory, PlayPackage playPackage, PlayInfo playingInfo, PlayInfo oldJointInfo, String mapLocalPrefix) {
        // Returns null when joint playback is not a static capability or nothing is playing; an
        // earlier joint info whose status equals the playing one is updated in place and reused.
        if (!factory.hasStaticCap("com.ixraren.player.JOINT_MEDIA")) {
            oldJointInfo = null;
        } else if (playingInfo == null) {
            oldJointInfo = null;
        } else if (oldJointInfo != null && oldJointInfo.getStatus().equals(playingInfo.getStatus())) {
            oldJointInfo.apply(playingInfo);
        } else if (playPackage.getProgramCount() < playingInfo.getIndex() + 2) {
            oldJointInfo = null;
        } else {
            // Join the remaining programs into one segment list played as a single source
            StringBuilder segmentsBuilder = new StringBuilder();
            segmentsBuilder.append("<segments>");
            int durationSum = 0;
            // Sized to the whole package but filled only from the playing index on; each slot
            // holds the summed duration through that program.
            int[] timesEvent = new int[playPackage.getProgramCount()];
            String externalDataDir = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
            int i = playingInfo.getIndex();
            for (; i < playPackage.getProgramCount(); i++) {
                PlayProgram program = playPackage.getProgram(i);
                String url = program.getProp(PlayProgram.PROP_PLAY_URL);
                // A single program that scores 0 abandons the whole join.
                if (factory.probe(url, program.getProp(PlayProgram.PROP_MINE_TYPE)) == 0) {
                    return null;
                }
                if (url.startsWith("/")) {
                    url = "file://" + url;
                }
                if (mapLocalPrefix != null) {
                    url = url.replace(externalDataDir, mapLocalPrefix);
                }
                segmentsBuilder.append("<segment>");
                segmentsBuilder.append("<url>");
                segmentsBuilder.append(url);
                segmentsBuilder.append("</url>");
                // A program without a duration adds nothing, so its slot repeats the previous
                // total.
                if (program.hasProp(PlayProgram.PROP_DURATION)) {
                    segmentsBuilder.append("<duration>");
                    segmentsBuilder.append((Object) program.getProp(PlayProgram.PROP_DURATION));
                    segmentsBuilder.append("</duration>");
                    durationSum += program.getProp(PlayProgram.PROP_DURATION).intValue();
                }
                timesEvent[i] = durationSum;
                segmentsBuilder.append("</segment>");
            }
            segmentsBuilder.append("</segments>");
            // The segment XML is URI-encoded into the query of an sseg URL. Copying up to count-1
            // drops the last total, which equals durationSum: durations 10, 20 and 30 from index 0
            // give boundaries [10, 30] and a duration of 60.
            PlayProgram program = new JointPlayProgram("sseg:///?segment=" + Uri.encode(segmentsBuilder.toString()), durationSum,
                    Arrays.copyOfRange(timesEvent, playingInfo.getIndex(), playPackage.getProgramCount() - 1));
            // Copies the playing info, links it back as its superset and swaps in the joint
            // program.
            oldJointInfo = new PlayInfo(playingInfo) {
                {
                    setSuperSet(playingInfo);
                    setProp(PlayInfo.PROP_PROGRAM, program);
                }
            };
        }
        return oldJointInfo;
    }

    private static class JointPlayProgram extends PlayProgram {
        JointPlayProgram(String url, int duration, int[] timesEvent) {
            setProp(PROP_TITLE, "Segments");
            setProp(PROP_PLAY_URL, url);
            setProp(PROP_MINE_TYPE, "joint/*");
            setProp(PROP_DURATION, Integer.valueOf(duration));
            setProp(PROP_TIME_EVENT, timesEvent);
        }
    }

    public static class Factory extends MediaPlayerFactory {

        @Override
        public String[] getStaticCaps() {
            return GstMediaPlayer.getStaticCaps();
        }

        @Override
        public int getCapQuality(String cap) {
            // Every capability reports quality 1.
            return 1;
        }

        @Override
        public int probe(String uri, Map<String, String> headers) {
            return GstMediaPlayer.probe(this, uri, headers);
        }

        @Override
        public int probe(String uri, String mineType) {
            return GstMediaPlayer.probe(this, uri, mineType);
        }

        @Override
        public MediaPlayer create() {
            return new GstMediaPlayer();
        }

        @Override
        public MediaExtensions getExtensions(MediaPlayer player) {
            // Passes this factory so that Extensions.joint can check capabilities and probe each
            // program.
            return new Extensions(this, player);
        }

        @Override
        public String getDisplayName() {
            return "内置PPTV播放器";
        }
    }

    public static class Extensions extends RemoteMediaExtensions {
        public static final int MEDIA_INFO_SWITCH_SOURCE_SUCCESS = 90001;
        public static final int MEDIA_INFO_SWITCH_SOURCE_FAILED = 90002;

        private Factory mFactory;
        private ObjectWrapper<MediaPlayer> mObjectWrapper;

        public Extensions(Factory factory, MediaPlayer player) {
            super(player);
            mFactory = factory;
            mObjectWrapper = new ObjectWrapper<MediaPlayer>(player);
        }

        @Override
        public PlayInfo joint(PlayPackage playPackage, PlayInfo playingInfo, PlayInfo oldJointInfo) {
            // Joins with /data/media in place of the external storage parent directory in each
            // URL.
            return GstMediaPlayer.joint(mFactory, playPackage, playingInfo, oldJointInfo, "/data/media");
        }

        @Override
        public boolean switchSource(String uri, Map<String, String> headers, int timeout) {
            // Prefers X-GST-URL as the URI to switch to; headers must not be null here.
            String gstUrl = headers.get("X-GST-URL");
            return super.switchSource(gstUrl == null ? uri : gstUrl, headers, timeout);
        }

        @Override
        public void translateInfo(int[] arr) {
            // Rewrites arr[0] and arr[1] in place, so arr needs at least two entries, and only the
            // default branch also runs the parent translation. Switch success becomes {10000, 0}
            // and failure {10000, -1} unless arr[1] was 0. Other codes in the warning block become
            // 100 with the code moved to arr[1], so {100007, x} becomes {100, 100007}.
            switch (arr[0]) {
            case MEDIA_INFO_SWITCH_SOURCE_SUCCESS:
                arr[0] = 10000;
                arr[1] = 0;
                break;
            case MEDIA_INFO_SWITCH_SOURCE_FAILED:
                arr[0] = 10000;
                if (arr[1] != 0) {
                    arr[1] = -1;
                }
                break;
            case MEDIA_INFO_GST_WARNING_AUDIO_NOT_SUPPORT:
            case MEDIA_INFO_GST_WARNING_VIDEO_NOT_SUPPORT:
                arr[0] = 104;
                break;
            case MEDIA_INFO_GST_AUDIO_SOFT_DECODE:
            case MEDIA_INFO_GST_VIDEO_SOFT_DECODE:
                arr[0] = 106;
                break;
            default:
                if (arr[0] >= MEDIA_INFO_GST_WARNING_START && arr[0] < MEDIA_INFO_GST_WARNING_END) {
                    arr[1] = arr[0];
                    arr[0] = 100;
                }
                super.translateInfo(arr);
                break;
            }
        }

        @Override
        protected void invoke(Parcel request, Parcel reply) {
            // Forwards the raw request and reply parcels through ObjectWrapper to the wrapped
            // player's method named invoke.
            mObjectWrapper.invoke("invoke", request, reply);
        }
    }
}
