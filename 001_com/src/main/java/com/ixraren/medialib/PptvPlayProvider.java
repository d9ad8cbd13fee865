/*
 * Turns a provider URI into a play package of programs for the player. The constructor parses the
 * URI: query parameters not prefixed "provider." become request parameters, and the first two path
 * segments give a content kind and a numeric id. load() then fills mProgramList by kind ("vid"
 * detail lookup, "vlp" single live channel, "vlg" loop group) and hands the package a list view
 * over it. getProgram serves entries by index. A status listener registered in initPrefetch flags
 * finished live programs and resets the last-served index on stop. Static defaults in sConfig and
 * the chunked flag are shared by every instance.
 */
package com.ixraren.medialib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.ixraren.epg.cms.television.PPTVLoopInfo;
import com.ixraren.epg.cms.television.PPTVNewLoopGroupFactory;
import com.ixraren.epg.detail.PlaylinkObj;
import com.ixraren.epg.utils.AtvUtils;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.medialib.data.ChannelDetailInfo;
import com.ixraren.medialib.data.CibnLogoInfo;
import com.ixraren.medialib.net.CibnLogoFactory;
import com.ixraren.medialib.service.bip.BIPManager;
import com.ixraren.medialib.util.UtilMethod;
import com.ixraren.player.PlayStatusChangeListener;
import com.ixraren.player.PlayTaskBox;
import com.ixraren.player.WallpaperPlayer;
import com.ixraren.player.core.PlayGroup;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.core.PlayStatus.PackageState;
import com.ixraren.player.core.PlayStatus.ProgramState;
import com.ixraren.base.prop.PropKey;
import com.ixraren.player.core.PropertySet;
import com.ixraren.player.module.Module;
import com.ixraren.player.module.ModuleManager;
import com.ixraren.player.provider.BasePlayProvider;
import com.ixraren.player.provider.PlayProvider;
import com.ixraren.player.provider.PlayProviderFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PptvPlayProvider extends BasePlayProvider {

    private static final String TAG = "PptvPlayProvider";
    /**
     * Defaults applied to each provider's package at the end of its constructor; setConfig writes
     * into this shared object.
     */
    private static PlayPackage sConfig = new PlayPackage();
    /**
     * Global switch written by Config.setProp when PROP_CHUNKED is set; it is shared by every
     * provider.
     */
    public static boolean chunked = true;

    /**
     * One background thread per class, created and started when the class loads.
     */
    static WorkThread sWorkThread = new WorkThread("PptvPlayProvider");

    int mId;
    List<String> mParams = new ArrayList<String>();
    private String mGroup;
    /**
     * Episodes per group for getFixedGroup, overridden by provider.group; zero or less puts the
     * whole list in one group.
     */
    private int mGroupNum = 10;
    /**
     * One minute in milliseconds; load sets mExpire to the current uptime plus this.
     */
    public long mExpireTime = 1 * 60 * 1000;
    private long mExpire = 0;
    private String mContent;
    Context mContext = null;

    /**
     * Filled by load; entry i is program i of the package, both through the view list set in load
     * and through getProgram.
     */
    public List<PPTVPlayProgram> mProgramList = new ArrayList<PPTVPlayProgram>();
    private ChannelDetailInfo channelDetailInfo;
    /**
     * Index last served by getProgram, or -1 for none; reset to -1 when the package stops, so the
     * next request counts as a switch.
     */
    int mLastIndex = -1;

    static class WorkThread extends HandlerThread {
        private Handler mHandler;

        public WorkThread(String name) {
            super(name);
            // start() must run before getLooper(), because a HandlerThread that is not yet running
            // has no looper for the Handler to bind to.
            start();
            mHandler = new Handler(getLooper());
        }

        public void post(Runnable r) {
            mHandler.post(r);
        }
    }

    /**
     * Example: a URI with path /vid/123 and query provider.group=20&foo=bar gives mParams
     * ["foo=bar", "vid=123"], mGroupNum 20, mContent "vid" and mId 123. A parse error is logged
     * and leaves the later fields unset.
     */
    public PptvPlayProvider(PlayTaskBox playTaskBox, String uri) {
        super(uri);
        try {
            Uri u = Uri.parse(uri);
            for (String name : u.getQueryParameterNames()) {
                // provider.* parameters configure this class and are not forwarded with requests.
                if (!name.startsWith("provider.")) {
                    mParams.add(name + "=" + u.getQueryParameter(name));
                }
            }
            mGroup = u.getQueryParameter("provider.group");
            if (mGroup != null) {
                // A non-numeric group throws here, and the catch below skips the rest of parsing,
                // so mContent stays null and load does nothing.
                mGroupNum = Integer.parseInt(mGroup);
            }
            List<String> paths = u.getPathSegments();
            // without content type and id the provider is left unconfigured
            if (paths == null || paths.size() < 2) {
                return;
            }
            mContent = paths.get(0);
            String id = paths.get(1);
            String title = u.getQueryParameter("provider.title");
            // "vid=" is added before parseInt, so a non-numeric id still reaches mParams while mId
            // stays 0.
            mParams.add("vid=" + id);
            mId = Integer.parseInt(id);
            getPackage().setProp(PlayPackage.PROP_TITLE, title);
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
        // Reached after parsing finishes or throws; the early return above skips both this and
        // initPrefetch.
        getPackage().apply(sConfig);
        // A null box registers no status listener and sets no context.
        if(playTaskBox != null)
            initPrefetch(playTaskBox);
    }

    /**
     * Builds the detail from mParams and maps vt "3" to VOD and "4" or "5" to LIVE, leaving the
     * mode unchanged for other values. It adds one program per play link and fetches logo info
     * only for live content. An exception is logged and keeps whatever was set before it.
     */
    private void fillDataByDetail() {
        try {
            // getInfo reads the field under this same lock.
            synchronized (this) {
                channelDetailInfo = new ChannelDetailInfo(mParams);
            }
            getPackage().setProp(PlayPackage.PROP_TITLE, channelDetailInfo.getTitle());
            getPackage().setProp(PlayPackage.PROP_IMAGE_URL,
                    PPTVPlayProgram.checkUrl(channelDetailInfo.getImgurl()));
            if ("3".equals(channelDetailInfo.getVt())) {
                getPackage().setProp(PlayPackage.PROP_MODE, PlayPackage.Mode.VOD);
            } else if ("4".equals(channelDetailInfo.getVt())
                    || "5".equals(channelDetailInfo.getVt())) {
                getPackage().setProp(PlayPackage.PROP_MODE, PlayPackage.Mode.LIVE);
            }
            for (int i = 0; i < channelDetailInfo.getVodDetailObj().getPlayLinkObjs().size(); i++) {
                PlaylinkObj playlink = channelDetailInfo.getVodDetailObj().getPlayLinkObjs()
                        .get(i);
                PPTVPlayProgram p = new PPTVPlayProgram(mParams, playlink, channelDetailInfo);
                mProgramList.add(p);
            }
            // A single link, or none, needs no episode grouping.
            if (channelDetailInfo.getVodDetailObj().getPlayLinkObjs().size() <= 1) {
                getPackage().setRootGroup(null);
            } else
                getPackage().setRootGroup(getFixedGroup(channelDetailInfo));

            CibnLogoInfo cibnLogoInfo = null;
            if ("4".equals(channelDetailInfo.getVt()) || "5".equals(channelDetailInfo.getVt())) {
                cibnLogoInfo = getCibnLogInfo(String.valueOf(mId));
            }
            // "type" is always put; the cibn_show keys appear only when logo info was found.
            Bundle bundle = new Bundle();
            bundle.putInt("type", channelDetailInfo.getVodDetailObj().getType());
            if (cibnLogoInfo != null) {
                Log.e(TAG, "ax=" + cibnLogoInfo.ax + ", ay=" + cibnLogoInfo.ay + ", height="
                        + cibnLogoInfo.height + "width=" + cibnLogoInfo.width);
                bundle.putBoolean("cibn_show", true);
                bundle.putDouble("cibn_show_ax", cibnLogoInfo.ax);
                bundle.putDouble("cibn_show_ay", cibnLogoInfo.ay);
                bundle.putDouble("cibn_show_height", cibnLogoInfo.height);
                bundle.putDouble("cibn_show_width", cibnLogoInfo.width);
            }
            getPackage().setProp(PlayPackage.PROP_EXTRA, bundle);
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }

    /**
     * The request is driven by mParams, which carries vid=<id> from the constructor, and each
     * returned loop info becomes one live channel.
     */
    private void fillDataByTVGroup(int id) {
        PPTVNewLoopGroupFactory loopgroupfactory = new PPTVNewLoopGroupFactory();
        ArrayList<PPTVLoopInfo> loopinfos = loopgroupfactory.syncDownloaDatas(mParams);
        for (PPTVLoopInfo loopinfo : loopinfos) {
            PPTVLiveChannel plc = new PPTVLiveChannel(loopinfo, mParams);
            mProgramList.add(plc);
        }

    }

    /**
     * Builds a single live channel from a loop info holding only the station id.
     */
    private void fillDataByTVProgram(int id) {
        PPTVLoopInfo loopinfo = new PPTVLoopInfo();
        loopinfo.station_id = id;
        PPTVLiveChannel plc = new PPTVLiveChannel(loopinfo, mParams);
        mProgramList.add(plc);
    }

    /**
     * Returns null on any failure, which callers treat as no logo.
     */
    private CibnLogoInfo getCibnLogInfo(String vid) {
        CibnLogoInfo cibnLogoInfo = null;
        try {
            ArrayList<String> params = new ArrayList<String>();
            params.add("id=" + vid);
            CibnLogoFactory cibnLogoFactory = new CibnLogoFactory();
            cibnLogoInfo = cibnLogoFactory.syncDownloaDatas(params);
        } catch (Exception e) {
            cibnLogoInfo = null;
            Log.w(TAG, e.toString());
        }
        return cibnLogoInfo;
    }

    @SuppressLint("SimpleDateFormat")
    private PlayGroup getFixedGroup(ChannelDetailInfo info) {
        PlayGroup root = null;
        // Date grouping applies only to type 4 with a vt other than 22; everything else gets
        // fixed-size numbered ranges.
        if (info.getVodDetailObj().getType() != 4 || info.getVodDetailObj().getVt() == 22) {
            if (mGroupNum <= 0) {
                root = PlayGroup.createGroupTree("%0w-%0w集", mProgramList.size(),
                        mProgramList.size(), mProgramList.size());
            } else {
                // The division runs only when mGroupNum is positive, so it cannot divide by zero,
                // and the last argument times mGroupNum never exceeds Integer.MAX_VALUE.
                root = PlayGroup.createGroupTree("%0w-%0w集", mProgramList.size(), mGroupNum,
                        Integer.MAX_VALUE / mGroupNum);
            }
        } else {
            // group episodes by the year and month of their date
            List<PlaylinkObj> playList = info.getVodDetailObj().getPlayLinkObjs();
            List<PlayGroup> subGroup = new ArrayList<PlayGroup>();
            List<PlayGroup> groups = new ArrayList<PlayGroup>();
            int startsmon = 0;
            int startsyear = 0;
            int lastmonth = 0;
            int lastyear = 0;
            // This is a single pass that assumes the links are ordered by date. A month group
            // closes at the index where the next month starts, and a year group closes at the
            // index where the next year starts.
            for (int i = 0; i < playList.size(); i++) {
                String date = playList.get(i).getDate();
                // An undated link is skipped and stays inside whichever group spans its index.
                if (date.isEmpty())
                    continue;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                int year = 0, month = 0;
                try {
                    // getYear counts from 1900 and getMonth from zero, hence the offsets. A parse
                    // failure leaves both at 0.
                    year = sdf.parse(date).getYear() + 1900;
                    month = sdf.parse(date).getMonth() + 1;
                } catch (ParseException e) {
                    Log.w(TAG, "", e);
                }
                // The first link seeds the current year and month, so both groups open at index 0.
                if (i == 0) {
                    startsmon = 0;
                    startsyear = 0;
                    lastmonth = month;
                    lastyear = year;
                }
                if (year != lastyear || month != lastmonth) {
                    // Same year with a new month closes only the month group. Any year change
                    // closes both the month and the year and starts a new month list.
                    if (year == lastyear && month != lastmonth) {
                        subGroup.add(new PlayGroup(String.valueOf(lastmonth) + "月", startsmon, i));
                        startsmon = i;
                        lastmonth = month;
                    } else {
                        subGroup.add(new PlayGroup(String.valueOf(lastmonth) + "月", startsmon, i));
                        groups.add(new PlayGroup(String.valueOf(lastyear) + "年", startsyear,
                                i, subGroup));
                        subGroup = new ArrayList<PlayGroup>();
                        startsmon = i;
                        startsyear = i;
                        lastmonth = month;
                        lastyear = year;
                    }
                }
            }
            // Closes the still-open month and year at the end of the list.
            subGroup.add(new PlayGroup(String.valueOf(lastmonth) + "月", startsmon, playList.size()));
            groups.add(new PlayGroup(String.valueOf(lastyear) + "年", startsyear, playList.size(),
                    subGroup));
            root = new PlayGroup("root", 0, mProgramList.size(), groups);
        }
        return root;
    }

    /**
     * Stores the box's context, tries to start the P2P engine and registers a listener. The
     * listener removes itself once the package is FREE, flags a completed live channel's current
     * program as finished while PLAYING, and resets mLastIndex on STOPPED.
     */
    private void initPrefetch(final PlayTaskBox box) {
        mContext = box.getContext();
        if (UtilMethod.startP2PEngine(mContext)) {
            Log.d("p2pengine: ", "start success");
        }
        // The application context outlives the box's context held in this static field.
        AtvUtils.sContext = mContext.getApplicationContext();
        box.addPlayStatusChangeListener(new PlayStatusChangeListener() {
            @Override
            public void onStatusChange(PlayProvider provider, PlayStatus status) {
                // The box reports status for every provider, so only this provider's events are
                // handled.
                if (provider == PptvPlayProvider.this) {
                    if (status.getPackageState() == PackageState.FREE) {
                        box.removePlayStatusChangeListener(this);
                    }
                    if (status.getPackageState() == PackageState.PLAYING) {
                        if (status.getProgramStatus() != null) {
                            if (status.getProgramStatus().getState() == ProgramState.COMPLETED) {
                                // The status index is used directly, because mProgramList indices
                                // match the package's program indices.
                                PPTVPlayProgram cc = mProgramList.get(status.getProgramStatus()
                                        .getIndex());
                                if (cc instanceof PPTVLiveChannel) {
                                    Log.d(TAG, "onStatusChange " + status);
                                    ((PPTVLiveChannel) cc).mCurrentProgram.mFinished = true;
                                }
                            }
                        }
                    }
                    if (status.getPackageState() == PackageState.STOPPED) {
                        mLastIndex = -1;
                    }
                }
            }
        }, this, null);
    }

    /**
     * Only logs the program and quality.
     */
    private void prefetch(PPTVPlayProgram program, PlayPackage.Quality quality) {
        Log.d(TAG, "prefetch program=" + program + ", quality=" + quality);
    }

    /**
     * Writes into the shared defaults that each constructor applies to its package.
     */
    public static <E> void setConfig(PropKey<E> key, E value) {
        sConfig.setProp(key, value);
    }

    /**
     * Reads "fdn" from the program's extra bundle, with 0 when the key is absent.
     */
    public int GetPlayFdn(int index) {
        Bundle bundle = getPackage().getProgram(index).getExtra();
        return bundle.getInt("fdn", 0);
    }

    /**
     * Returns the detail under the lock fillDataByDetail writes it with; it is null until a "vid"
     * load has built it.
     */
    public ChannelDetailInfo getInfo() {
        getPackage();
        synchronized (this) {
            return channelDetailInfo;
        }
    }

    @Override
    public PlayProgram getProgram(int index, PlayInfo info) {
        PPTVPlayProgram ret = mProgramList.get(index);
        if (mLastIndex != index) {
            mLastIndex = index;
            Log.d(TAG, "getProgram(" + index + ")");
            if (ret instanceof PPTVLiveChannel) {
                ((PPTVLiveChannel) ret).mCurrentProgram = null;
            }
        }
        return ret.updateWait();
    }

    @Override
    public void load() {
        try {
            Log.d(TAG, "do pptvPlayProvider load");
            if (mContent == null)
                return;
            if ("vid".equals(mContent)) {
                fillDataByDetail();
            } else if ("vlp".equals(mContent)) {
                fillDataByTVProgram(mId);
                getPackage().setProp(PlayPackage.PROP_MODE, PlayPackage.Mode.VIRTUAL_LIVE);
            } else if ("vlg".equals(mContent)) {
                fillDataByTVGroup(mId);
                getPackage().setProp(PlayPackage.PROP_MODE, PlayPackage.Mode.VIRTUAL_LIVE);
            }
            // A view, not a copy: every access reads mProgramList, and get returns each entry's
            // mProgram.
            getPackage().setProgramList(new AbstractList<PlayProgram>() {
                @Override
                public PlayProgram get(int location) {
                    return mProgramList.get(location).mProgram;
                }

                @Override
                public int size() {
                    return mProgramList.size();
                }
            });
            mExpire = SystemClock.uptimeMillis() + mExpireTime;
        } catch (Exception e) {
            Log.w(TAG, "", e);
        }
    }

    /**
     * Registers the status listener with the player, which serves as the task box, before starting
     * playback.
     */
    public void play(WallpaperPlayer wallpaperPlayer) {
        initPrefetch(wallpaperPlayer);
        wallpaperPlayer.play(this);
    }

    /**
     * The static block registers the module once, when this factory class is first initialized.
     * create hands the box to BIPManager before building the provider.
     */
    public static class Factory extends PlayProviderFactory {

        static {
            ModuleManager.getInstance().add(new PPTVProviderModule());
        }

        @Override
        public PlayProvider create(PlayTaskBox playTaskBox, String url) {
            Log.d("PptvPlayProvider", "use pptvPlayProvider factory");
            BIPManager.getInstance().setWallpaperPlayer(playTaskBox);
            return new PptvPlayProvider(playTaskBox, url);
        }

        @Override
        public String getDisplayName() {
            return "PPTV视频接入";
        }
    }

    /**
     * Exposes Config as this module's settings.
     */
    public static class PPTVProviderModule extends Module {

        @Override
        public String getName() {
            return "PPTV视频接入";
        }

        @Override
        public PropertySet getConfigSet() {
            return new Config();
        }
    }

    /**
     * Two boolean settings. setProp stores the value, then pushes it into a global switch:
     * PROP_INTERNAL into UriUtils and PROP_CHUNKED into PptvPlayProvider.chunked.
     */
    public static class Config extends PropertySet {

        public static final PropKey<Boolean> PROP_INTERNAL = new PropKey<Boolean>("INTERNAL", "内网模式");
        public static final PropKey<Boolean> PROP_CHUNKED = new PropKey<Boolean>("CHUNKED", "HTTP分块传输");

        /**
         * One shared key list, returned as-is by allKeys.
         */
        private static List<PropKey<?>> sKeys = new ArrayList<PropKey<?>>();
        static {
            sKeys.add(PROP_INTERNAL);
            sKeys.add(PROP_CHUNKED);
        }

        @Override
        public List<PropKey<?>> allKeys() {
            return sKeys;
        }

        @Override
        public synchronized <E> void setProp(PropKey<E> key, E value) {
            super.setProp(key, value);
            if (key == PROP_INTERNAL) {
                UriUtils.setIsInternal((Boolean) value);
            } else if (key == PROP_CHUNKED) {
                PptvPlayProvider.chunked = (Boolean) value;
            }
        }
    }

}
