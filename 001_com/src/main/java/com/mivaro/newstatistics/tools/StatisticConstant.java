/*
 * Holds the short string keys that label each field of the statistics records, grouped into one
 * nested class per record kind (app start, click, custom event, exposure, page, play, live play,
 * search, system info), plus a group of preference names. Many key strings repeat across groups,
 * such as "curl", "ct", "sec" and "ext", so the same field carries the same key in every record
 * kind that has it. Only constants are declared; nothing here reads or writes data.
 */
package com.mivaro.newstatistics.tools;

/**
 * Every field is a static final String set from a literal, so it is a compile-time constant; that
 * lets the non-static inner classes declare it and lets callers read it as
 * StatisticConstant.ClickInfoKey.PAGENAME without any instance.
 */
public class StatisticConstant {

    /**
     * All keys here lack an access modifier, so only classes in com.mivaro.newstatistics.tools can
     * refer to them.
     */
    public class AppTimeKey {
        //启动方式
        static final String STARTTYPE = "apstp"; //启动方式：（APP启动：1；PUSH启动：2）
        static final String CPUAC = "ac";//应用启动时的CPU地址,该值为CPU位数，如32 or 64
        static final String USERMODE = "um";//登陆方式:（0未登录、1账号登陆、2匿名登录）
        static final String APPRUNTIME = "aprt";//性能数据**整个应用启动时间（ms）**
        static final String STARTTIME = "apst";//开始时间（13位时间戳）
        static final String ENDTIME = "apet";//结束时间
        static final String SCREENWH = "rl";//屏幕分辨率；示例：720*1280
        static final String CONTROLMODE = "cm";//手势动作: 1.单击 2.双击 3.向上滑动 4.向下滑动 5.向左滑动 6.向右滑动 7.放大 9.缩小 10.播放 11.暂停 12.静音 13.取消静音 14.切换播放方式
    }

    /**
     * Visibility differs per field: public keys can be referenced from any package, and the
     * unmodified ones only from this package.
     */
    public class ClickInfoKey {
        //渠道打点，广告打点
        public static final String RECOMMENTMSG = "upi";//如果是从站点推荐位跳转，需标识推荐块ID和内容ID；STRING（200）
        public static final String PAGENAME = "curl";//页面名称；STRING（50）
        public static final String MODEL = "mdl";//模块名称；STRING（50）
        /**
         * The same "ct" string is the event-time key in the click, custom event, exposure, play,
         * live play and search groups, so renaming it in one group alone would make those groups
         * disagree on that field.
         */
        static final String CLICKTIME = "ct";//事件触发时间
        static final String PAGENUMBER = "sec";//页面驻留时间；NUMBER
        static final String EXTRADATA = "ext";//备注；示例：站点栏目id等。STRING（250）
        /**
         * ExposureInfoKey.VIDEOID uses this same "vdid" string, while PlayInfoKey and
         * PlayOnLineInfoKey bind "vdid" to a constant named CHANNELID instead.
         */
        public static final String VIDEOID ="vdid";//视频点击ID;string(40)
    }

    public class CustomeEventInfoKey {
        //自定义事件
        public static final String EVENTID = "eid";//事件上报编号；form_submit：表单提交；view_hot_words：查看热词;STRING（50）
        public static final String PAGENAME = "curl";//页面名称
        public static final String EVENTDETAILS = "evi";//表单提交情况;热词内容:
        static final String CUSTOMEEVENTTIME = "ct";//事件触发时间
        static final String PAGENUMBER = "sec";//页面驻留时间；NUMBER
        /**
         * Every group that has a remark field uses "ext" for it, and SystemInfoKey.EXT uses the
         * same string.
         */
        static final String EXTRADATA = "ext";//备注；示例：站点栏目id等。STRING（250）
    }

    public class ExposureInfoKey {
        //页面曝光
        public static final String HOSTINFO = "host";//站点导航上报机房信息：参考
        public static final String DELEYTIME = "tm";//站点延时时间
        /**
         * The constant name matches ClickInfoKey.RECOMMENTMSG but the key differs: "exp" here
         * versus "upi" for clicks.
         */
        public static final String RECOMMENTMSG = "exp";//推荐位信息
        public static final String RECOMMENTSIZE = "sz";//推荐尺寸
        public static final String PAGENAME = "curl";//页面名称；STRING（50）
        public static final String EXPOSUREMODEL = "etp";//模块名称（推荐块）；STRING（50）
        public static final String VIDEOID = "vdid";//视频click ID;**RecommendInfo**
        static final String PAGENUMBER = "sec";//页面驻留时间；NUMBER
        static final String EXPOSURETIME = "ct";//事件触发时间
        static final String EXTRADATA = "ext";//备注；示例：页面栏目id等。STRING（250）
    }

    public class PageInfoKey {

        public static final String PAGENAME = "curl"; //页面的URL地址或者页面名称
        static final String FROMPAGE = "furl"; //来源网页的URL地址或者来源网页的页面名称，该字段最好是来源页面的PageName与当前页面pageName对应
        /**
         * The shared "sec" key is given in seconds here, per the field's own comment.
         */
        static final String PAGENUMBER = "sec"; //页面停留时长(单位:秒)
        /**
         * The entry and leave keys "it" and "ot" differ from AppTimeKey's "apst" and "apet", even
         * though the constant names STARTTIME and ENDTIME repeat.
         */
        static final String STARTTIME = "it";//进入网页时间（比如:"2017-07-15 13:45:22"）
        static final String ENDTIME = "ot";//离开网页时间（同上）
        static final String EXTRADATA = "ext"; //备注
    }

    public class PlayInfoKey {
        //1人次播放开始，人次播放视频结束，
        public static final String PLAYING_DEVICES_TYPE = "udi";//1.使用者是sa2 sdk时，4.使用者是新sa sdk时：
        public static final String VIDEOROADID = "cate";//cate值现在最接近的数据
        public static final String PUSHID = "puid";//PUSH消息id（如果是由push消息入口的播放video，push消息中的id上）
        /**
         * The constant is named CHANNELID but its key is "vdid", the same string used as the video
         * ID key in the click and exposure groups.
         */
        public static final String CHANNELID = "vdid";//如果是点播：频道ID；直播：频道ID(呼正长度最大150个字符)。
        public static final String PLAYVEDEOID = "plid";//如果是点播：视频ID;直播：视频ID(呼正长度最大150个字符)
        public static final String ISLIVE = "ptp";//视频播放类型return_1_cate_3_source_1
        public static final String EFFECTIVEWATCHTIME = "pte";//昨天播放时长(一天的播放时长)，采用就近的500ms上报一次
        public static final String PLAYSTATUS = "psts";//（1）播放结束，（2）播放开始，（3）播放暂停，（4）播放恢复，（5：播放屏幕切换播放结束，6：屏幕切换播放开始）
        public static final String ISCANPLAY = "isps";//（1）能播，（2）不能播，（3）错误
        public static final String BITRATIO = "br";//播放码率
        /**
         * The per-play drag count key is "dgc", while PlayOnLineInfoKey.DRAGBUFFERNUM uses "dgbc";
         * the buffer time key "dgbt" is shared by both groups.
         */
        public static final String DRAGGINGCOUNT = "dgc";//拖动次数
        public static final String DRAGGINGBUFFERTIME = "dgbt";//拖动未知缓冲时长
        public static final String AVGDOWNLOADSPEED = "adls";//平均下载速度,采用就近的500ms上报一次
        public static final String PLAYINGDELAY = "pdl";//点播或直播播放开始时间
        public static final String PLAYINGBUFFERCOUNT = "pbc";//预缓冲次数
        public static final String PLAYINGBUFFERTIME = "pbt";//预缓冲时长
        /**
         * The per-play watch time key "pt" is separate from "pte" above; the two must not be
         * swapped.
         */
        public static final String WATCHTIME = "pt";//打开计费时刻：state_2/3/4，做相减，关闭计费时刻：state_1，做相减

        public static final String WHETHERCHANRGES = "chge";//是否收费 1、收费；2、不收费
        public static final String CARRIS_TRAFFIC_PLAN = "ctp";//运营商流量策略 1:是流量播放，即(电信3G,移动3G,联通3G,电信2G,移动2G,联通2G,电信4G,移动4G，移动4-6M等等)。
        static final String EXTRADATA = "ext";//备注；示例：页面栏目id等
        public static final String TOKENID = "tknid";//视频token
        public static final String PROGRAMNAT_TURE = "pgnt";//视频播放性质，普通直播；普通点播；买断点播；回看直播；预告 分别为1，2，3，4，5
        public static final String SOURCE = "psr";//视频来自那个渠道
        static final String PLAYTIME = "ct";//事件触发时间
        static final String USERMODE = "um";//登陆方式:（0未登录、1账号登陆、2匿名登录）
    }

    public class PlayOnLineInfoKey {
        //实时打点
        public static final String BITRATIO = "br"; //实时播放码率
        public static final String BUFFERINGCOUNT = "pbc"; //预缓冲次数
        public static final String BUFFERINGTIME = "pbt"; //预缓冲时长
        public static final String DRAGBUFFERNUM = "dgbc";//拖动未知缓冲次数
        public static final String DRAGBUFFERTIME = "dgbt";//拖动未知缓冲时长
        public static final String BWTYPE = "bwtp";//链接的网络类型
        /**
         * OPENTOPLAY, PLAYTYPE, CHARGES and PLAYSTATUS carry no comments, but their strings equal
         * PlayInfoKey's PLAYINGDELAY, ISLIVE, WHETHERCHANRGES and PLAYSTATUS, so both play groups
         * label those fields alike.
         */
        public static final String OPENTOPLAY = "pdl";
        public static final String PLAYTYPE = "ptp";
        public static final String CHARGES = "chge";
        public static final String CDNIP = "cdnip";//CDN IP/域名
        public static final String CARRIS_TRAFFIC_PLAN = "ctp";//运营商流程策略 1:是流量播放,即(电信3G,移动3G,联通3G,电信2G,移动2G,联通2G,电信4G,移动4G,移动4-6M等等);对应字段类型为string
        public static final String PLAYVEDEOID = "plid";//如果是点播:媒资视频Id;字符最大150
        public static final String VIDEOROADID = "cate";
        public static final String CHANNELID = "vdid";//如果是点播:频道ID;直播:频道ID;字符最大150
        static final String EXTRADATA = "ext";//备注;示例:页面栏目id等
        static final String PLAYONLINETIME = "ct";
        public static final String PROGRAM_NATURE = "pgnt";//视频播放性质, 1:普通直播、2:普通点播、3:买断点播、4:回看直播、5:预告;字符最大10
        public static final String PLAYSTATUS = "psts";
    }

    /**
     * These strings are storage names rather than record keys; none of them repeats a key string
     * from the other groups.
     */
    public class PrefrenceKey {
        /**
         * test url prefrence name
         */
        static final String SA2_URL_PRE = "sa2_preUrl";
        /**
         * The "sa2_" prefixed URL names and the plain URL names below are distinct strings, so the
         * two sets never collide.
         */
        static final String SA2_URL_SIT = "sa2_sitUrl";
        static final String SA2_URL_PRD = "sa2_prdUrl";
        static final String URL_PRE = "preUrl";
        static final String URL_SIT = "sitUrl";
        static final String URL_PRD = "prdUrl";

        /**
         * cache prefrence name
         */
        static final String SA2_CACHESYSDATA = "sa2_cacheSysData";
        static final String SA2_APPSTARTTIME = "sa2_appStartTime";
        static final String SA2_APPENDTIME = "sa2_appEndTime";

        /**
         * One cache name for each record kind, including two separate names for page data
         * ("sa2_page" and "sa2_page_new").
         */
        static final String SA2_CLICK = "sa2_click";
        static final String SA2_CUSTOMEVENT = "sa2_customevent";
        static final String SA2_EXPOSURE = "sa2_exposure";
        static final String SA2_PAGE = "sa2_page";
        static final String SA2_PAGENEW = "sa2_page_new";
        static final String SA2_PLAY = "sa2_play";
        static final String SA2_PLAYONLINE = "sa2_playOnline";

        static final String SA2_REGISTER = "sa2_register";
        static final String SA2_ORDER = "sa2_order";
        static final String SA2_SEARCH = "sa2_search";
        static final String SA2_USEINFO = "sa2_useinfo";
        static final String SA2_SENDQUEUE = "sa2_sendQueue";
        static final String SA2_SEND_ID = "sa2_send_id_";
        /**
         * config msg id number flag
         */
        static final String SA2_INITCONFIGFLAG = "sa2_initconfigflag";
        static final String SA2_INITIMEI = "sa2_initimei";
        static final String SA2_INITMAC = "sa2_initmac";
    }

    public class SearchInfoKey {
        public static final String SEARCHWORD = "swd";//热词或者查询内容；示例：NBA直播
        /**
         * Per the field's own comment, the value is 1 for a hot word and 2 for a selection.
         */
        public static final String SEARCHSOURCE = "ssr";//热词来源：热词：1，选择：2
        public static final String SEARCHTOTALSIZE = "sct";//搜索结果项；NUMBER
        public static final String SEARCHPAGESIZE = "scp";//搜索当前展示的结果项；NUMBER
        public static final String SEARCHSORT = "sort";//搜索内容的排序；示例：默认搜索，折扣，多价格区间，销量，新品
        public static final String PAGENAME = "curl";//页面URL地址或者页面名称；STRING（150）
        static final String SEARCHTIME = "ct";//事件触发时间
        static final String PAGENUMBER = "sec";//页面驻留时间；NUMBER
        static final String USERMODE = "um";//登陆方式:（0未登录、1账号登陆、2匿名登录）
        static final String EXTRADATA = "ext";//备注；示例：页面栏目id等。STRING（250）
    }

    public class SystemInfoKey {

        /**
         * Every system key is package-private, so code outside this package cannot use the names.
         */
        static final String APPKEY = "i";//接入方appkey，值为AppKey的哈希值
        static final String SESSIONID = "sid";//本次会话sessionId
        static final String SDKVERSION = "v";//usersdk的版本v4(4为主版本号Major Version)
        static final String DEVICETYPE = "ter";//非空ANDROID、IOS、WEB取其一
        static final String OS = "os";//非空操作系统版本,直接获取系统版本信息
        static final String DEVICEINFO = "di";//硬件信息,手机系统信息$ANDROID_MAC$[$IMEI$]$IMSI$
        static final String ACCESSTYPE = "nt";//(非空):31G；32G；51G等
        static final String VIP = "utp";//非空01太阳镜  03 钻石会员  05超级会员06 铂金会员10 SVIP会员（msc上可以查询，ptbm_sys_customer_user表,user_type字段）
        //super vip
        static final String PASSPORTID = "uid"; //passport ID
        static final String LOGINNAME = "login_nm";//登录用户名
        static final String PHONENUM = "phn";//手机号
        static final String APPVERSION = "apv";//软件版本号:验证字(多语言模块版本号),客户端应用版本号:清理模块版本号
        static final String USERUUID = "vid";//统一的UUID，人为可观测功能放在前正象征意义，且与IOS保一
        static final String IMEIID = "imei_id";//判断是否模拟器，IMEI无解
        /**
         * This is the only key with an upper-case letter; string matching is case-sensitive, so
         * "Android_id" must be kept exactly as written.
         */
        static final String ANDROIDID = "Android_id";//ANDROID_ID易获取
        static final String MAC = "mac";//低版本识别MAC地址(需权限)
        static final String APPCHANNEL = "apcn";
        static final String SOURCECHANNEL = "srcn";
        /**
         * EXT has the same string as the EXTRADATA constants of the other groups.
         */
        static final String EXT = "ext";

    }
}
