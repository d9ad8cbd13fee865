/*
 * Shows a horizontal, remote-navigable row of purchase options for one on-demand video or live
 * section, and sends the chosen card to single purchase, coupon use or membership purchase.
 * onCreate reads the extras, builds the views, requests a background image, then fills packageList
 * with local cards (single purchase type -1, coupon type -2) before loadPackages merges in the
 * server's packages. PackageAdapter and onCardClicked both read packageList by position, so every
 * list change must be followed by a notifyDataSetChanged. A successful coupon use, or a
 * non-cancelled result from a child screen, sets RESULT_OK and removes this activity from
 * ActivityStack so the caller can react. videoType "0" means on-demand keyed by videoId; loading
 * and coupon use treat every other value as live keyed by sectionId.
 */
package com.ixraren.tvsports.activity.pay;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.protocols.utils.apache.common.codec.digest.DigestUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.VIPValidityActivity;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.pay.Product;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.PackagesOfVideo;
import com.ixraren.tvsports.model.vip.ConsumeCouponBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.PackageCardView;
import com.ixraren.tvsports.view.SpaceItemDecoration;
import com.sn.ott.support.utils.They;
import com.mivaro.ottstatistics.StatisticsAgent;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPackageActivity extends BaseActivity {

    private RecyclerView packageListView;

    private View loadingView;

    private PackageAdapter packageAdapter;

    private View rootView;

    /**
     * Holds the cards in display order and is shared by the adapter, the focus listener and the
     * click handler; it is created in buildPackageList, which must run before the list is laid
     * out.
     */
    private List<PackagesOfVideo.PackageBriefInfo> packageList;

    private boolean isVipUser;

    /**
     * Receives every card's key events and is told which card took the initial focus.
     */
    private FocusNavigationHelper focusHelper;
    /**
     * Shows the description of whichever card currently has focus.
     */
    private TextView describeView;

    /**
     * Cleared after the first bind of position 0, so later rebinds from notifyDataSetChanged do
     * not pull focus back to the first card.
     */
    private boolean needInitialFocus = true;

    private String videoId;
    private String sectionId;
    private String liveStartTime;
    private String videoType;

    /**
     * Bit mask from the product: bit 0x10 adds the single-purchase card and bit 1 allows the
     * coupon card.
     */
    private int productFlags;
    private Product product;

    //视频券使用
    private int couponTotal;
    /**
     * Number of coupons this content takes; it is also the count sent and signed in useCoupon, and
     * the coupon card appears only when it lies between 1 and couponTotal.
     */
    private int couponUsed = 0;
    /**
     * Sent to the coupon service as the product id; it is read from the product's title.
     */
    private String productId;
    private final String logTag = getClass().getSimpleName();

    /**
     * Passing a product is what enables the local single-purchase and coupon cards; reqCode comes
     * back to the caller's onActivityResult with RESULT_OK once the content is unlocked.
     */
    public static void startForProduct(Activity activity, String videoId, String sectionId, String liveStartTime, Product product, String type, int reqCode) {
        Intent intent = new Intent(activity, SelectPackageActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("video_type", type);
        intent.putExtra("live_start_time", liveStartTime);
        intent.putExtra("product_info", product);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Without a product, productFlags stays 0 and liveStartTime stays null, so only server
     * packages are listed.
     */
    public static void start(Activity activity, String videoId, String sectionId, String type, int reqCode) {
        Intent intent = new Intent(activity, SelectPackageActivity.class);
        intent.putExtra("video_id", videoId);
        intent.putExtra("section_id", sectionId);
        intent.putExtra("video_type", type);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_select_package, null));
        readIntentExtras();
        initViews();
        loadBackgroundImage();
        buildPackageList();
    }

    /**
     * Shows the loading view and asks the server for packages; the callback merges them into
     * packageList after the local cards already added by buildPackageList.
     */
    private void loadPackages() {
        showLoading();

        BaseCallback callback = new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                handlePackages((PackagesOfVideo) result);
            }

            public void handlePackages(PackagesOfVideo result) {
                if (result != null && result.getPackageList() != null && !result.getPackageList().isEmpty()) {
                    AppLogger.logDebug("dev", "onSuccess: result" + result.getPackageList());
                    List<PackagesOfVideo.PackageBriefInfo> packageBriefInfos = result.getPackageList();
                    int size = packageBriefInfos.size();
                    // With more than six packages, those whose id is not 5 are appended after the
                    // local cards and any id 5 package is inserted at index 0, ahead of the local
                    // cards too; with six or fewer, the whole server list goes in front. For
                    // example local [single, coupon] plus server [A, B] gives [A, B, single,
                    // coupon].
                    if (size > 6) {
                        for (int i = 0; i < size; i++) {
                            PackagesOfVideo.PackageBriefInfo packageBriefInfo = packageBriefInfos.get(i);
                            if (packageBriefInfo.id != 5) {
                                packageList.add(packageBriefInfo);
                            } else {// id 5 goes to the front
                                packageList.add(0, packageBriefInfo);
                            }
                        }
                    } else {
                        packageList.addAll(0, packageBriefInfos);
                    }
                }
                // Reached on empty or null results too, so the local cards are still shown when
                // the server has nothing.
                hideLoading();
                showPackages();
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                AppLogger.logDebug("dev", "getPackages onFail: " + errorResponseModel.getMessage());
                // A failed request still reveals the list, leaving just the local cards on screen.
                hideLoading();
                showPackages();
            }
        };

        // "0" asks for on-demand packages by videoId; any other type, including the "-1" default,
        // asks for live packages by sectionId.
        if (They.areEquals(videoType, "0")) {
            //vod
            TvSportsSenderProvider.getSender().getPackagesOfVod(callback, videoId);
        } else {
            //live
            TvSportsSenderProvider.getSender().getPackagesOfLive(callback, sectionId);
        }

    }

    /**
     * 使用点播券/回看券
     */
    private void useCoupon() {
        // Without a decoded user name nothing is sent and no message is shown.
        String userName = UserInfoManager.getInstance().getDecodedUsername();
        if (!TextUtils.isEmpty(userName)) {
            String num = couponUsed + "";
            String sign;
            String productIdStr = productId;
            StringBuffer buffer = new StringBuffer();
            // The signature is the MD5 hex of "OTT-sports&user&count&secret"; it covers the count
            // but not the product or stream ids sent beside it.
            buffer.append("OTT-sports").append("&").append(userName).append("&")
                    .append(num).append("&").append(AppConstants.getSecret());
            sign = DigestUtils.md5Hex(buffer.toString());
            String type;
            String streamId;

            //type：2 是vod； 3是live
            type = They.areEquals(videoType, "0") ? "2" : "3";
            //streamId是vodId/sectionId
            streamId = They.areEquals(videoType, "0") ? videoId : sectionId;

            //拼接String
            StringBuilder customMsg = new StringBuilder();
            // Builds a query-string style message; the server-time and session entries are added
            // only when AppCache holds a value, and the whole string is URL-encoded before it is
            // sent.
            customMsg.append("appid=").append("pptv.atv.sports").append("&appplt=").append("atv").append("&appver=").append(AppConstants.mutationVersionName);
            customMsg.append("&channel=").append(AppConstants.channel);
            if (AppCache.getServerTime() != null) {
                customMsg.append("&cid=").append(AppCache.getServerTime());
            }
            if (AppCache.getSessionId() != null) {
                customMsg.append("&sectionId=").append(AppCache.getSessionId());
            }

            // Arguments go in the order the sender expects: platform, app key, product id, stream
            // id, type, signature, user, encoded message, count.
            TvSportsSenderProvider.getSender().consumeCoupon(new BaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleCouponResult((ConsumeCouponBean) result);
                }

                public void handleCouponResult(ConsumeCouponBean consumeResult) {
                    super.onSuccess(consumeResult);
                    if (consumeResult != null) {
                        // On success the result code is set before the activity leaves
                        // ActivityStack, so the caller sees RESULT_OK; a null result shows no
                        // message at all.
                        if (consumeResult.isSuccess()) {
                            setResult(Activity.RESULT_OK);
                            ActivityStack.removeActivity(SelectPackageActivity.this);
                            TvSportsUtils.showTipMessage(SelectPackageActivity.this, "观赛券使用成功", 1);
                        } else {
                            // On a refusal the server's own message is shown to the user.
                            TvSportsUtils.showTipMessage(SelectPackageActivity.this, consumeResult.getRetMsg(), 1);
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel errorResponseModel) {
                    super.onFail(errorResponseModel);
                    TvSportsUtils.showTipMessage(SelectPackageActivity.this, "观赛券使用失败", 1);
                }
            }, "atv", "OTT-sports", productIdStr, streamId, type, sign, userName, URLEncoder.encode(customMsg.toString()), num);
        }
    }

    private void showPackages() {
        AppLogger.logDebug("dev", "showPackages: ");
        packageListView.setVisibility(View.VISIBLE);

        // Rebinds every card, which also re-runs the initial-focus check in bindCard.
        packageAdapter.notifyDataSetChanged();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Request code 2 is the one onActivityResult treats as a membership purchase.
     */
    private void openVipValidity(String productId, String typeName) {
        VIPValidityActivity.startForBuyVideo(this, productId, typeName, 2);
    }

    /**
     * Request code 1 marks single purchase in onActivityResult; a videoType other than "0" or "1",
     * such as the "-1" default, starts nothing.
     */
    private void buySingle() {
        if ("0".equals(videoType)) {
            //vod
            AppLogger.logDebug("dev", "clickBuySingle: vod");
            BaseProgramPayActivity.startContentPayForResult(this, videoId, 1);
        } else if ("1".equals(videoType)) {
            //live
            AppLogger.logDebug("dev", "clickBuySingle: live");
            BaseProgramPayActivity.startLivePayForResult(this, sectionId, liveStartTime, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLogger.logDebug("dev", "SelectPackageActivity onActivityResult: resultCode" + resultCode + ", requestCode: " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    // 购买单点
                case 2:
                    // 开通会员
                    setResult(RESULT_OK);
                    ActivityStack.removeActivity(this);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Adds the local cards first. For example productFlags 0x11 with couponUsed 2 and couponTotal
     * 5 gives the single-purchase card and then a coupon card titled with 5 remaining and 2 to
     * use; couponUsed 0 or above couponTotal drops the coupon card.
     */
    private void buildPackageList() {
        packageList = new ArrayList<>();
        /* 单次购买 */
        if ((productFlags & 0x10) == 16) {
            PackagesOfVideo.PackageBriefInfo packageBriefInfo = new PackagesOfVideo.PackageBriefInfo();
            packageBriefInfo.description = "";
            packageBriefInfo.type = -1;
            packageList.add(packageBriefInfo);
        }
        /* 观赛券 */
        if ((productFlags & 1) == 1 && couponUsed > 0 && couponUsed <= couponTotal) {
            PackagesOfVideo.PackageBriefInfo packageBriefInfo = new PackagesOfVideo.PackageBriefInfo();
            packageBriefInfo.description = "";
            packageBriefInfo.title = "剩余" + couponTotal + "张" + "\n使用" + couponUsed + "张观赛券";
            packageBriefInfo.type = -2;
            packageList.add(packageBriefInfo);
        }
        // Called last so the server packages are merged around the local cards already in the
        // list.
        loadPackages();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        videoId = intent.getStringExtra("video_id");
        sectionId = intent.getStringExtra("section_id");
        liveStartTime = intent.getStringExtra("live_start_time");
        videoType = intent.getStringExtra("video_type");
        // A missing type becomes "-1", which buySingle ignores and which loading and coupon use
        // treat as live.
        if (videoType == null)
            videoType = "-1";
        product = intent.getParcelableExtra("product_info");
        // Without a product the coupon counts and flags stay 0, so buildPackageList adds no local
        // cards.
        if (product != null) {
            couponUsed = product.getSportsTicketCount();//观赛券个数
            productId = product.title;//产品包id
            productFlags = product.getPurchaseFlags();
            couponTotal = product.ticketCount;//观赛券总数
        }
    }

    /**
     * Wires the list to a horizontal layout manager with custom edge focus handling and a 48-unit
     * scaled gap between cards.
     */
    private void initViews() {
        rootView = findViewById(R.id.root_layout);
        loadingView = findViewById(R.id.loading_view);
        packageListView = (RecyclerView) findViewById(R.id.package_list_view);
        packageListView.setLayoutManager(new PackageLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        packageListView.addItemDecoration(new SpaceItemDecoration(SizeUtil.getInstance(this).scaleSize(48)));
        packageAdapter = new PackageAdapter();
        packageListView.setAdapter(packageAdapter);

        focusHelper = new FocusNavigationHelper(packageListView);
        describeView = (TextView) findViewById(R.id.package_describe_view);
    }

    /**
     * Dispatches on the card type: -1 starts single purchase, -2 uses coupons and every other type
     * opens membership purchase; each branch also logs a click event carrying the card's id.
     */
    private void onCardClicked(int position) {
        AppLogger.logDebug("dev", "onClickCard: " + position);
        Map<String, String> pajeMap = null;
        final PackagesOfVideo.PackageBriefInfo info = packageList.get(position);
        if (info.type == -1) {
            buySingleForCard();
            pajeMap = new HashMap<>();
            pajeMap.put("pgtitle", "会员购买-购买付费赛事");
            String curl = ClickStatistics.toQueryString(pajeMap);
            Map<String, String> evMap = new HashMap<>();
            evMap.put("product_id", String.valueOf(info.id));
            String extend = ClickStatistics.toJsonString(evMap, "90000088");
            ClickStatistics.logClickEvent(getActivityContext(), curl, "", "90000088", extend);
        } else if (info.type == -2) {
            useCoupon();
            pajeMap = new HashMap<>();
            pajeMap.put("pgtitle", "会员购买-购买付费赛事");
            String curl = ClickStatistics.toQueryString(pajeMap);
            Map<String, String> evMap = new HashMap<>();
            evMap.put("product_id", String.valueOf(info.id));
            String extend = ClickStatistics.toJsonString(evMap, "90000096");
            ClickStatistics.logClickEvent(getActivityContext(), curl, "", "90000096", extend);
        } else {
            String evId = "";
            // Types outside 0 to 2 keep an empty event id but still open the membership screen.
            switch (info.type) {
                case 0:
                    evId = "90000085";
                    break;
                case 1:
                    evId = "90000086";
                    break;
                case 2:
                    evId = "90000087";
                    break;
            }

            pajeMap = new HashMap<>();
            pajeMap.put("pgtitle", "会员购买-购买付费赛事");
            String curl = ClickStatistics.toQueryString(pajeMap);

            Map<String, String> evMap = new HashMap<>();
            evMap.put("product_id", String.valueOf(info.id));
            String extend = ClickStatistics.toJsonString(evMap, evId);
            ClickStatistics.logClickEvent(getActivityContext(), curl, "", evId, extend);

            openVipValidity(String.valueOf(info.id), info.title);
        }
    }

    private void buySingleForCard() {
        buySingle();
    }

    /**
     * Reads the outer packageList directly, so it reflects the list only after
     * notifyDataSetChanged.
     */
    private class PackageAdapter extends RecyclerView.Adapter<PackageViewHolder> {

        @Override
        public PackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCardHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PackageViewHolder holder, int position) {
            bindCard(holder, position);
        }

        /**
         * The inflated view is scaled by SizeUtil and must be a PackageCardView, because the
         * holder casts it.
         */
        public PackageViewHolder createCardHolder(ViewGroup parent, int viewType) {
            View view;

            if (getItemCount() > -1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_item, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_big_item, parent, false);
            }
            SizeUtil.getInstance(parent.getContext()).scaleView(view);

            return new PackageViewHolder(view);
        }

        /**
         * Sets the icon, text and background, then attaches fresh focus, key and click listeners
         * that capture this bind's position.
         */
        public void bindCard(final PackageViewHolder holder, final int position) {
            final PackageCardView card = holder.cardView;

            final PackagesOfVideo.PackageBriefInfo packageInfo = packageList.get(position);
            AppLogger.logDebug("dev", "onBindViewHolder: " + packageInfo.logo + "," + packageInfo.title + "," + packageInfo.id + "," + position);
            card.setIconUrl(packageInfo.logo);
            card.setText(packageInfo.title, packageInfo.type);
            card.setBackgroundResource(packageInfo.getCardBackgroundRes(isVipUser));
            card.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Focus gain shows the card's description, plays the bounce-in animation and
                    // starts the shimmer if the card has one; losing focus reverses the animation
                    // and stops it.
                    card.setSelectedText(hasFocus);
                    if (hasFocus) {
                        describeView.setText(packageList.get(position).description);
                        BounceAnimHelper.getInstance().animateFocusIn(view, card.getFocusView());
                        if (card.getShimmerView() != null) {
                            card.getShimmerView().startShimmer();
                        }
                    } else {
                        BounceAnimHelper.getInstance().animateFocusOut(view, card.getFocusView());
                        if (card.getShimmerView() != null) {
                            card.getShimmerView().stopShimmer();
                        }
                    }
                }
            });
            card.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (focusHelper != null) {
                        focusHelper.handleKeyEvent(keyEvent, view, card.getFocusView(), false);
                    }
                    // Returning false lets the key event continue to normal handling after the
                    // helper has seen it.
                    return false;
                }
            });

            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCardClicked(position);
                }
            });

            // Only the first bind of position 0 requests focus and registers the card with the
            // helper.
            if ((position == 0 && needInitialFocus)) {    // 默认聚焦到第一个
                needInitialFocus = false;
                card.requestFocus();
                if (focusHelper != null) {
                    focusHelper.setFocusedView(card);
                }
            }
            // Runs on every bind, so a card that is rebound is reported again.
            SaLogUtils.reportProductClick(holder.cardView.getContext(), packageInfo.type, packageInfo.id);
        }

        @Override
        public int getItemCount() {
            return packageList.size();
        }

    }

    /**
     * Holds the item view cast to PackageCardView so bindCard can reach its focus and shimmer
     * views.
     */
    private static class PackageViewHolder extends RecyclerView.ViewHolder {

        PackageCardView cardView;

        public PackageViewHolder(View itemView) {
            super(itemView);
            cardView = (PackageCardView) itemView;
        }

    }

    /**
     * Requests the background image; a result arriving after the activity is destroyed is ignored,
     * and a usable URL is both shown and cached on disk under "SportsVip_Background".
     */
    public void loadBackgroundImage() {
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleImageResult((CommonImageResultBean) result);
            }

            public void handleImageResult(CommonImageResultBean imageResult) {
                if (!isDestroyed) {
                    if (imageResult != null && imageResult.data != null && !TextUtils.isEmpty(imageResult.data.url)) {
                        String imgUrl = imageResult.data.url;
                        showBackground(imgUrl);
                        DiskCacheManager.getInstance().put("SportsVip_Background", imgUrl);
                    } else {
                        // Logs the whole response when it lacks a URL, or null when nothing came
                        // back.
                        AppLogger.logError(logTag, "图片接口返回参数缺失" + (imageResult != null ? imageResult.toString() : null));
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
                AppLogger.logError(logTag, errorResponseModel.message);
            }
        }, "3", "4", "SportsVip_Background", DeviceUtil.getChannel(this));
    }

    /**
     * Loads the image through Glide with its host rewritten by UrlHostReplacer and without
     * animation, then sets it as the root view's background; the loaded resource is cast to
     * GlideDrawable.
     */
    private void showBackground(String imgUrl) {
        com.bumptech.glide.request.target.SimpleTarget target = new com.bumptech.glide.request.target.SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation generation) {
                showBackgroundDrawable((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, generation);
            }

            public void showBackgroundDrawable(com.bumptech.glide.load.resource.drawable.GlideDrawable bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                rootView.setBackgroundDrawable(bitmap);
            }
        };

        Glide.with(this)
                .load(UrlHostReplacer.replaceHost(imgUrl))
                .dontAnimate()
                .into(target);
    }


    /**
     * Gives left and right key presses a position-based neighbour so focus moves card by card
     * within the row.
     */
    private class PackageLayoutManager extends LinearLayoutManager {

        public PackageLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public View onInterceptFocusSearch(View focused, int direction) {
            // keeps focus on the current card when there is no neighbour
            View view = focused;

            if (focused != null && focused.getLayoutParams() instanceof RecyclerView.LayoutParams && (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT)) {
                int itemCount = getItemCount();
                int currentFocusedPos = getPosition(focused);
                int targetPos;

                if (direction == View.FOCUS_LEFT) {
                    targetPos = currentFocusedPos - 1;
                } else {
                    targetPos = currentFocusedPos + 1;
                }

                if (targetPos >= 0 && targetPos < itemCount) {
                    // If the neighbour is not attached, findViewByPosition returns null, which
                    // lets the normal focus search run.
                    view = findViewByPosition(targetPos);
                }
            } else {
                view = super.onInterceptFocusSearch(focused, direction);
            }

            return view;
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            intent.putExtra("from_buy_video", true);
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setSaPageAction(boolean flag) {
        Map<String, String> map = getSaMap();
        StringBuilder stringBuffer = new StringBuilder();
        stringBuffer.append("pgtitle=会员购买-购买付费赛事页");
        map.put("curl", stringBuffer.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + flag);
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " stringBuilder: " + stringBuffer.toString());
        StatisticsAgent.reportPageAction(this, flag ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }
}
