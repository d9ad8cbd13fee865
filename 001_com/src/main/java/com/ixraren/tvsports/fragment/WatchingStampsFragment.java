/*
 * Shows the signed-in user's watching stamps in two tabs, unused (status "0") and expired (status
 * "1"), as a paged list fed by the sender's getWatchingStamps request at ten items per page. Each
 * tab keeps its own cache and page count. Switching tabs by focus refills the adapter from the
 * cache and requests data only for a tab with nothing cached. Scrolling near the end asks for the
 * next page, and non-empty responses are cached under the tab they were requested for but shown
 * only if that tab is still active. While the list has focus, whichever tab stays focusable marks
 * the active tab, and the left key uses that to return focus to it.
 */
package com.ixraren.tvsports.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.protocols.utils.apache.common.codec.digest.DigestUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.UserCenterActivity;
import com.ixraren.tvsports.adapter.WatchingStampsAdapter;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.vip.WatchingStampsResult;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WatchingStampsFragment extends Base2Fragment implements View.OnFocusChangeListener,UserCenterActivity.KeyEventListener,BaseRecyclerAdapter.ItemClickListener {
    private final String tag = this.getClass().getSimpleName();
    private TVRecyclerView list;
    private TextView unusedTab;
    private View unusedIndicator;
    private TextView expiredTab;
    private View expiredIndicator;
    private LinearLayout loadingView;
    private TextView loadingText;
    private TextView emptyText;
    /**
     * Page requested by the next loadStamps call, counted from 1; restored from a tab's cache size
     * when switching tabs.
     */
    private int pageIndex = 1;
    /**
     * Page count of the active tab, copied from unusedMaxPage or expiredMaxPage; loadNextPage
     * sends requests only up to it.
     */
    private int maxPage;
    private int unusedMaxPage;
    private int expiredMaxPage;
    /**
     * True while a request is in flight; the scroll listener asks for no further page meanwhile.
     */
    private boolean loading;
    /**
     * True once paging has started, so later requests don't cover the list with the loading view;
     * cleared on a tab switch.
     */
    private boolean loadingMore;
    /**
     * Active tab, "0" for unused and "1" for expired; it is also sent as the request's status.
     */
    private String status = "0";
    private String previousStatus = status;
    private FocusLayoutManager layoutManager;
    private WatchingStampsAdapter adapter;
    /**
     * Every stamp received for each tab, in arrival order; the adapter is refilled from these on a
     * tab switch, and item clicks index into them.
     */
    private List<WatchingStampsResult.ResponseDataBean.DataBean.ListBean> unusedStamps = new ArrayList<>();
    private List<WatchingStampsResult.ResponseDataBean.DataBean.ListBean> expiredStamps = new ArrayList<>();
    /**
     * Filled with the focus drawable's padding in bindViews.
     */
    private Rect padding = new Rect();
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_watching_stamps;
    }

    @Override
    protected String initViews(View view) {
        bindViews(view);
        setupRecyclerView();
        return "";
    }

    private void bindViews(View view) {
        list = (TVRecyclerView) view.findViewById(R.id.list_watching_stamps);
        emptyText = (TextView) view.findViewById(R.id.no_watching_stamps);
        unusedTab = (TextView) view.findViewById(R.id.tv_stamps_unused);
        unusedIndicator =  view.findViewById(R.id.bg_gray_unused);
        expiredTab = (TextView) view.findViewById(R.id.tv_stamps_expired) ;
        expiredIndicator = view.findViewById(R.id.bg_gray_experied);
        loadingView =(LinearLayout) view.findViewById(R.id.stamps_dialog_view);
        loadingText = (TextView) view.findViewById(R.id.stamps_loading_textview);
        // 计算tab的尺寸
        Drawable drawable = getResources().getDrawable(R.drawable.stamps_bg_focus);
        drawable.getPadding(padding);
        AppLogger.logVerbose("left="+padding.left+" top="+padding.top+" right="+padding.right+" bottom="+padding.bottom);
        // The tab width is scale(294) plus the focus background's left and right padding, so the
        // text area keeps its width once that background is set. For example, a padding of 10 on
        // each side gives scale(294)+20.
        int pw = padding.left + padding.right;
        int w = SizeUtil.getInstance(getActivity()).scale(294)+pw;
        int h = SizeUtil.getInstance(getActivity()).scale(72);
        // 调整 tab size
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) unusedTab.getLayoutParams();
        params.width = w;
        params.height = h;
        unusedTab.setLayoutParams(params);
        params = (FrameLayout.LayoutParams) expiredTab.getLayoutParams();
        params.width = w;
        params.height = h;
        expiredTab.setLayoutParams(params);
        // 调整 tab size End
        unusedTab.setBackgroundResource(R.drawable.stamps_bg_focus);
        unusedTab.setTextColor(getResources().getColor(R.color.white));
        unusedIndicator.setVisibility(View.INVISIBLE);
    }

    private void setupRecyclerView() {
        list.setUpInterceptFocus(true);
        list.setLeftInterceptFocus(true);
        list.setRightInterceptFocus(true);
        list.setFlipPages(true);
        adapter = new WatchingStampsAdapter(getActivity(), this);
        layoutManager = new FocusLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(getContext()).scale(16)));
        // When scrolling stops with the last visible row among the final two items and no request
        // running, the next page is requested. For example, with 10 items loaded, reaching
        // position 8 triggers it.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (!loading && lastVisibleItem >= adapter.getItemCount()-2){
                        loadNextPage();
                    }
                }
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        // Registers this fragment as the activity's key listener so that left presses reach
        // onKeyEvent.
        activity.setLoading(false);
        activity.setKeyEventListener(this);
        unusedTab.setOnFocusChangeListener(this);
        expiredTab.setOnFocusChangeListener(this);
    }

    @Override
    protected void loadData() {
        // Clears the adapter and requests page pageIndex of the active tab.
        adapter.clearItems();
        loadStamps(status);
    }

    /**
     * Widens the rectangle that a focused row asks to have shown, by scale(180) above and
     * scale(40) below, so the list scrolls far enough to keep that much room around the row. The
     * field initial values are replaced in the constructor.
     */
    private class FocusLayoutManager extends MyLinearLayoutManager {

        private int topOffset = 180;
        private int bottomOffset = 100;

        public FocusLayoutManager(Context context) {
            super(context);
            topOffset = SizeUtil.getInstance(context).scale(180);
            bottomOffset = SizeUtil.getInstance(context).scale(40);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child,Rect rect, boolean immediate, boolean focusedChildVisible) {
            rect.top    -= topOffset;
            rect.bottom +=bottomOffset;
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }

    /**
     * Shows the clicked stamp's specification as a tip, or a generic tip for a null entry. The
     * position indexes the active tab's cache, whose order matches the adapter because both are
     * filled from the same responses and the adapter is refilled from that cache on a tab switch.
     */
    @Override
    public void onItemClick2(View v, int position) {
        if ("0".equals(status)) {
            if (null == unusedStamps  || unusedStamps.size() == 0) {
                return;
            }
            WatchingStampsResult.ResponseDataBean.DataBean.ListBean listBean = unusedStamps.get(position);
            if (listBean != null) {
                TvSportsUtils.showTipMessage(getContext(), listBean.getSpecification(), 0);
            }else {
                TvSportsUtils.showTipMessage(getContext(), getString(R.string.click_watching_stamps_item_tips), 0);
            }
        }
        if ("1".equals(status)) {
            if (null == expiredStamps  || expiredStamps.size() == 0) {
                return;
            }
            WatchingStampsResult.ResponseDataBean.DataBean.ListBean listBean = expiredStamps.get(position);
            if (listBean != null) {
                TvSportsUtils.showTipMessage(getContext(), listBean.getSpecification(), 0);
            }else {
                TvSportsUtils.showTipMessage(getContext(), getString(R.string.click_watching_stamps_item_tips), 0);
            }
        }

    }

    @Override
    public void onItemFocusChange2(View view, View borderView, boolean hasFocus, int position, boolean isScrolling) {
        view.setSelected(hasFocus);
        list.setLastBorderView(borderView);
    }
    /**
     * Both this and showListView hide the loading view and clear the activity's loading state; the
     * empty text depends on the active tab.
     */
    private void showEmptyView() {
        showLoading(false);
        activity.setLoading(false);
        if ("0".equals(status)) {
            emptyText.setText(activity.getString(R.string.no_stamps_unused));
        } else {
            emptyText.setText(activity.getString(R.string.no_stamps_expired));
        }
        emptyText.setVisibility(View.VISIBLE);
        list.setVisibility(View.INVISIBLE);
    }

    private void showListView() {
        showLoading(false);
        activity.setLoading(false);
        emptyText.setVisibility(View.INVISIBLE);
        list.setVisibility(View.VISIBLE);
    }

    private void showLoading(boolean show) {
        if (show) {
            loadingText.setText(getString(R.string.dialog_loading));
            loadingView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            list.setVisibility(View.INVISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests page pageIndex of the given tab; with no decoded username or token it shows the
     * empty view and sends nothing. The signature is the MD5 hex of "OTT-sports", the username and
     * AppConstants.getSecret() joined by "&". It is sent with page size "10", the page, the same
     * fixed string, the username, the status and the token.
     */
    private void loadStamps(final String finalStatus) {
        String userName = UserInfoManager.getInstance().getDecodedUsername();
        String token = UserInfoManager.getInstance().getToken();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(token)) {
            showEmptyView();
            return;
        }
        AppLogger.logVerbose(tag, "loadingData status = " + finalStatus);
        loading = true;
        if (!loadingMore) {
            showLoading(true);
        }
        String random = "OTT-sports";
        StringBuffer signatureBuffer = new StringBuffer();
        signatureBuffer.append(random).append("&").append(userName).append("&").append(AppConstants.getSecret());
        String signValue = DigestUtils.md5Hex(signatureBuffer.toString());
        // Captured so onFail can tell whether pageIndex has moved since this request.
        final int requestedPage = pageIndex;
        TvSportsSenderProvider.getSender().getWatchingStamps(new BaseCallback() {
            @Override
            public void onSuccess(Object object) {
                WatchingStampsResult result = (WatchingStampsResult) object;
                handleResult(result);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
                AppLogger.logVerbose(tag, "loadingData onFail error = " + error.getMessage());
                loading = false;
                // A failed later page is taken back only when the same tab is still active and no
                // other page was requested meanwhile, so the next scroll asks for it again; page 1
                // is never rolled back.
                if (requestedPage > 1 && finalStatus.equals(status) && pageIndex == requestedPage) {
                    pageIndex--;
                }
                // The empty view appears only when the failed tab has nothing cached; otherwise
                // the list keeps what it shows.
                if ("0".equals(finalStatus)) {
                    if (unusedStamps.size()==0) showEmptyView();
                }else if ("1".equals(finalStatus)) {
                    if (expiredStamps.size()==0) showEmptyView();
                }
            }

            public void handleResult(WatchingStampsResult result) {
                super.onSuccess(result);
                loading = false;
                // A missing part of the response counts as no data, and the empty view appears
                // only if the requested tab has nothing cached.
                if (result == null || result.getResponseData() == null || result.getResponseData().getData() == null || result.getResponseData().getData().getList() == null) {
                    if ("0".equals(finalStatus)) {
                        if (unusedStamps.size()==0) showEmptyView();
                    } else if ("1".equals(finalStatus)) {
                        if (expiredStamps.size()==0) showEmptyView();
                    }
                    return ;
                }
                List<WatchingStampsResult.ResponseDataBean.DataBean.ListBean> list = result.getResponseData().getData().getList();
                // An empty page adds nothing and leaves pageIndex and maxPage as they were.
                if (list.isEmpty()) {
                    if ("0".equals(finalStatus)) {
                        if (unusedStamps.size() == 0) {
                            showEmptyView();
                        } else {
                            return;
                        }
                    } else if ("1".equals(finalStatus)) {
                        if (expiredStamps.size() == 0) {
                            showEmptyView();
                        } else {
                            return;
                        }
                    }
                    return;
                }
                int totalSize = result.getResponseData().getData().getTotalSize();
                int pageSize = 10;
                // Number of pages at ten per page, rounded up: a total of 23 gives 3, a total of
                // 20 gives 2, and 0 gives 0.
                int tabMaxPage = (int) Math.ceil(totalSize / (pageSize * 1.0));
                // The page is cached under the requested tab even if the user has switched since,
                // so switching back shows it without another request.
                if ("0".equals(finalStatus)) {
                    unusedStamps.addAll(list);
                    unusedMaxPage = tabMaxPage;
                } else if ("1".equals(finalStatus)) {
                    expiredStamps.addAll(list);
                    expiredMaxPage = tabMaxPage;
                }
                // Only the active tab updates the adapter and maxPage; a response for the other
                // tab stops after caching.
                if (!finalStatus.equals(status)) {
                    return;
                }
                maxPage = tabMaxPage;
                adapter.addItems(list);
                showListView();
                AppLogger.logVerbose(tag, "loadingData onSuccess size = " + list.size() + "mMaxLoadPageIndex = " + maxPage);

            }
        }, "10", pageIndex + "", "OTT-sports", signValue, userName, finalStatus, token);
    }

    /**
     * Advances the page before checking it against maxPage, and sends the request only while the
     * new page is in range; for example, with maxPage 3, pages past 3 send nothing.
     */
    private void loadNextPage() {
        loadingMore = true;
        pageIndex++;
        AppLogger.logVerbose(tag, "loadMore-mLoadPageIndex=" + pageIndex + ",mMaxLoadPageIndex=" + maxPage);
        if (pageIndex <= maxPage) {
            loadStamps(status);
        }
    }

    /**
     * Switches tabs on focus and styles them. A tab gaining focus changes status only when the
     * other tab is focusable, meaning focus came from that tab rather than back from the list. On
     * a real switch the adapter is cleared and refilled from the new tab's cache, or page 1 is
     * requested when that cache is empty. Losing focus to the list locks the other tab and marks
     * this one with its indicator; losing it elsewhere dims this tab.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.tv_stamps_unused:
                if (hasFocus) {
                    if (expiredTab.isFocusable()) {
                        previousStatus = status;
                        status = "0";
                        if (!previousStatus.equals(status)) {
                            loadingMore = false;
                            adapter.clearItems();
                            if (unusedStamps.size() == 0) {
                                pageIndex = 1;
                                maxPage = 0;
                                loadStamps(status);
                            } else {
                                // pageIndex is restored as the number of cached pages, rounded up:
                                // 20 cached stamps give 2 and 23 give 3, so the next scroll asks
                                // for the page after those.
                                if ((unusedStamps.size() % 10) == 0) {
                                    pageIndex = (unusedStamps.size() / 10);
                                } else {
                                    pageIndex = (unusedStamps.size() / 10) + 1;
                                }
                                showListView();
                                maxPage = unusedMaxPage;
                                adapter.addItems(unusedStamps);
                            }
                        }
                    }
                    // Making the other tab focusable again undoes the lock set when this tab
                    // handed focus to the list.
                    expiredTab.setFocusable(true);
                    expiredTab.setFocusableInTouchMode(true);
                    unusedTab.setBackgroundResource(R.drawable.stamps_bg_focus);
                    unusedTab.setTextColor(getResources().getColor(R.color.white));
                    unusedIndicator.setVisibility(View.INVISIBLE);
                }else {
                    // Focus went into the list, so the other tab is made unfocusable and can't
                    // take focus from the list, and this tab shows its indicator as the active
                    // one.
                    if (list.hasFocus()) {
                        expiredTab.setFocusable(false);
                        expiredTab.setFocusableInTouchMode(false);
                        unusedTab.setFocusable(true);
                        unusedTab.setFocusableInTouchMode(true);
                        unusedTab.setBackgroundDrawable(null);
                        unusedTab.setTextColor(getResources().getColor(R.color.white));
                        unusedIndicator.setVisibility(View.VISIBLE);
                    }else {
                        unusedTab.setBackgroundDrawable(null);
                        unusedTab.setTextColor(getResources().getColor(R.color.white_40transparent));
                        unusedIndicator.setVisibility(View.INVISIBLE);

                    }
                }
                break;
            case R.id.tv_stamps_expired :
                if (hasFocus) {
                    if (unusedTab.isFocusable()) {
                        previousStatus = status;
                        status = "1";
                        if (!previousStatus.equals(status)) {
                            loadingMore = false;
                            adapter.clearItems();
                            if (expiredStamps.size() == 0) {
                                pageIndex = 1;
                                maxPage = 0;
                                loadStamps(status);
                            } else {
                                if ((expiredStamps.size() % 10) == 0) {
                                    pageIndex = (expiredStamps.size() / 10);
                                } else {
                                    pageIndex = (expiredStamps.size() / 10) + 1;
                                }
                                showListView();
                                maxPage = expiredMaxPage;
                                adapter.addItems(expiredStamps);
                            }
                        }
                    }
                    unusedTab.setFocusable(true);
                    unusedTab.setFocusableInTouchMode(true);
                    expiredTab.setBackgroundResource(R.drawable.stamps_bg_focus);
                    expiredTab.setTextColor(getResources().getColor(R.color.white));
                    expiredIndicator.setVisibility(View.INVISIBLE);
                }else {
                    if (list.hasFocus()) {
                        unusedTab.setFocusable(false);
                        unusedTab.setFocusableInTouchMode(false);
                        expiredTab.setFocusable(true);
                        expiredTab.setFocusableInTouchMode(true);
                        expiredTab.setBackgroundDrawable(null);
                        expiredTab.setTextColor(getResources().getColor(R.color.white));
                        expiredIndicator.setVisibility(View.VISIBLE);
                    }else {
                        expiredTab.setBackgroundDrawable(null);
                        expiredTab.setTextColor(getResources().getColor(R.color.white_40transparent));
                        expiredIndicator.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }

    }

    /**
     * On a left key-down inside the list, focus returns to whichever tab is still focusable, which
     * is the active one, and that tab takes the focused style.
     */
    @Override
    public void onKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (list.hasFocus()) {
                        if (unusedTab.isFocusable()) {
                            unusedTab.setFocusable(true);
                            unusedTab.setFocusableInTouchMode(true);
                            unusedTab.requestFocus();
                            unusedTab.setBackgroundResource(R.drawable.stamps_bg_focus);
                            unusedTab.setTextColor(getResources().getColor(R.color.white));
                            unusedIndicator.setVisibility(View.INVISIBLE);
                        } else {
                            expiredTab.setFocusable(true);
                            expiredTab.setFocusableInTouchMode(true);
                            expiredTab.requestFocus();
                            expiredTab.setBackgroundResource(R.drawable.stamps_bg_focus);
                            expiredTab.setTextColor(getResources().getColor(R.color.white));
                            expiredIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends a resume or pause event carrying the base stat params plus a fixed page title under
     * curl.
     */
    @Override
    protected void reportPageAction(boolean onResume) {
        // 上报统计数据。
        Map<String, String> params = getStatParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder
                .append("pgtitle=个人中心-观赛券查看页");
        params.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(WatchingStampsFragment.this, onResume ?
                StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, params);
    }
}
