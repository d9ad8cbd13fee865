/*
 * Shows a six-column grid of competitions loaded from the network and opens a competition screen
 * when an item is clicked. requestData sets isRequesting, shows the loading view and sends the
 * request, with getCompetitionCb as the asynchronous callback. On success, handleSuccess passes
 * the response to showCompetitionData, which appends it to dataList and hands that list to the
 * adapter. On failure, onFail shows the error view and a retry dialog. Lifecycle hooks, back
 * presses and clicks log analytics events, and a click's index in dataList gives the row and
 * column it reports.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.DetailCompetitionAdapter;
import com.ixraren.tvsports.bip.BipAllCompetitionLog;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.AppContextUtils;
import com.ixraren.tvsports.common.utils.CustomGridLayoutManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.model.ItemTitle;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.LayoutItemDecoration;
import com.ixraren.tvsports.widget.TVRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllCompetitionActivity extends StatusBarActivity implements BaseRecyclerAdapter.ItemClickListener {

    private TVRecyclerView recyclerView;
    private DetailCompetitionAdapter adapter;
    private View loadingView;
    private View netErrorView;
    private boolean isRequesting;
    private View noDataView;
    /**
     * Taken from the runtime class name and used as the log tag throughout.
     */
    private final String tag = this.getClass().getSimpleName();
    private CustomGridLayoutManager layoutManager;
    /**
     * Holds a mixed list: an ItemTitle at index 0, then the response elements. Clicks index it
     * directly by adapter position, so it must stay in the same order as the adapter's items.
     */
    private ArrayList dataList = new ArrayList<>();
    /**
     * Incremented once per non-empty response that reaches showCompetitionData while a request is
     * pending.
     */
    private int successCount = 0;
    /**
     * Page parameters sent with the page resume and pause tracking in setSaPageAction.
     */
    private final String statsParams = "pgtp=全部赛事页;pgnm=全部赛事页";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFocusMemory(true);
        // The layout must be set and initViews must run before requestData, because requestData
        // calls showLoading, which dereferences loadingView.
        setContentView(View.inflate(this, R.layout.activity_all_competition, null));
        initViews();
        requestData();
        // Records the page entry with a timestamp formatted as yyyy-MM-dd HH:mm:ss; onRestart and
        // onNewIntent log the same event, so returning to this screen also counts as an entry.
        BipAllCompetitionLog.logAllCompetitionAction(BipAllCompetitionLog.COMPETITION_DATA_ACTION.ENTER_ALL_COMPETE, DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        AppLogger.logVerbose(tag, "action 进入--enter_program--eventime +" + DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AllCompetitionActivity.class);
        context.startActivity(intent);
    }

    public static void startWithFrom(Context context, String from) {
        Intent intent = new Intent(context, AllCompetitionActivity.class);
        // The caller's origin travels as the "from_internal" extra on the intent.
        intent.putExtra("from_internal", from);
        context.startActivity(intent);
    }



    @Override
    protected void onRestart() {
        super.onRestart();
        BipAllCompetitionLog.logAllCompetitionAction(BipAllCompetitionLog.COMPETITION_DATA_ACTION.ENTER_ALL_COMPETE, DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        AppLogger.logVerbose(tag, "action 返回--enter_all_compete--eventime +" + DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BipAllCompetitionLog.logAllCompetitionAction(BipAllCompetitionLog.COMPETITION_DATA_ACTION.ENTER_ALL_COMPETE, DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        AppLogger.logVerbose(tag, "action NewIntent--enter_program--eventime +" + DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    private void initViews() {
        loadingView = findViewById(R.id.lay_data_loading);
        noDataView = findViewById(R.id.lay_no_data);
        netErrorView = findViewById(R.id.lay_net_error);
        initRecyclerView();

    }


    private void initRecyclerView() {
        SizeUtil sizeUtil = SizeUtil.getInstance(getApplicationContext());
        recyclerView = ((TVRecyclerView) findViewById(R.id.all_game_rc));
        // The scroll offset is a dimension resource scaled by SizeUtil.
        recyclerView.setOffset(SizeUtil.getInstance(getApplicationContext()).scaleSize(AppContextUtils.getDimensionPixelSize2(R.dimen.recyclerview_scroll_space)));
        recyclerView.setLeftInterceptFocus(true);
        recyclerView.setRightInterceptFocus(true);
        // Sets up a grid of six spans, matching the divide-by-6 row and column math in
        // onItemClick2; the adapter's span lookup decides how many spans each item takes.
        layoutManager = new CustomGridLayoutManager(getApplicationContext(), 6,
                SizeUtil.getInstance(this).scaleSize(102), SizeUtil.getInstance(this).scaleSize(102));

        adapter = new DetailCompetitionAdapter(getApplicationContext(), this);
        layoutManager.setOrientation(CustomGridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new DetailCompetitionAdapter.CompetitionSpanSizeLookup(adapter));
        recyclerView.addItemDecoration(new LayoutItemDecoration(getApplicationContext(), 0, sizeUtil.scaleSize(24), false, false));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // When focus leaves the list, passing -1 to updateSelectedState leaves no position as the
        // selected item.
        recyclerView.setLoseFocusListener(new TVRecyclerView.OnLoseFocusListener() {
            @Override
            public void onFocusLeave(int direction) {
                adapter.updateSelectedState(-1);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reacts only to ACTION_UP, so one menu press is logged once rather than on both key down
        // and key up; the event still goes to super either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            EventStatistics.sendPageMenu(this, "赛事列表页");
        }
        return super.dispatchKeyEvent(event);
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void requestData() {
        // handleSuccess ignores non-empty results while this flag is false, so it marks that a
        // response is expected.
        isRequesting = true;
        showLoading(true);
        TvSportsSenderProvider.getSender().sendGetAllCompetition(getCompetitionCb, AppConstants.platform, "pptv.atv." + "sports", AppConstants.mutationVersionNameCopy, DeviceUtil.getChannel(this));
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        cancelAllDialog();
        // Clearing the list makes the next showCompetitionData see oldSize 0 and insert the title
        // again, so a reconnect rebuilds the list instead of appending duplicates.
        dataList.clear();
        requestData();
        adapter.requestFocusDelayed();
    }

    protected void showCompetitionData(AllComptitionBean result) {
        List listBlockBlement = result.getData().getList_block_element();
        AppLogger.logVerbose(tag, "listBlockBlement"+ listBlockBlement);

        // oldSize marks where the new elements begin. For example, a first response of 10 elements
        // gives the title at 0 plus elements 1 to 10, so the list size is 11.
        int oldSize = dataList.size();
        if (oldSize == 0) {
            dataList.add(new ItemTitle("全部赛事", 42, false));
        }
        dataList.addAll(listBlockBlement);
        if (dataList.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            // The adapter gets the whole accumulated list, not just the new elements.
            adapter.replaceItems(dataList);
            adapter.notifyItemRangeChanged(oldSize, listBlockBlement.size());
            AppLogger.logVerbose(tag, "oldSize"+ listBlockBlement.size());

        }
    }

    private BaseCallback getCompetitionCb = new BaseCallback() {

        @Override
        public void onFail(ErrorResponseModel errorResponseModel) {
            // Status-bar focus is restored on both the failure and the success path.
            setStatusBarFocusable(true);
            // Views and dialogs are touched only while getActivityContext returns non-null.
            if (getActivityContext() != null) {
                AppLogger.logVerbose("httpFailHandler____ params = ");
                isRequesting = false;
                showLoading(false);
                netErrorView.setVisibility(View.VISIBLE);
                // Confirm sends the request again; cancel goes through onBackPressed, which also
                // logs the back event before closing the screen.
                DialogUtils.showRetryDialog(AllCompetitionActivity.this, new DialogUtils.SureCallback() {
                    @Override
                    public void onSure() {
                        requestData();
                    }
                }, new DialogUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        onBackPressed();
                    }
                });
                // Hides the empty-state view so that only the error view and the dialog remain.
                noDataView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(Object obj) {
            // The result is cast without a check, so any other result type would throw
            // ClassCastException here.
            handleSuccess((AllComptitionBean) obj);
        }

        public void handleSuccess(AllComptitionBean obj) {
            setStatusBarFocusable(true);
            AppLogger.logVerbose(tag, "result" + obj);

            // Returns before touching views when the screen is gone or finishing; in that case
            // isRequesting and the loading view keep their current state.
            if (getActivityContext() == null || isFinishing()) {
                AppLogger.logVerbose(tag, "context null");
                return;
            }
            // A null or empty list skips the data update, but the code after it still clears
            // isRequesting and hides the loading and error views.
            if (obj != null && obj.getData() != null && obj.getData().getList_block_element() != null && !obj.getData().getList_block_element().isEmpty()) {
                AppLogger.logVerbose("");
                // A result that arrives when no request is pending returns early, without hiding
                // the loading view.
                if (!isRequesting) {
                    return;
                }
                successCount++;
                showCompetitionData(obj);
                AppLogger.logVerbose(tag, "result" + obj);
            } else {
                AppLogger.logVerbose(tag, "result null");
            }
            isRequesting = false;
            showLoading(false);
            netErrorView.setVisibility(View.GONE);
        }
    };


    @Override
    public void onItemClick2(View view, final int position) {
            // While offline, the dialog's confirm calls this same method again, so the network
            // check repeats until it passes or the dialog is dismissed.
            if (!NetworkUtils2.isNetworkAvailable(this)) {
                showNetDialog(new DialogUtils.SureCallback() {
                    @Override
                    public void onSure() {
                        onItemClick2(view, position);
                    }
                }, null);
                return;
            }

            // The bounds check stops a stale position from reading past the current dataList.
            if (position < dataList.size()) {
                Object object = dataList.get(position);

                // Only response elements react to a click; the title item at index 0 fails this
                // check and is ignored.
                if (object instanceof AllComptitionBean.DataBean.ListBlockElementBean) {
                    AllComptitionBean.DataBean.ListBlockElementBean data = (AllComptitionBean.DataBean.ListBlockElementBean) object;
                    if (!dataList.isEmpty()) {
                        if (data != null) {
                            if (data.getLink_package() != null) {
                                if (data.getLink_package().getAction_para() != null) {
                                    if (data.getLink_package().getAction_para().getPptv_competition_id() != null) {
                                        final String allCompetitionId = data.getLink_package().getAction_para().getPptv_competition_id();
                                        String fromInternal = data.getLink_package().getAction_para().getFrom_internal();
                                        String title = data.getElement_title();
                                        // position 0 holds the title item; six items per row
                                        int colOne = position - 1;
                                        // Turns the index into a 1-based grid location. For
                                        // example, position 8 gives colOne 7, row 7 / 6 + 1 = 2,
                                        // and column 7 % 6 + 1 = 2.
                                        int rowsPlus = colOne / 6 + 1;
                                        int colsPlus = colOne % 6 + 1;

                                        // The id is checked for null above, so the switch cannot
                                        // throw. Id "51" opens CompetitionActivity; every other id
                                        // opens CompetitionDetailActivityNew with the element's
                                        // from_internal value.
                                        switch (allCompetitionId) {
                                            case "51":
                                                CompetitionActivity.startFromDetail(this, "51");
                                                break;
                                            default:
                                                CompetitionDetailActivityNew.start(this, allCompetitionId, fromInternal);
                                                break;
                                        }

                                        // Logging happens after the target activity is started and
                                        // reports the 1-based row and column computed above.
                                        BipAllCompetitionLog.logAllCompetitionPosition(BipAllCompetitionLog.COMPETITION_DATA_ACTION.CLICK_AC_POSTITION, DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"), String.valueOf(rowsPlus), String.valueOf(colsPlus), title, allCompetitionId);
                                        Map<String, String> paramsMap = new HashMap<String, String>();
                                        paramsMap.put("competitionid", data.getLink_package().getAction_para().getPptv_competition_id());
                                        // Passes the same page string that statsParams holds, but
                                        // written out as a literal.
                                        AnalyticsTracker.trackPageClick("competition_all", "pgtp=全部赛事页;pgnm=全部赛事页", "competition_all", "kw_competition_all", paramsMap);
                                        AppLogger.logVerbose(tag, "action 点击--click_ac_position--eventime" + DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss")
                                                + "row" + String.valueOf(rowsPlus) + "column" + String.valueOf(colsPlus) + "title" + title + "allCompetitionId" + allCompetitionId);

                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    @Override
    public void onItemFocusChange2(View view, View view2, boolean hasFocus, int position, boolean fromInternal) {
        // Remembers the focused view as the border view, which onStatusKeyCode later restores
        // through restoreLastFocus.
        recyclerView.setLastBorderView(view2);
        adapter.updateSelectedState(position);
    }

    @Override
    public void onBackPressed() {
        // Logged before super.onBackPressed, so the event is recorded while this screen is still
        // active.
        BipAllCompetitionLog.logAllCompetitionClick(BipAllCompetitionLog.COMPETITION_DATA_ACTION.CLICK_AC_BACK, DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        Map<String, String> pvMap = new HashMap<>();
        pvMap.put("pgtitle", "赛事列表页");
        ClickStatistics.logClickEvent(this, ClickStatistics.toQueryString(pvMap), "", "90000017", "");
        AppLogger.logVerbose(tag, "action 退出--click_ac_back--eventime" + DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter's items are cleared when the activity is destroyed, guarded against an
            // adapter that was never created.
            adapter.clearItems();
        }
    }

    @Override
    public boolean onStatusKeyCode() {
        // Moves focus back to the view last recorded in onItemFocusChange2.
        if (recyclerView != null) {
            recyclerView.restoreLastFocus();
        }
        return false;
    }


    @Override
    protected void setSaPageAction(boolean isStart) {
        // true reports the page as resumed and false as paused, both with statsParams.
        if (isStart) {
            AnalyticsTracker.trackPageResume("competition_all", statsParams, null);
        } else {
            AnalyticsTracker.trackPagePause("competition_all", statsParams, null);
        }
    }
}
