/*
 * Builds device and channel description strings from system properties, and fills two-slot String
 * arrays with tracking values for home-screen items. getSystemInfo joins model, ROM version, an
 * app version, channel, market, build date and build type with underscores, drawing on getModelId,
 * getChannelName and getBuildDate. getChannelName falls back through two properties to getRomType,
 * which keeps its result in a static field. fillViewPosition and fillStatParams write into a
 * caller-supplied array of at least two elements, and leave it untouched when an argument is
 * missing or the array is shorter. getElementName and buildDetailUri derive a label and a
 * navigation URI from the same item bean.
 */
package com.ixraren.tvsports.bip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Size;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemLinkActionDataBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo2 {
    /**
     * 机型+(_V)版本号+(_P)launcher版本+_渠道+_地区+_B发布日期+_大包类型
     */
    public static String getSystemInfo(Context context) {
        String info;
        // Fields are model, _V ROM version, _P launcher version, channel, market, _B build day and
        // build type. The defaults 0.0.0 and CN are passed for the version and market, and market
        // and build type are upper-cased. The channel can itself contain an underscore, as in
        // ppbox_2001, so splitting the result on underscores does not give fixed positions. When
        // the launcher package is not installed, getAppVersionName yields null, and concatenation
        // writes the text null after _P.
        info = getModelId() + "_V" + TvSportsUtils.getSystemPropertyOrDefault("ro.product.version", "0.0.0") + "_P" + getAppVersionName("com.ixraren.launcher", context) + "_"
                + getChannelName() + "_" + TvSportsUtils.getSystemPropertyOrDefault("ro.product.market", "CN").toUpperCase()
                + "_B" + getBuildDate() + "_" + TvSportsUtils.getSystemProperty("ro.build.type").toUpperCase();
        return info;
    }
    public static String getSystemInfo(String appVersion) {
      // Same layout as the Context overload, but the _P field is the given appVersion, so no
      // package lookup is made. A null appVersion is written as the text null.
      String info = getModelId() + "_V" + TvSportsUtils.getSystemPropertyOrDefault("ro.product.version", "0.0.0") + "_P" + appVersion + "_"
                + getChannelName() + "_" + TvSportsUtils.getSystemPropertyOrDefault("ro.product.market", "CN").toUpperCase()
                + "_B" + getBuildDate() + "_" + TvSportsUtils.getSystemProperty("ro.build.type").toUpperCase();
        return info;
    }

    //机型
    private static String getModelId() {
        String modelId = TvSportsUtils.getSystemProperty("persist.sys.ModelID");
        // The model property is used unless it is empty or reads unknown in any letter case. Only
        // then is ro.build.id taken, and it is not checked further.
        if (TextUtils.isEmpty(modelId) || "unknown".equals(modelId.toLowerCase())) {
            modelId = TvSportsUtils.getSystemProperty("ro.build.id");
        }
        return modelId;
    }

    // 发布日期
    private static String getBuildDate() {
        String buildTime = TvSportsUtils.getSystemProperty("ro.build.date.utc");
        // An absent property reads "unknown" (Build.getString), not null.
        if (buildTime == null || !TextUtils.isDigitsOnly(buildTime) || buildTime.isEmpty())
            return "";
        // The property holds seconds since the epoch, hence the multiply by 1000.
        long timestamp = Long.parseLong(buildTime);
        Date date = new Date(timestamp * 1000);
        // No time zone is set, so the day is taken in the device's default zone. Locale.US keeps
        // the eight digits ASCII whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return sdf.format(date);
    }

    /**
     * 渠道信息
     * 从系统属性读取渠道信息
     * 首先查询persist.sys.ChannelROM，其次为ro.product.channel，然后通过ro.build.id判断：
     * ppbox1s_r：ppbox_2001
     * ppbox2s_r：ppbox_3001
     * ppboxmini_r：4001
     * 其他：ppbox_1001
     */
    public static String getChannelName() {
        // Fallback order is persist.sys.ChannelROM, then ro.product.channel, each skipped when
        // empty or reading unknown in any case, then a fixed id from getRomType. Rom type 1 and
        // rom type 0, which means no known prefix, both give ppbox_1001. Type 4 gives 4001 with no
        // ppbox_ prefix.
        String simpleRomStrId = TvSportsUtils.getSystemProperty("persist.sys.ChannelROM");
        if (TextUtils.isEmpty(simpleRomStrId) || "unknown".equals(simpleRomStrId.toLowerCase())) {
            simpleRomStrId = TvSportsUtils.getSystemProperty("ro.product.channel");
            if (TextUtils.isEmpty(simpleRomStrId) || "unknown".equals(simpleRomStrId.toLowerCase())) {
                int romType = getRomType();
                if (romType == 2) {
                    simpleRomStrId = "ppbox_2001";
                } else if (romType == 3) {
                    simpleRomStrId = "ppbox_3001";
                } else if(romType == 4){
                    simpleRomStrId = "4001";
                } else {
                    simpleRomStrId = "ppbox_1001";
                }
            }
        }
        return  simpleRomStrId;
    }


    /**
     * Cache for getRomType, where 0 means unresolved. A build id matching none of the prefixes
     * therefore leaves 0, and the property is read again on every call.
     */
    private static int channelCache = 0;
    public static int getRomType() {
        if (channelCache > 0) {
            return channelCache;
        }
        String buildId = TvSportsUtils.getSystemProperty("ro.build.id");
        if (buildId == null)
            buildId = "";

        // The prefixes differ at the sixth character, so none is a prefix of another and the order
        // of these tests does not change the result. Example: ppbox2s_r12 gives 3, which
        // getChannelName maps to ppbox_3001.
        if (buildId.startsWith("ppbox_r")) {
            channelCache = 1;
        } else if (buildId.startsWith("ppbox1s_r")) {
            channelCache = 2;
        } else if (buildId.startsWith("ppbox2s_r")) {
            channelCache = 3;
        } else if(buildId.startsWith("ppboxmini_r")){
            channelCache = 4;
        }
        return channelCache;
    }


    /**
     * 获得APP版本号
     *
     * @param pkgName
     *            要查询版本号的包名
     * @return String类型版本号，查询不到时为 null
     */
    public static String getAppVersionName(String pkgName, Context context) {
        // Returns null both when context is null and when the package is not installed, since
        // NameNotFoundException is swallowed.
        String versionName = null;
        if (context != null) {
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                if (pinfo != null) {
                    versionName = pinfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
        return versionName;
    }

    /**
     * 获得 ROM 的 Build.ID
     */
    public static String getBuildId() {
        // Build.ID comes from ro.build.id, the same property that getModelId and getRomType query
        // through TvSportsUtils.
        return Build.ID;
    }
    // ---------------- 埋点工具 -----------------------------------------------------------------
    /**
     * 填充 View 的中心点位置
     */
    public static void fillViewPosition(
            View view,
            @Size(2) String[] params
    ) {
        if(view == null || params == null || params.length < 2) return;
        // 获得中心点坐标
        float center_x = view.getX() + view.getWidth() / 2f;
        float center_y = view.getY() + view.getHeight() / 2f;
        // 屏幕宽高
        int width_px = view.getResources().getDisplayMetrics().widthPixels;
        int height_px = view.getResources().getDisplayMetrics().heightPixels;
        // 算坐标比例
        String x_ratio = formatRatio(center_x / (float) width_px);
        String y_ratio = formatRatio(center_y / (float) height_px);
        // 填充
        params[0] = x_ratio;
        params[1] = y_ratio;
    }
    
    /** 输出两位小数的 String*/
    private static String formatRatio (float f) {
        // Locale.US keeps a dot as the decimal separator whatever the device language. Values are
        // rounded to two places, so 0.104 gives 0.10 and 1.0 gives 1.00.
        return String.format(Locale.US, "%.2f", f);
    }
    
    /**
     * 填充跳转参数，{pushid,跳转位置名称}
     */
    @SuppressLint("Range")
    static void fillStatParams (
            final HomeNavigationScreenItemDetailDataBean item,
            @Size(2) String[] params
    ) {
        // Slot 0 receives an id and slot 1 a location label. When the item has no link package, or
        // the host matches no case below, the caller's values are kept. The -1 default for slot 0
        // is applied only when a link package exists.
        if (item == null || params == null || params.length < 2) return;
        final HomeNavigationScreenItemLinkActionDataBean linkAction = item.getLink_package();
        if (linkAction != null) {
            // 跳转参数，用于判断跳转页面
            final String uriString = linkAction.getAction_uri();
            // 消息载体，用于提供页面的 id 信息
            final HomeNavigationScreenItemLinkActionDataBean.ActionParaBean actionPara = linkAction.getAction_para();

            // 跳转到的页面 id
            String p_location = "";
            Uri uri = Uri.parse(uriString);
            if (uri != null) {
                // The URI host selects the case below. An empty or null host skips the switch,
                // leaving only the -1 default.
                p_location = uri.getHost();
            }
            if (!TextUtils.isEmpty(p_location)) switch (p_location) {

                case "tvsports_competition_data":
                    // Content types 657 and 656 take the item's own content id, and any other type
                    // reads competition_id from the action parameters. Example: type 656 with
                    // content id 88 gives {88, 小组赛}; an empty content id later becomes -1.
                    if ("657".equals(item.getContent_type())) {
                        params[0] = item.getContent_id();
                        params[1] = "淘汰赛";
                    } else if ("656".equals(item.getContent_type())) {
                        params[0] = item.getContent_id();
                        params[1] = "小组赛";
                    } else {
                        if (actionPara != null) {
                            params[0] = actionPara.getCompetition_id();
                        }
                        params[1] = "赛事数据";
                    }
                    break;
                case "tvsports_special":
                case "tvsports_topic":
                    if (actionPara != null) {
                        params[0] = actionPara.getSpecial_id();
                    }
                    params[1] = "专题";
                    break;
                case "tvsports_competition_outin":
                    if (actionPara != null) {
                        params[0] = actionPara.getPptv_sports_id();
                    }
                    params[1] = "栏目";
                    break;
                case "tvsports_play_vod":
                    if (actionPara != null) {
                        params[0] = actionPara.getPlay_id();
                    }
                    params[1] = "点播";
                    break;
                case "tvsports_play_live":
                    if (actionPara != null) {
                        params[0] = actionPara.getPlay_id();
                    }
                    params[1] = "直播";
                    break;
                case "tvsports_vip":
                    params[1] = "会员开通";
                    break;
                case "tvsports_vip_competition":
                    params[1] = "赛事选择包";
                    break;
                case "tvsports_vip_team":
                    params[1] = "球队选择包";
                    break;
                case "tvsports_vip_duration":
                    // third_pid is read from the URI's query string. It goes into slot 0 only when
                    // action parameters are present, while the label looks at the query value
                    // alone, so a missing third_pid gives the 会员开通 label.
                    String skuId = uri.getQueryParameter("third_pid");
                    if (actionPara != null) {
                        params[0] = skuId;
                    }
                    if (!TextUtils.isEmpty(skuId)) {
                        params[1] = "选择时长";
                    } else {
                        params[1] = "会员开通";
                    }
                    break;
                case "tvsports_homesports":
                    params[1] = "首页";
                    break;
                case "tvsports_subscribe":
                    params[1] = "我的预约";
                    break;
                case "tvsports_game_schedule":
                    params[1] = "全部赛程";
                    break;
                case "tvsports_detail":
                    if (actionPara != null) {
                        params[0] = actionPara.getSection_id();
                    }
                    params[1] = "详情";
                    break;
                case "tvsports_user_center":
                    params[1] = "用户中心";
                    break;
                case "tvsports_secret_exchange":
                    params[1] = "卡密兑换";
                    break;
                case "tvsports_purchase_records":
                    params[1] = "订购记录";
                    break;

                case "tvsports_login":
                    // The label follows the login state at the moment this method runs.
                    if (UserInfoManager.getInstance().isLoggedIn())
                        params[1] = "用户中心";
                    else
                        params[1] = "登录";
                    break;
                case "tvsports_all_competition":
                    params[1] = "全部赛事";
                    break;
                case "tvsports_diy":
                    params[1] = "全部栏目";
                    break;
                case "tvsports_carousel":
                    if (actionPara != null) {
                        params[0] = actionPara.getCarousel_id();
                    }
                    params[1] = "轮播频道";
                    break;
                case "tvsports_carousel_single":
                    if (actionPara != null) {
                        params[0] = actionPara.getCarousel_id();
                    }
                    params[1] = "单独轮播页";
                    break;
                case "tvsports_competition_detail":
                    if (actionPara != null) {
                        params[0] = actionPara.getPptv_competition_id();
                    }
                    params[1] = "赛事";
                    break;
                case "tvsports_competition_schedule":
                    if (actionPara != null) {
                        params[0] = actionPara.getPptv_sports_id();
                    }
                    params[1] = "赛事赛程";
                    break;
                case "tvsports_team_player_detail":
                    // Data type 1 gives the team label; anything else, including missing action
                    // parameters, gives the player label. Slot 0 is not set here, so it ends as -1
                    // unless the caller filled it.
                    if (actionPara != null && "1".equals(actionPara.getData_type())) {
                        params[1] = "球队详情";
                    } else {
                        params[1] = "球员详情";
                    }
                    break;
            }

            // Replaces an empty or null id with -1. This also covers the cases above that leave
            // slot 0 unset.
            if (TextUtils.isEmpty(params[0])) {
                params[0] = "-1";
            }
        }
    }
    
    static String getElementName (HomeNavigationScreenItemDetailDataBean item) {
        String result = null;
        if (item != null) {
            // Title and subtitle are joined with an underscore when both are non-empty, so A and B
            // give A_B. Otherwise the result is whichever one is non-empty, or null when neither
            // is or the item is null.
            if(!TextUtils.isEmpty(item.getElement_title()) && !TextUtils.isEmpty(item.getElement_sub_title())){
                result = item.getElement_title() + "_" + item.getElement_sub_title();
            }else if(!TextUtils.isEmpty(item.getElement_title())){
                result = item.getElement_title();
            }else if(!TextUtils.isEmpty(item.getElement_sub_title())){
                result = item.getElement_sub_title();
            }
        }
        return result;
    }

    public static Uri buildDetailUri(HomeNavigationScreenItemDetailDataBean item, long contentId, boolean openFromPlay) {
        if (item == null) {
            return null;
        }
        Uri uri = item.getUri();
        if (uri != null) {
            // A URI without an authority is no detail link and is returned as it is.
            String authority = uri.getAuthority();
            // contains matches either name anywhere in the authority. Matching URIs gain
            // video_origin set to contentId, and from set to 1 when openFromPlay is true, else 2.
            // Example: contentId 42 with openFromPlay false adds video_origin=42 and from=2.
            if (authority != null && (authority.contains("tvsports_detail")
                    || authority.contains("tvsports_competition_data"))) {
                Map<String, String> params = new HashMap<>();
                params.put("video_origin", String.valueOf(contentId));
                params.put("from", String.valueOf(openFromPlay ? 1 : 2));
                uri = UriUtils.appendQueryParameters(uri, params);
            }
            return uri;
        }
        return null;
    }
}
