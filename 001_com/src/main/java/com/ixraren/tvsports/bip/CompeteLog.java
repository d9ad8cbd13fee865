/*
 * Builds click reports for a competition detail page and sends each one two ways. The first is a
 * CompeteLog event with a fixed event key and entries in the inherited extraParams map. The second
 * is an AnalyticsTracker call carrying page labels and content ids. The caller's map gives the
 * competition name under "KEY_PAGE_TITLE" and its id under "KEY_PAGE_ID". reportScreenBlock
 * handles block clicks and ends in reportCompetePosition, while reportScheduleDetail handles
 * schedule rows and sends reportCompeteClick before its tracker call.
 */
package com.ixraren.tvsports.bip;

import android.content.Context;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.sn.ott.support.utils.MathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事页事件
 */
public class CompeteLog extends EventLog {

    /**
     * Sends "click_compete_position" only when competeId is non-empty. A missing competition name
     * or title id becomes "-1", while titleName and titleType are stored as given, even if null.
     */
    public static void reportCompetePosition(String competeName, String competeId,
                                             String pageIndex, String x, String y,
                                             String titleName, String titleId, String titleType, long videoOrigin) {
        if (TextUtils.isEmpty(competeId)) return;
        CompeteLog log = new CompeteLog();
        log.eventKey = "click_compete_position";
        log.extraParams.put("compete_name", TextUtils.isEmpty(competeName) ? "-1" : competeName);
        log.extraParams.put("compete_id", competeId);
        // String.valueOf on a null String gives the text "null", so a missing page index or
        // coordinate is sent as that text and is not left out.
        log.extraParams.put("page_index", String.valueOf(pageIndex));
        log.extraParams.put("x", String.valueOf(x));
        log.extraParams.put("y", String.valueOf(y));
        log.extraParams.put("title_name", titleName);
        log.extraParams.put("title_id", TextUtils.isEmpty(titleId) ? "-1" : titleId);
        log.extraParams.put("title_type", titleType);
        log.extraParams.put("video_origin", String.valueOf(videoOrigin));
        log.send();
    }

    /**
     * Returns without reporting when the map is null or empty, or when the view or data is null.
     * Otherwise it tracks a page click named "competition_" plus the competition id, and then
     * sends the position event.
     */
    public static void reportScreenBlock(Map<String, String> competeInfoMap, String pageIndex, View view, HomeNavigationScreenItemDetailDataBean data, long videoOrigin) {
        if (competeInfoMap == null || competeInfoMap.isEmpty() || data == null || view == null) return;
        String competeName = competeInfoMap.get("KEY_PAGE_TITLE");
        String competeId = competeInfoMap.get("KEY_PAGE_ID");
        String title_id = competeInfoMap.get("match_id");
        // Filled in place by fillViewPosition; slot 0 is later sent as x and slot 1 as y.
        String x_y[] = new String[2];
        DeviceInfo2.fillViewPosition(view, x_y);
        String titleName = DeviceInfo2.getElementName(data);
        // Filled by fillStatParams just before the position event; slot 0 becomes title_id and
        // slot 1 becomes title_type.
        String title_type_id[] = new String[2];

        Map<String, String> extraInfo = new HashMap<>();
        // Picks the id that goes with the page click from the numeric content type. For example,
        // "647" adds only videoid, and types 637 and 648 add the section id plus the map's
        // "match_id". Any type not listed leaves extraInfo empty.
        switch (MathUtils.str2Int(data.getContent_type())) {
            case 642:
            case 643:
            case 644:
            case 645:
            case 686:
            case 694:
            case 697:
                // When the link package or its action parameters are absent, no package id is
                // added.
                if (data.getLink_package() != null && data.getLink_package().getAction_para() != null)
                    extraInfo.put("packageid", data.getLink_package().getAction_para().getGoods_item_id());
                break;
            case 695:
                if (data.getLink_package() != null && data.getLink_package().getAction_para() != null)
                    extraInfo.put("specialid", data.getLink_package().getAction_para().getMultiple_id());
                break;
            case 637:
            case 648:
                extraInfo.put("sectionid", data.getContent_id());
                extraInfo.put("matchId", title_id);
                break;
            case 647:
                extraInfo.put("videoid", data.getVod_id());
                break;
            case 651:
                extraInfo.put("carouselid", data.getContent_id());
                break;
            case 632:
            case 649:
                extraInfo.put("specialid", data.getContent_id());
                break;
        }
        AnalyticsTracker.trackPageClick("competition_" + competeId, "pgtp=赛事详情页;pgnm=赛事详情页", "screen_block", "kw_screen_block_" + pageIndex, extraInfo);
        DeviceInfo2.fillStatParams(data, title_type_id);
        reportCompetePosition(competeName, competeId, pageIndex, x_y[0], x_y[1], titleName, title_type_id[0], title_type_id[1], videoOrigin);
    }

    private static void reportCompeteClick(String competeName, String competeId, String button, long videoOrigin){
        if (TextUtils.isEmpty(competeId)) return;
        CompeteLog log = new CompeteLog();
        log.eventKey = "click_compete_compete";
        log.extraParams.put("compete_name", TextUtils.isEmpty(competeName) ? "-1" : competeName);
        log.extraParams.put("compete_id", competeId);
        log.extraParams.put("button", TextUtils.isEmpty(button) ? "-1" : button);
        log.extraParams.put("video_origin", String.valueOf(videoOrigin));
        log.send();
    }

    /**
     * 赛事详情页上报赛程点击
     *
     * @param competeInfoMap 赛事详情页页面参数集合
     * @param data           赛程数据
     * @param gamePosition   被点击的赛事position
     */
    public static void reportScheduleDetail(Context context, Map<String, String> competeInfoMap, HomeScheduleDataWrapper data, @IntRange(from = 0, to = 3) int gamePosition, long videoOrigin) {
        // Nothing is reported for null data, a null map, or a wrapper with no schedule games.
        if (data == null || competeInfoMap == null) return;
        String button = null;
        String title_id = null;
        String sectionId = null;
        List<GameItem> mCompetePambaLiveBeanList = data.getScheduleGames();
        if (mCompetePambaLiveBeanList == null || mCompetePambaLiveBeanList.isEmpty())
            return;
        // Position 3 takes the button name from the first block element and leaves the section and
        // match ids null. Positions 0 to 2 read that game only when it exists. For example,
        // position 2 with two games still reports, with button, sectionId and title_id all null.
        if (gamePosition == 3) {// 展开全部
            button = data.getData().getList_block_element().get(0).getElement_title();
        } else {
            if (mCompetePambaLiveBeanList.size() >= gamePosition + 1) {
                GameItem cmDataEntity = mCompetePambaLiveBeanList.get(gamePosition);
                button = cmDataEntity.title;
                sectionId = cmDataEntity.sectionId;
                title_id = cmDataEntity.sdspMatchId;
            }
        }
        String competeName = competeInfoMap.get("KEY_PAGE_TITLE");
        String compete_id = competeInfoMap.get("KEY_PAGE_ID");
        String cn = data.getScreenName();
        reportCompeteClick(competeName, compete_id, button, videoOrigin);
        String blockid = "";
        String eleid = "";
        // Without block data, blockid and eleid stay empty strings. Otherwise eleid is the first
        // element's id turned into text.
        if (data.getData() != null) {
            blockid = data.getData().getBlock_id();
            data.getData().getBlock_name();
            eleid = data.getData().getList_block_element().get(0).getElement_id() + "";
        }
        Map<String, String> mKeyValueMap;
        mKeyValueMap = new HashMap<>();
        mKeyValueMap.put("pgtitle", "赛事详情页");
        mKeyValueMap.put("pgtp", "赛事详情页");
        mKeyValueMap.put("pgnm", "赛事详情");
        mKeyValueMap.put("sdk_version", AppConstants.mutationVersionName);

        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("module", cn);
        extraInfo.put("blockid", blockid);
        extraInfo.put("eleid", eleid);
        extraInfo.put("sectionid", sectionId);
        // sectionid and contentid carry the same section id, and matchid carries the game's
        // sdspMatchId.
        extraInfo.put("contentid", sectionId);
        extraInfo.put("matchid", title_id);
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, mKeyValueMap, "52000299", extraInfo);

    }
}
