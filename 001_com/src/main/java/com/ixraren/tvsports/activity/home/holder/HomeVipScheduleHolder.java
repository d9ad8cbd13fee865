/*
 * Binds the home VIP schedule row, choosing among an empty state, a dialog state and a content
 * state from the wrapper's data type. In the content state it feeds the date list and the game
 * list into their adapters. It later hides the empty overlay and makes the container unfocusable.
 * Clicks on a game open its detail page, first asking for a network dialog when offline. Focus on
 * a game selects and scrolls to its date.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.adapter.VipDateAdapter;
import com.ixraren.tvsports.adapter.VipScheduleAdapter;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.model.homenew.holder.HomeScheduleDataWrapper;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.List;

public class HomeVipScheduleHolder extends HomeItemHolder<HomeScheduleDataWrapper> implements BaseRecyclerAdapter.ItemClickListener {
    @BindView(R.id.lay_main)
    RelativeLayout layMain;
    @BindView(R.id.rv_date)
    RecyclerView rvDate;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.lay_content)
    LinearLayout layContent;
    @BindView(R.id.dialog_view)
    LinearLayout dialogView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.lay_empty)
    FrameLayout layEmpty;

    /**
     * Refreshed from layMain on every bind. onItemClick2 uses it for the network check and
     * navigation.
     */
    private Context context;
    private VipScheduleAdapter scheduleAdapter;
    private VipDateAdapter dateAdapter;
    /**
     * Kept from the last content bind so clicks and focus changes can look games up by position.
     */
    private List<GameItem> games;
    private List<VipDateAdapter.VipDateItem> dateList;

    @Override
    public void recycle() {

    }

    @Override
    public void bind(HomeScheduleDataWrapper item, int position) {
        context = layMain.getContext();
        if (item == null) {
            showEmptyState();
        } else {
            int noDataType = item.getDataType();
            // 1 shows the empty state and 2 shows content. Values above 2 change nothing, and 0 or
            // below goes to the dialog branch.
            if (noDataType > 0) {
                if (noDataType == 1) {//空数据界面
                    showEmptyState();
                } else if (noDataType == 2) {
                    layContent.setVisibility(View.VISIBLE);
                    games = item.getScheduleGames();
                    dateList = item.getDateList();
                    // Auto focus is turned on only if the container itself holds focus at bind
                    // time.
                    scheduleAdapter.setAutoFocusEnabled(layMain.isFocused());
                    dateAdapter.replaceItems(dateList);
                    // curl and upi are set on the wrapper before it is handed to scheduleAdapter,
                    // so the adapter sees them.
                    item.setCurl(buildPageTitle());
                    item.setUpi(getPageCode("654"));
                    scheduleAdapter.setScheduleData(item);
                    scheduleAdapter.replaceItems(games);
                    scheduleAdapter.refreshSchedule();
                    // After 300 ms the overlay is hidden and the container stops taking focus.
                    // Until then layMain stays focusable as the empty or dialog state left it.
                    layEmpty.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            layMain.setFocusable(false);
                            layMain.setFocusableInTouchMode(false);
                            layEmpty.setVisibility(View.GONE);
                        }
                    }, 300);
                }
            } else {//显示弹框
                layContent.setVisibility(View.GONE);
                showDialogState();
            }
        }
    }

    private void showEmptyState() {
        // Both the empty and dialog states make layMain focusable, so the row can still hold focus
        // with no list items shown.
        tvEmpty.setBackgroundDrawable(getRecommendBackground());
        layMain.setFocusable(true);
        layMain.setFocusableInTouchMode(true);
        layContent.setVisibility(View.GONE);
        dialogView.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
        layEmpty.setVisibility(View.VISIBLE);
    }

    private void showDialogState() {
        layMain.setFocusable(true);
        layMain.setFocusableInTouchMode(true);
        layContent.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);
        dialogView.setVisibility(View.VISIBLE);
        layEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick2(final View view, final int position) {
        // Offline inside a BaseActivity, the dialog's confirm calls this method again, which
        // repeats the network check. Any other context goes straight to the else branch.
        if (!NetworkUtils2.isNetworkAvailable(context) && context instanceof BaseActivity) {
            ((BaseActivity) context).showNetDialog(new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    onItemClick2(view, position);
                }
            }, null);
        } else {
            if (games != null && games.size() > 0) {
                GameItem item = games.get(position);
                ScheduleNavigator.openGameDetail(context, item, BipDetailKeyLog.FROME_TYPE.HOME, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onItemFocusChange2(View view, View currentFocus, boolean hasFocus, int position, boolean fromExternalAction) {
        if (adapterListener != null && adapterListener.get() != null) {
            // Forwards the event outward with this holder's adapter position, not the inner list
            // position, and fromExternalAction set to false.
            adapterListener.get().onItemFocusChange2(view, currentFocus, hasFocus, getAdapterPosition(), false);
        }
        if (hasFocus) {
            if (games != null && position >= 0 && position < games.size()) {
                GameItem item = games.get(position);
                String matchDate = item.getFormatDate();
                // selectDate returns the index of the matching date, and the date list scrolls to
                // it. On focus loss, passing "" is used to clear the selection.
                int dateIndex = dateAdapter.selectDate(matchDate);
                rvDate.scrollToPosition(dateIndex);
            }
        } else {
            dateAdapter.selectDate("");
        }
    }

    @Override
    public View getFocusedView() {
        return this.focusedView;
    }
}
