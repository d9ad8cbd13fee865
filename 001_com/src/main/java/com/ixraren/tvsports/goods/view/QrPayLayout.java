/*
 * A TV view that shows a QR code for buying a membership package, then polls the server until the
 * scan leads to a login or a finished payment. An open* method builds a landing address and passes
 * it to generateQrCode. That method stamps a time flag and branches on whether a user is logged
 * in: without one it asks for a login-pay qrid and loads the image from the accounts host; with
 * one it asks for a pay qrCodeNo and loads the image from the orders host. Once the image is
 * drawn, a status poll starts, and every non-final result re-queues itself through QrPayHandler
 * after 5 seconds. pause, resume and detach cancel or restart the queued polls, and a click
 * rebuilds the code from the stored address.
 */
package com.ixraren.tvsports.goods.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.ixraren.tvsports.bip.DeviceInfo2;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.CommonConfigManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceTokenUtil;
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
 * Handles its own clicks, whether on the whole view or on the QR image, by asking the server for a
 * fresh code. It reports the outcome of each scan through QrStatusResultListener.
 */
public class QrPayLayout extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private RoundedAsyncImageView qrImageView; // tv vip qrcode
    private ImageView loadingIcon; // loading success or fail icon
    private ProgressBar loadingProgress; // loading progress ui
    private TextView loadingText; // loading success or fail text
    private ImageView focusBorder;
    private TextView qrMsgText;

    private RotateAnimation loadingAnimation;
    /**
     * Created together with the view, so it binds to the Looper of the thread that constructs the
     * layout. Every delayed status poll is queued here, and every "stop polling" path clears this
     * queue.
     */
    private QrPayHandler handler = new QrPayHandler(this);
    /**
     * May stay null. Every call site checks it before notifying, so a layout with no listener
     * still polls but reports nothing.
     */
    private QrStatusResultListener statusListener;

    /**
     * Set by pause and cleared by generateQrCode and resume. While it is true, poll results are
     * dropped and not rescheduled, so a poll already in flight when pause runs cannot queue
     * another one.
     */
    private boolean paused; // 二维码界面是否不可见

    private UserInfoFactory userInfoFactory;

    /**
     * qr status query type
     *
     * @see QrStatusLoginPayObj
     * @see QrStatusPayObj
     */
    private int queryType;
    /**
     * Holds the qrid on the login path or the qrCodeNo on the pay path, taken from the last
     * successful id request. resume uses it to know whether there is anything to poll.
     */
    private String qrCodeNo;
    /**
     * The landing address before any app, channel or user parameters are added. Keeping the bare
     * form lets onClick and retryLoginQr rebuild a new code from the same start.
     */
    private String baseUrl;
    /**
     * Statistics label for the current code: "2" when it was made through the login path, "3"
     * through the pay path. onClick sends it unchanged.
     */
    private String type;
    private String from;
    private String idType;

    /**
     * Counts extra login attempts after a status-2 poll. It is reset to 0 each time such a poll
     * starts a login chain, and retryLoginQr stops at 3.
     */
    private int retryCount;

    /**
     * Set by onClick so that the next successfully drawn code shows the "refreshed" toast. Cleared
     * once the toast decision is made, or by showLoadFailed.
     */
    private boolean refreshing;
    /**
     * Guards the show* methods, because qrImageView is nulled on detach.
     */
    private boolean detached;

    /**
     * Time in milliseconds of the latest generateQrCode call. Each image callback compares its own
     * captured copy with this value, so only the newest request may draw.
     */
    private long timeFlag;

    public QrPayLayout(Context context) {
        this(context, null);
    }

    public QrPayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view itself and registers the view as its own click listener,
     * so pressing OK while it has focus refreshes the code.
     */
    public QrPayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_qr_pay_layout, this, true);
        setClickable(true);
        setOnClickListener(this);
        userInfoFactory = new UserInfoFactory(context);
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }


    public void setFrom(String from) {
        this.from = from;
    }

    /**
     * Does nothing until a poll has been scheduled at least once, because queryType stays 0 until
     * then. After that it restarts the same kind of poll, with the first query 5 seconds later.
     */
    public void resume() {
        if (!TextUtils.isEmpty(qrCodeNo)) {
            if (queryType != 0) {
                scheduleQuery(queryType, qrCodeNo);
                paused = false;
            }
        }
    }

    /**
     * Passing null removes every queued message and callback, so no poll fires while the screen is
     * hidden.
     */
    public void pause() {
        paused = true;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 向相关service发送查询二维码登录或者支付的状态(type=2 ，qrid ;type = 1 qrCodeNo)
     *
     * @param type
     * @param id
     */
    private void scheduleQuery(int type, String id) {
        // Type 1 (pay) stores the id under the pay code key, and any other type stores it under
        // the qrid key. These are the same keys QrPayHandler reads back, so the type and key must
        // stay paired.
        Bundle bundle = new Bundle();
        if (type == QrPayHandler.QUERY_QR_PAY_STATUS) {
            bundle.putString(QrPayHandler.KEY_QR_PAY_CODE_NO, id);
        } else {
            bundle.putString(QrPayHandler.KEY_QR_LOGIN_PAY_QR_ID, id);
        }
        Message message = new Message();
        message.what = type;
        message.setData(bundle);
        // 实时更新
        handler.sendMessageDelayed(message, 5000);
        queryType = type;
    }

    /**
     * Scales the view up and shows the border plus a focused background on the image when it gains
     * focus; losing focus reverses all three.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            AppLogger.logVerbose("gain focus");
            ScaleAnimationUtil.focusIn(this);
            focusBorder.setVisibility(View.VISIBLE);
            qrImageView.setBackgroundDrawable(getResources().getDrawable(R.color.qrcode_bg_focus));

        } else {
            AppLogger.logVerbose("lose focus");
            ScaleAnimationUtil.focusOut(this);
            qrImageView.setBackgroundDrawable(null);
            focusBorder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns early after detach, because qrImageView is null then. Clearing refreshing stops a
     * later success from showing the refresh toast.
     */
    public void showLoadFailed() {
        if (detached)
            return;
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        qrImageView.setImageResource(R.drawable.qr_code_bg);
        loadingIcon.setImageResource(R.drawable.i_load_failed2);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadingText.setText("二维码加载失败");
        refreshing = false;
    }


    /**
     * 相应正在加载效果
     */
    public void showLoading() {
        // Shows the progress bar and hides the icon while keeping the text visible. It also
        // prepares a rotation around the icon centre of 0 to 359 degrees, one turn per 600 ms,
        // repeating without end.
        if (detached)
            return;
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);

        qrImageView.setImageResource(R.drawable.qr_code_bg);
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        loadingText.setText("二维码加载中...");
        loadingAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(linearInterpolator);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setDuration(600);
    }

    /**
     * Shown when the server reports the code expired. Unlike showLoadFailed it leaves refreshing
     * unchanged; the polling paths that call it also clear the queue right after.
     */
    public void setDialogOutTime() {
        if (detached)
            return;
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        qrImageView.setImageResource(R.drawable.qr_code_bg);

        loadingIcon.setImageResource(R.drawable.i_out_data);
        loadingIcon.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadingText.setText("二维码已过期");
    }

    /**
     * Has no detached check. Its only callers are the image-ready callbacks, which run it only
     * after checking qrImageView is not null.
     */
    public void setDialogInvisiable() {
        loadingIcon.clearAnimation();
        loadingIcon.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        loadingText.setVisibility(View.INVISIBLE);

    }

    /**
     * Looks up every child view that the other methods use and starts in the loading state. No
     * view method here works before these references are set.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rootLayout = (RelativeLayout) findViewById(R.id.qrcode_root);
        qrImageView = (RoundedAsyncImageView) findViewById(R.id.qrcode_login_qrcode);
        qrImageView.setOnClickListener(this);
        loadingIcon = (ImageView) findViewById(R.id.loading_iv);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_iv_new);
        loadingText = (TextView) findViewById(R.id.data_loading_textview);
        focusBorder = (ImageView) findViewById(R.id.focus_border);
        qrMsgText = (TextView) findViewById(R.id.qr_msg);

        showLoading();
    }

    @Override
    public void onClick(View v) {
        // Works out the state the user clicked from what is on screen. With nothing shown over the
        // code the status is "1". With the text showing, the expired text gives "3" and the
        // load-failed text gives "2". Anything else visible, such as the loading text, keeps "-1".
        String status = "-1";
        if (loadingIcon.getVisibility() == VISIBLE || loadingText.getVisibility() == VISIBLE) {
            if (TextUtils.equals(loadingText.getText(), "二维码已过期")) {
                status = "3";
            } else if (TextUtils.equals(loadingText.getText(), "二维码加载失败")) {
                status = "2";
            }
        } else {
            status = "1";
        }

        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        params.put("type", type);
        // The one-goods page or an entry from h5 selects the activity-page label and event id;
        // every other case selects the list-page pair.
        boolean isOneGoodsPage = "one_goods".equalsIgnoreCase(idType) || "from_h5".equalsIgnoreCase(from);
        ClickStatistics.sendClickEvent(getContext(), (isOneGoodsPage ? "会员购买活动页-" : "会员购买列表页-") + ClickStatistics.getGoodsTypeLabel(idType), "", (isOneGoodsPage?"90000121":"90000119"), params);

        // Rebuilds from the bare baseUrl. refreshing is set after the call, but the id and image
        // requests complete through callbacks, which read the flag later.
        generateQrCode(baseUrl);
        refreshing = true;
        showLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        // Looks qrImageView up again, because onDetachedFromWindow nulls it and the view may be
        // attached again.
        detached = false;
        qrImageView = (RoundedAsyncImageView) findViewById(R.id.qrcode_login_qrcode);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Sets detached, cancels queued polls and nulls the image view. After this the show*
        // methods return early and late image callbacks skip drawing.
        detached = true;
        handler.removeCallbacksAndMessages(null);
        qrImageView = null;
        super.onDetachedFromWindow();
    }

    public void setQrStatusResultListener(QrStatusResultListener listener) {
        this.statusListener = listener;
    }

    /**
     * 二维码扫码查询套餐
     *
     * @param packId
     */
    public void openPackDetail(String packId) {
        // Chooses the internal or public detail-page host from CommonApplication.isInternal and
        // appends packid, for example packid=12 for packId "12". generateQrCode then adds the app
        // and user parameters.
        baseUrl = (CommonApplication.isInternal() ? "http://members-staging.example/vipnew/#/openDetail?" : "https://members.example/vipnew/#/openDetail?") + "packid=" + packId;
        generateQrCode(baseUrl);
    }

    /**
     * Package query related recommendations
     *
     * @param packId
     */
    public void openPackDetailRelated(String packId) {
        // Same detail page and packid as openPackDetail, plus related=1.
        baseUrl = (CommonApplication.isInternal() ? "http://members-staging.example/vipnew/#/openDetail?" : "https://members.example/vipnew/#/openDetail?") + "packid=" + packId + "&related=1";
        generateQrCode(baseUrl);
    }

    /**
     * Query the payment details of a single product in a package
     * @param packId
     */
    public void openGoodsDetail(String packId, String goodsNo) {
        // Same detail page, with both packid and goodsNo in the query.
        baseUrl = (CommonApplication.isInternal() ? "http://members-staging.example/vipnew/#/openDetail?" : "https://members.example/vipnew/#/openDetail?") + "packid=" + packId + "&goodsNo=" + goodsNo;
        generateQrCode(baseUrl);
    }

    /**
     *
     * @param isSection true为栏目，其他为直播
     *@param id
     *          isSection为true时为栏目id,其他为直播id
     */
    public void openSectionOrChannel(boolean isSection, String id) {
        // Uses the single-purchase page; isSection picks whether the id goes out as sectionid or
        // channelid.
        baseUrl = (CommonApplication.isInternal() ? "http://members-staging.example/vipp/single.html?" : "https://members.example/vipp/single.html?")
                + (isSection ? "sectionid=" : "channelid=") + id;
        generateQrCode(baseUrl);
    }

    /**
     * @param isSection
     * @param id         isSection为true 栏目id 否则 直播id
     * @param packageId
     */
    public void openSectionChannelPack(boolean isSection, String id, String packageId) {
        // Uses the detail page with the camel-case sectionId or channelId parameter plus packid,
        // unlike the lower-case names in openSectionOrChannel.
        baseUrl = (CommonApplication.isInternal() ? "http://members-staging.example/vipnew/#/openDetail?" : "https://members.example/vipnew/#/openDetail?")
                + (isSection ? "sectionId=" : "channelId=") + id
                + "&packid=" + packageId;
        generateQrCode(baseUrl);
    }

    /**
     * 查询某个套餐的某个商品详情
     *
     * @param packageId
     * @param goodsNo
     */
    public void openPackageGoods(String packageId, String goodsNo) {
        // Sends the package as packageId, not packid as openGoodsDetail does, together with
        // goodsNo.
        baseUrl = (CommonApplication.isInternal() ? "http://members-staging.example/vipnew/#/openDetail?" : "https://members.example/vipnew/#/openDetail?") + "packageId=" + packageId + "&goodsNo=" + goodsNo;
        generateQrCode(baseUrl);
    }


    /**
     * 生成二维码
     *
     * @param baseUrl
     */
    private void generateQrCode(String baseUrl) {
        // Stores the bare address before the local parameter is extended. Later appends change
        // only the local copy, so the field keeps the start that later rebuilds use.
        this.baseUrl = baseUrl;
        paused = false;
        // Each call gets a new stamp, so an older request that finishes late is ignored. For
        // example, codes requested at 1000 and at 2000 both load, but the first image carries
        // 1000, does not match 2000, and is not drawn or polled.
        timeFlag = System.currentTimeMillis();
        AppLogger.logVerbose("QrPayLayout", "mTimeFlag is " + timeFlag);
        baseUrl = baseUrl + String.format("&canal=%1$s&appplt=%2$s&appid=%3$s&appver=%4$s&channelCode=%5$s&channelCode=%6$s", AppConstants.channel, AppConstants.platform,
                "your.app.id", AppConstants.mutationVersionName, CommonConfigManager.channelCode, CommonApplication.sAid);
        AppLogger.logVerbose("QrPayLayout", "getLoginPayQrid baseUrl  " + baseUrl);
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // With no logged-in user the code goes through the scan-login path, and with a user it
        // goes through the direct pay path.
        if (userInfo == null) {
            // 扫码登陆
            baseUrl = baseUrl + "&qrCodeSource=" + AppConstants.accountType;
            try {
                AppLogger.logVerbose("QrPayLayout", "getLoginPayQrid baseUrl  " + baseUrl);
                // The whole address, query included, is encoded once with UTF-8 so that it travels
                // as a single parameter value of the qrid request. If encoding throws, the
                // unencoded address is sent.
                baseUrl = URLEncoder.encode(baseUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            requestLoginPayQrid(baseUrl, timeFlag);
        } else {
            // 扫码支付
            baseUrl += String.format("&userName=%1$s&token=%2$s&nickname=%3$s&avatar=%4$s", URLEncoder.encode(userInfo.username), userInfo.token,
                    URLEncoder.encode(userInfo.nickname), URLEncoder.encode(userInfo.userPic));
            requestPayQrcode(userInfo, baseUrl, timeFlag);
        }
    }

    private void requestLoginPayQrid(final String baseUrl, final long mTimeFlag) {
        // Marks the code as made through the login path for onClick's statistics.
        type = "2";
        TvSportsSenderProvider.getSender().sendGetLoginPayQrid(new BaseCallback<QridLoginPayObj>() {
            @Override
            public void onSuccess(QridLoginPayObj loginPayQrid) {
                handleQridResponse(loginPayQrid);
            }

            public void handleQridResponse(QridLoginPayObj loginPayQrid) {
                // Drops the response if the hosting activity is already destroyed, so no view
                // update happens after the screen closes.
                if (!TvSportsUtils.isActivityDestroyed(getContext())) {
                    // Only errorCode 0 with a non-null object counts as success, and result is
                    // then used as the qrid for both the image and polling.
                    if (loginPayQrid != null && loginPayQrid.errorCode == 0) {
                        loadLoginQrcode(loginPayQrid.result);
                        qrCodeNo = loginPayQrid.result;
                        AppLogger.logVerbose("QrPayLayout", "getLoginPayqrid getqrid  " + loginPayQrid.result);
                        AppLogger.logVerbose("QrPayLayout", "getLoginPayqrid success");
                    } else {
                        showLoadFailed();
                        AppLogger.logVerbose("QrPayLayout", "getLoginPayqrid success but params error");
                    }
                }
            }

            /**
             * 二维码登陆需要的二维码
             *
             * @param loginQrid
             */
            private void loadLoginQrcode(final String loginQrid) {
                // Chooses the internal or public accounts host; the image is requested at size
                // 360.
                final String baseUrl = CommonApplication.isInternal() ? "http://accounts.example" : "https://accounts.example";

                final String qrcodeUrl = baseUrl + String.format("/qrcode/getQrcode?qrid=%1$s&size=%2$s", loginQrid, 360);
                AppLogger.logVerbose("QrPayLayout", "getLoginPayQrcode url  " + qrcodeUrl);
                Glide.with(getContext())
                        .load(qrcodeUrl)
                        .asBitmap()
                        .dontAnimate()
                        .format(DecodeFormat.PREFER_ARGB_8888).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation extra) {
                        displayLoginQrcode((Bitmap) resource, extra);
                    }


                    public void displayLoginQrcode(Bitmap bitmap, GlideAnimation<? super Bitmap> extra) {
                        if (bitmap == null) {
                            showLoadFailed();
                            ErrorReporter.recordFailure("bitmap == null", qrcodeUrl, "GET", null);
                        } else {
                            // A null qrImageView means the view was detached while loading, and
                            // then nothing is drawn or polled.
                            if (qrImageView != null) {
                                AppLogger.logVerbose("QrPayLayout", "mTimeFlag is " + timeFlag + "and timeFlag is " + mTimeFlag);
                                if (mTimeFlag == timeFlag) {
                                    setDialogInvisiable();
                                    qrImageView.setImageBitmap(bitmap);
                                    SaLogUtils.reportGoodsType(getContext(), from, TextUtils.isEmpty(idType) ? "recommend_goods" : idType, "2");
                                    // The first status query is sent at once, not delayed. Only
                                    // the follow-ups wait 5 seconds in the handler.
                                    pollLoginPayStatus(loginQrid);
                                    if (refreshing) {
                                        TvSportsUtils.showToast(getContext(),getContext().getString(R.string.account_qrcode_has_refresh),1000);
                                    }
                                    refreshing = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Records the failing address and exception, then shows the load-failed
                        // state; no retry is scheduled.
                        AppLogger.logVerbose("exception=" + e);
                        ErrorReporter.recordError(qrcodeUrl, "GET", 0, "" + e, null);
                        showLoadFailed();
                    }
                });
            }


            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                showLoadFailed();
                AppLogger.logVerbose("QrPayLayout", "getLoginPayqrid onFail " + errorResponseModel.getMessage());

            }
        }, baseUrl, AppConstants.platform, "your.app.id", AppConstants.productType, AppConstants.mutationVersionName, AppConstants.channel, InfoUtils.MacAddress().toUpperCase(), "json", CommonConfigManager.channelCode,
                DeviceTokenUtil.getDum(getContext().getContentResolver()), DeviceTokenUtil.getClientType2(), "");
    }

    /**
     * 开始轮询查询二维码登陆的状态
     */
    private void pollLoginPayStatus(final String loginQrid) {
        // Each result decides whether polling ends or one more query is queued. Every reschedule
        // clears the queue first, so at most one poll message is pending afterwards.
        TvSportsSenderProvider.getSender().sendQueryLoginPayQRstatus(
                new BaseCallback<QrStatusLoginPayObj>() {
                    @Override
                    public void onSuccess(QrStatusLoginPayObj response, Date start, Object[] tag) {
                        handleLoginPayStatus(response, start, tag);
                    }

                    public void handleLoginPayStatus(QrStatusLoginPayObj response, Date start, Object[] tag) {
                        AppLogger.logVerbose("QrPayLayout", "queryLoginPayQRStatus onSuccess  " + (null == response ? "null" : response.toString()));
                        // Stores the parsed response in the first slot of the tag array passed in
                        // by the sender.
                        tag[0] = response;
                        if (null != response && !paused) {
                            switch (response.getErrorCode()) {
                                case 0:
                                    // On status 2 polling continues even after a login attempt
                                    // starts, so a later status 3 can still report the payment.
                                    if (2 == response.getStatus()) {
                                        // 账户未登录则尝试使用扫码结果进行登录
                                        if (null == UserInfoManager.getInstance().getUserInfo()) {
                                            retryCount = 0;
                                            pollLoginQrResult(response.getToken(), response.getUsername(), loginQrid);
                                        }
                                        handler.removeCallbacksAndMessages(null);
                                        scheduleQuery(QrPayHandler.QUERY_QR_LOGIN_PAY_STATUS, loginQrid);
                                        Map<String, Object> mapInfo = new HashMap<>();
                                        mapInfo.put("Tag", "QrPayLayout queryLoginPayQRStatus onSuccess");
                                        mapInfo.put("result", response.toString());
                                        CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, mapInfo);
                                    } else if (3 == response.getStatus()) {
                                        if (null != statusListener) {
                                            statusListener.onPayFinished();
                                        }
                                        handler.removeCallbacksAndMessages(null);
                                        Map<String, Object> mapInfo = new HashMap<>();
                                        mapInfo.put("Tag", "QrPayLayout queryLoginPayQRStatus onSuccess");
                                        mapInfo.put("result", response.toString());
                                        CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, mapInfo);
                                    } else {
                                        handler.removeCallbacksAndMessages(null);
                                        scheduleQuery(QrPayHandler.QUERY_QR_LOGIN_PAY_STATUS, loginQrid);
                                    }
                                    break;
                                // Error code 7 ends polling and shows the expired state; the user
                                // must click to get a new code.
                                case 7:
                                    // 二维码过期
                                    setDialogOutTime();
                                    handler.removeCallbacksAndMessages(null);
                                    break;
                                // Any other error code keeps polling on the same qrid.
                                default:
                                    handler.removeCallbacksAndMessages(null);
                                    scheduleQuery(QrPayHandler.QUERY_QR_LOGIN_PAY_STATUS, loginQrid);
                                    break;
                            }
                        } else {
                            if (!paused) {
                                // 查询异常，重新轮询
                                handler.removeCallbacksAndMessages(null);
                                scheduleQuery(QrPayHandler.QUERY_QR_LOGIN_PAY_STATUS, loginQrid);
                            }
                        }
                    }

                    // A transport failure reschedules only when not paused, matching the
                    // null-response branch.
                    @Override
                    public void onFail(ErrorResponseModel errorResponseModel) {
                        if (!paused) {
                            // 查询异常，重新轮询
                            handler.removeCallbacksAndMessages(null);
                            scheduleQuery(QrPayHandler.QUERY_QR_LOGIN_PAY_STATUS, loginQrid);
                        }
                        AppLogger.logVerbose("QrPayLayout", "queryLoginPayQRStatus onFail " + errorResponseModel.getMessage());
                    }
                }, loginQrid, AppConstants.platform, "your.app.id", AppConstants.mutationVersionName, CommonConfigManager.channelCode);
    }


    /**
     * 支付返回的二维码
     */
    private void requestPayQrcode(final UserInfo userInfo, final String baseUrl, final long mTimeFlag) {
        // Marks the code as made through the pay path for onClick's statistics.
        type = "3";
        TvSportsSenderProvider.getSender().sendGetPayQrid(new BaseCallback<QrIdPayObj>() {
            @Override
            public void onSuccess(QrIdPayObj qrIdPayObj) {
                handlePayQridResponse(qrIdPayObj);
            }

            public void handlePayQridResponse(QrIdPayObj qrIdPayObj) {
                if (!TvSportsUtils.isActivityDestroyed(getContext())) {
                    AppLogger.logVerbose("QrPayLayout", "getPayQrid success1");
                    // Success requires code 0; data is then the qrCodeNo used both for the image
                    // and for polling.
                    if (qrIdPayObj != null && qrIdPayObj.code == 0) {
                        loadPayQrcode(userInfo, qrIdPayObj.data, baseUrl);
                        qrCodeNo = qrIdPayObj.data;
                        AppLogger.logVerbose("QrPayLayout", "getPayQrid getqrCodeNo  " + qrIdPayObj.data);
                        AppLogger.logVerbose("QrPayLayout", "getPayQrid success");
                    } else {
                        showLoadFailed();
                        AppLogger.logVerbose("QrPayLayout", "getPayQrid success but params error");
                    }
                }
            }


            private void loadPayQrcode(UserInfo userInfo, final String qrCodeNo, String baseUrl) {
                // Adds the code number and source, then encodes the full address so it fits as the
                // baseUrl value of the image request. If encoding throws, the unencoded address is
                // used.
                baseUrl = baseUrl + "&qrCodeNo=" + qrCodeNo + "&qrCodeSource=" + AppConstants.platformName;
                try {
                    // the url carries the user token, so it is not logged
                    AppLogger.logVerbose("QrPayLayout", "getPayQrcode baseUrl built for qrCodeNo  " + qrCodeNo);
                    baseUrl = URLEncoder.encode(baseUrl, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String qrCodeUrl = CommonApplication.isInternal() ? "http://orders-staging.example" : "https://orders.example";
                // Asks the orders host for a 400 by 400 image. The request carries the username,
                // user type, token and code number, and the encoded landing address goes last.
                final String qrCodeRequestUrl = qrCodeUrl + String.format("/ddpos-web/qrcode/img.htm?userName=%1$s&userType=%2$s&token=%3$s&qrCodeNo=%4$s&infoType=1&height=400&width=400&baseUrl=%5$s", userInfo.username, AppConstants.userType, userInfo.token, qrCodeNo, baseUrl);
                AppLogger.logVerbose("QrPayLayout", "getPayQrcode url built for qrCodeNo  " + qrCodeNo);
                Glide.with(getContext())
                        .load(qrCodeRequestUrl)
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation extra) {
                                displayPayQrcode((Bitmap) resource, extra);
                            }


                            public void displayPayQrcode(Bitmap bitmap, GlideAnimation<? super Bitmap> extra) {
                                if (bitmap == null) {
                                    showLoadFailed();
                                    ErrorReporter.recordFailure("bitmap == null", qrCodeRequestUrl, "GET", null);
                                } else {
                                    if (qrImageView != null) {
                                        AppLogger.logVerbose("QrPayLayout", "mTimeFlag is " + timeFlag + "and timeFlag is " + mTimeFlag);
                                        // Same stale-request check as the login path: only the
                                        // image of the latest generateQrCode call is drawn and
                                        // starts polling.
                                        if (mTimeFlag == timeFlag) {
                                            setDialogInvisiable();
                                            qrImageView.setImageBitmap(bitmap);
                                            SaLogUtils.reportGoodsType(getContext(), from, TextUtils.isEmpty(idType) ? "recommend_goods" : idType, "3");
                                            // The first pay-status query is sent at once; later
                                            // ones go through scheduleQuery.
                                            pollPayStatus(qrCodeNo);
                                            if (refreshing) {
                                                TvSportsUtils.showToast(getContext(), getContext().getString(R.string.account_qrcode_has_refresh), 1000);
                                            }
                                            refreshing = false;
                                        }
                                    }
                                }
                            }

                            // Records the failing address and exception, then shows the
                            // load-failed state without retrying.
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                AppLogger.logVerbose("exception=" + e);
                                ErrorReporter.recordError(qrCodeRequestUrl, "GET", 0, "" + e, null);
                                showLoadFailed();
                            }
                        });
            }


            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                showLoadFailed();
                AppLogger.logVerbose("QrPayLayout", "getPayQrcode onFail " + errorResponseModel.getMessage());
            }
        }, userInfo.username, AppConstants.userType, userInfo.token, AppConstants.platform, "your.app.id", AppConstants.mutationVersionName, "json", CommonConfigManager.channelCode,
                DeviceTokenUtil.getDum(getContext().getContentResolver()), DeviceTokenUtil.getClientType2(), "");
    }

    /**
     * 查询支付的状态
     *
     * @param qrCodeNo
     */
    private void pollPayStatus(final String qrCodeNo) {
        // Falls back to an empty username when no user is logged in at poll time.
        String userName = "";
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (null != userInfo) {
            userName = userInfo.username;
        }
        // Code "0" with result status "2" ends polling with onPayFinished. Codes 010201 and 010202
        // end it with the expired state. Every other outcome queues another query in 5 seconds
        // unless paused.
        TvSportsSenderProvider.getSender().sendQueryPayQRstatus(new BaseCallback<QrStatusPayObj>() {
            @Override
            public void onSuccess(QrStatusPayObj response, Date start, Object[] tag) {
                handlePayStatus(response, start, tag);
            }

            public void handlePayStatus(QrStatusPayObj response, Date start, Object[] tag) {
                AppLogger.logVerbose("QrPayLayout", "quaryQRPayStatus onSuccess  " + (null == response ? "null" : response.toString()));
                // Stores the parsed response in the first slot of the tag array, like the
                // login-pay poll.
                tag[0] = response;
                if (null != response && !paused) {
                    if ("0".equals(response.getCode())) {
                        // 服务调用成功，返回支付结果
                        if ("2".equals(response.getResult().getStatus())) {
                            // 处理交易结果
                            if (null != statusListener) {
                                statusListener.onPayFinished();
                            }
                            handler.removeCallbacksAndMessages(null);
                            Map<String, Object> mapInfo = new HashMap<>();
                            mapInfo.put("Tag", "QrPayLayout queryPayQRStatus onSuccess");
                            mapInfo.put("code", response.getCode());
                            mapInfo.put("message", response.getMessage());
                            mapInfo.put("goodsNo", response.getResult().getGoodsNo());
                            mapInfo.put("orderNo", response.getResult().getOrderNo());
                            mapInfo.put("username", response.getResult().getUsername());
                            mapInfo.put("qrCodeNo", response.getResult().getQrCodeNo());
                            CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, mapInfo);
                        } else {
                            // 未完成轮询间隔结果
                            handler.removeCallbacksAndMessages(null);
                            scheduleQuery(QrPayHandler.QUERY_QR_PAY_STATUS, qrCodeNo);
                        }
                    } else if ("010202".equals(response.getCode())
                            || "010201".equals(response.getCode())) {
                        // 010201、010202 显示二维码已过期
                        setDialogOutTime();
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        // 其他错误码继续轮询状态
                        handler.removeCallbacksAndMessages(null);
                        scheduleQuery(QrPayHandler.QUERY_QR_PAY_STATUS, qrCodeNo);
                    }
                } else {
                    if (!paused) {
                        // 查询异常，重新轮询
                        handler.removeCallbacksAndMessages(null);
                        scheduleQuery(QrPayHandler.QUERY_QR_PAY_STATUS, qrCodeNo);
                    }
                }
            }


            // A request failure reschedules the same qrCodeNo unless paused; the error is only
            // logged.
            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                if (!paused) {
                    // 查询异常，重新轮询
                    handler.removeCallbacksAndMessages(null);
                    scheduleQuery(QrPayHandler.QUERY_QR_PAY_STATUS, qrCodeNo);
                }
                AppLogger.logVerbose("QrPayLayout", "quaryQRPayStatus onFail " + errorResponseModel.getMessage());
            }
        }, userName, AppConstants.userType, qrCodeNo, "json");
    }

    /**
     * 二维码登陆用二维码返回的token username qrId登陆
     *
     * @param token
     * @param username
     * @param loginQrId
     */
    private void pollLoginQrResult(final String token, final String username, final String loginQrId) {
        // Sends the token with all whitespace removed. The response body is decoded by
        // ResponseUtils.decode before Gson parses it into LoginAccountObj.
        TvSportsSenderProvider.getSender().sendGetLoginQr(new BaseCallback<String>() {
            @Override
            public void onSuccess(String response, Date start, Object[] tag) {
                handleLoginQrResult(response, start, tag);
            }


            private void handleLoginQrResult(String response, Date start, Object[] tag) {

                AppLogger.logVerbose("QrPayLayout", "quaryQRLoginResult loginViaQR onSuccess encode " + response);
                LoginAccountObj accountObj;
                try {
                    String decodeBody = ResponseUtils.decode(response);
                    Gson gson = new Gson();
                    accountObj = gson.fromJson(decodeBody, LoginAccountObj.class);
                    tag[0] = accountObj;
                    // Only errorCode 0 counts as a login. The listener gets the whole account
                    // object, and no further retry happens.
                    if (null != accountObj && accountObj.getErrorCode() == 0) {
                        if (null != statusListener) {
                            statusListener.onLoginSuccess(accountObj);
                        }
                    } else {
                        // A parsed but failed response notifies the listener with its message and
                        // code, then retries through retryLoginQr.
                        if (null != accountObj) {
                            if (null != statusListener) {
                                statusListener.onLoginFailed(accountObj.getMessage(), accountObj.getErrorCode() + "");
                            }
                            retryLoginQr(token, username, loginQrId);
                            AppLogger.logVerbose("QrPayLayout", "quaryQRLoginStatus loginViaQR message=" + accountObj.getMessage());
                        } else {
                            // A null parse result, as Gson returns for an empty body, reports the
                            // raw response with code "0101" and does not retry.
                            if (null != statusListener) {
                                statusListener.onLoginFailed(response, "0101");
                            }
                        }
                    }
                    AppLogger.logVerbose("QrPayLayout", "quaryQRLoginResult loginViaQR onSuccess decode " + decodeBody);
                    Map<String, Object> mapInfo = new HashMap<>();
                    mapInfo.put("Tag", "QrPayLayout loginViaQR onSuccess");
                    mapInfo.put("result", decodeBody);
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, mapInfo);
                } catch (Exception e) {
                    tag[1] = e;
                    e.printStackTrace();
                    retryLoginQr(token, username, loginQrId);
                    Map<String, Object> mapInfo = new HashMap<>();
                    mapInfo.put("Tag", "QrPayLayout loginViaQR onSuccess Exception");
                    mapInfo.put("message", e.getMessage());
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_PURCHASE, mapInfo);
                }
            }

            // A transport failure notifies the listener with the error's message and code, then
            // retries.
            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                if (null != statusListener) {
                    statusListener.onLoginFailed(errorResponseModel.getMessage(), errorResponseModel.getCode() + "");
                }
                retryLoginQr(token, username, loginQrId);
                AppLogger.logVerbose("QrPayLayout", "quaryQRLoginResult loginViaQR onFail " + errorResponseModel.getMessage());
            }
        }, AppConstants.platform, loginQrId, username, token.replaceAll("\\s", ""), AppConstants.platform, AppConstants.mutationVersionName, "your.app.id",
                DeviceInfo2.getBuildId(), AppConstants.channel, InfoUtils.MacAddress().toUpperCase(), "json", CommonConfigManager.channelCode);
    }

    /**
     * Allows 3 retries after the first attempt. For example, with the count reset to 0, failures
     * raise it to 1, 2 and 3. The next failure finds 3, shows the login-fail toast, cancels
     * polling and builds a brand-new code from the bare baseUrl.
     */
    private void retryLoginQr(final String token, final String username, final String loginQrId) {
        if (retryCount < 3) {
            retryCount++;
            pollLoginQrResult(token, username, loginQrId);
        } else {
            TvSportsUtils.showToast(getContext(), getContext().getString(R.string.vip_qrcode_login_fail), 1000);
            handler.removeCallbacksAndMessages(null);
            generateQrCode(baseUrl);
            showLoading();
        }
    }

    /**
     * Returns 0 until the first poll is scheduled, then 1 for pay polling or 2 for login-pay
     * polling.
     */
    public int getmQrStatusQueryType() {
        return queryType;
    }

    /**
     * 二维码支付登陆结果回调接口
     */
    public interface QrStatusResultListener {
        /**
         * Called when the scanned token logs in with errorCode 0.
         */
        void onLoginSuccess(LoginAccountObj accountObj);

        /**
         * errorCode is passed as a string; "0101" marks a response that parsed to null.
         */
        void onLoginFailed(String errorMsg, String errorCode);

        /**
         * Called on login-pay status 3 or on pay status "2", after which polling stops.
         */
        void onPayFinished();
    }


    /**
     * 轮询查询二维码登录及支付的状态
     */
    private static class QrPayHandler extends Handler {
        /**
         * Keys of the bundle built in scheduleQuery; the message type selects which one is read.
         */
        public static final String KEY_QR_PAY_CODE_NO = "qrCodeNo";
        public static final String KEY_QR_LOGIN_PAY_QR_ID = "qrid";
        public static final int QUERY_QR_PAY_STATUS = 1; // 查询二维码支付状态
        public static final int QUERY_QR_LOGIN_PAY_STATUS = 2; // 查询二维码登录及支付状态

        /**
         * A weak reference, so queued poll messages do not keep a closed layout in memory.
         */
        private WeakReference<QrPayLayout> layoutRef;

        public QrPayHandler(QrPayLayout layout) {
            layoutRef = new WeakReference<QrPayLayout>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            QrPayLayout layout = layoutRef.get();
            // Returns when the layout has already been collected, so no poll runs for it.
            if (layout == null) {
                return;
            }
            // Routes each message to the matching poll. A type other than 1 or 2 is ignored.
            switch (msg.what) {
                case QUERY_QR_PAY_STATUS:
                    // 查询二维码支付状态
                    layout.pollPayStatus(msg.getData().getString(KEY_QR_PAY_CODE_NO));
                    break;
                case QUERY_QR_LOGIN_PAY_STATUS:
                    // 查询二维码登录及支付状态
                    layout.pollLoginPayStatus(msg.getData().getString(KEY_QR_LOGIN_PAY_QR_ID));
                    break;
                default:
                    break;
            }
        }
    }
}
