/*
 * Lists the user's continuous monthly subscriptions and routes each one to its cancel path.
 * onCreate builds the views and calls loadRecords, which fetches the list with the stored username
 * and token and switches between the list, no-data and network-error views. Selecting an entry
 * whose monthlyType is "APPLE" only shows a confirm dialog. Any other entry opens
 * MonthlyCancleActivity with request code 100. onActivityResult then either reloads the list or,
 * on result 101, passes that result up and closes this screen too.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.MonthlyRecordAdapter;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.UserMonthlyResultBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.CompetitionDataRecyclerView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthlyRecordsActivity extends BaseActivity {

    private final String logTag = getClass().getSimpleName();
    private MonthlyRecordAdapter adapter;
    private CompetitionDataRecyclerView recordsList;
    /**
     * Working copy of the last fetched list. It is cleared and refilled on each successful load
     * and handed to the adapter.
     */
    private List<UserMonthlyResultBean.DataBean> records;
    private View noDataView;
    private LinearLayout headerLayout;
    private View loadingView;
    private View netErrorView;
    private View cancelEntry;
    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contextView = LayoutInflater.from(this).inflate(R.layout.activity_monthly_records, null);

        setContentView(contextView);
        initViews();
        loadRecords();

    }

    private void initViews() {
        records = new ArrayList();
        recordsList = (CompetitionDataRecyclerView) findViewById(R.id.monthly_records_list_view);
        // The adapter starts with an empty list, so rows appear only after setRecords in
        // handleRecords.
        adapter = new MonthlyRecordAdapter(new ArrayList(), this);
        adapter.setFocusChangeListener(new MonthlyRecordAdapter.ItemFocusListener() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus, MonthlyRecordAdapter.MonthlyRecordViewHolder viewHolder) {
                if (hasFocus) {
                    BounceAnimHelper.getInstance().animateFocusIn(view, viewHolder.focusView);
                    view.requestLayout();
                } else {
                    BounceAnimHelper.getInstance().animateFocusOut(view, viewHolder.focusView);
                }
            }
        });
        layoutManager = new MyLinearLayoutManager(this);
        recordsList.setLayoutManager(layoutManager);
        recordsList.setAdapter(adapter);
        adapter.setItemClickListener(new MonthlyRecordAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, UserMonthlyResultBean.DataBean record) {
                ClickStatistics.sendClickEvent(MonthlyRecordsActivity.this, "连续包月管理页", "", "90000155", new HashMap<String, String>());
                // For "APPLE" entries no cancel screen is opened. The dialog only gets a cancel
                // callback, and that callback just records a click.
                if ("APPLE".equals(record.monthlyType)) {
                    DialogUtils.showConfirmDialog(MonthlyRecordsActivity.this, new DialogUtils.CancelCallback() {
                        @Override
                        public void onCancel() {
                            ClickStatistics.sendClickEvent(MonthlyRecordsActivity.this, "ios连续包月取消提示弹窗", "", "90000152", new HashMap<String, String>());
                        }
                    });
                } else {
                    Intent intent = new Intent(MonthlyRecordsActivity.this, MonthlyCancleActivity.class);
                    // These extra keys must match the ones MonthlyCancleActivity.readIntentExtras
                    // reads, or the cancel request goes out with null values.
                    intent.putExtra("rightsno", record.rightsNo);
                    intent.putExtra("monthlyType", record.monthlyType);
                    startActivityForResult(intent, 100);
                }
            }
        });


        noDataView = findViewById(R.id.lay_no_data);
        loadingView = findViewById(R.id.lay_data_loading);
        netErrorView = findViewById(R.id.lay_net_error);
        headerLayout = (LinearLayout) findViewById(R.id.lay_head);
        // The header stays hidden until a load succeeds or fails.
        headerLayout.setVisibility(View.GONE);
        cancelEntry = findViewById(R.id.rl_click_cancle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose(logTag, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);

        // RESULT_OK reloads the list regardless of the request code. A cancelled return, from the
        // continue button or back, matches neither branch and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            //刷新
            loadRecords();
        } else if (requestCode == 100 && resultCode == 101) {
            setResult(resultCode);
            onBackPressed();
        }
    }

    public void loadRecords() {
        TvSportsSenderProvider.getSender().getUserMonthly(new BaseCallback() {
            @Override
            public void onSuccess(Object rsp) {
                handleRecords((UserMonthlyResultBean) rsp);
            }

            public void handleRecords(UserMonthlyResultBean result) {
                // A destroyed screen and every kind of missing or empty list share one branch.
                // That branch shows only the no-data view and hides the list, header and cancel
                // entry.
                if (MonthlyRecordsActivity.this.isDestroyed
                        || result == null
                        || result.getData() == null
                        || result.getData().getItemList() == null
                        || result.getData().getItemList().isEmpty()) {
                    AppLogger.logVerbose(logTag, "getUserMonthly onSuccess empty " + result);
                    noDataView.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.GONE);
                    recordsList.setVisibility(View.GONE);
                    cancelEntry.setVisibility(View.INVISIBLE);
                    netErrorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    return;
                }

                noDataView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                recordsList.setVisibility(View.VISIBLE);
                cancelEntry.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                ArrayList<UserMonthlyResultBean.DataBean> itemList = result.getData().getItemList();
                // Clearing before adding keeps a reload from appending the same records twice.
                records.clear();
                records.addAll(itemList);
                adapter.setRecords(records);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                super.onFail(errorMsg);
                AppLogger.logVerbose(logTag, "getUserMonthly onFail " + (errorMsg == null ? "unknown error" : errorMsg.message));
                // The header stays visible beside the network-error view. The list's visibility is
                // not touched, so rows from an earlier successful load can remain on screen.
                noDataView.setVisibility(View.GONE);
                headerLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                netErrorView.setVisibility(View.VISIBLE);
                cancelEntry.setVisibility(View.INVISIBLE);
            }
        }, UserInfoManager.getInstance().getUsername(), UserInfoManager.getInstance().getToken(), "json");
    }


    @Override
    protected void setSaPageAction(boolean isResume) {
        Map<String, String> map = getSaMap();
        map.put("curl", "pgtitle=连续包月管理页");
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + isResume + " stringBuilder: " + "pgtitle=连续包月管理页");
        OttStatistics.sendEvent(MonthlyRecordsActivity.this, isResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }


    /**
     * Widens the rectangle that the RecyclerView scrolls into view by extraPadding above and
     * below, so a focused row stops with a margin from the list edges. For example, if scale(100)
     * gives 150, a row spanning 0 to 200 is treated as -150 to 350.
     */
    private static class MyLinearLayoutManager extends com.ixraren.tvsports.view.MyLinearLayoutManager {
        private int extraPadding = 100;

        public MyLinearLayoutManager(Context context) {
            super(context);
            // The scaled value replaces the initial 100 before any scroll request can use it.
            extraPadding = SizeUtil.getHelper(context).scale(100);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            // The rect is changed in place before being passed to the superclass, so the extra
            // margin is what the scroll logic sees.
            rect.top -= extraPadding;
            rect.bottom += extraPadding;
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }


}
