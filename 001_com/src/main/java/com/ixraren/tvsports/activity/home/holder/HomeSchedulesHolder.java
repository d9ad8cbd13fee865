/*
 * Binds a home-screen row that shows up to three scheduled games plus an entry to the full
 * schedule, and keeps the row current as games start and end. bindData sets the entrance title and
 * game count, then either hides the three game tiles or calls refreshSchedules. refreshSchedules
 * draws the games through bindGames, then posts a delayed message on RefreshHandler timed to the
 * nearest upcoming start or end time from calculateRefreshDelay. When that message arrives it
 * calls refreshSchedules again, so the cycle repeats until no future time remains or recycle
 * clears the queue. Focus changes switch focus frames and shimmer, and clicks open a game's detail
 * page or the recommend page and report the click.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.LiveStatusUtil;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.PayBadgeUtil;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.template.TemplateExtras;
import com.ixraren.tvsports.view.AsyncImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeSchedulesHolder extends HomeItemHolder<HomeScheduleDataWrapper> implements View.OnClickListener, View.OnFocusChangeListener {
    protected View itemOneFocus;
    protected View itemTwoFocus;
    protected View itemThreeFocus;
    protected View allItemFocus;

    protected AsyncImageView itemOneImage;
    protected AsyncImageView itemTwoImage;
    protected AsyncImageView itemThreeImage;

    /**
     * Holds the three game tiles in display order. Index i here is the tile that bindGames fills
     * with game i and that onClick maps to game i.
     */
    List<View> itemContainers;
    /**
     * Holds one list per tile of ten child views in a fixed order: title, status, home name, home
     * logo, score, guest logo, guest name, extra info, status icon and pay badge. bindGames reads
     * them by position and casts each one, so this order must match those reads.
     */
    List<List<View>> itemChildViews;

    @BindView(R.id.schedule_item_one)
    FrameLayout itemOne;
    @BindView(R.id.schedule_item_two)
    FrameLayout itemTwo;
    @BindView(R.id.schedule_item_three)
    FrameLayout itemThree;
    @BindView(R.id.all_schedule_item)
    FrameLayout all_schedule_item;

    @BindView(R.id.schedules_bg)
    View schedulesBg;
    @BindView(R.id.item_schedule_entrance)
    TextView item_schedule_entrance;
    @BindView(R.id.item_schedule_hot_count_container)
    View item_schedule_hot_count_container;
    @BindView(R.id.item_schedule_hot_count)
    TextView item_schedule_hot_count;
    @BindView(R.id.data_warning_tip)
    View data_warning_tip;

    /**
     * Owns the single pending delayed refresh message for this row. refreshSchedules clears the
     * queue before it posts, so at most one refresh waits at a time.
     */
    private RefreshHandler refreshHandler;

    public HomeSchedulesHolder(View root) {
        super(root);
    }

    @Override
    protected void initView() {
        super.initView();
        // The no-argument Handler constructor binds to the calling thread's Looper, so initView
        // must run on a looper thread such as the UI thread.
        refreshHandler = new RefreshHandler();
        // A weak reference lets a pending delayed message outlive the holder without keeping the
        // holder and its views reachable. If the holder has been collected, the message does
        // nothing.
        refreshHandler.holderRef = new WeakReference<>(this);

        itemOneFocus = itemOne.findViewById(R.id.media_foucs);
        itemTwoFocus = itemTwo.findViewById(R.id.media_foucs);
        itemThreeFocus = itemThree.findViewById(R.id.media_foucs);
        allItemFocus = all_schedule_item.findViewById(R.id.media_foucs);

        itemOneImage = itemOne.findViewById(R.id.item_related_image);
        itemTwoImage = itemTwo.findViewById(R.id.item_related_image);
        itemThreeImage = itemThree.findViewById(R.id.item_related_image);

        // The order of this list must match the itemChildViews lists below and the game indexes
        // used in onClick.
        itemContainers = new ArrayList<View>(Arrays.asList(itemOne, itemTwo, itemThree));
        itemChildViews = new ArrayList<>();
        // Positions 0 to 9 are cast in bindGames to TextView, AsyncImageView or ImageView, so
        // reordering this list causes a ClassCastException there.
        itemChildViews.add(Arrays.<View>asList(
                itemOne.findViewById(R.id.item_schedule_title),
                itemOne.findViewById(R.id.item_schedule_status),
                itemOne.findViewById(R.id.home_team_name),
                itemOne.findViewById(R.id.home_team_logo),
                itemOne.findViewById(R.id.score_title),
                itemOne.findViewById(R.id.guest_team_logo),
                itemOne.findViewById(R.id.guest_team_name),
                itemOne.findViewById(R.id.media_extra_info),
                itemOne.findViewById(R.id.item_schedule_status_icon),
                itemOne.findViewById(R.id.item_schedule_status_pay_badge)
        ));
        itemChildViews.add(Arrays.<View>asList(
                itemTwo.findViewById(R.id.item_schedule_title),
                itemTwo.findViewById(R.id.item_schedule_status),
                itemTwo.findViewById(R.id.home_team_name),
                itemTwo.findViewById(R.id.home_team_logo),
                itemTwo.findViewById(R.id.score_title),
                itemTwo.findViewById(R.id.guest_team_logo),
                itemTwo.findViewById(R.id.guest_team_name),
                itemTwo.findViewById(R.id.media_extra_info),
                itemTwo.findViewById(R.id.item_schedule_status_icon),
                itemTwo.findViewById(R.id.item_schedule_status_pay_badge)
        ));
        itemChildViews.add(Arrays.<View>asList(
                itemThree.findViewById(R.id.item_schedule_title),
                itemThree.findViewById(R.id.item_schedule_status),
                itemThree.findViewById(R.id.home_team_name),
                itemThree.findViewById(R.id.home_team_logo),
                itemThree.findViewById(R.id.score_title),
                itemThree.findViewById(R.id.guest_team_logo),
                itemThree.findViewById(R.id.guest_team_name),
                itemThree.findViewById(R.id.media_extra_info),
                itemThree.findViewById(R.id.item_schedule_status_icon),
                itemThree.findViewById(R.id.item_schedule_status_pay_badge)
        ));
        // Every tile and the all-schedules entry route focus and click events to this holder,
        // which tells them apart by view id.
        itemOne.setOnFocusChangeListener(this);
        itemTwo.setOnFocusChangeListener(this);
        itemThree.setOnFocusChangeListener(this);
        all_schedule_item.setOnFocusChangeListener(this);

        itemOne.setOnClickListener(this);
        itemTwo.setOnClickListener(this);
        itemThree.setOnClickListener(this);
        all_schedule_item.setOnClickListener(this);

        // Shimmer is set up on the containers, their focus frames and their images, which are the
        // same views that onFocusChange later passes to updateShimmerState.
        installShimmerHelper(itemOne);
        installShimmerHelper(itemTwo);
        installShimmerHelper(itemThree);
        installShimmerHelper(all_schedule_item);
        installShimmerHelper(itemOneFocus);
        installShimmerHelper(itemTwoFocus);
        installShimmerHelper(itemThreeFocus);
        installShimmerHelper(allItemFocus);
        installShimmerHelper(itemOneImage);
        installShimmerHelper(itemTwoImage);
        installShimmerHelper(itemThreeImage);
    }

    @Override
    public void recycle() {
        // A null token removes every pending message, so a recycled holder stops its refresh
        // chain.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Declared static so it holds no implicit reference to the holder. Any message, whatever it
     * contains, triggers a refresh.
     */
    static class RefreshHandler extends Handler {
        private WeakReference<HomeSchedulesHolder> holderRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the reference twice; the first check only guards against an already cleared
            // reference.
            if (holderRef != null && holderRef.get() != null) {
                holderRef.get().refreshSchedules();
            }
        }
    }

    @Override
    public void bindPayloads(HomeScheduleDataWrapper rowData, int row, List<Object> list) {
        if (rowData != null) {
            bindGames(rowData.getScheduleGames());
        }
    }

    @Override
    public void bindData(HomeScheduleDataWrapper rowData, int position) {
        if (rowData != null) {
            Resources resources = itemView.getContext().getResources();

            HomeNavigationScreenItemDataBean data = rowData.getData();
            // Both branches below end up showing the first element's title, or the default string
            // from resources when the element list is null or empty.
            List<HomeNavigationScreenItemDetailDataBean> detailDataBeans = data.getList_block_element();
            String expect_title = resources.getString(R.string.home_item_schedule_entrance_title_all);
            if (detailDataBeans != null && !detailDataBeans.isEmpty()) {
                HomeNavigationScreenItemDetailDataBean detailData = detailDataBeans.get(0);
                String title = detailData.getElement_title();
                if (expect_title.equals(title)) {
                    item_schedule_entrance.setText(expect_title);
                } else {
                    item_schedule_entrance.setText(title);
                }
            } else {
                item_schedule_entrance.setText(expect_title);
            }

            int scheduleSize = rowData.getAllSize();
            // INVISIBLE rather than GONE keeps the space of the count badge in the layout when
            // there is no positive count.
            if (scheduleSize > 0) {
                item_schedule_hot_count_container.setVisibility(View.VISIBLE);
                item_schedule_hot_count.setText(resources.getString(R.string.home_item_schedule_count, scheduleSize));
            } else {
                item_schedule_hot_count_container.setVisibility(View.INVISIBLE);
            }

            // A dataType of 0 or less hides the tiles and leaves the warning tip as it was. A
            // dataType of 2 with at least one game hides the tip and draws the games. Any other
            // positive value, or 2 with no games, shows the tip and hides the tiles.
            int dataType = rowData.getDataType();
            if (dataType > 0) {
                List<GameItem> games = rowData.getScheduleGames();
                if (dataType == 2 && null != games && !games.isEmpty()) {
                    data_warning_tip.setVisibility(View.GONE);
                    // Draws the games and also starts the timer that redraws them at the next
                    // start or end time.
                    refreshSchedules();
                } else {
                    data_warning_tip.setVisibility(View.VISIBLE);
                    hideItems();
                }
            } else {
                hideItems();
            }
        }
    }

    /**
     * Hides only the three game tiles; the all-schedules entry stays visible.
     */
    private void hideItems() {
        for (int i = 0; i < itemContainers.size(); i++) {
            itemContainers.get(i).setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    public void bindGames(List<GameItem> scheduleGames) {
        if (scheduleGames == null || scheduleGames.isEmpty()) {
            return;
        }
        boolean isNotStart = false;
        int size = scheduleGames.size();
        for (int i = 0; i < size; i++) {
            Context context = itemView.getContext();
            // The tile may have been hidden by hideItems or by an earlier bind with fewer games,
            // so it is shown again here.
            itemContainers.get(i).setVisibility(View.VISIBLE);

            GameItem gameItem = scheduleGames.get(i);
            // Falls back to the program's status text when the match status text is empty, so the
            // status label has something to show.
            if (TextUtils.isEmpty(gameItem.matchShowStatus) && !TextUtils.isEmpty(gameItem.programShowStatus)) {
                gameItem.matchShowStatus = gameItem.programShowStatus;
            }
            List<View> childViews = itemChildViews.get(i);
            TextView scheduleTitle = (TextView) childViews.get(0);
            // Every child view is made visible again first, because an earlier bind into the same
            // tile may have hidden the team views.
            scheduleTitle.setVisibility(View.VISIBLE);
            TextView scheduleStatus = (TextView) childViews.get(1);
            scheduleStatus.setVisibility(View.VISIBLE);
            TextView homeTeamName = (TextView) childViews.get(2);
            homeTeamName.setVisibility(View.VISIBLE);
            AsyncImageView homeTeamLogo = (AsyncImageView) childViews.get(3);
            homeTeamLogo.setVisibility(View.VISIBLE);
            TextView scoreTitle = (TextView) childViews.get(4);
            scoreTitle.setVisibility(View.VISIBLE);
            AsyncImageView guestTeamLogo = (AsyncImageView) childViews.get(5);
            guestTeamLogo.setVisibility(View.VISIBLE);
            TextView guestTeamName = (TextView) childViews.get(6);
            guestTeamName.setVisibility(View.VISIBLE);
            TextView mediaExtraInfo = (TextView) childViews.get(7);
            mediaExtraInfo.setVisibility(View.VISIBLE);
            ImageView statusIcon = (ImageView) childViews.get(8);
            statusIcon.setVisibility(View.VISIBLE);
            AsyncImageView statusPayBadge = (AsyncImageView) childViews.get(9);
            statusPayBadge.setVisibility(View.VISIBLE);

            String time = "";
            // matchTimeCompare wins when it is nonzero; otherwise startTime is used. The value
            // only feeds the displayed time text.
            long compareTime = gameItem.matchTimeCompare != 0 ? gameItem.matchTimeCompare : gameItem.startTime;
            // 11: not started, 12: live, 13: replay
            int status ;
            // For type 1 games, matchStatus "0" maps to 11, "1" to 12, and "2" or any other
            // non-empty value to 13. All other games derive their status from their start and end
            // times.
            if (gameItem.type == 1 && !TextUtils.isEmpty(gameItem.matchStatus)) {
                switch (gameItem.matchStatus) {
                    case "0":
                        status = 11;
                        break;
                    case "1":
                        status = 12;
                        break;
                    case "2":
                        status = 13;
                        break;
                    default:
                        status = 13;
                        break;
                }
            } else {
                status = LiveStatusUtil.getLiveStatus(gameItem.startTime, gameItem.endTime);
            }

            scheduleStatus.setVisibility(View.VISIBLE);
            switch (status) {
                // The time text is set only when startTime is positive, even if matchTimeCompare
                // has a value, so an unknown start gives an empty time.
                case 11:
                    // Marking the game as not started makes the score slot show "VS" further down.
                    isNotStart = true;
                    scheduleStatus.setText(gameItem.matchShowStatus);
                    scheduleStatus.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg1);

                    if (gameItem.startTime > 0) {
                        if (AppConfig.showMatchStatus) {
                            time = TimeUtils.formatChineseDateTime(compareTime);
                        } else {
                            time = TimeUtils.formatChineseDateAlt(compareTime);
                        }
                    }

                    break;

                case 12:
                    isNotStart = false;
                    if (AppConfig.showMatchStatus) {
                        scheduleStatus.setText(gameItem.matchShowStatus);
                        scheduleStatus.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg);

                        if (gameItem.startTime > 0) {
                            time = TimeUtils.formatShortTime(compareTime);
                        }
                    } else {
                        // Shows a fixed label and sets the status view's width to 108 scaled
                        // through SizeUtil.
                        scheduleStatus.setText("\u64ad\u653e\u4e2d");
                        scheduleStatus.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg);
                        ViewGroup.LayoutParams layoutParams = scheduleStatus.getLayoutParams();
                        layoutParams.width = SizeUtil.getInstance(context).scale(108);
                    }
                    statusPayBadge.setVisibility(View.VISIBLE);
                    // Live games show the badge for livePayBadge, while replays below show the
                    // badge for lookBackPayBadge.
                    statusPayBadge.setImageResource(PayBadgeUtil.getBadgeResId(gameItem.livePayBadge));
                    break;

                case 13:
                    isNotStart = false;
                    scheduleStatus.setText(gameItem.matchShowStatus);
                    scheduleStatus.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg1);

                    statusPayBadge.setVisibility(View.VISIBLE);
                    statusPayBadge.setImageResource(PayBadgeUtil.getBadgeResId(gameItem.lookBackPayBadge));

                    if (gameItem.startTime > 0) {
                        if (AppConfig.showMatchStatus) {
                            time = TimeUtils.formatChineseDateTime(compareTime);
                        } else {
                            time = TimeUtils.formatChineseDateAlt(compareTime);
                        }
                    }

                    break;

                // For any status other than 11, 12 or 13, the status text, background and time are
                // left untouched, so the time stays empty.
                default:
                    isNotStart = false;
                    break;
            }

            // Combines the competition name and the time text using the format string resource.
            // The time part is empty when no start time is known.
            scheduleTitle.setText(String.format(itemView.getResources().getString(R.string.format_item_schedule_title), gameItem.competition, time));

            statusIcon.setVisibility(View.VISIBLE);

            // The head-to-head layout needs both team names. Otherwise the team views are hidden
            // and the game's title is shown in the extra-info view.
            if (!TextUtils.isEmpty(gameItem.homeTeamName) && !TextUtils.isEmpty(gameItem.guestTeamName)) {
                homeTeamName.setVisibility(View.VISIBLE);
                homeTeamLogo.setVisibility(View.VISIBLE);
                scoreTitle.setVisibility(View.VISIBLE);
                guestTeamLogo.setVisibility(View.VISIBLE);
                guestTeamName.setVisibility(View.VISIBLE);
                mediaExtraInfo.setVisibility(View.GONE);
                // When the team icon cache is loaded, badge URLs found by team name overwrite the
                // game's own URLs. Because the result is written back into gameItem, later binds
                // reuse it. Missing entries keep the existing URL.
                TeamIcons teamIcons = AppCache.getTeamIcons();
                if (teamIcons != null){
                    if (teamIcons.getTeamicons().get(gameItem.homeTeamName) != null) {
                        gameItem.homeTeamBadgeUrl = teamIcons.getTeamicons().get(gameItem.homeTeamName).thumbUrl;
                    }
                    if (teamIcons.getTeamicons().get(gameItem.guestTeamName) != null) {
                        gameItem.guestTeamBadgeUrl = teamIcons.getTeamicons().get(gameItem.guestTeamName).thumbUrl;
                    }
                }
                homeTeamName.setText(gameItem.homeTeamName);
                homeTeamLogo.setImageUrl(gameItem.homeTeamBadgeUrl, R.drawable.icon_default_logo);
                // Shows "VS" when the game has not started or when either score is empty.
                // Otherwise it shows both scores joined by a dash: scores "2" and "1" give "2-1".
                // Each score goes through parseInt with 0 as the fallback argument.
                scoreTitle.setText(isNotStart ? "VS" : (!TextUtils.isEmpty(gameItem.homeTeamScore) && !TextUtils.isEmpty(gameItem.guestTeamScore)) ? TemplateExtras.parseInt(gameItem.homeTeamScore, 0) + "-" + TemplateExtras.parseInt(gameItem.guestTeamScore, 0) : "VS");
                guestTeamLogo.setImageUrl(gameItem.guestTeamBadgeUrl, R.drawable.icon_default_logo);
                guestTeamName.setText(gameItem.guestTeamName);
            } else {
                homeTeamName.setVisibility(View.GONE);
                homeTeamLogo.setVisibility(View.GONE);
                scoreTitle.setVisibility(View.GONE);
                guestTeamLogo.setVisibility(View.GONE);
                guestTeamName.setVisibility(View.GONE);
                mediaExtraInfo.setVisibility(View.VISIBLE);
                mediaExtraInfo.setText(gameItem.title);
            }

            HomeScheduleDataWrapper wrapper = getData();
            HomeNavigationScreenItemDetailDataBean detailDataBean = wrapper.getDetailBean(0);
            // Runs once for each drawn game every time bindGames runs, including redraws triggered
            // by the timer and by payload binds.
            reportGameClick(wrapper, detailDataBean, gameItem, wrapper.getData().getBlock_id(), wrapper.getData().getContentType());
        }
        // With two games, only the tile at index 2 is hidden. Only a full row of three or more
        // clears the background drawable.
        if (size < 3) {
            for (int i = size; i < 3; i++) {
                itemContainers.get(i).setVisibility(View.GONE);
            }
        } else {
            schedulesBg.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showFocus(v);
        } else {
            hideFocus(v);
        }

        // The all-schedules entry has no image, so only its focus frame is passed for shimmer.
        if (v.getId() == R.id.schedule_item_one) {
            updateShimmerState(v, itemOneFocus, null, itemOneImage, null, null, hasFocus);
        } else if (v.getId() == R.id.schedule_item_two) {
            updateShimmerState(v, itemTwoFocus, null, itemTwoImage, null, null, hasFocus);
        } else if (v.getId() == R.id.schedule_item_three) {
            updateShimmerState(v, itemThreeFocus, null, itemThreeImage, null, null, hasFocus);
        } else if (v.getId() == R.id.all_schedule_item) {
            updateShimmerState(v, allItemFocus, null, null, null, null, hasFocus);
        }
    }

    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();

        // Proceeds when the network is up, or when the context is not a BaseActivity and so cannot
        // show the dialog. Otherwise confirming the dialog calls onClick again on the same view,
        // which checks the network once more.
        if (NetworkUtils2.isNetworkAvailable(context) || !(context instanceof BaseActivity)) {
            final HomeScheduleDataWrapper rowData = getData();
            // The same timestamp goes to both navigation and reporting, so the two records share
            // one click time.
            long timestamp = System.currentTimeMillis();
            switch (v.getId()) {
                // Tiles report indexes 0 to 2, matching their game index; the all-schedules entry
                // reports 3.
                case R.id.schedule_item_one:
                    openGameDetail(rowData, context, 0, timestamp);
                    reportScheduleExposure(context, 0, timestamp, rowData);
                    break;

                case R.id.schedule_item_two:
                    openGameDetail(rowData, context, 1, timestamp);
                    reportScheduleExposure(context, 1, timestamp, rowData);
                    break;

                case R.id.schedule_item_three:
                    openGameDetail(rowData, context, 2, timestamp);
                    reportScheduleExposure(context, 2, timestamp, rowData);
                    break;

                case R.id.all_schedule_item:
                    HomeNavigationScreenItemDetailDataBean detailDataBean = null;
                    // Guards every step of the chain. openRecommendPage receives null when the row
                    // has no block elements.
                    if (rowData != null && rowData.getData() != null && rowData.getData()
                            .getList_block_element() != null && !rowData.getData()
                            .getList_block_element().isEmpty()) {
                        detailDataBean = rowData.getData().getList_block_element().get(0);
                    }
                    openRecommendPage(v.getContext(), detailDataBean, timestamp);
                    reportScheduleExposure(context, 3, timestamp, rowData);
                    break;
            }
        } else {
            ((BaseActivity) context).showNetDialog(new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    HomeSchedulesHolder.this.onClick(v);
                }
            }, null);
        }
    }

    /**
     * id must be a valid index into the game list. Page type 1 marks the origin as HOME, and any
     * other page type marks it as COMPETE.
     */
    private void openGameDetail(HomeScheduleDataWrapper rowData, Context context, int id, long timestamp) {
        if (rowData.getScheduleGames() != null && !rowData.getScheduleGames().isEmpty()) {
            ScheduleNavigator.navigate(context, rowData.getScheduleGames()
                    .get(id), 1 == getPageType() ? BipDetailKeyLog.FROME_TYPE.HOME : BipDetailKeyLog.FROME_TYPE.COMPETE, timestamp);
        }
    }

    public void refreshSchedules() {
        HomeScheduleDataWrapper rowData = getData();
        List<GameItem> sGames = rowData.getScheduleGames();
        bindGames(sGames);
        if (sGames != null) {
            // Clearing the queue first keeps repeated calls from bindData and the handler from
            // stacking several timers.
            refreshHandler.removeCallbacksAndMessages(null);
            long l = calculateRefreshDelay(sGames);
            AppLogger.logVerbose("refreshCompetitionList refreshTime:" + l);
            // A delay of 0 (a start or end exactly now) or -1 (nothing upcoming) posts nothing,
            // which ends the refresh chain until the next bindData.
            if (l > 0) {
                refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(), l);
            }
        }
    }

    // Delay until the nearest upcoming start or end time of the games, or -1 if there is none.
    public long calculateRefreshDelay(List<GameItem> gameItems) {
        if (gameItems == null) {
            return -1;
        }
        long time = DateUtils2.getCurrentMillis();
        long startTime = -1;
        long endTime = -1;
        for (GameItem item : gameItems) {
            // Times already in the past give negative values and are skipped. On a tie, the later
            // equal value replaces the earlier one, which changes nothing.
            long startTempTime = item.startTime - time;
            if (startTempTime >= 0) {
                if (startTime < 0) {
                    startTime = startTempTime;
                } else if (startTime >= startTempTime) {
                    startTime = startTempTime;
                }
            }

            long endTempTime = item.endTime - time;
            if (endTempTime >= 0) {
                if (endTime < 0) {
                    endTime = endTempTime;
                } else if (endTime >= endTempTime) {
                    endTime = endTempTime;
                }
            }
            AppLogger.logVerbose("refreshCompetitionList-------------------------------------------------------");
            AppLogger.logVerbose("refreshCompetitionList item.startTime: " + item.startTime + " item.endTime: " + item.endTime + " nowTime: " + time);
            AppLogger.logVerbose("refreshCompetitionList startTime: " + startTime + " startTempTime: " + startTempTime + " endTime: " + endTime + " endTempTime " + endTempTime);
            AppLogger.logVerbose("refreshCompetitionList-------------------------------------------------------");
        }

        // Takes the smaller of the nearest start and end delays, or whichever one exists. With now
        // = 1000 and games at start 1500 / end 5000 and start 800 / end 3000: start deltas 500 and
        // -200 (skipped), end deltas 4000 and 2000, so it returns min(500, 2000) = 500.
        if (startTime == -1 && endTime == -1) {
            startTime = -1;
        } else if (startTime >= 0 && endTime == -1) {
            startTime = startTime;
        } else if (startTime == -1 && endTime >= 0) {
            startTime = endTime;
        } else {
            startTime = Math.min(startTime, endTime);
        }

        return startTime;
    }

}
