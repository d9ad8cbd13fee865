/*
 * Presents a TV Channel as a play program. The title comes from the channel's display name, and
 * its EPG entries become TvProgramData children stored as PROP_LIVE_PROGRAMS. Its track list
 * becomes PlayInfo track and video-size properties. getProp retries the EPG fill when live
 * programs are still unset. mTracks is assigned only by updateInfo, and setTrack and trackIndexOf
 * index into that same list. So the indices written into PlayInfo match the indices setTrack
 * expects, and updateInfo has to succeed before either is used.
 */
package com.ixraren.wallpaperplayer.tv;

import android.util.Log;

import com.ixraren.framework.tv.Channel;
import com.ixraren.framework.tv.Program;
import com.ixraren.framework.tv.TvSystem;
import com.ixraren.framework.tv.TvTrackInfo;
import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayInfo.TrackInfo;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.base.prop.PropKey;

import java.util.ArrayList;
import java.util.List;

class TvPlayProgram extends PlayProgram implements Dumpable {

    private static final String      TAG = "TvPlayProgram";

    private Channel                  mChannel;
    /**
     * Last non-empty track list from the channel; a later empty or null list does not replace it.
     */
    private List<TvTrackInfo>        mTracks;
    /**
     * Reused across updateEpg calls; it is cleared only when a new non-empty EPG arrives.
     */
    private List<TvProgramData>      mEpgs;
    /**
     * Receives the tracks, selected track indices and video size computed by updateInfo.
     */
    private PlayInfo                 mInfo;

    TvPlayProgram() {
        mInfo = new PlayInfo();
        mEpgs = new ArrayList<TvProgramData>();
    }

    /**
     * The EPG is filled here immediately; if it comes back empty, getProp tries again on first
     * access.
     */
    TvPlayProgram(Channel channel) {
        mInfo = new PlayInfo();
        mEpgs = new ArrayList<TvProgramData>();

        mChannel = channel;
        setProp(PROP_TITLE, mChannel.getProp(Channel.PROP_DISPLAY_NAME));
        updateEpg();
    }

    /**
     * Matches by both type and PROP_ID rather than by object identity. Returns the position in
     * mTracks, or -1 for a null track or no match.
     */
    private int trackIndexOf(TvTrackInfo track) {
        if (track == null) return -1;

        TvTrackInfo.Type type = track.getType();
        for (int i = 0; i < mTracks.size(); ++i) {
            if (mTracks.get(i).getType() == type &&
                mTracks.get(i).getProp(TvTrackInfo.PROP_ID) == track.getProp(TvTrackInfo.PROP_ID)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void dump(Dumpper d) {
        super.dump(d);
        d.dump("mInfo", mInfo);
    }

    public Channel getChannel() {
        return mChannel;
    }

    int getChannelId() {
        return mChannel.getProp(Channel.PROP_ID);
    }

    PlayInfo getInfo() {
        return mInfo;
    }

    /**
     * An unset PROP_LIVE_PROGRAMS triggers updateEpg and a second read. If the EPG is still empty,
     * null is returned and the next read tries again.
     */
    @Override
    public <T> T getProp(PropKey<T> key) {
        Object value = super.getProp(key);
        if (key == PROP_LIVE_PROGRAMS && value == null) {
            updateEpg();
            value = super.getProp(key);
        }
        return (T) value;
    }

    void setChannel(Channel channel) {
        mChannel = channel;
    }

    /**
     * A null track deselects only for SUBTITLE; for other types it returns false. An index at or
     * past the end of mTracks also returns false without calling the channel.
     */
    boolean setTrack(TvTrackInfo.Type type, Integer track) {
        boolean result = false;

        Log.d(TAG, "setTrack type: " + type + ", index: " + track);
        if (track == null) {
            if (type == TvTrackInfo.Type.SUBTITLE) {
                result = mChannel.selectTrack(null);
            }
        } else if (track < mTracks.size()) {
            result = mChannel.selectTrack(mTracks.get(track));
        }
        return result;
    }

    @Override
    public String toString() {
        return "TvPlayProgram " + getChannelId() + " - " + getProp(PROP_TITLE);
    }

    /**
     * The || short-circuits: when updateInfo returns true, updateEpg is not run on that call.
     */
    boolean update() {
        return updateInfo() || updateEpg();
    }

    /**
     * A null or empty EPG keeps the previous entries and property and returns false. Otherwise
     * mEpgs is replaced wholesale and republished.
     */
    boolean updateEpg() {
        boolean result = false;
        Log.d(TAG, "updateEpg");

        List<Program> epgs = mChannel.getPrograms();
        if (epgs == null) {
            Log.w(TAG, "updateEpg epgs is null");
        } else if (epgs.isEmpty()) {
            Log.w(TAG, "updateEpg epgs is empty");
        } else {
            mEpgs.clear();
            for (Program data : epgs) {
                TvProgramData program = new TvProgramData(data);
                Log.d(TAG, "updateEpg -- " + program);
                mEpgs.add(program);
            }
            // The list is copied into a PlayProgram array, the element type PROP_LIVE_PROGRAMS is
            // stored with.
            setProp(PROP_LIVE_PROGRAMS, BigArray.wrap(mEpgs.toArray(new PlayProgram[mEpgs.size()])));
            result = true;
        }

        return result;
    }

    /**
     * Returns false and leaves mTracks and mInfo as they were when the channel reports no tracks.
     */
    boolean updateInfo() {
        boolean result = false;
        Log.d(TAG, "updateInfo");

        List<TvTrackInfo> tracks = mChannel.getTrackList();
        if (tracks != null && !tracks.isEmpty()) {
            mTracks = tracks;

            // Width and height stay -1 unless a video track is seen. With several video tracks the
            // last one wins, and only positive values are written at the end.
            int w = -1, h = -1;
            TrackInfo[] list = new TrackInfo[mTracks.size()];
            for (int i = 0; i < mTracks.size(); ++i) {
                TvTrackInfo data = mTracks.get(i);
                TrackInfo.Type type = null;
                PlayInfo.MediaFormat format = new PlayInfo.MediaFormat();
                // Audio and subtitle tracks get a lowercased format string. Video tracks carry
                // only a language, and any other track type gets a null type.
                if (data.getType() == TvTrackInfo.Type.AUDIO) {
                    type = TrackInfo.Type.AUDIO;
                    format.setProp(PlayInfo.MediaFormat.PROP_MINE, String.valueOf(data.getProp(TvTrackInfo.PROP_AUDIO_FORMAT)).toLowerCase());
                } else if (data.getType() == TvTrackInfo.Type.VIDEO) {
                    type = TrackInfo.Type.VIDEO;
                    TvTrackInfo.Size size = data.getProp(TvTrackInfo.PROP_VIDEO_RESOLUTION);
                    w = size.getWidth();
                    h = size.getHeight();
                } else if (data.getType() == TvTrackInfo.Type.SUBTITLE) {
                    type = TrackInfo.Type.TEXT;
                    format.setProp(PlayInfo.MediaFormat.PROP_MINE, String.valueOf(data.getProp(TvTrackInfo.PROP_SUBTITLE_FORMAT)).toLowerCase());
                }
                TvSystem.Language lang = data.getProp(TvTrackInfo.PROP_LANGUAGE);
                // For example, ZH becomes "chi", EN becomes "eng", and every other language
                // becomes "und".
                if (lang == TvSystem.Language.ZH) {
                    format.setProp(PlayInfo.MediaFormat.PROP_LANGUAGE, "chi");
                } else if (lang == TvSystem.Language.EN) {
                    format.setProp(PlayInfo.MediaFormat.PROP_LANGUAGE, "eng");
                } else {
                    format.setProp(PlayInfo.MediaFormat.PROP_LANGUAGE, "und");
                }
                list[i] = new TrackInfo(type, format);
            }
            mInfo.setProp(PlayInfo.PROP_TRACKS, list);

            // A selected track not found in mTracks writes nothing, so any earlier audio or text
            // index stays in mInfo.
            int track = trackIndexOf(mChannel.getSelectedTrack(TvTrackInfo.Type.AUDIO));
            if (track >= 0) {
                mInfo.setProp(PlayInfo.PROP_AUDIO_TRACK, track);
            }

            track = trackIndexOf(mChannel.getSelectedTrack(TvTrackInfo.Type.SUBTITLE));
            if (track >= 0) {
                mInfo.setProp(PlayInfo.PROP_TEXT_TRACK, track);
            }

            if (w > 0) mInfo.setProp(PlayInfo.PROP_VIDEO_WIDTH, w);
            if (h > 0) mInfo.setProp(PlayInfo.PROP_VIDEO_HEIGHT, h);

            result = true;
        }
        return result;
    }

}
