/*
 * Shows the purchasable durations of one membership package as a horizontal, focus-driven list on
 * a TV screen, and starts login or payment when one is clicked. Launch helpers pack package data
 * into Intent extras, and initIntent copies them into fields. loadData then chooses how to fetch:
 * by package type, by third-party id (filtered against the user's current expiry when logged in),
 * or by parsing a JSON package after a short Handler delay. Every fetch ends in
 * ValidityAdapter.setItems, which sets the shared dataState that drives the loading, error, empty
 * and list views. A click keeps the chosen ValidityData, goes through login (request 0) and a
 * membership check, then opens the pay screen (request 1), whose success ends this page.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.pay.BaseProgramPayActivity;
import com.ixraren.tvsports.activity.usercenter.UserCenterActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.pay.Product;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.vip.VIPPackageBean;
import com.ixraren.tvsports.model.vip.VIPPackagesBean;
import com.ixraren.tvsports.model.vip.ValidityData;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the package identity fields packageId, thirdPid and packageName, which each loader
 * overwrites with the server's values, so later clicks and payments describe the package actually
 * shown.
 */
public class VIPValidityActivity extends BaseActivity {

    private final String logTag = this.getClass().getSimpleName();

    /**
     * -888 is the value used when no package id was given; it stays until a server response or the
     * JSON package supplies one, and it is sent as-is in the click statistics.
     */
    public int packageId = -888;
    private ValidityAdapter adapter;
    /**
     * Prices of the current package. The by-id loader reuses and refills this list, and the
     * account-check paths show it as it stands; before any load it is null, which gives the error
     * view.
     */
    private List<ValidityData> priceList;
    /**
     * Six item background drawables, cycled by position in onBindViewHolder.
     */
    private int[] itemColors = new int[6];
    /**
     * Per-item background images keyed by the item position as a string; ImageLoader fills it,
     * updateBackground reads it, and it is emptied on every setItems and on destroy.
     */
    private HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> drawableCache = new HashMap<>();
    private View backgroundView;
    private View contentView;
    private TVRecyclerView recyclerView;
    public String thirdPid;
    public String packageName;
    public String packageJson;
    private TextView vipNameView;
    private View noDataView;
    private View loadingView;
    /**
     * When true, a successful payment also opens the user center.
     */
    private boolean externalVip = false;
    private VIPPackagesBean.DataBean selectedPackage;
    /**
     * Set by the ad-removal launch helper; makes checkVipValidity skip payment when the user is
     * already a sports or super member.
     */
    private boolean blockAd = false;
    /**
     * Shared page state, also returned as the adapter's view type: -1000 list shown, -1001 empty,
     * -1002 loading, -1003 error. Only -1000 produces item views.
     */
    private int dataState = -1000;
    private View netErrorView;
    public boolean fromBuyVideo;
    /**
     * Price option clicked before login. It is kept so the pay screen can be opened once the login
     * result arrives, and it is cleared after each pay launch.
     */
    private ValidityData selectedValidity;
    /**
     * Position of the item that last gained focus, used to reapply its backdrop when an image
     * finishes loading.
     */
    private int focusedIndex = 0;
    /**
     * Guards loadCommonImage so the shared background is requested at most once per activity,
     * however many items lack their own picture.
     */
    private boolean backgroundRequested;
    public int packageType;
    private Handler handler = new PackageHandler(this);

    /**
     * Parses the package JSON on the main thread when its delayed message arrives. The weak
     * reference means a message still queued after the activity is gone finds nothing, instead of
     * keeping the activity alive.
     */
    private static class PackageHandler extends Handler {

        private final WeakReference<VIPValidityActivity> activityRef;

        PackageHandler(VIPValidityActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message message) {
            VIPValidityActivity activity = activityRef.get();
            // If Gson returns null, priceList keeps its old value, which is null on the first load
            // and so leads to the error view when passed to setItems.
            if (activityRef.get() != null && activity.packageJson != null) {
                activity.selectedPackage = new Gson().fromJson(activity.packageJson, VIPPackagesBean.DataBean.class);
                if (activity.selectedPackage != null) {
                    activity.priceList = activity.selectedPackage.getPrice_list();
                    activity.packageId = activity.selectedPackage.getPackage_id();
                    activity.thirdPid = activity.selectedPackage.getThirdpid();
                    activity.packageName = activity.selectedPackage.getPackage_name();
                }
                activity.adapter.setItems(activity.priceList);
            }
        }
    }

    /**
     * Launches for an ad-removal purchase: package type 2 makes loadData fetch packages by type,
     * and excludeAd becomes blockAd.
     */
    public static void start(Activity packageContext, String thirdPid, String packageName, boolean excludeAd, boolean externalVip) {
        Intent intent = new Intent(packageContext, VIPValidityActivity.class);
        intent.putExtra("tvsports_vip_external", externalVip);
        intent.putExtra("third_pid", thirdPid);
        intent.putExtra("vip_package_name", packageName);
        intent.putExtra("vip_block_ad", excludeAd);
        intent.putExtra("vip_package_type", 2);
        packageContext.startActivityForResult(intent, 0);
    }

    /**
     * Like the first start, but the caller picks the package type; any type other than 2 makes
     * loadData look the package up by thirdPid instead.
     */
    public static void startWithPackageType(Activity packageContext, String thirdPid, String packageName, boolean externalVip, int packageType) {
        Intent intent = new Intent(packageContext, VIPValidityActivity.class);
        intent.putExtra("tvsports_vip_external", externalVip);
        intent.putExtra("third_pid", thirdPid);
        intent.putExtra("vip_package_name", packageName);
        intent.putExtra("vip_package_type", packageType);
        packageContext.startActivityForResult(intent, 0);
    }

    /** The validity page of a package, by its third-party id (loaded by thirdPid). */
    public static void startByPackageId(Context context, String thirdPid, String packageName) {
        Intent intent = new Intent(context, VIPValidityActivity.class);
        intent.putExtra("third_pid", thirdPid);
        intent.putExtra("vip_package_name", packageName);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 0);
        } else {
            // A non-Activity context has no task to join and cannot receive a result, so the page
            // is opened in a new task with plain startActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Sets no package type, so loadData takes the thirdPid route.
     */
    public static void startFromInternal(Activity packageContext, String thirdPid, String packageName) {
        Intent intent = new Intent(packageContext, VIPValidityActivity.class);
        intent.putExtra("from_internal", packageName);
        intent.putExtra("third_pid", thirdPid);
        packageContext.startActivityForResult(intent, 0);
    }

    /**
     * Marks the launch as part of buying a video. fromBuyVideo is passed on to every pay screen,
     * and the caller's requestCode receives this page's result.
     */
    public static void startForBuyVideo(Activity context, String thirdPid, String packageName, int requestCode) {
        Intent intent = new Intent(context, VIPValidityActivity.class);
        intent.putExtra("third_pid", thirdPid);
        intent.putExtra("vip_package_name", packageName);
        intent.putExtra("from_buy_video", true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the whole package as JSON, so loadData builds the list from it through PackageHandler
     * instead of asking the server.
     */
    public static void start(Activity packageContext, VIPPackagesBean.DataBean data, boolean externalVip) {
        Intent intent = new Intent(packageContext, VIPValidityActivity.class);
        String json = new Gson().toJson(data);
        intent.putExtra("vip_package_object", json);
        intent.putExtra("tvsports_vip_external", externalVip);
        packageContext.startActivityForResult(intent, 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_vip_validity, null));
        // dataState starts as loading. Colors and views must exist before loadData, because every
        // load path ends in adapter.setItems, which touches these views.
        dataState = -1002;
        initColors();
        initViews();
        loadData();
    }

    @Override
    public void initIntent() {
        // Absent extras fall back to type 0, id -888, null strings and false flags, and loadData
        // branches on these values.
        super.initIntent();
        Intent intent = getIntent();
        if (intent != null) {
            packageType = intent.getIntExtra("vip_package_type", 0);
            packageId = intent.getIntExtra("vip_package_id", -888);
            thirdPid = intent.getStringExtra("third_pid");
            packageJson = intent.getStringExtra("vip_package_object");
            packageName = intent.getStringExtra("vip_package_name");
            fromBuyVideo = intent.getBooleanExtra("from_buy_video", false);
            externalVip = intent.getBooleanExtra("tvsports_vip_external", false);
            blockAd = intent.getBooleanExtra("vip_block_ad", false);
            AppLogger.logVerbose("initIntent---mPackageName=" + packageName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the cached Glide drawables so the map holds no images once the activity is
        // destroyed.
        drawableCache.clear();
    }

    private void initViews() {
        contentView = findViewById(R.id.vip_validity_content);
        backgroundView = findViewById(R.id.vip_validity_bg);
        recyclerView = (TVRecyclerView) findViewById(R.id.vip_validity_recyclerView);
        noDataView = findViewById(R.id.lay_no_data);
        vipNameView = (TextView) findViewById(R.id.vip_name_textview);
        loadingView = findViewById(R.id.lay_data_loading);
        netErrorView = findViewById(R.id.lay_net_error);

        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Gap between cards, scaled from a 32-unit design value to the screen by SizeUtil.
        int itemSpace = SizeUtil.getInstance(this).scale(32);
        recyclerView.addItemDecoration(new SpaceItemDecoration(itemSpace, false, false));
        // priceList is still null here; the adapter constructor substitutes its own empty list.
        adapter = new ValidityAdapter(this, priceList, new ItemActionListener() {
            @Override
            public void onItemSelected(ValidityData data) {
                // A logged-in user goes straight to the QR-code pay screen with request code 1.
                // Otherwise the option is kept in selectedValidity and login starts with request
                // code 0, whose result resumes the purchase in onActivityResult.
                if (UserInfoManager.getInstance().isLoggedIn()) {
                    AppLogger.logVerbose("mVipThirdPid=" + thirdPid + "mPackageName=" + packageName + ",getPrice_id=" + data.getPrice_id());
                    ProgramQRcodeBuyActiviy.startPayForResult(VIPValidityActivity.this,
                            Product.createFromValidityData(data, thirdPid, packageName), fromBuyVideo, 1);
                } else {
                    selectedValidity = data;
                    LoginHelper.launchLoginForPurchase(VIPValidityActivity.this, 0);
                }
                // Click statistics are logged on every selection, whether or not the user is
                // logged in.
                Map<String, String> pageParams = new HashMap<>();
                pageParams.put("pgtitle", "会员购买-会员时长选择页");
                String currentUrl = ClickStatistics.toQueryString(pageParams);
                String productIdStr = String.valueOf(packageId);
                String productTypeStr = String.valueOf(packageType);
                String font;
                Map<String, String> clickParams = new HashMap<>();
                // The product type defaults to the launch packageType, but the parsed package's
                // own type replaces it when the JSON route set selectedPackage. Types 0, 1 and 2
                // each map to a fixed event code, and any other type maps to an empty one.
                if (selectedPackage != null) {
                    productTypeStr = String.valueOf(selectedPackage.getPackage_type());
                }
                switch (productTypeStr) {
                    case "0":
                        font = "90000094";
                        break;
                    case "1":
                        font = "90000072";
                        break;
                    case "2":
                        font = "90000093";
                        break;
                    default:
                        font = "";
                        break;
                }
                clickParams.put("product_id", productIdStr);
                String clickData = ClickStatistics.toJsonString(clickParams, font);
                ClickStatistics.logClickEvent(getActivityContext(), currentUrl, "", font, clickData);
            }

            @Override
            public void onItemFocusChanged(boolean isFocused, int position) {
                if (isFocused) {
                    updateBackground(position);
                }
            }
        }, recyclerView);
        recyclerView.setAdapter(adapter);

        // An offset of 102 design units, scaled, plus focus interception at the left, right and
        // top edges keep D-pad focus inside the list; page flipping is turned on.
        recyclerView.setOffset(SizeUtil.getInstance(getApplicationContext()).scale(34 * 3));
        recyclerView.setLeftInterceptFocus(true);
        recyclerView.setRightInterceptFocus(true);
        recyclerView.setUpInterceptFocus(true);
        recyclerView.setFlipPages(true);
    }

    private void initColors() {
        itemColors[0] = R.drawable.time_package_item_color1;
        itemColors[1] = R.drawable.time_package_item_color2;
        itemColors[2] = R.drawable.time_package_item_color3;
        itemColors[3] = R.drawable.time_package_item_color4;
        itemColors[4] = R.drawable.time_package_item_color5;
        itemColors[5] = R.drawable.time_package_item_color6;
    }

    /**
     * Looks up the cached drawable for the position and clears the backdrop when none is cached,
     * so an earlier item's image never stays behind a card without one. Example: focusing position
     * 2 before its image loads shows no backdrop until loadItemBackground's callback reapplies
     * position 2.
     */
    private void updateBackground(int position) {
        if (backgroundView != null) {
            com.bumptech.glide.load.resource.drawable.GlideDrawable drawable = drawableCache.get("" + position);
            if (drawable != null) {
                backgroundView.setBackgroundDrawable(drawable);
            } else {
                backgroundView.setBackgroundDrawable(null);
            }
        }
    }

    private void loadData() {
        // Type 2 always fetches the package list by type, even when a thirdPid was also passed.
        if (packageJson == null) {
            if (packageType == 2) {
                loadPackagesByType(packageType);
            } else {
                // With a thirdPid, a logged-in user's account is checked first so that options
                // ending before the current membership can be dropped, while a guest gets the
                // unfiltered list through time -1. With no thirdPid the empty view is shown.
                if (!TextUtils.isEmpty(thirdPid)) {
                    if (UserInfoManager.getInstance().isLoggedIn()) {
                        checkAndLoadPackage(thirdPid);
                    } else {
                        loadPackageById(thirdPid, -1);
                    }
                } else {
                    adapter.setItems(new ArrayList<ValidityData>());
                }
            }
        } else if (packageJson != null) {
            if (UserInfoManager.getInstance().isLoggedIn()) {
                throw new IllegalArgumentException("login need check effectiveTime");
            } else {
                // The JSON is parsed in PackageHandler after 300 ms rather than here.
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }

    }

    /**
     * Shows the loading state and forgets the JSON so that loadData fetches from the server again;
     * the membership check calls it when the package is already owned.
     */
    private void reload() {
        if (adapter != null) {
            adapter.resetToLoading();
        }
        packageJson = null;
        loadData();
    }

    private void loadPackagesByType(int packageType) {
        TvSportsSenderProvider.getSender().getVIPPackage(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                // Casts the result to VIPPackagesBean; a null result or a destroyed activity ends
                // in the error state.
                handlePackages((VIPPackagesBean) result);
            }

            public void handlePackages(VIPPackagesBean result) {
                AppLogger.logVerbose("getVIPPackage-onSuccess-result=" + result);
                if (isDestroyed || result == null) {
                    adapter.setItems(null);
                    return;
                }
                AppLogger.logVerbose("getVIPPackage-onSuccess-result.isSuccess=" + result.isSuccess());
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        adapter.setItems(new ArrayList<ValidityData>());
                        return;
                    }
                    int size = result.getData().size();
                    AppLogger.logVerbose("getVIPPackage-onSuccess-getData.size=" + size);
                    if (size > 0) {
                        List<VIPPackagesBean.DataBean> priceList = result.getData();
                        // Only the last package in the response is used, and its prices and
                        // identity replace the current ones. Example: a response of three packages
                        // shows the third.
                        VIPPackagesBean.DataBean dataBean = priceList.get(size - 1);
                        VIPValidityActivity.this.priceList = dataBean.getPrice_list();
                        packageName = dataBean.getPackage_name();
                        packageId = dataBean.getPackage_id();
                        thirdPid = dataBean.getThirdpid();
                        // When logged in, the list is fetched again by id so it can be filtered
                        // against the user's expiry. The list just stored is what
                        // checkAndLoadPackage shows if that check fails.
                        if (UserInfoManager.getInstance().isLoggedIn()) {
                            checkAndLoadPackage(thirdPid);
                        } else {
                            adapter.setItems(VIPValidityActivity.this.priceList);
                        }
                    } else {
                        adapter.setItems(new ArrayList<ValidityData>());
                    }
                } else {
                    // Error code 4009 is shown as the empty view; any other failure code is shown
                    // as the network error view.
                    int code = result.getCode();
                    AppLogger.logVerbose("getVIPPackage-onSuccess-result.getCode=" + result.getCode() + ":" + result.getMsg());
                    if (code == 4009) {
                        adapter.setItems(new ArrayList<ValidityData>());
                    } else {
                        adapter.setItems(null);
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // A failed request shows the network error view.
                AppLogger.logVerbose("getVIPPackage-onFail-error=" + error.getMessage());
                adapter.setItems(null);
            }
        }, packageType, AppConstants.channel, 1);
    }

    /**
     * Fetches one package by thirdPid. time is a cutoff in milliseconds, sent to the server as
     * text unless it is -1, and only price options whose validity_time parses to a later instant
     * are kept.
     */
    private void loadPackageById(String thirdPid, long time) {
        AppLogger.logVerbose("getVIPPackageById---thirdPackId=" + thirdPid + ",effectiveTime=" + time);
        TvSportsSenderProvider.getSender().getVIPPackageById(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                handlePackageById((VIPPackageBean) result);
            }

            public void handlePackageById(VIPPackageBean result) {
                AppLogger.logVerbose("getVIPPackageById-onSuccess-result=" + result);
                if (isDestroyed || result == null) {
                    adapter.setItems(null);
                    return;
                }
                AppLogger.logVerbose("getVIPPackageById-onSuccess-result.isSuccess=" + result.isSuccess());
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        adapter.setItems(new ArrayList<ValidityData>());
                        return;
                    }
                    AppLogger.logVerbose("getVIPPackageById-onSuccess-getData.size=" + result.getData());
                    VIPPackageBean.DataBean dataBean = result.getData();
                    // The shared priceList is reused and emptied rather than replaced, then
                    // refilled with the options that pass the cutoff.
                    if (priceList == null) {
                        priceList = new ArrayList<>();
                    } else {
                        priceList.clear();
                    }
                    List<ValidityData> list = dataBean.getPrice_list();
                    for (ValidityData item : list) {
                        // Example: with time 1000, an option parsing to 900 is dropped and one
                        // parsing to 1500 is kept. With time -1, every option parsing to zero or
                        // more is kept.
                        long validityTime = DateUtils2.parseToMillis(item.getValidity_time(), "yyyy.MM.dd");
                        if (time < validityTime) {
                            priceList.add(item);
                        }
                    }
                    // The server's name, id and thirdPid overwrite the launch values, so purchases
                    // use what was loaded.
                    packageName = dataBean.getPackage_name();
                    packageId = dataBean.getPackage_id();
                    VIPValidityActivity.this.thirdPid = dataBean.getThirdpid();
                    adapter.setItems(priceList);

                } else {
                    int code = result.getCode();
                    AppLogger.logVerbose("getVIPPackageById-onSuccess-result.getCode=" + result.getCode() + ":" + result.getMsg());
                    if (code == 4009) {
                        adapter.setItems(new ArrayList<ValidityData>());
                    } else {
                        adapter.setItems(null);
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                AppLogger.logVerbose("getVIPPackageById-onFail-error=" + error.getMessage());
                adapter.setItems(null);
            }
        }, thirdPid, time != -1 ? String.valueOf(time) : null, AppConstants.channel);
    }

    /**
     * Asks the server for the user's membership in this package, identified by token, username and
     * thirdPackId, and turns its validDate into the cutoff for loadPackageById.
     */
    private void checkAndLoadPackage(String thirdPackId) {
        UserInfoManager um = UserInfoManager.getInstance();
        AppLogger.logVerbose("checkAndGetVIPPackageById-thirdPackId=" + thirdPackId + ",um=" + um.getUsername());
        TvSportsSenderProvider.getSender().getAccountVipSinglePackage(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                handleAccountVip((AccountVipItem) result);
            }

            public void handleAccountVip(AccountVipItem result) {
                super.onSuccess(result);
                AppLogger.logVerbose("checkAndGetVIPPackageById-onSuccess-result=" + result);
                // A destroyed activity, null result, non-zero error code or failed request shows
                // the current priceList unfiltered. This is the error view if nothing was loaded
                // yet, as on the direct thirdPid route.
                if (isDestroyed || result == null) {
                    adapter.setItems(priceList);
                    return;
                }
                AppLogger.logVerbose("checkAndGetVIPPackageById-onSuccess=" + result.getErrorcode() + "," + result.getContent());
                if (result.getErrorcode() == 0) {
                    String validDate = null;
                    if (result.getContent() != null) {
                        AccountVipItem.ContentsBean contentsBean = result.getContent();
                        if (contentsBean == null) {
                            adapter.setItems(new ArrayList<ValidityData>());
                            return;
                        }
                        validDate = contentsBean.getValidDate();
                    }
                    // A membership expiry becomes the cutoff, so only options lasting past it are
                    // listed. Without one, the full list is requested with -1.
                    if (validDate != null) {
                        AppLogger.logVerbose("checkAndGetVIPPackageById-onSuccess-validDate=" + validDate);
                        long validDateTime = DateUtils2.parseToMillis(validDate, "yyyy-MM-dd HH:mm:ss");
                        loadPackageById(thirdPackId, validDateTime);
                    } else {
                        loadPackageById(thirdPackId, -1);
                    }
                } else {
                    adapter.setItems(priceList);
                }

            }

            @Override
            public void onFail(ErrorResponseModel error) {
                super.onFail(error);
                AppLogger.logVerbose("checkAndGetVIPPackageById-onFail-Code=" + error.getCode() + ",Message=" + error.getMessage());
                adapter.setItems(priceList);
            }
        }, um.getToken(), um.getUsername(), thirdPackId);
    }

    private void loadCommonImage() {
        if (!backgroundRequested) {
            backgroundRequested = true;
            TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleCommonImage((CommonImageResultBean) result);
                }

                public void handleCommonImage(CommonImageResultBean model) {
                    if (isDestroyed) {
                        return;
                    }
                    if (model == null || model.data == null || TextUtils.isEmpty(model.data.url)) {//当图片接口获取不到图片或反参有误时
                        AppLogger.logError(logTag, "图片接口返回参数缺失" + (model != null ? model.toString() : null));
                        return;
                    }
                    // The URL is loaded as the page backdrop on contentView and also stored in the
                    // disk cache under the same key given to the request.
                    String bgurl = model.data.url;
                    ImageLoader.loadImage(VIPValidityActivity.this, contentView, bgurl);
                    DiskCacheManager.getInstance().put("SportsVip_Background", bgurl);
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    super.onFail(error);
                    AppLogger.logError(logTag, error.message);
                }
            }, "3", "4", "SportsVip_Background", DeviceUtil.getChannel(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 0 is the login screen started by this page. After a successful login with a
            // pending option, membership is checked before paying; with no pending option or no
            // login, login is started again.
            case 0:
                if (resultCode == RESULT_OK) {
                    if (UserInfoManager.getInstance().isLoggedIn() && selectedValidity != null) {
                        AppLogger.logVerbose("onActivityResult-mVipThirdPid=" + thirdPid + "mPackageName=" + packageName + ",getPrice_id=" + selectedValidity.getPrice_id());
                        AppLogger.logDebug("vip_debug", "VIP validity onActivityResult: " + fromBuyVideo);
                        checkVipValidity();
                    } else {
                        LoginHelper.launchLoginForPurchase(this, 0);
                    }
                }
                break;

            // Request 1 is the pay screen. On success this page reports RESULT_OK to its own
            // caller and is removed from ActivityStack. An external launch, or one marked as
            // coming from outside, then opens the user center.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(RESULT_OK);
                    ActivityStack.removeActivity(this);
                    String where_from = getIntent().getStringExtra("where_from");
                    if (externalVip || "where_from_outer".equals(where_from)) {
                        UserCenterActivity.start(this, "0");
                    }
                }
                break;
        }
    }

    private void checkVipValidity() {
        showProgressDialog("加载中");
        // With blockAd, a user already flagged as a sports or super member only needs the ad-free
        // message, and this page and the two other membership pages are closed without paying.
        if (blockAd) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null && (userInfo.isSportVIP || UserInfoFactory.isSuperVip(userInfo))) {
                TvSportsUtils.showTipMessage(this, "登录成功，您已享受会员去广告特权！", Toast.LENGTH_SHORT);
                ActivityStack.finishActivity(VIPValidityActivity.class);
                ActivityStack.finishActivity(VIPTeamActivity.class);
                ActivityStack.finishActivity(VIPBuyActivity.class);
                return;
            }

            // Otherwise the server's answer decides. A valid membership is saved to the user info
            // and closes the membership pages; a null result, an invalid membership or a failed
            // request opens the pay screen with the pending option.
            TvSportsSenderProvider.getSender().getAccountVipPackage(new BaseCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleVipPackage((AccountVipItem) result);
                }

                public void handleVipPackage(AccountVipItem result) {
                    dismissProgressDialog();
                    if (result == null) {
                        AppLogger.logDebug("checkValidity get packages result null");
                        BaseProgramPayActivity.startPayForResult(VIPValidityActivity.this,
                                Product.createFromValidityData(selectedValidity, thirdPid, packageName), fromBuyVideo, 1);
                        selectedValidity = null;
                    } else {
                        AppLogger.logVerbose("check vip-onSuccess——" + result.getErrorcode());
                        if (result.getErrorcode() == 0 && result.isValid()) {
                            AppLogger.logVerbose("vip is valid" + result.isValid());
                            new UserInfoFactory(VIPValidityActivity.this).saveSportVip(result.isValid());
                            TvSportsUtils.showTipMessage(VIPValidityActivity.this, "登录成功，您已享受会员去广告特权！", Toast.LENGTH_SHORT);
                            ActivityStack.finishActivity(VIPValidityActivity.class);
                            ActivityStack.finishActivity(VIPTeamActivity.class);
                            ActivityStack.finishActivity(VIPBuyActivity.class);
                        } else {
                            BaseProgramPayActivity.startPayForResult(VIPValidityActivity.this,
                                    Product.createFromValidityData(selectedValidity, thirdPid, packageName), fromBuyVideo, 1);
                            selectedValidity = null;
                        }
                    }
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    dismissProgressDialog();
                    AppLogger.logVerbose("onFail---error=" + error.getMessage());
                    BaseProgramPayActivity.startPayForResult(VIPValidityActivity.this,
                            Product.createFromValidityData(selectedValidity, thirdPid, packageName), fromBuyVideo, 1);
                    selectedValidity = null;
                    super.onFail(error);
                }
            }, UserInfoManager.getInstance().getToken(), UserInfoManager.getInstance().getUsername());
        } else {
            // Without blockAd, the callback's server date is the clock, so expiry checks do not
            // depend on the device time.
            TvSportsSenderProvider.getSender().getAccountVipPackage(new BaseCallback() {
                @Override
                public void onSuccess(Object result, Date serverDate) {
                    handleVipPackageWithDate((AccountVipItem) result, serverDate);
                }

                public void handleVipPackageWithDate(AccountVipItem result, Date serverDate) {
                    dismissProgressDialog();
                    if (result == null) {
                        AppLogger.logDebug("checkValidity get packages result null");
                        BaseProgramPayActivity.startPayForResult(VIPValidityActivity.this,
                                Product.createFromValidityData(selectedValidity, thirdPid, packageName), fromBuyVideo, 1);
                        selectedValidity = null;
                    } else {
                        // With no server date the clock is 0, so any membership whose expiry
                        // parses to zero or more counts as unexpired.
                        long serverTime;
                        if (serverDate != null) {
                            serverTime = serverDate.getTime();
                        } else {
                            serverTime = 0;
                        }
                        AppLogger.logVerbose("check vip-onSuccess——" + result.getErrorcode());
                        List<AccountVipItem.ContentsBean> contents = result.getContents();
                        if (result.getErrorcode() == 0 && contents != null) {
                            // an unexpired membership for this package is already owned: reload the list instead of paying
                            for (AccountVipItem.ContentsBean bean : contents) {
                                long validTime = DateUtils2.parseToMillis(bean.getValidDate(), "yyyy-MM-dd HH:mm:ss");
                                AppLogger.logVerbose("getPackageId=" + bean.getPackageId() + ",validTime=" + validTime + ",serverDate=" + serverTime);
                                // Membership package ids are compared with thirdPid as text.
                                // Example: package 12 matches thirdPid "12", and if it is still
                                // valid at the server time the list is reloaded, which drops
                                // options ending before that expiry.
                                if (TextUtils.equals(String.valueOf(bean.getPackageId()), thirdPid)) {
                                    if (validTime >= serverTime) {
                                        reload();
                                        return;
                                    }
                                }
                            }
                        }
                        AppLogger.logVerbose("ProgramQRcodeBuyActiviy.start");
                        // With no matching unexpired membership, or with a non-zero error code,
                        // the pay screen opens. selectedValidity is cleared after each pay launch
                        // so that a later login result cannot reuse it.
                        BaseProgramPayActivity.startPayForResult(VIPValidityActivity.this,
                                Product.createFromValidityData(selectedValidity, thirdPid, packageName), fromBuyVideo, 1);
                        selectedValidity = null;
                    }
                }

                @Override
                public void onFail(ErrorResponseModel error) {
                    dismissProgressDialog();
                    AppLogger.logVerbose("onFail---error=" + error.getMessage());
                    BaseProgramPayActivity.startPayForResult(VIPValidityActivity.this,
                            Product.createFromValidityData(selectedValidity, thirdPid, packageName), fromBuyVideo, 1);
                    selectedValidity = null;
                    super.onFail(error);
                }
            }, UserInfoManager.getInstance().getToken(), UserInfoManager.getInstance().getUsername());
        }

    }

    /**
     * Loads one item's picture into drawableCache under its position key. When it is done, the
     * backdrop is refreshed for whichever item is focused, which changes the screen only once that
     * item's own image is cached.
     */
    private void loadItemBackground(String url, int index, HashMap<String, com.bumptech.glide.load.resource.drawable.GlideDrawable> drawableCache, int position) {
        ImageLoader.loadImage(this, drawableCache, url, index, "" + position, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadComplete() {
                updateBackground(focusedIndex);
            }
        });
    }

    /**
     * Copies each given list into its own items list, so callers can later clear or refill theirs.
     * It also switches the page's loading, error and empty views and sets dataState.
     */
    private class ValidityAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<ValidityData> items;
        private LayoutInflater inflater;
        private TVRecyclerView recyclerView;
        private ItemActionListener listener;
        /**
         * Makes the first card take focus only once per load; resetToLoading clears it.
         */
        private boolean firstFocusRequested = false;

        public ValidityAdapter(Context context, List<ValidityData> items, ItemActionListener listener, TVRecyclerView recyclerView) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.listener = listener;
            this.recyclerView = recyclerView;
        }

        /**
         * Empties the list and shows the loading view before a fetch is repeated, then recomputes
         * the list's top margin and redraws.
         */
        public void resetToLoading() {
            firstFocusRequested = false;
            items.clear();
            loadingView.setVisibility(View.VISIBLE);
            dataState = -1002;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            if (dataSize() > -1) {
                layoutParams.topMargin = SizeUtil.getInstance(context).scale(384);
            } else {
                layoutParams.topMargin = SizeUtil.getInstance(context).scale(350);
            }
            recyclerView.setLayoutParams(layoutParams);
            notifyDataSetChanged();
        }

        /**
         * null means the request failed and shows the error view. An empty list means there are no
         * options and shows the no-data view with the package name. Anything else fills the list.
         * The drawable cache is dropped because positions now refer to new items.
         */
        public void setItems(List<ValidityData> items) {
            drawableCache.clear();
            this.items.clear();
            loadingView.setVisibility(View.INVISIBLE);
            if (items == null) {
                dataState = -1003;
                netErrorView.setVisibility(View.VISIBLE);
            } else if (items != null && items.size() == 0) {
                dataState = -1001;
                String price_name = packageName;
                AppLogger.logVerbose("vipvali", "mPackageName=====" + packageName);
                // A name ending in the two-character membership suffix loses those two characters
                // before display; any other name is shown whole.
                if (price_name != null && price_name.endsWith("会员")) {
                    int length = price_name.length();
                    price_name = price_name.substring(0, length - 2);
                }
                vipNameView.setText(price_name);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                dataState = -1000;
                this.items.addAll(items);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            if (dataSize() > -1) {
                layoutParams.topMargin = SizeUtil.getInstance(context).scale(384);
            } else {
                layoutParams.topMargin = SizeUtil.getInstance(context).scale(350);
            }
            recyclerView.setLayoutParams(layoutParams);
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == -1000) {
                View convertView;
                if (dataSize() > -1)
                    convertView = inflater.inflate(R.layout.vip_validity_recyclerview_item, viewGroup, false);
                else
                    convertView = inflater.inflate(R.layout.vip_validity_recyclerview_big_item, viewGroup, false);
                // Scales the inflated card to the screen with SizeUtil.
                SizeUtil.getInstance(context).scaleView(convertView);
                holder = new ValidityViewHolder(convertView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof ValidityViewHolder) {
                final ValidityViewHolder validityHolder = (ValidityViewHolder) holder;
                final ValidityData item = items.get(position);
                if (dataSize() > -1) {
                    // Cards cycle through the six color drawables: position 7 gets index 1, the
                    // second drawable.
                    int pos = position % 6;
                    validityHolder.itemBackground.setBackgroundResource(itemColors[pos]);
                }
                holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            // Records the focused position for loadItemBackground, hands the focus
                            // border to the list, and starts the bounce and shimmer; losing focus
                            // reverses them. The listener hears both cases, and the activity
                            // changes its backdrop only on gain.
                            focusedIndex = position;
                            recyclerView.setLastBorderView(validityHolder.focusBorder);
                            BounceAnimHelper.getInstance().animateFocusIn(view, validityHolder.focusBorder);
                            if (validityHolder.shimmer != null) {
                                validityHolder.shimmer.startShimmer();
                            }
                        } else {
                            BounceAnimHelper.getInstance().animateFocusOut(view, validityHolder.focusBorder);
                            if (validityHolder.shimmer != null) {
                                validityHolder.shimmer.stopShimmer();
                            }
                        }
                        if (listener != null) {
                            listener.onItemFocusChanged(hasFocus, position);
                        }
                    }
                });
                if (item != null) {
                    List<ValidityData.CornerMarkBean> list = item.getCorner_mark_list();
                    // When the item has any corner marks, the first mark's logo is shown as its
                    // label.
                    if (list != null&&list.size()!=0) {
                        validityHolder.labelImage.setVisibility(View.VISIBLE);
                        validityHolder.labelImage.setImageUrl(list.get(0).getLogo(), 0);
                    }
                    // The description serves as the title when dname is empty.
                    if (TextUtils.isEmpty(item.getDname())) {
                        validityHolder.titleView.setText(TvSportsUtils.insertCharAt(item.getDescription(), false, 8, '\n'));
                    } else {
                        validityHolder.titleView.setText(TvSportsUtils.insertCharAt(item.getDname(), false, 8, '\n'));
                    }
                    validityHolder.priceView.setText("" + item.getPrice());
                    validityHolder.originalPriceView.setText("  原价:" + item.getOrigin_price() + "元  ");
                    validityHolder.dateView.setText("有效期至:" + item.getValidity_time());
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onItemSelected(item);
                            }
                        }
                    });
                    if (TextUtils.isEmpty(item.getPro_pic())) {//当没有背景图片才加载公共背景
                        VIPValidityActivity.this.loadCommonImage();
                    } else {
                        loadItemBackground(item.getPro_pic(), 0, drawableCache, position);
                    }
                    // Position 0 asks for focus only the first time it is bound after a load, so
                    // rebinding while scrolling does not pull focus back to the start.
                    if (position == 0 && !firstFocusRequested) {
                        firstFocusRequested = true;
                        holder.itemView.requestFocus();
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return dataSize();
        }

        private int dataSize() {
            return items.size();
        }

        public class ValidityViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView priceView;
            TextView dateView;
            TextView originalPriceView;
            AsyncImageView labelImage;
            View itemBackground;
            View focusBorder;
            ShimmerView shimmer;

            public ValidityViewHolder(View view) {
                super(view);
                labelImage = (AsyncImageView) view.findViewById(R.id.validity_item_label_discount);
                titleView = (TextView) view.findViewById(R.id.validity_item_title);
                priceView = (TextView) view.findViewById(R.id.validity_item_price);
                originalPriceView = (TextView) view.findViewById(R.id.validity_item_original_price);
                originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceView.getPaint().setAntiAlias(true);
                dateView = (TextView) view.findViewById(R.id.validity_item_date_info);
                itemBackground = view.findViewById(R.id.vip_validity_item_bg);
                focusBorder = view.findViewById(R.id.focus_border);
                shimmer = (ShimmerView) view.findViewById(R.id.item_shimmer);
            }
        }

        /**
         * Every item reports the shared page state, so the holder type follows dataState.
         */
        @Override
        public int getItemViewType(int position) {
            return dataState;
        }
    }

    /**
     * Sends a resume or pause page event that carries this page's title as curl.
     */
    @Override
    protected void setSaPageAction(boolean onResume) {

        Map<String, String> mSaMap = getSaMap();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=会员购买-会员时长选择页");
        mSaMap.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, mSaMap);
    }

    /**
     * Connects the adapter's cards to the activity: clicks start the purchase flow, and focus
     * changes drive the backdrop.
     */
    interface ItemActionListener {
        void onItemSelected(ValidityData item);

        void onItemFocusChanged(boolean hasFocus, int position);
    }
}
