/*
 * Shows a sports schedule page made of a horizontal date list and a vertical game list, with
 * loading, empty and network-error views switched as requests finish. getData shows the loading
 * view, fetches the competition white list, joins its IDs with commas and then fetches the
 * schedule; if the white-list request fails, the schedule is fetched with an empty filter. The
 * schedule and team icons are cached in CacheUtil, the date list is refreshed at once and the game
 * list one second later, and the games are also written to the database on a pool thread. A
 * broadcast receiver, registered when the view is created and unregistered in onDestroy, reloads
 * everything when the date changes or when network time falls on a different day from the device
 * clock.
 */
package com.ixraren.tvsports.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.ScheduleTableDateAdapter;
import com.ixraren.tvsports.adapter.ScheduleTableGameAdapter;
import com.ixraren.tvsports.common.ThreadPoolManager;
import com.ixraren.tvsports.common.utils.CacheUtil;
import com.ixraren.tvsports.common.utils.DateUtils;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.database.GamesDatabaseHelper;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.TeamIconBean;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.model.TeamInfo;
import com.ixraren.tvsports.model.schedule.DateInfo;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.model.schedule.GameSchedule;
import com.ixraren.tvsports.model.schedule.WhiteListInfo;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.HttpSenderCallback;
import com.ixraren.tvsports.sender.SenderManager;
import com.ixraren.tvsports.url.UrlValue;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.SpaceItemSchedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛程表页面
 */

public class HomeThirdFragment extends HomePageFragment {
    private static final String TAG = "HomeThirdFragment";

    private RecyclerView mScheduleGameView, mScheduleDateView;
    private ScheduleTableDateAdapter mScheduleDateAdapter;
    private ScheduleTableGameAdapter mScheduleGameAdapter;
    /**
     * The two arrows show whether more date items lie off screen to the left or right of the
     * horizontal date list.
     */
    private View mEmptyView, mNetErrorView, mLoadingView, arrow_left, arrow_right;
    /**
     * Created on first registration and set back to null on unregistration, so a second unregister
     * call does nothing.
     */
    private TimeChangeBroadCastReceiver mTimeReceiver;
    private TextView scheduleTitle;
    private TextView scheduleTip;
    private View mLogo;
    /**
     * Holds the state last passed to onPageSelected, because the delayed list update reads it a
     * second later to decide how the date adapter sends its select-date message.
     */
    private boolean mIsSelected = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then rescaled by SizeUtil before initViews looks up the child
        // views.
        View inflate = inflater.inflate(R.layout.fragment_table_schedule, null);
        SizeUtil.getInstance(getActivity()).resetViewWithScale(inflate);
        mRootView = (ViewGroup) inflate;
        initViews(inflate);
        regTimeReceiver();
        return inflate;
    }

    /**
     * 注册 接收本地的时间变化广播的 接收者
     */
    private void regTimeReceiver() {
        LogUtils.d("regTimeReceiver ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.ixraren.tvsports.ACTION_GET_NTP_TIME");//接收到网络时间的广播
        filter.addAction("com.ixraren.tvsports.ACTION_DATE_CHANGED");//日期变化的广播
        // An existing receiver instance is reused rather than replaced.
        if (mTimeReceiver == null) {
            mTimeReceiver = new TimeChangeBroadCastReceiver();
        }
        // Registration is skipped when the fragment is not attached to an activity, and
        // unRegTimeReceiver checks the same condition.
        if (getActivity() != null) {
            getActivity().registerReceiver(mTimeReceiver, filter);
        }
    }

    /**
     * 解注册
     */
    private void unRegTimeReceiver() {
        if (getActivity() != null && mTimeReceiver != null) {
            getActivity().unregisterReceiver(mTimeReceiver);
            mTimeReceiver = null;
        }
    }

    private void initViews(View inflate) {
        mLogo = inflate.findViewById(R.id.logo_iv);
        scheduleTitle = (TextView) inflate.findViewById(R.id.sport_schedule_table_title);
        scheduleTip = (TextView) inflate.findViewById(R.id.sport_schedule_table_tip);
        //左右滑动的箭头
        arrow_left = inflate.findViewById(R.id.indicator_arrow_left);
        arrow_right = inflate.findViewById(R.id.indicator_arrow_right);
        // Starting arrow state; the scroll listener below changes it only after a horizontal
        // scroll.
        arrow_left.setVisibility(View.VISIBLE);
        arrow_right.setVisibility(View.INVISIBLE);

        mScheduleGameView = (RecyclerView) inflate.findViewById(R.id.id_sports_schedule_game);
        mScheduleDateView = (RecyclerView) inflate.findViewById(R.id.id_sports_schedule_date);

        mEmptyView = inflate.findViewById(R.id.schedule_table_empty);
        mEmptyView.setBackgroundResource(R.color.default_list_color);
        mNetErrorView = inflate.findViewById(R.id.schedule_table_net_error);
        mNetErrorView.setBackgroundResource(R.color.default_list_color);
        mLoadingView = inflate.findViewById(R.id.schedule_table_loading);
        mLoadingView.setBackgroundResource(R.color.default_list_color);
        mScheduleGameView.setHasFixedSize(true);
        mScheduleGameView.setLayoutManager(new MyLinearLayoutManager
                (getActivity(), MyLinearLayoutManager.VERTICAL, false));
        // The divider height of 76 is passed through SizeUtil so it scales like the rest of the
        // layout.
        mScheduleGameView.addItemDecoration(new SpaceItemSchedule(1,
                SizeUtil.getInstance(getContext()).resetInt(76),
                getContext().getResources().getColor(R.color.white_10transparent)));
        // The game adapter starts with an empty list and also receives the loading, empty and
        // error views, so it can switch them itself.
        mScheduleGameAdapter = new ScheduleTableGameAdapter(getActivity(), new ArrayList<GameItem>(),
                mScheduleGameView, mLoadingView, mEmptyView, mNetErrorView);
        mScheduleGameView.setAdapter(mScheduleGameAdapter);
        mScheduleGameView.setFocusable(false);
        // A null item animator turns off change animations when date items are rebound on refresh.
        mScheduleDateView.setItemAnimator(null);
        mScheduleDateView.setHasFixedSize(true);
        MyLinearLayoutManager linearLayoutManagerDate =
                new MyLinearLayoutManager(getActivity(), MyLinearLayoutManager.HORIZONTAL);
        linearLayoutManagerDate.setOrientation(MyLinearLayoutManager.HORIZONTAL);
        // Set before the adapter is attached, so the scroll stays pending until the first layout,
        // which then places item 7 at the left edge.
        linearLayoutManagerDate.scrollToPositionWithOffset(7, 0);
        mScheduleDateView.setLayoutManager(linearLayoutManagerDate);

        // The date adapter holds the game list view and its adapter, which ties the focused date
        // to the games that are shown.
        mScheduleDateAdapter = new ScheduleTableDateAdapter(getActivity(),
                mScheduleGameView, DateInfo.createDateInfoList(), mScheduleGameAdapter);
        mScheduleDateView.setAdapter(mScheduleDateAdapter);
        mScheduleDateView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                MyLinearLayoutManager llm = (MyLinearLayoutManager) mScheduleDateView.getLayoutManager();
                int visibleItemCount = llm.getChildCount();
                int totalItemCount = llm.getItemCount();
                int pastVisibleItemCount = llm.findFirstVisibleItemPosition();
                // Calls with dx of 0 are ignored, so the arrows change only on a horizontal
                // scroll.
                if (dx != 0) {
                    // The right arrow hides once the last item is visible; for example, with the
                    // first visible item at 8, 7 children and 15 items, 8 + 7 >= 15 hides it. The
                    // left arrow hides only when item 0 is the first visible item.
                    arrow_right.setVisibility(pastVisibleItemCount + visibleItemCount >= totalItemCount ? View.INVISIBLE : View.VISIBLE);
                    arrow_left.setVisibility(pastVisibleItemCount == 0 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void refreshData() {
        // Also called by the time receiver, so a broadcast restarts the whole white-list and
        // schedule request chain.
        getData();
    }

    private void getData() {
        LogUtils.d("getDatas()___");
        // Resets to a plain loading state and hides the game list; the request callbacks choose
        // which view to show next.
        mNetErrorView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mScheduleGameView.setVisibility(View.GONE);

        getCompetitionWhiteList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the date adapter's timer before the receiver is unregistered.
        mScheduleDateAdapter.closeTimer();
        unRegTimeReceiver();
    }

    @Override
    public void onPageSelected(boolean isSelected) {
        super.onPageSelected(isSelected);
        this.mIsSelected = isSelected;
        if (isSelected) {
            mLogo.setVisibility(View.VISIBLE);
            scheduleTitle.setTextColor(getResources().getColor(R.color.white));
            scheduleTip.setVisibility(View.VISIBLE);
        } else {
            mLogo.setVisibility(View.INVISIBLE);
            scheduleTitle.setTextColor(getResources().getColor(R.color.white_60transparent));
            scheduleTip.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPrePageSelected() {
        // A network request runs here only when nothing is cached yet. With a cached schedule, the
        // page just hides the loading view and fetches icons if they are still missing; fresh data
        // then comes only through refreshData.
        if (CacheUtil.getGameSchedule() == null) {//第一次请求赛程表数据
            getData();
        } else {//已经缓存过 赛程表数据,直接加载赛程表数据
            mLoadingView.setVisibility(View.GONE);
            if (CacheUtil.getTeamIcons() == null) {
                getAllTeamIcons();
            }
        }
    }

    /**
     * PC版前端调用接口，获取球队Icon
     */
    private void getAllTeamIcons() {
        SenderManager.getTvSportsSender().sendGetTeams(new HttpSenderCallback<ArrayList<TeamIconBean>>() {
            @Override
            public void onSuccess(ArrayList<TeamIconBean> beanList) {
                // Callbacks that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null) return;
                if (beanList != null) {
                    LogUtils.d("result != null");
                    TeamIcons teamIcons = new TeamIcons();
                    Map<String, TeamInfo> teamiconMap = new HashMap<>();
                    for (TeamIconBean bean : beanList) {
                        // Keyed by team name, so a later bean with the same name overwrites an
                        // earlier one; pc_icon is used unless it is empty, in which case icon is
                        // used.
                        teamiconMap.put(bean.getName(),
                                new TeamInfo(bean.getName(),
                                        TextUtils.isEmpty(bean.getPc_icon()) ? bean.getIcon() : bean.getPc_icon()));
                    }
                    teamIcons.setTeamicons(teamiconMap);
                    CacheUtil.setTeamIcons(teamIcons);

                    //设置以后,更新一次ui
                    mScheduleGameAdapter.refreshScheduleTableGameList(mScheduleDateAdapter.getCurFocusedDate());
                }
            }

            @Override
            public void onFail(ErrorResponseModel errModel) {
                // Failure leaves the icons uncached, so the next onPrePageSelected or schedule
                // success tries again.
                if (getActivity() == null) return;
            }
        });
    }

    /**
     * 获取赛事白名单列表
     */
    private void getCompetitionWhiteList() {
        SenderManager.getTvSportsSender().sendGetScheduleWhiteList(new HttpSenderCallback<WhiteListInfo>() {
            @Override
            public void onSuccess(WhiteListInfo whiteListInfo) {
                if (getActivity() == null) return;
                // A null or empty white list shows the empty view and no schedule request is made.
                if (whiteListInfo != null && whiteListInfo.getData().size() > 0) {
                    StringBuilder competeIds = new StringBuilder();
                    for (WhiteListInfo.DataBean whiteItem : whiteListInfo.getData()) {
                        // For IDs 3 and 5 this builds "3,5," and the trailing comma is removed to
                        // give "3,5".
                        competeIds.append(whiteItem.getCompetition_id()).append(",");
                    }
                    if (!TextUtils.isEmpty(competeIds)) {
                        competeIds.deleteCharAt(competeIds.lastIndexOf(","));
                    }
                    // Cached before the schedule request so other code can read the same filter
                    // string.
                    CacheUtil.setWhiteCompetitionIDs(competeIds.toString());
                    getAllGameSchedules(competeIds.toString());

                } else {
                    Log.e(TAG, "httpSuccessHandler: white list is null");
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errModel) {
                if (getActivity() == null) return;
                //获取白名单列表失败时，不带白名单拉取赛程数据
                getAllGameSchedules("");
            }
        }, UrlValue.getCmsToken(), UrlValue.sVersion);
    }

    /**
     * 获取赛程表数据
     *
     * @param competitionIDs 赛事白名单列表
     */
    private void getAllGameSchedules(String competitionIDs) {
        SenderManager.getTvSportsSender().sendGetGameSchedules(new HttpSenderCallback<GameScheduleBean>() {
            @Override
            public void onSuccess(GameScheduleBean gameScheduleBean, Map<String, String> map) {

                if (getActivity() == null) return;
                if (gameScheduleBean != null && getActivity() != null) {
                    // A time pad of 0 triggers a request for network time.
                    if (CacheUtil.getTimePad() == 0) {
                        CacheUtil.sendGetNTPTime(null);
                    }
                    // The converted schedule is cached before the delayed update reads the focused
                    // date's games.
                    final GameSchedule gameSchedule = GameSchedule.fromGameScheduleBean(gameScheduleBean);
                    CacheUtil.setGamesList(gameSchedule);

                    // The icon request waits until the game list has been redrawn, and runs only
                    // if icons are still uncached.
                    updateScheduleTableGameList(new Runnable() {
                        @Override
                        public void run() {//获取更新UI后，加载球队图标
                            if (CacheUtil.getTeamIcons() == null) {
                                getAllTeamIcons();
                            }
                        }
                    });
                    // The database write runs on a pool thread while the one-second UI delay is
                    // still pending.
                    refreshDatabase(gameSchedule.getList());

                } else {
                    // A null body means nothing to show, so the empty view replaces both loading
                    // and error views.
                    Log.e(TAG, "httpSuccessHandler: schedule list is null");
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                    mNetErrorView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errModel) {
                if (getActivity() == null) return;
                // The error view appears only when no schedule is cached; otherwise the cached
                // schedule is shown again.
                if (CacheUtil.getGameSchedule() == null) {
                    mNetErrorView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    updateScheduleTableGameList(null);
                }
            }
        }, competitionIDs);
    }

    /**
     * The date list is refreshed at once, while the game list, view states and select-date message
     * are posted one second later on the calling thread's looper.
     */
    private void updateScheduleTableGameList(final Runnable afterUpdateRunnable) {
        //更新日期列表
        mScheduleDateAdapter.refreshScheduleTableDateList();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //如果Activity被回收,则不操作
                if (getActivity() == null) return;
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mNetErrorView.setVisibility(View.GONE);
                mScheduleGameAdapter.refreshScheduleTableGameList(mScheduleDateAdapter.getCurFocusedDate());
                //赛程列表回到第一项
                mScheduleGameView.scrollToPosition(0);
                //按页面选中状态发送选中日期消息
                mScheduleDateAdapter.sendSelectDateMsg(mIsSelected);
                // Runs on the same thread, only after the game list has been refreshed and
                // scrolled to the top.
                if (afterUpdateRunnable != null) {
                    afterUpdateRunnable.run();
                }
            }
        }, 1000);
    }

    /**
     * 开启线程刷新数据库
     */
    private void refreshDatabase(final List<GameItem> list) {
        ThreadPoolManager.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread and writes the whole game list through the
                // application-context database helper.
                GamesDatabaseHelper.getInstance(getActivity().getApplicationContext()).UpdateList(list);
            }
        });
    }

    /**
     * Both actions lead to refreshData, which reloads the white list and the schedule.
     */
    private class TimeChangeBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d("action = " + action + " HomeThirdFragment.this = " + HomeThirdFragment.this);
            if (action != null) {
                if (action.equals("com.ixraren.tvsports.ACTION_GET_NTP_TIME")) {//网络时间
                    // Reloads only when network time and the device clock fall on different days,
                    // for example when network time has passed midnight but the device clock has
                    // not.
                    if (!DateUtils.isSameDay(CacheUtil.getNtpTime(), System.currentTimeMillis())) {
                        refreshData();
                    }
                } else if (action.equals("com.ixraren.tvsports.ACTION_DATE_CHANGED")) {//日期变化
                    // A date change always reloads, with no day comparison.
                    refreshData();
                }
            }
        }
    }
}
