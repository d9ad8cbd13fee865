/*
 * Builds the data for a detail page from four sources: a white-list request chained to a schedule
 * request, the competition list, recommended videos, and the highlight lists already inside the
 * given game info. It then merges them into one mixed list for a listener. loadData marks all four
 * slots of mRequestStatus as pending, and each source clears its own slot before calling
 * isCompleted. isCompleted runs allCompleted once per load, after no slot is still pending. The
 * result is a flat list of ItemTitle headers, each followed by its items, together with
 * HighlightItem wrapper lists and the games inside and beyond the next 24 hours. The context is
 * held weakly, and callbacks that find it gone stop early.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LiveUtils;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.ItemTitle;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.model.schedule.WhiteListInfo;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;
import com.ixraren.tvsports.url.UrlValue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Collects results from asynchronous callbacks and from one synchronous step. All the lists are
 * instance state that clear() empties at the start of each load.
 */
public class DetailDataHandlers {
    /**
     * Every callback checks this reference. Once the context is collected, results are dropped and
     * the listener is not called.
     */
    private WeakReference<Context> mContextWeakRef = null;
    private List<HomeCompetitionModel.DataBean> allCompetition = new ArrayList<>();
    private List<GameScheduleBean.HighlightVideo> HighlightVideos = new ArrayList<>();
    private List<RecommendVideos.ItemsBean> RecommendVideos = new ArrayList<>();
    private List<GameItem> Hour24Games = new ArrayList<>();
    private List<GameItem> HourAfter24Games = new ArrayList<>();
    /**
     * True means pending. Slot 0 is the white-list and schedule chain, slot 1 the competition
     * list, slot 2 the recommended videos and slot 3 the highlights.
     */
    private boolean[] mRequestStatus = new boolean[]{false, false, false, false};
    /**
     * Reset by loadData and set by isCompleted, so allCompleted runs at most once per load.
     */
    private boolean isCompleted = false;
    /**
     * clear() does not reset this field. If the new game info has no epgcata id, the previous
     * load's value is kept.
     */
    private String mCompetitionId;

    /**
     * These values match the view types returned by MultiTypeAdapter.getItemViewType, where an
     * ItemTitle's parent type selects which section header is highlighted.
     */
    public static final int TYPE_HIGHLIGHT = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_COMPETITION = 3;
    public static final int TYPE_SCHEDULE_GAME = 4;
    public static final int TYPE_TITLE = 5;
    public static final int TYPE_NULL = 6;
    private DetailDataListener mDetailDataListener;

    public interface DetailDataListener {
        /**
         * oGameList is a raw list that mixes ItemTitle headers with GameItem, HighlightVideo,
         * ItemsBean and DataBean items, in display order.
         */
        void refreshDetailData(List oGameList, List<HighlightItem> HighlightVideos,
                               List<HighlightItem> RecommendVideos,
                               List<GameItem> Hour24Games,
                               List<GameItem> HourAfter24Games,
                               String competitionID);
    }

    public DetailDataHandlers(Context context, DetailDataListener dataListener) {
        mContextWeakRef = new WeakReference<Context>(context);
        mDetailDataListener = dataListener;
    }

    /**
     * clear() sets all four slots to pending before any request starts, so an early callback
     * cannot make isCompleted fire too soon. getHighlightInfo finishes inline, so its slot is
     * already cleared when this method returns.
     */
    public synchronized void loadData(final GameScheduleBean.GameInfo mGameInfo, final String vid, final String videoId) {
        isCompleted = false;
        clear();
        get24HourGamesWhiteList(vid);
        getAllCompetitionList();
        getRecommendVideos(videoId);
        getHighlightInfo(mGameInfo);
    }

    /**
     * Builds allCompleted's competition section: up to 7 entries of entry type 1, then up to 14 of
     * type 2. The first type-3 entry takes the last of the 14 slots. Entries of any other type are
     * ignored.
     */
    private void getAllCompetitionList() {
        SenderManager.getTvSportsSender().sendGetCompetitionList(new HttpSenderCallback<HomeCompetitionModel>() {
            @Override
            public void onSuccess(HomeCompetitionModel resultObj) {
                // With the context gone, the slot is still cleared so completion can proceed;
                // allCompleted then skips the listener for the same reason.
                if(mContextWeakRef == null || mContextWeakRef.get() == null) {
                    mRequestStatus[1] = false;
                    isCompleted();
                    return;
                }
                if (resultObj != null && resultObj.getData() != null) {
                    List<HomeCompetitionModel.DataBean> guessList = new ArrayList<>();
                    List<HomeCompetitionModel.DataBean> niceList = new ArrayList<>();
                    // Cleared again here because this callback may arrive after lists from an
                    // earlier pass were filled.
                    allCompetition.clear();

                    for (HomeCompetitionModel.DataBean data : resultObj.getData()) {
                        switch (data.getEntry_type()) {
                            case 1:
                                if (guessList.size() < 7) {
                                    guessList.add(data);
                                }
                                break;
                            case 2:
                                if (niceList.size() < 14) {
                                    niceList.add(data);
                                }
                                break;
                        }
                    }

                    // the first entry of type 3 takes the last slot of the nice list
                    for (HomeCompetitionModel.DataBean data : resultObj.getData()) {
                        if (data.getEntry_type() == 3) {
                            // Example: with 20 type-2 entries, the list holds the first 13 of them
                            // plus the type-3 entry. With 5 type-2 entries, the type-3 entry is
                            // appended as the 6th.
                            if (niceList.size() == 14) {
                                niceList.set(13, data);
                            } else {
                                niceList.add(data);
                            }
                            break;
                        }
                    }
                    allCompetition.addAll(guessList);
                    allCompetition.addAll(niceList);
                }

                mRequestStatus[1] = false;
                isCompleted();
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                mRequestStatus[1] = false;
                isCompleted();
            }
        }, UrlValue.getCmsToken(), UrlValue.sVersion, 30);
    }

    /**
     * Joins the white-listed competition ids with commas, caches the string, and feeds it to the
     * schedule request. If the white-list request fails, the schedule is fetched with an empty id
     * string. If the list comes back empty, no schedule request is made and slot 0 is cleared
     * here.
     */
    private void get24HourGamesWhiteList(final String vid) {
        SenderManager.getTvSportsSender().sendGetScheduleWhiteList(new HttpSenderCallback<WhiteListInfo>() {
            @Override
            public void onSuccess(WhiteListInfo whiteListInfo) {
                // This returns without touching slot 0. In this state allCompleted would skip the
                // listener anyway.
                if(mContextWeakRef == null || mContextWeakRef.get() == null)return;
                if (whiteListInfo == null ||
                        whiteListInfo.getData() == null ||
                        whiteListInfo.getData().size() <= 0){
                    mRequestStatus[0] = false;
                    isCompleted();
                    return;
                }

                StringBuilder builder = new StringBuilder();

                for (WhiteListInfo.DataBean whiteItem : whiteListInfo.getData()) {
                    builder.append(whiteItem.getCompetition_id()).append(",");
                }
                // Drops the trailing comma. For example, ids 5 and 9 build "5,9," and leave "5,9".
                if(!TextUtils.isEmpty(builder)) {
                    builder.deleteCharAt(builder.lastIndexOf(","));
                }

                CacheUtil.setWhiteCompetitionIDs(builder.toString());
                get24HourGames(builder.toString(), vid);

            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                get24HourGames("", vid);
            }
        }, UrlValue.getCmsToken(), UrlValue.sVersion);
    }

    /**
     * Caches the fetched schedule for the whole app, then derives this page's game lists from that
     * cache. Slot 0 is cleared after success or failure.
     */
    private void get24HourGames(String competitionIds, final String vid) {
        SenderManager.getTvSportsSender().sendGetGameSchedules(new HttpSenderCallback<GameScheduleBean>() {
            @Override
            public void onSuccess(GameScheduleBean gameSchedule, Map<String, String> headersMap) {
                if(mContextWeakRef == null || mContextWeakRef.get() == null)return;
                if (gameSchedule != null) {
                    // A time pad of 0 triggers an NTP time request before the schedule is cached.
                    if(CacheUtil.getTimePad() == 0){
                        CacheUtil.sendGetNTPTime(null);
                    }
                    CacheUtil.setGamesList(GameSchedule.fromGameScheduleBean(gameSchedule));
                    get24HourGames(vid);
                }
                mRequestStatus[0] = false;
                isCompleted();
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                mRequestStatus[0] = false;
                isCompleted();
            }
        }, competitionIds);
    }

    /**
     * Takes the cached schedule's day lists for today, for 24 hours ahead and for 48 hours ahead.
     * Returns early, leaving both game lists empty, if there is no cache or vid is empty.
     */
    private void get24HourGames(String vid) {
        if(CacheUtil.getGameSchedule() == null || TextUtils.isEmpty(vid))return;
        long now = System.currentTimeMillis();
        long end = DateUtils.getFutureTimeByHour(now, 24);
        List<GameItem> gamesToday = CacheUtil.getGameSchedule().getDayList(new Date(now));
        List<GameItem> gamesTomorrow = CacheUtil.getGameSchedule().getDayList(new Date(end));
        List<GameItem> gamesAfterTomorrow = CacheUtil.getGameSchedule().getDayList(new Date(DateUtils.getFutureTimeByHour(now, 48)));

        int status;
        if (gamesToday != null) {
            for (GameItem item : gamesToday) {
                status = LiveUtils.getlivePlayStatus2(item.startTime, item.endTime);
                // Today's games are kept only if they start within the next 24 hours or have
                // status 12. The game whose id equals vid is always skipped; other games that fail
                // the test are dropped.
                if ((!isWithin24Hours(now, end, item.startTime) && status != 12) || vid.equals(item.id))
                    continue;
                Hour24Games.add(item);

            }
        }
        if (gamesTomorrow != null) {
            for (GameItem item : gamesTomorrow) {
                status = LiveUtils.getlivePlayStatus2(item.startTime, item.endTime);
                // Example: at 20:00, tomorrow's game at 18:00 goes to Hour24Games, while one at
                // 21:00 goes to HourAfter24Games. The vid game is excluded only from Hour24Games.
                if ((!isWithin24Hours(now, end, item.startTime) && status != 12)) {
                    HourAfter24Games.add(item);
                    continue;
                }
                if (!vid.equals(item.id)) Hour24Games.add(item);
            }
        }
        if (gamesAfterTomorrow != null) {
            // Every game on the day after tomorrow is added unfiltered.
            HourAfter24Games.addAll(gamesAfterTomorrow);
        }
    }

    /**
     * Both bounds are inclusive. The window is whatever the caller passes, not a fixed 24 hours.
     */
    public static boolean isWithin24Hours(long nowTime, long futureTime, long startTime) {
        return startTime >= nowTime && startTime <= futureTime;
    }

    private void getRecommendVideos(String videoId) {
        // A missing id or the id "0" skips the request and clears slot 2 at once.
        if (TextUtils.isEmpty(videoId) || "0".equals(videoId)) {
            mRequestStatus[2] = false;
            isCompleted();
            return;
        }
        SenderManager.getTvSportsSender().getRecommendVideos(new HttpSenderCallback<RecommendVideos>() {

            @Override
            public void onSuccess(RecommendVideos recommendVideos) {
               if(mContextWeakRef == null || mContextWeakRef.get() == null)return;
                if (recommendVideos != null && recommendVideos.data != null && recommendVideos.data.list != null) {
                    RecommendVideos.addAll(recommendVideos.data.list);
                }
                mRequestStatus[2] = false;
                isCompleted();
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                mRequestStatus[2] = false;
                isCompleted();
            }
        }, videoId, UrlValue.sVersion, UrlValue.sPlatform, "pptv.atv.sports", "YOUR_APP_KEY");
    }

    /**
     * Makes no request: it copies the highlight lists from the game info, channelAfter before
     * channelBefore, and records the competition id.
     */
    private void getHighlightInfo(GameScheduleBean.GameInfo mGameInfo) {
        if(mContextWeakRef == null || mContextWeakRef.get() == null)return;
        if (mGameInfo == null) {
            mRequestStatus[3] = false;
            isCompleted();
            return;
        }

        if(mGameInfo != null && mGameInfo.channelAfter != null) {
            HighlightVideos.addAll(mGameInfo.channelAfter);
        }
        if(mGameInfo != null && mGameInfo.channelBefore != null) {
            HighlightVideos.addAll(mGameInfo.channelBefore);
        }

        if(mGameInfo.epgcata != null && mGameInfo.epgcata.epgCataId!= null) mCompetitionId = mGameInfo.epgcata.epgCataId;
        mRequestStatus[3] = false;
        isCompleted();
    }

    /**
     * Synchronized because callbacks from different requests may reach it concurrently. The first
     * pending slot found ends the check.
     */
    public synchronized void isCompleted() {
        if(isCompleted == false) {
            for(int i = 0; i < mRequestStatus.length; i++) {
                if(mRequestStatus[i] == true) return;
            }
            isCompleted = true;
            allCompleted();
        }
    }

    /**
     * Orders the sections as 24-hour games, highlights, recommendations, then competitions. Each
     * section has a titled ItemTitle whose parent type names the section. The highlight and
     * recommendation wrapper lists hold every item, while oGameList takes at most 15 highlights
     * and 9 recommendations. For example, 20 highlights give hlVideos 20 entries but add only a
     * header and 15 items to oGameList.
     */
    public void allCompleted() {

        final List<HighlightItem> hlVideos = new ArrayList<>();
        final List<HighlightItem> RecVideos = new ArrayList<>();
        final List oGameList = new ArrayList();

        if (Hour24Games != null && !Hour24Games.isEmpty()) {
            oGameList.add(new ItemTitle("24小时", TYPE_SCHEDULE_GAME, false));
            oGameList.addAll(Hour24Games);
        }
        /**
         * 直播集锦最多15个
         */
        if (HighlightVideos != null && !HighlightVideos.isEmpty()) {
            oGameList.add(new ItemTitle("本场集锦", TYPE_HIGHLIGHT, false));

            for (GameScheduleBean.HighlightVideo highlightVideo: HighlightVideos) {
                hlVideos.add(new HighlightItem(highlightVideo.getPic(),
                        highlightVideo.title, highlightVideo.icon,
                        highlightVideo.pay,
                        highlightVideo.channelId, ""));
            }
            if (HighlightVideos.size() <= 15) {
                oGameList.addAll(HighlightVideos);
            } else {
                oGameList.addAll(HighlightVideos.subList(0, 15));
            }
        }
        /**
         * 热门推荐最多9个
         */
        if (RecommendVideos != null && !RecommendVideos.isEmpty()) {
            oGameList.add(new ItemTitle("热门推荐", TYPE_RECOMMEND, false));

            for (RecommendVideos.ItemsBean item: RecommendVideos) {
                HighlightItem mVod = new HighlightItem(item.getVideoPic(),
                        item.getTitle(), item.getIcon(),
                        item.getIsPay(),
                        item.getVideoId(), "");
                RecVideos.add(mVod);
            }
            if (RecommendVideos.size() <= 9) {
                oGameList.addAll(RecommendVideos);
            } else {
                oGameList.addAll(RecommendVideos.subList(0, 9));
            }
        }

        if (allCompetition != null && !allCompetition.isEmpty()) {
            oGameList.add(new ItemTitle("全部赛事", TYPE_COMPETITION, false));
            oGameList.addAll(allCompetition);
        }
        if(!oGameList.isEmpty()) {
            // When the list is not empty, a default ItemTitle is appended as the last row.
            oGameList.add(new ItemTitle());
        }
        // The listener is called only while the context is alive.
        if(mContextWeakRef != null && mContextWeakRef.get() != null &&
                mDetailDataListener != null) {
            mDetailDataListener.refreshDetailData(oGameList, hlVideos, RecVideos, Hour24Games, HourAfter24Games, mCompetitionId);
        }
    }

    /**
     * Marks all four sources pending and empties every list. isCompleted and mCompetitionId are
     * left unchanged.
     */
    public void clear() {
        mRequestStatus[0] = true;
        mRequestStatus[1] = true;
        mRequestStatus[2] = true;
        mRequestStatus[3] = true;
        allCompetition.clear();
        HighlightVideos.clear();
        RecommendVideos.clear();
        Hour24Games.clear();
        HourAfter24Games.clear();
    }
}
