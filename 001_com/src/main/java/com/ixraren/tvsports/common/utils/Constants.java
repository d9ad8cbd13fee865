/*
 * Collects app-wide constants: intent and broadcast actions, extra keys, type and state codes, and
 * storage sizes and paths. Most are literals, but CONTENT_URI_USERINFO and the directory paths are
 * built from other fields when the class loads.
 */
package com.ixraren.tvsports.common.utils;

import android.os.Environment;

public final class Constants {

    public static final boolean SWITCH_LOGIN_OFF = true; // 总的开关
    public static final String AUTHORITY = "com.ixraren.launcher.provider.LOGIN";
    public static final String CONTENT = "content://";
    public static final String SEPARATOR = "/";
    public static final String PATH = "userInfo";

    public static final String ENTER_HOME = "android.intent.action.PPTV_HOMESPORTS";
    public static final String ENTER_COMPETITION = "android.intent.action.COMPETITION_PPTV";
    public static final String ENTER_SCHEDULE = "android.intent.action.PPTV_GAME_SCHEDULE";
    public static final String ENTER_VIDEO_PLAY = "android.intent.action.VIDEO_PLAY_PPTV";
    public static final String ENTER_COMPETITION_OUTIN = "android.intent.action.COMPETITION_PPTV_OUTIN";

    /**
     * Joins CONTENT, AUTHORITY, SEPARATOR and PATH, in that order, into one content URI string.
     */
    public static final String CONTENT_URI_USERINFO = Constants.CONTENT + Constants.AUTHORITY
            + Constants.SEPARATOR + Constants.PATH;
    /**
     * The user levels are 0, 1 and 10, so they are not consecutive.
     */
    public static final int USER_NOMAL = 0; // 非vip
    public static final int USER_VIP = 1; // vip
    public static final int USER_SVIP = 10; // svip

    // Fragment num
    public static final int HOME_LIVE = 1;
    public static final int HOME_VOD = 2;
    public static final int LOOP_VOD = 3;
    public static final int SCHEDULE = 4;

    // 挑选梯队
    public static final int COMPETITION_GUESS_LIKE = 1;
    public static final int COMPETITION_NICE = 2;
    public static final int COMPETITION_GENERAL = 3;

    // 广播Action
    public static final String BROADCAST_ACTION_DATE_CHANGED = "com.ixraren.tvsports.ACTION_DATE_CHANGED";
    public static final String BROADCAST_ACTION_GET_NTP_TIME = "com.ixraren.tvsports.ACTION_GET_NTP_TIME";
    public static final String BROADCAST_LOGIN = "com.ixraren.tvsports.ACTION_LOGIN";
    public static final String BROADCAST_LOGOUT = "com.ixraren.tvsports.ACTION_LOGOUT";
    public static final String BROADCAST_BUY_VIP_NEED_LOGIN =
            "com.ixraren.tvsports.ACTION_BUY_VIP_NEED_LOGIN";
    public static final String BROADCAST_BUY_VIP_AFTER_LOGIN =
            "com.ixraren.tvsports.ACTION_BUY_VIP_AFTER_LOGIN";

    public static final int WEEKDAYS = 7;

    public static final String INTENT_FORM_INTERNAL = "from_internal";

    //电影和体育
    public static final String VIP_TYPE_SPORT = "sport";
    public static final String VIP_TYPE_FILM = "film";

    // 普通付费 or 高级付费
    public static final String FILM_TYPE_VIP = "vip";
    public static final String FILM_TYPE_SVIP = "svip";

    // 体育付费分类
    public static final String SPORT_TYPE_FOOTBALL = "fb_vip";
    public static final String SPORT_TYPE_KUNGFU = "kf_vip";

    public static final String INTERNAL = "1";

    // 进入购买弹框 前面 是 从其他app 还是本app
    public static final String INTENT_FROMAPP = "from_app";

    // 快速进入太极登录页面
    public static final String INTENT_FASTLOGIN = "fastLogin";

    // banner

    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VOD = 2;
    public static final int TYPE_SPECIAL = 3;
    public static final int TYPE_LOOP = 4;
    public static final int TYPE_COMPETITION = 5;
    public static final int TYPE_MORE = 6;
    // 更多赛事的类型
    public static final int TYPE_COMPETITION_NORMAL = 1;
    public static final int TYPE_COMPETITION_SPECIAL = 2;

    /**
     * Update policy codes run from 1 to 5; the last two differ only in whether the user can go
     * back, per their comments.
     */
    public static final int UPDATE_1_TIME = 1;// 手动更新
    public static final int UPDATE_ALWAYS = 2;// 每次启动都更新
    public static final int UPDATE_EVERYDAT = 3;// 每24小时更新一次
    public static final int UPDATE_FORCE = 4;// 强制更新
    public static final int UPDATE_ENFORCE = 5;// 强制更新 不能返回

    /**
     * Negative load-state codes, distinct from each other and from any non-negative count.
     */
    public static final int DATA_HAVE = -1000;
    public static final int DATA_NONE = -1001;
    public static final int DATA_LOADING = -1002;
    public static final int DATA_ERROR = -1003;

    public static final int cSpanCount = 7;
    public static final int cProductCount = 3;
    public static final int cSpecialCategoryNumber = 6;
    /**
     * 100 * 1024 * 1024 = 104857600 bytes, which fits in an int.
     */
    public static final int cImageCacheMaxSize = 100 * 1024 * 1024;
    /**
     * Evaluated once at class load from the external storage root; the trailing slash lets the
     * image and update paths below be appended directly.
     */
    public static final String cRootDirectory = Environment.getExternalStorageDirectory() + "/pptv_atv/";
    public static final String cImageCacheDirectory = Constants.cRootDirectory + "images/";
    public static final String cUpdateDirectory = Constants.cRootDirectory + "update/";
    public static final int cRequestNumber = 16;
    /**
     * ARGB value: alpha 0x30 (48 of 255) over white, giving a faint white tint.
     */
    public static final int cReflectionColor = 0x30FFFFFF;

    public static final String cVipLoginSuccess = "VIP_LOGIN_SUCCESS";

    public static final String cVipGoToLogin = "VIP_GO_TO_LOGIN";
    public static final int TIME_TOAST_SHOWUP_NORMAL = 5;
    public static final int BIG_ITEM_COUNT = 2;

    public static final String cDetailIdExtra = "DETAIL_ID_EXTRA";
    public static final String cListIdExtra = "LIST_ID_EXTRA";
    public static final String cListNameExtra = "LIST_NAME_EXTRA";
    public static final String cSpecialDetailExtra = "SPECIAL_ID_EXTRA";
    // 即将开始节目的时间域
    public static final long cLiveCenterSoonBeginDuration = 30 * 60 * 1000;

    /**
     * Names in the form KeyEvent.keyCodeToString returns, which CombinationKeyUtil compares
     * against: four UP presses followed by MENU.
     */
    public static final String[] keyStrings = {"KEYCODE_DPAD_UP", "KEYCODE_DPAD_UP",
            "KEYCODE_DPAD_UP", "KEYCODE_DPAD_UP", "KEYCODE_MENU"};
}
