/*
 * Shows a six-column grid of program blocks fetched from the sports sender, with a title row put
 * in front, and opens a template page when a block is clicked. onCreate builds the list and calls
 * loadData. On success, loadData's callback fills dataList through showDiyData. On failure it
 * shows the network-error layout and a retry dialog. dataList is shared by showDiyData,
 * onItemClick2 and onNetworkConnected, and adapter positions index straight into it. Entry,
 * clicks, back presses and page resume or pause are reported to the statistics and analytics
 * trackers.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.DiyActivityAdapter;
import com.ixraren.tvsports.bip.BipDiyProgramLog;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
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
import com.ixraren.tvsports.model.DiyActivityBean;
import com.ixraren.tvsports.model.ItemTitle;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.template.TemplateLauncher;
import com.ixraren.tvsports.view.LayoutItemDecoration;
import com.ixraren.tvsports.widget.TVRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全部栏目页（组合列表）
 */

public class DiyActivity extends StatusBarActivity implements BaseRecyclerAdapter.ItemClickListener {
    private final String tag = getClass().getSimpleName();
    private TVRecyclerView recyclerView;
    private View loadingLayout;
    private View noDataLayout;
    private View netErrorLayout;
    /**
     * True from the start of a request until a callback finishes. The success callback drops a
     * non-empty result when this is already false.
     */
    private boolean loading;
    private CustomGridLayoutManager gridLayoutManager;
    private DiyActivityAdapter adapter;
    /**
     * The same page parameters go to page-click, resume and pause tracking, so all three report
     * the same page.
     */
    private final String pageParams = "pgtp=全部栏目页;pgnm=全部栏目页";

    public static void start(Context context, String fromInternal) {
        Intent intent = new Intent(context, DiyActivity.class);
        intent.putExtra("from_internal", fromInternal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFocusMemory(true);
        View view = View.inflate(this, R.layout.activity_diy, null);
        setContentView(view);
        initViews();
        loadData();
        // Reports the entry action with the current time as "yyyy-MM-dd HH:mm:ss".
        BipDiyProgramLog.logDiyProgramAction(
                BipDiyProgramLog.COMPETITION_DATA_ACTION.ENTER_PROGRAM,
                DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        AppLogger.logVerbose(tag, "action 进入--enter_program--eventime +"+DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reports the same enter action as onCreate, so coming back from another page counts as a
        // new entry.
        BipDiyProgramLog.logDiyProgramAction(
                BipDiyProgramLog.COMPETITION_DATA_ACTION.ENTER_PROGRAM,
                DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        AppLogger.logDebug(tag, "onRestart called.");
        AppLogger.logVerbose(tag, "action其他页面返回--enter_program--eventime +"+DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }


    /**
     * Incremented once for each non-empty result that reaches showDiyData.
     */
    private int loadCount = 0;

    /**
     * 初始化基本数据
     */
    private void initViews() {
        loadingLayout = findViewById(R.id.lay_data_loading);
        noDataLayout = findViewById(R.id.lay_no_data);
        netErrorLayout = findViewById(R.id.lay_net_error);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Column and row spacing are both scaled from 102 and handed to the grid layout manager.
        int columnSpace = SizeUtil.getInstance(this).scale(102);
        int RowSpace = SizeUtil.getInstance(this).scale(102);
        SizeUtil sizeUtil = SizeUtil.getInstance(getApplicationContext());
        recyclerView = (TVRecyclerView) findViewById(R.id.all_game_rc);
        recyclerView.setOffset(SizeUtil.getInstance(getApplicationContext()).scale(AppContextUtils.getDimensionPixelSize2(R.dimen.recyclerview_scroll_space)));
        recyclerView.setLeftInterceptFocus(true);
        recyclerView.setRightInterceptFocus(true);
        // Six spans per row, with widths chosen by the adapter's span lookup. The row and column
        // arithmetic in onItemClick2 assumes six blocks per row after the title.
        gridLayoutManager = new CustomGridLayoutManager(getApplicationContext(), 6, columnSpace, RowSpace);
        adapter = new DiyActivityAdapter(getApplicationContext(), this);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new DiyActivityAdapter.DiySpanSizeLookup(adapter));
        recyclerView.addItemDecoration(new LayoutItemDecoration(getApplicationContext(), sizeUtil.scale(0), sizeUtil.scale(24), false, false));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoseFocusListener(new TVRecyclerView.OnLoseFocusListener() {
            @Override
            public void onFocusLeave(int direction) {
                // Passing -1 clears the title selection when focus leaves the list.
                adapter.setTitleSelected(-1);
            }
        });
    }

    private void showLoading(boolean flag) {
        if (flag) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the menu key is reported. The event still goes on to the superclass
        // either way.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            EventStatistics.sendPageMenu(this, "体育综艺列表页");
        }
        return super.dispatchKeyEvent(event);
    }


    private void loadData() {
        loading = true;
        showLoading(true);
        TvSportsSenderProvider.getSender()
                .sendGetDiyActivity(new BaseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DiyActivityBean result = (DiyActivityBean) data;
                        // The status bar becomes focusable once any response arrives, whether it
                        // succeeded or failed.
                        setStatusBarFocusable(true);
                        AppLogger.logVerbose(tag,"result"+result);
                        // Drops the result if the activity has no context or is finishing, so no
                        // views are touched after close.
                        if (getActivityContext() == null || isFinishing()) {
                            AppLogger.logVerbose(tag,"context null");
                            return;
                        }
                        // Only a non-empty block list is shown. An empty or null result still
                        // hides the loading and error layouts, but the no-data layout is left as
                        // it was.
                        if (result != null && result.getData() != null && result.getData().getList_block_element() != null && !result.getData().getList_block_element().isEmpty()) {
                            // A non-empty result that arrives when loading is already false
                            // returns early, so the loading and error layouts stay as they are.
                            if (loading) {
                                loadCount++;
                                showDiyData(result);
                                AppLogger.logVerbose(tag,"result"+result);
                            } else {
                                return;
                            }
                        }else {
                            AppLogger.logVerbose(tag,"result null");
                        }
                        loading = false;
                        showLoading(false);
                        netErrorLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFail(ErrorResponseModel result) {
                        setStatusBarFocusable(true);
                        // On failure the error layout and a dialog are shown. Confirm calls
                        // loadData again; cancel runs onBackPressed, which also logs the exit.
                        if (getActivityContext() != null) {
                            AppLogger.logMessage("httpFailHandler____ params = ");
                            loading = false;
                            showLoading(false);
                            netErrorLayout.setVisibility(View.VISIBLE);
                            DialogUtils.showNetErrorDialog(DiyActivity.this, new DialogUtils.SureCallback() {
                                @Override
                                public void onSure() {
                                    loadData();
                                }
                            }, new DialogUtils.CancelCallback() {
                                @Override
                                public void onCancel() {
                                    onBackPressed();
                                }
                            });
                            noDataLayout.setVisibility(View.GONE);
                        }
                    }
                }, AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionNameCopy, DeviceUtil.getChannel(this));
    }
    /**
     * Raw list holding one ItemTitle at index 0, followed by the block beans in the order they
     * arrived.
     */
    private ArrayList dataList = new ArrayList();
    protected void showDiyData(DiyActivityBean result) {
        List<DiyActivityBean.DataBean.ListBlockBlementBean> listBlockBlement = result.getData().getList_block_element();
        AppLogger.logVerbose(tag,"listBlockBlement"+listBlockBlement);
        int oldSize = dataList.size();
        // An empty list means a first fill or a fill after onNetworkConnected, so the title is
        // added first and the first block sits at position 1.
        if (oldSize == 0) {
            ItemTitle itemTitle = new ItemTitle(getString(R.string.diy_game), 60, false);
            dataList.add(itemTitle);
        }
        dataList.addAll(listBlockBlement);
        if (dataList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        // The whole list is handed to the adapter, and only the range of new blocks is notified.
        // For example, a first load of 10 blocks gives oldSize 0 and a list of 11, and notifies
        // items 0 through 9.
        adapter.replaceItems(dataList);
        adapter.notifyItemRangeChanged(oldSize ,listBlockBlement.size());
        AppLogger.logVerbose(tag,"oldSize"+listBlockBlement.size());}
    }

    @Override
    public void onItemClick2(View itemView, int position) {
        if (!NetworkUtils2.isNetworkConnected(this)) {
            // When offline, confirming the dialog retries the same click with the same view and
            // position.
            showNetDialog(new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    onItemClick2(itemView, position);
                }
            }, null);
        } else {
            // The list index matches the adapter position because the adapter is filled from this
            // same list, title row included. While a reload is pending the list may be shorter.
            Object data = position >= 0 && position < dataList.size() ? dataList.get(position) : null;
            if (data instanceof DiyActivityBean.DataBean.ListBlockBlementBean) {
                DiyActivityBean.DataBean.ListBlockBlementBean listBlockBlementBean = (DiyActivityBean.DataBean.ListBlockBlementBean) data;
                if (!dataList.isEmpty()) {
                    DiyActivityBean.DataBean.ListBlockBlementBean.LinkPackageBean linkPackage = listBlockBlementBean.getLink_package();
                    if (linkPackage != null) {
                        DiyActivityBean.DataBean.ListBlockBlementBean.LinkPackageBean.ActionParaBean actionPara = linkPackage.getAction_para();
                        if (actionPara != null) {
                            String specialId = String.valueOf(actionPara.getSpecial_id());
                            String multipleId = actionPara.getMultiple_id();
                            String templateType = actionPara.getTemplate_type();
                            AppLogger.logVerbose(tag,"multipleId"+" "+ multipleId+ "specialId is" +specialId+ "templateType is"+templateType);
                            String templateId;
                            // A non-empty multipleId wins and its template type is remapped: empty
                            // or "2" becomes "5", "3" becomes "4", and any other value is kept.
                            // Otherwise specialId is used and the type is passed on unchanged.
                            if (!TextUtils.isEmpty(multipleId)) {
                                templateId = multipleId;
                                if (TextUtils.isEmpty(templateType)) {
                                    templateType = "5";
                                }
                                if(templateType.equals("2")){
                                    templateType = "5";
                                }else if(templateType.equals("3") ){
                                    templateType = "4";
                                }

                            } else {
                                templateId = specialId;
                            }
                            String.valueOf(actionPara.getTopicId());
                            String fromInternal = actionPara.getFrom_internal();
                            String title = listBlockBlementBean.getElement_title();
                            // One timestamp is given to both the template launch and the click
                            // log, so the two records carry the same value.
                            long video_origin = System.currentTimeMillis();
                            TemplateLauncher.startTemplate(this, templateId, templateType, fromInternal, video_origin);
                            // Subtracting 1 skips the title row, with six blocks per row. Position
                            // 8 gives row 2, column 2, index 1. Position 13 gives row 3, column 1,
                            // index 2, so index goes up once every two rows.
                            int row = (position-1) / 6 + 1;
                            int column = (position-1) % 6+ 1 ;
                            int index = (position-1) / 6 / 2 +1;
                            //埋点日志
                            BipDiyProgramLog.logDiyProgramPosition(
                                    BipDiyProgramLog.COMPETITION_DATA_ACTION.CLICK_PROGRAM_POSTITION,
                                    String.valueOf(index), String.valueOf(row), String.valueOf(column),title, String.valueOf(templateId), String.valueOf(video_origin));
                            AppLogger.logVerbose(tag,"action 点击--click_program_position--index" + String.valueOf(index) +"row"+ String.valueOf(row) + "column"+ String.valueOf(column) + "title"+title +"specialId" + templateId+"video_origin" + String.valueOf(video_origin));

                            Map<String, String> hashMap = new HashMap<>();
                            // The chosen templateId is reported under "specialid", whichever id it
                            // came from.
                            hashMap.put("specialid", templateId);
                            AnalyticsTracker.trackPageClick("diy_all", pageParams, "diy_all", "kw_diy", hashMap);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Clears the adapter's items when the activity is destroyed.
            adapter.clearItems();
        }
    }

    @Override
    public boolean onStatusKeyCode() {
        if (recyclerView != null) {
            // Moves focus back to the list item focused last, then returns false.
            recyclerView.restoreLastFocus();
        }
        return false;
    }

    @Override
    public void onBackPressed() { //埋点日志

        // Logs the back event and a click statistic for the page title before the superclass
        // handles back.
        BipDiyProgramLog.logDiyProgramEvent(BipDiyProgramLog.COMPETITION_DATA_ACTION.CLICK_PROGRAM_BACK, DateUtils2.formatDate(new Date(),"yyyy-MM-dd HH:mm:ss"));
        Map<String, String> params = new HashMap<>();
        params.put("pgtitle", "体育综艺列表页");
        ClickStatistics.logClickEvent(this, ClickStatistics.toQueryString(params), "", "90000047", "");
        AppLogger.logVerbose(tag,"action exit--click_program_back--eventime +"+DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        super.onBackPressed();
    }

    @Override
    protected void setSaPageAction(boolean isResume) {
        // Sends resume or pause page tracking with the shared page parameters.
        if (isResume) {
            AnalyticsTracker.trackPageResume("diy_all", pageParams, null);
        } else {
            AnalyticsTracker.trackPagePause("diy_all", pageParams, null);
        }
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Dismisses any open dialogs and clears dataList before reloading. Without the clear,
        // showDiyData would skip the title and append the new blocks after the old ones.
        cancelAllDialog();
        dataList.clear();
        loadData();
        adapter.requestFocusDelayed();
    }

    @Override
    public void onItemFocusChange2(View itemView, View lastView, boolean hasFocus, int position, boolean smooth) {
        // Keeps the previously focused view as the list's border view and selects the title for
        // the newly focused position.
        recyclerView.setLastBorderView(lastView);
        adapter.setTitleSelected(position);
    }
}
