/*
 * Central store of shared constants: log tag prefixes, preference and parameter key strings,
 * integer codes for play types, player controls, failures and seek kinds, plus a few mutable
 * statics. Key strings are grouped by purpose into nested classes (playback, statistics, ads,
 * QoS), and each is read as Constants.X.Y without creating an instance. The server host in IP is
 * the one value computed at load: the static block at the end may rewrite it once, depending on
 * DataConfig.cibn_api, so that flag must be set before Constants is first touched for a change to
 * take effect.
 */
package com.ixraren.protocols;

import com.ixraren.protocols.utils.DnsUtil;

import java.util.ArrayList;
import java.util.List;

public class Constants
{
    /**
     * A final false constant, so any branch that tests it never runs unless this line is edited.
     */
    public static final boolean VIEW_DEBUG = false;

    /** Kind of scene a player is set up for: normal programs or the shopping channel. */
    public enum SceneType {
        NORMAL, SHOP
    }
    
    // 影响界面交互的时间
    public static final long VIEW_DISMISS_MILLSECOND = 10000L;
    
    /**
     * Not final because the static block at the bottom may replace it during class initialization;
     * code reading it afterwards sees the possibly rewritten host.
     */
    public static String IP = "ol.cp61.ott.cibntv.net";
    
	/**
	 * Each tag prefix is distinct and ends in a double dash, except the ad-data one, which ends in
	 * a colon.
	 */
	public static final String TAG_PLAYER = "PLAYER--";
	
	public static final String TAG_VIEW = "VIEW--";
	
	public static final String TAG_AD_DATA = "AD_HTTP:";

	public static final String TAG_AD = "AD--";
	
	public static final String TAG_APP = "APP--";
	
	public static final String TAG_KEYEVENT = "KeyEvent--";
	
	public static final String TAG_QOS = "QOS--";
	
	public static final String TAG_DB = "DB--";
	
	public static final String TAG_MSG = "MSG--";
	
	public static final String TAG_FOCUSVIEW = "Focus--";
	
	/**
	 * Same string as PlayParameters.OTTEPG_CATEGORY_ID; the two constants are separate, so editing
	 * one does not change the other even though both name the same key.
	 */
	public static final String OTTEPG_PREFERENCE_CATEGORY = "ottepg_category_id";
	
    /**
     * Same string as PlayParameters.OTTEPG_CHANNEL_ID, kept as a separate constant.
     */
    public static final String OTTEPG_PREFERENCE_CHANNEL = "ottepg_channel_id";
	
    public static final String CAROUSEL_SID = "carousel_sid";
    
    public static final String ISLIVE_IN_CAROUSEL = "isLive";
    
    public static final String PLAY_TYPE = "PLAY_TYPE";
    
    public static final String PLAY_CHANGE_TYPE = "PLAY_CHANGE_TYPE";
    
    public static final String DOWNLINE_CHANNEL = "downlinechannel";
    
    public static final String FIELD_TYPE = "FIELD_TYPE";
    
    public static final String FIELD_TYPE_THIRD_C = "Field_third_c";
    
    public static final String PLAY_VID = "PLAY_VID";
    
    public static final String PLAY_AD = "PLAY_AD";
    
    public static final String PPTV_AD_HEAD = "pptv&ad:";
    
    public static final String PREFERENCE_PICTURE = "picture_reference";
    
    public static final String PREFERENCE_SCALEINDEX = "scale_reference";
    
    public static final String PREFERENCE_ENG = "engine_preference";
    
    public static final String PREFERENCE_HEAD_TAIL = "head_tail_reference";
    
    public static final String PREFERENCE_ORDER = "order_reference";
    
    /**
     * Same value as PlayParameters.APP_CHANNEL_ID, so both address the same stored or sent key.
     */
    public static final String PREFERENCE_CHANNEL = "channel_id";
    
    // SVIP 会员类型
    public static final String USERTYPE_SVIP = "3";
    
    // 体育付费会员
    public static final String USERTYPE_SPORTS_VIP = "5";
    
    // 播放类型：点播
    public static final int PLAY_TYPE_VOD = 0;
    
    // 播放类型：轮播
    public static final int PLAY_TYPE_CAROUSE = 1;
    
    // 播放类型：直播
    public static final int PLAY_TYPE_LIVE = 2;
    
    // 播放类型：广告
    public static final int PLAY_TYPE_AD = 3;
    
    // 播放类型：开机广告
    public static final int PLAY_TYPE_BOOT_AD = 4;
    
    // 播放类型：扩展播放
    public static final int PLAY_TYPE_EXPAND = 5;

    public static final String SWITCHCHANNELFAIL = "switchchannel";
    
    /**
     * The Chinese characters for year and month, kept as constants so text building uses one
     * spelling.
     */
    public static final String STR_YEAR = "年";
    
    public static final String STR_MONTH = "月";
    
    // 轮播播放类型：点播
    public static final int CAROUSEL_TO_VOD = 0;
    
    /**
     * HEAD_AD and HEAD_VIDEO reuse 0 and 1, the values also taken by PLAY_TYPE_VOD,
     * PLAY_TYPE_CAROUSE and CAROUSEL_TO_VOD, so a bare int cannot tell which set it came from.
     */
    public static final int HEAD_AD = 0;
    
    public static final int HEAD_VIDEO = 1;
    
    // 播放前台错误码
    public static final int PLAY_FAILED_FIRST = -10001;
    
    /**
     * One below PLAY_FAILED_FIRST; both failure codes are negative while PLAY_BACKUPPROGRAM below
     * is positive, so the sign alone separates them.
     */
    public static final int PLAY_FAILED_AGAIN = -10002;
    
    public static final int PLAY_BACKUPPROGRAM = 1001;
    
    /**
     * The four control codes run consecutively from 12300 to 12303 and overlap no other integer
     * constant in this class.
     */
    public static final int  CONTROL_PAUSE  = 12300;
    
    public static final int  CONTROL_ONSTOP = 12301;
    
    public static final int  CONTROL_RESUME = 12302;
    
    public static final int  CONTROL_ONRESTART = 12303;
    
    /**
     * Mutable and set to PRD, the last of the four levels, until some caller assigns another.
     */
    public static ProductDataLevel HOST_LEVEL = ProductDataLevel.PRD;
    
    /**
     * Declaration order fixes the ordinals: MOCK is 0, SIT 1, PRE 2, PRD 3.
     */
    public enum ProductDataLevel
    {
        MOCK, SIT, PRE, PRD
    }
    
    /**
     * Although declared as an inner, non-static class, it holds only compile-time string
     * constants, so callers use them through the class name and never need an enclosing Constants
     * object.
     */
    public class PlayParameters
    {
        public final static String VID = "vid";
        
        public final static String B2B_CID = "b2b_cid";
        
        public final static String BIP_CHANNEL_STR = "channel_str";
        
        public final static String APP_CHANNEL_ID = "channel_id";
        
        public final static String FORCE_SERVER_HOST = "ForceServerHost";
        
        public final static String VVID = "vvid";
        
        public final static String PKG = "pkg";
        
        public final static String APP_CHANNEL = "app_channel";
        
        public final static String APP_TEC = "apptec";
        
        public final static String LOOP2VOD = "loop2vod";
        
        public final static String APP_VERCODE = "appvercode";
        
        public final static String APP_VERNAME = "appvername";
        
        public final static String APP_NAME = "appname";
        
        public final static String APP_CATEGORY = "appcate";
        
        public final static String CAROUSEL_CURRENT_VERSION = "carousel_current_version";
        
        // 点播的时候传 "v" ,直播： "l"
        public final static String TYPE = "type";
        
        // 传运营id值 ， 点播的时候传 "vid" ,直播的时候：pid-请求m3u8时返回的时候
        public final static String PID = "pid";
        
        // AVC与PPC码流的标志码流的标志，乐见或者直播11,12匹配 AVC=13/PPC=14
        public final static String ALLOWFT = "allowft";
        
        public final static String TOKEN = "token";
        
        public final static String VIDEO_ID = "video_id";
        
        // 分辨率的标示
        public final static String PPI = "ppi";
        
        /**
         * 用于鉴权的码流参数。
         */
        public final static String CID = "cid";
        
        public final static String PLATFORM = "appplt";
        
        public final static String APP_NUMBER = "appnumber";
        
        public final static String APP_SWTYPE = "appswtype";
        
        public final static String APP_VER = "appver";
        
        // 公司授权的appid
        public final static String APP_ID = "appid";
        
        public final static String OTT_SDK_SSGW_SECRET = "ssgw-sign";
        
        public final static String OTT_SDK_SSGW_CHANNEL = "ssgw-channel";
        
        public final static String USERNAME = "username";
        
        public final static String USERID = "userid";
        
        public final static String PLAY_VER = "ver";
        
        public final static String SID = "sid";
        
        public final static String PLAY_VERSION = "version";
        
        public final static String MATCH_START_TIME = "match_start_time";
        
        public final static String LIVE_START_TIME = "live_start_time";
        
        public final static String QRID = "qrid";
        
        /**
         * 视频类型
         */
        public final static String CONTENT_CHANNEL_CODE = "contCoprChl";
        
        /**
         * 中央台统计
         */
        public final static String SN_PRODUCTLINEID = "sn_productLineId";
        
        public final static String SN_VERSION = "sn_version";
        
        public final static String SN_CHANNEL_ID = "sn_channel_id";
        
        public final static String SN_SSGWCHANNEL = "sn_ssgwChannel";
        
        // 用于统计的终端型号
        public final static String OTT_SDK_IMAGE_CODE = "ott_sdk_image_code";
        
        // 用于统计输出的参数
        public final static String OTT_DCHANNEL = "Dchannel";
        
        public final static String OTT_EPGBACKUPIP = "epgBackupIP";
        
        public final static String OTT_PLAYBACKUPIP = "playBackupIP";
        
        // 终端类型的参数
        public final static String TERMINAL_CATAGORY = "terminal_catagory";
        
        // 用户级别
        public final static String USER_LEVEL = "userLevel";
        
        // portal 设置信息
        public final static String OTTEPG_CATEGORY_ID = "ottepg_category_id";
        
        public final static String OTTEPG_CHANNEL_ID = "ottepg_channel_id";
        
        public final static String OTTEPG_CATEGORY_ENTRY = "ottepg_category_entry";
        
        public final static String OTTEPG_PROGRAM_ID = "ottepg_program_id";
        
        public final static String OTTEPG_LIVE_PROGRAM_ID = "ottepg_live_program_id";
        
        public final static String OTTEPG_SOURCE_ID = "ottepg_source_id";
        
        public final static String OTTEPG_OUTPUT = "ottepg_output";
        
        public final static String OTTEPG_CHANNEL_KEY = "ottepg_channel_key";
        
        public final static String OTTEPG_VERSION = "ottepg_version";
        
        public final static String USER_TYPE = "userType";
    }
    
    /**
     * Keys for playback statistics; the strings are short codes that differ from the field names,
     * and callers must use the string values, not the names.
     */
    public class PlayStatisticParameters
    {
        public final static String STATION_ID = "cpid";
        
        public final static String SET_ID = "setid";
        
        public final static String SET_NAME = "setname";
        
        public final static String ERROR_CODE = "err";
        
        public final static String STATION_NAME = "cpnm";
        
        public final static String SDK_NM = "sdknm";
        
        public final static String LIVE_ID = "pgid";
    }
    
    public class ADParameters
    {
        public final static String AD_CHANNEL_ID = "channelId";
        
        // 客户端标识
        public final static String AD_CLIENT_ID = "clientId";
        
        // 视频类型
        public final static String AD_CHANNEL = "channel";
        
        public final static String AD_MAXL = "maxl";
        
        /**
         * The value is "title", not a channel-id string, despite the field name.
         */
        public final static String AD_CAROUSEL_CHANNEL_ID = "title";
        
        public final static String AD_POSITION = "position";
        
        public final static String AD_DEFAULT = "needDefaultAd";
        
        public final static String AD_LAST_ID = "lastId";
        
        public final static String AD_NEXT_ID = "nextId";
        
        /**
         * 广告平台请求参数
         */
        public final static String AD_PLATFORM = "ad_platform";
        
        /** 上投渠道 **/
        public final static String AD_ONLINE = "online";
    }
    
    public class QosParameters
    {
        /**
         * Same value as PlayParameters.VID.
         */
        public final static String QOS_CID = "vid";
        
        // 视频类型:0,点播；1,直播；3,tv直播（激光影院）
        public final static String QOS_TYPE = "qosType";
        
        public final static String QOS_TYPE_NAME = "qosTypeName";
        
        public final static String QOS_TRACEID = "traceId";
        
        public final static String QOS_SERIAL = "serial";
        
        public final static String QOS_FT = "qosFt";
        
        public final static String QOS_VT = "vt";
        
        public final static String QOS_SECTIONID = "sectionId";
        
        public final static String QOS_DEVICE = "device";
        
        // 集成在线统计的参数
        // 固件渠道
        public final static String QOS_ROM_CHANNEL = "rom_channel";
        
        // 视频名字
        public final static String QOS_CNAME = "vName";
        
        public final static String QOS_DEVICE_TYPE = "device_type";
        
        public final static String QOS_APKNAME = "apkName";
    }
    
    // 记录码流的显示类型
    public class DisplayType
    {
        /**
         * Holds a single display-type code, 1.
         */
        public final static int TYPE_S = 1;
    }
    
    public class SeekType
    {
        /**
         * -1 marks the absence of a seek and sits outside the 0 to 7 range used by the seek kinds
         * below, which are all distinct.
         */
        public static final int NONE = -1;
        
        public static final int HISTROY_SEEK = 0;
        
        public static final int FT_SEEK = 1;
        
        public static final int LOOP_SEEK = 2;
        
        public static final int HEAD_TAIL_SEEK = 3;
        
        public static final int SDK_SEEK = 4;
        
        public static final int USER_SEEK = 5;
        
        public static final int LIVE_SEEK = 6;
        
        public static final int ENG_SEEK = 7;
    }
    
    /**
     * Mutable flag that is true when the class loads; it stays true until some caller clears it.
     */
    public static boolean CARSOUL_FIRST_TIME = true;
    
    /**
     * An anonymous ArrayList subclass whose instance initializer adds three entries in the order
     * shown; final fixes only the reference, so add and remove still work on the list.
     */
    public final static List<String> NatantWhiteList = new ArrayList<String>() {
        {
            add("cibntv");
            add("pptv");
            add("zalnera");
        }
    };
    
    /**
     * Runs once, when Constants is initialized, after the field initializers above, so IP already
     * holds its default host. Reading DataConfig.cibn_api initializes DataConfig first if needed;
     * with its default of true the host is left alone. Setting cibn_api to false later has no
     * effect here, because this block never runs again.
     */
    static
    {
        if (!DataConfig.cibn_api) IP = DnsUtil.ChangeUrl_synacast(IP);
    }
}
