/*
 * Shows the VIP purchase packages in a horizontal TV list and opens the team, competition or
 * duration purchase screen for the clicked package. onCreate inflates the layout, initViews wires
 * the list and its adapter, and loadBuyItems requests the packages. The response reaches
 * BuyItemAdapter.setItems as a list, an empty list or null, which sets stateCode and shows the
 * matching overlay. Binding an item loads its header picture into backgroundCache, keyed by
 * position, or requests the shared background once, and focus changes swap the background view to
 * the focused item's cached picture. A RESULT_OK from a launched screen is passed back, and this
 * activity is removed from ActivityStack.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.vip.VipBuyItemBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.MyLinearLayoutManager;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.widget.ShimmerView;
import com.ixraren.tvsports.widget.TVRecyclerView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VIPBuyActivity extends BaseActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity, because Android requires a
     * new task to start an activity from an application or service context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VIPBuyActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * Simple class name used as the log tag in every AppLogger call here.
     */
    private final String tag = this.getClass().getSimpleName();
    private View contentView;
    private View backgroundView;
    /**
     * Set by the first loadBackground call, so the shared background is requested at most once per
     * instance, however many items lack a header picture.
     */
    private boolean backgroundRequested;
    /**
     * Header drawables keyed by adapter position as a decimal string, for example position 3 under
     * "3". loadHeaderImage fills it, and it is cleared on each setItems and in onDestroy.
     */
    private HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> backgroundCache = new HashMap<>();
    private BuyItemAdapter adapter;
    private TVRecyclerView buyRecyclerView;
    private View noDataView;
    private View loadingView;
    private View netErrorView;
    /**
     * Shared with the adapter, which returns it as the view type of every position: -1000 means
     * data, -1001 no data and -1003 network error.
     */
    private int stateCode = -1000;
    /**
     * Read from the "vip_block_ad" extra (default false) and forwarded to the team, competition
     * and duration screens.
     */
    private boolean blockAd = false;

    private List<VipBuyItemBean.ItemBeam> items;
    /**
     * Position of the item that last gained focus. An image that finishes loading refreshes the
     * background for this position, not for the item that loaded.
     */
    private int focusPosition = 0;


    /**
     * Unlike start, this adds no new-task flag, so callers pass an Activity context. It marks the
     * launch with from_internal "1".
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, VIPBuyActivity.class);
        intent.putExtra("from_internal", "1");
        context.startActivity(intent);
    }

    /**
     * Same as launch, but the caller chooses the from_internal value.
     */
    public static void launchWithSource(Context context, String fromInternal) {
        Intent intent = new Intent(context, VIPBuyActivity.class);
        intent.putExtra("from_internal", fromInternal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_vip_buy, null));
        // -1002 marks the loading state until the request's callback calls setItems.
        this.stateCode = -1002;
        initViews();
        loadBuyItems();
    }

    @Override
    protected void onDestroy() {
        // Drops the cached drawables so the map holds no image references after the activity is
        // gone.
        backgroundCache.clear();
        super.onDestroy();
    }

    @Override
    public void initIntent() {
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            blockAd = intent.getBooleanExtra("vip_block_ad", false);
        }
    }

    private void initViews() {
        contentView = findViewById(R.id.vip_buy_content);
        backgroundView = findViewById(R.id.vip_buy_bg);
        buyRecyclerView = (TVRecyclerView) findViewById(R.id.vip_buy_recyclerView);
        noDataView = findViewById(R.id.lay_no_data);
        loadingView = findViewById(R.id.lay_data_loading);
        netErrorView = findViewById(R.id.lay_net_error);

        MyLinearLayoutManager manager = new MyLinearLayoutManager(VIPBuyActivity.this, LinearLayoutManager.HORIZONTAL, false);
        buyRecyclerView.setLayoutManager(manager);

        int spacing = SizeUtil.getInstance(this).scaleSize(32);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spacing, false, false);
        buyRecyclerView.addItemDecoration(spaceItemDecoration);


        adapter = new BuyItemAdapter(this, null, new ItemActionListener() {
            @Override
            public void onItemClick(VipBuyItemBean.ItemBeam itemBeam, int position) {
                try {
                    // The host of the package's action URI selects the target screen, and a host
                    // matching none of the three branches does nothing. A null link package or URI
                    // throws inside the try and ends up as the toast below.
                    Uri uri = Uri.parse(itemBeam.getLink_package().getAction_uri());
                    String host = uri.getHost();

                    // True only when the launching intent's "where_from" extra equals
                    // "where_from_outer".
                    boolean is_where_from_outer = "where_from_outer".equals(getIntent().getStringExtra("where_from"));

                    if (TextUtils.equals(host, "tvsports_vip_team")) {
                        // The team screen gets mode 1 and the competition screen below gets mode
                        // 0, both with the package title.
                        VIPTeamActivity.startWithAd(VIPBuyActivity.this, 1, itemBeam.getElement_title(), blockAd, is_where_from_outer);

                    } else if (TextUtils.equals(host, "tvsports_vip_competition")) {
                        VIPTeamActivity.startWithAd(VIPBuyActivity.this, 0, itemBeam.getElement_title(), blockAd, is_where_from_outer);

                    } else if (TextUtils.equals(host, "tvsports_vip_duration")) {
                        // A third_pid query parameter on the URI wins; when it is absent or empty,
                        // the pid comes from the package's action parameters.
                        String pid = uri.getQueryParameter("third_pid");
                        if (TextUtils.isEmpty(pid)) {
                            pid = itemBeam.getLink_package().getAction_para().getThird_pid();
                        }
                        VIPValidityActivity.start(VIPBuyActivity.this, pid, itemBeam.getElement_title(), blockAd, is_where_from_outer);

                    }
                } catch (Exception e) {
                    TvSportsUtils.showTipMessage(VIPBuyActivity.this, "跳转失败" + e, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onItemFocusChange(boolean hasFocus, int position) {
                // Acts only on gaining focus; losing focus leaves the background as it is until
                // another item takes focus.
                if (hasFocus) {
                    updateBackground(position);
                }
            }
        });
        buyRecyclerView.setAdapter(adapter);


        // Item offset and edge-focus interception are applied by TVRecyclerView. The offset is 102
        // design units scaled to the screen.
        buyRecyclerView.setOffset(SizeUtil.getInstance(getApplicationContext()).scaleSize(102));
        buyRecyclerView.setLeftInterceptFocus(true);
        buyRecyclerView.setRightInterceptFocus(true);
        buyRecyclerView.setUpInterceptFocus(true);

        buyRecyclerView.setFlipPages(true);
    }

    // =. 初始加载的背景图片
    private void loadBackground() {
        // The guard and flag make this a one-shot request, even though every item without a header
        // picture calls it during binding.
        if (backgroundRequested) return;
        backgroundRequested = true;
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                CommonImageResultBean resultBean = (CommonImageResultBean) result;
                // Checked after the cast, so a response that arrives after destruction touches no
                // views.
                if (isDestroyed) return;
                if (null != resultBean && null != resultBean.data && !TextUtils.isEmpty(resultBean.data.url)) {
                    String url = resultBean.data.url;
                    // A usable URL becomes the content view's background and is also stored in the
                    // disk cache under the same key that is sent with the request.
                    ImageLoader.loadBackground(VIPBuyActivity.this, contentView, url);
                    DiskCacheManager.getInstance().put("SportsVip_Background", url);
                } else {
                    AppLogger.logError(tag, "图片接口返回参数缺失" + (null != resultBean ? resultBean.toString() : null));
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
                AppLogger.logError(tag, error.message);
            }
        }, "3", "4", "SportsVip_Background", DeviceUtil.getChannel(this));
    }

    // =. 初始化加载的数据项
    private void loadBuyItems() {
        // Maps each outcome to setItems. A destroyed activity, a null body, a failed result or
        // onFail gives null (network error). Success with data gives the element list, and a null
        // list there also yields the error state. Code 1000 without success gives an empty list
        // (no data).
        TvSportsSenderProvider.getSender().getVIPBuyItem(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                VipBuyItemBean homeVIPResult = (VipBuyItemBean) result;
                AppLogger.logVerbose("getVIPPackage-onSuccess-result=" + result);
                if (isDestroyed || null == homeVIPResult) {
                    adapter.setItems(null);// 显示网络错误
                } else {
                    AppLogger.logVerbose("getVIPPackage-onSuccess-result.isSuccess=" + homeVIPResult.isSuccess());
                    if (homeVIPResult.isSuccess() && homeVIPResult.getData() != null) {
                        items = homeVIPResult.getData().getList_block_element();
                        adapter.setItems(items);// 显示数据
                    } else if (homeVIPResult.getCode() == 1000) {
                        adapter.setItems(new ArrayList());// 显示无数据
                    } else {
                        adapter.setItems(null);// 显示网络错误
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logVerbose("getVIPPackage-onFail-error=" + error.getMessage());
                adapter.setItems(null);// 显示网络错误
            }
        }, "atv", "pptv.atv.sports", "3.1.4", AppConstants.channel);
    }

    /**
     * A position with no cached drawable, because it has no header picture or its picture has not
     * loaded yet, clears the background rather than keeping the previous item's picture.
     */
    private void updateBackground(int position) {
        if (null != backgroundView) {
            com.bumptech.glide.load.resource.drawable.GlideDrawable drawable = backgroundCache.get("" + position);
            if (null != drawable) {
                backgroundView.setBackgroundDrawable(drawable);
            } else {
                backgroundView.setBackgroundDrawable(null);
            }
        }
    }

    /**
     * Stores the picture in cache under the string form of key, the adapter position; the caller
     * passes 0 as position. When loading finishes, the background is refreshed for focusPosition.
     * For example, if item 0 finishes while item 2 is focused, the view shows item 2's entry, or
     * nothing if that entry is still missing.
     */
    private void loadHeaderImage(String url, int position, HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> cache, int key) {
        ImageLoader.loadIntoCache(this, cache, url, position, "" + key, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded() {
                updateBackground(focusPosition);
            }
        });
    }


    /**
     * Holds its own copy of the package list, separate from the activity's items field, and reads
     * stateCode and the overlay views from the activity.
     */
    private class BuyItemAdapter extends RecyclerView.Adapter {
        private List<VipBuyItemBean.ItemBeam> items;
        private LayoutInflater inflater;
        private Context context;
        private ItemActionListener listener;
        /**
         * Ensures position 0 requests focus only on its first binding. setItems does not reset it,
         * so reloads and rebinds never move focus.
         */
        private boolean initialFocusDone = false;

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            AsyncImageView logoImage;
            View focusBorder;
            ShimmerView shimmerView;

            public ItemViewHolder(View itemView) {
                super(itemView);
                logoImage = (AsyncImageView) itemView.findViewById(R.id.buy_item_logo);
                focusBorder = itemView.findViewById(R.id.focus_border);
                shimmerView = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
            }
        }


        public BuyItemAdapter(Context context, List<VipBuyItemBean.ItemBeam> items, ItemActionListener listener) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            // A null list becomes an empty one, so setItems can always clear and refill it.
            if (null == this.items) {
                this.items = new ArrayList<>();
            }
            this.listener = listener;
        }

        public void setItems(List<VipBuyItemBean.ItemBeam> itemsData) {
            // Each call starts from a clean slate: old items and cached header pictures are
            // dropped and the loading overlay is hidden, and then exactly one state branch runs.
            this.items.clear();
            backgroundCache.clear();
            loadingView.setVisibility(View.INVISIBLE);

            if (null == itemsData) {
                stateCode = -1003;
                netErrorView.setVisibility(View.VISIBLE);
            } else if (null != itemsData && itemsData.size() == 0) {
                stateCode = -1001;
                noDataView.setVisibility(View.VISIBLE);
            } else {
                stateCode = -1000;
                this.items.addAll(itemsData);
            }

            // The list's top margin is set from a scaled size before the full rebind below.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) buyRecyclerView.getLayoutParams();
            if (getItemCount() > -1) {
                params.topMargin = SizeUtil.getInstance(context).scaleSize(240);
            } else {
                params.topMargin = SizeUtil.getInstance(context).scaleSize(164);
            }
            buyRecyclerView.setLayoutParams(params);

            // Rebinds every position, which restarts header loading for the new list.
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // only the data state creates item views
            if (viewType == -1000) {
                View itemView;
                if (getItemCount() > -1) {
                    itemView = inflater.inflate(R.layout.vip_buy_recyclerview_item, parent, false);
                } else {
                    itemView = inflater.inflate(R.layout.vip_buy_recyclerview_big_item, parent, false);
                }
                // Resizes the inflated item for the current screen before the holder caches its
                // child views.
                SizeUtil.getInstance(context).scaleView(itemView);

                holder = new ItemViewHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ItemViewHolder) {
                // items was filled by setItems, so position is within range for the count last
                // reported.
                final VipBuyItemBean.ItemBeam itemBean = items.get(position);
                final String recommendHImg = itemBean.getRecommend_h_pic();
                final ItemViewHolder itemHolder = (ItemViewHolder) holder;
                itemHolder.logoImage.setImageUrl(itemBean.getRecommend_pic());
                itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(itemBean, position);

                            Map<String, String> pvTrack = new HashMap<>();
                            // Click tracking: product_type comes from the title, checked in order.
                            // A title containing both "体育" and "赛事" gets "2", and a title matching
                            // none of the three gets an empty string.
                            pvTrack.put("pgtitle", "会员购买-主页");
                            String pv = ClickStatistics.toQueryString(pvTrack);
                            Map<String, String> event = new HashMap<>();
                            String product_type = "";
                            if(itemBean.getElement_title().contains("体育")){
                               product_type = "2";
                            } else if(itemBean.getElement_title().contains("赛事")){
                                product_type = "0";
                            } else if(itemBean.getElement_title().contains("球队")){
                                product_type = "1";
                            }
                            event.put("product_type", product_type);
                            String track = ClickStatistics.toJsonString(event, "90000071");
                            ClickStatistics.logClickEvent(context, pv, "", "90000071", track);
                        }
                    }
                });

                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // Recording the position here lets a header picture that loads later
                            // show for the focused item.
                            focusPosition = position;
                            buyRecyclerView.setLastBorderView(itemHolder.focusBorder);
                            BounceAnimHelper.getInstance().animateFocusIn(v, itemHolder.focusBorder);
                            // The shimmer view may be absent from the item layout, hence the null
                            // checks.
                            if (null != itemHolder.shimmerView) {
                                itemHolder.shimmerView.startShimmer();
                            }
                        } else {
                            BounceAnimHelper.getInstance().animateFocusOut(v, itemHolder.focusBorder);
                            if (null != itemHolder.shimmerView) {
                                itemHolder.shimmerView.stopShimmer();
                            }
                        }

                        // Forwards both gain and loss; the activity's listener reacts only to
                        // gain.
                        if (listener != null) {
                            listener.onItemFocusChange(hasFocus, position);
                        }
                    }
                });

                // Items without a header picture fall back to the shared background request; the
                // others load their picture into backgroundCache under their position.
                if (TextUtils.isEmpty(itemBean.getRecommend_h_pic())) {
                    loadBackground();
                } else {
                    loadHeaderImage(recommendHImg, 0, backgroundCache, position);
                }
                // Requests focus on the first item the first time it is bound, so the list starts
                // with a focused package.
                if (position == 0 && !initialFocusDone) {
                    initialFocusDone = true;
                    itemHolder.itemView.requestFocus();
                }
            }
        }

        @Override
        public int getItemCount() {
            return count();
        }

        private int count() {
            return items.size();
        }

        /**
         * Every position shares one view type, the current stateCode, so onCreateViewHolder
         * inflates items only in the data state.
         */
        @Override
        public int getItemViewType(int position) {
            return stateCode;
        }
    }

    /**
     * Callbacks from an item view to the activity, carrying the bound item or its position.
     */
    interface ItemActionListener {
        void onItemClick(VipBuyItemBean.ItemBeam itemBean, int position);

        void onItemFocusChange(boolean hasFocus, int position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logDebug(tag, "onActivityResult: resultCode： " + resultCode + " requestCode: " + requestCode);
        // Only RESULT_OK is handled: it is passed to this activity's caller, and this activity is
        // removed from ActivityStack.
        if (resultCode != RESULT_CANCELED && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ActivityStack.removeActivity(this);
        }
    }

    @Override
    protected void setSaPageAction(boolean onResume) {
        // Builds the page event on the map from getSaMap, with curl set to the page title query.
        // It is sent as a resume or pause event depending on onResume.
        Map<String, String> param = getSaMap();
        StringBuilder builder = new StringBuilder();
        builder.append("pgtitle=会员购买-主页");
        param.put("curl", builder.toString());

        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + builder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, param);
    }
}
