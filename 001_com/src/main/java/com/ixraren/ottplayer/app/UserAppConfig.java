/*
 * Holds the player's tunable settings: public static timing values shared by every instance in the
 * process, plus per-instance fields that start at the defaults written here and can be reassigned
 * directly by the host app, since none is final.
 */
package com.ixraren.ottplayer.app;

import com.ixraren.ottplayer.player.LogicUnit;
import com.ixraren.ottplayer.player.LoopLogicUnit;
import com.ixraren.ottplayer.player.VodLogicUnit;

import com.ixraren.playerservice.iplayer.IPlayer;

import java.util.HashMap;

public class UserAppConfig {
    /**
     * 5 * 1000 gives 5000 milliseconds; because the field is static and not final, changing it
     * affects every reader.
     */
    public static int VIDEO_STUCK_TIME_MILLSEC = 5 * 1000;
    // view toast show long time
    public static int VIEW_TOAST_TIME_LONG_MILLSEC = 10 * 1000;
    public static int VIEW_TOAST_TIME_SHORT_MILLSEC = 5 * 1000;
    /**
     * 30 * 60 evaluates to 1800; unlike the fields beside it, its name carries no millisecond
     * suffix.
     */
    public static int LIVE_SHIFT_TIME = 30 * 60;

    /**
     * Three ascending values, 2, 5 and 8; the array is shared by reference, so writing into it
     * changes what every reader sees.
     */
    public int[] bufferingStucksTimeShow = new int[]{2,5,8};

    public LogicUnit liveUnit = new LogicUnit();

    public LoopLogicUnit loopLogicUnit = new LoopLogicUnit();

    public VodLogicUnit vodLogicUnit = new VodLogicUnit();

    public int loadingDrawableRes;

    public boolean useReflectResource;

    public boolean showEngineList = true;

    public boolean catchCrash;

    public boolean showCollectionView = true;

    public boolean showPlaySetting = true;

    public String adCountDownLable = "广告倒计时";

    public String adCountDownLable_boot = "广告";

    public HashMap<String, String> adClickCountDownLableMap;

    //点播 播放记录
    public int DB_MAX_COUNT = 1000;

    public boolean showListAnim = true;

    public boolean showCarouseTime = true;

    public boolean shouldShowNatantAd = true;

    public boolean shouldShowMarqueeAd = true;

    public boolean mid_ad_switch = true;    //中插广告是否播放 ，客户可以进行设置

    public boolean AutoreRreshCarsouProgramList = false; //自动刷新轮播节目单

    /**
     * 30 * 1000 gives 30000 milliseconds.
     */
    public int bufferingPeriod = 30*1000; //默认超过30s暂停播放
    
    public int bufferingToastInterval = 30*1000; //默认弹toast间隔
    
    public boolean carouselNotLoopProgram = false; //今日节目没播完,是否也拉取明日预约 

    public boolean logOn = true;

    /**
     * android.util.Log.VERBOSE is the lowest Android log priority.
     */
    public int logLevel = android.util.Log.VERBOSE;

    /**
     * Starts at -1, a value no array index can take.
     */
    public int engIndex = -1;

    public boolean detail_api_epg = true;

    /**
     * Starts at IPlayer.Scale.SCALE_SCREEN.
     */
    public IPlayer.Scale defaultScale = IPlayer.Scale.SCALE_SCREEN;

    public int defaultFt = 1;

    public boolean closeActivityAferCompleteion;

    public boolean changeToNextOnDataErrorForLoop;

    public IPlayer.OnCreateMediaPlayerCallback callback;

}
