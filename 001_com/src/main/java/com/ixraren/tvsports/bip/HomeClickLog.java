/*
 * Builds click reports for the home page and sends them two ways. The first is a HomeClickLog
 * event with a fixed key and entries in the inherited extraParams. The second is
 * AnalyticsTracker.trackClickMapWithParams, which takes one map of page labels and one of content
 * ids. reportHomeScreenBlock covers screen blocks and sends its position event through
 * fillHomePosition. reportHomeThreeSchedule and reportHomeSchedule cover schedule rows and the
 * show-all entry, and each sends reportHomeCompete before tracking. The caller's map supplies the
 * tab name under "KEY_PAGE_TITLE" and the page id under "KEY_PAGE_ID".
 */
package com.ixraren.tvsports.bip;

import android.content.Context;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.home.HomeThreeGameScheduleBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.homenew.holder.HomeThreeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.sn.ott.support.utils.MathUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @module 首页点击事件
 */
public class HomeClickLog extends EventLog {

    /**
     * 上报首页点击图片/组件事件
     *
     * @param pageIndex  图片/组件序号
     * @param tabPage    首页二级页签名称
     * @param x          图片/组件在界面x坐标
     * @param y          图片/组件在界面y坐标
     * @param titleName  图片/组件名称
     * @param titleId    图片/组件编号
     * @param titleType  图片/组件类型
     * @param cn         频道
     * @param blockName  栏目名称
     */
    private static void fillHomePosition(String pageIndex, String tabPage, String x, String y,
                                         String titleName, String titleId, String titleType,
                                         String cn, String blockName, long videoOrigin) {
        // No argument is checked before sending. An empty title name or id becomes "-1", and the
        // other strings are stored as given.
        HomeClickLog log = new HomeClickLog();
        log.eventKey = "click_home_position";
        log.extraParams.put("page_index", pageIndex);
        log.extraParams.put("tab_page", tabPage);
        log.extraParams.put("x", String.valueOf(x));
        log.extraParams.put("y", String.valueOf(y));
        log.extraParams.put("title_name", TextUtils.isEmpty(titleName) ? "-1" : titleName);
        log.extraParams.put("title_id", TextUtils.isEmpty(titleId) ? "-1" : titleId);
        log.extraParams.put("title_type", titleType);
        log.extraParams.put("cn", cn);
        log.extraParams.put("block_name", blockName);
        log.extraParams.put("video_origin", String.valueOf(videoOrigin));
        log.send();
    }

    /**
     * Returns without reporting when the map is null or empty, or when the view or data is null.
     * Otherwise the position event goes out before the tracker call.
     */
    public static void reportHomeScreenBlock(String pageIndex, Map<String, String> competeInfoMap, View view, HomeNavigationScreenItemDetailDataBean data, long videoOrigin) {
        if (competeInfoMap == null || competeInfoMap.isEmpty() || data == null || view == null) return;
        String tabName = competeInfoMap.get("KEY_PAGE_TITLE");
        String pageId = competeInfoMap.get("KEY_PAGE_ID");
        String title_id = competeInfoMap.get("match_id");
        String x_y[] = new String[2];
        DeviceInfo2.fillViewPosition(view, x_y);
        String titleName = DeviceInfo2.getElementName(data);
        String title_type_id[] = new String[2];
        // Slot 0 receives the title id and slot 1 the type label. The label may be replaced just
        // below.
        DeviceInfo2.fillStatParams(data, title_type_id);
        String contentType = data.getContent_type();//内容类型
        // Content types 630, 631 and 655 send the fixed type label "轮播" in place of the label
        // filled above. These same codes add a carouselid in the switch below.
        if ("630".equals(contentType) || "631".equals(contentType) || "655".equals(contentType)) {
            title_type_id[1] = "轮播";
        }
        String cn = data.getScreen_name();
        String blockName = data.getBlock_name();
        fillHomePosition(pageIndex, tabName, x_y[0], x_y[1], titleName, title_type_id[0], title_type_id[1], cn, blockName, videoOrigin);
        Map<String, String> mKeyValueMap;
        mKeyValueMap = new HashMap<>();
        // The page title is "首页-" followed by the page id. For example, id "12" gives "首页-12", and
        // a missing id gives "首页-null".
        mKeyValueMap.put("pgtitle", "首页-" + pageId);
        mKeyValueMap.put("pgtp", "首页");
        mKeyValueMap.put("pgnm", "首页");
        mKeyValueMap.put("tabname", tabName);
        mKeyValueMap.put("sdk_version", AppConstants.mutationVersionName);
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("module", data.getScreen_name());
        extraInfo.put("blockid", data.getBlock_id());
        extraInfo.put("eleid", data.getElement_id() + "");
        extraInfo.put("tabname", tabName);
        // Adds one type-specific id. Codes 642 to 645, 686, 694 and 697 add packageid from the
        // link package's goods item id. Code 695 adds specialid from its multiple id, and 632 and
        // 649 add specialid from the content id. Codes 637 and 648 add sectionid, and 630, 631,
        // 651 and 655 add carouselid. Unlisted codes add nothing here.
        switch (MathUtils.str2Int(data.getContent_type())) {
            case 642:
            case 643:
            case 644:
            case 645:
            case 686:
            case 694:
            case 697:
                // When the link package or its action parameters are missing, no packageid or
                // specialid is added.
                if (data.getLink_package() != null && data.getLink_package().getAction_para() != null)
                    extraInfo.put("packageid", data.getLink_package().getAction_para().getGoods_item_id());
                break;
            case 695:
                if (data.getLink_package() != null && data.getLink_package().getAction_para() != null)
                    extraInfo.put("specialid", data.getLink_package().getAction_para().getMultiple_id());
                break;
            case 632:
            case 649:
                extraInfo.put("specialid", data.getContent_id());
                break;
            case 637:
            case 648:
                extraInfo.put("sectionid", data.getContent_id());
                break;
            case 630:
            case 631:
            case 651:
            case 655:
                extraInfo.put("carouselid", data.getContent_id());
                break;
        }
        // Added for every content type after the switch. For example, type 651 sends the same
        // content id under both carouselid and contentid.
        extraInfo.put("contentid", data.getContent_id());
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, mKeyValueMap, "52000298", extraInfo);
    }

    /**
     * 上报首页点击赛事事件
     *
     * @param button     赛事名称
     * @param tabPage    首页二级页签名称
     * @param cn         频道
     * @param blockName  栏目名称
     */
    private static void reportHomeCompete(String button, String tabPage, String cn, String blockName, long videoOrigin) {
        // Nothing is checked here, so a null button, tab name or block name is stored as it is.
        HomeClickLog log = new HomeClickLog();
        log.eventKey = "click_home_compete";
        log.extraParams.put("button", button);//点击按钮名称
        log.extraParams.put("tab_page", tabPage);//二级页签的名称
        log.extraParams.put("cn", cn);//频道
        log.extraParams.put("block_name", blockName);//赛程栏目
        log.extraParams.put("video_origin", String.valueOf(videoOrigin));
        log.send();
    }


    /**
     * 首页上报赛程点击
     *
     * @param mSchedule      赛程数据
     * @param tabPosition    被点击的赛程位置，3 表示全部赛程
     * @param competeInfoMap 页面参数集合
     */

    public static void reportHomeThreeSchedule(Context context, HomeThreeScheduleDataWrapper mSchedule, @IntRange(from = 0, to = 3) int tabPosition, Map<String, String> competeInfoMap, long videoOrigin) {
        // Returns on a null wrapper or map. An empty or missing game list ends the method only
        // when tabPosition is not 3, so the show-all entry is still reported when there are no
        // games.
        if (mSchedule == null || competeInfoMap == null) return;
        String button = null;
        String title_id = "";
        String sectionId = "";
        List<HomeThreeGameScheduleBean.RecommendScheduleItem> data = mSchedule.getScheduleGames();
        if (null == data || data.isEmpty()) {
            if (!(tabPosition == 3)) {
                return;
            }
        }
        // Position 3 uses the fixed label "全部赛程" with empty ids. Positions 0 to 2 read the item
        // only when it exists. For example, position 1 with a single game reports a null button
        // and empty ids.
        if (tabPosition == 3) {// 展开全部
            button = "全部赛程";
            sectionId = "";
            title_id = "";
        } else {
            if (data.size() >= tabPosition + 1) {
                HomeThreeGameScheduleBean.RecommendScheduleItem cmDataEntity = data.get(tabPosition);
                // Without section info, both the button and the section id are "". Otherwise the
                // section id is taken from the first entry of the section's list.
                button = (null == cmDataEntity.getSectionInfo() ? "" : cmDataEntity.getSectionInfo().getTitle());
                sectionId = (cmDataEntity.getSectionInfo() == null ? "" : (cmDataEntity.getSectionInfo().getList().get(0).getSectionId()));
                sectionId = TextUtils.isEmpty(sectionId) ? "" : sectionId;
                // A match id is kept only when both the item type and its match info type equal
                // "1". In every other case title_id is "", and matchid is left out below.
                title_id = TextUtils.equals(cmDataEntity.getType(), "1") && TextUtils.equals(cmDataEntity.getMatchInfo().getType(), "1") ? cmDataEntity.getMatchInfo().getSdspMatchId() : "";
                title_id = TextUtils.isEmpty(title_id) ? "" : title_id;
            }
        }

        String tabName = competeInfoMap.get("KEY_PAGE_TITLE");
        String pageId = competeInfoMap.get("KEY_PAGE_ID");
        String pageTabId = competeInfoMap.get("KEY_PAGE_ID");
        String cn = mSchedule.getScreenName();
        String blockName = "";
        String eleid = "";
        String ctid = "";
        // Without block data, the block name, element id and content id stay "". With block data,
        // the element id and content id come from the first block element.
        if (mSchedule.getData() != null) {
            blockName = mSchedule.getData().getBlock_name();
            eleid = mSchedule.getData().getList_block_element().get(0).getElement_id() + "";
            ctid = mSchedule.getData().getList_block_element().get(0).getContent_id();
        }
        reportHomeCompete(button, tabName, cn, blockName, videoOrigin);
        String blockid = mSchedule.getData() != null ? mSchedule.getData().getBlock_id() : "";
        Map<String, String> mKeyValueMap;
        mKeyValueMap = new HashMap<>();
        mKeyValueMap.put("pgtitle", "首页-" + pageId);
        mKeyValueMap.put("pgtp", "首页");
        mKeyValueMap.put("pgnm", "首页");
        mKeyValueMap.put("tabname", tabName);
        mKeyValueMap.put("sdk_version", AppConstants.mutationVersionName);

        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("module", cn);
        extraInfo.put("blockid", blockid);
        extraInfo.put("eleid", eleid);
        extraInfo.put("sectionid", sectionId);
        extraInfo.put("contentid", ctid);
        extraInfo.put("tabname", tabName);
        // matchid is added only when non-empty, so an item without a qualifying match sends no
        // matchid key.
        if (!TextUtils.isEmpty(title_id)) {
            extraInfo.put("matchid", title_id);
        }
        AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, mKeyValueMap, "52000298", extraInfo);


    }

    /**
     * 首页上报赛程点击
     *
     * @param data         赛事数据
     * @param rank         第几个赛事
     * @param tabPageInfo  首页二级页签参数
     */

    public static void reportHomeSchedule(Context context, HomeScheduleDataWrapper data, @IntRange(from = 0, to = 3) int rank, Map<String, String> tabPageInfo, long videoOrigin) {
        // Returns on a null wrapper or map, or when there are no schedule games. Unlike
        // reportHomeThreeSchedule, the show-all entry is not reported when the list is empty.
        if (data == null || tabPageInfo == null) return;
        List<GameItem> listContent = data.getScheduleGames();
        if (listContent == null || listContent.isEmpty()) {
            return;
        }
        // Any exception is caught and its stack trace printed, so the caller never sees it. If the
        // exception comes after reportHomeCompete, that event has already been sent but the
        // tracker call has not.
        try {
            String button = null;
            String title_id = null;
            String sectionId = null;
            String ctid = null;
            // Rank 3 takes the button and content id from the first block element and leaves the
            // section and match ids null. Ranks 0 to 2 read the game at that index only when it
            // exists.
            if (rank == 3) {// 展开全部
                button = data.getData().getList_block_element().get(0).getElement_title();
                ctid = data.getData().getList_block_element().get(0).getContent_id();
            } else {
                if (listContent.size() >= rank + 1) {
                    GameItem cmDataEntity = listContent.get(rank);
                    button = cmDataEntity.title;
                    ctid = data.getData().getList_block_element().get(0).getContent_id();
                    sectionId = TextUtils.isEmpty(cmDataEntity.sectionId) ? "" : cmDataEntity.sectionId;
                    // Prefers matchId, then sdspMatchId, then "". For example, an empty matchId
                    // with sdspMatchId "88" gives "88".
                    title_id = TextUtils.isEmpty(cmDataEntity.matchId) ? (TextUtils.isEmpty(cmDataEntity.sdspMatchId) ? "" : cmDataEntity.sdspMatchId) : cmDataEntity.matchId;
                }
            }
            String tabName = tabPageInfo.get("KEY_PAGE_TITLE");
            String pageId = tabPageInfo.get("KEY_PAGE_ID");
            String cn = data.getScreenName();
            String blockName = "";
            if (data.getData() != null) {
                blockName = data.getData().getBlock_name();
            }
            reportHomeCompete(button, tabName, cn, blockName, videoOrigin);
            String blockid = "";
            if (data.getData() != null) {
                blockid = data.getData().getBlock_id();
            }
            String pageTabId = tabPageInfo.get("KEY_PAGE_ID");
            String eleid = "";
            if (data.getData() != null) {
                blockName = data.getData().getBlock_name();
                eleid = data.getData().getList_block_element().get(0).getElement_id() + "";
            }
            blockid = data.getData() != null ? data.getData().getBlock_id() : blockid;
            Map<String, String> mKeyValueMap;
            mKeyValueMap = new HashMap<>();
            mKeyValueMap.put("pgtitle", "首页-" + pageTabId);
            mKeyValueMap.put("pgtp", "首页");
            mKeyValueMap.put("pgnm", "首页");
            mKeyValueMap.put("tabname", tabName);
            mKeyValueMap.put("sdk_version", AppConstants.mutationVersionName);

            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("module", cn);
            extraInfo.put("blockid", blockid);
            extraInfo.put("eleid", eleid);
            // sectionId and ctid remain null when the rank is past the end of the list.
            extraInfo.put("sectionid", sectionId);
            extraInfo.put("contentid", ctid);
            extraInfo.put("tabname", tabName);
            if (!TextUtils.isEmpty(title_id)) {
                extraInfo.put("matchid", title_id);
            }
            AnalyticsTracker.trackClickMapWithParams(CommonApplication.mContext, mKeyValueMap, "52000298", extraInfo);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
