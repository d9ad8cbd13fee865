/*
 * Shows a list of purchasable packages and coupons on a TV screen and lets the user log in or pay
 * by scanning a QR code. The intent fixes the goods type, the item id and the optional channel and
 * section ids. Those values decide which presenter loads the products, how the list is laid out,
 * and which statistics labels are sent. A product gains focus, a 500 ms delayed message reaches
 * updatePayInfo, and the QR container switches between its login, pay and coupon states. The login
 * and pay callbacks report statistics, refresh the user state, and then run a playback validity
 * check or return RESULT_OK, after which the page closes.
 */
package com.ixraren.tvsports.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.UserRightsActivity;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.pay.PayValidityChecker;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.MacVipUtils;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.fragment.LoginFragment;
import com.ixraren.tvsports.goods.presenter.CouponContract;
import com.ixraren.tvsports.goods.presenter.CouponPresenterImpl;
import com.ixraren.tvsports.goods.presenter.GoodsContract;
import com.ixraren.tvsports.goods.presenter.ProductDisplayPresenter;
import com.ixraren.tvsports.goods.presenter.RecommendPresenter;
import com.ixraren.tvsports.goods.pay.GoodsIds;
import com.ixraren.tvsports.goods.pay.GoodsPayUtils;
import com.ixraren.tvsports.goods.manager.GoodsLayoutManager;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods.view.GoodsRecyclerView;
import com.ixraren.tvsports.goods.view.QrContainerView;
import com.ixraren.tvsports.goods.view.QrPayLayout;
import com.ixraren.tvsports.goods.view.SubpackageView;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.vip.BindMacVipBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.ButtonUC2;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.view.usercenter.QrLayout;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's focus listener, the presenter's view, and the listener for both QR
 * layouts, so all list, login and payment events arrive in this one object.
 */
public class GoodsPayActivity extends BaseActivity implements BaseRecyclerAdapter.ItemClickListener,
        GoodsContract.GoodsView, QrPayLayout.QrStatusResultListener, QrLayout.LoginResultListener {
    private final String tag = getClass().getSimpleName();
    /**
     * Passed to startPackagePay in givingTickets and matched again in onActivityResult to reload
     * coupons after that nested purchase.
     */
    public final int loginRequestCode = 16;//单电商拉起登录时请求码
    /**
     * Set to true only when showProduct receives a non-empty list. It decides whether a network
     * reconnection reloads the data or only refreshes the QR area.
     */
    private boolean dataLoaded = false;

    /**
     * If a non-empty goods_item_id_370 extra is present, handleIntent overwrites this value with
     * it.
     */
    private String itemId;
    private String itemId370;
    /**
     * Never null: it starts as an empty string, and handleIntent stores either the lowercased
     * extra or an empty string. initViews may replace it with recommend_goods.
     */
    private String idType = "";
    private String channelId; //视频ID
    private String sectionId; //剧集ID
    private UserInfo userInfo;
    /**
     * Holds the logged-in state from UserInfoManager rather than a membership check, and
     * onLoginSuccess sets it to true.
     */
    private boolean isVip;

    private String fromWhere;

    private GoodsRecyclerView recyclerView;
    private SubpackageView subpackageView;
    private View subpackageContent;

    /**
     * The last focused list row, used to skip repeated focus on the same position and as the
     * anchor for left and right key handling.
     */
    private View selectedView;
    /**
     * The product whose focus time is being measured; onPause and focus loss both report its
     * duration.
     */
    private ProductDisplayBean.Product selectedProduct;

    private com.ixraren.tvsports.goods.adapter.GoodsAdapter adapter;
    private List<ProductDisplayBean.Product> productList;
    private AsyncImageView userRightsIcon;  //用户权益图标
    private ButtonUC2 userRightsBtn;

    private QrContainerView qrContainer;
    private QrLayout qrLogin;  //登录
    private QrPayLayout qrPay; //支付
    private CouponContract.CouponPresenter ticketHelper;

    private View payContentView;
    private View noDataView;
    private View loadingView;
    private View netErrorView;

    /**
     * Time in milliseconds when the current product gained focus; the duration statistics subtract
     * it from the current time.
     */
    long lastSelectTime = 0;
    /**
     * Filled asynchronously by the checkVip callback in onCreate. It stays null until that
     * callback runs, and onLoginSuccess only claims the device-bound membership when it is
     * non-null.
     */
    private List<BindMacVipBean.DataBean.CommBean> commList;

    private GoodsContract.GoodsPresenter presenter;
    /**
     * Delays and collapses QR updates while focus moves quickly through the list.
     */
    private Handler handler;//处理加载商品二维码显示逻辑

    /**
     * Holds the activity through a WeakReference so that a pending delayed message does not keep a
     * closed page alive; if the activity has been collected, the message is dropped.
     */
    private static class PayHandler extends Handler  {
        WeakReference<GoodsPayActivity> activityRef;
        PayHandler(GoodsPayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final GoodsPayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 1 carries the focused Product as obj, placed there by
                // onItemFocusChange2.
                case 1:
                    activity.updatePayInfo((ProductDisplayBean.Product) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the QR container state for the focused product. Coupons are recognised by the 观赛券
     * name or type "3", and they show state 1 (login QR) when logged out or state 3 (loaded coupon
     * order) when logged in. Every other product shows state 2 and is bound to its package and
     * product ids. The name is never null here, because the focus handler only posts products with
     * a name.
     */
    private void updatePayInfo(ProductDisplayBean.Product item) {
        String pkgName = item.getName();
        if (pkgName.contains("观赛券") || TextUtils.equals(item.getType(), "3")) {  //是优惠券
            // The ticket count given to the coupon presenter is the price text cut at 张 by
            // substringBefore; the full price is still displayed by setPrice below.
            String ticketNum = GoodsPayUtils.substringBefore(item.getPrice(), "张");
            AppLogger.logVerbose(tag + "ticketsNum is" + ticketNum);
            if (!isVip) {  // 未登录，显示二维码
                qrContainer.setViewState(1);
                // When logged out, only the channel and coupon details are stored. The account id
                // and the data load follow later, in onLoginSuccess or onActivityResult.
                ticketHelper.setChannel(ticketNum, pkgName, channelId, sectionId);
            } else {  // 已登录
                // Logged in: the order is set up with the current username and loaded before the
                // container is switched to state 3.
                ticketHelper.setOrderInfo(ticketNum, pkgName, userInfo.username, channelId, sectionId);
                ticketHelper.loadData();
                qrContainer.setViewState(3);
            }
            qrContainer.setPrice(true, item.getPrice());
        } else {
            qrContainer.setViewState(2);
            qrContainer.setPrice(false, item.getPrice());
            qrContainer.bindPackage(idType, item.getPackageId(), item.getProductId(), channelId, sectionId);
        }
        // 加载权益图标
        userRightsIcon.setImageUrl(item.getIcon());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: handleIntent fills idType and the ids that initViews reads, initViews
        // creates qrContainer and the adapter before the presenter can call showProduct, and
        // initTicketHelper needs qrContainer to exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pay);

        handler = new PayHandler(this);
        // Clears the GoodsPayUtils cache at start; onDestroy clears it again.
        GoodsPayUtils.clearCache();
        handleIntent();
        initViews(this);
        initUserInfo(this);
        initPresenter();
        initTicketHelper();

        // The device membership check only runs for logged-out users, so commList stays null for
        // users who were already logged in.
        if (!isVip) {
            MacVipUtils.checkVip(getContext(), new MacVipUtils.HaveVipCallback() {
                @Override
                public void haveVip(BindMacVipBean activityBean) {
                    commList = activityBean.responseData.data.list;
                }
            });
        }
    }

    /**
     * Reads the goods parameters from the intent; with no intent, every id stays null and idType
     * stays empty.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            itemId = intent.getStringExtra("goods_item_id");
            itemId370 = intent.getStringExtra("goods_item_id_370");
            idType = intent.getStringExtra("goods_id_type");
            if (!TextUtils.isEmpty(idType)) {
                // Lowercasing lets the later equals checks and the switch in setSaPageAction match
                // extras sent in any letter case.
                idType = idType.toLowerCase();
            } else {
                idType = "";
            }
            channelId = intent.getStringExtra("channel_id");
            sectionId = intent.getStringExtra("section_id");
            fromWhere = intent.getStringExtra("from_where");

            AppLogger.logError(tag, "handleIntent--mItemId=" + itemId + ",mItemId370=" + itemId370 +
                    ",mIdType=" + idType + ",mChannelId=" + channelId + ",mSectionId=" + sectionId + "mFromWhere=" + fromWhere);

            if (!TextUtils.isEmpty(itemId370)) {
                itemId = itemId370;
            }
        }

        // Runs before initViews may rewrite idType, so the original type decides this. Non-single
        // goods fetch a shared background now, while one_goods waits for the product's own
        // background in showProduct.
        if (!TextUtils.equals(idType, "one_goods")) {// 非单商品时从接口获取默认背景
            loadBackground(null);
        }
    }

    private void initViews(Context context) {
        // RecyclerView
        recyclerView = (GoodsRecyclerView) findViewById(R.id.goods_recycler_view);
        subpackageView = (SubpackageView) findViewById(R.id.goods_subpackage);
        subpackageContent = findViewById(R.id.goods_subpackage_content);
        // Team packages hide the subpackage area, and onItemFocusChange2 skips bindSubProducts
        // under the same condition.
        if (GoodsPayUtils.isTeamPackage(idType)) {
            subpackageContent.setVisibility(View.GONE);
        } else {
            subpackageView.setGoodsSubpackageLabel((ImageView) findViewById(R.id.goods_subpackage_label));
        }
        // user rights
        userRightsIcon = (AsyncImageView) findViewById(R.id.user_rights_icon);
        userRightsBtn = (ButtonUC2) findViewById(R.id.user_rights_btn);
        // The rights button starts focusable only for one_goods. Otherwise dispatchKeyEvent
        // enables it when the user presses right.
        if (!TextUtils.equals(idType, "one_goods")) {
            userRightsBtn.setFocusable(false);
        }

        userRightsBtn.setTextColor(getResources().getColorStateList(R.color.goods_item_text_color_sel));
        userRightsBtn.setText("聚体育会员权益说明");
        userRightsBtn.setTextSize(SizeUtil.getInstance(context).scale(24));
        userRightsBtn.setTextTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        userRightsBtn.setLayoutContentBackgroundResource(R.drawable.goods_item_selector);
        userRightsBtn.setBorderEffect(false, false, true, true);
        userRightsBtn.setBorderMargin(-3, -6, -3, -6);
        // data view
        noDataView = findViewById(R.id.lay_no_data);
        loadingView = findViewById(R.id.lay_data_loading);
        netErrorView = findViewById(R.id.lay_net_error);
        payContentView = findViewById(R.id.goods_pay_content);
        // Qr
        qrContainer = (QrContainerView) findViewById(R.id.lay_qr_area);
        qrLogin = (QrLayout) qrContainer.findViewById(R.id.qr_login);

        // Any channel or section id forces recommend_goods. initPresenter checks the same
        // condition to pick RecommendPresenter, so that presenter is always paired with this type
        // in the QR views, the adapter and the statistics.
        if (!TextUtils.isEmpty(channelId) || !TextUtils.isEmpty(sectionId)) {
            idType = "recommend_goods";
        }
        qrLogin.setIdType(idType);
        qrLogin.setFrom(fromWhere);
        qrLogin.setLoginResultListener(this);

        qrPay = (QrPayLayout) qrContainer.findViewById(R.id.qr_pay_view);
        qrPay.setQrStatusResultListener(this);
        qrPay.setIdType(idType);
        qrPay.setFrom(fromWhere);

        // item decoration
        int dim = SizeUtil.getInstance(context).scale(-24);
        recyclerView.addItemDecoration(new SpaceItemDecoration(dim, false, false));
        recyclerView.setLayoutManager(new GoodsLayoutManager(GoodsPayActivity.this));
        adapter = new com.ixraren.tvsports.goods.adapter.GoodsAdapter(getContext(), this);
        adapter.setType(idType);
        adapter.setSource(fromWhere);
        recyclerView.setAdapter(adapter);

        // Only pages opened from H5 show the key hint. The %p placeholder in the text is passed to
        // buildImageSpannable together with the back-button drawable.
        if(TextUtils.equals(fromWhere, "from_h5")){
            TextView textView = (TextView)findViewById(R.id.goods_keypad_hint);
            if(null!=textView){
                textView.setVisibility(View.VISIBLE);
                String textHint = "按 %p 键查看更多活动说明";
                textView.setText(TvSportsUtils.buildImageSpannable(GoodsPayActivity.this, textHint, 66, 30, R.drawable.btn_back));
            }
        }
    }

    /**
     * Reads the user and login state from UserInfoManager again; checkValidity also calls it to
     * pick up membership changes after a login.
     */
    private void initUserInfo(Context context) {
        userInfo = UserInfoManager.getInstance().getUserInfo();
        isVip = UserInfoManager.getInstance().isLoggedIn();
    }

    /**
     * With neither id present, products come by item id and type. Otherwise they are
     * recommendations for the channel or section. Loading starts immediately.
     */
    private void initPresenter() {
        if (TextUtils.isEmpty(channelId) && TextUtils.isEmpty(sectionId)) {
            presenter = new ProductDisplayPresenter(this, itemId, idType);
        } else {
            presenter = new RecommendPresenter(this, channelId, sectionId);
        }
        presenter.loadData();
    }

    private void initTicketHelper() {
        ticketHelper = new CouponPresenterImpl(qrContainer);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        if (presenter != null && !dataLoaded) {
            presenter.loadData();
        }
        if (qrContainer != null && dataLoaded) {
            qrContainer.performClick();
        }
    }

    @Override
    public Context getContext2() {
        return GoodsPayActivity.this;
    }

    public Context getContext() {
        return GoodsPayActivity.this;
    }

    @Override
    public void showNetError() {
        // Shows only the network-error overlay. Confirming the dialog retries the load, and
        // cancelling leaves the page.
        setViewStates(false, false, true);
        showNetDialog(new DialogUtils.SureCallback() {
            @Override
            public void onSure() {
                if (presenter != null) {
                    presenter.loadData();
                }
            }
        }, new DialogUtils.CancelCallback() {
            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.username)) {
                ticketHelper.setAccountId(userInfo.username);
                ticketHelper.loadData();
            }
        }
    }

    @Override
    public void showLoading() {
        cancelAllDialog();
        setViewStates(true, false, false);
    }

    @Override
    public void showProduct(ProductDisplayBean productBean) {
        setViewStates(false, false, false);
        if (productList == null) {
            productList = new ArrayList<>();
        } else {
            productList.clear();
        }
        for (ProductDisplayBean.Product p : productBean.getItemList()) {
            productList.add(p);
            if (p.isAddProduct()) { //加油包展开为其指定商品
                for (ProductDisplayBean.DesignatedCommodity commodity : p.getDesignatedCommodityList()) {
                    ProductDisplayBean.Product temp = new ProductDisplayBean.Product(commodity);
                    temp.setDescription(p.getDescription()); // 加油包描述取自外层
                    temp.setIcon(p.getIcon());
                    temp.setPackageId(p.getPackageId());
                    productList.add(temp);
                }
            }
        }

        // An empty result shows the no-content dialog and leaves dataLoaded false, so a later
        // network reconnection tries the load again.
        if (productList.isEmpty()) {
            showNoContentDialog(new DialogUtils.CancelCallback() {
                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
        } else {
            dataLoaded = true;
            // A single product hides the list and shows its QR and price at once, using only the
            // first item. The background and the purchase-source report also come from that item.
            if (TextUtils.equals(idType, "one_goods")) { //单商品
                recyclerView.setVisibility(View.GONE);
                if (productList != null && productList.size() > 0) {
                    ProductDisplayBean.Product product = productList.get(0);
                    qrContainer.setViewState(2);
                    qrContainer.setPrice(false, product.getPrice());
                    qrContainer.showScanPayment(product.getPackageId(), product.getProductId());

                    loadBackground(product.getBackground()); //加载固定的背景图
                    SaLogUtils.reportGoodsPurchaseFrom(this, "one_goods", product.getPackageId(),
                            product.getProductId(), product.getType());
                }
            } else {
                // The height is computed from productList before the adapter is refilled, so the
                // list is sized to the new item count.
                adjustRecyclerHeight(GoodsPayActivity.this);
                if (adapter != null) {
                    adapter.clearItems();
                    adapter.addItems(productList);
                }
            }
        }
    }

    @Override
    public void showError() {
        setViewStates(false, true, false);
        showNoContentDialog(new DialogUtils.CancelCallback() {
            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    @Override
    public void showContent() {
        setViewStates(false, false, false);
    }

    /**
     * Each overlay is toggled separately. Passing false for all three hides every overlay and
     * leaves the content visible; a null view is skipped.
     */
    private void setViewStates(boolean showLoading, boolean showNoData, boolean showNetError) {
        if (loadingView != null) {
            if (showLoading) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
        if (noDataView != null) {
            if (showNoData) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        }
        if (netErrorView != null) {
            if (showNetError) {
                netErrorView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clicks are ignored; selection and the QR updates are driven entirely by focus changes.
     */
    @Override
    public void onItemClick2(View view, int position) {
    }

    @Override
    public void onItemFocusChange2(View view, View border, boolean hasFocus, int position, boolean isChange) {
        // Gaining focus restarts the duration timer and shows the validity and description lines.
        // Losing focus hides them and reports how long the selected product was focused.
        view.setSelected(hasFocus);
        recyclerView.setLastBorderView(border);
        if (hasFocus) {
            lastSelectTime = System.currentTimeMillis();
            view.requestLayout();
            setValidityVisible(view, View.VISIBLE);
            setDescriptionVisible(view, View.VISIBLE);
            // Focus returning to the same adapter position, compared through the
            // base_adpater_postion tag, stops here. Nothing is re-posted and the subpackages are
            // not rebound, although the timer has already restarted above.
            if (selectedView != null) {
                Object lastPosition = selectedView.getTag(R.id.base_adpater_postion);
                Object position2 = view.getTag(R.id.base_adpater_postion);
                if (lastPosition instanceof Integer && position2 instanceof Integer && ((Integer) lastPosition).intValue() == ((Integer) position2).intValue()) {
                    return;
                }
            }
            selectedView = view;
            if (view.getTag() instanceof ProductDisplayBean.Product) {
                ProductDisplayBean.Product product = (ProductDisplayBean.Product) view.getTag();
                if (product != null) {
                    selectedProduct = product;
                    if (!GoodsPayUtils.isTeamPackage(idType)) {
                        subpackageView.bindSubProducts(product.getProductList(), product.getDescription());
                    }
                    AppLogger.logVerbose(tag + "is ProductDisplayBean.Product" + product.getName() + "packageid " + product.getPackageId());
                    if (product.getName() != null) {
                        // 延迟刷新二维码区域，只保留最后一次选中
                        Message message = handler.obtainMessage(1, product);
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        handler.sendMessageDelayed(message, 500);
                    }
                }
            }
        } else {// 商品失去焦点--时长统计
            setValidityVisible(view, View.GONE);
            setDescriptionVisible(view, View.GONE);
            if (selectedProduct != null) {
                // The duration is in whole seconds by integer division; for example, 2999 ms of
                // focus reports 2.
                EventStatistics.sendFocusChangeResult(CommonApplication.mContext, fromWhere,
                        selectedProduct.getPackageId(), selectedProduct.getProductId(),
                        (System.currentTimeMillis() - lastSelectTime) / 1000, idType, selectedProduct.getType());
            }
        }
    }

    @Override
    protected void onPause() {
        // Reports the current product's focus time when the page pauses, before super.onPause,
        // using the same formula as focus loss.
        if (selectedProduct != null) {     //页面暂停时，时长统计
            EventStatistics.sendFocusChangeResult(CommonApplication.mContext, fromWhere,
                    selectedProduct.getPackageId(), selectedProduct.getProductId(),
                    (System.currentTimeMillis() - lastSelectTime) / 1000, idType, selectedProduct.getType());
        }
        super.onPause();
    }

    /**
     * Changes visibility only when the validity text is non-empty, so rows without validity text
     * are never shown by this method.
     */
    private void setValidityVisible(View view, int visible) {
        if (view == null) {
            return;
        }
        TextView validityView = (TextView) view.findViewById(R.id.goods_validity);
        if (validityView != null && !TextUtils.isEmpty(validityView.getText())) {
            validityView.setVisibility(visible);
        }
    }

    private void setDescriptionVisible(View view, int visible) {
        if (view == null) {
            return;
        }
        TextView descView = (TextView) view.findViewById(R.id.goods_description);
        if (descView != null && !TextUtils.isEmpty(descView.getText())) {
            descView.setVisibility(visible);
        }
    }

    /**
     * Returns false when the coupon-use button is absent from the layout as well as when it is
     * hidden.
     */
    private boolean isTicketUseVisible() {
        Button button = (Button) findViewById(R.id.ticket_use_btn);
        return button != null ? button.getVisibility() == View.VISIBLE : false;
    }

    /**
     * Up to four items, the height fits the rows exactly: 3 items give scale(3 * 126 + 24) =
     * scale(402). Five or more items use a fixed scale(542), and the list scrolls. If the layout
     * has no params yet, new params with full width are created.
     */
    private void adjustRecyclerHeight(Context context) {
        int height;
        if (productList.size() <= 4) {
            height = SizeUtil.getInstance(context).scale(productList.size() * 126 + 24);
        } else {
            height = SizeUtil.getInstance(context).scale(542);
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        recyclerView.setLayoutParams(params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_UP) {
            if (recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    recyclerView.setFocusable(null, true);
                    userRightsBtn.setFocusable(false);
                    setSelectHintVisible(selectedView, View.GONE);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (selectedView != null) {
                        recyclerView.setFocusable(selectedView, false);
                        userRightsBtn.setFocusable(true);
                        setSelectHintVisible(selectedView, View.VISIBLE);
                    }
                }
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (!isTicketUseVisible()) {
                    userRightsBtn.setFocusable(true);
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void setSelectHintVisible(View view, int visible) {
        if (view != null) {
            // The pressed state follows the hint, so the pinned row looks pressed while focus is
            // on the right-hand panel.
            view.setPressed(visible == View.VISIBLE);
            View hintView = view.findViewById(R.id.goods_select_hint);
            if (hintView != null) {
                hintView.setVisibility(visible);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (qrContainer != null) {
            // Refreshes the QR area each time the page returns to the foreground, mirroring
            // resetLayouts in onStop.
            qrContainer.refreshCurrentLayout();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (qrContainer != null) {
            qrContainer.resetLayouts();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and clears the goods cache that onCreate also cleared.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        GoodsPayUtils.clearCache();
    }

    @Override
    public void onLoginSuccess(LoginAccountObj accountObj) {
        if (accountObj != null) {
            if (qrLogin.getVisibility() == View.VISIBLE) {
                if ("one_goods".equals(idType)  // 单商品样式要区分统计
                        || "from_h5".equalsIgnoreCase(fromWhere)) {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000014", "1", null, idType);
                } else {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000011", "1", null, idType);
                }
            } else if (qrPay.getVisibility() == View.VISIBLE) {
                if ("one_goods".equals(idType)  // 单商品样式要区分统计
                        || "from_h5".equalsIgnoreCase(fromWhere)) {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000014", "2", null, idType);
                } else {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000011", "2", null, idType);
                }
            }

            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setLoginSource("qr");
            // The user is rebuilt from the scanned account and marked logged in before
            // handleLoginResult runs. The validity check only starts once that result has been
            // handled.
            userInfo = UserInfoFactory.buildUserInfo(accountObj);
            isVip = true;
            loginFragment.handleLoginResult(userInfo, new LoginFragment.LoginCallback() {
                @Override
                public void onLoginComplete() {
                    checkValidity();
                    AppLogger.logVerbose(tag + "startCheckValidity finish ");
                }
            });
            AppLogger.logError(tag, "loginQr onSuccess --> username= " + userInfo.username);
            TvSportsUtils.showToast(getContext(), "登录成功", 1000);
            // Coupons are reloaded only when the login QR was the visible one, which is the
            // logged-out coupon state from updatePayInfo.
            if (qrLogin.getVisibility() == View.VISIBLE) {
                ticketHelper.setAccountId(userInfo.username);
                ticketHelper.loadData();
                AppLogger.logVerbose(tag + "loadTicketsData finish ");
            }
            //领取绑定设备赠送的会员
            if (userInfo!=null&&commList!=null ) {
                MacVipUtils.receiveMacVip(this, userInfo.username,commList,null);
            }
        }
    }

    @Override
    public void onLoginFailed(String errCode, String errMsg) {
        if (qrLogin.getVisibility() == View.VISIBLE) {
            if ("one_goods".equals(idType) //(是单商品 || 是h5拉起)，要用特别的事件统计
                    || "from_h5".equalsIgnoreCase(fromWhere)) {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000017", "1", errCode, idType);
            } else {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000012", "1", errCode, idType);
            }
        } else if (qrPay.getVisibility() == View.VISIBLE) {
            if ("one_goods".equals(idType)
                    || "from_h5".equalsIgnoreCase(fromWhere)) {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000017", "2", errCode, idType);
            } else {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000012", "2", errCode, idType);
            }
        }
    }

    @Override
    public void onPayFinished() {
        // The query type decides the second statistics argument: type 1 reports "3" and type 2
        // reports "2". Any other type sends no event, but the rest of the method still runs.
        if (qrPay.getmQrStatusQueryType() == 1) {
            if ("one_goods".equals(idType)
                    || "from_h5".equalsIgnoreCase(fromWhere)) {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000015", "3", null, idType);
            } else {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000013", "3", null, idType);
            }
        } else if (qrPay.getmQrStatusQueryType() == 2) {
            if ("one_goods".equals(idType)
                    || "from_h5".equalsIgnoreCase(fromWhere)) {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000015", "2", null, idType);
            } else {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000013", "2", null, idType);
            }
        }

        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setLoginSource("qr");
        // Takes the fresh user from UserInfoManager. After handleLoginResult finishes, the page
        // returns RESULT_OK and goes back.
        userInfo = UserInfoManager.getInstance().getUserInfo(); // 支付完成，刷新用户信息
        loginFragment.handleLoginResult(userInfo, new LoginFragment.LoginCallback() {
            @Override
            public void onLoginComplete() {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });

        String tipStr = "购买成功";
        // from_enjoy and the default both give the plain message. Only when itemId equals the
        // business id and the source is not from_enjoy does the message mention the
        // picture-quality switch.
        if (!TextUtils.isEmpty(fromWhere) && TextUtils.equals(fromWhere, "from_enjoy")) {
            tipStr = "购买成功"; //从畅享页支付成功
        } else if (TextUtils.equals(itemId, GoodsIds.getBusinessId())) {
            tipStr = "购买成功！已为您切换画质";
        }
        TvSportsUtils.showToast(getContext(), tipStr, 1000);
    }

    /**
     * Logs a click with a label and code chosen by whether this is an activity page (one_goods or
     * H5) or a list page, then opens the rights description page.
     */
    public void showUserRights(View v) {

        boolean isGoods = "one_goods".equalsIgnoreCase(idType) //商品就特殊处理，单独统计（是单商品 || 是h5拉起）
                || "from_h5".equalsIgnoreCase(fromWhere);//要用特别的事件统计

        String pgLabelPrefix = !isGoods ? "pgtitle=会员购买列表页-" : "pgtitle=会员购买活动页-";
        String pgIdType = ClickStatistics.getGoodsTypeLabel(idType);
        String keyLabel = pgLabelPrefix + pgIdType;
        String leftCodeid = !isGoods ? "90000118" : "90000120";

        ClickStatistics.logClickEvent(this, keyLabel, "", leftCodeid, "");

        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(context, UserRightsActivity.class);
            context.startActivity(intent);
        }
    }

    public void givingTickets(View v) {
        // Starts a purchase of the business package marked from_enjoy; its result returns through
        // onActivityResult with loginRequestCode.
        GoodsPayUtils.startPackagePay(this, GoodsIds.getBusinessId(), "from_enjoy", loginRequestCode);
    }

    public void useGameTickets(View v) {
        // Needs userInfo with a username, which exists only once a user is logged in.
        ticketHelper.setAccountId(userInfo.username);
        ticketHelper.consumeCoupon2();
    }

    private void checkValidity() {
        // A channel or section id means playback must be authorised. Only a channel gives payType
        // "0", and a section, with or without a channel, gives "1". For example, channel "c" with
        // an empty section gives "0", while an empty channel with section "s" gives "1".
        boolean channelBlank = TextUtils.isEmpty(channelId);
        boolean sectionBlank = TextUtils.isEmpty(sectionId);
        if (!channelBlank || !sectionBlank) {// 需要鉴权
            String payType = "0";
            if (!channelBlank && sectionBlank) {
                payType = "0";
            } else {
                payType = "1";
            }
            PayValidityChecker.getInstance().checkVideoValidity(getActivityContext(), channelId, sectionId, payType, new PayValidityChecker.ValidityCallback() {
                @Override
                public void onResult(PayValidityChecker.ValidityResult validity) {
                    // The result is ignored if it is null or the page is already destroyed, so no
                    // result is set and no stack change happens afterwards.
                    if (validity == null || isDestroyed) {
                        return;
                    }

                    AppLogger.logError(tag, "check validity result = " + validity);
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", "登录鉴权结果");
                    params.put("channel_id", channelId);
                    params.put("section_id", sectionId);
                    params.put("check_result", validity.toString());
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, params);

                    // Codes 0, 1 and 2 remove the page with RESULT_OK, except when a failure
                    // bundle carries payType 1 with code 3, which keeps the page open. Any other
                    // code does nothing.
                    switch (validity.resultCode) {
                        case 1:
                        case 2:
                            AppLogger.logError(tag, "startCheckValidity---CHECK_VALIDITY_FAILED-result.bundle=" + validity.bundle);
                            if (null != validity.bundle) {
                                int bundlePayType = validity.bundle.getInt("payType", 0);
                                int code = validity.bundle.getInt("code", 0);
                                AppLogger.logError(tag, "startCheckValidity-payType=" + bundlePayType + ",code=" + code);
                                if (bundlePayType == 1 && code == 3) {
                                    break;
                                }
                            }
                            setResult(RESULT_OK);
                            ActivityStack.removeActivity(GoodsPayActivity.this);
                            break;
                        case 0:
                            AppLogger.logVerbose(tag, "startCheckValidity---CHECK_VALIDITY_OK");
                            setResult(RESULT_OK);
                            ActivityStack.removeActivity(GoodsPayActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            AppLogger.logVerbose(tag, "startCheckValidity--无播放id 不需要鉴权！" + fromWhere);
            // Without ids, only pages opened from details react: a sport or super member gets a
            // tip, unless the item is the business package, and the page is then removed with
            // RESULT_OK.
            if (TextUtils.equals(fromWhere, "from_detail")) {
                initUserInfo(getContext());
                if (userInfo != null && (userInfo.isSportVIP || UserInfoFactory.isSuperVip(userInfo))) {
                    AppLogger.logVerbose(tag, "startCheckValidity--是会员，免广告退出！");
                    if (!TextUtils.equals(itemId, GoodsIds.getBusinessId())) {
                        TvSportsUtils.showTipMessage(getContext(), "登录成功，您已享受会员去广告特权！", Toast.LENGTH_SHORT);
                    }
                    setResult(RESULT_OK);
                    ActivityStack.removeActivity(GoodsPayActivity.this);
                }
            }
        }
    }

    /**
     * An empty URL fetches the shared background from the server and caches it under the base key.
     * A given URL, which is the one_goods case, is loaded directly and cached under the key with
     * one_goods appended.
     */
    private void loadBackground(String bgUrl) {
        AppLogger.logVerbose(tag, "getGoodsBg---bgUrl=" + bgUrl);
        if (TextUtils.isEmpty(bgUrl)) {
            TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Casts the generic result and forwards it to the typed overload below.
                    onSuccess((CommonImageResultBean) result);
                }

                public void onSuccess(CommonImageResultBean bean) {
                    // Skips touching views once the page is destroyed, because the request may
                    // finish after the page closes.
                    if (!isDestroyed) {
                        if (null != bean && null != bean.data && !TextUtils.isEmpty(bean.data.url)) {
                            String bgUrl = bean.data.url;
                            AppLogger.logVerbose(tag, "getGoodsBg-getCommonImage-onSuccess-bgUrl=" + bgUrl);
                            ImageLoader.loadViewBackground(GoodsPayActivity.this, payContentView, bgUrl);
                            DiskCacheManager.getInstance().put("SportsVip_Background_400", bgUrl);
                        } else {
                            AppLogger.logError(tag, "图片接口返回参数缺失" + (null != bean ? bean.toString() : null));
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorModel) {
                    super.onFail(errorModel);
                    AppLogger.logError(tag, errorModel.message);
                }
            }, "1", "4", "SportsVip_Background_400", DeviceUtil.getChannel(this));
        } else {
            ImageLoader.loadViewBackground(GoodsPayActivity.this, payContentView, bgUrl);
            DiskCacheManager.getInstance().put("SportsVip_Background_400" + "one_goods", bgUrl);
        }
    }

    @Override
    public void setSaPageAction(boolean onResume) {
        Map<String, String> saPageInfo = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        if ("one_goods".equalsIgnoreCase(idType)
                || "from_h5".equalsIgnoreCase(fromWhere)) {
            sb.append("pgtitle=会员购买活动页-");
        } else {
            sb.append("pgtitle=会员购买列表页-");
        }

        switch (idType) {
            case "package_and_goods":
                sb.append("包集合类型");
                break;
            case "one_package":
                sb.append("一个包id类型");
                break;
            case "total_match_package":
                sb.append("全部赛事畅享会员类型");
                break;
            case "total_team_package":
                sb.append("全部球队死忠会员类型");
                break;
            case "single_team_package":
                sb.append("单个赛事球队包类型");
                break;
            case "recommend_goods":
                sb.append("推荐商品类型");
                break;
            case "one_goods":
                sb.append("一个商品类型");
                break;
            case "user_defined":
            case "user_defined_activity":
                sb.append("自定义类型");
                break;
            default:
                break;
        }
        saPageInfo.put("curl", sb.toString());

        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + sb.toString());

        // The same label is sent as a resume or pause event depending on the flag, together with
        // the base map from getSaMap.
        com.mivaro.ottstatistics.OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE,
                saPageInfo, getSaMap());
    }
}
