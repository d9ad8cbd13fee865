/*
 * Flattens a schedule response into the flat list a schedule view shows. Each match first becomes
 * a base item holding times, teams, ids, score and a replay choice. Each non-null live stream then
 * gets its own clone, which may switch to a replay whose title names that stream's commentator. A
 * match without live streams contributes its base item. On feature channels paid items are
 * dropped, and when anything remains a header item of type 1 is put at index 0.
 */
package com.ixraren.tvsports.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.gson.GameScheduleGson;
import com.ixraren.tvsports.gson.GameScheduleGson.ListBean;
import com.ixraren.tvsports.gson.GameScheduleGson.ListBean.LiveBean;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.ArrayList;
import java.util.HashMap;

public class GameListBuilder {
    public static ArrayList<GameItem> buildGameItems(GameScheduleGson data) {
        ArrayList<GameItem> list = new ArrayList<GameItem>();
        for (int i = 0; i < data.getList().size(); i++) {
            GameItem littleItem = new GameItem();
            // itemIndex is the 1-based position of the match in the response, so clones from one
            // match share it.
            littleItem.itemIndex = i + 1;
            ListBean listBean = data.getList().get(i);
            littleItem.startTimeStr = listBean.getStarttime();
            littleItem.startTime = TimeUtils.parseDateTimeToMillis(littleItem.startTimeStr);
            littleItem.listShowTimeStr = TimeUtils.formatHourMinuteMillis(littleItem.startTime);
            littleItem.endTimeStr = listBean.getEndtime();
            littleItem.endTime = TimeUtils.parseDateTimeToMillis(littleItem.endTimeStr);
            littleItem.homeTeamName = listBean.getHomeTeamTitle();
            littleItem.guestTeamName = listBean.getGuestTeamTitle();
            littleItem.round = listBean.getRound();//场次名称。
            littleItem.roundid = listBean.getRoundid() + "";//比赛阶段id。
            littleItem.seasonid = listBean.getSeasonid() + "";//赛季id。
            littleItem.formatid = listBean.getFormatid() + "";//赛制id。
            littleItem.format = listBean.getFormat();//赛制名称。
            littleItem.season = listBean.getSeason();
            littleItem.epgcata_id = String.valueOf(listBean.getEpgcataid());
            littleItem.epgcata_title = listBean.getEpgcatatitle();
            littleItem.sdspMatchId = listBean.getSdspMatchId();

            int liveSize = listBean.getLive() != null ? listBean.getLive().size() : 0;
            // Collects full-match replays keyed by title; a later replay with the same title
            // replaces an earlier one.
            HashMap<String, ListBean.VodBean> vodHashMap = new HashMap<>(liveSize);
            littleModel:
            {
                // Without a usable first replay the whole replay block is skipped and the replay
                // fields stay unset.
                if (listBean.getVod() == null || listBean.getVod().size() <= 0 || listBean.getVod().get(0) == null) {
                    break littleModel;
                }
                // The first replay is the default choice; prePlayId keeps its id even if a
                // full-match replay below replaces the other fields.
                littleItem.prePlayId = listBean.getVod().get(0).getId() + "";
                littleItem.subTitle = listBean.getVod().get(0).getTitle();
                littleItem.channel_id = String.valueOf(listBean.getVod().get(0).getId());
                littleItem.lookBackPayBadge = listBean.getVod().get(0).getPayBadge();
                littleItem.lookBackPay = listBean.getVod().get(0).getLookBackPay();


                ListBean.VodBean allPlayBack = null;
                for (int j = 0; j < listBean.getVod().size(); j++) {
                    ListBean.VodBean cur = listBean.getVod().get(j);

                    // Either the program type or the title may carry the full-match marker. A null
                    // entry or field does not count as a match.
                    if (cur != null && ((cur.getProgramtype() != null && cur.getProgramtype().contains("全场"))
                            || (cur.getTitle() != null && cur.getTitle().contains("全场")))) {

                        ListBean.VodBean alButtonVod = listBean.getVod().get(j);

                        // Only the first full-match replay becomes the match's default, but every
                        // full-match replay is offered to the commentator matching below.
                        if (allPlayBack == null) {
                            allPlayBack = alButtonVod;
                        }

                        vodHashMap.put(alButtonVod.getTitle(), alButtonVod);

                    }
                }
                if (allPlayBack != null) {
                    littleItem.subTitle = allPlayBack.getTitle();
                    littleItem.channel_id = String.valueOf(allPlayBack.getId());
                    littleItem.lookBackPayBadge = allPlayBack.getPayBadge();
                    littleItem.lookBackPay = allPlayBack.getLookBackPay();
                }

            }


            String score = listBean.getScore();
            String[] scores = null;
            if (!TextUtils.isEmpty(score)) {
                // The score splits on an ASCII or full-width colon, e.g. 2:1 gives home 2 and
                // guest 1; a value without a colon leaves both scores unset.
                scores = score.split("[:：]");
            }
            if (scores != null && scores.length > 1) {
                littleItem.homeTeamScore = scores[0];
                littleItem.guestTeamScore = scores[1];
            }


            // markName joins the three ids with no separator, e.g. season 10, format 3 and round 5
            // give 1035, and is copied to the header item.
            littleItem.markName = littleItem.seasonid + littleItem.formatid + littleItem.roundid;


            if (liveSize > 0) {
                for (LiveBean liveBean : listBean.getLive()) {
                    if (liveBean == null) {
                        continue;
                    }
                    // Cloning gives each live stream its own item while keeping the match fields
                    // and default replay set above.
                    GameItem item = (GameItem) littleItem.clone();
                    item.id = String.valueOf(liveBean.getId());
                    item.sectionId = item.id;
                    item.title = liveBean.getTitle();
                    item.livePayBadge = liveBean.getPayBadge();
                    item.livePay = liveBean.getLivePay();
                    item.commentator = liveBean.getCommentator();


                    if (!vodHashMap.isEmpty()) {
                        // The first key in HashMap iteration order that contains the raw
                        // commentator, or matches by containsAnyKeyword, wins. With several
                        // matching titles the pick therefore does not follow list order.
                        for (String key : vodHashMap.keySet()) {
                            AppLogger.logVerbose("ScheduleSpecificUtils", "key=" + key + ",commentator=" + item.commentator + "," + (key != null && item.commentator != null && key.contains(item.commentator)));
                            if (key != null && item.commentator != null && (key.contains(item.commentator) || TvSportsUtils.containsAnyKeyword(key, item.commentator))) {

                                ListBean.VodBean littleVod = vodHashMap.get(key);

                                item.subTitle = littleVod.getTitle();
                                item.channel_id = String.valueOf(littleVod.getId());
                                item.lookBackPayBadge = littleVod.getPayBadge();
                                item.lookBackPay = littleVod.getLookBackPay();

                                break;
                            }

                        }
                    }

                    // The commentator is formatted only after matching, so matching uses the raw
                    // value.
                    item.commentator = TvSportsUtils.formatCommentator((Context) null, item.commentator);

                    if (liveBean.getItems() != null && liveBean.getItems().size() > 0) {
                        item.cid = String.valueOf(liveBean.getItems().get(0).getId());
                    }

                    // Paid live or replay items are left out on feature channels; if every live
                    // entry is null or dropped, the match adds nothing.
                    if (DeviceUtil.isFeatureChannel(CommonApplication.mContext) && (item.isLivePay() || item.isLookBackPay())) {
                        continue;
                    }
                    list.add(item);
                }
            } else {
                if (!(DeviceUtil.isFeatureChannel(CommonApplication.mContext) && (littleItem.isLivePay()
                        || littleItem.isLookBackPay()))) {
                    list.add(littleItem);
                }
            }
        }


        if (list.size() > 0) {
            //插头
            GameItem item = list.get(0);
            GameItem littleTypeItem = new GameItem();
            // The header takes its text from season, format and round of the first remaining item
            // and shares its markName, so it names that item's group.
            littleTypeItem.dateString = item.season + item.format + item.round;
            littleTypeItem.type = 1;
            littleTypeItem.markName = item.markName;
            list.add(0,littleTypeItem);
        }
        return list;
    }
}
