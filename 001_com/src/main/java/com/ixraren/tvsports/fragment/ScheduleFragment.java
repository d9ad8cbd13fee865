/*
 * Shows the game schedule for the date selected in a DateTabAdapter, as a vertical RecyclerView
 * with a focus cursor for remote-control navigation. Schedule, whitelist and team icons live in
 * the shared AppCache. Loading runs as a chain: whitelist request, then the schedule request
 * filtered by those competition ids (or one competition id from getParam), then team icons if not
 * cached; each step refreshes the list. setCallback must be called before any refresh runs,
 * because both refresh paths read the selected date from it. A VIP change restarts loading,
 * deferred until onResume when the page is not resumed.
 */
package com.ixraren.tvsports.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.adapter.DateTabAdapter;
import com.ixraren.tvsports.adapter.GameScheduleAdapter2;
import com.ixraren.tvsports.bip.BipDetailKeyLog;
import com.ixraren.tvsports.common.FixedLinearLayoutManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ScheduleNavigator;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.model.schedule.WhiteListInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.MetroCursorView;
import com.ixraren.tvsports.view.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleFragment extends BaseFragment {
    private View netErrorView, noDataView;
    private View loadingView;
    private RecyclerView recyclerView;
    /**
     * Layout manager that widens the focus rectangle so scrolling leaves room around the focused
     * row.
     */
    private MyLinearLayoutManager layoutManager;
    private GameScheduleAdapter2 adapter;
    private List<GameItem> gameItems;
    private BaseActivity activity;
    private MetroCursorView cursorView;
    private DateTabAdapter callback;
    /**
     * Lifecycle flags: paused triggers an adapter refresh on the next resume; resumed decides
     * whether a VIP change reloads now or later.
     */
    private boolean paused, resumed;
    /**
     * Adapter position of the last opened game, or -1; onResume uses it to redraw just that row.
     */
    private int clickedPosition = -1;
    private int lastFocusedPosition = -1;
    /**
     * Position of the currently focused row, or -1 when no row has focus; passed to the adapter
     * when the scroll position is read.
     */
    private int focusedPosition = -1;
    /**
     * Last row view that gained focus, used to restore focus on DPAD right; cleared on every list
     * refresh because rows are rebound.
     */
    private View focusedView;
    private VipCheckCallback vipCheckCallback;
    /**
     * Set when a VIP change arrives while not resumed, so onResume runs the reload.
     */
    private boolean pendingReload;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a BaseActivity; any other host fails this cast.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_schedule, container, false);
        SizeUtil.getInstance(getActivity()).resetViewSize(view);
        noDataView = view.findViewById(R.id.lay_no_data);
        loadingView = view.findViewById(R.id.lay_data_loading);
        netErrorView = view.findViewById(R.id.lay_net_error);
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_games);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        layoutManager = new MyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // -4 * 9f is -36.0, cast to -36 for the decoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) (-4 * 9f)));
        recyclerView.setFocusable(false);
        // The adapter starts empty and receives the no-data view to manage; rows arrive through
        // refreshSchedule.
        adapter = new GameScheduleAdapter2(activity, new ArrayList<GameItem>(), noDataView);
        recyclerView.setAdapter(adapter);
        // A cached schedule means no loading round trip; only the icons are fetched if they have
        // not been cached yet. One competition's schedule (param: its id) always loads.
        if (AppCache.getGameSchedule() == null || getParam() != null) {
            loadData();
        } else {
            loadingView.setVisibility(View.GONE);
            // With a cached schedule, only the icons are applied; the list itself is filled when
            // reloadGames or refreshGameList runs.
            if (AppCache.getTeamIcons() == null)
                requestTeams();
            else
                adapter.reloadTeamIcons();
        }

        // Registered once per fragment instance even if the view is recreated, and removed in
        // onDestroy.
        if (vipCheckCallback == null) {
            vipCheckCallback = new VipCheckCallback();
            UserInfoManager.getInstance().addVipListener(vipCheckCallback);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cursorView = (MetroCursorView) view.findViewById(R.id.metrocursor);
        cursorView.setBorderDuration(200);

        // Cursor padding is the scaled 8-unit border width on each side, negative on the left.
        int borderWidth = SizeUtil.getInstance(getContext()).resetInt(8);
        cursorView.addCursors("sportScaleCursor", null, 0);
        cursorView.setCursorPadding(-borderWidth,
                borderWidth,
                borderWidth,
                borderWidth);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInfoManager.getInstance().removeVipListener(vipCheckCallback);
        if (getParam() != null) {  // one competition's games leave the shared cache with the page
            AppCache.setGameSchedule(null);
        }
    }

    public void setCallback(DateTabAdapter callback) {
        this.callback = callback;
    }

    private void setAdapterListener() {
        // Re-registered on every refresh; clicks index into the gameItems field, which each
        // refresh replaces with the adapter's current list.
        adapter.setOnItemActionListener(new GameScheduleAdapter2.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Remembered so onResume redraws only this row after returning from the detail
                // page; the current time serves as the report id.
                clickedPosition = position;
                long reportId = System.currentTimeMillis();
                ScheduleNavigator.openGameDetail(view.getContext(), gameItems.get(position), BipDetailKeyLog.FROME_TYPE.SCHEDULE, reportId);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemFocusChange(View view, boolean hasFocus, int position, int innerPosition, String date) {
                // The cursor follows the focused row and is cleared when a row loses focus.
                cursorView.setFocusView(hasFocus ? view : null);

                if (hasFocus) {
                    focusedPosition = position;
                    focusedView = view;
                    notifyDateFocused(date);
                    lastFocusedPosition = position;
                } else {
                    focusedPosition = -1;
                }
            }
        });
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        int offset = focusedPosition;

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // DPAD right makes the remembered row focusable again and gives it focus; DPAD
                    // left hides the cursor. The event is passed to the base handler in every
                    // case.
                    if (focusedView != null) {
                        focusedView.setFocusable(true);
                        focusedView.requestFocus();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    cursorView.setFocusView(null);
                    break;
            }
        }

        return super.handleKeyEvent(event);
    }

    private void loadData() {
        AppLogger.logVerbose("getData()__");
        // A competition id from the fragment parameter skips the whitelist and loads that
        // competition directly.
        if (getParam() != null) {
            requestSchedules(getParam());
        } else {
            requestWhiteList();
        }
    }

    private void requestWhiteList() {
        TvSportsSenderProvider.getSender().sendGetScheduleWhiteList(new BaseCallback<WhiteListInfo>() {
            @Override
            public void onSuccess(WhiteListInfo result) {

                final FragmentActivity fa = getActivity();
                if (fa == null) {
                    return;
                }
                // Ids are joined with commas and the trailing comma removed: ids 5 and 8 give
                // "5,8," then "5,8". An empty list shows the no-data view.
                if (result != null && result.getData().size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (WhiteListInfo.DataBean item : result.getData()) {
                        sb.append(item.getCompetition_id()).append(",");
                    }
                    if (!TextUtils.isEmpty(sb)) {
                        sb.deleteCharAt(sb.lastIndexOf(","));
                    }
                    // The joined whitelist is cached and then used to filter the schedule request.
                    AppCache.setWhiteList(sb.toString());
                    requestSchedules(sb.toString());
                } else {
                    AppLogger.logError("ScheduleFragment", "httpSuccessHandler: white list is null");
                    noDataView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ErrorResponseModel err) {
                if (getActivity() != null) {
                    // On failure the schedule is still requested with an empty whitelist, as long
                    // as the fragment is attached.
                    requestSchedules("");
                }
            }
        }, AppConstants.getTokenSecret(), AppConstants.mutationVersionName);

    }

    private void requestSchedules(String whiteList) {
        TvSportsSenderProvider.getSender().sendGetGameSchedules(new BaseCallback<GameScheduleBean>() {
            @Override
            public void onSuccess(GameScheduleBean result) {
                FragmentActivity fa = getActivity();
                // Callbacks can arrive after the fragment is detached; they then return without
                // touching views.
                if (fa == null) {
                    return;
                }
                if (result != null && getActivity() != null) {
                    // Time is synced only while the cached sync time is still 0.
                    if (AppCache.getSyncTime() == 0L) {
                        AppCache.syncTime(null);
                    }
                    // Replaces the shared cached schedule, which later reads of
                    // AppCache.getGameSchedule use.
                    AppCache.setGameSchedule(GameSchedule.fromGameScheduleBean(result));

                    loadingView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.GONE);
                    // Icons already cached are applied before the list refreshes; missing icons
                    // are fetched next, and that response refreshes the list again.
                    adapter.reloadTeamIcons();

                    refreshGameList();

                    if (AppCache.getTeamIcons() == null) {
                        requestTeams();
                    }
                } else {
                    AppLogger.logError("ScheduleFragment", "httpSuccessHandler: schedule list is null");
                    noDataView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ErrorResponseModel err) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                // The error view appears only when no cached schedule exists; otherwise the
                // previous list stays on screen.
                if (AppCache.getGameSchedule() == null) {
                    netErrorView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
            }
        }, whiteList);

    }

    private void requestTeams() {
        TvSportsSenderProvider.getSender().sendGetTeams(new BaseCallback<ArrayList<TeamIconBean>>() {
            @Override
            public void onSuccess(ArrayList<TeamIconBean> result) {
                FragmentActivity fa = getActivity();
                if (fa == null) {
                    return;
                }
                if (result != null) {
                    AppLogger.logVerbose("result != null");
                    TeamIcons icons = new TeamIcons();
                    Map<String, TeamInfo> map = new HashMap<String, TeamInfo>();
                    for (TeamIconBean item : result) {
                        // Keyed by team name, so a repeated name keeps the last entry; the pc icon
                        // is used unless empty, then the plain icon.
                        map.put(item.getName(), new TeamInfo(item.getName(), TextUtils.isEmpty(item.getPc_icon()) ? item.getIcon() : item.getPc_icon()));
                    }
                    icons.setTeamicons(map);
                    AppCache.setTeamIcons(icons);
                    adapter.reloadTeamIcons();
                    refreshGameList();
                }
            }

            @Override
            public void onFail(ErrorResponseModel err) {
                // A failed icon request changes nothing; the list stays without icons.
                if (getActivity() == null) {
                    return;
                }
            }
        });

    }

    /**
     * Always scrolls to the date's current-game position, unlike refreshGameList, which keeps the
     * present scroll.
     */
    public void reloadGames(boolean selected) {
        String date = this.callback.getSelectedDate();
        focusedView = null;
        if (!TextUtils.isEmpty(date) && AppCache.getGameSchedule() != null) {
            adapter.refreshSchedule(date);
            int count = AppCache.getGameSchedule().getCurrentDatePosition(date);
            gameItems = adapter.getGameItems();
            setAdapterListener();
            scrollToPosition(count);
        }
    }

    /**
     * Keeps the scroll place on data updates: a first visible position above 0 is reused; at 0 or
     * below, the date's current-game position is used.
     */
    public void refreshGameList() {
        String date = this.callback.getSelectedDate();
        focusedView = null;
        if (!TextUtils.isEmpty(date) && AppCache.getGameSchedule() != null) {
            adapter.refreshSchedule(date);
            int count = getFirstVisiblePosition();
            if (count <= 0) {
                count = AppCache.getGameSchedule().getCurrentDatePosition(date);
            }
            gameItems = adapter.getGameItems();
            setAdapterListener();
            scrollToPosition(count);
        }
    }

    private int getFirstVisiblePosition() {
        // Besides returning the first visible row, this hands the focused position to the adapter
        // before its rows are rebuilt.
        int position = TvSportsUtils.getFirstVisiblePosition(recyclerView);
        adapter.setFocusPosition(focusedPosition);
        return position;
    }

    private void scrollToPosition(int position) {
        // Offset 0 puts the target row at the top edge of the list.
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void reload() {
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (paused && null != adapter) {
            // Returning after a pause redraws only the clicked row if one was opened, otherwise
            // every row.
            if (clickedPosition != -1) {
                adapter.notifyItemChanged(clickedPosition);
                clickedPosition = -1;
            } else {
                adapter.notifyDataSetChanged();
            }
            paused = false;
        }
        // A VIP change missed while paused reloads now, showing the loading view first.
        if (pendingReload) {
            loadingView.setVisibility(View.VISIBLE);
            reload();
            pendingReload = false;
        }
    }


    private void notifyDateFocused(String date) {
        // Only a ScheduleActivity host is told which date gained focus.
        if (getActivity() instanceof ScheduleActivity) {
            ((ScheduleActivity) getActivity()).onDateFocused(date);
        }
    }

    private static class MyLinearLayoutManager extends FixedLinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate) {
            // Compound assignment truncates to int: top moves up 90 and bottom down 100 pixels, so
            // the focused row scrolls in with that margin.
            rect.top -= 10 * 9f;
            rect.bottom += 10 * 10f;
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
        }
    }

    private class VipCheckCallback implements UserInfoManager.VipCheckListener {

        @Override
        public void onVipChanged() {
            AppLogger.logVerbose("CheckVipImpl---onSuccess");
            // Reloads at once while resumed; otherwise defers via pendingReload so views are not
            // reloaded in the background.
            if (resumed) {
                loadingView.setVisibility(View.VISIBLE);
                reload();
            } else {
                pendingReload = true;
            }
        }
    }
}
