/*
 * Reports four status events: avatar click, buy click, avatar pitch and buy pitch, each tagged
 * with a page name. Every event has a String overload that does the work and an activity overload
 * that first maps the activity with getPageName. An empty or null page name, which includes any
 * activity getPageName does not recognise, makes the report return without sending. The pitch
 * events also carry pitch_time as a decimal string.
 */
package com.ixraren.tvsports.bip;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ixraren.tvsports.activity.AllCompetitionActivity;
import com.ixraren.tvsports.activity.CarouselActivity;
import com.ixraren.tvsports.activity.CompetitionDetailActivity;
import com.ixraren.tvsports.activity.CompetitionDetailActivityNew;
import com.ixraren.tvsports.activity.CompetitionTopListActivity;
import com.ixraren.tvsports.activity.DiyActivity;
import com.ixraren.tvsports.activity.ScheduleAllActivity;
import com.ixraren.tvsports.activity.ScheduleSpecificActivity;
import com.ixraren.tvsports.activity.SpecialActivity;
import com.ixraren.tvsports.activity.TopicActivity;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.detail.DetailActivity;

public class StatusKeyLog extends EventLog {

    /**
     * 首页/详情/轮播/全部赛事/全部赛程/赛程/专题/节目/节目详情/赛事数据/赛事
     * 点击头像
     * @param pageName
     */
    public static void reportClickAvatar (String pageName) {
        // TextUtils.isEmpty is true for null as well, so a null from getPageName ends here.
        if (TextUtils.isEmpty(pageName)) return;

        StatusKeyLog instance = new StatusKeyLog();
        // eventKey
        instance.eventKey = "click_status_avatar";

        // extraParams
        instance.extraParams.put("page", pageName);

        // BipKeyLog fill
        instance.send();
    }

    // 根据页面类型获得 pageName
    public static void reportClickAvatar (FragmentActivity activity) {
        // A null activity makes getPageName return null, so nothing is sent.
        reportClickAvatar(getPageName(activity));
    }

    /**
     * 首页/详情/轮播/全部赛事/全部赛程/赛程/专题/节目/节目详情/赛事数据/赛事
     * 点击购买
     * @param pageName
     */
    public static void reportClickBuy (String pageName) {
        if (TextUtils.isEmpty(pageName)) return;

        StatusKeyLog instance = new StatusKeyLog();
        // eventKey
        instance.eventKey = "click_status_buy";

        // extraParams
        instance.extraParams.put("page", pageName);

        // BipKeyLog fill
        instance.send();
    }

    // 根据页面类型获得 pageName
    public static void reportClickBuy (FragmentActivity activity) {
        reportClickBuy(getPageName(activity));
    }


    /**
     * 首页/详情/轮播/全部赛事/全部赛程/赛程/专题/节目/节目详情/赛事数据/赛事
     * 卡位头像
     * @param pageName
     * @param pitchTime
     */
    public static void reportPitchAvatar (String pageName, long pitchTime) {
        if (TextUtils.isEmpty(pageName)) return;

        StatusKeyLog instance = new StatusKeyLog();
        // eventKey
        instance.eventKey = "pitch_status_avatar";

        // extraParams
        instance.extraParams.put("page", pageName);
        // pitchTime is sent as given, so 1500 becomes "1500"; no unit conversion happens here.
        instance.extraParams.put("pitch_time", String.valueOf(pitchTime));

        // BipKeyLog fill
        instance.send();
    }

    // 根据页面类型获得 pageName
    public static void reportPitchAvatar (FragmentActivity activity, long pitchTime) {
        reportPitchAvatar(getPageName(activity), pitchTime);
    }

    /**
     * 首页/详情/轮播/全部赛事/全部赛程/赛程/专题/节目/节目详情/赛事数据/赛事
     * 卡位购买
     * @param pageName
     * @param pitchTime
     */
    public static void reportPitchBuy (String pageName, long pitchTime) {
        if (TextUtils.isEmpty(pageName)) return;

        StatusKeyLog instance = new StatusKeyLog();
        // eventKey
        instance.eventKey = "pitch_status_buy";

        // extraParams
        instance.extraParams.put("page", pageName);
        instance.extraParams.put("pitch_time", String.valueOf(pitchTime));

        // BipKeyLog fill
        instance.send();
    }

    // 根据页面类型获得 pageName
    public static void reportPitchBuy (FragmentActivity activity, long pitchTime) {
        reportPitchBuy(getPageName(activity), pitchTime);
    }

    /***
     * 根据页面类型返回pageName
     */
    public static String getPageName(FragmentActivity activity) {
        // The first matching test wins, and instanceof also matches subclasses. If one listed
        // activity extends another, the earlier test decides its name, so reordering branches can
        // change page names.
        if (activity == null)
            return null;
        String pageName = null;
        if (activity instanceof BrandBlocksActivity) {
            pageName = "home";
        } else if (activity instanceof CarouselActivity) {
            pageName = "carousel";
        } else if (activity instanceof DetailActivity) {
            pageName = "detail";
        } else if (activity instanceof AllCompetitionActivity) {
            pageName = "all_compete";
        } else if (activity instanceof ScheduleAllActivity) {
            pageName = "all_schedule";
        } else if (activity instanceof ScheduleSpecificActivity) {
            pageName = "schedule";
        } else if (activity instanceof SpecialActivity || activity instanceof TopicActivity) {
            // Special and topic pages report program_detail when isFromDiy is true, otherwise
            // special. For example, a TopicActivity whose isFromDiy is false gives special.
            if (activity instanceof SpecialActivity) {
                if (((SpecialActivity) activity).isFromDiy()) {
                    pageName = "program_detail";
                } else {
                    pageName = "special";
                }
            } else {
                if (((TopicActivity) activity).isFromDiy()) {
                    pageName = "program_detail";
                } else {
                    pageName = "special";
                }
            }
        } else if (activity instanceof DiyActivity) {
            // DiyActivity gives program, which is distinct from program_detail above.
            pageName = "program";
        } else if (activity instanceof CompetitionTopListActivity) {
            pageName = "compete_data";
        } else if (activity instanceof CompetitionDetailActivity || activity instanceof CompetitionDetailActivityNew) {
            // Both competition detail classes share compete. An activity matching no branch leaves
            // pageName null.
            pageName = "compete";
        }
        return pageName;
    }

}
