/*
 * Shows a purchase QR code on a TV screen and polls the server until the scan ends in a login, a
 * payment or an expired code. requestQrCode picks one of two flows. With no signed-in user,
 * requestLoginQrid gets a qrid, loads its image through Glide and polls pollLoginPayStatus. With a
 * user, requestPayQrid gets a qrCodeNo, loads that image and polls pollPayStatus. After each
 * status response, scheduleQuery posts the next query to QrPayHandler 5 seconds later; pause,
 * onDetachedFromWindow and every final state clear that queue, and timeFlag lets image callbacks
 * drop bitmaps from older requests. Results reach the host through QrStatusListener, and a click
 * reloads the code or, on special-partner devices, first sends the user to login or binding.
 */
package com.ixraren.tvsports.goods2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.ixraren.protocols.utils.InfoUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.XiaomiBindActivity;
import com.ixraren.tvsports.activity.thirdlogin.ThirdAccountSelectActivity;
import com.ixraren.tvsports.bip.DeviceInfo2;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.CommonConfigManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceTokenUtil;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ResponseUtils;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.feedback.ErrorReporter;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.QrIdPayObj;
import com.ixraren.tvsports.model.QrStatusLoginPayObj;
import com.ixraren.tvsports.model.QrStatusPayObj;
import com.ixraren.tvsports.model.QridLoginPayObj;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.RoundedAsyncImageView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A click on the layout or on the QR image itself runs onClick, which reloads the code. The
 * loading, failure, expired, login and bind overlays are shown by toggling the visibility of the
 * inflated children.
 */
public class QrPayLayout extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout qrcodeRoot;

    /**
     * Found in onFinishInflate, found again in onAttachedToWindow, and set to null on detach. The
     * bitmap callbacks draw and start polling only while it is non-null.
     */
    private RoundedAsyncImageView qrCodeImage;
    /**
     * Shows the failure and expired icons. onClick treats the code as displayed only when this and
     * loadingText are both not visible.
     */
    private ImageView loadingImage;
    private ProgressBar loadingProgress;
    /**
     * Holds the loading, failed and expired messages. onFocusChanged and onClick compare its exact
     * text, so the message forms must match the literals used in the show methods.
     */
    private TextView loadingText;

    /**
     * Set by pause and cleared by resume and requestQrCode. A status response that arrives while
     * it is true returns without queueing another poll, which ends the polling chain until resume.
     */
    private boolean paused;
    /**
     * Set on detach and cleared on attach. showLoadFailed and setDialogOutTime return early while
     * it is true.
     */
    private boolean detached;

    /**
     * Set true by onClick so that the next bitmap drawn shows a "code refreshed" toast. Drawing a
     * bitmap or showing a failure clears it again.
     */
    private boolean showRefreshTip;
    /**
     * Sent as the userid parameter of the pay URL on special-partner devices. setXmUserId stores
     * it and fetches a new code at once.
     */
    private String xmUserId;

    /**
     * Together with fromSource, it picks the click statistics page and id, and it is passed to
     * SaLogUtils. When it is empty, "recommend_goods" is reported instead.
     */
    private String idType;
    private String fromSource;

    /**
     * Holds 1 for pay-status polling or 2 for login-pay polling, as last passed to scheduleQuery.
     * It stays 0 until the first poll is queued, and resume does nothing while it is 0.
     */
    private int queryType;

    /**
     * Holds the time in milliseconds at which the latest requestQrCode started. Each image
     * callback compares its own captured copy against this field and discards the bitmap when the
     * two differ.
     */
    private long timeFlag;
    /**
     * Created with Handler's no-argument constructor, so it is bound to the looper of the thread
     * that constructs the view, and queued polls run on that thread.
     */
    private QrPayHandler handler = new QrPayHandler(this);

    /**
     * Holds the qrid or qrCodeNo of the code on screen, whichever flow issued it. resume uses it
     * to restart polling.
     */
    private String qrId;
    /**
     * Holds the last page URL given to requestQrCode. onClick, retryLoginQr and setXmUserId
     * request again with it.
     */
    private String payUrl;
    /**
     * Counts repeat login exchanges. pollLoginPayStatus resets it to 0 before the first exchange,
     * and retryLoginQr allows up to 3 repeats.
     */
    private int retryCount;

    private QrStatusListener statusListener;
    private RotateAnimation loadingAnimation;
    private LinearLayout needLoginLayout;
    private TextView needLoginText;
    private TextView needBindText;
    private TextView qrMsgText;
    private UserInfoFactory userInfoFactory;
    private LinearLayout needBindLayout;
    /**
     * Holds "2" in the login-pay flow and "3" in the pay flow. It is sent as the "type" value of
     * click statistics and gates setDialogAfterLogin.
     */
    private String payType;
    /**
     * Starts true. setNeedBindVisible clears it and setNeedBindInVisible sets it again. On
     * special-partner devices, onClick sends the user to binding while it is false, and
     * requestQrCode keeps the bind mask shown.
     */
    private boolean bound = true;

    public QrPayLayout(Context context) {
        this(context, null);
    }

    public QrPayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated with attachToRoot true, so the children become children of this view.
     * They are looked up only in onFinishInflate, which the framework calls when this view itself
     * is inflated from XML.
     */
    public QrPayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.view_qr_pay_layout, this, true);
        // Making the view clickable and its own listener lets the OK key on the focused layout
        // reach onClick.
        setClickable(true);
        setOnClickListener(this);
        userInfoFactory = new UserInfoFactory(context);
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setFrom(String from) {
        fromSource = from;
    }

    /**
     * Restarts polling only if a code was issued earlier and a poll type was recorded. The first
     * query then runs 5 seconds later, not at once.
     */
    public void resume() {
        if (!TextUtils.isEmpty(qrId) && queryType != 0) {
            scheduleQuery(queryType, qrId);
            paused = false;
        }
    }

    /**
     * Removing every handler message drops the queued poll. A request already in flight still
     * answers, but its callback sees paused and does not queue another.
     */
    public void pause() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The Bundle key follows the type: type 1 stores "qrCodeNo" and any other type stores "qrid".
     * These are the keys QrPayHandler reads back. For example, scheduleQuery(2, "abc") posts
     * what=2 with qrid=abc, and 5000 ms later the handler calls pollLoginPayStatus("abc").
     */
    private void scheduleQuery(int queryType, String qrId) {
        Bundle data = new Bundle();
        if (queryType == 1) {
            data.putString("qrCodeNo", qrId);
        } else {
            data.putString("qrid", qrId);
        }
        Message msg = new Message();
        msg.what = queryType;
        msg.setData(data);

        handler.sendMessageDelayed(msg, 5000);
        // The type is recorded after posting, so resume can later repeat the same kind of poll.
        this.queryType = queryType;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        // Focus scales the view through ScaleAnimationUtil and gives the QR image a highlight
        // background from a color resource. Losing focus scales it back and removes the
        // background.
        if (gainFocus) {
            AppLogger.logVerbose("gain focus");
            ScaleAnimationUtil.focusIn(this);
            qrCodeImage.setBackgroundDrawable(getResources().getDrawable(R.color.qrcode_bg_focus));
        } else {
            AppLogger.logVerbose("lose focus");
            ScaleAnimationUtil.focusOut(this);
            qrCodeImage.setBackgroundDrawable(null);
        }
        // A failed or expired message is shown in a short form while focused and with the OK-key
        // refresh hint while unfocused.
        if (loadingText != null && loadingText.getVisibility() == View.VISIBLE) {
            String currentText = loadingText.getText().toString();
            // The test passes when the shown text is the bare expired message or a part of it. The
            // text is then rewritten to the short form when focus arrives and to the hinted form
            // when focus leaves.
            if ("二维码已过期".contains(currentText)) {
                if (gainFocus) {
                    loadingText.setText("二维码已过期");
                } else {
                    loadingText.setText("二维码已过期\n选中后按【OK】键刷新");
                }
            } else if ("二维码加载失败".contains(currentText)) {
                if (gainFocus) {
                    loadingText.setText("二维码加载失败");
                } else {
                    loadingText.setText("二维码加载失败\n选中后按【OK】键刷新");
                }
            }
        }
    }

    /**
     * 显示二维码加载失败的界面
     */
    public void showLoadFailed() {
        // This one and setDialogOutTime also check detached, because failure and status callbacks
        // can arrive after the view leaves the window.
        if (TvSportsUtils.isActivityDestroyed(getContext()) || detached) {
            return;
        }
        // The icon is switched to the failure image while the spinner is hidden. The message form
        // depends on whether this view holds focus, matching the rule in onFocusChanged.
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        qrCodeImage.setImageResource(R.drawable.qr_code_bg);
        loadingImage.setImageResource(R.drawable.i_load_failed2);
        loadingImage.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        if (hasFocus()) {
            loadingText.setText("二维码加载失败");
        } else {
            loadingText.setText("二维码加载失败\n选中后按【OK】键刷新");
        }
        // A failure clears the pending refresh tip, so a later successful load shows the
        // "refreshed" toast only after the user clicks again.
        showRefreshTip = false;
    }

    /**
     * 显示正在加载二维码的界面
     */
    public void showLoading() {
        // Resets the QR image to its placeholder, hides the status icon and shows the progress bar
        // with the loading message. onFinishInflate, onClick and retryLoginQr call it.
        if (TvSportsUtils.isActivityDestroyed(getContext())) {
            return;
        }
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        qrCodeImage.setImageResource(R.drawable.qr_code_bg);
        loadingImage.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setText("二维码加载中...");

        loadingAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setDuration(600);
    }

    /**
     * 显示二维码失效
     */
    public void setDialogOutTime() {
        if (TvSportsUtils.isActivityDestroyed(getContext()) || detached) {
            return;
        }
        // Mirrors showLoadFailed with the expired icon. Its callers, the two status pollers,
        // remove all queued polls right after it, so the code stays expired until a click requests
        // a new one.
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        qrCodeImage.setImageResource(R.drawable.qr_code_bg);
        loadingImage.setImageResource(R.drawable.i_out_data);
        loadingImage.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        if (hasFocus()) {
            loadingText.setText("二维码已过期");
        } else {
            loadingText.setText("二维码已过期\n选中后按【OK】键刷新");
        }
    }

    /**
     * 登录支付二维码时显示支付失败后重新扫码的提示
     */
    public void setDialogAfterLogin() {
        // Takes effect only when payType holds the login-pay value set by requestLoginQrid. It
        // shows the expired icon with a message to scan again, and it does not change what the
        // focus or click logic recognises as a status.
        if (payType =="2"){
            loadingImage.clearAnimation();
            loadingImage.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            qrCodeImage.setImageResource(R.drawable.qr_code_bg);
            loadingImage.setImageResource(R.drawable.i_out_data);
            loadingImage.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.INVISIBLE);
            loadingText.setText("如支付失败\n选中按【OK】重新扫码");
        }

    }
    /**
     * 不显示失败图片、进度条和提示文字
     */
    public void setDialogInvisiable() {
        // Hides the icon, spinner and message so that only the QR image stays visible. Both image
        // callbacks call it just before drawing a bitmap.
        if (TvSportsUtils.isActivityDestroyed(getContext())) {
            return;
        }
        loadingImage.clearAnimation();
        loadingImage.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);
    }

    /**
     * 不显示去登录遮罩
     */
    public void setNeedLoginLinInVisible() {
        if (TvSportsUtils.isActivityDestroyed(getContext())){
            return;
        }
        // Hides the login mask and makes the QR image visible again. requestQrCode calls it once a
        // user is signed in on special-partner devices.
        needLoginLayout.setVisibility(View.INVISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);

    }

    /**
     * 显示去登录遮罩
     */
    public void setNeedLoginLinVisible() {
        if (TvSportsUtils.isActivityDestroyed(getContext())){
            return;
        }
        // Clears the loading overlays first, so that only the login mask is left visible in place
        // of the QR image.
        setDialogInvisiable();
        needLoginLayout.setVisibility(View.VISIBLE);
        if (qrCodeImage != null) {
            qrCodeImage.setVisibility(View.INVISIBLE);
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示去绑定遮罩
     */
    public void setNeedBindVisible() {
        if (TvSportsUtils.isActivityDestroyed(getContext())){
            return;
        }
        // Hides the loading overlays and the QR image behind the bind mask. Clearing bound makes
        // the next click open the bind activity instead of reloading the code.
        setDialogInvisiable();
        qrCodeImage.setVisibility(View.INVISIBLE);
        needBindLayout.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.INVISIBLE);
        bound = false;
    }

    /**
     * 不显示去绑定遮罩
     */
    public void setNeedBindInVisible() {
        if (TvSportsUtils.isActivityDestroyed(getContext())){
            return;
        }
        // Restores the QR image and sets bound, so clicks reload the code again.
        needBindLayout.setVisibility(View.INVISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);
        bound = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // qrCodeImage gets its own click listener, because a click on the image would otherwise
        // not reach this layout's onClick.
        qrcodeRoot = (RelativeLayout) findViewById(R.id.qrcode_root);
        qrCodeImage = (RoundedAsyncImageView) findViewById(R.id.qrcode_login_qrcode);
        qrCodeImage.setOnClickListener(this);
        loadingImage = (ImageView) findViewById(R.id.loading_iv);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_iv_new);
        loadingText = (TextView) findViewById(R.id.data_loading_textview);
        needLoginLayout = (LinearLayout) findViewById(R.id.qrcode_need_login);
        needBindLayout = (LinearLayout) findViewById(R.id.qrcode_need_bind);
        needBindText = (TextView) findViewById(R.id.need_bind);
        needLoginText = (TextView) findViewById(R.id.need_login);
        qrMsgText = (TextView) findViewById(R.id.qr_msg);

        // The view starts in the loading state until the first image arrives.
        showLoading();
    }

    @Override
    public void onClick(View v) {
        // On special-partner devices, a missing user opens the account selection screen for login
        // with request code 300. A user who is not bound opens the bind activity. Both paths
        // record a click and return without reloading the code.
        if (DeviceUtil.isSpecialPartner()) {
            if (UserInfoManager.getInstance().getUserInfo() == null) {
                ThirdAccountSelectActivity.startForLogin((Activity) getContext(), 300);
                AnalyticsTracker.trackClickEvent(getContext(), "aN48xDaaaC", "pgtp=会员购买页;pgnm=会员购买", "52000586", "2");
                return;
            } else if (!bound) {
                XiaomiBindActivity.start(getContext());
                AnalyticsTracker.trackClickEvent(getContext(), "aN48xDaaaC", "pgtp=会员购买页;pgnm=会员购买", "52000586", "1");
                return;

            }

        }

        // Derives the click status from what is on screen. It is "1" when both the icon and the
        // message are hidden, which means a code is showing. It is "3" for the expired text and
        // "2" for the failure text, but only in their forms with the OK-key hint. Any other text,
        // including the short focused forms, leaves "-1".
        String status = "-1";
        if (loadingImage.getVisibility() != View.VISIBLE && loadingText.getVisibility() != View.VISIBLE){
            status = "1";
        } else if (TextUtils.equals(loadingText.getText(), "二维码已过期\n选中后按【OK】键刷新")) {
            status = "3";
        } else if (TextUtils.equals(loadingText.getText(), "二维码加载失败\n选中后按【OK】键刷新")) {
            status = "2";
        }

        // A goods id type of "one_goods" or a source of "from_h5" counts as the activity page,
        // with click id 90000121. Anything else counts as the list page, with 90000119. The goods
        // type label is appended to the page name.
        boolean mIsFromPackageList = "one_goods".equalsIgnoreCase(idType) ||
                "from_h5".equalsIgnoreCase(fromSource);
        Map<String, String> extraInfo = new HashMap<>();
        extraInfo.put("status", status);
        extraInfo.put("type", payType);
        String trackTag = ClickStatistics.getGoodsTypeLabel(idType);
        String logSource = (mIsFromPackageList ? "会员购买活动页-" : "会员购买列表页-");
        logSource += trackTag;
        String id = mIsFromPackageList ? "90000121" : "90000119";
        ClickStatistics.sendClickEvent(getContext(), logSource, "", id, extraInfo);

        // Requests a new code for the same page URL. showRefreshTip makes the next drawn bitmap
        // announce the refresh, and showLoading covers the old image right away.
        requestQrCode(payUrl);
        showRefreshTip = true;
        showLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        detached = false;
        // qrCodeImage is looked up again because onDetachedFromWindow set it to null, and the view
        // can be attached again later.
        qrCodeImage = (RoundedAsyncImageView) findViewById(R.id.qrcode_login_qrcode);
        super.onAttachedToWindow();
    }

    /**
     * Marking the view detached makes showLoadFailed and setDialogOutTime no-ops and cancels queued
     * polls. qrCodeImage is set to null, so later bitmap callbacks skip drawing, because they check
     * it for null first.
     */
    @Override
    protected void onDetachedFromWindow() {
        detached = true;
        handler.removeCallbacksAndMessages(null);
        qrCodeImage = null;
        super.onDetachedFromWindow();
    }

    public void setQrStatusResultListener(QrStatusListener listener) {
        this.statusListener = listener;
    }

    public void openPackage(String id, String goodsNo) {
        // The pre-release host is used when CommonApplication.isInternal() is true, and the public
        // host otherwise. The base URL ends in "?", so packid is the first parameter, and goodsNo
        // is added only when non-empty.
        String h5Url = CommonApplication.isInternal() ? "http://sports-pre.shop.example/vipnew/#/openDetail?" : "https://sports.shop.example/vipnew/#/openDetail?";
        h5Url = h5Url + "packid=" + id;
        if (!TextUtils.isEmpty(goodsNo)) {
            h5Url += "&goodsNo=" + goodsNo;
        }

        openUrl(h5Url);
    }

    public void openRelatedPackage(String id, String goodsNo) {
        String h5Url = CommonApplication.isInternal() ? "http://sports-pre.shop.example/vipnew/#/openDetail?" : "https://sports.shop.example/vipnew/#/openDetail?";
        // Builds the same detail URL as openPackage with related=1 added after packid.
        h5Url = h5Url + "packid=" + id + "&related=1";
        if (!TextUtils.isEmpty(goodsNo)) {
            h5Url += "&goodsNo=" + goodsNo;
        }

        openUrl(h5Url);
    }

    public void openPackageByGoods(String id, String goodsNo) {
        // Builds a URL identical to the one openPackage builds for the same arguments.
        String h5Url = CommonApplication.isInternal() ? "http://sports-pre.shop.example/vipnew/#/openDetail?" : "https://sports.shop.example/vipnew/#/openDetail?";
        h5Url = h5Url + "packid=" + id;
        if (!TextUtils.isEmpty(goodsNo)) {
            h5Url += "&goodsNo=" + goodsNo;
        }

        openUrl(h5Url);
    }

    public void openSingleGoodsPage(boolean isSection, String id, String goodsNo) {
        // Uses the single-goods page instead of the detail page. Its id goes into sectionid when
        // isSection is true and into channelid otherwise.
        String h5Url = CommonApplication.isInternal() ? "http://sports-pre.shop.example/vipp/single.html?" : "https://sports.shop.example/vipp/single.html?";
        if (isSection) {
            h5Url = h5Url + "sectionid=" + id;
        } else {
            h5Url = h5Url + "channelid=" + id;
        }
        if (!TextUtils.isEmpty(goodsNo)) {
            h5Url += "&goodsNo=" + goodsNo;
        }

        openUrl(h5Url);
    }

    public void openSectionPackage(boolean isSection, String id, String packageId, String goodsNo) {
        // Unlike openSingleGoodsPage, the parameter names here are camel case, sectionId or
        // channelId, and packid is always added.
        String h5Url = CommonApplication.isInternal() ? "http://sports-pre.shop.example/vipnew/#/openDetail?" : "https://sports.shop.example/vipnew/#/openDetail?";
        if (isSection) {
            h5Url = h5Url + "sectionId=" + id + "&packid=" + packageId;
        } else {
            h5Url = h5Url + "channelId=" + id + "&packid=" + packageId;
        }
        if (!TextUtils.isEmpty(goodsNo)) {
            h5Url += "&goodsNo=" + goodsNo;
        }

        openUrl(h5Url);
    }

    public void openPackageById(String id, String goodsNo) {
        String h5Url = CommonApplication.isInternal() ? "http://sports-pre.shop.example/vipnew/#/openDetail?" : "https://sports.shop.example/vipnew/#/openDetail?";
        // The id is sent as packageId rather than packid.
        h5Url = h5Url + "packageId=" + id;
        if (!TextUtils.isEmpty(goodsNo)) {
            h5Url += "&goodsNo=" + goodsNo;
        }

        openUrl(h5Url);
    }

    /**
     * Every open method ends here. The page URL becomes the value that requestQrCode builds into
     * the code request.
     */
    public void openUrl(String url) {
        requestQrCode(url);
    }

    /**
     * 请求二维码
     */
    private void requestQrCode(String url) {
        // payUrl is stored before the special-partner checks return. A later click or setXmUserId
        // can then retry with the same page even if no code was requested this time.
        if (TvSportsUtils.isActivityDestroyed(getContext())) {
            return;
        }

        this.payUrl = url;

        final UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();

        // On special-partner devices with no user, the login mask replaces any bind mask and no
        // code is requested. With a user, the login mask is hidden and the bind mask follows
        // bound, but the code is still requested and stays covered while the mask is shown.
        if (DeviceUtil.isSpecialPartner()) {
            if (userInfo == null) {
                if (needBindLayout.getVisibility() == VISIBLE) {
                    setNeedBindInVisible();
                }
                setNeedLoginLinVisible();
                return;
            } else {
                setNeedLoginLinInVisible();
                if (bound) {
                    setNeedBindInVisible();
                } else {
                    setNeedBindVisible();
                }
            }
        }

        paused = false;
        // Stamps this request. For example, after clicks at t=1000 and t=1500, a bitmap from the
        // first request that arrives late still carries 1000, which differs from the field's 1500,
        // so it is dropped.
        timeFlag = System.currentTimeMillis();
        AppLogger.logVerbose("QrPayLayout",
                "mTimeFlag is " + timeFlag);

        String baseUrl = url;
        // The common parameters begin with "&", which relies on the page URL already having a
        // query part, as every open method builds.
        baseUrl += String.format("&canal=%1$s&appplt=%2$s&appid=%3$s&appver=%4$s&channelCode=%5$s&aid=%6$s",
                AppConstants.channel, AppConstants.platform, "your.app.id", AppConstants.mutationVersionName, CommonConfigManager.channelCode, CommonApplication.sAid);
        AppLogger.logVerbose("QrPayLayout", "getLoginPayQrid baseUrl  " + baseUrl);

        // With no user, the login flow adds qrCodeSource, and on special channel B also the device
        // number and client type. The whole URL is then encoded so it can travel as one parameter
        // value. Every Java platform must support UTF-8, so the catch branch is not expected to
        // run.
        if (userInfo == null) {
            String loginUrl = baseUrl + "&qrCodeSource=" + AppConstants.accountType;
            if (DeviceUtil.isSpecialChannelB()) {
                loginUrl += "&dnum=" + DeviceTokenUtil.getDum(getContext().getContentResolver()) + "&client_type=" + DeviceTokenUtil.getClientType2();
            }
            try {
                AppLogger.logVerbose("QrPayLayout",
                        "getLoginPayQrid baseUrl  " + loginUrl);
                loginUrl = URLEncoder.encode(loginUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestLoginQrid(loginUrl, timeFlag);
        } else {
            // With a user, the username, nickname and avatar are encoded one by one while the
            // token is appended as it is. The whole URL is encoded later, in loadPayQrImage, after
            // qrCodeNo has been added.
            baseUrl += String.format("&userName=%1$s&token=%2$s&nickname=%3$s&avatar=%4$s",
                    URLEncoder.encode(userInfo.username), userInfo.token, URLEncoder.encode(userInfo.nickname), URLEncoder.encode(userInfo.userPic));
            requestPayQrid(userInfo, baseUrl, timeFlag);
        }
    }

    /**
     * 请求登录二维码 id
     */
    private void requestLoginQrid(String url , long timeFlag) {
        // Marks the login-pay flow before the request, so statistics and setDialogAfterLogin see
        // it even while the request is still pending.
        payType = "2";
        TvSportsSenderProvider.getSender().sendGetLoginPayQrid(new BaseCallback<QridLoginPayObj>() {

            @Override
            public void onSuccess(QridLoginPayObj result) {
                handleQridResponse(result);
            }

            public void handleQridResponse(QridLoginPayObj result) {
                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                    return;
                }
                // An errorCode of 0 means the result field holds the qrid. It is used for the
                // image and kept in qrId for resume. Any other code, or a null result, shows the
                // failure state.
                if (result != null && result.errorCode == 0) {
                    loadQrImage(result.result);
                    qrId = result.result;
                    AppLogger.logVerbose("QrPayLayout",
                            "getLoginPayqrid getqrid  " + result.result);
                    AppLogger.logVerbose("QrPayLayout",
                            "getLoginPayqrid success");
                } else {
                    showLoadFailed();
                    AppLogger.logVerbose("QrPayLayout",
                            "getLoginPayqrid success but params error");
                }
            }

            private void loadQrImage(final String qrCodeId) {
                String domain = CommonApplication.isInternal() ? "http://passport.ott.example" : "https://passport.ott.example";
                // The image URL asks the passport service to render the qrid at size 360.
                final String qrImageUrl = domain + String.format("/qrcode/getQrcode?qrid=%1$s&size=%2$s", qrCodeId, 360);

                AppLogger.logVerbose("QrPayLayout",
                        "getLoginPayQrcode url  " + qrImageUrl);

                // The bitmap is decoded as 32-bit ARGB and loaded with dontAnimate, so the code
                // appears without a transition.
                Glide.with(getContext())
                        .load(qrImageUrl)
                        .asBitmap()
                        .dontAnimate()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                showQrBitmap(resource, glideAnimation);
                            }

                            public void showQrBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                                    return;
                                }
                                // A null bitmap is treated like a failed load and is also reported
                                // to ErrorReporter with the image URL.
                                if (bitmap == null) {
                                    showLoadFailed();
                                    ErrorReporter.recordFailure("bitmap == null", qrImageUrl,
                                            "GET", null);
                                } else {
                                    // After detach, qrCodeImage is null, so nothing is drawn and
                                    // no polling starts for this code.
                                    if (qrCodeImage != null) {
                                        AppLogger.logVerbose("QrPayLayout",
                                                "mTimeFlag is " + QrPayLayout.this.timeFlag + "and timeFlag is " + timeFlag);
                                        // Compares the timeFlag captured when this request began
                                        // with the field. A newer requestQrCode has changed the
                                        // field, so an older image is ignored.
                                        if (timeFlag != QrPayLayout.this.timeFlag) {
                                            return;
                                        }
                                        setDialogInvisiable();
                                        qrCodeImage.setImageBitmap(bitmap);

                                        SaLogUtils.reportGoodsType(getContext(), fromSource, TextUtils.isEmpty(idType) ? "recommend_goods" : idType, "2");

                                        // The first status query runs at once. Later ones are
                                        // queued 5 seconds apart through scheduleQuery.
                                        pollLoginPayStatus(qrCodeId);
                                        if (showRefreshTip) {
                                            TvSportsUtils.showToast(getContext(), getContext().getString(R.string.account_qrcode_has_refresh), 1000);
                                        }
                                        showRefreshTip = false;
                                    }
                                }
                            }

                            // No lifecycle check is needed before showLoadFailed, because it
                            // returns by itself when the activity is destroyed or the view is
                            // detached.
                            @Override
                            public void onLoadFailed(Exception e, Drawable d) {
                                AppLogger.logVerbose("exception=" + e);
                                ErrorReporter.recordError(qrImageUrl, "GET", 0, "" + e, null);
                                showLoadFailed();
                            }
                        });
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                    return;
                }
                showLoadFailed();
                AppLogger.logVerbose("QrPayLayout",
                        "getLoginPayqrid onFail " + error.getMessage());
            }
        }, url, AppConstants.platform, "your.app.id", AppConstants.productType, AppConstants.mutationVersionName,
                AppConstants.channel, InfoUtils.MacAddress().toUpperCase(), "json", CommonConfigManager.channelCode,
                DeviceTokenUtil.getDum(getContext().getContentResolver()), DeviceTokenUtil.getClientType2(), CommonApplication.sAid);
    }

    /**
     * Sends one login-pay status query. Each response either queues the next query through
     * scheduleQuery with type 2 or ends polling.
     */
    private void pollLoginPayStatus(final String qrId) {
        TvSportsSenderProvider.getSender().sendQueryLoginPayQRstatus(
                new BaseCallback<QrStatusLoginPayObj>() {
                    @Override
                    public void onSuccess(QrStatusLoginPayObj result, Date requestTime, Object[] attachedData) {
                        handleLoginQrStatus(result, requestTime, attachedData);
                    }

                    public void handleLoginQrStatus(QrStatusLoginPayObj result, Date requestTime, Object[] attachedData) {
                        AppLogger.logVerbose("QrPayLayout",
                                "queryLoginPayQRStatus onSuccess  " + ((result != null) ? result.toString() : "null"));

                        if (TvSportsUtils.isActivityDestroyed(getContext())) {
                            return;
                        }
                        // Hands the parsed result back through the array that the sender passes to
                        // the callback.
                        attachedData[0] = result;

                        // A null result while not paused queues another query. While paused, the
                        // chain simply ends, and resume starts it again.
                        if (result == null || paused) {
                            if (!paused) {
                                handler.removeCallbacksAndMessages(null);
                                scheduleQuery(2, qrId);
                            }
                            return;
                        }

                        // Error code 7 shows the expired state and stops polling. Code 0 is
                        // decided by its status. Every other code keeps polling.
                        switch (result.getErrorCode()) {
                            case 7:
                                setDialogOutTime();
                                handler.removeCallbacksAndMessages(null);
                                break;
                            case 0:
                                // Status 2 with no signed-in user starts the token exchange with a
                                // fresh retry count. Polling continues in either case, so if the
                                // user stays signed out, each later status-2 round starts another
                                // exchange and resets retryCount to 0.
                                if (2 == result.getStatus()) {
                                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                                    if (userInfo == null) {
                                        retryCount = 0;
                                        pollLoginQrResult(result.getToken(), result.getUsername(), qrId);
                                    }
                                    handler.removeCallbacksAndMessages(null);
                                    scheduleQuery(2, qrId);

                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("Tag",
                                            "QrPayLayout queryLoginPayQRStatus onSuccess");
                                    map.put("result",
                                            result.toString());
                                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE,
                                            map);
                                } else if (3 == result.getStatus()) {
                                    if (statusListener != null) {
                                        statusListener.onPaySuccess();
                                    }
                                    handler.removeCallbacksAndMessages(null);

                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("Tag",
                                            "QrPayLayout queryLoginPayQRStatus onSuccess");
                                    map.put("result",
                                            result.toString());
                                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE,
                                            map);
                                } else {
                                    // Each reschedule first removes pending messages, so this path
                                    // leaves at most one queued poll.
                                    handler.removeCallbacksAndMessages(null);
                                    scheduleQuery(2, qrId);
                                }
                                break;
                            default:
                                handler.removeCallbacksAndMessages(null);
                                scheduleQuery(2, qrId);
                                break;
                        }

                    }

                    @Override
                    public void onFail(ErrorResponseModel error) {
                        if (TvSportsUtils.isActivityDestroyed(getContext())) {
                            return;
                        }
                        // A failed request keeps polling unless the view is paused.
                        if (!paused) {
                            handler.removeCallbacksAndMessages(null);
                            scheduleQuery(2, qrId);
                        }
                        AppLogger.logVerbose("QrPayLayout",
                                "queryLoginPayQRStatus onFail " + error.getMessage());
                    }
                },
                qrId, AppConstants.platform, "your.app.id", AppConstants.mutationVersionName, CommonConfigManager.channelCode);
    }

    private void requestPayQrid(final UserInfo userInfo, final String qrCodeSign, final long timeFlag) {
        // Marks the pay flow. qrCodeSign is the base URL already carrying the user fields, and it
        // is reused to build the encoded baseUrl of the image.
        payType = "3";
        TvSportsSenderProvider.getSender().sendGetPayQrid(new BaseCallback<QrIdPayObj>() {

            @Override
            public void onSuccess(QrIdPayObj result) {
                handleQrIdResponse(result);
            }

            public void handleQrIdResponse(QrIdPayObj result) {
                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                    return;
                }

                AppLogger.logVerbose("QrPayLayout", "getPayQrid success1");
                // A code of 0 means data holds the qrCodeNo. It is passed to the image request and
                // kept in qrId. Any other outcome shows the failure state.
                if (result != null && result.code == 0) {
                    loadPayQrImage(userInfo, result.data, qrCodeSign);
                    qrId = result.data;
                    AppLogger.logVerbose("QrPayLayout",
                            "getPayQrid getqrCodeNo  " + result.data);
                    AppLogger.logVerbose("QrPayLayout",
                            "getPayQrid success");
                } else {
                    showLoadFailed();
                    AppLogger.logVerbose("QrPayLayout",
                            "getPayQrid success but params error");
                }
            }

            private void loadPayQrImage(final UserInfo userInfo, final String qrCodeNo, final String qrCodeSign) {
                // The inner pay URL adds qrCodeNo and the device key as qrCodeSource. Only one
                // extra is added: userid on special-partner devices, otherwise dnum and
                // client_type on special channel B.
                String payUrl = qrCodeSign + "&qrCodeNo=" + qrCodeNo + "&qrCodeSource=" + AppConstants.deviceKey;

                if (DeviceUtil.isSpecialPartner()) {
                    payUrl += "&userid=" + xmUserId;
                } else if (DeviceUtil.isSpecialChannelB()) {
                    payUrl += "&dnum=" + DeviceTokenUtil.getDum(getContext().getContentResolver()) + "&client_type=" + DeviceTokenUtil.getClientType2();
                }

                try {
                    AppLogger.logVerbose("QrPayLayout",
                            "getPayQrcode baseUrl  " + payUrl);
                    // The inner URL is encoded as a whole because it becomes the single baseUrl
                    // value of the image request below.
                    payUrl = URLEncoder.encode(payUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                String domain = CommonApplication.isInternal() ? "http://order-pre.shop.example" : "https://order.shop.example";
                // The image request puts the username, token and qrCodeNo in plain text, asks for
                // a 400×400 image and passes the encoded inner URL last.
                final String qrImageUrl = domain + String.format("/ddpos-web/qrcode/img.htm?userName=%1$s&userType=%2$s&token=%3$s&qrCodeNo=%4$s&infoType=1&height=400&width=400&baseUrl=%5$s",
                        userInfo.username, AppConstants.userType, userInfo.token, qrCodeNo, payUrl);

                AppLogger.logVerbose("QrPayLayout",
                        "getPayQrcode url  " + qrImageUrl);

                Glide.with(getContext())
                        .load(qrImageUrl)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                showQrBitmap(resource, glideAnimation);
                            }

                            public void showQrBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                                    return;
                                }
                                if (bitmap == null) {
                                    showLoadFailed();
                                    ErrorReporter.recordFailure("bitmap == null", qrImageUrl,
                                            "GET", null);
                                } else {
                                    // Uses the same detach and stale-request checks as the login
                                    // flow before drawing. It then reports goods type "3" and
                                    // starts pay-status polling with the qrCodeNo.
                                    if (qrCodeImage != null) {
                                        AppLogger.logVerbose("QrPayLayout",
                                                "mTimeFlag is " + QrPayLayout.this.timeFlag + "and timeFlag is " + timeFlag);
                                        if (timeFlag != QrPayLayout.this.timeFlag) {
                                            return;
                                        }
                                        setDialogInvisiable();
                                        qrCodeImage.setImageBitmap(bitmap);

                                        SaLogUtils.reportGoodsType(getContext(), fromSource, TextUtils.isEmpty(idType) ? "recommend_goods" : idType, "3");

                                        pollPayStatus(qrCodeNo);
                                        if (showRefreshTip) {
                                            TvSportsUtils.showToast(getContext(), getContext().getString(R.string.account_qrcode_has_refresh), 1000);
                                        }
                                        showRefreshTip = false;
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable d) {
                                // Returns early when the activity is gone. Otherwise it records
                                // the error with the image URL and shows the failure state.
                                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                                    return;
                                }

                                AppLogger.logVerbose("exception=" + e);
                                ErrorReporter.recordError(qrImageUrl, "GET", 0, "" + e, null);
                                showLoadFailed();
                            }
                        });
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                    return;
                }
                showLoadFailed();
                AppLogger.logVerbose("QrPayLayout",
                        "getPayQrcode onFail " + error.getMessage());
            }
        }, userInfo.username, AppConstants.userType, userInfo.token, AppConstants.platform,
                "your.app.id", AppConstants.mutationVersionName, "json", CommonConfigManager.channelCode,
                DeviceTokenUtil.getDum(getContext().getContentResolver()), DeviceTokenUtil.getClientType2(), CommonApplication.sAid);
    }

    /**
     * When no user is signed in by the time this runs, the query is sent with an empty username.
     */
    private void pollPayStatus(final String qrCodeNo) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        String username = userInfo != null ? userInfo.username : "";
        TvSportsSenderProvider.getSender().sendQueryPayQRstatus(
                new BaseCallback<QrStatusPayObj>() {
                    @Override
                    public void onSuccess(QrStatusPayObj result, Date requestTime, Object[] attachedData) {
                        handlePayStatus(result, requestTime, attachedData);
                    }

                    public void handlePayStatus(QrStatusPayObj result, Date requestTime, Object[] attachedData) {
                        if (TvSportsUtils.isActivityDestroyed(getContext())) {
                            return;
                        }

                        AppLogger.logVerbose("QrPayLayout",
                                "quaryQRPayStatus onSuccess  " + ((result != null) ? result.toString() : "null"));

                        // Hands the parsed result back through the array that the sender passes to
                        // the callback.
                        attachedData[0] = result;

                        // A null result while not paused queues another type-1 query. While
                        // paused, the chain ends until resume.
                        if (result == null || paused) {
                            if (!paused) {
                                handler.removeCallbacksAndMessages(null);
                                scheduleQuery(1, qrCodeNo);
                            }
                            return;
                        }
                        // Code "0" with result status "2" reports payment, stops polling and sends
                        // the order fields to the trace log. Code "0" with any other status keeps
                        // polling. Codes "010202" and "010201" show the expired state and stop.
                        // Any other code keeps polling.
                        if ("0".equals(result.getCode())) {
                            if ("2".equals(result.getResult().getStatus())) {
                                if (statusListener != null) {
                                    statusListener.onPaySuccess();
                                }
                                handler.removeCallbacksAndMessages(null);

                                HashMap<String, Object> map = new HashMap<>();
                                map.put("Tag",
                                        "QrPayLayout queryPayQRStatus onSuccess");
                                map.put("code",
                                        result.getCode());
                                map.put("message",
                                        result.getMessage());
                                map.put("goodsNo",
                                        result.getResult().getGoodsNo());
                                map.put("orderNo",
                                        result.getResult().getOrderNo());
                                map.put("username",
                                        result.getResult().getUsername());
                                map.put("qrCodeNo",
                                        result.getResult().getQrCodeNo());
                                CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE,
                                        map);
                            } else {
                                handler.removeCallbacksAndMessages(null);
                                scheduleQuery(1, qrCodeNo);
                            }
                        } else if ("010202".equals(result.getCode()) || "010201".equals(result.getCode())) {
                            setDialogOutTime();
                            handler.removeCallbacksAndMessages(null);
                        } else {
                            handler.removeCallbacksAndMessages(null);
                            scheduleQuery(1, qrCodeNo);
                        }

                    }

                    @Override
                    public void onFail(ErrorResponseModel error) {
                        if (TvSportsUtils.isActivityDestroyed(getContext())) {
                            return;
                        }

                        // Transport failures keep polling unless the view is paused.
                        if (!paused) {
                            handler.removeCallbacksAndMessages(null);
                            scheduleQuery(1, qrCodeNo);
                        }
                        AppLogger.logVerbose("QrPayLayout",
                                "quaryQRPayStatus onFail " + error.getMessage());
                    }
                },
                username, AppConstants.userType, qrCodeNo, "json");
    }

    /**
     * Exchanges the token and username from a scanned login-pay code for a signed-in account.
     * Failures are routed through retryLoginQr.
     */
    private void pollLoginQrResult(String token, final String xmUserName, final String qrId) {
        // The token is sent with all whitespace removed by replaceAll("\\s", "").
        TvSportsSenderProvider.getSender().sendGetLoginQr(new BaseCallback<String>() {
            @Override
            public void onSuccess(String result, Date requestTime, Object[] attachedData) {
                handleLoginQrResult(result, requestTime, attachedData);
            }

            public void handleLoginQrResult(String result, Date requestTime, Object[] attachedData) {
                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                    return;
                }
                AppLogger.logVerbose("QrPayLayout",
                        "quaryQRLoginResult loginViaQR onSuccess encode " + result);

                try {
                    // The body is decoded with ResponseUtils and parsed by Gson into
                    // LoginAccountObj. The parsed object goes into attachedData[0].
                    String decodeResult = ResponseUtils.decode(result);

                    Gson gson = new Gson();
                    LoginAccountObj responseObj = gson.fromJson(decodeResult, LoginAccountObj.class);
                    attachedData[0] = responseObj;

                    // A parsed response with a non-zero error code reports the message and code to
                    // the listener, then retries. An unparsable, null response reports the raw
                    // body with code "0101" and does not retry. An error code of 0 passes the
                    // account to onLoginSuccess.
                    if (responseObj == null || responseObj.getErrorCode() != 0) {
                        if (responseObj != null) {
                            if (statusListener != null) {
                                statusListener.onLoginFail(responseObj.getMessage(), responseObj.getErrorCode() + "");
                            }
                            retryLoginQr(token, xmUserName, qrId);
                            AppLogger.logVerbose("QrPayLayout",
                                    "quaryQRLoginStatus loginViaQR message=" + responseObj.getMessage());
                        } else {
                            if (statusListener != null) {
                                statusListener.onLoginFail(result, "0101");
                            }
                        }
                    } else {
                        if (statusListener != null) {
                            statusListener.onLoginSuccess(responseObj);
                        }
                    }
                    AppLogger.logVerbose("QrPayLayout",
                            "quaryQRLoginResult loginViaQR onSuccess decode " + decodeResult);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Tag",
                            "QrPayLayout loginViaQR onSuccess");
                    map.put("result",
                            decodeResult);
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE,
                            map);
                } catch (Exception e) {
                    // Any exception from decoding, parsing or the listener is stored in
                    // attachedData[1], triggers a retry and is traced with its message.
                    attachedData[1] = e;
                    e.printStackTrace();
                    retryLoginQr(token, xmUserName, qrId);

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Tag",
                            "QrPayLayout loginViaQR onSuccess Exception");
                    map.put("message",
                            e.getMessage());
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE,
                            map);
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                if (TvSportsUtils.isActivityDestroyed(getContext())) {
                    return;
                }

                // A transport failure reports the server message and code to the listener before
                // retrying.
                if (statusListener != null) {
                    statusListener.onLoginFail(error.getMessage(), error.getCode() + "");
                }
                retryLoginQr(token, xmUserName, qrId);
                AppLogger.logVerbose("QrPayLayout",
                        "quaryQRLoginResult loginViaQR onFail " + error.getMessage());
            }
        },
                AppConstants.platform, qrId, xmUserName, token.replaceAll("\\s", ""), AppConstants.platform, AppConstants.mutationVersionName, "your.app.id", DeviceInfo2.getBuildId(),
                AppConstants.channel, InfoUtils.MacAddress().toUpperCase(), "json", CommonConfigManager.channelCode);
    }

    /**
     * Allows 3 repeats after the first exchange, so 4 attempts in all. The count goes 0, 1, 2, 3,
     * and on the fourth failure retryCount < 3 is false. A toast is then shown, queued polls are
     * removed and a new code is requested for payUrl with the loading view.
     */
    private void retryLoginQr(String token, final String xmUserName, final String qrId) {
        if (TvSportsUtils.isActivityDestroyed(getContext())) {
            return;
        }

        if (retryCount < 3) {
            retryCount++;
            pollLoginQrResult(token, xmUserName, qrId);
        } else {
            TvSportsUtils.showToast(getContext(), getContext().getString(R.string.vip_qrcode_login_fail), 1000);
            handler.removeCallbacksAndMessages(null);
            requestQrCode(payUrl);
            showLoading();
        }
    }

    /**
     * Returns the last poll type: 1 for pay, 2 for login-pay, or 0 before any poll was queued.
     */
    public int getmQrStatusQueryType() {
        return queryType;
    }

    /**
     * As a static class with a WeakReference, the handler does not keep the layout reachable
     * through queued messages. Once the layout is collected, handleMessage does nothing.
     */
    private static class QrPayHandler extends Handler {
        private WeakReference<QrPayLayout> layoutRef;

        public QrPayHandler(QrPayLayout payLayout) {
            layoutRef = new WeakReference<>(payLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            QrPayLayout payLayout = layoutRef.get();

            if (payLayout == null) {
                return;
            }

            // what 1 runs a pay-status query with the stored qrCodeNo and what 2 runs a login-pay
            // query with the stored qrid. Any other value is ignored.
            switch (msg.what) {
                case 1:
                    payLayout.pollPayStatus(msg.getData().getString("qrCodeNo"));
                    break;
                case 2:
                    payLayout.pollLoginPayStatus(msg.getData().getString("qrid"));
                    break;
            }
        }
    }

    /**
     * Only masks that are currently visible are restyled. Focus puts the resource color behind the
     * prompt text with a fixed parsed text color, and losing focus moves the resource color to the
     * text over a fixed parsed background.
     */
    public void applyFocusStyle(boolean isFocused) {
        if (isFocused) {
            if (needBindLayout.getVisibility() == VISIBLE) {
                needBindText.setBackgroundColor(getResources().getColor(R.color.goods_item_text_color_sel2));
                needBindText.setTextColor(Color.parseColor("#FF5B3702"));
            }
            if (needLoginLayout.getVisibility() == VISIBLE) {
                needLoginText.setBackgroundColor(getResources().getColor(R.color.goods_item_text_color_sel2));

                needLoginText.setTextColor(Color.parseColor("#FF5B3702"));
            }
        } else {
            if (needBindLayout.getVisibility() == VISIBLE) {
                needBindText.setBackgroundColor(Color.parseColor("#E6373E4F"));
                needBindText.setTextColor(getResources().getColor(R.color.goods_item_text_color_sel2));

            }
            if (needLoginLayout.getVisibility() == VISIBLE) {
                needLoginText.setBackgroundColor(Color.parseColor("#E6373E4F"));
                needLoginText.setTextColor(getResources().getColor(R.color.goods_item_text_color_sel2));
            }
        }
    }

    /**
     * Storing the id is followed at once by a new code request for the last payUrl, so the id
     * reaches the pay URL that loadPayQrImage builds.
     */
    public void setXmUserId(String xmUserId) {
        this.xmUserId = xmUserId;
        requestQrCode(payUrl);
    }

    /**
     * onPaySuccess is called by either status poller when payment completes. onLoginFail receives
     * the server message and code, or the raw body with "0101" when it could not be parsed.
     * onLoginSuccess receives the parsed account.
     */
    public interface QrStatusListener {
        void onPaySuccess();

        void onLoginFail(String msg, String errorCode);

        void onLoginSuccess(LoginAccountObj result);
    }

}
