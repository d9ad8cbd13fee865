/*
 * Presents one TV input's channels as a PlayPackage. update() loads the input's channels from
 * TvChannelManager and rebuilds the program list, the favorites, and the id and name indexes, then
 * the play group tree. The program list handed to the package is a live view: a header row, every
 * channel, then, if there are favorites, a second header and the favorite channels again.
 * getProgramIndex maps a channel id or name to a position in that view, shifted by one for the
 * leading header. Favorites are positions in mPrograms kept in ascending order;
 * toggleChannelFavorite writes the flag to the channel, then rebuilds the list and the groups.
 */
package com.ixraren.wallpaperplayer.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.ixraren.framework.tv.Channel;
import com.ixraren.framework.tv.TvChannelManager;
import com.ixraren.framework.tv.TvInput;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class TvInputPackage extends PlayPackage {

    private static final String TAG = "TvInputPackage";

    /**
     * Returned at index 0 of the view and at the favorites header row.
     */
    static final TvPlayProgram sFakeProgram = new FakeTvPlayProgram();

    /**
     * Input type to display title. A mapped type replaces the input's own name as PROP_TITLE.
     */
    private static final Map<TvInput.Type, String> sTypeNameMap = new TreeMap<TvInput.Type, String>();

    private TvInput mInput = null;

    private List<TvPlayProgram> mPrograms;
    /**
     * Positions in mPrograms, ascending, not channel ids.
     */
    private List<Integer> mFavorites;
    private Map<Integer, Integer> mProgramsById;
    /**
     * Keyed by both the exact display name and its lower-cased form.
     */
    private Map<String, Integer> mProgramsByName;
    /**
     * Stays false until an update() finds at least one channel; until then both getProgramIndex
     * methods return 0.
     */
    private boolean mUpdated = false;

    /**
     * Group ranges follow the view layout. For example, 10 programs and 3 favorites give a channel
     * group of 1–11, a favorites group of 12–15 and a root of 0–15.
     */
    private void makePlayGroup() {
        List<PlayGroup> subgroups = new ArrayList<PlayGroup>();
        int programCount = mPrograms.size();
        int favoriteCount = mFavorites.size();
        PlayGroup subGroup1 = new PlayGroup("频道列表", 1, programCount + 1);
        PlayGroup subGroup2 = new PlayGroup("频道收藏", programCount + 2, programCount + favoriteCount + 2);
        subgroups.add(subGroup1);
        subgroups.add(subGroup2);
        PlayGroup group = new PlayGroup("", 0, programCount + favoriteCount + 2, subgroups);
        setRootGroup(group);
    }

    /**
     * The view reads the lists it was given, so callers that replace mPrograms or mFavorites must
     * build and set a new view. Example: 3 programs with favorites [2] give size 6; index 0 is the
     * header, 1–3 are programs 0–2, 4 is the second header, and 5 is program favorites.get(0) = 2.
     */
    private static List<PlayProgram> makeProgramList(final  List<TvPlayProgram> programs, final List<Integer> favorites) {
        return new AbstractList<PlayProgram>() {

            public int size() {
                return  1 + programs.size() + (favorites.isEmpty() ? 0 : 1) + favorites.size();
            }

            public PlayProgram get(int index) {
                int offset = programs.size() + 1;
                int favSize = favorites.size();

                if (index == 0) {
                    return sFakeProgram;
                }

                if (index <= offset - 1) {
                    return programs.get(index - 1);
                }

                // With no favorites there is no second header, so any index past the channels is
                // out of range.
                if (favorites.isEmpty()) {
                    throw new IndexOutOfBoundsException("location: " + index + " size: 1+" +
                            (offset - 1));
                }

                if (index == offset) {
                    return sFakeProgram;
                }else if (index > offset + favSize){
                    throw new IndexOutOfBoundsException("location: " + index + " size: 1+" +
                            (offset - 1) + "+1+" + favSize);
                }

                return programs.get(favorites.get(index - offset - 1));
            }
        };
    }

    TvInputPackage(TvInput input, Context context) {
        mInput = input;
        mPrograms = new ArrayList<TvPlayProgram>();
        mFavorites = new ArrayList<Integer>();
        mProgramsById = new TreeMap<Integer, Integer>();
        mProgramsByName = new TreeMap<String, Integer>();

        setProp(PROP_TITLE, mInput.getProp(TvInput.PROP_NAME));
        String typeName = sTypeNameMap.get(mInput.getProp(TvInput.PROP_TYPE));
        if (typeName != null) {
            setProp(PROP_TITLE, typeName);
        }

        setProp(PROP_MODE, Mode.LIVE);
        setProp(PROP_ZOOM_MODE, ZoomMode.WIDE);
        setProgramList(makeProgramList(mPrograms, mFavorites));
    }

    TvInput getInput() {
        return mInput;
    }

    /**
     * Adds 1 to skip the header at index 0. An unknown id gives -1.
     */
    synchronized int getProgramIndex(int channelId) {
        if (!mUpdated) //wait for update();
            return 0;
        Integer index = mProgramsById.get(channelId);
        if (index == null) {
            Log.e(TAG, "getProgramIndex not found: channelId=" + channelId);
            return -1;
        } else {
            return index + 1;
        }
    }

    synchronized int getProgramIndex(String name) {
        if (name == null || !mUpdated) //wait for update();
            return 0;
        Integer index = mProgramsByName.get(name);
        if (index == null) {
            // A name with no match is tried as a numeric channel id, so "5" finds channel id 5. A
            // non-numeric name is ignored here.
            try {
                int id = Integer.parseInt(name);
                index = mProgramsById.get(id);
            } catch (Exception e) {}
        }
        if (index == null) {
            Log.e(TAG, "getProgramIndex not found: name=" + name);
            return -1;
        } else {
            return index + 1;
        }
    }

    boolean isChannelFavorite(int channelId) {
        Integer index = mProgramsById.get(channelId);
        if (index == null) return false;
        return mFavorites.contains(index);
    }

    synchronized boolean toggleChannelFavorite(int channelId) {
        Integer index = mProgramsById.get(channelId);
        if (index == null) return false;
        // The channel's flag is written first; if setProp fails, the local favorites stay
        // unchanged.
        boolean favorite = !mFavorites.contains(index);
        TvPlayProgram program = mPrograms.get(index);
        Channel channel = program.getChannel();
        if (!channel.setProp(Channel.PROP_FAVORITE, favorite ? 1 : 0)) return false;
        // Works on a copy and swaps the reference, so the view built earlier is not changed
        // underneath.
        List<Integer> favorites = new ArrayList<Integer>(mFavorites);
        // index is an Integer, so this removes that value, not the element at that position.
        favorites.remove(index);
        if (favorite) {
            // Inserts before the first larger position to keep the list ascending: [1, 4] plus 3
            // gives [1, 3, 4]. index is set to null to mark it as placed; if no larger entry
            // exists, it is appended.
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i) > index) {
                    favorites.add(i, index);
                    index = null;
                    break;
                }
            }
            if (index != null) {
                favorites.add(index);
            }
        }
        mFavorites = favorites;
        setProgramList(makeProgramList(mPrograms, mFavorites));
        makePlayGroup();
        return true;
    }

    @SuppressLint("DefaultLocale")
    synchronized boolean update(TvChannelManager tvChannelManager) {
        Log.d(TAG, "update");
        List<Channel> channels = tvChannelManager.getChannelsByInputId(mInput.getId());
        // No channel list means no change to any state.
        if (channels == null) return false;
        List<TvPlayProgram> programs = new ArrayList<TvPlayProgram>();
        List<Integer> favorites = new ArrayList<Integer>();
        Map<Integer, Integer> programsById = new TreeMap<Integer, Integer>();
        Map<String, Integer> programsByName = new TreeMap<String, Integer>();

        for (Channel channel: channels) {
            if (channel.getProp(Channel.PROP_FAVORITE) != 0) {
                // Records the position this channel is about to take in the new list.
                favorites.add(programs.size());
            }
            int id = channel.getProp(Channel.PROP_ID);
            String name = channel.getProp(Channel.PROP_DISPLAY_NAME);
            Log.d(TAG, "update channel, id: " + id + ", name: " + name);
            TvPlayProgram program;
            // Looked up in the old name map. A channel whose name was known keeps its program
            // object and gets the new channel and a refreshed EPG.
            Integer index = mProgramsByName.get(name);
            if (index != null) {
                program = mPrograms.get(index);
                Log.d(TAG, "update use old " + program);
                program.setChannel(channel);
                program.updateEpg();
            } else {
                program = new TvPlayProgram(channel);
            }
            programsById.put(id, programs.size());
            programsByName.put(name, programs.size());
            programsByName.put(name.toLowerCase(), programs.size());
            programs.add(program);
        }

        // Only the name map and the favorites are compared. If ids change but names and order stay
        // the same, this reports no change.
        boolean same = mProgramsByName.equals(programsByName) && mFavorites.equals(favorites);

        mPrograms = programs;
        mFavorites = favorites;
        mProgramsById = programsById;
        mProgramsByName = programsByName;
        setProgramList(makeProgramList(mPrograms, mFavorites));
        makePlayGroup();
        // An empty channel list leaves lookups returning 0.
        mUpdated = !mPrograms.isEmpty();
        return !same;
    }

    static {
        sTypeNameMap.put(TvInput.Type.ATV, "模拟电视");
        sTypeNameMap.put(TvInput.Type.DTV, "数字电视");
        sTypeNameMap.put(TvInput.Type.AV, "视频");
        sTypeNameMap.put(TvInput.Type.COMPONENT, "分量");
        sTypeNameMap.put(TvInput.Type.VGA, "电脑");
    }
}
