/*
 * Shows a six-column grid of purchasable VIP packages for the package type passed in the launch
 * intent, and opens the purchase screen for the package the user picks. The launch extras are
 * copied into fields in initIntent, and initViews and the loaders read them from there. onCreate
 * requests page 1 of the packages and the page background separately. The layout manager calls
 * back when focus nears the end of the list, which requests the next page. currentPage, totalPages
 * and loadingMore are the paging state shared by that callback and both request callbacks. Item
 * clicks log a click event, and item background changes swap drawables held in an in-memory cache.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.VipPackagesAdapter;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.CustomGridLayoutManager;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.vip.VIPPackagesBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VIPTeamActivity extends BaseActivity implements BaseRecyclerAdapter.ItemClickListener {

    private final String tag = getClass().getSimpleName();

    private View contentView;
    private View bgView;
    private View shadeView;
    private TextView shadeNumsText;
    private TVRecyclerView teamRecyclerView;
    private View noDataView;
    private View loadingView;
    private View netErrorView;
    private TextView loadingText;
    // 数据加载
    private LoadMoreGridLayoutManager layoutManager;
    /**
     * Both counters start at 1, so no next page is requested until a first-page reply reports more
     * than one page.
     */
    private int totalPages = 1;
    private int currentPage = 1;
    private int packageType;
    /**
     * Never assigned in this class, so the adapter is built with null until showPackages hands it
     * a list.
     */
    private List<VIPPackagesBean.DataBean> packages;
    private boolean blockAd = false;
    private ItemListener itemListener;
    private VipPackagesAdapter adapter;
    /**
     * When true, every package click opens the purchase screens in external mode, whatever the
     * where_from extra says.
     */
    private boolean external = false;
    /**
     * Index of the most recently requested background. Load callbacks display this index rather
     * than the one they started with, so a late callback from an older request shows the latest
     * choice.
     */
    private int pendingBgIndex = 0;
    private int[] location = new int[2];
    private String typeName;
    /**
     * Blocks overlapping next-page requests. It is set before each request and cleared on every
     * response path.
     */
    private boolean loadingMore = false;
    /**
     * Makes loadBackground a single request for the life of the activity.
     */
    private boolean bgRequested;

    /**
     * Drawables keyed by index as a string. ImageLoader fills it and updateBackground reads it. It
     * is cleared whenever the list is replaced and on destroy.
     */
    private HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> bgCache = new HashMap<>();

    /**
     * Uses request code 0 so that onActivityResult can pass a later RESULT_OK back. Extras not
     * passed here fall back to the defaults in initIntent: external false, block-ad false, type
     * name null.
     */
    public static void start(Activity context, int packageType, String fromInternal) {
        Intent intent = new Intent(context, VIPTeamActivity.class);
        intent.putExtra("from_internal", fromInternal);
        intent.putExtra("vip_package_type", packageType);
        context.startActivityForResult(intent, 0);
    }

    /**
     * Always marks the launch as internal with "1". It also passes the type name, which becomes
     * the adapter keyword and the empty-state text, plus the block-ad and external flags.
     */
    public static void startWithAd(Activity context, int packageType, String typeName, boolean blockAd, boolean external) {
        Intent intent = new Intent(context, VIPTeamActivity.class);
        intent.putExtra("from_internal", "1");
        intent.putExtra("tvsports_vip_external", external);
        intent.putExtra("vip_package_type", packageType);
        intent.putExtra("vip_type_name", typeName);
        intent.putExtra("vip_block_ad", blockAd);
        context.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_team);
        initViews();
        // The package and background requests run independently. Only the package result decides
        // whether the loading, error or empty view is shown.
        loadVipPackages(packageType);
        loadBackground();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing type defaults to 0, which the titles and statistics treat as the
            // competition package list.
            packageType = getIntent().getIntExtra("vip_package_type", 0);
            external = getIntent().getBooleanExtra("tvsports_vip_external", false);
            typeName = getIntent().getStringExtra("vip_type_name");
            blockAd = getIntent().getBooleanExtra("vip_block_ad", false);
        }
    }

    @Override
    protected void onDestroy() {
        bgCache.clear();
        super.onDestroy();
    }

    private void initViews() {
        contentView = findViewById(R.id.vip_team_content);
        bgView = findViewById(R.id.vip_team_bg);
        shadeView = findViewById(R.id.vip_team_shade);
        TextView vipShadeTile = (TextView) findViewById(R.id.vip_team_shade_title);
        shadeNumsText = (TextView) findViewById(R.id.vip_team_shade_nums);
        noDataView = findViewById(R.id.lay_no_data);
        loadingText = (TextView) findViewById(R.id.data_loading_textview);
        loadingView = findViewById(R.id.lay_data_loading);
        netErrorView = findViewById(R.id.lay_net_error);
        teamRecyclerView = (TVRecyclerView) findViewById(R.id.recyclerView_team);
        // The offset is 102 design units scaled to the screen.
        teamRecyclerView.setOffset(SizeUtil.getInstance(getApplicationContext()).scale(102));
        teamRecyclerView.setLeftInterceptFocus(true);
        teamRecyclerView.setRightInterceptFocus(true);
        teamRecyclerView.setUpInterceptFocus(true);
        teamRecyclerView.setFlipPages(true);
        final int childWidth = SizeUtil.getInstance(this).scale(350);
        final int childHeight = SizeUtil.getInstance(this).scale(200);
        // Cells are 350x200 design units scaled to the screen. LoadingDataImpl is the hook the
        // layout manager calls to fetch the next page.
        layoutManager = new LoadMoreGridLayoutManager(this, 6, childWidth, childHeight, new LoadingDataImpl());
        final int itemHPadding = SizeUtil.getInstance(this).scale(8);
        final int itemVPadding = SizeUtil.getInstance(this).scale(16);
        // Each item gets 8 scaled units above and below and 16 on each side. Neighbouring cells
        // therefore sit 16 apart vertically and 32 apart horizontally.
        teamRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = itemHPadding;
                outRect.bottom = itemHPadding;
                outRect.left = itemVPadding;
                outRect.right = itemVPadding;
            }
        });
        teamRecyclerView.setLayoutManager(layoutManager);
        // Every item takes one span, so each row holds exactly six packages.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        itemListener = new ItemListener();
        adapter = new VipPackagesAdapter(this, packages, this);
        adapter.setOnPackageClickListener(itemListener);
        adapter.setKeyword(typeName);
        // Type 0 is competitions, type 1 is teams, and any other value is a general package. The
        // count starts at 0 and is replaced by the size of each received page.
        if (packageType == 0) {
            vipShadeTile.setText("选择开通赛事");
            shadeNumsText.setText("0" + "个");
        } else if (packageType == 1) {
            vipShadeTile.setText("选择开通球队");
            shadeNumsText.setText("0" + "个");
        } else {
            vipShadeTile.setText("选择开通会员包");
            shadeNumsText.setText("0" + "个");
        }
        teamRecyclerView.setAdapter(adapter);
    }

    /**
     * Starts an asynchronous load into the cache under the index key. When it completes, the
     * background is refreshed for pendingBgIndex, which may differ from index if a newer request
     * came in.
     */
    private void loadBackgroundImage(String url, int transparency, HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> bgCache, int index) {
        pendingBgIndex = index;
        ImageLoader.load(this, bgCache, url, transparency, "" + index, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded() {
                updateBackground(pendingBgIndex);
            }
        });
    }

    /**
     * A cache miss clears the background instead of leaving the previous image in place.
     */
    private void updateBackground(int index) {
        if (null != bgView) {
            com.bumptech.glide.load.resource.drawable.GlideDrawable cache = bgCache.get(index + "");
            if (cache != null) {
                bgView.setBackgroundDrawable(cache);
            } else {
                bgView.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * On success the image goes into the content view, not bgView. Its URL is also stored in the
     * disk cache under the same key string that was sent with the request.
     */
    private void loadBackground() {
        if (!bgRequested) {
            bgRequested = true;
            TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {

                @Override
                public void onSuccess(Object result) {
                    handleImage((CommonImageResultBean) result);
                }

                public void handleImage(CommonImageResultBean resultBean) {
                    // Results that arrive after destruction are ignored. A missing body, data or
                    // URL is only logged.
                    if (!isDestroyed) {
                        if (resultBean != null && resultBean.data != null && !TextUtils.isEmpty(resultBean.data.url)) {
                            String url = resultBean.data.url;
                            ImageLoader.load(VIPTeamActivity.this, contentView, url);
                            DiskCacheManager.getInstance().put("SportsVip_Background", url);
                        } else {
                            AppLogger.logError(tag, "图片接口返回参数缺失" + (resultBean != null ? resultBean.toString() : null));
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorResponseModel) {
                    super.onFail(errorResponseModel);
                    AppLogger.logError(tag, errorResponseModel.message);
                }
            }, "3", "4", "SportsVip_Background", DeviceUtil.getChannel(this));
        }
    }

    private class ItemListener implements VipPackagesAdapter.OnPackageClickListener {

        @Override
        public void onPackageClick(View view, VIPPackagesBean.DataBean bean) {
            AppLogger.logVerbose("onItemClick--view=" + view + ",data=" + bean.getPackage_id() + "," + bean.getThirdpid());
            String externalParam = getIntent().getStringExtra("where_from");
            boolean isExternal = false;
            // The launch counts as external if the flag was passed at start or the where_from
            // extra equals where_from_outer.
            if (external || "where_from_outer".equals(externalParam)) {
                isExternal = true;
            }
            // 登录的
            if (UserInfoManager.getInstance().isLoggedIn()) {
                // Logged-in users go to the validity screen with the third-party id, name and
                // package type. Guests get the whole bean passed instead.
                VIPValidityActivity.startWithPackageType(VIPTeamActivity.this, bean.getThirdpid(), bean.getPackage_name(), isExternal, bean.getPackage_type());
            } else {
                VIPValidityActivity.start(VIPTeamActivity.this, bean, isExternal);
            }
            Map<String, String> parmas = new HashMap<>();
            Map<String, String> ids = new HashMap<>();
            String tvid = "";
            // This overwrites the typeName field, so any later empty-state text uses this label.
            // Every type other than 0 gets the team page label.
            typeName = packageType==0? "赛事包选择页": "球队包选择页";
            parmas.put("pgtitle", "会员购买-" + typeName);
            String pgtitle = ClickStatistics.toQueryString(parmas);
            // Only types 0 and 1 set a tracking code and an id entry. For other types tvid stays
            // empty and the ids map is sent empty.
            if (packageType==0){
                tvid = "90000073";
                ids.put("pptv_competition_id",String.valueOf( bean.getPackage_id()));
            }else if (packageType == 1){
                tvid = "90000074";
                ids.put("team_id", String.valueOf(bean.getPackage_id()));
            }
            String ext = ClickStatistics.toJsonString(ids,tvid);
            ClickStatistics.logClickEvent(getActivityContext(), pgtitle, "", tvid,ext);
        }

        @Override
        public void onBackgroundChanged(String backgroundUrl, int transparency) {
            if (TextUtils.isEmpty(backgroundUrl)) {
                loadBackground();
            } else {
                loadBackgroundImage(backgroundUrl, 0, bgCache, transparency);
            }
        }
    }

    private interface LoadingData {
        void startLoading();
    }

    private static class LoadMoreGridLayoutManager extends CustomGridLayoutManager {
        private LoadingData loadingListener;

        public LoadMoreGridLayoutManager(Context context, int spanCount, int childWidth, int childHeight, LoadingData loadingListener) {
            super(context, spanCount, childWidth, childHeight);
            this.loadingListener = loadingListener;
        }

        /**
         * Each focus move checks whether the focused item is in the last three rows, which is
         * spanCount*3 = 18 items with six columns. With 60 items, positions 42 and up request the
         * next page. startLoading filters repeat calls itself.
         */
        @Override
        public View onInterceptFocusSearch(View focused, int direction) {
            View result = super.onInterceptFocusSearch(focused, direction);
            int focusedItemPos = getPosition(focused);
            int itemCount = getItemCount();
            int childCount = getChildCount();
            if (focusedItemPos >= itemCount - getSpanCount() * 3) {
                if (null != loadingListener) {
                    loadingListener.startLoading();
                }
            }
            // Moving right from the second-to-last item returns the last attached child instead of
            // the default search result.
            if (focusedItemPos == itemCount - 2 && direction == View.FOCUS_RIGHT) {
                return getChildAt(childCount - 1);
            }
            return result;
        }
    }

    private class LoadingDataImpl implements LoadingData {

        @Override
        public void startLoading() {
            // currentPage is raised before the request is sent. If the request fails, it is set
            // back so that page can be asked for again.
            if ((currentPage < totalPages) && (!loadingMore)) {
                AppLogger.logVerbose("LoadingDataImpl---startLoading--mCurrentPage=" + currentPage + ",mTotalPages=" + totalPages);
                // After page 1 of 3, for example, currentPage becomes 2 and page 2 is requested.
                // Later calls do nothing while loadingMore is true.
                currentPage++;
                loadMorePackages(packageType, currentPage);
            }
        }
    }

    /**
     * Requests page 1. With data, paging is taken from the reply: current_page 1 replaces the
     * list, a later page appends, and 0 or less changes neither. Null data shows an empty list.
     * Failure code 4009 shows the empty state, and any other failure, a null bean or onFail shows
     * the error view.
     */
    private void loadVipPackages(int packageType) {
        TvSportsSenderProvider.getSender().getVIPPackage(new BaseCallback() {

            @Override
            public void onSuccess(Object result) {
                handlePackages((VIPPackagesBean) result);
            }

            public void handlePackages(VIPPackagesBean mPackageBean) {
                AppLogger.logVerbose("getVIPPackage-onSuccess-result=" + mPackageBean);
                if (!isDestroyed && mPackageBean != null) {
                    AppLogger.logVerbose("getVIPPackage-onSuccess-result.isSuccess=" + mPackageBean.isSuccess() + "," + mPackageBean.getMsg());
                    if (mPackageBean.isSuccess()) {
                        List<VIPPackagesBean.DataBean> datas = mPackageBean.getData();
                        if (datas == null) {
                            showPackages(new ArrayList<VIPPackagesBean.DataBean>());
                        } else {
                            AppLogger.logVerbose("getVIPPackage-onSuccess-getData.size=" + mPackageBean.getData().size());
                            totalPages = mPackageBean.getTotal_pages();
                            currentPage = mPackageBean.getCurrent_page();
                            if (currentPage == 1) {
                                showPackages(datas);
                            } else if (currentPage > 1) {
                                appendPackages(datas);
                            }
                            // The shade shows the size of this page only, not a running total.
                            shadeNumsText.setText(datas.size() + "" + "个");
                        }
                    } else {
                        if (mPackageBean.getCode() == 4009) {
                            showPackages(new ArrayList<VIPPackagesBean.DataBean>());// 空数据
                        } else {
                            showPackages(null);// 网络错误
                        }
                    }
                } else {
                    showPackages(null);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                AppLogger.logVerbose("getVIPPackage-onFail-error=" + errorResponseModel.getMessage());
                showPackages(null);
            }
        }, packageType, AppConstants.channel, 1);
    }

    /**
     * mCurrentPage is final so that onFail can roll currentPage back to the page before it.
     */
    private void loadMorePackages(int packageType, final int mCurrentPage) {
        loadingMore = true;
        TvSportsSenderProvider.getSender().getVIPPackage(new BaseCallback() {

            @Override
            public void onSuccess(Object result) {
                handlePackages((VIPPackagesBean) result);
            }

            public void handlePackages(VIPPackagesBean mPackageBean) {
                AppLogger.logVerbose("getVIPPackage-onSuccess-result=" + mPackageBean);
                // Replies are dropped if the activity is gone or loadingMore was already cleared.
                // Only onFail rolls currentPage back; an unsuccessful reply or null data leaves it
                // advanced.
                if (!isDestroyed && mPackageBean != null && loadingMore) {
                    AppLogger.logVerbose("getVIPPackage-onSuccess-result.isSuccess=" + mPackageBean.isSuccess() + "," + mPackageBean.getMsg());
                    if (mPackageBean.isSuccess()) {
                        List<VIPPackagesBean.DataBean> datas = mPackageBean.getData();
                        if (datas == null) {
                            loadingMore = false;
                        } else {
                            AppLogger.logVerbose("getVIPPackage-onSuccess-getData.size=" + mPackageBean.getData().size());
                            // Paging follows the server's reply rather than the page that was
                            // asked for.
                            totalPages = mPackageBean.getTotal_pages();
                            currentPage = mPackageBean.getCurrent_page();
                            appendPackages(datas);
                            shadeNumsText.setText(datas.size() + "" + "个");
                            loadingMore = false;
                        }
                    } else {
                        loadingMore = false;
                    }
                } else {
                    loadingMore = false;
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                loadingMore = false;
                currentPage = mCurrentPage - 1;
                AppLogger.logVerbose("getVIPPackage-onFail-error=" + errorResponseModel.getMessage());
            }
        }, packageType, AppConstants.channel, mCurrentPage);
    }

    /**
     * Replaces the whole list and hides the loading view. Null shows the error view. An empty list
     * shows the no-data view with the type name, minus a trailing 会员, written into the loading
     * text. The adapter always receives the list, null included, and cached backgrounds are
     * dropped with the old list.
     */
    private void showPackages(List<VIPPackagesBean.DataBean> packages) {
        if (null != adapter) {
            bgCache.clear();
            loadingView.setVisibility(View.INVISIBLE);
            if (packages == null) {
                netErrorView.setVisibility(View.VISIBLE);
            } else if (packages != null && packages.size() == 0) {
                String vipTypeName = typeName;
                if (vipTypeName != null && vipTypeName.endsWith("会员")){
                    vipTypeName = vipTypeName.substring(0,vipTypeName.length()-2);
                }
                loadingText.setText(vipTypeName);
                noDataView.setVisibility(View.VISIBLE);
            }
            adapter.setPackages(packages);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Notifies only the inserted range. With 18 existing items and 18 new ones, this calls
     * notifyItemRangeInserted(18, 18).
     */
    private void appendPackages(List<VIPPackagesBean.DataBean> packages) {
        if (null != adapter) {
            int start = adapter.getItemCount();
            adapter.appendPackages(packages);
            adapter.notifyItemRangeInserted(start, adapter.getItemCount() - start);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a later screen returns RESULT_OK, OK is passed on to this screen's caller and this
        // activity is removed from the activity stack.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ActivityStack.removeActivity(this);
        }
    }

    /**
     * Intentionally empty, because package clicks arrive through ItemListener.
     */
    @Override
    public void onItemClick2(View itemView, int position) {

    }

    @Override
    public void onItemFocusChange2(View oldFocusView, View newFocusView, boolean gain, int adapterPosition, boolean byUser) {
        // Records the newly focused view as the recycler's last border view.
        teamRecyclerView.setLastBorderView(newFocusView);
    }

    @Override
    protected void setSaPageAction(boolean onResume) {
        Map<String, String> map = getSaMap();

        StringBuilder stringBuilder = new StringBuilder();
        if (packageType == 0) {
            stringBuilder.append("pgtitle=会员购买-赛事包选择页");
        } else if (packageType == 1) {
            stringBuilder.append("pgtitle=会员购买-球队包选择页");
        }
        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }

    /**
     * Returns "-1" for any type other than 0 or 1.
     */
    public String getPageTitle() {
        String value = "-1";
        if (packageType == 0) {
            value= "会员购买-赛事包选择页";
        } else if (packageType == 1) {
            value= "会员购买-球队包选择页";
        }
        return value;
    }
}
