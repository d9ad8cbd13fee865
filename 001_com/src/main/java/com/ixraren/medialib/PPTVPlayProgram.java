package com.ixraren.medialib;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixraren.epg.detail.PlaylinkObj;
import com.ixraren.epg.play.PlayFactory;
import com.ixraren.epg.play.model.BoxPlay;
import com.ixraren.epg.play.model.PlayObj;
import com.ixraren.epg.utils.UriUtils;
import com.ixraren.medialib.data.ChannelDetailInfo;
import com.ixraren.medialib.util.P2PEngineUtilNew;
import com.ixraren.player.core.PlayElement.Quality;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.core.PlayURL;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PPTVPlayProgram {
    private static final String TAG = "PPTVPlayProgram";
    protected PPTVPlayProgram(){}
    /**
     * The params list is copied, so the id substitution in update works on a private list; the
     * title is rewritten only when the detail has more than one play link.
     */
    public PPTVPlayProgram(List<String> params, PlaylinkObj vod, ChannelDetailInfo info) {
        this(new ArrayList<String>(params), vod.getId());
        mProgram.putExtra().putString("vid", mVid);
        mProgram.setProp(PlayProgram.PROP_URL, "pptv:///vid/"+ mVid);

        if (info.getVodDetailObj().getPlayLinkObjs().size() > 1) {
            mProgram.setProp(PlayProgram.PROP_TITLE, getFixedTitle(vod.getTitle(), info));
        }
        mProgram.setProp(PlayProgram.PROP_DESCRIPTION, getDescription(vod.getTitle(), info));
        mProgram.setProp(PlayProgram.PROP_IMAGE_URL, checkUrl(vod.getSloturl()));
    }

    protected PPTVPlayProgram(List<String> mParams, String mVid) {
        this.mVid = mVid;
        this.mParams = mParams;
    }

    /**
     * Indexed by the format number ft from the play info, so ft 0 maps to SMOOTH and ft 4 to
     * ORIGINAL; update drops formats outside 0..4.
     */
    private static final Quality[] sQualities = {
        Quality.SMOOTH, Quality.SD, Quality.HD, Quality.BD, Quality.ORIGINAL
    };
    public PlayProgram mProgram = new PlayProgram();
    public List<String> mParams = new ArrayList<String>();
    /**
     * Null until a download succeeds; update replaces the whole array, and getUrl reads it.
     */
    PlayURL[] mUrls;
    public String mVid;
    /**
     * Uptime in milliseconds until which mUrls count as fresh; the initial 0 makes the first
     * updateWait fetch.
     */
    public long mExpire = 0L;
    
    /**
     * Rewrites each of four host names in the URL to one fixed host; null passes through
     * unchanged.
     */
    public static String checkUrl(String url) {
        if (url != null) {
            url = url.replace("ixraren.com", "cp61.ott.cibntv.net").replace(
                    "zalnera.com", "cp61.ott.cibntv.net").replace("zalnera.cn",
                    "cp61.ott.cibntv.net").replace("synacast.com",
                            "cp61.ott.cibntv.net");

        }
        return url;
    }
    /**
     * Only type 4 gets a description, taken from the second '-' piece of the title, e.g.
     * "12-Guest" gives "Guest"; otherwise null.
     */
    private String getDescription(String title, ChannelDetailInfo info) {
        String description = null;
        int type = info.getVodDetailObj().getType();
        if (type == 4) {
            String[] effectiveId = title.split("-");
            if (effectiveId.length >= 2) {
                description = effectiveId[1];
            }
        }
        return description;
    }

    /**
     * Episode types turn an all-digit title like "5" into "第5集"; type 4 keeps the piece before the
     * first '-', so "3-abc" becomes "第3期"; other titles are returned as is.
     */
    private String getFixedTitle(String title, ChannelDetailInfo info) {
        int type = info.getVodDetailObj().getType();
        StringBuilder builder = new StringBuilder();
        if (type == 2 || type == 3 || type == 211310 || type == 210784) {
            if(TextUtils.isDigitsOnly(title)) {
                builder.append("第").append(title).append("集");
            }
        } else if (type == 4) {
            String[] effectID = title.split("-");
            String fixed = effectID[0];
            if (fixed == null) {
                fixed = "";
            }
            builder.append("第").append(fixed).append("期");
            title = fixed;
        }
        // An empty builder means no rule applied, so the original title is kept.
        if (!TextUtils.isEmpty(builder.toString())) {
            title = builder.toString();
        }
        return title;
    }
    
    /**
     * Matches one specific TV model by its build fields; update leaves chunked mode off for it.
     */
    private boolean isHisenseVidaa() {
        return "MSD6A828".equals(Build.DEVICE) && "VIDAA_TV".equals(Build.PRODUCT) && 
                    "VIDAA_TV".equals(Build.MODEL) && "Hisense".equals(Build.MANUFACTURER);
    }
    
    /**
     * Returns null until an update has produced URLs; e.g. asking for HD when only SD and BD exist
     * returns the SD entry.
     */
    public PlayURL getUrl(Quality quality) {
        PlayURL defaultUrl = null;
        if (mUrls != null) {
            int index = -1;
            int lowerIndex = -1;
            Quality lowerQuality = null;
            int higherIndex = -1;
            Quality higherQuality = null;
            for (int i = 0; i < mUrls.length; i++) {
                Quality current = mUrls[i].getProp(PlayURL.PROP_QUALITY);
                if (current == quality) {
                    index = i;
                    break;
                }
                // A URL without a quality never wins a comparison, but it can still be chosen by
                // the index 0 fallback.
                if (current == null) {
                    continue;
                }
                // Among lower qualities the highest seen is kept, and among higher ones the
                // lowest.
                if (current.compareTo(quality) < 0) {
                    if (lowerQuality == null || current.compareTo(lowerQuality) > 0) {
                        lowerQuality = current;
                        lowerIndex = i;
                    }
                } else if (higherQuality == null || current.compareTo(higherQuality) < 0) {
                    higherQuality = current;
                    higherIndex = i;
                }
            }
            // exact match first, then the best lower quality, then the lowest higher one, else the first url
            if (index < 0) {
                index = lowerIndex;
            }
            if (index < 0) {
                index = higherIndex;
            }
            if (index < 0) {
                index = 0;
            }
            defaultUrl = mUrls[index];
        }
        return defaultUrl;
    }

    /**
     * Runs update asynchronously on the provider's shared worker thread.
     */
    protected void postUpdate() {
        PptvPlayProvider.sWorkThread.post(new UpdateTask(this));
    }
    public boolean upToDate(boolean renew) {
        long now = SystemClock.uptimeMillis();
        boolean upToDate = mExpire > now;
        return upToDate;
    }

    public void update() {
        long now = SystemClock.uptimeMillis();
        // While still fresh the URLs are kept, and only their serialnum suffix is redrawn as
        // 1..1000; apply carries the other properties over to the new PlayURL.
        if (now < mExpire) {
            if (mUrls != null) {
                for (int i = 0; i < mUrls.length; ++i) {
                    // Everything from &serialnum= onward is cut, which relies on the refresh
                    // branch having appended that parameter.
                    int index = mUrls[i].getUrl().indexOf("&serialnum=");
                    String currentUrl = mUrls[i].getUrl().substring(0, index)
                            + "&serialnum=" + (new Random().nextInt(1000) + 1);
                    PlayURL url = new PlayURL(currentUrl);
                    url.apply(mUrls[i]);
                    mUrls[i] = url;
                }
            }
        } else {
            try {
                // Puts this video's id into the request params before the synchronous play-info
                // download.
                UriUtils.replace(mParams, "id", mVid);
                BoxPlay play = new PlayFactory(false, false)
                        .syncDownloadBoxpaly(mParams);
                P2PEngineUtilNew.setPlayInfo(mVid, UriUtils.Play_Type,
                        ((PlayObj) play).sourceRes);
                // Only vt 3 supplies head and tail skip positions, and each is set only when
                // positive.
                if ("3".equals(play.getVt())) {
                    int head = (int) play.getStrTime();
                    if (head > 0) {
                        mProgram.setProp(PlayProgram.PROP_HEAD_POS, head);
                    }
                    int tail = play.getEndTime();
                    if (tail > 0) {
                        mProgram.setProp(PlayProgram.PROP_TAIL_POS, tail);
                    }
                }
                // When fdn is 1, fd is stored scaled by 1000 and the tail position is set to minus
                // that, e.g. fd 30 gives -30000, overriding any tail set above.
                if (((PlayObj) play).getChannelObj().getFdn() == 1) {
                    mProgram.putExtra().putInt(
                            "fd",
                            ((PlayObj) play).getChannelObj().getFd() * 1000);
                    mProgram.putExtra().putInt("fdn",
                            ((PlayObj) play).getChannelObj().getFdn());
                    mProgram.putExtra().putInt("dur",
                            ((PlayObj) play).getChannelObj().getDur());
                    mProgram.setProp(PlayProgram.PROP_TAIL_POS,
                            -((PlayObj) play).getChannelObj().getFd() * 1000);
                }

                List<PlayURL> urls = new ArrayList<PlayURL>();
                // Builds one candidate URL per format: vt 3 uses the chunked m3u8 converter, and
                // vt 4 or 5 uses the other converter.
                for (int i = 0; i < play.getFtList().size(); i++) {
                    int ft = play.getFtList().get(i);
                    String u = ((PlayObj) play).getPlaylink2(mParams, ft);
                    String url = null;
                    if ("3".equals(play.getVt())) {
                        url = P2PEngineUtilNew
                                .getHttpM3u8PPVOD2UrlwithChunked(u);
                    } else if ("4".equals(play.getVt()) || "5".equals(play.getVt())) {

                        if (play instanceof PlayObj) {
                            u = ((PlayObj) play).getPlaylink2(mParams, ft);
                        }
                        url = P2PEngineUtilNew
                                .getHttpM3U8ZALNERA3Url(u);
                    }
                    // The random serialnum 1..1000 added here is what the fresh branch later
                    // replaces.
                    url += ("&serialnum=" + (new Random().nextInt(1000) + 1));
                    // chunked=true is added when the provider flag is set, except on the model
                    // matched by isHisenseVidaa.
                    if (PptvPlayProvider.chunked && !isHisenseVidaa()) {
                        url += "&chunked=true";
                    }
                            
                    Log.d(TAG, "device = "+ Build.DEVICE + "==PRODUCT===" + Build.PRODUCT+"==MODEL===" +Build.MODEL+"==MANUFACTURER===" +Build.MANUFACTURER + "url = " + url);
                    if (ft >= 0 && ft < sQualities.length) {
                        PlayURL pu = new PlayURL(url);
                        pu.setProp(PlayURL.PROP_QUALITY, sQualities[ft]);
                        urls.add(pu);
                    }
                }
                mUrls = urls.toArray(new PlayURL[urls.size()]);
            } catch (Exception e) {
                Log.w(TAG, "", e);
            }
            // Publishing under the monitor that updateWait waits on lets notifyAll wake it and see
            // upToDate as true.
            synchronized (this) {
                mProgram.setProp(PlayProgram.PROP_PLAY_URLS, mUrls);
                mExpire = SystemClock.uptimeMillis() + 60 * 1000L;
                notifyAll();
            }
        }
    }

    /**
     * Returns at once when fresh; otherwise it posts an update and waits about 9 seconds at most,
     * returning null on timeout.
     */
    public PlayProgram updateWait() {
        synchronized (this) {
            if (upToDate(true)) {
                return mProgram;
            }
            postUpdate();
            long waitTo = 9000L + SystemClock.uptimeMillis();
            while (!upToDate(false)) {
                try {
                    // wait releases the monitor so update's synchronized block can run; notifyAll
                    // ends it early, and a full 10 second wait passes the 9 second deadline.
                    wait(10 * 1000L);
                } catch (InterruptedException e) {
                    Log.w(TAG, "", e);
                }
                if (SystemClock.uptimeMillis() >= waitTo) {
                    return null;
                }
            }
        }
        return mProgram;
    }

}
