/*
 * Gives a platform MediaPlayer the baseline MediaExtensions behaviour. It attaches or detaches a
 * MediaDisplay surface, and it rewrites the player's error and info code pairs into the codes the
 * rest of the player uses. Both translate methods take an array holding what, then extra, and
 * update it in place, so callers read the results from the same array. The capability, joint,
 * source-switch and live-time methods return empty defaults for subclasses to override.
 */
package com.ixraren.player.media;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;

import java.util.Arrays;
import java.util.Map;

public class DefaultMediaExtensions implements Dumpable, MediaExtensions {

    protected android.media.MediaPlayer mPlayer;

    public DefaultMediaExtensions(android.media.MediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public String[] getCaps() {
        return null;
    }

    @Override
    public boolean hasCap(String cap) {
        // getCaps returns null here, so hasCap is false for any cap until a subclass returns a
        // list.
        String[] caps = getCaps();
        return caps != null && Arrays.asList(caps).contains(cap);
    }

    @Override
    public boolean setMediaDisplay(MediaDisplay display) {
        boolean changed = false;
        // Only the display's mSurfaceHolder field counts; a null display or a null holder detaches
        // the player's display and returns false.
        if (display != null && display.mSurfaceHolder != null) {
            mPlayer.setDisplay(display.mSurfaceHolder);
            changed = true;
        } else {
            mPlayer.setDisplay(null);
        }
        return changed;
    }

    @Override
    public PlayInfo joint(PlayPackage pack, PlayInfo main, PlayInfo child) {
        return null;
    }

    @Override
    public boolean switchSource(String uri, Map<String, String> headers, int flushMode) {
        return false;
    }

    @Override
    public long getLiveBaseTime() {
        return 0;
    }

    @Override
    public android.media.MediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    @Override
    public String translateError(int[] codes) {
        int what = codes[0];
        int extra = codes[1];
        String type = "unknown";

        if (what == 1) {
            // For what == 1 the category comes from extra, which is written back unchanged.
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                case -1009:
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    type = "media";
                    break;

                case -1008:
                case MediaPlayer.MEDIA_ERROR_IO:
                    type = "system";
                    break;

                case -1005:
                case -1003:
                case -1002:
                case -1001:
                case -1000:
                    type = "network";
                    break;

                default:
                    // Remaining extras are bucketed by range: anything above -1000 is system, and
                    // for example -2500 falls in (-3000, -2000] and is media; anything outside
                    // every band stays unknown.
                    if (extra > -1000) {
                        type = "system";
                    } else if (extra <= -2000 && extra > -3000) {
                        type = "media";
                    } else if (extra <= -10000 && extra > -20000) {
                        type = "media";
                    } else if (extra <= -1878982656 && extra > -2147479552) {
                        type = "media";
                    }
                    break;
            }
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            type = "media";
            extra = what;
        } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
            type = "media";
            extra = what;
        } else if (what >= MediaExtensions.MEDIA_ERROR_EXTEND_FIRST && what < MediaExtensions.MEDIA_ERROR_EXTEND_LAST) {
            type = "media2";
            extra = what;
        } else {
            // other errors report their own code as extra
            extra = what;
        }

        // Outside what == 1, extra has been replaced by what, so codes[1] carries the top-level
        // code; for example, what 1500 lies in the extension range [1000, 2000) and yields media2
        // with codes[1] = 1500.
        codes[1] = extra;
        return type;
    }

    @Override
    public void translateInfo(int[] codes) {
        int what = codes[0];
        int extra = codes[1];

        // Known platform codes are folded into a small numbering in codes[0] while extra passes
        // through; buffering start and track lagging both become 2, and 703 is kept as is.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                what = 1;
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                what = 2;
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                what = 3;
                break;

            case 703:
                break;

            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                what = 107;
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                what = 108;
                break;

            case 900:
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                what = 104;
                break;

            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                what = 105;
                break;

            // This also covers extension info codes such as MEDIA_INFO_SWITCH_SOURCE, which end up
            // as codes[0] = 0 with the original value in codes[1].
            default:
                // unknown info keeps its original code in extra
                extra = what;
                what = 0;
                break;

        }

        codes[0] = what;
        codes[1] = extra;
    }

    @Override
    public void dump(Dumpper out) {
        out.dump("mPlayer", mPlayer);
    }
}
