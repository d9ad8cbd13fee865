/*
 * Shows the screen for cancelling one continuous monthly subscription. The subscription is
 * identified by the rightsno and monthlyType strings that the launching screen puts in the intent.
 * onCreate looks up the views, reads those extras, and then sends two independent requests: one
 * for a background image and one for a promotional activity tile. Each request updates views only
 * if the screen still exists when the reply arrives. Pressing cancel sends the cancel request with
 * the current user's name and token, and the reply's error code decides the toast, statistics
 * event, result code and whether the screen closes.
 */
package com.ixraren.tvsports.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.CancleMonthlyResultBean;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.CommonQueryResultBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.pushsdk.util.NetworkHelper;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.ButtonUC2;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MonthlyCancleActivity extends BaseActivity {

    private final String logTag = getClass().getSimpleName();
    private ButtonUC2 continueButton;
    private ButtonUC2 cancelButton;
    private AsyncImageView activityImage;
    private View vipLeftTip;
    private AsyncImageView bgImage;
    private View activityLayout;
    private View focusBorder;
    /**
     * Stays null until handleActivity receives at least one entry. The tile's click handler checks
     * it, so clicks before that do nothing.
     */
    private CommonQueryResultBean.DataBean activityData;
    /**
     * Copied from the intent extras in readIntentExtras and passed unchanged to cancelMonthly.
     * Either value is null if the launcher did not supply it.
     */
    private String rightsNo;
    private String monthlyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_monthly_cancle, null);
        setContentView(view);
        // initViews must run before the two requests below, because their callbacks write into the
        // views it looks up.
        initViews();
        readIntentExtras();
        loadBackground();
        loadActivityInfo();
    }

    private void initViews() {
        bgImage = (AsyncImageView) findViewById(R.id.bg);
        vipLeftTip = findViewById(R.id.vip_left_tip);
        activityLayout = findViewById(R.id.lay_activity);
        focusBorder = findViewById(R.id.focus_border);
        activityImage = (AsyncImageView) findViewById(R.id.img_activity);
        cancelButton = (ButtonUC2) findViewById(R.id.btn_cancle);
        continueButton = (ButtonUC2) findViewById(R.id.btn_continue);
        cancelButton.setText(R.string.vip_cancle_monthly);
        continueButton.setText(R.string.vip_continue_monthly);

        // The tile starts unfocusable so D-pad focus cannot land on an empty tile. handleActivity
        // makes it focusable once an entry arrives, and focus starts on the continue button.
        activityLayout.setFocusable(false);
        continueButton.requestFocus();
        activityLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusBorder.setVisibility(View.VISIBLE);
                    ScaleAnimationUtil.focusIn(activityLayout);
                } else {
                    focusBorder.setVisibility(View.INVISIBLE);
                    ScaleAnimationUtil.focusOut(activityLayout);
                }
            }
        });
        activityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A loaded entry without an h5 link is still counted in statistics but opens
                // nothing.
                if (activityData != null) {
                    ClickStatistics.sendClickEvent(MonthlyCancleActivity.this, "连续包月取消页", "", "90000157", new HashMap<String, String>());
                    if (!TextUtils.isEmpty(activityData.h5)) {
                        WebViewActivity.start(MonthlyCancleActivity.this, activityData.h5);
                    }
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStatistics.sendClickEvent(MonthlyCancleActivity.this, "连续包月取消页", "", "90000158", new HashMap<String, String>());
                // Leaves without calling setResult, so the caller gets the default cancelled
                // result and MonthlyRecordsActivity neither reloads nor closes.
                onBackPressed();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStatistics.sendClickEvent(MonthlyCancleActivity.this, "连续包月取消页", "", "90000156", new HashMap<String, String>());
                // The request needs the logged-in user's name and token. With no user, the click
                // only records statistics.
                UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    cancelMonthly(userInfo, rightsNo, monthlyType);
                }
            }
        });
    }

    private void readIntentExtras() {
        rightsNo = getIntent().getStringExtra("rightsno");
        monthlyType = getIntent().getStringExtra("monthlyType");
    }

    /**
     * The parameters are final because the callbacks capture them. The offline retry dialog calls
     * this method again with the same arguments.
     */
    private void cancelMonthly(final UserInfo userInfo, final String rightsNo, final String monthlyType) {
        //vip包月取消
        TvSportsSenderProvider.getSender().cancleMonthly(new BaseCallback() {
            @Override
            public void onSuccess(Object rsp) {
                handleResult((CancleMonthlyResultBean) rsp);
            }

            public void handleResult(CancleMonthlyResultBean result) {
                AppLogger.logError(logTag, "cancleMonthly onSuccess" + (result == null ? "result = null" : result.toString()));
                // A null result leaves errorCode empty. That matches none of the known codes, so
                // it falls through to the generic failure branch.
                String errorCode = "";
                if (result != null) {
                    errorCode = result.getErrorcode();
                }
                // Code "0": RESULT_OK makes MonthlyRecordsActivity reload its list after this
                // screen closes.
                if ("0".equals(errorCode)) {
                    //取消成功
                    EventStatistics.sendMonthlyCancel(MonthlyCancleActivity.this, "90000025", "");
                    TvSportsUtils.showToast(MonthlyCancleActivity.this, "取消成功", 1000);
                    setResult(Activity.RESULT_OK);
                    onBackPressed();
                } else if ("101".equals(errorCode)) {
                    EventStatistics.sendMonthlyCancel(MonthlyCancleActivity.this, "90000026", errorCode);
                    TvSportsUtils.showToast(MonthlyCancleActivity.this, "请重新登录", 1000);
                    new UserInfoFactory(MonthlyCancleActivity.this).logout();
                    setResult(101);
                    onBackPressed();
                    EventBus.getDefault().post(new IntBox(3));
                } else if ("199".equals(errorCode)) {
                    //服务器异常
                    EventStatistics.sendMonthlyCancel(MonthlyCancleActivity.this, "90000024", errorCode);
                    TvSportsUtils.showToast(MonthlyCancleActivity.this, "服务异常", 1000);
                } else {
                    //取消异常
                    EventStatistics.sendMonthlyCancel(MonthlyCancleActivity.this, "90000024", errorCode);
                    TvSportsUtils.showToast(MonthlyCancleActivity.this, "取消异常", 1000);
                }
                // Every reply, whatever its code, is also sent as a custom trace record containing
                // the result's toString, or "result = null".
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("Tag", "MonthlyCancleActivity cancleMonthly onSuccess");
                hashMap.put("result", result == null ? "result = null" : result.toString());

                CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, hashMap);
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                // The statistics event carries the failure message.
                super.onFail(errorMsg);
                EventStatistics.sendMonthlyCancel(MonthlyCancleActivity.this, "90000024", errorMsg.getMessage());
                // With a network connection, a failed request only shows a toast. Without one, a
                // confirm dialog is shown whose confirm button repeats the whole request, so each
                // retry made while still offline shows the dialog again.
                boolean connected = NetworkHelper.isNetworkConnected(MonthlyCancleActivity.this);
                if (connected) {
                    TvSportsUtils.showToast(MonthlyCancleActivity.this, "取消异常", 1000);
                } else {
                    //弹出提示
                    DialogUtils.showConfirmDialog(MonthlyCancleActivity.this, new DialogUtils.SureCallback() {
                        @Override
                        public void onSure() {
                            cancelMonthly(userInfo, rightsNo, monthlyType);
                        }
                    }, null);
                }

                AppLogger.logError(logTag, "cancleMonthly onFail " + errorMsg.message);
            }
        }, userInfo.username, userInfo.token, rightsNo, monthlyType, "json");
    }

    /**
     * Requests a configured background image using fixed keys plus the device channel, then loads
     * it through ImageLoader into a Glide target.
     */
    private void loadBackground() {
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
            @Override
            public void onSuccess(Object rsp) {
                CommonImageResultBean result = (CommonImageResultBean) rsp;
                handleImage(result);
            }

            public void handleImage(CommonImageResultBean result) {
                // A reply that arrives after the screen's isDestroyed flag is set is ignored, so
                // no view is touched.
                if (MonthlyCancleActivity.this.isDestroyed) {
                    return;
                }

                // A missing result, missing data or empty URL leaves the default background and
                // vipLeftTip as they are, and only logs the code.
                if (result == null
                        || result.data == null
                        || TextUtils.isEmpty(result.data.url)) {
                    AppLogger.logError(logTag, "getGoodsBg-getCommonImage code" + (result == null ? "" : result.code));
                    return;
                }

                String imagePath = result.data.url;
                AppLogger.logVerbose(logTag, "getGoodsBg-getCommonImage-onSuccess" + "-bgUrl=" + imagePath);
                ImageLoader.loadImage(MonthlyCancleActivity.this,
                        imagePath,
                        new com.bumptech.glide.request.target.SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                                setBackground((com.bumptech.glide.load.resource.drawable.GlideDrawable) resource, glideAnimation);
                            }

                            public void setBackground(com.bumptech.glide.load.resource.drawable.GlideDrawable drawable,
                                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> transition) {
                                // vipLeftTip stays visible only while no remote background has
                                // been applied; once the image is ready, it is hidden.
                                bgImage.setBackgroundDrawable(drawable);
                                vipLeftTip.setVisibility(View.GONE);
                            }
                        });
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                super.onFail(errorMsg);
                AppLogger.logError(logTag, "getGoodsBg-getCommonImage onFail " + errorMsg.message);
            }
        }, "1", "4", "MonthlyCancle_Background", DeviceUtil.getChannel(this));
    }

    /**
     * Sends a resume event when isResume is true and a pause event otherwise, adding a fixed curl
     * page title to the map from getSaMap.
     */
    @Override
    protected void setSaPageAction(boolean isResume) {
        Map<String, String> map = getSaMap();
        map.put("curl", "pgtitle=连续包月取消页");
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + isResume + " stringBuilder: " + "pgtitle=连续包月取消页");
        OttStatistics.sendEvent(MonthlyCancleActivity.this, isResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }

    /**
     * Queries the campaign list with fixed arguments. Only the first entry of a non-empty list is
     * used.
     */
    private void loadActivityInfo() {
        //请求活动
        TvSportsSenderProvider.getSender().getCommonQuery(new BaseCallback() {
            @Override
            public void onSuccess(Object rsp) {
                CommonQueryResultBean result = (CommonQueryResultBean) rsp;
                handleActivity(result);
            }

            public void handleActivity(CommonQueryResultBean result) {
                if (MonthlyCancleActivity.this.isDestroyed) {
                    return;
                }

                // A null result, null data or null list only logs an error. An empty list does
                // nothing, so the tile stays unfocusable and activityData stays null.
                if (result == null
                        || result.data == null
                        || result.data.dataBeans == null) {
                    AppLogger.logError(logTag, "getSportsActivity-getCommonQuery code" + (result == null ? "" : result.code));
                } else if (result.data.dataBeans.size() > 0) {
                    //显示活动图
                    activityData = result.data.dataBeans.get(0);
                    String url = activityData.url;
                    AppLogger.logVerbose(logTag, "getSportsActivity-getCommonQuery-onSuccess" + "-bgUrl=" + url);
                    // The local drawable is shown as the placeholder while the URL loads.
                    ImageLoader.loadImageInto(MonthlyCancleActivity.this, activityImage, url, getResources().getDrawable(R.drawable.monthly_cancle_activity_bg));
                    activityLayout.setFocusable(true);
                }

                // This trace record is sent for every successful reply, even when no tile is
                // shown.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("Tag", "MonthlyCancleActivity getSportsActivity onSuccess");
                hashMap.put("code", result == null ? "" : result.code);
                hashMap.put("msg", result == null ? "" : result.msg);

                CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, hashMap);
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                // A failed query only logs; the tile stays unfocusable.
                super.onFail(errorMsg);
                AppLogger.logError(logTag, "getSportsActivity-getCommonQuery onFail " + errorMsg.message);
            }
        }, "6", "%7b%22campaign%22%3a%226%22%7d");
    }


}
