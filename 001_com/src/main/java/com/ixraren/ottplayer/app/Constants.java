/*
 * Holds shared key names, codes and defaults for the player: parameter keys, play and seek type
 * codes, log tag prefixes, and a host name that DnsUtil rewrites once in the static initializer.
 * The nested classes group string keys by use: ad requests, play requests, play statistics and
 * static app parameters. IP and HOST_LEVEL are the only fields that are not final.
 */
package com.ixraren.ottplayer.app;

import com.ixraren.protocols.utils.DnsUtil;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    public static final String CAROUSEL_SID = "carousel_sid";
    /**
     * Code 0 for the carousel-to-VOD case.
     */
    public static final int CAROUSEL_TO_VOD = 0;
    public static final int CONTROL_ONRESTART = 12303;
    public static final int CONTROL_ONSTOP = 12301;
    public static final int CONTROL_PAUSE = 12300;
    public static final int CONTROL_RESUME = 12302;
    public static final String FIELD_TYPE = "FIELD_TYPE";
    public static final String FIELD_TYPE_THIRD_C = "Field_third_c";
    /**
     * HEAD_AD (0) and HEAD_VIDEO (1) tell apart an ad head from a video head.
     */
    public static final int HEAD_AD = 0;
    public static final int HEAD_VIDEO = 1;
    /**
     * Only the input to DnsUtil.ChangeUrl_synacast; the static block at the end replaces it during
     * class initialization.
     */
    public static String IP = "play.ott.example";
    /**
     * Defaults to PRD, the last of the MOCK, SIT, PRE, PRD levels.
     */
    public static ProductDataLevel HOST_LEVEL = ProductDataLevel.PRD;
    /**
     * Filled by an instance initializer in an anonymous ArrayList subclass; final fixes only the
     * reference, so the list itself still accepts add and remove.
     */
    public static final List<String> NatantWhiteList = new ArrayList<String>() {
        {
            add("cibntv");
            add("pptv");
            add("zalnera");
        }
    };
    public static final String PLAY_AD = "PLAY_AD";
    public static final int PLAY_BACKUPPROGRAM = 1001;
    public static final String PLAY_CHANGE_TYPE = "PLAY_CHANGE_TYPE";
    /**
     * Negative codes that separate a first play failure (-10001) from a repeated one (-10002).
     */
    public static final int PLAY_FAILED_AGAIN = -10002;
    public static final int PLAY_FAILED_FIRST = -10001;
    public static final int PLAY_TYPE_AD = 3;
    public static final int PLAY_TYPE_BOOT_AD = 4;
    public static final int PLAY_TYPE_CAROUSE = 1;
    public static final int PLAY_TYPE_EXPAND = 5;
    public static final int PLAY_TYPE_LIVE = 2;
    /**
     * Play types take values 0 to 5: VOD 0, carousel 1, live 2, ad 3, boot ad 4, expand 5.
     */
    public static final int PLAY_TYPE_VOD = 0;
    public static final String PLAY_VID = "PLAY_VID";
    public static final String PPTV_AD_HEAD = "pptv&ad:";
    /**
     * Log tag prefixes, one per area: ad, ad HTTP data, app, database, focus, key events,
     * messages, player, QoS and views.
     */
    public static final String TAG_AD = "AD--";
    public static final String TAG_AD_DATA = "AD_HTTP:";
    public static final String TAG_APP = "APP--";
    public static final String TAG_DB = "DB--";
    public static final String TAG_FOCUSVIEW = "Focus--";
    public static final String TAG_KEYEVENT = "KeyEvent--";
    public static final String TAG_MSG = "MSG--";
    public static final String TAG_PLAYER = "PLAYER--";
    public static final String TAG_QOS = "QOS--";
    public static final String TAG_VIEW = "VIEW--";
    /**
     * User types are kept as strings: "5" for sports VIP and "3" for SVIP.
     */
    public static final String USERTYPE_SPORTS_VIP = "5";
    public static final String USERTYPE_SVIP = "3";

    /**
     * An inner class holding only compile-time constants, so its keys are reached through the
     * class name without any Constants instance.
     */
    public class ADParameters {
        public static final String AD_CAROUSEL_CHANNEL_ID = "title";
        public static final String AD_CLIENT_ID = "clientId";
        public static final String AD_DEFAULT = "needDefaultAd";
        public static final String AD_LAST_ID = "lastId";
        public static final String AD_MAXL = "maxl";
        public static final String AD_NEXT_ID = "nextId";
        public static final String AD_ONLINE = "online";
        public static final String AD_POSITION = "position";
    }

    public class DisplayType {
        public static final int TYPE_S = 1;
    }

    /**
     * Nested enums are implicitly static; ordinal order is MOCK 0, SIT 1, PRE 2, PRD 3.
     */
    public enum ProductDataLevel {
        MOCK,
        SIT,
        PRE,
        PRD
    }

    public class PlayParameters {
        public static final String CATE_ID = "cateId";
        public static final String CHANNEL_ID = "channel_id";
        public static final String CID = "cid";
        public static final String FT = "ft";
        public static final String LIVE_START_TIME = "live_start_time";
        public static final String LOOP2VOD = "loop2vod";
        public static final String MATCH_START_TIME = "match_start_time";
        public static final String MEDIA_TYPE = "media_type";
        /**
         * MEDIA_TYPE values are the strings "1" for live and "0" for VOD, separate from the int
         * PLAY_TYPE codes above.
         */
        public static final String MEDIA_TYPE_LIVE = "1";
        public static final String MEDIA_TYPE_VOD = "0";
        public static final String OTTEPG_CHANNEL_KEY = "ottepg_channel_key";
        public static final String OTTEPG_LIVE_PROGRAM_ID = "ottepg_live_program_id";
        public static final String OTTEPG_SOURCE_ID = "ottepg_source_id";
        public static final String OTT_SDK_IMAGE_CODE = "ott_sdk_image_code";
        public static final String OTT_SDK_SSGW_CHANNEL = "ssgw-channel";
        public static final String OTT_SDK_SSGW_SECRET = "ssgw-sign";
        public static final String PID = "pid";
        public static final String PKG = "pkg";
        public static final String SECTIONID = "sectionId";
        public static final String SID = "sid";
        public static final String TOKEN = "token";
        public static final String TYPE = "type";
        public static final String USERID = "userid";
        public static final String USERNAME = "username";
        public static final String USER_LEVEL = "userLevel";
        public static final String USER_TYPE = "userType";
        public static final String VID = "vid";
    }

    public class PlayStatisticParameters {
        public static final String ERROR_CODE = "err";
        public static final String EXTRA = "extra";
        public static final String LIVE_ID = "pgid";
        public static final String SDK_NM = "sdknm";
        public static final String SET_ID = "setid";
        public static final String SET_NAME = "setname";
        public static final String STATION_ID = "cpid";
        public static final String STATION_NAME = "cpnm";
    }

    /**
     * NONE (-1) marks no seek; 0 to 7 name the cause of a seek, from history through to engine
     * change.
     */
    public class SeekType {
        public static final int ENG_SEEK = 7;
        public static final int FT_SEEK = 1;
        public static final int HEAD_TAIL_SEEK = 3;
        public static final int HISTROY_SEEK = 0;
        public static final int LIVE_SEEK = 6;
        public static final int LOOP_SEEK = 2;
        public static final int NONE = -1;
        public static final int SDK_SEEK = 4;
        public static final int USER_SEEK = 5;
    }

    public class StaticParams {
        public static final String ALLOWFT = "allowft";
        public static final String APPPLT = "appplt";
        public static final String APP_CATEGORY = "appcate";
        public static final String APP_CHANNEL = "app_channel";
        public static final String APP_CHANNEL_ID = "app_channel_id";
        public static final String APP_ID = "appid";
        public static final String APP_NAME = "appname";
        public static final String APP_NUMBER = "appnumber";
        public static final String APP_SWTYPE = "appswtype";
        public static final String APP_VER = "appVer";
        public static final String BIP_CHANNEL_STR = "channel_str";
        public static final String CONTENT_CHANNEL_CODE = "contCoprChl";
        public static final String FORCE_SERVER_HOST = "ForceServerHost";
        public static final String OTT_DCHANNEL = "Dchannel";
        public static final String OTT_EPGBACKUPIP = "epgBackupIP";
        public static final String OTT_PLAYBACKUPIP = "playBackupIP";
        public static final String PLATFORM = "platform";
        public static final String PLAY_VER = "ver";
        public static final String PPI = "ppi";
        public static final String TERMINAL_CATAGORY = "terminal_catagory";
        public static final String B2B_CID = "b2b_cid";
        public static final String AD_PLATFORM = "ad_platform";
    }

    static {
        // Static initializers run in textual order, so this runs after IP and every other field
        // above are set and receives the literal host.
        IP = DnsUtil.ChangeUrl_synacast(IP);
    }
}
