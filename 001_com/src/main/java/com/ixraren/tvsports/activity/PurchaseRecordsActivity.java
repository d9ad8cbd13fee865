/*
 * Shows the signed-in user's purchase orders as a paged list that is moved through by focus on a
 * TV. onCreate builds the views and fetches page 1. Each successful response appends its orders to
 * the shared orders list, advances pageIndex, and switches between the loading, empty, error and
 * header views. When scrolling comes to rest near the end, loadNextPage runs, and it fetches again
 * only while pageIndex has not passed totalPages. The manage button opens MonthlyRecordsActivity,
 * and a matching result closes this screen as well.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.PurchaseRecordAdapter;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.model.PurchaseRecordDDPOSBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.CompetitionDataRecyclerView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurchaseRecordsActivity extends BaseActivity {
    private final String tag = this.getClass().getSimpleName();

    private LinearLayoutManager layoutManager;
    private CompetitionDataRecyclerView recyclerView;
    private PurchaseRecordAdapter adapter;
    /**
     * Every order loaded so far, across all pages. After each page it is handed to the adapter
     * through setData, and its size before appending gives the insert position for the new rows.
     */
    private List<PurchaseRecordDDPOSBean.Order> orders;
    private View noDataView, loadingView, errorView;

    /**
     * Next page to request, counted from 1. It is increased only in the branch that shows data, so
     * after a failed request the same page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Set once, from the first successful response, while it is still 0. As long as it stays 0,
     * loadNextPage never fetches.
     */
    private int totalPages;
    /**
     * Set for the whole time a request is in flight and cleared in both callbacks. The scroll
     * listener checks it so that scrolling during a fetch does not start a second request.
     */
    private boolean isLoading;
    private LinearLayout headView;
    private Button manageButton;

    public static void start(Context context) {
        Intent intent = new Intent(context, PurchaseRecordsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Widens the rectangle that a child asks to bring on screen by extraScroll above and below.
     * When focus moves, the list therefore scrolls far enough to leave up to that much room around
     * the focused row.
     */
    private static class MyLinearLayoutManager extends com.ixraren.tvsports.view.MyLinearLayoutManager {
        private int extraScroll = 100;

        public MyLinearLayoutManager(Context context) {
            super(context);

            SizeUtil sizeUtil = SizeUtil.getInstance(context);
            // The 100 is in design units. SizeUtil.scale converts it for the current screen and
            // replaces the unscaled default set above.
            extraScroll = sizeUtil.scale(100);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            rect.top -= extraScroll;
            rect.bottom += extraScroll;

            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_purchase_records,
                null);
        setContentView(view);
        initViews();
        loadPurchaseRecords();
    }

    private void initViews() {
        orders = new ArrayList<>();
        recyclerView = (CompetitionDataRecyclerView) findViewById(R.id.purchase_records_list_view);
        // The adapter starts with its own empty list. After each page, setData hands it the orders
        // list instead.
        adapter = new PurchaseRecordAdapter(new ArrayList<PurchaseRecordDDPOSBean.Order>(), this);
        adapter.setOnItemFocusChangeListener(new PurchaseRecordAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus, PurchaseRecordAdapter.PurchaseRecordViewHolder holder) {
                if (hasFocus) {
                    BounceAnimHelper.getInstance().animateFocusIn(view, holder.focusView);
                    view.requestLayout();
                }else{
                    BounceAnimHelper.getInstance().animateFocusOut(view, holder.focusView);
                }
            }
        });
        layoutManager = new MyLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //RecyclerView已经静止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Acts only when scrolling has stopped and the last visible row is within two
                    // of the end. For example, position 8 with 10 items gives 8 >= 10 - 2, so the
                    // next page is requested.
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    //当前没在加载数据 并且 最后一个可见条目序号 >= 所有条目总数 - 2
                    if (!isLoading && lastVisiblePosition >= adapter.getItemCount() - 2) {
                        loadNextPage();
                    }
                }
            }
        });

        noDataView = findViewById(R.id.lay_no_data);
        loadingView = findViewById(R.id.lay_data_loading);
        errorView = findViewById(R.id.lay_net_error);
        headView = (LinearLayout) findViewById(R.id.lay_head);
        headView.setVisibility(View.GONE);

        manageButton = (Button) findViewById(R.id.bt_manage_monthly);
        manageButton.setPadding(0, 0, 0, 0);
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PurchaseRecordsActivity.this, MonthlyRecordsActivity.class);
                // Request code 100 is the value that onActivityResult checks for.
                startActivityForResult(intent, 100);
            }
        });
        manageButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ScaleAnimationUtil.focusIn(manageButton);
                } else {
                    ScaleAnimationUtil.focusOut(manageButton);
                }
                // Padding is reset after each focus animation so that it stays zero in both the
                // focused and unfocused states.
                manageButton.setPadding(0,0,0,0);
            }
        });
    }

    public void loadPurchaseRecords() {
        AppLogger.logVerbose("sendPurchaseBuyd");
        // Raised before the request is sent; both callbacks clear it.
        isLoading = true;
        // Requests page pageIndex with 10 orders per page, passing the stored username and token.
        TvSportsSenderProvider.getSender().getNewPurchaseBuyd(new BaseCallback<PurchaseRecordDDPOSBean>() {
            @Override
            public void onSuccess(PurchaseRecordDDPOSBean result) {
                handleResponse(result);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
                AppLogger.logVerbose("Purchase————error——————" +
                        (errorResponseModel == null ? "unknown error" : errorResponseModel.message));
                // On failure only the header and error view are shown. pageIndex is not advanced,
                // so the next load asks for the same page.
                isLoading = false;
                noDataView.setVisibility(View.GONE);
                headView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
            }

            public void handleResponse(PurchaseRecordDDPOSBean model) {
                super.onSuccess(model);
                isLoading = false;
                // Shows the empty state when the activity is destroyed, the body or its order list
                // is missing, or the first page comes back empty. An empty later page, with orders
                // already shown, falls through to the else branch and inserts nothing.
                if (isDestroyed || model == null
                        || model.getData() == null
                        || model.getData().getOrders() == null ||
                        (model.getData().getOrders().isEmpty() && orders.isEmpty())) {
                    AppLogger.logVerbose("Purchase————empty——————" + model);
                    noDataView.setVisibility(View.VISIBLE);
                    headView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    headView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    // The total page count is taken from the first successful response only; later
                    // responses do not change it.
                    if (totalPages == 0) {
                        totalPages = model.getData().getTotalPageCount();
                    }
                    // Example: with 3 total pages, pages 1, 2 and 3 are fetched. After page 3,
                    // pageIndex is 4, so loadNextPage stops fetching.
                    pageIndex++;
                    List<PurchaseRecordDDPOSBean.Order> newOrders = model.getData().getOrders();
                    int oldItemCount = orders.size();
                    orders.addAll(newOrders);
                    adapter.setData(orders);
                    // Notifies the adapter of the new rows only. With 10 orders shown and 10 more
                    // arriving, rows 10 through 19 are inserted.
                    adapter.notifyItemRangeInserted(oldItemCount, newOrders.size());
                    manageButton.setVisibility(View.VISIBLE);
                }
            }
        }, UserInfoManager.getInstance().getUsername(),
                UserInfoManager.getInstance().getToken(),
                10,
                pageIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose(tag, "onActivityResult requestCode:" + requestCode + " resultCode:" + resultCode);
        // Result code 101 from the monthly records screen also closes this screen, through
        // onBackPressed.
        if (requestCode == 100 && resultCode == 101) {
            onBackPressed();
        }
    }

    public void loadNextPage() {
        AppLogger.logVerbose("loadMore() mLoadPageIndex = " + pageIndex);

        // pageIndex already points one past the last page loaded, so this allows requests up to
        // and including the final page.
        if (pageIndex <= totalPages) {
            loadPurchaseRecords();
        }
    }

    @Override
    protected void setSaPageAction(boolean onResume) {
        // Reports a page view with the page title under curl, sent as a resume or pause event
        // depending on onResume.
        Map<String, String> map = getSaMap();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=" + "个人中心-订购记录页");
        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);

    }
}
