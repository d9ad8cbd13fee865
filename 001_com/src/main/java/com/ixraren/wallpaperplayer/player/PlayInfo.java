/*
 * Extends the core play info so that the config package, the play package and the program live in
 * fields instead of the inherited property store, while other properties still come from that
 * store. getProp looks keys up in the config first, then the program, then the store. The class
 * resolves the play source (a file descriptor or URL, probing a URL list once and caching the pick
 * in PROP_URL_SELECT) and fills "X-" request headers. It also works out the start seek, encodes
 * errors into an id and a code string, turns player events into status flags and fits the video
 * into a box by zoom mode. init and prepare both run the seek setup, and prepare also resolves the
 * URL.
 */
package com.ixraren.wallpaperplayer.player;

import android.content.res.AssetFileDescriptor;
import android.graphics.Point;

import com.ixraren.base.debug.Log;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.util.network.HttpResponseException;
import com.ixraren.player.core.PlayException;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayURL;
import com.ixraren.player.core.PlayerInfo;

import java.io.CharConversionException;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectStreamException;
import java.io.SyncFailedException;
import java.io.UTFDataFormatException;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.Map;

public class PlayInfo extends com.ixraren.player.core.PlayInfo {
    private static final String TAG = "PlayInfo";

    private PlayPackage mConfig;
    private PlayPackage mPackage;
    private PlayProgram mProgram;

    /**
     * Splits the event space into ranges: 0-9 index the first table, 10-15 are reserved, 16-21
     * index the second table, 22-99 are reserved, 100-108 index the warning table, 109-199 are
     * reserved warnings, and 200 and up are unknown. For example, 18 gives "URL_CONFIG_CHANGED"
     * and 103 gives "WARNING_USPT_FORMAT".
     */
    public static String getEventName(int event) {
        if (event < 0)
            return "INVALID " + event;
        else if (event < sEventNames.length)
            return sEventNames[event];
        else if (event < 16)
            return "RESERVED " + event;
        else if (event < 16 + sEventNames2.length)
            return sEventNames2[event - 16];
        else if (event < 100)
            return "RESERVED EXTEND " + event;
        else if (event < 100 + sEventNames3.length)
            return sEventNames3[event - 100];
        else if (event < 200)
            return "RESERVED WARNING " + event;
        else
            return "UNKNOWN " + event;
    }

    /**
     * Positions match the event codes 0-9 that onEvent turns into status flags.
     */
    private static final String[] sEventNames = new String[] {
        "LOST",
        "READY",
        "BUFFERING_START",
        "BUFFERING_END",
        "SEEKING_START",
        "SEEKING_END",
        "ENGINE_SWITCHING_START",
        "ENGINE_SWITCHING_END",
        "URL_SWITCHING_START",
        "URL_SWITCHING_END",
    };

    private static final String[] sEventNames2 = new String[] {
        "INFO_CHANGED",
        "CONFIG_CHANGED",
        "URL_CONFIG_CHANGED",
        "PROGRAM_CHANGED",
        "PLAY_TIMER",
        "PROGRAM_UPDATED",
    };

    /**
     * Offset by 100, so index 8 is event 108, which onEvent records as PROP_NOT_SEEKABLE.
     */
    private static final String[] sEventNames3 = new String[] {
        "WARNING_UNKNOWN",
        "WARNING_TIMEOUT",
        "WARNING_USPT_PROTO",
        "WARNING_USPT_FORMAT",
        "WARNING_USPT_CODEC",
        "WARNING_LAGGING",
        "WARNING_SOFT_DECODE",
        "WARNING_INTERLEAVING",
        "WARNING_NOT_SEEKABLE",
    };

    /**
     * One prober shared by every instance; getPlayUrl gives it the config as its superset only for
     * the length of a probe, then sets it back to null.
     */
    private static final PlayURL sPlayURL = new PlayURL();

    public PlayInfo() {
    }

    public PlayInfo(PlayInfo info) {
        assign(info);
    }

    public PlayInfo(com.ixraren.player.core.PlayInfo info) {
        assign(info);
    }

    /**
     * Copies references, so both objects then share the same config, package and program.
     */
    public void assign(PlayInfo other) {
        super.assign(other);
        mConfig = other.mConfig;
        mPackage = other.mPackage;
        mProgram = other.mProgram;
    }

    /**
     * Moves the three objects out of the other object's store into fields, then clears them in the
     * inherited store through super.setProp, so each is held in one place only; this.setProp would
     * put them back in the fields.
     */
    @Override
    public void assign(com.ixraren.player.core.PlayInfo other) {
        super.assign(other);

        mConfig = other.getProp(PROP_CONFIG);
        mPackage = other.getProp(PROP_PACKAGE);
        mProgram = other.getProp(PROP_PROGRAM);

        super.setProp(PROP_CONFIG, null);
        super.setProp(PROP_PACKAGE, null);
        super.setProp(PROP_PROGRAM, null);
    }

    /**
     * The three keys go to the fields, with a cast that throws ClassCastException on the wrong
     * type; every other key goes to the inherited store.
     */
    @Override
    public <E> void setProp(PropKey<E> key, E prop) {
        if (key == PROP_CONFIG) {
            mConfig = (PlayPackage)prop;
        } else if (key == PROP_PACKAGE) {
            mPackage = (PlayPackage)prop;
        } else if (key == PROP_PROGRAM) {
            mProgram = (PlayProgram)prop;
        } else {
            super.setProp(key, prop);
        }
    }

    /**
     * Keys are looked up in this order: config, then program, then the inherited store. So if the
     * config holds a key, a value set here through setProp for the same key is hidden by the
     * config's value.
     */
    @Override
    public <E> E getProp(PropKey<E> key) {
        if (key == PROP_CONFIG) {
            return (E)mConfig;
        } else if (key == PROP_PACKAGE) {
            return (E)mPackage;
        } else if (key == PROP_PROGRAM) {
            return (E)mProgram;
        } else if (mConfig != null && mConfig.hasKey(key)) {
            return mConfig.getProp(key);
        } else if (mProgram != null && mProgram.hasKey(key)) {
            return mProgram.getProp(key);
        } else {
            return super.getProp(key);
        }
    }

    @Override
    public PlayPackage getConfig() {
        return mConfig;
    }

    @Override
    public PlayPackage getPackage() {
        return mPackage;
    }

    @Override
    public PlayProgram getProgram() {
        return mProgram;
    }

    public void setConfig(PlayPackage config) {
        mConfig = config;
    }

    public void setPackage(PlayPackage pkg) {
        mPackage = pkg;
    }

    public void setProgram(PlayProgram program) {
        mProgram = program;
    }

    public boolean isVirtualLive() {
    	PlayPackage.Mode mode = getMode();
    	return mode == PlayPackage.Mode.VIRTUAL_LIVE;
    }

    /**
     * && binds tighter than ||, so a URL list counts only when it is not empty; with no program
     * the result is false.
     */
    public boolean hasPlayUrl() {
        return mProgram != null ?
                mProgram.hasProp(PlayProgram.PROP_PLAY_FD) ||
                mProgram.hasProp(PlayProgram.PROP_PLAY_URL) ||
                mProgram.hasProp(PlayProgram.PROP_PLAY_URLS) && mProgram.getProp(PlayProgram.PROP_PLAY_URLS).length > 0 :
                false;
    }

    public AssetFileDescriptor getPlayFd() {
        return getPlayFd(null);
    }

    /**
     * Needs a program to be set. Headers are filled only when a descriptor exists, so a null
     * result leaves the map untouched.
     */
    public AssetFileDescriptor getPlayFd(Map<String, String> headers) {
        AssetFileDescriptor afd = mProgram.getProp(PlayProgram.PROP_PLAY_FD);
        if (afd == null)
            return null;

        if (headers != null) {
            fillHeaders(headers);
        }

        return afd;
    }

    public String getPlayUrl() {
        return getPlayUrl(null);
    }

    /**
     * A single PROP_PLAY_URL wins over the URL list. Like getPlayFd, it needs a program and a
     * config whenever headers are passed.
     */
    public String getPlayUrl(Map<String, String> headers) {
        String url;

        url = mProgram.getProp(PlayProgram.PROP_PLAY_URL);
        if (url != null) {
            if (headers != null) {
                fillHeaders(headers);
            }
            return url;
        } else {
            PlayURL[] urls = mProgram.getProp(PlayProgram.PROP_PLAY_URLS);
            if (urls == null) {
                return null;
            }

            if (headers != null) {
                fillHeaders(headers);
            }

            // The default -1 means no pick is cached yet. The probe result is stored even when it
            // is out of range, and in that case the next call probes again.
            int urlIndex = getProp(PROP_URL_SELECT, -1);
            if (urlIndex < 0 || urlIndex >= urls.length) {
                sPlayURL.setSuperSet(mConfig);
                urlIndex = sPlayURL.probe(urls);
                sPlayURL.setSuperSet(null);
                setProp(PROP_URL_SELECT, urlIndex);
            }

            if (urlIndex >= 0 && urlIndex < urls.length) {
                if (headers != null) {
                    // Adds the chosen URL's own properties as "X-" headers and drops X-URL, since
                    // the URL itself is the return value.
                    urls[urlIndex].toStringMap("X-", headers);
                    headers.remove("X-URL");
                }

                return urls[urlIndex].getUrl();
            } else {
                return null;
            }
        }
    }

    /**
     * Writes the config, then the program, then this object's own properties into the map with the
     * "X-" prefix; it needs both mConfig and mProgram. When a mime type is known it is sent as
     * Content-Type and the X-PLAY_URL entry is removed.
     */
    private void fillHeaders(Map<String, String> headers) {
        mConfig.toStringMap("X-", headers);
        mProgram.toStringMap("X-", headers);
        if (mProgram.hasProp(PlayProgram.PROP_MINE_TYPE)) {
            headers.put("Content-Type", mProgram.getProp(PlayProgram.PROP_MINE_TYPE));
            headers.remove("X-PLAY_URL");
        }
        toStringMap("X-", headers);
    }

    /**
     * Runs only when track info exists. Width and height that are already known are kept;
     * otherwise they are filled from the first video track whose format has both. They are then
     * scaled by surface size over panel size using integer division. For example, 1920x1080 with a
     * 1920x1080 panel and a 1280x720 surface gives 1280x720.
     */
    public void setupMoreInfo() {
        TrackInfo[] tis = getProp(PROP_TRACKS);
        if (tis != null) {
            Integer vw = getProp(PROP_VIDEO_WIDTH);
            Integer vh = getProp(PROP_VIDEO_HEIGHT);

            for (int i = 0; i < tis.length; i++) {
                TrackInfo ti = tis[i];

                if (ti.getType() == TrackInfo.Type.VIDEO && (vw == null || vh == null)) {
                    vw = ti.getFormat().getProp(MediaFormat.PROP_VIDEO_WIDTH);
                    vh = ti.getFormat().getProp(MediaFormat.PROP_VIDEO_HEIGHT);
                }
            }

            Point pp = PlayerInfo.getInstance().getProp(PlayerInfo.PROP_PANEL_SIZE);
            Point sp = PlayerInfo.getInstance().getProp(PlayerInfo.PROP_SURFACE_SIZE);
            if (vw != null && vh != null && pp != null && sp != null) {
                vw = vw * sp.x / pp.x;
                vh = vh * sp.y / pp.y;
            }

            setProp(PROP_VIDEO_WIDTH, vw);
            setProp(PROP_VIDEO_HEIGHT, vh);
        }
    }

    public void init() {
        setSeekTo();
    }

    public void prepare() {
        setSeekTo();
        getPlayUrl();
    }

    /**
     * The position is always set to the computed seek. PROP_SEEK_TO is kept only with a non-zero
     * reason, so a later call sees it through hasProp and treats it as an auto seek.
     */
    private void setSeekTo() {
        int[] seekPos = getSeekPosition();
        setPosition(seekPos[0]);
        if (seekPos[1] != 0) {
            setProp(PROP_SEEK_TO, seekPos[0]);
            setProp(PROP_SEEK_BY, seekPos[1]);
        } else {
            setProp(PROP_SEEK_TO, null);
        }
    }

    /**
     * Returns {seek, reason}. Reason 0 means no seek, 1-4 a kept PROP_SEEK_TO (4, 3 and 2 come
     * from index -4, -3 and -2, and 1 from any other index), 5 the program's forced seek position
     * and 6 skipping the head.
     */
    private int[] getSeekPosition() {
        PlayPackage.Mode mode = getMode();
        int seek = 0;
        int seekBy = 0;

        // PROP_INDEX must be set, because the value is unboxed into an int.
        final int index = getProp(PROP_INDEX);

        if (mode == PlayPackage.Mode.LIVE) {
            Log.d(TAG, "getSeekPosition: live no seek");
        } else if ((mode == PlayPackage.Mode.SHIFT_LIVE || mode == PlayPackage.Mode.VIRTUAL_LIVE) && (index == -2 || index == -3)) {
            Log.d(TAG, "getSeekPosition: live no restore");

            if (mProgram.hasProp(PlayProgram.PROP_SEEK_POS)) {
                seek = mProgram.getProp(PlayProgram.PROP_SEEK_POS);
                seekBy = 5;
                Log.d(TAG, "getSeekPosition: seek force " + seek);
            } else if (mode == PlayPackage.Mode.SHIFT_LIVE) {
                // Shift live starts at the live offset with reason 0. For example, begin 1000 and
                // current 1600 give seek 600, so the position becomes 600 but PROP_SEEK_TO is
                // cleared.
                long begin = mProgram.getProp(PlayProgram.PROP_LIVE_TIME, 0L);
                long current = mProgram.getProp(PlayProgram.PROP_LIVE_CURRENT, 0L);
                seek = (int)(current - begin);
            }
        } else {
            if (hasProp(PROP_SEEK_TO))  {
                seek = getProp(PROP_SEEK_TO);
                if (index == -2) {
                    seekBy = 2;
                } else if (index == -3) {
                    seekBy = 3;
                } else if (index == -4) {
                    seekBy = 4;
                } else {
                    seekBy = 1;
                }
                Log.d(TAG, "getSeekPosition: seek auto " + seek);
            } else if (mProgram.hasProp(PlayProgram.PROP_SEEK_POS)) {
                seek = mProgram.getProp(PlayProgram.PROP_SEEK_POS);
                seekBy = 5;
                Log.d(TAG, "getSeekPosition: seek force " + seek);
            } else {
                // Needs a config; the head is skipped only when the config enables it and the head
                // position is positive.
                boolean skip = mConfig.getProp(PlayPackage.PROP_SKIP_HEAD_TAIL, false);
                int head_pos = mProgram.getProp(PlayProgram.PROP_HEAD_POS, 0);
                if (skip && head_pos > 0) {
                    seek = head_pos;
                    seekBy = 6;
                    Log.d(TAG, "getSeekPosition: seek skip " + seek);
                } else {
                    seek = 0;
                    seekBy = 0;
                }
            }
        }

        // dont seek when tail in seek range
        final int tail_pos = mProgram.getProp(PlayProgram.PROP_TAIL_POS, 0);
        // A negative tail position marks where the tail starts. A seek at or past it resets to the
        // start: tail -300 with seek 450 gives 0 with reason 0.
        if (tail_pos < 0 && seek >= -tail_pos) {
            Log.d(TAG, "getSeekPosition: not seek exceed tail " + tail_pos);
            seek = 0;
            seekBy = 0;
        }

        return new int[] {
            seek,
            seekBy,
        };
    }

    /**
     * A class's index in this list becomes its error code 0-6.
     */
    private static String[] sWellknownErrorClasses = new String[] {
        "unknown",
        "system",
        "network",
        "media",
        "tvinput",
        "provider",
        "http",
    };

    public void onError(String clazz, int extra) {
        onError(clazz, extra, null);
    }

    /**
     * Classes not in the list get a two-letter code 10 + ((c1-'a') % 9) * 10 + (c2-'a') % 10,
     * which is 10-99 for lowercase letters. For example, "decoder" gives 10 + 30 + 4 = 44. A null
     * or one-letter class gives 0.
     */
    public void onError(String clazz, int extra, String message) {
        PlayStatus.ProgramState state = getState();
        if (clazz != null) clazz = clazz.toLowerCase();
        int error = Arrays.asList(sWellknownErrorClasses).indexOf(clazz);
        if (error < 0) {
            if (clazz != null && clazz.length() >= 2) {
                char c1 = clazz.charAt(0);
                char c2 = clazz.charAt(1);
                error = 10 + (c1 - 'a') % 9 * 10 + (c2 - 'a') % 10;
            } else {
                error = 0;
            }
        }
        // The id is state ordinal * 100 + code. For state 2, code 44 and extra 5, the id is 244
        // and the string is "2-44+5". A negative extra prints its own minus, as in "2-44-5".
        setProp(PROP_ERROR_ID, state.ordinal() * 100 + error);
        setProp(PROP_ERROR,
                String.valueOf(state.ordinal()) + "-" +
                String.format("%02d", error) +
                (extra < 0 ? "" : "+") + extra);
        setProp(PROP_ERROR_STATE, state);
        setProp(PROP_ERROR_CLASS, clazz);
        setProp(PROP_ERROR_EXTRA, extra);
        setProp(PROP_ERROR_MESSAGE, message);
    }

    /**
     * With no class given, an exception that is not a PlayException and not in the table ends with
     * error code 0.
     */
    public void onError(Exception exception) {
        onError(null, exception);
    }

    /**
     * Maps an exception class to a class name and a code. getCode is overridden where the code
     * depends on the exception instance.
     */
    private static class ExceptionItem {
        Class<? extends  Exception> clazz;
        String catalog;
        int code;

        ExceptionItem(Class<? extends  Exception> clazz, String catalog, int code) {
            this.clazz = clazz;
            this.catalog = catalog;
            this.code = code;
        }

        int getCode(Exception exception) {
            return code;
        }
    }

    /**
     * Matching is by exact class, so order does not matter, and the final Exception entry catches
     * any class the table lacks. The HTTP entry's code 0 means its code is computed: 1000 +
     * status, so 404 gives 1404.
     */
    private static ExceptionItem[] sExceptionTable = new ExceptionItem[] {
        new ExceptionItem(IllegalStateException.class, "system", 1),
        new ExceptionItem(IllegalAccessException.class, "system", 13),
        new ExceptionItem(IllegalArgumentException.class, "system", 22),
        new ExceptionItem(InterruptedException.class, "system", 4),
        new ExceptionItem(IndexOutOfBoundsException.class, "system", 14),
        new ExceptionItem(NullPointerException.class, "system", 14),
        new ExceptionItem(UnsupportedOperationException.class, "system", 38),

        new ExceptionItem(BindException.class, "network", 98),
        new ExceptionItem(ConnectException.class, "network", 104),
        new ExceptionItem(HttpRetryException.class, "network", 512),
        new ExceptionItem(MalformedURLException.class, "network", 513),
        new ExceptionItem(NoRouteToHostException.class, "network", 113),
        new ExceptionItem(PortUnreachableException.class, "network", 104),
        new ExceptionItem(ProtocolException.class, "network", 71),
        new ExceptionItem(SocketException.class, "network", 88),
        new ExceptionItem(SocketTimeoutException.class, "network", 110),
        new ExceptionItem(UnknownHostException.class, "network", 256),
        new ExceptionItem(UnknownServiceException.class, "network", 257),
        new ExceptionItem(URISyntaxException.class, "network", 514),

        new ExceptionItem(CharConversionException.class, "system", 515),
        new ExceptionItem(EOFException.class, "system", 71),
        new ExceptionItem(FileNotFoundException.class, "system", 2),
        new ExceptionItem(InterruptedIOException.class, "system", 4),
        new ExceptionItem(ObjectStreamException.class, "system", 516),
        new ExceptionItem(SyncFailedException.class, "system", 32),
        new ExceptionItem(UnsupportedEncodingException.class, "system", 517),
        new ExceptionItem(UTFDataFormatException.class, "system", 518),
        new ExceptionItem(IOException.class, "system", 5),

        new ExceptionItem(HttpResponseException.class, "network", 0) {
            @Override
            int getCode(Exception exception) {
                return 1000 + ((HttpResponseException)exception).getStatusCode();
            }
        },

        new ExceptionItem(Exception.class, "unknown", 9999),
    };

    /**
     * Walks up the superclasses until an exact match. For example, an unlisted subclass of
     * SocketException resolves to the SocketException entry (88). Every Exception subtype stops at
     * the Exception entry at the latest.
     */
    private static ExceptionItem findException(Class<? extends Exception> clazz) {
        for (ExceptionItem es : sExceptionTable) {
            if (es.clazz == clazz)
                return es;
        }

        return findException((Class<? extends Exception>)clazz.getSuperclass());
    }

    /**
     * A PlayException supplies its own class, extra and message. Any other exception takes the
     * table's class, unless that is "unknown", in which case the caller's class is kept, and its
     * extra is 100000 + code. For example, SocketTimeoutException gives "network" and 100110.
     */
    public void onError(String clazz, Exception exception) {
        String message = exception.getMessage();
        int extra;
        if (exception instanceof PlayException) {
            clazz = ((PlayException)exception).clazz();
            extra = ((PlayException)exception).extra();
            message = ((PlayException)exception).message();
        } else {
            ExceptionItem es = findException(exception.getClass());
            // The != is a reference comparison; it matches here because both sides are string
            // literals.
            if (es.catalog != null && es.catalog != "unknown") {
                clazz = es.catalog;
            }
            if (es.code == 0) {
                extra = 100000 + es.getCode(exception);
            } else {
                extra = 100000 + es.code;
            }
        }
        onError(clazz, extra, message);
    }

    /**
     * Returns true when the status flags changed. Any event of 16 or more is always reported as
     * changed, including 108, while events 10-15 touch nothing and return false.
     */
    public boolean onEvent(int ev, int arg1) {
        final PlayStatus.ProgramStatus status = getStatus();
        final int flags = status.getFlags();
        boolean changed = false;
        switch (ev) {
        case 0: status.setReady2(false); break;
        case 1: status.setReady(true); break;
        case 2: status.setBuffering(true); break;
        case 3: status.setBuffering(false); break;
        case 4: status.setSeeking(true); break;
        case 5: status.setSeeking(false); break;
        case 6: status.setSwitching(true); break;
        case 7: status.setSwitching(false); break;
        case 8: status.setSwitching(true); break;
        case 9: status.setSwitching(false); break;
        case 108:setProp(PROP_NOT_SEEKABLE, true); break;
        }
        if (flags != status.getFlags() || ev >= 16) {
            changed = true;
        }
        return changed;
    }

    /**
     * Reads the available box from the array and writes the fitted size back into it. When the
     * video size is missing, the box size is used. A size that is zero or negative leaves the
     * array untouched.
     */
    public void meassure(int[] widthHeight) {
        // Needs a config; SCALE is the default zoom mode.
        final PlayPackage.ZoomMode zoom = mConfig.getProp(PlayPackage.PROP_ZOOM_MODE, PlayPackage.ZoomMode.SCALE);

        int width = getProp(PROP_VIDEO_WIDTH, widthHeight[0]);
        int height = getProp(PROP_VIDEO_HEIGHT, widthHeight[1]);

        if (!(width > 0 && height > 0)) {
            Log.d(TAG, "video size get error:width="+width+" height="+height);
            return;
        }

        switch (zoom) {
        case FULL:
            width = widthHeight[0];
            height = widthHeight[1];
            break;
        case SCALE:
        case NARROW:
        case WIDE:
        case THEATRE:
            if (zoom == PlayPackage.ZoomMode.NARROW) {
                width = 4;
                height = 3;
            }
            if (zoom == PlayPackage.ZoomMode.WIDE) {
                width = 16;
                height = 9;
            }
            if (zoom == PlayPackage.ZoomMode.THEATRE) {
                width = 21;
                height = 9;
            }
            // Compares aspect ratios by cross-multiplying. A video wider than the box fills the
            // width; otherwise it fills the height. For example, 640x480 in 1920x1080 gives
            // 1440x1080, and 16:9 in the same box gives 1920x1080.
            if (widthHeight[1] * width > widthHeight[0] * height) {
                height = height * widthHeight[0] / width;
                width = widthHeight[0];
            } else {
                width = width * widthHeight[1] / height;
                height = widthHeight[1];
            }
            break;
        case ORIGINAL:
            break;
        case TWICE:
            width *= 2;
            height *= 2;
            break;
        case HALF:
            width /= 2;
            height /= 2;
            break;
        case QUARTER:
            width /= 4;
            height /= 4;
            break;
        // Any other zoom mode gives 0x0.
        default:
            width = 0;
            height = 0;
            break;
        }

        widthHeight[0] = width;
        widthHeight[1] = height;
    }

}
