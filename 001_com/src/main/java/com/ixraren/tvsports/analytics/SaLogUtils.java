/*
 * Turns UI events such as menu titles, topic and channel plays, rankings, goods purchases, and
 * schedule and knockout cards into string maps keyed by analytics field names. Most report methods
 * fill a fresh HashMap and wrap it in a JSONObject. logScheduleItemShown instead hands its map to
 * AnalyticsTracker.trackExposureMap. fillLinkParams is the shared step that reads a home-screen
 * item's link package and adds ids chosen by the host of its action URI. getPageName maps an
 * Activity's simple class name to a Chinese page label, with "-1" for anything unmatched. No state
 * is held between calls.
 */
package com.ixraren.tvsports.analytics;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.ixraren.tvsports.activity.TopicActivity;
import com.ixraren.tvsports.activity.VIPTeamActivity;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.model.DiyActivityBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemLinkActionDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeKnockoutDataWrapper;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.KnockoutItem;
import com.ixraren.tvsports.model.special.ComplexTopicItem;
import com.ixraren.tvsports.model.special.ITopicContentInfo;
import com.ixraren.tvsports.model.toplist.ScoreTopListData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaLogUtils {
    public static String TAG = "SaUtils";

    /**
     * Only the menu id and name, the comeFrom method and the html page go into the map.
     */
    public static void reportTitleClick(Context context, String tabName, String sectionName, String menuId, String menuName, String comeFrom, String html) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title_id", menuId);
        params.put("title_name", menuName);
        params.put("method", comeFrom);
        params.put("page", html);
        JSONObject object = new JSONObject(params);
    }

    public static void reportNoop(Context context) {
    }

    public static void reportTopicPlay(Context context, ITopicContentInfo topicContentInfo, String blockId, boolean isComplexTopic, boolean isTopicContentDetail) {
        HashMap<String, String> params = new HashMap<>();
        // Appending "" turns whatever getId returns into its string form, so an id of 42 becomes
        // "42". topicContentInfo must be non-null.
        params.put("play_id", topicContentInfo.getId() + "");
        JSONObject object = new JSONObject(params);
    }

    public static void reportChannelPlay(Context context, ITopicContentInfo topicContentInfo, String blockId, boolean isChannel, boolean isTopicContentDetail) {
        HashMap<String, String> params = new HashMap<>();
        // The channel id is stored as returned, with no "-1" fallback, so the value can be null.
        params.put("play_id", topicContentInfo.getChannelId());
        JSONObject object = new JSONObject(params);

    }

    public static void reportSubTopicClick(Context context, ComplexTopicItem.SubTopicItem subTopicItem, String blockId) {
        HashMap<String, String> params = new HashMap<>();
        // The sub-topic id is turned into a string the same way as in reportTopicPlay, and
        // subTopicItem must be non-null.
        params.put("topic_id", subTopicItem.getId() + "");
        JSONObject object = new JSONObject(params);
    }

    public static void reportDiyBlockClick(Context context, DiyActivityBean.DataBean.ListBlockBlementBean blockDataBean, int blockPos) {
        HashMap<String, String> params = new HashMap<>();
        // special_id falls back to "-1" when the block has no link package or action parameters,
        // so the key is put in every case.
        String specialId = "-1";
        if (blockDataBean.getLink_package() != null && blockDataBean.getLink_package().getAction_para() != null) {
            specialId = blockDataBean.getLink_package().getAction_para().getSpecial_id();
        }
        // blockPos is 1-based on a six-column grid. Position 8 gives row (7/6)+1 = 2 and column
        // (7%6)+1 = 2, and position 6 gives row 1, column 6. A blockPos of 0 gives row 1, column
        // 0, because Java division truncates toward zero.
        int row = (blockPos - 1) / 6 + 1;
        int column = (blockPos - 1) % 6 + 1;
        params.put("row", row + "");
        params.put("column", column + "");
        params.put("special_id", specialId);
        JSONObject object = new JSONObject(params);
    }

    public static void reportRankClick(Context context, int matchType, String pageId, boolean isTeamMatch, ScoreTopListData.StagesData.RanksData.RankBean rankBean) {
        HashMap<String, String> params = new HashMap<>();
        // Team matches are keyed by match id. Otherwise the team id is sent, with group_id added
        // only when it is non-zero.
        if (isTeamMatch) {
            params.put("match_id", rankBean.match_id + "");
        } else {
            if (rankBean.group_id == 0) {
                params.put("team_id", rankBean.team_id + "");
            } else {
                params.put("team_id", rankBean.team_id + "");
                params.put("group_id", rankBean.group_id + "");
            }
        }

        JSONObject jsonObject = new JSONObject(params);
    }

    public static void reportContentClick(Context context, int contentType, String eventLabel, Map<String, String> eventAttributes) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content_id", eventLabel);
        JSONObject jsonObject = new JSONObject(params);
        // eventAttributes may be null. When it is present, its video_type is parsed and recorded
        // through LiveStatusUtil as a side effect.
        if (eventAttributes != null) {
            LiveStatusUtil.recordVideoType(LiveStatusUtil.parseVideoType(eventAttributes.get("video_type")));
            String pageName = eventAttributes.get("section_id");
        }
    }

    public static void reportPlayClick(Context context, String pageId, String blockId, String eventLabel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("play_id", eventLabel);
        JSONObject jsonObject = new JSONObject(params);

    }

    public static void reportGoodsPurchase(Context context, String from, String goodsType, String packageId, String goodsNo, String price) {
        // Both flags start as "F". A price of "3" (any case) sets gsq to "T" and "2" sets dp, so
        // at most one of them becomes "T"; any other price leaves both "F".
        String gsq = "F";
        String dp = "F";
        if ("3".equalsIgnoreCase(price)) {
            gsq = "T";
        } else if ("2".equalsIgnoreCase(price)) {
            dp = "T";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("packageid", packageId);
        params.put("goodsno", goodsNo);
        params.put("gsq", gsq);
        params.put("dp", dp);
        JSONObject jsonObject = new JSONObject(params);

        // The type-label lookup is skipped for single goods and for H5 sources. Otherwise
        // goodsType must be non-null, because it reaches a string switch.
        if (!"one_goods".equalsIgnoreCase(goodsType) && !"from_h5".equalsIgnoreCase(from)) {
            getPurchaseTypeLabel(goodsType);
        }
    }

    public static void reportGoodsPurchaseFrom(Context context, String goodsType, String packageId, String goodsNo, String price) {
        // Same as reportGoodsPurchase with an empty source, so only the one_goods check can skip
        // the label lookup.
        reportGoodsPurchase(context, "", goodsType, packageId, goodsNo, price);
    }

    public static void reportGoodsType(Context context, String from, String goodsType, String packageId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", packageId);
        JSONObject jsonObject = new JSONObject(params);

        // Uses the same skip rule as reportGoodsPurchase but records only the package id.
        if (!"one_goods".equalsIgnoreCase(goodsType) && !"from_h5".equalsIgnoreCase(from)) {
            getPurchaseTypeLabel(goodsType);
        }
    }

    /**
     * Maps known goods-type codes to Chinese labels and returns the input unchanged for any other
     * code. Both user_defined variants share one label. A null goodsType throws
     * NullPointerException at the switch.
     */
    private static String getPurchaseTypeLabel(String goodsType) {
        String label = goodsType;
        switch (goodsType) {
            case "one_package":
                label = "一个包id类型";
                break;
            case "total_match_package":
                label = "全部赛事畅享会员类型";
                break;
            case "total_team_package":
                label = "全部球队死忠会员类型";
                break;
            case "single_team_package":
                label = "单个赛事球队包类型";
                break;
            case "recommend_goods":
                label = "推荐商品类型";
                break;
            case "one_goods":
                label = "一个商品类型";
                break;
            case "user_defined_activity":
            case "user_defined":
                label = "自定义类型";
                break;
            case "package_and_goods":
                label = "包集合类型";
                break;
        }
        return label;
    }

    public static void reportPlayFreeState(Context context, String playId, String free) {
        HashMap<String, String> params = new HashMap<>();
        params.put("play_id", playId);
        params.put("isfree", free);
        JSONObject jsonObject = new JSONObject(params);
    }

    public static void reportPlayIdClick(Context context, String pageId, String blockId, String eventLabel, String playId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("play_id", playId);
        JSONObject object = new JSONObject(params);
    }

    public static void reportCompetitionClick(Context context, String competitionId, int blockPos) {
        HashMap<String, String> params = new HashMap<>();
        // Uses the same 1-based, six-column layout as reportDiyBlockClick, so position 13 lands at
        // row 3, column 1.
        int row = (blockPos - 1) / 6 + 1;
        int column = (blockPos - 1) % 6 + 1;

        params.put("pptv_competition_id", competitionId);
        params.put("row", row + "");
        params.put("column", column + "");
        JSONObject object = new JSONObject(params);
    }

    public static void reportKnockoutClick(Context context, KnockoutItem itemData,
                                           HomeKnockoutDataWrapper knockoutDataWrapper) {
        HashMap<String, String> params = new HashMap<>();
        // Link parameters come only from the wrapper's first detail bean at index 0. The block and
        // match ids are added afterwards from the wrapper data and the item.
        fillLinkParams(knockoutDataWrapper.getDetailBean(0), params);

        String blockId = knockoutDataWrapper.getData().getBlock_id();
        params.put("block_id", blockId);

        params.put("match_id", itemData.getMatch_id());

        JSONObject object = new JSONObject(params);
    }

    public static void reportScheduleClick(Context context, GameItem gameItem, HomeScheduleDataWrapper
            scheduleDataWrapper) {
        HashMap<String, String> params = new HashMap<>();
        // Unlike reportKnockoutClick, no link parameters are read here. The block id comes from
        // the wrapper's data and the section from the game item.
        String blockId = scheduleDataWrapper.getData().getBlock_id();
        params.put("block_id", blockId);

        params.put("section_id", gameItem.sectionId);

        String spdsId = gameItem.sdspMatchId;
        // A missing sdsp match id is sent as "-1", so match_id holds a value in every case.
        if (TextUtils.isEmpty(spdsId)) {
            spdsId = "-1";
        }
        params.put("match_id", spdsId);

        JSONObject object = new JSONObject(params);
    }

    /** A schedule row came into view on a page: its section and match ids. */
    public static void logScheduleItemShown(Context context, GameItem gameItem, String pageName, boolean isSeasonStages) {
        // A null item is dropped with no exposure sent. The section id is added only for
        // season-stage pages, as in reportMatchClick.
        if (gameItem == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pgnm", pageName);
        if (isSeasonStages) {
            params.put("section_id", gameItem.sectionId);
        }
        params.put("match_id", TextUtils.isEmpty(gameItem.sdspMatchId) ? "-1" : gameItem.sdspMatchId);
        AnalyticsTracker.trackExposureMap(context, params, "schedule_item");
    }

    public static void reportMatchClick(Context context, GameItem gameItem, String
            parentPageName, boolean isSeasonStages) {
        String state = gameItem.matchStatus;
        if (!"0".equals(state) && !"1".equals(state) && TextUtils.isEmpty(state)) {
            long nowTime = AppCache.getNowMillis();
            if ((gameItem.startTime != 0 && gameItem.startTime > nowTime) || (gameItem.endTime != 0 && nowTime > gameItem.endTime)
                    || gameItem.endTime == 0 || gameItem.startTime == 0 || isSeasonStages) {
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // There is no null check here, unlike logScheduleItemShown, so gameItem must be non-null.
        if (isSeasonStages) {
            params.put("section_id", gameItem.sectionId);
        }
        String spdsId = gameItem.sdspMatchId;
        if (TextUtils.isEmpty(spdsId)) {
            spdsId = "-1";
        }
        params.put("match_id", spdsId);

        JSONObject object = new JSONObject(params);
    }

    public static void reportProductClick(Context context, int tag, int productId) {
        HashMap<String, String> params = new HashMap<>();
        switch (tag) {
            default:
                break;
        }

        params.put("product_id", productId + "");

        JSONObject object = new JSONObject(params);
    }

    public static void fillLinkParams(HomeNavigationScreenItemDetailDataBean
                                              detailDataBean, HashMap<String, String> params) {
        // Returns with the map unchanged when the bean, the map, the link package or the URI host
        // is missing. Otherwise it adds keys for the host's content type straight into the
        // caller's map.
        if (detailDataBean == null || params == null) {
            return;
        }
        HomeNavigationScreenItemLinkActionDataBean linkBean = detailDataBean.getLink_package();
        if (linkBean == null) {
            return;
        }
        String actionUri = linkBean.getAction_uri();
        HomeNavigationScreenItemLinkActionDataBean.ActionParaBean actionParaBean = linkBean.getAction_para();
        String actionUriValue = "";
        // Only the URI host selects the case. An action URI whose host is tvsports_play_vod adds
        // play_id, and the path and query of the URI play no part.
        Uri uri = Uri.parse(actionUri);
        if (uri != null) {
            actionUriValue = uri.getHost();
        }
        if (TextUtils.isEmpty(actionUriValue)) {
            return;
        }
        // Each case checks that actionParaBean is non-null before reading from it. The hosts
        // listed at the end share the default branch and add nothing.
        switch (actionUriValue) {
            case "tvsports_detail":
                if (actionParaBean != null) {
                    params.put("section_id", actionParaBean.getSection_id());
                }
                break;
            case "tvsports_play_vod":
                if (actionParaBean != null) {
                    params.put("play_id", actionParaBean.getPlay_id());
                }
                break;
            case "tvsports_play_live":
                if (actionParaBean != null) {
                    params.put("play_id", actionParaBean.getPlay_id());
                }
                break;
            case "tvsports_special":
            case "tvsports_topic":
                if (actionParaBean != null) {
                    // A non-empty multiple_id takes precedence, and special_id is then left out.
                    // This holds for both the special and topic hosts.
                    String multiple_id = actionParaBean.getMultiple_id();
                    if (!TextUtils.isEmpty(multiple_id)) {
                        params.put("multiple_id", multiple_id);
                    } else {
                        params.put("special_id", actionParaBean.getSpecial_id());
                    }
                }
                break;
            case "tvsports_competition_detail":

                if (actionParaBean != null) {
                    params.put("pptv_competition_id", actionParaBean.getPptv_competition_id());
                }
                break;
            case "tvsports_competition_outin":
                if (actionParaBean != null) {
                    params.put("pptv_sports_id", actionParaBean.getPptv_sports_id());
                }
                break;
            case "tvsports_competition_schedule":
                if (actionParaBean != null) {
                    params.put("pptv_sports_id", actionParaBean.getPptv_sports_id());
                }
                break;
            case "tvsports_team_player_detail":
                if (actionParaBean != null) {
                    // A data type of "1" sends the team-type label with the team name. Any other
                    // value, including null, is treated as a player and sends the player name.
                    if ("1".equals(actionParaBean.getData_type())) {
                        params.put("teamplayer_type", "球队");
                        params.put("teamplayer_name", actionParaBean.getTeam_name());
                    } else {
                        params.put("teamplayer_type", "球员");
                        params.put("teamplayer_name", actionParaBean.getPlayer_name());
                    }
                }
                break;
            case "tvsports_web":
                if (actionParaBean != null) {
                    String h5Url = actionParaBean.getH5();
                    // The campaign is everything after the first "campaign=", including any later
                    // query text, so "...?campaign=spring&x=1" yields "spring&x=1". The > 0 check
                    // ignores a match at index 0, and the + 9 skips the length of "campaign=".
                    if (!TextUtils.isEmpty(h5Url) && h5Url.indexOf("campaign=") > 0) {
                        String campaign = h5Url.substring(h5Url.indexOf("campaign=") + 9);
                        params.put("campaign", campaign);
                    }
                }
                break;
            case "tvsports_login":
                if (!UserInfoManager.getInstance().isLoggedIn()) {
                }
                break;
            case "tvsports_competition_data":
                // Content type 657 sends only competition_id, 656 adds group_id, and any other
                // type adds data_type instead.
                if ("657".equals(detailDataBean.getContent_type())) {
                    if (actionParaBean != null) {
                        params.put("competition_id", actionParaBean.getCompetition_id());
                    }
                } else if ("656".equals(detailDataBean.getContent_type())) {
                    if (actionParaBean != null) {
                        params.put("competition_id", actionParaBean.getCompetition_id());
                        params.put("group_id", actionParaBean.getGroup_id());
                    }
                } else {
                    if (actionParaBean != null) {
                        params.put("competition_id", actionParaBean.getCompetition_id());
                        params.put("data_type", actionParaBean.getData_type());
                    }
                }
                break;
            case "tvsports_carousel":
                if (actionParaBean != null) {
                    params.put("carousel_id", actionParaBean.getCarousel_id());
                }
                break;
            case "tvsports_carousel_single":
                if (actionParaBean != null) {
                    params.put("carousel_id", actionParaBean.getCarousel_id());
                }
                break;
            case "tvsports_goods_pay":
                if (actionParaBean != null) {
                    // The goods item id is sent under the key packagedid, alongside its id type.
                    params.put("packagedid", actionParaBean.getGoods_item_id());//包id
                    params.put("goods_id_type", actionParaBean.getGoods_id_type());
                }
                break;
            case "tvsports_game_schedule":
            case "tvsports_vip":
            case "tvsports_vip_competition":
            case "tvsports_vip_team":
            case "tvsports_diy":
            case "tvsports_all_competition":
            case "tvsports_homesports":
            case "tvsports_subscribe":
            case "tvsports_user_center":
            case "tvsports_secret_exchange":
            case "tvsports_purchase_records":
            default:
                break;
        }
    }

    /**
     * Matching uses the simple class name, so classes with the same simple name in different
     * packages get the same label. A null activity or an unmatched name returns "-1".
     */
    public static String getPageName(Activity activity) {
        String pageName = "";
        if (activity != null) {
            pageName = activity.getClass().getSimpleName();
        }

        if (!TextUtils.isEmpty(pageName)) {
            switch (pageName) {
                case "HomeActivity":
                    return "首页";
                case "AllCompetitionActivity":
                    return "赛事列表页";
                case "CompetitionDetailActivity":
                    return "赛事详情页";
                case "ScheduleSpecificActivity":
                case "ScheduleSeasonActivity":
                    return "赛事赛程页";
                case "ScheduleAllActivity":
                    return "全部赛程页";
                case "CompetitionTopListActivity":
                    return "赛事数据页";

                case "CarouselActivity":
                    return "轮播频道页";
                case "DiyActivity":
                    return "体育综艺列表页";
                case "TopicActivity":
                    // Gets the DIY detail label when isFromDiy() is true, and otherwise the same
                    // label as SpecialActivity.
                    return ((TopicActivity) activity).isFromDiy() ? "体育综艺详情页" : "专题页";
                case "TeamAndPlayerActivity":
                    return "球队球员详情页";
                case "SpecialActivity":
                    return "专题页";
                case "LoginActivity":
                    return "登录页";
                case "DetailActivity":
                    return "比赛详情页";
                case "PlayerActivity":
                    return "全屏播放页";
                case "UserCenterActivity":
                    // getLocalClassName drops the application package prefix when the class lives
                    // under it. The full name therefore matches only when the app's package is not
                    // a prefix of it. A match returns the first label and anything else returns
                    // the second.
                    boolean isUserCenter = activity.getLocalClassName().equalsIgnoreCase("com.ixraren.tvsports.activity.UserCenterActivity");
                    return isUserCenter ? "设置页" : "个人中心页";
                case "VIPBuyActivity":
                    return "会员购买主页";
                case "SubscribeListActivity":
                    return "预约管理页";
                case "PurchaseRecordsActivity":
                    return "订购记录页";
                case "UserDetailActivity":
                    return "用户详细信息页";
                case "VIPValidityActivity":
                    return "会员购买-会员时长选择页";
                case "VIPTeamActivity":
                    // The label comes from the activity's own getPageTitle rather than from this
                    // table.
                    return ((VIPTeamActivity) (activity)).getPageTitle();
                default:
                    break;
            }
        }
        return "-1";
    }
}
