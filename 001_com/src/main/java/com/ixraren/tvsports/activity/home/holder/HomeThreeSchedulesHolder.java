/*
 * Binds a home-screen row of up to three schedule cards and an all-schedules entrance card.
 * bindData sets the entrance title and uses the wrapper's data type to choose between a warning
 * tip and filled cards. It also shows a hot-match count. bindScheduleItems fills each card from
 * one RecommendScheduleItem, takes its time and status from either section or match fields, and
 * reports exposure once per section per card. Focus changes drive the inherited focus and shimmer
 * effects, and clicks open a detail or recommend page, then report the block with the same
 * timestamp. itemViews and itemRows are shared by card index 0–2 between binding and hiding.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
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
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.TimeUtils;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.home.HomeThreeGameScheduleBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import com.ixraren.tvsports.model.homenew.holder.HomeThreeScheduleDataWrapper;
import com.ixraren.tvsports.template.TemplateExtras;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.List;

public class HomeThreeSchedulesHolder extends HomeItemHolder<HomeThreeScheduleDataWrapper> implements View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.item_schedule_entrance)
    TextView item_schedule_entrance;

    @BindView(R.id.item_schedule_hot_count)
    TextView item_schedule_hot_count;

    @BindView(R.id.item_schedule_hot_count_container)
    View item_schedule_hot_count_container;

    @BindView(R.id.data_warning_tip)
    View data_warning_tip;

    @BindView(R.id.all_schedule_item)
    FrameLayout all_schedule_item;

    @BindView(R.id.schedule_item_one)
    FrameLayout itemOne;

    @BindView(R.id.schedule_item_two)
    FrameLayout itemTwo;

    @BindView(R.id.schedule_item_three)
    FrameLayout itemThree;

    @BindView(R.id.schedules_bg)
    View schedulesBg;

    /**
     * Focus overlays passed to updateShimmerState for cards one to three and the all-schedules
     * entrance; the ButterKnife binding does not assign them.
     */
    protected View itemOneFocusView;
    protected View itemTwoFocusView;
    protected View itemThreeFocusView;
    protected View allScheduleFocusView;

    /**
     * Card containers by position 0–2. hideItemViews and bindScheduleItems index into this list,
     * so it must be non-null before bindData runs and must hold at least as many views as there
     * are schedules to show.
     */
    List<View> itemViews;
    /**
     * Per-card child views, one list per card in itemViews order, laid out as title, status, home
     * name, home logo, score, guest logo, guest name, category title and logo at indexes 0–8;
     * bindScheduleItems casts by these positions, so reordering a row breaks the casts.
     */
    List<List<View>> itemRows;

    /**
     * Payload updates only read the schedule list and change no views; views are refreshed only
     * through bindData.
     */
    @Override
    public void bindDataWithPayloads(HomeThreeScheduleDataWrapper wrapper, int pos, List<Object> payloads) {
        if (wrapper != null) {
            wrapper.getScheduleGames();
        }
    }

    @Override
    public void bindData(HomeThreeScheduleDataWrapper wrapper, int pos) {
        if (wrapper != null) {
            final Context context = itemView.getContext();
            final Resources res = context.getResources();
            HomeNavigationScreenItemDataBean block = wrapper.getData();
            List<HomeNavigationScreenItemDetailDataBean> details = block.getList_block_element();
            String entranceText = res.getString(R.string.home_item_schedule_entrance_title_all);
            // With block elements, the first element's title is shown, and the equality check
            // lands on the same text either way; with none, the default all-schedules string is
            // used.
            if (details != null && !details.isEmpty()) {
                String getTitle = details.get(0).getElement_title();
                if (entranceText.equals(getTitle)) {
                    item_schedule_entrance.setText(entranceText);
                } else {
                    item_schedule_entrance.setText(getTitle);
                }
            } else {
                item_schedule_entrance.setText(entranceText);
            }

            // Data type 2 with a non-empty cached list hides the tip and fills the cards, and 33
            // with a null or empty list shows the empty-data tip. Any other positive value, for
            // example 2 with an empty list or 33 with entries, shows the data-lost tip. Zero or a
            // negative value hides the cards and leaves the tip as it was.
            int dataStatus = wrapper.getDataType();
            if (dataStatus > 0) {
                List<HomeThreeGameScheduleBean.RecommendScheduleItem> cacheSchedules = wrapper.getScheduleGames();
                if (dataStatus == 2 && cacheSchedules != null && !cacheSchedules.isEmpty()) {
                    ((TextView) data_warning_tip).setText(R.string.data_losed);
                    data_warning_tip.setVisibility(View.GONE);
                    // A failure while binding is caught and the list is logged, so cards filled
                    // before the failing entry keep their new content and later cards keep their
                    // previous state.
                    try {
                        bindScheduleItems(cacheSchedules);
                    } catch (Exception e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                        AppLogger.logError("该数据不全:" + cacheSchedules.toString());
                    }
                } else if (dataStatus == 33 && (cacheSchedules == null || cacheSchedules.isEmpty())) {
                    ((TextView) data_warning_tip).setText(R.string.data_empty);
                    data_warning_tip.setVisibility(View.VISIBLE);
                    hideItemViews();
                } else {
                    ((TextView) data_warning_tip).setText(R.string.data_losed);
                    data_warning_tip.setVisibility(View.VISIBLE);
                    hideItemViews();
                }
            } else {
                hideItemViews();
            }

            // The hot-match count arrives as a string: null or empty gives 0 and "5" gives 5,
            // while a non-numeric string makes Integer.parseInt throw NumberFormatException out of
            // bindData.
            int size = wrapper.getHotMatchSize() != null ? (wrapper.getHotMatchSize().isEmpty() ? 0 :Integer.parseInt(wrapper.getHotMatchSize())):0;

            // INVISIBLE rather than GONE keeps the container's space in the layout when there is
            // no count to show.
            if (size > 0) {
                item_schedule_hot_count_container.setVisibility(View.VISIBLE);
                item_schedule_hot_count.setText(res.getString(R.string.home_item_schedule_count,size));
            } else {
                item_schedule_hot_count_container.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides only the card containers; the warning tip and the entrance card are left as they are.
     */
    private void hideItemViews() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Fills one card per list entry by index. A list longer than itemViews or itemRows throws
     * IndexOutOfBoundsException, and a null or empty list leaves the cards unchanged.
     */
    public void bindScheduleItems(List<HomeThreeGameScheduleBean.RecommendScheduleItem> cacheScheduleGames) {
        if (cacheScheduleGames != null && !cacheScheduleGames.isEmpty()) {
            //show schedules items
            int count = cacheScheduleGames.size();
            for (int i = 0; i < count; i++) {
                final Context context = itemView.getContext();

                // Every child is made visible first because earlier binds in this class may have
                // set some to GONE; the type branch below hides again what this item does not use.
                itemViews.get(i).setVisibility(View.VISIBLE);
                HomeThreeGameScheduleBean.RecommendScheduleItem item = cacheScheduleGames.get(i);

                List<View> itemViewGroup = itemRows.get(i);
                TextView schedule_title = (TextView) itemViewGroup.get(0);
                schedule_title.setVisibility(View.VISIBLE);
                TextView schedule_status = (TextView) itemViewGroup.get(1);
                schedule_status.setVisibility(View.VISIBLE);
                TextView item_schedule_team_home_name = (TextView) itemViewGroup.get(2);
                item_schedule_team_home_name.setVisibility(View.VISIBLE);
                AsyncImageView item_schedule_team_home_logo = (AsyncImageView) itemViewGroup.get(3);
                item_schedule_team_home_logo.setVisibility(View.VISIBLE);
                TextView item_schedule_team_score = (TextView) itemViewGroup.get(4);
                item_schedule_team_score.setVisibility(View.VISIBLE);
                AsyncImageView item_schedule_team_guest_logo = (AsyncImageView) itemViewGroup.get(5);
                item_schedule_team_guest_logo.setVisibility(View.VISIBLE);
                TextView item_schedule_team_guest_name = (TextView) itemViewGroup.get(6);
                item_schedule_team_guest_name.setVisibility(View.VISIBLE);
                TextView item_schedule_cataTitle = (TextView) itemViewGroup.get(7);
                item_schedule_cataTitle.setVisibility(View.VISIBLE);
                ImageView item_schedule_logo = (ImageView) itemViewGroup.get(8);
                item_schedule_logo.setVisibility(View.VISIBLE);

                long millis = 0;
                long millis1 = 0;
                String dateStr = "";

                // Type "2", or type "1" whose match type is "2", takes its time and status from
                // the section info; any other item uses the match datetime and match status.
                // Status "1" gets the live background and, unless server status texts are enabled,
                // a fixed label. Section statuses other than "1", and match statuses "0" and "2",
                // show the server's show-status text on the other background.
                if (TextUtils.equals(item.getType(), "2") ||(TextUtils.equals(item.getType(), "1") && TextUtils.equals(item.getMatchInfo().getType(), "2"))){
                    millis = TimeUtils.parseDateTimeToMillis(item.getSectionInfo().getStartTime());
                    if (TextUtils.equals(item.getSectionInfo().programStatus, "0")) {
                        schedule_status.setText(item.getSectionInfo().programShowStatus);
                        schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg1);
                    } else if (TextUtils.equals(item.getSectionInfo().programStatus, "1")){
                        if (AppConfig.useServerStatusText){
                            schedule_status.setText(item.getSectionInfo().programShowStatus);
                            schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg);

                        } else {
                            schedule_status.setText("播放中");
                            schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg);
                        }
                    } else {
                        schedule_status.setText(item.getSectionInfo().programShowStatus);
                        schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg1);
                    }
                } else {
                    millis = TimeUtils.parseDateTimeToMillis(item.getMatchInfo().getMatchDatetime());
                    switch (item.getMatchInfo().getStatus()) {
                        case "0":
                            schedule_status.setText(item.getMatchInfo().matchShowStatus);
                            schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg1);
                            break;
                        case "1":
                            if (AppConfig.useServerStatusText){
                                schedule_status.setText(item.getMatchInfo().matchShowStatus);
                                schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg);

                            } else {
                                schedule_status.setText("播放中");
                                schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg);
                            }
                            break;
                        case "2":
                            schedule_status.setText(item.getMatchInfo().matchShowStatus);
                            schedule_status.setBackgroundResource(R.drawable.shape_home_three_schedule_status_bg1);
                            break;
                    }
                }

                // Only a positive time is formatted, so a parse result of 0 keeps dateStr empty
                // and the title carries the category alone. The full date-time format is used when
                // server status texts are on, and the alternate date format otherwise.
                if (millis > 0) {
                    if (AppConfig.useServerStatusText){
                        dateStr = TimeUtils.formatChineseDateTime(millis);
                    }else {
                        dateStr = TimeUtils.formatChineseDateAlt(millis);
                    }
                }

                schedule_title.setText(String.format(itemView.getResources().getString(R.string.format_item_schedule_title), item.getCataTitle(), dateStr));
                item_schedule_logo.setVisibility(View.VISIBLE);
                // Type "2" shows a single program title instead of the two-team layout; every
                // other type, including type "1" programs, shows teams and score from the match
                // info.
                if (item.getType().equals("2")) {
                    item_schedule_team_home_name.setVisibility(View.GONE);
                    item_schedule_team_home_logo.setVisibility(View.GONE);
                    item_schedule_team_score.setVisibility(View.GONE);
                    item_schedule_team_guest_logo.setVisibility(View.GONE);
                    item_schedule_team_guest_name.setVisibility(View.GONE);
                    item_schedule_cataTitle.setVisibility(View.VISIBLE);
                    item_schedule_cataTitle.setText(item.getSectionInfo().getTitle());
                } else {
                    item_schedule_team_home_name.setVisibility(View.VISIBLE);
                    item_schedule_team_home_logo.setVisibility(View.VISIBLE);
                    item_schedule_team_score.setVisibility(View.VISIBLE);
                    item_schedule_team_guest_logo.setVisibility(View.VISIBLE);
                    item_schedule_team_guest_name.setVisibility(View.VISIBLE);
                    item_schedule_cataTitle.setVisibility(View.GONE);

                    // Team logos come from the cached icon map keyed by team title. A missing map
                    // or entry gives an empty URL, which is passed to setImageUrl together with
                    // the default logo resource.
                    TeamIcons teamIcons = AppCache.getTeamIcons();
                    String homeLogoUrl = "";
                    String guestLogoUrl = "";
                    if (teamIcons != null) {
                        homeLogoUrl = teamIcons.getTeamicons().get(item.getMatchInfo().getHomeTeam().getTitle()) != null ?
                                teamIcons.getTeamicons().get(item.getMatchInfo().getHomeTeam().getTitle()).thumbUrl : "";

                        guestLogoUrl = teamIcons.getTeamicons().get(item.getMatchInfo().getGuestTeam().getTitle()) != null ?
                                teamIcons.getTeamicons().get(item.getMatchInfo().getGuestTeam().getTitle()).thumbUrl : "";
                    }

                    item_schedule_team_home_name.setText(item.getMatchInfo().getHomeTeam().getTitle());
                    item_schedule_team_home_logo.setImageUrl(homeLogoUrl, R.drawable.icon_default_logo);
                    String score;
                    // A score is shown only when both teams have one, as home and guest joined by
                    // a hyphen; if either is empty the card shows VS.
                    if (!TextUtils.isEmpty(item.getMatchInfo().getHomeTeam().getScore()) && !TextUtils.isEmpty(item.getMatchInfo().getGuestTeam().getScore())) {
                        score = TemplateExtras.parseInt(item.getMatchInfo().getHomeTeam().getScore(), 0) + "-" + TemplateExtras.parseInt(item.getMatchInfo().getGuestTeam().getScore(), 0);
                    } else {
                        score = "VS";
                    }
                    item_schedule_team_score.setText(score);
                    item_schedule_team_guest_logo.setImageUrl(guestLogoUrl, R.drawable.icon_default_logo);
                    item_schedule_team_guest_name.setText(item.getMatchInfo().getGuestTeam().getTitle());
                }

                //report schedule data exposure
                HomeThreeScheduleDataWrapper wrapper = getData();
                // The section info's list must hold at least one entry; the first entry's section
                // id identifies this item for exposure tracking.
                String sectionId = item.getSectionInfo().getList().get(0).getSectionId();
                // Exposure is always reported while isFirstVisible() is true, and otherwise only
                // when the card's tag differs from this section id. The id is stored in the tag
                // afterwards, so tag "A" with item "A" skips reporting while item "B" reports.
                if(isFirstVisible()){
                    reportScheduleClick(wrapper, wrapper.getDetailBean(0), item,
                            wrapper.getData().getBlock_id(), wrapper.getData().getContentType());
                }else if(itemViews.get(i).getTag() != null && ((String)itemViews.get(i).getTag()).equals(sectionId)){

                }else{
                    reportScheduleClick(wrapper, wrapper.getDetailBean(0), item,
                            wrapper.getData().getBlock_id(), wrapper.getData().getContentType());
                }
                itemViews.get(i).setTag(sectionId);

            }

            // Cards past the list size are hidden, so two entries hide card three; only a full set
            // of three clears the row background.
            if (count < 3) {
                for (int i = count; i < 3; i++) {
                    itemViews.get(i).setVisibility(View.GONE);
                }

            } else {
                schedulesBg.setBackgroundDrawable(null);
            }

        }
    }

    /**
     * Applies the inherited focus show or hide to any view, then runs the shimmer for the matching
     * card with its overlay. The three schedule cards are invalidated to redraw at once, while the
     * entrance card is not.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showFocus(v);

        } else {
            hideFocus(v);
        }

        if (v.getId() == R.id.schedule_item_one) {
            updateShimmerState(v, itemOneFocusView, null, null, null, null, hasFocus);
            v.invalidate();
        } else if (v.getId() == R.id.schedule_item_two) {
            updateShimmerState(v, itemTwoFocusView, null, null, null, null, hasFocus);
            v.invalidate();
        } else if (v.getId() == R.id.schedule_item_three) {
            updateShimmerState(v, itemThreeFocusView, null, null, null, null, hasFocus);
            v.invalidate();
        } else if (v.getId() == R.id.all_schedule_item) {
            updateShimmerState(v, allScheduleFocusView, null, null,null, null, hasFocus);
        }
    }
    /**
     * pos is the card index 0–2 and must be within the cached schedule list; a null or empty list
     * opens nothing. The click timestamp is forwarded to the navigator.
     */
    private void openScheduleDetail(HomeThreeScheduleDataWrapper wrapper, Context context, int pos,long time) {
        if (wrapper.getScheduleGames() != null && !wrapper.getScheduleGames().isEmpty()) {
            HomeThreeGameScheduleBean.RecommendScheduleItem item = wrapper.getScheduleGames().get(pos);
            ScheduleNavigator.openDetail(context, item, BipDetailKeyLog.FROME_TYPE.HOME,time);
        }
    }

    /**
     * An offline click inside a BaseActivity shows the network dialog and returns. Confirming runs
     * onClick again, which rechecks the network, so the dialog comes back while the device is
     * still offline. Other contexts go ahead even without a network.
     */
    @Override
    public void onClick(final View v) {
        final Context context = v.getContext();
        if(!NetworkUtils2.isNetworkAvailable(context) && context instanceof BaseActivity){
            ((BaseActivity)context).showNetDialog(new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    HomeThreeSchedulesHolder.this.onClick(v);
                }
            }, null);
            return;
        }
        HomeThreeScheduleDataWrapper wrapper = getData();
        // Taken once so the navigation and the report for one click carry the same time.
        long time = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.schedule_item_one:
                openScheduleDetail(wrapper, context, 0, time);
                reportThreeScheduleExposure(context,0,time,wrapper);
                break;

            case R.id.schedule_item_two:
                openScheduleDetail(wrapper, context, 1,time);
                reportThreeScheduleExposure(context,1,time,wrapper);
                break;

            case R.id.schedule_item_three:
                openScheduleDetail(wrapper, context, 2, time);
                reportThreeScheduleExposure(context,2,time,wrapper);
                break;

            // The entrance opens the recommend page for the first block element, or passes null
            // when the wrapper has none, and reports as index 3.
            case R.id.all_schedule_item:
                HomeNavigationScreenItemDetailDataBean detailDataBean = null;
                if (wrapper != null && wrapper.getData() != null
                        && wrapper.getData().getList_block_element() != null
                        && !wrapper.getData().getList_block_element().isEmpty())
                    detailDataBean = wrapper.getData().getList_block_element().get(0);
                openRecommendPage(v.getContext(), detailDataBean,time);
                reportThreeScheduleExposure(context,3,time,wrapper);
                break;

            default:
                break;
        }
    }

    @Override
    public void recycle() {

    }

    /** Reports the click on card index of this row (3 is the all-schedules entrance). */
    private void reportThreeScheduleExposure(Context context, int index, long time, HomeThreeScheduleDataWrapper wrapper) {
        // A missing wrapper or missing block data skips reporting. Otherwise the block is reported
        // with its first detail bean, whichever index was clicked.
        if (wrapper == null || wrapper.getData() == null) {
            return;
        }
        reportBlockClick(wrapper, wrapper.getDetailBean(0), wrapper.getData().getBlock_id(), wrapper.getData().getContentType());
    }

}
