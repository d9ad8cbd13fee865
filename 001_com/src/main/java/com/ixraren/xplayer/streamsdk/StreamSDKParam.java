/*
 * Holds string key constants in two groups, plus the PlayType enum that maps playback kinds to
 * fixed integer codes. The Config_ keys describe the app, device and cache, and the Player_ keys
 * describe one playback request. Nothing here has state or behaviour beyond returning these
 * constants.
 */
package com.ixraren.xplayer.streamsdk;

public class StreamSDKParam {

    /**
     * Several Config_ keys carry similar comments but use distinct strings. For example,
     * Config_Version is "version" and Config_Appver is "appver", so pick the constant whose string
     * the receiver expects.
     */
    public static final String Config_P2PSavedataMode = "p2pSavedataMode";
    public static final String Config_Platform = "platform"; // 平台
    public static final String Config_SdkType = "sdktype"; // sdkType
    public static final String Config_Appid = "appid"; // 应用ID
    public static final String Config_Appplt = "appplt"; // 终端类型
    public static final String Config_Version = "version"; // app version name
    public static final String Config_UploadType = "uploadType"; // 上传类型
    public static final String Config_Auth = "auth"; // 权限
    public static final String Config_DiskPath = "diskPath"; // cache根目录
    /**
     * Config_DiskPath and Config_DiskLimit name the cache root and cache size entries. Only the
     * key names are defined here, with no units or defaults.
     */
    public static final String Config_DiskLimit = "diskLimit"; // cache大小
    public static final String Config_Mac = "mac"; // MAC 地址
    public static final String Config_Appver = "appver"; // app version name
    public static final String Config_Gslbversion = "gslbversion";
    public static final String Config_Osv = "osv"; // android os version
    public static final String Config_Imei = "imei"; // imei
    public static final String Config_Issupportvirtual = "issupportvirtual";
    public static final String Config_Kver = "k_ver";
    public static final String Config_Tunnel = "tunnel"; // 渠道
    public static final String Config_DeviceType = "deviceType";
    public static final String Config_TerminalCategory = "terminalCategory";
    public static final String Config_dmrCaps = "dmrCaps";
    public static final String Config_friendlyName = "friendlyName";

    // 播放参数
    public static final String Player_BeginTime = "beginTime"; // 播放开始时间
    public static final String Player_EndTime = "endTime"; // 播放结束时间
    /**
     * Player_Type is the key "type", separate from Player_PlayType ("playType") and
     * Player_PlayMode ("playMode") further down.
     */
    public static final String Player_Type = "type"; // 播放类型
    public static final String Player_PlayLink = "playlink"; // 播放link
    public static final String Player_UserKind = "userkind";
    /**
     * Player_SID ("sid") and Player_ID ("id") share the same comment but are different keys.
     */
    public static final String Player_SID = "sid"; // 节目ID
    public static final String Player_Userid = "userid"; // 用户ID
    public static final String Player_Token = "token"; // 认证串
    public static final String Player_VID = "vid"; // vid
    public static final String Player_CDNurl = "cdnurl"; // cdnurl
    public static final String Player_Port = "port"; // 端口
    public static final String Player_UserMode = "usermode";
    public static final String Player_Encodeurl = "encodeurl"; // encodeurl
    public static final String Player_Ft = "ft"; // 清晰度
    public static final String Player_PPI = "ppi";
    public static final String Player_SeekTime = "seekTime";// 跳转时间
    public static final String Player_LimitDuration = "limitDuration"; // time-shifting
    public static final String Player_M3u8Softfts = "m3u8Softfts"; // 软切流
    public static final String Player_AccessType = "accessType"; // 認證串加密方式
    public static final String Player_UserName = "username"; // 用戶名
    public static final String Player_ViewFrom = "viewfrom"; // 统计字段
    public static final String Player_UserType = "userType";
    public static final String Player_CdncataIds = "cdncataIds";
    public static final String Player_Source = "source"; // 统计字段
    public static final String Player_VVID = "vvid"; // 统计字段
    public static final String Player_VideoType = "vt";
    public static final String Player_PlayProtocol = "playProtocol";
    public static final String Player_Isaudio = "isaudio";
    public static final String Player_IsUnicomChannel = "isUnicomChannel";
    public static final String Player_CP = "cp";

    public static final String Player_PPType = "ppType";

    /**
     * Codes run from 1 to 9 in declaration order, one above each constant's ordinal.
     * URL.getValue() returns 8 while URL.ordinal() returns 7, so store or send getValue(), not
     * ordinal().
     */
    public enum PlayType {
        VOD(1),
        LIVE(2),
        DLNA_VOD(3),
        DLNA_LIVE(4),
        DLNA_DMP(5),
        HTTP_VOD(6),
        PPYUN(7),
        URL(8),
        VID(9); // vid播放

        /**
         * Set only in the constructor and no setter exists, so each constant's code never changes.
         */
        private int value;

        private PlayType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The keys from here on are declared after PlayType but belong to the same Player_ group.
     */
    public static final String Player_PlayBackupIP = "playBackupIP"; // 多IP backupIP
    public static final String Player_Isstartedp2psdk = "isstartedp2psdk"; // 标示是不是需要启动p2p-sdk
    public static final String Player_PlayMode = "playMode"; // 标示 ：点播/直播/D2d
    public static final String Player_CataId = "cataId"; // cataid
    public static final String Player_ID = "id"; // 节目ID
    public static final String Player_Curp2pnetmode = "curp2pnetmode";
    public static final String Player_PlayStr = "playStr";
    public static final String Player_UserKey = "userkey";
    public static final String Player_PlayType = "playType";
}
