/*
 * Collects the metrics of one playback session and serializes them as key=value& pairs after the
 * base keys. Callers set state through setters and public fields. Several fields are filled at
 * construction from Build, LogConfig and UriUtils, so they hold values from the moment the object
 * was made. viewFrom and ks are static, shared by all instances, and written through DacStatics or
 * setViewFrom. getfill writes most optional keys only when they are non-empty, always writes a
 * fixed set, and derives the status key S from the play and jump fields.
 */
package com.ixraren.epg.dac;

import android.os.Build;
import android.text.TextUtils;

import com.ixraren.epg.model.bip.utils.LogConfig;
import com.ixraren.epg.utils.LogUtils;
import com.ixraren.epg.utils.UriUtils;

public class DacPlayBackInfo extends DacBaseInfo
{

    private String channelType;
    private String channelId;
    private String channelName;
    private int videoviewTime;
    public String fileName;
    /**
     * Static, so setViewFrom on one instance changes the K key of every instance; an empty or null
     * value is sent as "-1".
     */
    public static String viewFrom;
    /**
     * Static like viewFrom; sent as KS only when non-empty.
     */
    public static String ks;
    /**
     * Sent as L, and also compared against 15 when choosing S.
     */
    private long startuptimeVideoplay;
    private int bufferTime;
    public int bufferNum;
    private int seekNum;
    public int seekBufferTime;
    public int q;
    public boolean succeedVideoPlay;
    /**
     * Used both as a flag and as a value: "0" selects S=0 when play did not succeed, and any
     * non-empty value is sent as T and again as L1.
     */
    public String succeedJumpVideoUrl;
    private int timeJumpVideoUrl;
    public String blockPosition;
    private int averageDownloadSpeed;
    public int playStopReason;
    public long playToQuitDuration;
    private String ft;
    private String bitrate;
    public String videoSecond;
    public String pm;
    /**
     * pt and pp start at "0" and are always passed on as PT and PP; only null would drop them.
     */
    public String pt = "0";
    public String pp = "0";
    public String lh;
    /**
     * Starts at "1", so F1 is sent unless a caller empties it.
     */
    public String f1 = "1";
    public String f2;
    public String g1;
    /**
     * Manufacturer, model and device joined by '|', sent as Y2.
     */
    public String device = (new StringBuilder()).append(Build.MANUFACTURER).append("|").append(Build.MODEL).append("|").append(Build.DEVICE).toString();
    public int osVer = Build.VERSION.SDK_INT;
    public String mac;
    public String y7;
    public String y8;
    public String pw;
    public String pk;
    public String pd;
    public String r1;
    public String r2;
    public String r3;
    public String r4;
    public String errorcode;
    private String vvid;
    public String playerVerCode;
    public String dataType;
    public String screenResolution;
    public String keywords;
    public String k1;
    /**
     * Defaults to "0", so C2 is sent unless it is set to null or empty.
     */
    public String userControlMode = "0";
    public String serverAddrass;
    public String userAddrass;
    /**
     * These five are read from LogConfig when the object is built and are always passed to
     * fillMeta, which drops any that are null.
     */
    public String distributionId = LogConfig.getLauncherChannel();
    public String romVersion = LogConfig.getRomVersion();
    public String romChannel = LogConfig.getRomChannel();
    public String devicetype = LogConfig.getTerminalName();
    public String serial = LogConfig.getSerial();
    public String apkName = "1";
    /**
     * d1 gates D2: D2 is written only when d1 is "1" or "2", so with the default "0" d2 is never
     * sent.
     */
    public String d1 = "0";
    public String d2;
    /**
     * Read from UriUtils.UserLevel once per instance: "0" gives 1, and anything else, including
     * null, gives 2. setD3(-1) suppresses D3.
     */
    public int d3 = "0".equals(UriUtils.UserLevel) ? 1 : 2;
    /**
     * Starts null, so rdch is left out until a caller sets it.
     */
    public String roundchannelid = null;
    /**
     * These six durations are always sent (UI, L4, AR, AD1, AD2, UL), as 0 when never assigned.
     */
    public long uiInitDuration;
    public long requestDetailDuration;
    public long requestAdInfoDuration;
    public long downloadAdMaterialDuration;
    public long displayAdDuration;
    public long timeBetweenPlayAndStart;
    public String d5;
    public static final int REASON_COMPLETE = 0;
    public static final int REASON_HUMAN = 1;
    public static final int REASON_ERROR = 2;
    public static final int VIEW_FROM_COVER = 0;
    public static final int VIEW_FROM_RECOMMEND = 1;
    public static final int VIEW_FROM_CATEGORY = 2;
    public static final int VIEW_FROM_RANK = 3;
    public static final int VIEW_FROM_SEARCH = 4;
    public static final int VIEW_FROM_HISTORY = 5;
    public static final int VIEW_FROM_FAVORITE = 6;
    public static final int VIEW_FROM_DOWNLOAD = 9;
    public static final int VIEW_FROM_PUSH = 10;
    public static final int VIEW_FROM_SUBJECT = 11;
    public static final int VIEW_FROM_WIDGET = 8;
    public static final int VIEW_FROM_PUSH_AIRPLAY = 23;
    public static final String VIEW_FROM_DMC = "22";
    public static final int VIEW_FROM_CAROUSEL = 41;
    public static final int VIEW_FROM_NEW_CAROUSEL = 42;
    public static final String VIEW_FROM_DMC_PPTV = "21";
    public static final int VIEW_FROM_CROSS = 43;
    public static final int VIEW_FROM_LOCAL = -1;
    public static final int VIEW_FROM_DOWNLOAD_LOCAL = -2;
    public static final int VIEW_FROM_UNKNOWN = -1;
    public static final int VIEW_FROM_HTC = 24;
    public static final int VIEW_FROM_SINGLE = 25;
    public static final int VIEW_FROM_THIRD_PARTY = 26;
    public static final String PT_OUR = "1";
    public static final String PT_SOFTWARE = "2";
    public static final String PT_SYSTEM = "0";
    public static final String PT_WEBVIEW = "3";
    public static final String PP_CAPI = "3";
    public static final String PP_RTSP = "1";
    public static final String PP_HTTP = "0";
    public static final String PP_M3U8 = "2";
    public static final String PP_FILE = "4";
    public static final String PP_OTHER = "5";
    public static final String LH_CDN = "1";
    public static final String LH_LOCAL = "2";
    public static final String LH_CDN_LOCAL = "3";
    public static final String R1_ERROR = "0";
    public static final String R1_NET = "1";
    public static final String R1_WEB = "2";
    public static final String F1_VIRTUAL = "0";
    public static final String F1_REAL = "1";
    public static final String PM_CDN = "-1";
    public static final String PLAY_FAIL = "0";
    public static final String PLAY_SUCCESS = "1";

    public DacPlayBackInfo()
    {
    }

    /**
     * Uses the base copy constructor, which skips the base setup, so C1, D, E and AC are absent
     * from this instance's output; the field initializers here still run.
     */
    public DacPlayBackInfo(DacBaseInfo dacbaseinfo)
    {
        super(dacbaseinfo);
    }

    public String getChannelType()
    {
        return channelType;
    }

    public int getVideoviewTime()
    {
        return videoviewTime;
    }

    /**
     * Each call builds a new buffer through super.getfill(), and the keys below always appear in
     * this fixed order after the base keys.
     */
    @Override
    protected StringBuffer getfill()
    {
        StringBuffer stringbuffer = super.getfill();
        // Here F, G and H carry channel type, id and name, each only when non-empty; the launch
        // and exit reports use the same letters for other fields.
        if(!TextUtils.isEmpty(channelType))
            fillMeta("F", channelType, stringbuffer);
        if(!TextUtils.isEmpty(channelId))
            fillMeta("G", channelId, stringbuffer);
        if(!TextUtils.isEmpty(channelName))
            fillMeta("H", channelName, stringbuffer);
        // I, M, O, V and W come from ints converted to text, so they are always sent, as 0 when
        // never set.
        fillMeta("I", Integer.toString(videoviewTime), stringbuffer);
        if(!TextUtils.isEmpty(fileName))
            fillMeta("J", fileName, stringbuffer);
        // Falls back to "-1", the same text DacStatics.clearSource stores, so an unset source and
        // a cleared source look the same.
        if(!TextUtils.isEmpty(viewFrom))
            fillMeta("K", viewFrom, stringbuffer);
        else
            fillMeta("K", "-1", stringbuffer);
        if(!TextUtils.isEmpty(ks))
            fillMeta("KS", ks, stringbuffer);
        fillMeta("L", startuptimeVideoplay, stringbuffer);
        fillMeta("M", Integer.toString(bufferTime), stringbuffer);
        fillMeta("N", (new StringBuilder()).append("").append(bufferNum).toString(), stringbuffer);
        fillMeta("O", Integer.toString(seekNum), stringbuffer);
        fillMeta("P", (new StringBuilder()).append("").append(seekBufferTime).toString(), stringbuffer);
        fillMeta("Q", (new StringBuilder()).append("").append(q).toString(), stringbuffer);
        // S is chosen in order: 1 if play succeeded; else 0 if succeedJumpVideoUrl is "0"; else 2
        // if startuptimeVideoplay exceeds 15; else 3. Example: no success, jump URL "1" and
        // startup 20 give 2, while the same with startup 10 gives 3.
        int i = 3;
        if(succeedVideoPlay)
            i = 1;
        else
        if(succeedJumpVideoUrl != null && "0".equals(succeedJumpVideoUrl))
            i = 0;
        else
        if(startuptimeVideoplay > 15L)
            i = 2;
        fill("S", i, stringbuffer);
        // T/U and L1/L2 carry the same two values, and timeJumpVideoUrl is sent only together with
        // a non-empty succeedJumpVideoUrl.
        if(!TextUtils.isEmpty(succeedJumpVideoUrl))
        {
            fillMeta("T", succeedJumpVideoUrl, stringbuffer);
            fillMeta("U", (new StringBuilder()).append("").append(timeJumpVideoUrl).toString(), stringbuffer);
            fillMeta("L1", succeedJumpVideoUrl, stringbuffer);
            fillMeta("L2", (new StringBuilder()).append("").append(timeJumpVideoUrl).toString(), stringbuffer);
        }
        if(!TextUtils.isEmpty(blockPosition))
            fillMeta("L3", blockPosition, stringbuffer);
        fillMeta("V", Integer.toString(averageDownloadSpeed), stringbuffer);
        fillMeta("W", (new StringBuilder()).append("").append(playStopReason).toString(), stringbuffer);
        fillMeta("W1", playToQuitDuration, stringbuffer);
        if(!TextUtils.isEmpty(vvid))
            fillMeta("VVID", vvid, stringbuffer);
        if(!TextUtils.isEmpty(ft))
            fillMeta("FT", ft, stringbuffer);
        if(!TextUtils.isEmpty(bitrate))
            fillMeta("FN", bitrate, stringbuffer);
        if(!TextUtils.isEmpty(videoSecond))
            fillMeta("FM", videoSecond, stringbuffer);
        if(!TextUtils.isEmpty(pm))
            fillMeta("PM", pm, stringbuffer);
        fillMeta("PT", pt, stringbuffer);
        fillMeta("PP", pp, stringbuffer);
        if(!TextUtils.isEmpty(lh))
            fillMeta("LH", lh, stringbuffer);
        if(!TextUtils.isEmpty(f1))
            fillMeta("F1", f1, stringbuffer);
        if(!TextUtils.isEmpty(f2))
            fillMeta("F2", f2, stringbuffer);
        if(!TextUtils.isEmpty(g1))
            fillMeta("G1", g1, stringbuffer);
        fillMeta("Y2", device, stringbuffer);
        if(!TextUtils.isEmpty(mac))
            fillMeta("Y5", mac, stringbuffer);
        if(!TextUtils.isEmpty(y7))
            fillMeta("Y7", y7, stringbuffer);
        if(!TextUtils.isEmpty(y8))
            fillMeta("Y8", y8, stringbuffer);
        if(!TextUtils.isEmpty(pw))
            fillMeta("PW", pw, stringbuffer);
        if(!TextUtils.isEmpty(pk))
            fillMeta("PK", pk, stringbuffer);
        if(!TextUtils.isEmpty(pd))
            fillMeta("PD", pd, stringbuffer);
        if(!TextUtils.isEmpty(playerVerCode))
            fillMeta("PV", playerVerCode, stringbuffer);
        // R and RL have no empty check: null drops them, but an empty string still writes "R=&" or
        // "RL=&".
        fillMeta("R", dataType, stringbuffer);
        fillMeta("RL", screenResolution, stringbuffer);
        if(!TextUtils.isEmpty(r1))
            fillMeta("R1", r1, stringbuffer);
        if(!TextUtils.isEmpty(r2))
            fillMeta("R2", r2, stringbuffer);
        if(!TextUtils.isEmpty(r3))
            fillMeta("R3", r3, stringbuffer);
        if(!TextUtils.isEmpty(r4))
            fillMeta("R4", r4, stringbuffer);
        if(!TextUtils.isEmpty(errorcode))
            fillMeta("W2", errorcode, stringbuffer);
        if(!TextUtils.isEmpty(userControlMode))
            fillMeta("C2", userControlMode, stringbuffer);
        if(!TextUtils.isEmpty(keywords))
            fillMeta("KW", keywords, stringbuffer);
        if(!TextUtils.isEmpty(k1))
            fillMeta("K1", k1, stringbuffer);
        if(!TextUtils.isEmpty(d5))
            fillMeta("D5", d5, stringbuffer);
        // Logs both address fields on every call, before checking whether they are empty.
        LogUtils.i("", (new StringBuilder()).append("jordan serverAddrass:").append(serverAddrass).append("  userAddrass:").append(userAddrass).toString());
        if(!TextUtils.isEmpty(serverAddrass))
            fillMeta("PH", serverAddrass, stringbuffer);
        if(!TextUtils.isEmpty(userAddrass))
            fillMeta("PU", userAddrass, stringbuffer);
        // Y1, Y3, Y10, D6, C3 and D7 have no empty check. apkName starts as "1", so D7 is sent
        // unless a caller sets it to null.
        fillMeta("Y1", distributionId, stringbuffer);
        fillMeta("Y3", romVersion, stringbuffer);
        fillMeta("Y10", romChannel, stringbuffer);
        fillMeta("D6", devicetype, stringbuffer);
        fillMeta("C3", serial, stringbuffer);
        fillMeta("D7", apkName, stringbuffer);
        fillMeta("D1", d1, stringbuffer);
        if("1".equals(d1) || "2".equals(d1))
            fillMeta("D2", d2, stringbuffer);
        if(d3 != -1)
            fillMeta("D3", (new StringBuilder()).append("").append(d3).toString(), stringbuffer);
        fillMeta("UI", uiInitDuration, stringbuffer);
        fillMeta("L4", requestDetailDuration, stringbuffer);
        fillMeta("AR", requestAdInfoDuration, stringbuffer);
        fillMeta("AD1", downloadAdMaterialDuration, stringbuffer);
        fillMeta("AD2", displayAdDuration, stringbuffer);
        fillMeta("UL", timeBetweenPlayAndStart, stringbuffer);
        if(!TextUtils.isEmpty(roundchannelid))
            fillMeta("rdch", roundchannelid, stringbuffer);
        return stringbuffer;
    }

    public void setAverageDownloadSpeed(int i)
    {
        averageDownloadSpeed = i;
    }

    public void setBitrate(String s)
    {
        bitrate = s;
    }

    public void setBufferTime(int i)
    {
        bufferTime = i;
    }

    /**
     * Stores the number as decimal text, so it is never empty and G is always sent afterwards.
     */
    public void setChannelId(long l)
    {
        channelId = (new StringBuilder()).append("").append(l).toString();
    }

    /**
     * Unlike the long overload, a null or empty value here drops G.
     */
    public void setChannelId(String s)
    {
        channelId = s;
    }

    public void setChannelName(String s)
    {
        channelName = s;
    }

    public void setChannelType(String s)
    {
        channelType = s;
    }

    public void setD1(String s)
    {
        d1 = s;
    }

    public void setD2(String s)
    {
        d2 = s;
    }

    public void setD3(int i)
    {
        d3 = i;
    }

    public void setDataType(String s)
    {
        dataType = s;
    }

    public void setFileName(String s)
    {
        fileName = s;
    }

    public void setFt(String s)
    {
        ft = s;
    }

    public void setSeekNum(int i)
    {
        seekNum = i;
    }

    public void setStartuptimeVideoplay(long l)
    {
        startuptimeVideoplay = l;
    }

    public void setSucceedJumpVideoUrl(String s)
    {
        succeedJumpVideoUrl = s;
    }

    /**
     * true forces S to 1 regardless of the other fields.
     */
    public void setSucceedVideoPlay(boolean flag)
    {
        succeedVideoPlay = flag;
    }

    public void setTimeJumpVideoUrl(int i)
    {
        timeJumpVideoUrl = i;
    }

    public void setVideoviewTime(int i)
    {
        videoviewTime = i;
    }

    /**
     * Writes the static field, so it affects every instance, not just this one.
     */
    public void setViewFrom(String s)
    {
        viewFrom = s;
    }

    public void setVvid(String s)
    {
        vvid = s;
    }

}
