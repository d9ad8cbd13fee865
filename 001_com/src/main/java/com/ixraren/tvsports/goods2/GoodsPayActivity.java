/*
 * Runs the second-level membership purchase page for a TV remote. Packages appear in a horizontal
 * list, the chosen package's sub-products in a vertical list, and a QR container handles login,
 * payment or coupons. onCreate reads the intent, builds the views and picks a presenter, and the
 * presenter fills the page through showProducts. Focus changes on list items update the
 * description and price, and post a delayed handler message that later sets what the QR area
 * shows. Login and payment callbacks record statistics, rebuild the user and reload products in
 * refresh mode. dispatchKeyEvent moves D-pad focus between the two lists, the QR container and the
 * rights button.
 */
package com.ixraren.tvsports.goods2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.protocols.utils.apache.common.codec.digest.DigestUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.UserRightsActivity;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.MacVipUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.fragment.LoginFragment;
import com.ixraren.tvsports.goods2.adapter.PackageAdapter;
import com.ixraren.tvsports.goods2.adapter.ProductAdapter;
import com.ixraren.tvsports.goods2.manager.GoodsLayoutManager;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean.DesignatedCommodity;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean.Product;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean.SubProduct;
import com.ixraren.tvsports.goods2.pay.GoodsConfig;
import com.ixraren.tvsports.goods2.pay.GoodsPayLauncher;
import com.ixraren.tvsports.goods2.presenter.CouponContract;
import com.ixraren.tvsports.goods2.presenter.CouponPresenter;
import com.ixraren.tvsports.goods2.presenter.GoodsContract;
import com.ixraren.tvsports.goods2.presenter.ProductDisplayPresenter;
import com.ixraren.tvsports.goods2.presenter.RecommendPresenter;
import com.ixraren.tvsports.goods2.view.GoodsRecyclerView;
import com.ixraren.tvsports.goods2.view.ListDividerDecoration;
import com.ixraren.tvsports.goods2.view.QrContainerView;
import com.ixraren.tvsports.goods2.view.QrPayLayout;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.thirdlogin.PPAccountQueryBindBean;
import com.ixraren.tvsports.model.vip.BindMacVipBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.PaySuccessDialog;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.ixraren.tvsports.view.usercenter.QrLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统一支付，二级页
 */

public class GoodsPayActivity extends BaseActivity implements BaseRecyclerAdapter.ItemClickListener, GoodsContract.View2,
        QrPayLayout.QrStatusListener, QrLayout.LoginResultListener {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Sent when givingTickets launches the one-package page; onActivityResult only reloads coupons
     * for a result carrying this code and RESULT_OK.
     */
    public final int requestCode = 16;

    private ImageView bgImage;
    private GoodsRecyclerView packageRecyclerView;
    private GoodsRecyclerView goodsRecyclerView;
    private TextView packageDescribeView;
    private Button userRightsButton;

    private View noDataView;
    private View netErrorView;
    private View loadingView;
    private View contentView;

    private Handler handler;

    private GoodsContract.Presenter presenter;
    private CouponContract.Presenter ticketManager;
    /**
     * Set true only when showProducts fills a non-empty list. onNetworkConnected uses it to choose
     * between reloading products and clicking the QR container.
     */
    private boolean dataLoaded = false;

    private QrContainerView qrContainer;
    private QrLayout qrLoginLayout;
    private QrPayLayout qrPayLayout;

    private PackageAdapter packageAdapter;
    private ProductAdapter goodsAdapter;

    /**
     * Taken from UserInfoManager in initUser and set true in onLoginSuccess; purchaseProduct uses
     * it to choose between coupon setup and coupon payment.
     */
    private boolean loggedIn;
    private UserInfo userInfo;

    /**
     * Replaced by itemId370 whenever that extra is non-empty. It is later compared with
     * GoodsConfig.getChannelId() to pick toast texts.
     */
    private String itemId;
    private String itemId370;
    /**
     * Never null after handleIntent: lowercased, or "" when the extra is missing. initViews
     * overwrites it with "recommend_goods" when a channel or section id is present.
     */
    private String idType = "";
    private String channelId;
    private String sectionId;
    private String fromWhere;

    /**
     * Starts true; only the binding query in onResume sets it false (result code "5"). The QR
     * container focus listener reads it to hide the notice area.
     */
    private boolean hasBind = true;

    /**
     * These two flags record which list last showed a focused item. When focus leaves for the QR
     * container or the rights button, that item is switched to the plain "selected" look once and
     * the flag is cleared.
     */
    private boolean packageSelected;
    private boolean goodsSelected;

    /**
     * Set when the rights button gains focus, so the first DOWN key after gaining focus only
     * clears it instead of shaking the button.
     */
    private boolean rightsButtonFocused = false;

    /**
     * Last focused item in each list. They serve as return targets for BACK and D-pad moves and
     * are restyled when focus moves on. They are cleared only through the package branch of
     * onItemFocusChange2.
     */
    private View focusedPackageView;
    private View focusedGoodsView;

    /**
     * Tracks the current right-hand layout so setFullWidthLayout can return early instead of
     * rebuilding layout params on every focus change.
     */
    private boolean fullWidthLayout = false;

    /**
     * Flattened package list: each package is followed by one extra Product per designated
     * commodity, so indices match packageAdapter positions.
     */
    private List<ProductDisplayBean.Product> productList;

    private static final Long APP_ID = 2882303761517653498L;
    /**
     * Filled only when the user was logged out at creation and MacVipUtils reports a MAC-bound
     * VIP. onLoginSuccess passes it on after login.
     */
    private List<BindMacVipBean.DataBean.CommBean> vipList;
    /**
     * Time in ms of the last item focus gain. Dwell time is sent as whole seconds, e.g. 4500 ms of
     * focus gives 4500/1000 = 4.
     */
    long focusTime = 0;

    /**
     * Last package-level Product that gained focus. It drives dwell statistics and the QR refresh
     * in getLoginSuccess, and stays null until a package item is focused.
     */
    private ProductDisplayBean.Product currentProduct = null;
    /**
     * Index into productList of the package whose sub-products are shown; -1 until selectPackage
     * runs.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. handleIntent must run before initViews, which reads idType,
        // channelId, sectionId and fromWhere. initViews must run before initUser, whose
        // refreshLoginState looks up views. initTicketManager needs the qrContainer that initViews
        // sets.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_goods_pay2);
        handler = new ActivityHandler(this);
        // The launcher cache is cleared on entry and again in onDestroy.
        GoodsPayLauncher.clearCache();
        handleIntent();
        initViews(this);
        initUser(this);
        initPresenter(false);
        initTicketManager();
        // Only a logged-out user is checked for a MAC-bound VIP. The list is kept so
        // onLoginSuccess can hand it over once an account exists.
        if (!loggedIn) {
            MacVipUtils.checkVip(getContext(), new MacVipUtils.HaveVipCallback() {
                @Override
                public void haveVip(BindMacVipBean bean) {
                    vipList = bean.responseData.data.list;
                }
            });
        }
    }


    /**
     * Picks one of three header states. A logged-in super VIP gets the "yes" block with nickname
     * and VIP badge. Any other logged-in user gets the "no" block with nickname and an
     * open-membership prompt. A logged-out user gets the bare "no" block. The avatar loads only
     * when the factory returns a user.
     */
    private void refreshLoginState() {
        UserInfoFactory factory = new UserInfoFactory(this);
        UserInfo userInfo = factory.getLoginedUserInfo();
        if (UserInfoManager.getInstance().isLoggedIn()) {
            if (userInfo != null && userInfo.isSuperSportVIP) {
                findViewById(R.id.ll_login_no).setVisibility(View.GONE);
                findViewById(R.id.ll_login_yes).setVisibility(View.VISIBLE);
                TextView nickname = (TextView) findViewById(R.id.userinfo_username);
                nickname.setText(userInfo.nickname);
                findViewById(R.id.userinfo_iv_vip).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ll_login_no).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_login_yes).setVisibility(View.GONE);
                TextView nickname = (TextView) findViewById(R.id.tv_user);
                if (userInfo != null) {
                    nickname.setText(userInfo.nickname);
                }
                TextView description = (TextView) findViewById(R.id.tv_description);
                description.setText("扫码开通会员尊享特权");
            }
            if (userInfo != null) {
                ImageLoader.loadImage(this, userInfo.userPic, (ImageView) findViewById(R.id.userinfo_user_image), R.drawable.i_head_default);
            }
        } else {
            findViewById(R.id.ll_login_no).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_login_yes).setVisibility(View.GONE);
        }
    }


    /**
     * Reads the launch extras. A non-empty 370 id overrides the plain item id, e.g. extras "A" and
     * "B" leave itemId as "B".
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            itemId = intent.getStringExtra("goods_item_id");
            itemId370 = intent.getStringExtra("goods_item_id_370");
            idType = intent.getStringExtra("goods_id_type");
            if (!TextUtils.isEmpty(idType)) {
                idType = idType.toLowerCase();
            } else {
                idType = "";
            }
            channelId = intent.getStringExtra("channel_id");
            sectionId = intent.getStringExtra("section_id");
            fromWhere = intent.getStringExtra("from_where");
            AppLogger.logError(TAG, "handleIntent--mItemId=" + itemId + ",mItemId370=" + itemId370 + ",mIdType=" + idType + ",mChannelId=" + channelId + ",mSectionId=" + sectionId + "mFromWhere=" + fromWhere);
            if (!TextUtils.isEmpty(itemId370)) {
                itemId = itemId370;
            }
        }

        // A single-goods page gets its background from its first product in showProducts, so the
        // shared server background is fetched only for the other page types.
        if (!TextUtils.equals(idType, "one_goods")) {
            loadGoodsBackground(null);
        }
    }


    /**
     * Wires all views, focus listeners, QR layouts and both adapters. It uses the idType and
     * fromWhere that handleIntent set, after the channel/section override below.
     */
    private void initViews(Context context) {
        bgImage = (ImageView) findViewById(R.id.iv_goods_pay_bg);
        packageRecyclerView = (GoodsRecyclerView) findViewById(R.id.package_recycler_view);
        goodsRecyclerView = (GoodsRecyclerView) findViewById(R.id.goods_recycler_view);
        packageDescribeView = (TextView) findViewById(R.id.package_describe_view);
        userRightsButton = (Button) findViewById(R.id.user_rights_btn);
        userRightsButton.setText("聚体育会员权益说明");
        noDataView = findViewById(R.id.lay_no_data);
        loadingView = findViewById(R.id.lay_data_loading);
        netErrorView = findViewById(R.id.lay_net_error);
        contentView = findViewById(R.id.goods_pay_content);
        qrContainer = (QrContainerView) findViewById(R.id.lay_qr_area);
        qrContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // For a selected package of type "2" or "3" the container stays in its full-width
                // geometry and is not resized on focus.
                if (productList != null && selectedIndex >= 0 && productList.size() > selectedIndex) {
                    ProductDisplayBean.Product product = productList.get(selectedIndex);
                    String type = product.getType();
                    if (TextUtils.equals("2", type) || TextUtils.equals("3", type)) {
                        return;
                    }
                }
                // On focus the container grows from 522 to 547 scaled units and its top moves up
                // from 366 to 350, then shrinks back when focus leaves. The notice area shows only
                // while focused.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) qrContainer.getLayoutParams();
                if (hasFocus) {
                    layoutParams.height = SizeUtil.getInstance(GoodsPayActivity.this).scale(547);
                    layoutParams.topMargin = SizeUtil.getInstance(GoodsPayActivity.this).scale(350);
                    qrContainer.setLayoutParams(layoutParams);
                    qrContainer.setQrNoticeAreaVisiable(true);
                    // On special-partner devices the notice stays hidden while the account is
                    // unbound or no user is stored.
                    if(DeviceUtil.isSpecialPartner()){
                        if(!hasBind || UserInfoManager.getInstance().getUserInfo() == null){
                            qrContainer.setQrNoticeAreaVisiable(false);
                        }
                    }
                } else {
                    layoutParams.height = SizeUtil.getInstance(GoodsPayActivity.this).scale(522);
                    layoutParams.topMargin = SizeUtil.getInstance(GoodsPayActivity.this).scale(366);
                    qrContainer.setLayoutParams(layoutParams);
                    qrContainer.setQrNoticeAreaVisiable(false);
                }
            }
        });
        // Only records focus and plays the bounce; dispatchKeyEvent reads rightsButtonFocused.
        userRightsButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rightsButtonFocused = true;
                    BounceAnimHelper.getInstance().animateFocusInWithTargets(userRightsButton, null, null, null, null);
                } else {
                    rightsButtonFocused = false;
                    BounceAnimHelper.getInstance().animateFocusOutSync(userRightsButton, null, null, null, null);
                }
            }
        });

        qrLoginLayout = (QrLayout) qrContainer.findViewById(R.id.qr_login);
        // A channel or section id forces idType to "recommend_goods" before it is handed to both
        // QR layouts and both adapters. handleIntent's background decision has already used the
        // original value.
        if (!TextUtils.isEmpty(channelId) || !TextUtils.isEmpty(sectionId)) {
            idType = "recommend_goods";
        }
        qrLoginLayout.setIdType(idType);
        qrLoginLayout.setFrom(fromWhere);
        qrLoginLayout.setLoginResultListener(this);
        qrPayLayout = (QrPayLayout) qrContainer.findViewById(R.id.qr_pay_view);
        qrPayLayout.setQrStatusResultListener(this);
        qrPayLayout.setIdType(idType);
        qrPayLayout.setFrom(fromWhere);

        // Vertical divider between sub-product rows, thickness 2 scaled units.
        ListDividerDecoration dividerDecoration = ListDividerDecoration.createVertical(this, Color.parseColor("#252C3A"), SizeUtil.getInstance(context).scale(2));
        goodsRecyclerView.addItemDecoration(dividerDecoration);
        goodsRecyclerView.setLayoutManager(new GoodsLayoutManager(this));
        goodsAdapter = new ProductAdapter(getContext(), this);
        goodsAdapter.setTitle(idType);
        goodsAdapter.setSubtitle(fromWhere);
        goodsRecyclerView.setAdapter(goodsAdapter);

        packageRecyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(context).scale(-10), false, false));
        GoodsLayoutManager layoutManager = new GoodsLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packageRecyclerView.setLayoutManager(layoutManager);
        packageAdapter = new PackageAdapter(getContext(), this);
        packageAdapter.setTitle(idType);
        packageAdapter.setSubtitle(fromWhere);
        packageRecyclerView.setAdapter(packageAdapter);

        // Only pages opened from H5 show the keypad hint, which embeds the back-button drawable in
        // the text.
        if (TextUtils.equals(fromWhere, "from_h5")) {
            TextView hint = (TextView) findViewById(R.id.goods_keypad_hint);
            if (hint != null) {
                hint.setVisibility(View.VISIBLE);
                hint.setText(TvSportsUtils.buildImageSpannable(this, "按 %p 键查看更多活动说明", 66, 30, R.drawable.btn_back));
            }
        }

    }

    /**
     * Also called from checkValidity to re-read the user after a login.
     */
    private void initUser(Context context) {
        userInfo = UserInfoManager.getInstance().getUserInfo();
        loggedIn = UserInfoManager.getInstance().isLoggedIn();
        refreshLoginState();
    }

    /**
     * With no channel and no section, products come by item id and idType; otherwise the recommend
     * presenter loads by channel and section. isRefresh=true tells showProducts to patch validity
     * fields only.
     */
    private void initPresenter(boolean isRefresh) {
        if (TextUtils.isEmpty(channelId) && TextUtils.isEmpty(sectionId)) {
            presenter = new ProductDisplayPresenter(this, itemId, idType);
        } else {
            presenter = new RecommendPresenter(this, channelId, sectionId);
        }
        presenter.loadProducts(isRefresh);
    }

    /**
     * On special-partner devices, events 2 and 3 reload the user and show the pay QR for the
     * current product. Before any product has been focused, no QR code is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLoginSuccess(IntBox event) {
        if(DeviceUtil.isSpecialPartner()){
            if (event == null) {
                return;
            }
            switch (event.getValue()) {
                case 2:
                case 3:
                    userInfo = UserInfoManager.getInstance().getUserInfo();
                    if (currentProduct != null) {
                        qrContainer.showPackageByType(idType, currentProduct.getPackageId(), currentProduct.getProductId(), channelId, sectionId);
                    }
                    break;
            }
        }

    }

    /**
     * The coupon presenter writes its results into the QR container.
     */
    private void initTicketManager() {
        ticketManager = new CouponPresenter(qrContainer);
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Before the first successful load a reconnect reloads products. After it, the QR
        // container's click handling is triggered instead.
        if (null != presenter && !dataLoaded) {
            presenter.loadProducts(false);
        }
        if (qrContainer != null && dataLoaded) {
            qrContainer.performClick();
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    @Override
    public void showNetworkError() {
        // Shows the error state and a dialog. Confirming retries the load; cancelling leaves the
        // page through onBackPressed.
        updateStateViews(false, false, true);
        //弹窗--确定重新请求数据，取消退出页面。
        showNetDialog(new DialogUtils.SureCallback() {
            @Override
            public void onSure() {
                if (null != presenter) {
                    presenter.loadProducts(false);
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
        // Matches the launch in givingTickets; coupons are reloaded only when the stored user has
        // a username.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.username)) {
                ticketManager.updateVideoId(userInfo.username);
                ticketManager.loadCouponInfo();
            }
        }
    }

    /**
     * 焦点不在套餐列表时，先把焦点移回当前套餐，否则退出页面。
     */
    @Override
    public void onBackPressed() {

        // The special handling needs a visible package list with laid-out items. When the list has
        // no children, as on a single-goods page that never fills the adapter, BACK exits at once.
        if (null != packageRecyclerView && packageRecyclerView.getChildCount() > 0 && packageRecyclerView.getVisibility() == View.VISIBLE) {
            if (!packageRecyclerView.hasFocus() && null != focusedPackageView) {
                focusedPackageView.requestFocus();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoading() {
        // Closes any open dialog before showing the loading state.
        cancelAllDialog();
        updateStateViews(true, false, false);
    }

    @Override
    public void showProducts(ProductDisplayBean result, boolean isRefresh) {
        // Refresh mode keeps the existing list and focus. It copies isValid, validDate and
        // openIcon from each returned product onto every entry with the same packageId, including
        // designated-commodity copies. It does nothing when no list was loaded before.
        if (isRefresh) {
            if (result == null || result.getItemList() == null || productList == null) {
                return;
            }

            List<ProductDisplayBean.Product> products = result.getItemList();
            for (ProductDisplayBean.Product entity : productList) {
                for (ProductDisplayBean.Product p2 : products) {
                    if (entity.getPackageId().equals(p2.getPackageId())) {
                        entity.setIsValid(p2.getIsValid());
                        entity.setValidDate(p2.getValidDate());
                        entity.setOpenIcon(p2.getOpenIcon());
                    }
                }
            }
            if (packageAdapter != null) {
                AppLogger.logError("XXXXX", "mPackageAdapter.notifyDataSetChanged");
                packageAdapter.notifyDataSetChanged();
            }
            // Rebuilds the description of the package currently shown. A package with isValid "1"
            // and a validDate gets the expiry sentence before its own description.
            if (packageDescribeView != null && packageDescribeView.getTag() instanceof ProductDisplayBean.Product) {
                ProductDisplayBean.Product tag = (ProductDisplayBean.Product) packageDescribeView.getTag();
                for (ProductDisplayBean.Product entity : productList) {
                    if (entity.getPackageId().equals(tag.getPackageId())) {
                        String des = entity.getDescription();
                        String description = "";
                        if ("1".equals(entity.getIsValid()) && entity.getValidDate() != null) {
                            description = "此会员权益于" + entity.getValidDate() + "到期，购买后有效期将顺延。" + des;
                        } else {
                            description = des;
                        }
                        packageDescribeView.setText(description);
                        packageDescribeView.setTag(entity);
                        return;
                    }
                }
            }
            return;
        }
        // A full load rebuilds productList in place, so adapters and indices refer to the new
        // contents.
        updateStateViews(false, false, false);
        if (productList == null) {
            productList = new ArrayList<ProductDisplayBean.Product>();
        } else {
            productList.clear();
        }
        for (Product product : result.getItemList()) {
            // An activity-flagged package gets an ad SubProduct inserted at index 0 of its own
            // sub-product list, so it appears first in the right-hand list.
            if (TextUtils.equals("1", product.getVipActivityFlg())) {
                SubProduct p2 = new SubProduct();
                p2.isAd = true;
                p2.vipActivityJumpUrl = product.getVipActivityJumpUrl();
                p2.vipActivityPicUrl = product.getVipActivityPicUrl();
                product.getProductList().add(0, p2);
            }
            productList.add(product);
            // Each designated commodity becomes its own Product right after its parent and copies
            // the parent's description, icon and packageId. A package with 2 commodities yields 3
            // entries.
            if (product.isAddProduct()) {
                List<ProductDisplayBean.DesignatedCommodity> commodities = product.getDesignatedCommodityList();
                for (DesignatedCommodity designatedCommodity : commodities) {
                    Product product2 = new Product(designatedCommodity);
                    product2.setDescription(product.getDescription());
                    product2.setIcon(product.getIcon());
                    product2.setPackageId(product.getPackageId());
                    productList.add(product2);
                }


            }
        }
        // An empty result shows the no-content dialog, and dataLoaded stays false.
        if (productList.isEmpty()) {
            showNoContentDialog(new DialogUtils.CancelCallback() {
                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
        } else {
            dataLoaded = true;
            // A single-goods page hides the sub-product list and shows the first product's package
            // QR in display mode 2, with its background and a purchase-source report.
            if (TextUtils.equals(idType, "one_goods")) {
                goodsRecyclerView.setVisibility(View.GONE);
                if (null != productList && productList.size() > 0) {
                    ProductDisplayBean.Product product = productList.get(0);
                    qrContainer.setDisplayMode(2);
                    qrContainer.showRequiredTickets(false, product.getPrice());
                    qrContainer.showPayPackage(product.getPackageId(), product.getProductId());
                    loadGoodsBackground(product.getBackground());
                    SaLogUtils.reportGoodsPurchaseFrom(this, "one_goods", product.getPackageId(), product.getProductId(), product.getType());
                }
            } else {
                if (null != packageAdapter) {
                    packageAdapter.clearItems();
                    packageAdapter.addItems(productList);
                    // The delayed message keeps retrying every 100 ms until the list has children
                    // and then focuses the first one. The direct requestFocus covers a list that
                    // is already laid out.
                    handler.sendEmptyMessageDelayed(ActivityHandler.ACTION_SELECT_FIRST_PACKAGE, 100);
                    if (packageRecyclerView.getChildCount() > 0) {
                        packageRecyclerView.getChildAt(0).requestFocus();
                    }
                }
            }
        }
    }

    /**
     * 选中的套餐选项，控制右侧显示内容。
     *
     * @param position
     */
    private void selectPackage(int position) {
        // Guarded by size only; callers pass position > -1. Types "2" and "3" switch to full width
        // and leave the hidden sub-product list untouched. Other types refill it with the
        // package's sub-products.
        if (goodsAdapter != null && productList != null && productList.size() > position) {
            selectedIndex = position;
            ProductDisplayBean.Product product = productList.get(position);
            if (product != null) {
                String type = product.getType();
                if (TextUtils.equals("2", type)) {
                    setFullWidthLayout(true);
                } else if (TextUtils.equals("3", type)) { //观赛券
                    setFullWidthLayout(true);
                } else {
                    setFullWidthLayout(false);
                    goodsAdapter.clearItems();
                    goodsAdapter.addItems(productList.get(position).getProductList());
                }
            } else {
                goodsAdapter.clearItems();
            }
        }
    }


    /**
     * The new params are built from the current ones, which copies only width and height. Gravity
     * and margins start fresh, so each branch sets the top margins again. Height changed by the
     * focus listener is kept. Full width centres the QR container and rights button and hides the
     * sub-product list. Otherwise both sit at a left margin of 1324 scaled units.
     */
    private void setFullWidthLayout(boolean fullWidth) {
        if (fullWidth == fullWidthLayout) {
            return;
        }
        this.fullWidthLayout = fullWidth;
        if (fullWidth) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(qrContainer.getLayoutParams());
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = SizeUtil.getInstance(this).scale(366);
            qrContainer.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(userRightsButton.getLayoutParams());
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = SizeUtil.getInstance(this).scale(879);
            userRightsButton.setLayoutParams(params);
            goodsRecyclerView.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(qrContainer.getLayoutParams());
            params.topMargin = SizeUtil.getInstance(this).scale(366);
            params.leftMargin = SizeUtil.getInstance(this).scale(1324);
            qrContainer.setLayoutParams(params);
            params = new FrameLayout.LayoutParams(userRightsButton.getLayoutParams());
            params.topMargin = SizeUtil.getInstance(this).scale(879);
            params.leftMargin = SizeUtil.getInstance(this).scale(1324);
            userRightsButton.setLayoutParams(params);
            goodsRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadFailed() {
        // Shows the no-data state plus a dialog whose cancel leaves the page.
        updateStateViews(false, true, false);
        showNoContentDialog(new DialogUtils.CancelCallback() {
            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
    }

    @Override
    public void hideLoading() {
        updateStateViews(false, false, false);
    }


    /**
     * 控制页面上三种状态的显示，刷新。
     *
     * @param showLoading
     * @param showNoData
     * @param showNetErr
     */
    private void updateStateViews(boolean showLoading, boolean showNoData, boolean showNetErr) {
        // Each of the three state views is set on its own, so all false hides them all, as
        // hideLoading does.
        if (null != loadingView) {
            if (showLoading) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
        if (null != noDataView) {
            if (showNoData) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
        }
        if (null != netErrorView) {
            if (showNetErr) {
                netErrorView.setVisibility(View.VISIBLE);
            } else {
                netErrorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick2(View itemView, int position) {
    }

    /**
     * State 0 is normal, 1 is selected without focus, 2 is focused; any other value leaves the
     * view unchanged.
     */
    private void setItemBackground(int state, View v) {
        if (null == v) {
            return;
        }
        if (state == 0) {// 默认状态
            v.setBackgroundResource(R.drawable.package_item_bg_normal);
            v.setSelected(false);
        } else if (state == 1) { //选中状态
            v.setBackgroundResource(R.drawable.package_item_bg_select);
            v.setSelected(true);
        } else if (state == 2) { //焦点选中状态
            v.setBackgroundResource(R.drawable.package_item_bg_selected);
            v.setSelected(true);
        }
    }


    /**
     * Only views tagged with a SubProduct are restyled. An ad item shows its focus foreground and
     * gets a right margin of 21 scaled units in any non-zero state. A normal item shows the focus
     * price texts only in state 2; states 0 and 1 differ only in background.
     */
    private void updateItemState(int state, View v) {
        if (null == v || !(v.getTag() instanceof SubProduct)) {
            return;
        }
        if (((SubProduct) v.getTag()).isAd) {
            View imgAd = v.findViewById(R.id.iv_ad_image);
            View imgFocus = v.findViewById(R.id.iv_ad_fore_bg);
            if (state == 0) {
                imgFocus.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgAd.getLayoutParams();
                layoutParams.rightMargin = 0;
                imgAd.setLayoutParams(layoutParams);
                v.setSelected(false);
            } else {
                imgFocus.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgAd.getLayoutParams();
                layoutParams.rightMargin = SizeUtil.getInstance(this).scale(21);
                imgAd.setLayoutParams(layoutParams);
                v.setSelected(true);
            }
            return;
        }
        View priceText = v.findViewById(R.id.goods_price);
        View priceTextFocus = v.findViewById(R.id.goods_price_focus);
        View priceOriginText = v.findViewById(R.id.goods_origin_price_delete);
        View priceOriginTextFocus = v.findViewById(R.id.goods_origin_price_delete_focus);

        if (state == 0) { // 默认状态
            v.setBackgroundResource(R.drawable.goods_item_bg_normal);
            v.setSelected(false);
            priceText.setVisibility(View.VISIBLE);
            priceTextFocus.setVisibility(View.GONE);
            priceOriginText.setVisibility(View.VISIBLE);
            priceOriginTextFocus.setVisibility(View.GONE);
        } else if (state == 1) { // 选中状态
            v.setBackgroundResource(R.drawable.goods_item_bg_select);
            v.setSelected(true);
            priceText.setVisibility(View.VISIBLE);
            priceTextFocus.setVisibility(View.GONE);
            priceOriginText.setVisibility(View.VISIBLE);
            priceOriginTextFocus.setVisibility(View.GONE);
        } else if (state == 2) { // 焦点状态
            v.setBackgroundResource(R.drawable.goods_item_bg_selected);
            v.setSelected(true);
            if (priceText != null && priceTextFocus != null) {
                priceText.setVisibility(View.GONE);
                priceTextFocus.setVisibility(View.VISIBLE);
            }
            if (priceOriginText != null && priceOriginTextFocus != null) {
                priceOriginText.setVisibility(View.GONE);
                priceOriginTextFocus.setVisibility(View.VISIBLE);
            }
        }


    }


    @Override
    public void onItemFocusChange2(View itemView, View oldFocus, boolean hasFocus, int position, boolean isNewXml) {
        AppLogger.logError("XXX onItemFocusChange = " + itemView);
        // The item's selected flag always mirrors its focus before any branch below.
        itemView.setSelected(hasFocus);
        // Focus now sits on the QR container or the rights button, so the last item of whichever
        // list was active drops to the selected-without-focus look once.
        if (qrContainer.hasFocus() || userRightsButton.hasFocus()) {
            if (goodsSelected) {
                updateItemState(1, focusedGoodsView);
                goodsSelected = false;
            }
            if (packageSelected) {
                setItemBackground(1, focusedPackageView);
                packageSelected = false;
            }
        } else if (packageRecyclerView.hasFocus() && hasFocus) { // 套餐列表获取到焦点，则取消右边商品列表的所有状态

            // Entering the package list resets the previous package item and the focused
            // sub-product, then marks the new package item as focused.
            setItemBackground(0, focusedPackageView);
            setItemBackground(2, itemView);

            updateItemState(0, focusedGoodsView);

            // Price and hint are hidden only on the first move into the package list, not on moves
            // within it.
            if (!packageSelected) {
                qrContainer.hidePriceAndHint();
            }
            packageSelected = true;
            goodsSelected = false;
            if (focusedGoodsView != null) {
                BounceAnimHelper.getInstance().animateFocusOutSync(focusedGoodsView, null, null, null, null);
            }
            focusedGoodsView = null;
            // Package id "5" shows the combined badge on the new item. Otherwise the badge is
            // hidden on the previous package item.
            if (position > -1 && productList != null && productList.size() > position && productList.get(position) != null
                    && TextUtils.equals(productList.get(position).getPackageId(), "5")) {
                itemView.findViewById(R.id.iv_package_combined).setVisibility(View.VISIBLE);
            } else if (focusedPackageView != null) {
                focusedPackageView.findViewById(R.id.iv_package_combined).setVisibility(View.GONE);
            }

            // First focus only animates in. A different item animates the old one out and the new
            // one in. Refocusing the same item plays nothing.
            if (focusedPackageView == null) {
                BounceAnimHelper.getInstance().animateFocusInWithTargets(itemView, null, null, null, null);
            } else if (focusedPackageView != null && focusedPackageView != itemView) {
                BounceAnimHelper.getInstance().animateFocusOutSync(focusedPackageView, null, null, null, null);
                BounceAnimHelper.getInstance().animateFocusInWithTargets(itemView, null, null, null, null);
            }
            focusedPackageView = itemView;

            if (position > -1 && productList != null && productList.size() > position && productList.get(position) != null) {
                Product product = productList.get(position);

                String des = product.getDescription();
                String description = "";
                if ("1".equals(product.getIsValid()) && product.getValidDate() != null) {
                    description = "此会员权益于" + product.getValidDate() + "到期，购买后有效期将顺延。" + des;
                } else {
                    description = des;
                }
                packageDescribeView.setText(description);
                packageDescribeView.setTag(product);
            }
            // The sub-product list is rebuilt only when the package index changes.
            if (selectedIndex != position && position > -1) {
                selectPackage(position);
            }
            // Type "2" shows the price with no suffix. Type "3" shows the "张" suffix and leaves
            // the price as it was. Any other type shows the price with the "起" suffix.
            if (productList != null && productList.size() > position && position > -1) {
                if (null != productList.get(position)) {
                    String type = productList.get(position).getType();
                    if (!TextUtils.isEmpty(type) && TextUtils.equals("2", type)) {
                        qrContainer.setPriceNum(productList.get(position).getPrice() + "");
                        qrContainer.setTicketTip("");
                    } else if (!TextUtils.isEmpty(type) && TextUtils.equals("3", type)) { //观赛券
                        qrContainer.setTicketTip("张");
                    } else {
                        qrContainer.setPriceNum(productList.get(position).getPrice() + "");
                        qrContainer.setTicketTip("起");
                    }

                }
            }
        } else if (goodsRecyclerView.hasFocus() && hasFocus) {
            // Requires a focused package item whose tag is a Product; the sub-product list is only
            // reached after a package item has had focus. The exposure key uses a 1-based
            // position, e.g. position 0 in package P gives "kw_vip_package_P_1".
            Product currTag = ((Product) focusedPackageView.getTag());
            AnalyticsTracker.trackPageExposure("vip",
                    "pgtp=会员购买页;pgnm=会员购买页",
                    "vip_package_" + currTag.getPackageId(),
                    "kw_vip_package_" + currTag.getPackageId() + "_" + (position + 1),
                    null, null);
            qrContainer.setTicketTip("");
            if (packageSelected) {
                setItemBackground(1, focusedPackageView);
                packageSelected = false;
            }
            goodsSelected = true;
            updateItemState(0, focusedGoodsView);

            if (focusedGoodsView == null) {
                BounceAnimHelper.getInstance().animateFocusInWithTargets(itemView, null, null, null, null);
            } else if (focusedGoodsView != null && focusedGoodsView != itemView) {
                BounceAnimHelper.getInstance().animateFocusOutSync(focusedGoodsView, null, null, null, null);
                BounceAnimHelper.getInstance().animateFocusInWithTargets(itemView, null, null, null, null);
            }
            focusedGoodsView = itemView;

            updateItemState(2, focusedGoodsView);
            // Price comes from the selected package's sub-product at the focused position; an ad
            // item hides the price container.
            if (selectedIndex >= 0 && selectedIndex < productList.size()) {
                Product parent = productList.get(selectedIndex);
                if (parent != null && parent.getProductList() != null) {
                    List<SubProduct> list = parent.getProductList();
                    if (position >= 0 && list.size() > position && list.get(position) != null) {
                        if (list.get(position).isAd) {
                            qrContainer.setPriceContainerVisible(false);
                        } else {
                            qrContainer.setPriceContainerVisible(true);
                            qrContainer.setPriceNum(list.get(position).getPrice() + "");
                        }
                    }
                }

            }
        }

        // Focus loss only reports dwell time for currentProduct and returns, so the delayed
        // actions below run only on focus gain.
        if (!hasFocus) {
            if(currentProduct != null){
                EventStatistics.sendFocusChangeResult(CommonApplication.mContext,fromWhere,currentProduct.getPackageId(),
                        currentProduct.getProductId(),(System.currentTimeMillis() - focusTime)/1000,idType,currentProduct.getType());
            }
            return;
        }
        focusTime = System.currentTimeMillis();
        // Refocusing the view that last had focus posts nothing new.
        if (lastFocusedView != itemView) {
            lastFocusedView = itemView;
            if (itemView.getTag() instanceof Product) {
                Product product = (Product) itemView.getTag();

                if(product != null){
                    currentProduct = product;
                    AppLogger.logVerbose(TAG + "is ProductDisplayBean.Product" + product.getName() + "packageid " + product.getPackageId());
                    if (null != product.getName()) {
                        // A package item clears productId, so purchaseProduct shows the
                        // package-level QR.
                        product.setProductId("");
                        Message message = handler.obtainMessage(ActivityHandler.ACTION_PURCHASE_PRODUCT, product);
                        // Debounce: a pending message of the same kind is dropped and a new one
                        // posted after 500 ms, so quick scrolling only acts on the last item. Ad
                        // and purchase messages use different codes and do not cancel each other.
                        if (handler.hasMessages(ActivityHandler.ACTION_PURCHASE_PRODUCT)) {
                            handler.removeMessages(ActivityHandler.ACTION_PURCHASE_PRODUCT);
                        }
                        handler.sendMessageDelayed(message, 500);
                    }
                }

            } else if (itemView.getTag() instanceof SubProduct) {
                // The sub-product's id is written onto the shared parent Product, which is then
                // passed to purchaseProduct.
                Product product = (Product) focusedPackageView.getTag();
                if (null != product.getName()) {
                    Message message;
                    SubProduct subProduct = (SubProduct) itemView.getTag();
                    if (subProduct.isAd) {
                        message = handler.obtainMessage(ActivityHandler.ACTION_JUMP_TO_VIP_ACTIVITY, subProduct);
                        if (handler.hasMessages(ActivityHandler.ACTION_JUMP_TO_VIP_ACTIVITY)) {
                            handler.removeMessages(ActivityHandler.ACTION_JUMP_TO_VIP_ACTIVITY);
                        }
                    } else {
                        product.setProductId(subProduct.getProductId());
                        message = handler.obtainMessage(ActivityHandler.ACTION_PURCHASE_PRODUCT, product);
                        if (handler.hasMessages(ActivityHandler.ACTION_PURCHASE_PRODUCT)) {
                            handler.removeMessages(ActivityHandler.ACTION_PURCHASE_PRODUCT);
                        }
                    }
                    handler.sendMessageDelayed(message, 500);
                }
            }
        }
    }

    /**
     * The view that last gained focus, compared in onItemFocusChange2 to skip repeat posts.
     */
    private View lastFocusedView;

    @Override
    protected void onPause() {
        // Leaving the page sends the same dwell report as a focus loss.
        if(currentProduct != null){
            EventStatistics.sendFocusChangeResult(CommonApplication.mContext,fromWhere,currentProduct.getPackageId(),
                    currentProduct.getProductId(),(System.currentTimeMillis() - focusTime)/1000,idType,currentProduct.getType());
        }
        super.onPause();
    }

    /**
     * Callers post only products with a non-null name. A ticket product is one whose name contains
     * "观赛券" or whose type is "3". Its ticket count is taken from the price with
     * GoodsPayLauncher.substringBefore and the "张" marker. Logged out gives mode 1 with coupon
     * setup. Logged in gives mode 3 with payment and a coupon reload. Other products use mode 2
     * and the package QR for idType, package and product.
     */
    private void purchaseProduct(Product product) {
        String name = product.getName();
        boolean isQrTicket = false;
        if ((name.contains("观赛券") || TextUtils.equals(product.getType(), "3"))) {
            isQrTicket = true;
            String tick = GoodsPayLauncher.substringBefore(product.getPrice(), "张");
            AppLogger.logVerbose(TAG + "ticketsNum is" + tick);
            if (!loggedIn) {
                qrContainer.setDisplayMode(1);
                ticketManager.setupCoupon(tick, name, channelId, sectionId);
            } else {
                ticketManager.setupPayment(tick, name, userInfo == null ? "" : userInfo.username, channelId, sectionId);
                ticketManager.loadCouponInfo();
                qrContainer.setDisplayMode(3);
            }
            qrContainer.showRequiredTickets(isQrTicket, product.getPrice());
        } else {
            qrContainer.setDisplayMode(2);
            qrContainer.showRequiredTickets(isQrTicket, product.getPrice());
            qrContainer.showPackageByType(idType,product.getPackageId(),product.getProductId(),channelId,sectionId);
        }

    }

    /**
     * 广告位选中时，切换二维码区域的显示内容
     *
     * @param product
     */
    private void jumpToVipActivity(SubProduct product) {
        // Mode 4 shows the ad's jump URL as the pay label instead of a payment QR.
        qrContainer.setDisplayMode(4);
        qrContainer.setPayLabel(product.vipActivityJumpUrl);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Checks without an action test run for both key-down and key-up events. A RIGHT press on
        // the rights button only shakes it.
        if (userRightsButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            BounceAnimHelper.getInstance().shake(userRightsButton, 2);
            return true;
        }
        // The first DOWN event after focus only clears the flag; later ones shake. Both are
        // consumed.
        if (userRightsButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (rightsButtonFocused) {
                rightsButtonFocused = false;
            } else {
                BounceAnimHelper.getInstance().shake(userRightsButton, 1);
            }
            return true;
        }
        // LEFT from the rights button returns to the last sub-product when that list is visible,
        // and is always consumed.
        if (userRightsButton.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (goodsRecyclerView.getVisibility() == View.VISIBLE) {
                if (focusedGoodsView != null) {
                    focusedGoodsView.requestFocus();
                }
            }
            return true;
        }
        // UP in the QR container is always consumed. Focus returns to the package item only under
        // the type and empty-list checks below, and only on key-down.
        if (qrContainer.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (selectedIndex > 0 && selectedIndex < productList.size()) {
                Product product = productList.get(selectedIndex);
                String type = product.getType();
                if (TextUtils.equals(type, "2") || TextUtils.equals(type, "3") || goodsRecyclerView.getChildCount() <= 0) {
                    if (action == KeyEvent.ACTION_DOWN && focusedPackageView != null) {
                        focusedPackageView.requestFocus();
                    }
                }
            }
            return true;
        }
        if (qrContainer.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }

        // Not consumed here. Once the sub-product gains focus, the LEFT check on goodsRecyclerView
        // below consumes the event. With no stored sub-product it reaches the default dispatch.
        if (qrContainer.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (focusedGoodsView != null) {
                focusedGoodsView.requestFocus();
            }
        }

        if (goodsRecyclerView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true;
        }

        // UP inside the sub-product list moves to the package item only when nothing focusable
        // lies above within the list; otherwise default handling moves focus.
        if (goodsRecyclerView.hasFocus() && action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            View nextView = FocusFinder.getInstance().findNextFocus(goodsRecyclerView, goodsRecyclerView.findFocus(), View.FOCUS_UP);
            if (nextView == null && null != focusedPackageView) {
                focusedPackageView.requestFocus();
            }

        } else if (goodsRecyclerView.hasFocus() && action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // Every laid-out row is made focusable first; findViewByPosition returns null for rows
            // not on screen. If nothing lies below, the focused row shakes and the event is
            // consumed.
            final LinearLayoutManager manager = (LinearLayoutManager) goodsRecyclerView.getLayoutManager();
            for (int i = 0; i < manager.getItemCount(); i++) {
                View v = manager.findViewByPosition(i);
                if (null != v) {
                    v.setFocusable(true);
                }
            }
            View nextView = FocusFinder.getInstance().findNextFocus(goodsRecyclerView, goodsRecyclerView.findFocus(), View.FOCUS_DOWN);
            if (nextView == null && null != focusedGoodsView) {
                BounceAnimHelper.getInstance().shake(focusedGoodsView, 1);
                return true;
            }

        }


        // DOWN from the package list goes to the first sub-product when that list is visible and
        // filled, otherwise to the QR container, and is consumed.
        if (packageRecyclerView.hasFocus() && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (goodsRecyclerView.getVisibility() == View.VISIBLE && goodsRecyclerView.getChildCount() > 0) {
                goodsRecyclerView.getChildAt(0).setFocusable(true);
                goodsRecyclerView.getChildAt(0).requestFocus();
            } else {
                qrContainer.requestFocus();
            }
            return true;

        } else if (packageRecyclerView.hasFocus() && action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // At either end of the package list LEFT or RIGHT shakes the focused item instead of
            // moving.
            View nextView = FocusFinder.getInstance().findNextFocus(packageRecyclerView, packageRecyclerView.findFocus(), View.FOCUS_LEFT);
            if (nextView == null && null != focusedPackageView) {
                BounceAnimHelper.getInstance().shake(focusedPackageView, 2);
                return true;
            }
        } else if (packageRecyclerView.hasFocus() && action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            View nextView = FocusFinder.getInstance().findNextFocus(packageRecyclerView, packageRecyclerView.findFocus(), View.FOCUS_RIGHT);
            if (nextView == null && null != focusedPackageView) {
                BounceAnimHelper.getInstance().shake(focusedPackageView, 2);
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only for this channel code and a stored user with a username: a toast shows the nickname
        // with the fixed prefix removed, and the header is refreshed.
        String channelCode = DeviceUtil.getChannel(CommonApplication.mContext);
        if (channelCode != null && TextUtils.equals(channelCode, "230096")) {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.username)) {
                String nickName = "";
                if (userInfo.nickname != null) {
                    nickName = userInfo.nickname.replace("PP用户_", "");
                }
                TvSportsUtils.showToast(getContext(), "当前登录账号为：" + nickName, 3000);
                refreshLoginState();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On special-partner devices, each resume asks whether the account is bound. The sign is
        // the MD5 hex of "username&aid&timestamp&token". The result sets hasBind and the QR
        // container's bind state.
        if (null != userInfo && DeviceUtil.isSpecialPartner()) {
            String username = userInfo.username;
            String aid = "xm";
            String timestamp = String.valueOf(new Date().getTime());
            String token = "YOUR_SIGN_SECRET";
            StringBuffer sb = new StringBuffer();
            sb.append(username).append("&").append(aid).append("&").append(timestamp).append("&").append(token);
            String sign = DigestUtils.md5Hex(sb.toString());
            querySnsIdBinding(username, aid, userInfo.token, timestamp, sign, "json");
        }
        // Any login or pay in progress in the QR container is cancelled on each resume before the
        // header is redrawn.
        if (qrContainer != null) {
            qrContainer.cancelLoginOrPay();
        }
        refreshLoginState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Login and pay state is reset whenever the page stops being visible.
        if (qrContainer != null) {
            qrContainer.resetLoginAndPay();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter, clears the launcher cache again and unregisters the EventBus
        // subscription made in onCreate.
        if (null != presenter) {
            presenter.cancel();
        }
        GoodsPayLauncher.clearCache();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used after the pay-success dialog is confirmed. It runs the QR login handling for the stored
     * user, then sets RESULT_OK and goes back.
     */
    private void relogin() {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setLoginType("qr");
        userInfo = UserInfoManager.getInstance().getUserInfo();
        loginFragment.handleLoginResult(userInfo, new LoginFragment.LoginCallback() {
            @Override
            public void onLoginComplete() {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }

    @Override
    public void onLoginSuccess(LoginAccountObj obj) {
        if (obj != null) {
            // Statistics depend on which QR layout is visible: "1" for the login layout, "2" for
            // the pay layout. Single-goods or H5 pages use their own event code.
            if (qrLoginLayout.getVisibility() == View.VISIBLE) {
                if ("one_goods".equals(idType) || "from_h5".equalsIgnoreCase(fromWhere)) {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000014", "1", null, idType);
                } else {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000011", "1", null, idType);
                }
            } else if (qrPayLayout.getVisibility() == View.VISIBLE) {
                if ("one_goods".equals(idType) || "from_h5".equalsIgnoreCase(fromWhere)) {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000014", "2", null, idType);
                } else {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000011", "2", null, idType);
                }
                qrPayLayout.setDialogAfterLogin();
            }
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setLoginType("qr");
            // The user is rebuilt from the login result before handleLoginResult. When that
            // completes, checkValidity may close the page and products reload in refresh mode.
            userInfo = UserInfoFactory.buildUserInfo(obj);
            loggedIn = true;
            loginFragment.handleLoginResult(userInfo, new LoginFragment.LoginCallback() {
                @Override
                public void onLoginComplete() {
                    checkValidity();
                    AppLogger.logVerbose(TAG + "startCheckValidity finish ");
                    initPresenter(true);
                    refreshLoginState();
                }
            });
            AppLogger.logError(TAG, "loginQr onSuccess --> username= " + userInfo.username + " token= " + userInfo.token);

            TvSportsUtils.showToast(getContext(), "登录成功", 1000);


            // Coupons are reloaded only for a login through the login layout.
            if (qrLoginLayout.getVisibility() == View.VISIBLE) {
                ticketManager.updateVideoId(userInfo.username);
                ticketManager.loadCouponInfo();
                AppLogger.logVerbose(TAG + "loadTicketsData finish ");
            }

            // A MAC-bound VIP found at creation is handed to the new account.
            if (userInfo != null && vipList != null) {
                MacVipUtils.receiveMacVip(this, userInfo.username, vipList, null);
            }
            refreshLoginState();
        }
    }

    /** The QR pay layout's login failure: same handling as the QR login's. */
    @Override
    public void onLoginFail(String msg, String errorCode) {
        onLoginFailed(errorCode, msg);
    }

    @Override
    public void onLoginFailed(String failCode, String failMsg) {
        // Mirrors onLoginSuccess: the visible layout picks "1" or "2", and the page kind picks the
        // event code. The fail code is passed along.
        if (qrLoginLayout.getVisibility() == View.VISIBLE) {
            if ("one_goods".equals(idType) || "from_h5".equalsIgnoreCase(fromWhere)) {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000017", "1", failCode, idType);
            } else {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000012", "1", failCode, idType);
            }
        } else if (qrPayLayout.getVisibility() == View.VISIBLE) {
            if ("one_goods".equals(idType) || "from_h5".equalsIgnoreCase(fromWhere)) {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000017", "2", failCode, idType);
            } else {
                EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000012", "2", failCode, idType);
            }
        }
    }

    @Override
    public void onPaySuccess() {
        // Ignored once the activity is destroyed. Query type 1 reports "3" and type 2 reports "2";
        // other types report nothing.
        if (!TvSportsUtils.isActivityDestroyed(this)) {
            if (qrPayLayout.getmQrStatusQueryType() == 1) {
                if ("one_goods".equals(idType) || "from_h5".equalsIgnoreCase(fromWhere)) {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000015", "3", null, idType);
                } else {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000013", "3", null, idType);
                }
            } else if (qrPayLayout.getmQrStatusQueryType() == 2) {
                if ("one_goods".equals(idType) || "from_h5".equalsIgnoreCase(fromWhere)) {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000015", "2", null, idType);
                } else {
                    EventStatistics.sendLoginAndPayResult(CommonApplication.mContext, fromWhere, "90000013", "2", null, idType);
                }
            }

            String tipMsg = "";
            String channelCode = DeviceUtil.getChannel(CommonApplication.mContext);
            // This channel shows its own toast and leaves tipMsg empty, so the dialog content is
            // empty too.
            if (channelCode != null && TextUtils.equals(channelCode, "230096")) {
                TvSportsUtils.showToast(getContext(), "购买成功，订购记录可在聚体育中查看", 3000);
            } else {
                if (!TextUtils.isEmpty(fromWhere) && TextUtils.equals(fromWhere, "from_enjoy")) {
                    tipMsg = "购买成功";
                } else {
                    // Buying the item that matches GoodsConfig.getChannelId() adds the
                    // picture-quality note.
                    if (TextUtils.equals(itemId, GoodsConfig.getChannelId())) {
                        tipMsg = "购买成功！已为您切换画质";
                    } else {
                        tipMsg = "购买成功";
                    }
                }

                TvSportsUtils.showToast(getContext(), tipMsg, 1000);
            }
            String dialogTipMag = tipMsg;
            PaySuccessDialog paySuccessDialog = new PaySuccessDialog(this);
            paySuccessDialog.setContent(dialogTipMag);
            paySuccessDialog.setSureListener(new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    relogin();
                }
            });
            paySuccessDialog.show();

            // Products reload in refresh mode so validity and expiry texts update in place.
            initPresenter(true);
            refreshLoginState();
        }
    }


    /**
     * 检测用户VIP 有效性
     */
    private void checkValidity() {
        // Without a channel or section, only a page opened from a detail page re-reads the user.
        // It closes with RESULT_OK when the user is a sport VIP or super VIP; the ad-free toast is
        // skipped for the GoodsConfig channel item. With a channel or section, the page always
        // closes with RESULT_OK.
        boolean isChannelEmpty = TextUtils.isEmpty(channelId);
        boolean isSectionEmpty = TextUtils.isEmpty(sectionId);
        if (isChannelEmpty && isSectionEmpty) {
            AppLogger.logVerbose(TAG, "startCheckValidity--无播放id 不需要鉴权！" + fromWhere);
            if (TextUtils.equals(fromWhere, "from_detail")) { //详情页面
                initUser(getContext());
                if (userInfo != null && (userInfo.isSportVIP || UserInfoFactory.isSuperVip(userInfo))) {
                    AppLogger.logVerbose(TAG, "startCheckValidity--是会员，免广告退出！");
                    if (!TextUtils.equals(itemId, GoodsConfig.getChannelId())) {
                        TvSportsUtils.showTipMessage(getContext(), "登录成功，您已享受会员去广告特权！", 0);
                    }
                    setResult(RESULT_OK);
                    ActivityStack.removeActivity(this);
                }
            }
        } else {
            setResult(RESULT_OK);
            ActivityStack.removeActivity(this);
        }
    }

    private void loadGoodsBackground(final String url) {
        AppLogger.logVerbose(TAG, "getGoodsBg---bgUrl=" + url);
        // With no URL the shared background is fetched from the server and its URL cached under a
        // fixed key. A non-empty URL is cached under the single-goods key and loaded directly.
        if (TextUtils.isEmpty(url)) {
            TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
                @Override
                public void onSuccess(Object object) {
                    CommonImageResultBean result = (CommonImageResultBean) object;
                    handleBgImage(result);
                }

                public void handleBgImage(CommonImageResultBean result) {
                    // The reply can arrive after the activity is gone; it is dropped then.
                    if (GoodsPayActivity.this.isDestroyed) {
                        return;
                    }
                    if (result != null && result.data != null && !TextUtils.isEmpty(result.data.url)) {
                        String bgUrl = result.data.url;
                        AppLogger.logVerbose(TAG, "getGoodsBg-getCommonImage-onSuccess-bgUrl=" + bgUrl);
                        ImageLoader.loadBackground(GoodsPayActivity.this, bgUrl, bgImage, R.drawable.common_bg_405060);
                        DiskCacheManager.getInstance().put("SportsVip_Background_400", bgUrl);
                    } else {
                        AppLogger.logError(TAG, "图片接口返回参数缺失" + (result != null ? result.toString() : null));
                    }
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    super.onFail(error);
                    AppLogger.logError(TAG, error.message);

                }
            }, "1", "4", "SportsVip_Background_400", DeviceUtil.getChannel(GoodsPayActivity.this));
        } else {
            DiskCacheManager.getInstance().put("SportsVip_Background_400one_goods", url);
            ImageLoader.loadBackground(this, url, bgImage, R.drawable.common_bg_405060);
        }
    }

    /**
     * 会员购买页的页面统计
     */
    @Override
    public void setSaPageAction(boolean isResume) {
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("aid", CommonApplication.sAid);
        if (isResume) {
            AnalyticsTracker.trackPageResume("vip",
                    "pgtp=会员购买页;pgnm=会员购买页",
                    extraMap);
        } else {
            AnalyticsTracker.trackPagePause("vip",
                    "pgtp=会员购买页;pgnm=会员购买页",
                    extraMap);

        }
        extraMap.clear();
    }

    private void querySnsIdBinding(String username, String aid, String xmToken, String timestamp, String sign, String format) {
        BaseCallback callBack = new BaseCallback() {
            @Override
            public void onSuccess(Object object) {
                PPAccountQueryBindBean bean = (PPAccountQueryBindBean) object;
                handleBindResult(bean);
            }

            // Code "0" marks the account bound and hands its SNS id to the pay layout. Code "5"
            // marks it unbound. Other codes are only logged, and a null result is ignored.
            public void handleBindResult(final PPAccountQueryBindBean result) {
                super.onSuccess(result);
                if (result != null) {
                    if ("0".equals(result.getCode())) {
                        AppLogger.logInfo("查询绑定帐号", TAG + "已绑定" + result.getData().getSnsId());
                        qrContainer.setHasBind(true);
                        hasBind = true;
                        qrPayLayout.setXmUserId(result.getData().getSnsId());
                    } else if ("5".equals(result.getCode())) { //未绑定
                        qrContainer.setHasBind(false);
                        hasBind = false;
                    } else {
                        AppLogger.logInfo("查询绑定帐号", TAG + "查询失败");
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
            }
        };

        TvSportsSenderProvider.getSender().querySnsIdByUserName(callBack, username, aid, xmToken, timestamp, sign, format);
    }

    /**
     * action处理，handler处理
     */
    private static class ActivityHandler extends Handler {

        WeakReference<GoodsPayActivity> activityRef;

        ActivityHandler(GoodsPayActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        private static final int ACTION_PURCHASE_PRODUCT = 0x01;
        private static final int ACTION_SELECT_FIRST_PACKAGE = 0x02;
        private static final int ACTION_JUMP_TO_VIP_ACTIVITY = 0x03;

        @Override
        public void handleMessage(Message msg) {

            GoodsPayActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case ACTION_PURCHASE_PRODUCT:
                        activity.purchaseProduct((Product) msg.obj);
                        break;
                    // Retries every 100 ms for as long as the package list has no children.
                    case ACTION_SELECT_FIRST_PACKAGE:
                        if (activity.packageRecyclerView.getChildCount() > 0) {
                            activity.packageRecyclerView.getChildAt(0).requestFocus();
                        } else {
                            sendEmptyMessageDelayed(ACTION_SELECT_FIRST_PACKAGE, 100);
                        }
                        break;
                    case ACTION_JUMP_TO_VIP_ACTIVITY:
                        activity.jumpToVipActivity((SubProduct) msg.obj);
                        break;
                }
            }
        }
    }

    public void showUserRights(View view) {
        // A single-goods or H5 page logs the activity-page title and event code; the list page
        // logs its own. Both then open the rights page.
        boolean isOneGoods = "one_goods".equalsIgnoreCase(idType) || "from_h5".equalsIgnoreCase(fromWhere);
        String pgTitleFromChannel = "pgtitle=";
        if (isOneGoods) {
            pgTitleFromChannel += "会员购买活动页-" + ClickStatistics.getGoodsTypeLabel(idType);
        } else {
            pgTitleFromChannel += "会员购买列表页-" + ClickStatistics.getGoodsTypeLabel(idType);
        }
        String eventCode = isOneGoods ? "90000120" : "90000118";
        ClickStatistics.logClickEvent(this, pgTitleFromChannel, "", eventCode, "");
        Context context = getContext();
        if (null != context) {
            Intent it = new Intent(context, UserRightsActivity.class);
            context.startActivity(it);
        }
    }

    public void givingTickets(View view) {
        // The "确认使用" label consumes a coupon for a stored user. Any other label opens the
        // one-package page from "from_enjoy", whose result is handled in onActivityResult.
        if (TextUtils.equals(((Button) view).getText().toString(), "确认使用")) {
            if (userInfo != null) {
                ticketManager.setVideoId(userInfo.username);
                ticketManager.consumeCoupon();
            }
        } else {
            GoodsPayLauncher.launchOnePackageFrom(this, GoodsConfig.getChannelId(), "from_enjoy", requestCode);
        }
    }

    public void useGameTickets(View view) {
        // Requires a stored user, since the username is read directly.
        ticketManager.setVideoId(userInfo.username);
        ticketManager.consumeCoupon();
    }
}
