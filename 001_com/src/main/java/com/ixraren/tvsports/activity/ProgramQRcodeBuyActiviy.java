/*
 * Sells one program by QR code and watches until the payment completes. onCreate shows a spinner,
 * fetches the page background, and reads the product from the intent or, failing that, asks
 * PriceInfoFetcher for it. Once a product is known, the price and validity texts are filled in and
 * a QR code id is requested; its image is loaded with Glide, and only then does polling of that
 * id's payment state start, repeating every five seconds through QrCodeHandler. The stopped flag
 * and currentQrCodeId are shared between the lifecycle callbacks and the poll, so onStop halts
 * polling and the next onStart resumes it with the same id. A successful scan switches to the
 * success layout, updates VIP state, returns RESULT_OK and closes the page.
 */
package com.ixraren.tvsports.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.pay.BaseProgramPayActivity;
import com.ixraren.tvsports.activity.pay.SelectPackageActivity;
import com.ixraren.tvsports.bip.BipPayKeyLog;
import com.ixraren.tvsports.bip.FreeAdPrefs;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.DebugFlags;
import com.ixraren.tvsports.common.StyledTextSpan;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.pay.PriceInfo;
import com.ixraren.tvsports.common.pay.PriceInfoFetcher;
import com.ixraren.tvsports.common.pay.Product;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.VodLiveQRIdBean;
import com.ixraren.tvsports.model.VodLiveQRIdStateBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.ButtonUC2;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on the inherited isDestroyed flag to drop network and image callbacks that arrive after
 * destruction, and overrides the base statistics hook setSaPageAction.
 */
public class ProgramQRcodeBuyActiviy extends BaseProgramPayActivity {

    /**
     * Message code for the next payment-state query; msg.obj must carry the QR code id as a
     * String, because the handler casts it.
     */
    private static final int QUERY_QRCODE_ID_STATE = 1;
    /**
     * Message code that makes the handler request a whole new QR code; it is sent when a state
     * query returns error code 13.
     */
    private static final int UPDATA_QRCODE = 2;

    private final String logTag = this.getClass().getSimpleName();

    /**
     * Created at field initialisation, so it exists before onCreate; each pending message is
     * cleared in onStop and onDestroy.
     */
    private Handler handler = new QrCodeHandler(this);

    /**
     * True between onStop and the next resuming onStart; the handler and the state-query success
     * callback both check it, so no query runs while the page is hidden.
     */
    private boolean stopped = false;
    private boolean polling = false;      // set once the handler has processed a message
    private boolean fromBuyVideo;         // from single-video buying interface

    private View payBackground;
    private ImageView qrCodeImage;
    private TextView pageTitle;
    private TextView payTip;
    private TextView contentTitle;            // program title
    private TextView priceTip;
    private TextView validityTip;             // program validity
    private TextView payToolTip;
    private TextView refreshTip;
    private Button buyPackageButton;

    private View qrCodeLayout;
    private View loadingLayout;
    private View loadingView;
    private View loadErrorLayout;
    private TextView errorMessage;
    private View buyLayout;
    private View buySucLayout;

    private TextView buyContentTitle;
    private TextView buyedValidTime;
    private ButtonUC2 buySucSureButton;     // button to confirm the buying
    private TextView buySucSureText;

    private View dataLoadingLayout;        // layout to show the loading bar and some tip
    private View qrCodeBuyContent;         // contains content(qrcode, tips, etc)

    /**
     * Null until read from the intent parcel or returned by the price fetch; showProductInfo,
     * requestQrCodeByPackage and onBuySuccess dereference it, so they must only run after it is
     * set.
     */
    private Product product;

    /**
     * Read from the intent only when no product parcel is present, and used only to pick which
     * price lookup to run.
     */
    private String contentId;
    private String liveSectionId;
    private int contentType;
    private boolean buySubscribe;
    private boolean buySingle;

    /**
     * Id of the QR code whose state was last queried; it is never reset, so onStart can resume
     * polling the same id after the page comes back.
     */
    private String currentQrCodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_qrcodebuy, null);
        setContentView(view);
        // Views must be bound before loadProductFromIntent, because setupHints and the loading and
        // error helpers write to them directly.
        initViews();
        loadCommonImage();
        loadProductFromIntent();
        // The counter is incremented only while the free-ad flag is set, but setQrSource runs on
        // every creation.
        if (FreeAdPrefs.getInstance(this).isFreeAd()) {
            FreeAdPrefs.getInstance(this).incrementQrFrom();
        }
        FreeAdPrefs.getInstance(this).setQrSource();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.logDebug("onStart: stoped: " + stopped + ", isPolling: " + polling + ", mCurrentMsgQRcodeId: " + currentQrCodeId);
        // Resumes only after a real stop and only if a state query has already started; pending
        // queries are removed first so the resumed poll is not doubled, and it runs at once
        // instead of after five seconds.
        if (stopped && currentQrCodeId != null) {
            // 该resume去断点轮询
            stopped = false;
            handler.removeMessages(QUERY_QRCODE_ID_STATE);
            Message msg = Message.obtain();
            msg.what = QUERY_QRCODE_ID_STATE;
            msg.obj = currentQrCodeId;
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void onStop() {
        // Set before the queue is cleared: a query that succeeds afterwards is ignored, and a
        // retry posted by a failing query is dropped by the handler while this flag holds.
        stopped = true;
        // Removes the pending state query, and also the delayed close that is posted after a
        // successful payment.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // On the success layout, back acts like the confirm button, returning RESULT_OK and
        // removing the page through ActivityStack instead of the default back handling.
        if (buySucLayout.getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK);
            ActivityStack.removeActivity(this);
        } else {
            super.onBackPressed();
        }
    }

    private void initViews() {
        payBackground = findViewById(R.id.pay_bg);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code_imageview);
        pageTitle = (TextView) findViewById(R.id.page_title_view);
        payTip = (TextView) findViewById(R.id.pay_tip_view);
        contentTitle = (TextView) findViewById(R.id.content_title_view);
        priceTip = (TextView) findViewById(R.id.price_tip_view);
        validityTip = (TextView) findViewById(R.id.validity_tip_view);
        payToolTip = (TextView) findViewById(R.id.pay_tool_tip_view);
        refreshTip = (TextView) findViewById(R.id.refresh_tip_view);
        buyPackageButton = (Button) findViewById(R.id.buy_package_button);
        buyPackageButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                openPackageSelection();
            }
        });

        qrCodeLayout = findViewById(R.id.qr_code_layout);
        qrCodeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Clicking the QR area is the manual refresh: pending polls are dropped, then the product
        // is read from the intent again, which re-runs any price fetch and always requests a new
        // QR code.
        qrCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                loadProductFromIntent();
                Map<String, String> map = new HashMap<>();
                map.put("pgtitle", "会员购买-支付页");
                String s = ClickStatistics.toQueryString(map);
                // Logs the refresh click with the page title from the map above as its query
                // string.
                ClickStatistics.logClickEvent(getActivityContext(), s, "", "90000084", "");
            }
        });

        dataLoadingLayout = findViewById(R.id.lay_data_loading);
        qrCodeBuyContent = findViewById(R.id.qrcodebuy_content);
        loadingView = findViewById(R.id.loading_view);
        loadingLayout = findViewById(R.id.loading_layout);
        loadErrorLayout = findViewById(R.id.load_error_layout);
        errorMessage = (TextView) findViewById(R.id.error_message_view);
        buyLayout = findViewById(R.id.buy_layout);
        buySucLayout = findViewById(R.id.buy_suc_layout);

        buyContentTitle = (TextView) findViewById(R.id.buy_content_title_tv);
        buyedValidTime = (TextView) findViewById(R.id.buyed_valid_time_tv);
        buySucSureButton = (ButtonUC2) findViewById(R.id.buy_suc_sure_button);
        buySucSureButton.setBorderEffect(true, true, true, true);
        buySucSureButton.setText("确认");
        buySucSureButton.setTextSize(30);
        buySucSureText = (TextView) findViewById(R.id.buy_suc_sure_text);

        buySucSureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                ActivityStack.removeActivity(ProgramQRcodeBuyActiviy.this);
            }
        });
        buySucSureButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        // The spinner stays until a QR image arrives or showLoadError replaces it.
        showLoading(true);
    }

    private void openPackageSelection() {
        // Does nothing until a product has loaded; the chosen package comes back through
        // onActivityResult.
        if (product == null) {
            return;
        }
        SelectPackageActivity.start(this,
                product.contentId, product.liveSectionId,
                "1", 1);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, also closes this page with RESULT_OK so
        // success is passed up the chain.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            ActivityStack.removeActivity(this);
         }
    }

    private void loadProductFromIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            product = intent.getParcelableExtra("product_info");
            buySubscribe = intent.getBooleanExtra("buy_subscribe", false);
            buySingle = intent.getBooleanExtra("buy_single", false);
            fromBuyVideo = intent.getBooleanExtra("from_buy_video", false);
            // Hints are set before either branch, so they show even when the price fetch later
            // fails.
            setupHints();
            // product is passed by intent
            if (product != null) {
                AppLogger.logDebug("fyd", "getProductInfoAndQrCode: product from parcel: " + product);
                showProductInfo();
                requestQrCode();
            } else {

                contentId = intent.getStringExtra("content_id");
                liveSectionId = intent.getStringExtra("live_section_id");
                contentType = intent.getIntExtra("content_type", 0);

                // Final so the callback can capture it; it is copied onto the fetched product,
                // whose own start time would otherwise be used.
                final String liveStartTime = intent.getStringExtra("live_start_time");

                String packageId = intent.getStringExtra("package_id");
                String priceId = intent.getStringExtra("price_id");
                String priceDetailId = intent.getStringExtra("price_detail_id");

                // should call api to get price and product info, and qr code
                PriceInfoFetcher.PriceCallback callback = new PriceInfoFetcher.PriceCallback() {
                    @Override
                    public void onResult(Product resultProduct, String errorMsg) {
                        AppLogger.logDebug("fyd", "ProgramQRCdoe Buy onSuccess: " + resultProduct);
                        product = resultProduct;
                        // A null product means the lookup failed; errorMsg from the fetcher is
                        // shown as is.
                        if (product == null) {
                            showLoadError(errorMsg);
                        } else {
                            // The page-resume statistics event is sent here only for fetched
                            // products, since setSaPageAction returns early while product is null.
                            setSaPageAction(true);
                            product.liveStartTime = liveStartTime;
                            if (resultProduct.getVodPriceInfo() != null) {
                                AppLogger.logDebug("fyd", "ProgramQRCdoe Buy onSuccess---priceId: "
                                        + resultProduct.getVodPriceInfo().priceId + ", "
                                        + resultProduct.getVodPriceInfo().priceDetailId);
                            }
                            showProductInfo();
                            requestQrCode();
                        }
                    }
                };

                AppLogger.logDebug("fyd", "getProductInfoAndQrCode: priceId" + priceId);
                // Precedence: a live section id wins; otherwise contentType 0 with a content id
                // gives a VOD lookup; contentType 1 with a package id gives a package lookup.
                // contentType defaults to 0, so an intent with only content_id takes the VOD path;
                // anything else shows parameter error 0600.
                if (this.liveSectionId != null) {
                    PriceInfoFetcher.getLivePrice(this.liveSectionId, callback);
                } else if (this.contentType == 0 && this.contentId != null) {
                    PriceInfoFetcher.getVodPrice(this.contentId, callback);
                } else if (this.contentType == 1 && packageId != null) {
                    PriceInfoFetcher.getPackagePrice(packageId, priceId, priceDetailId, callback);
                } else {
                    showLoadError(TvSportsUtils.formatParamError("0600"));
                }
            }
        }
    }

    /**
     * Swaps the data-loading layout for the content; each view is null-checked before use.
     */
    private void showContent() {
        if (dataLoadingLayout != null) {
            dataLoadingLayout.setVisibility(View.GONE);
        }
        if (qrCodeBuyContent != null) {
            qrCodeBuyContent.setVisibility(View.VISIBLE);
        }
    }

    private void setupHints() {
        // pay tool hint with the Suning Finance, WeChat and Alipay icons
        Spannable payToolTipSpannable = buildPayTip();
        payToolTip.setText(payToolTipSpannable);
        // In subscribe mode the package button is shown and takes focus; otherwise the QR layout's
        // focus listener is removed.
        if (buySubscribe) {
            buyPackageButton.setVisibility(View.VISIBLE);
            buyPackageButton.requestFocus();
            refreshTip.setText("(如支付失败，请选中并刷新二维码)");
        } else {
            refreshTip.setText("(如支付失败请按确定键刷新二维码)");
            qrCodeLayout.setOnFocusChangeListener(null);
        }
        // Checked last, so on that channel its refresh text replaces whichever text was set above.
        if (DeviceUtil.isSpecialChannelC()) {
            refreshTip.setText("(如支付失败，请点击刷新二维码)");
        }
    }

    private void showProductInfo() {
        AppLogger.logDebug("fyd", "showProductInfo: " + product);

        showContent();

        boolean isPackage = product.isVod();
        PriceInfo param = product.getVodPriceInfo();

        // page-title, pay-tip
        pageTitle.setText("购买支付");
        // The tip is non-empty only when isVod() is true; buySingle then overrides it with its own
        // text either way.
        String payTipText = isPackage ? "本场比赛为付费内容，请购买或开通会员后观看" : "";
        payTipText = buySingle ? "本场比赛为付费内容，请购买后观看" : payTipText;
        payTip.setText(payTipText);

        // content-title
        String contentTitleTmp = String.format("《%s》", product.title);
        contentTitle.setText(contentTitleTmp);

        Spannable priceTipSpannable = buildPriceText(param);
        priceTip.setText(priceTipSpannable);

        // validity-tip
        String endTimeSuffix = "";

        // Order: a live start time shows the start date; a live section without one shows nothing;
        // otherwise a non-zero endTime shows an end date, else the duration in whole days.
        if (!TextUtils.isEmpty(product.liveStartTime)) {
            endTimeSuffix = "开播时间:  " + formatStartTime(product.liveStartTime);
        } else if (product.hasLiveSectionId()) {
            endTimeSuffix = "";
        } else {
            // 点播
            if (product.endTime != 0) {
                AppLogger.logDebug("fyd", "showProductInfo: endTime " + product.endTime);
                endTimeSuffix = "有效期至:  " + formatEndTime(product.endTime);
            } else {
                // Integer division truncates: 2592000 seconds gives 30 days, while 100000 seconds
                // gives 1 day.
                long days = product.validateDuration / (24 * 60 * 60); // validate seconds->days
                endTimeSuffix = String.format("有效期:  %s天", days);
            }
        }
        // The comma separator is added only when a suffix exists, so an empty suffix leaves just
        // the base sentence.
        validityTip.setText("购买成功后立即生效" + (endTimeSuffix.isEmpty() ? endTimeSuffix : "，" + endTimeSuffix));

        // buy-sucess layout
        buyContentTitle.setText(contentTitleTmp);
        // The success layout reuses the same title and validity text, so both views agree.
        buyedValidTime.setText(endTimeSuffix);
    }

    private Spannable buildPriceText(PriceInfo param) {
        Spannable priceTipSpannable;
        // Without price info the price line is blank rather than failing.
        if (param == null) {
            priceTipSpannable = new SpannableString("");
        } else {
            int highlightColor = ContextCompat.getColor(this, R.color.highlight_color);
            int whiteColor = ContextCompat.getColor(this, R.color.white_f2f2f2_60);
            int bgColor = ContextCompat.getColor(this, R.color.highlight_color_40_transparent);

            // A null title yields an empty span; otherwise the title is followed by two spaces
            // before the price label.
            SpannableString empTitleSpannable = new SpannableString((param.title == null ? "" : param.title + "  "));
            empTitleSpannable.setSpan(new StyledTextSpan(
                                                            24, highlightColor
                                                            , -1
                                                            , Typeface.BOLD
                                    ), 0, empTitleSpannable.length()
                                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString priceTitleSpannable = new SpannableString("特惠价: ");
            priceTitleSpannable.setSpan(new StyledTextSpan(
                                             30, highlightColor
                                            , -1
                                            , Typeface.BOLD
                            ), 0, priceTitleSpannable.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Text sizes run 24, 30, 60, 30, 24 across the five spans, so the price number itself
            // is drawn largest.
            SpannableString priceSpannable = new SpannableString("" + param.price);         // price
            priceSpannable.setSpan(new StyledTextSpan(
                                             60, highlightColor
                                            , -1
                                            , Typeface.BOLD
                            ), 0, priceSpannable.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString priceUnitSpannable = new SpannableString(" 元  ");
            priceUnitSpannable.setSpan(new StyledTextSpan(
                                            30, highlightColor
                                            , -1
                                            , Typeface.BOLD
                            ), 0, priceUnitSpannable.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Omitted entirely when originalPrice is null; it is the only span drawn in the dimmer
            // white colour and given 16 as its third argument.
            SpannableString originPriceSpannable = new SpannableString((param.originalPrice == null ? "" : "原价:  "
                    + param.originalPrice + "元"));         // original price
            originPriceSpannable.setSpan(new StyledTextSpan(
                                            24, whiteColor
                                            , 16
                            ), 0, originPriceSpannable.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Spans are appended in reading order: title, label, price, unit, original price.
            priceTipSpannable = new SpannableStringBuilder();
            ((SpannableStringBuilder)priceTipSpannable).append(empTitleSpannable)
                                                                .append(priceTitleSpannable)
                                                                .append(priceSpannable)
                                                                .append(priceUnitSpannable)
                                                                .append(originPriceSpannable);
        }
        return priceTipSpannable;
    }

    private Spannable buildPayTip() {
        // The template holds three %p markers, and three drawables are passed along with the 29 by
        // 29 size.
        return TvSportsUtils.buildImageSpannable(this
                , "请通过 %p 苏宁金融APP、%p 微信、%p 支付宝等方式进行扫码支付"
                , 29, 29
                , R.drawable.i_suning
                , R.drawable.i_wechat
                , R.drawable.i_alipay);
    }

    private void requestQrCode() {
        // Request type 0 marks a first attempt, so a failed image load may still trigger one
        // retry.
        requestQrCodeByPackage(0);
    }

    /**
     * requestType is 0 for a first attempt and 1 for the retry made by showQrImage, which stops a
     * failing image from looping forever.
     */
    private void requestQrCodeByPackage(final int requestType) {
        String priceId = "";
        String priceDetailId = "";
        if (product.getVodPriceInfo() != null) {
            priceId = product.getVodPriceInfo().priceId;
            priceDetailId = product.getVodPriceInfo().priceDetailId;
        }
        // Nulls become empty strings because URLEncoder.encode throws on a null argument.
        if (priceId == null) {
            priceId = "";
        }
        if (priceDetailId == null) {
            priceDetailId = "";
        }
        AppLogger.logVerbose("sendGetQRIdByPackage() priceId: " + priceId + ", priceDetailId: " + priceDetailId);
        // The spinner starts and the old QR image is cleared before the login check, so a
        // logged-out user sees the error instead of a stale code.
        showLoading(true);

        final UserInfoManager userInfo = UserInfoManager.getInstance();
        if (!userInfo.isLoggedIn()) {
            AppLogger.logVerbose("no user info, do nothing__");
            showLoadError(TvSportsUtils.formatLabeled("010803", "用户信息为空"));
            return;
        }

        // Built as one query string and URL-encoded as a single argument; cid and sectionId are
        // added only when their cached values are non-empty.
        StringBuilder params = new StringBuilder();
        params.append("appid=").append("YOUR_APP_ID")
                .append("&appplt=").append("atv")
                .append("&appver=").append(AppConstants.mutationVersionName)
                .append("&channel=").append(AppConstants.channel);

        if(!TextUtils.isEmpty(AppCache.getServerTime())) {
            params.append("&cid=").append(AppCache.getServerTime());
        }

        if(!TextUtils.isEmpty(AppCache.getSessionId())) {
            params.append("&sectionId=").append(AppCache.getSessionId());
        }
        String extraParam = params.toString();

        TvSportsSenderProvider.getSender().sendGetProgramQRId(new BaseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                // A null result is reported as a data-parse error; code "0" shows the image, and
                // any other code shows an error including that code and its message.
                VodLiveQRIdBean result = (VodLiveQRIdBean)responseObj;
                if (result == null) {
                    showLoadError(TvSportsUtils.formatWrapped("0108", TvSportsUtils.getDataParseError()));
                } else {
                    AppLogger.logVerbose("sendGetQRIdByPackage() onSuccess result.getErrorcode() = " + result.getErrorcode());
                    AppLogger.logVerbose("sendGetQRIdByPackage() onSuccess resultCode.getErrorcode() = " + result.getErrorcode());
                    if(!isDestroyed && "0".equals(result.getErrorcode())) {
                        AppLogger.logVerbose("sendGetQRIdByPackage() onSuccess resultCode.getQrcodeid() = " + result.getQrcode());
                        showQrImage(result.getQrcode(), requestType);
                    } else if (!isDestroyed) {
                        showLoadError(TvSportsUtils.formatLabeledWithRange("0108", result.getErrorcode()
                                , VodLiveQRIdBean.getErrorMsgOfErrorCode(result.getErrorcode())));
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                AppLogger.logVerbose("sendGetQRIdByPackage() onFail");
                if(!isDestroyed) {
                    showLoadError(TvSportsUtils.formatRequestFailed("0108"));
                }
            }
        }, "ottqrcode", product.contentType + "", product.contentId, product.liveSectionId
                , URLEncoder.encode(priceId), URLEncoder.encode(priceDetailId)
                , URLEncoder.encode(extraParam), userInfo.getUsername()
                , AppConstants.channel, AppConstants.deviceKey, userInfo.getToken());
    }

    /**
     * Uses plain http only when the build is internal and the debug flag disables https; the log
     * line masks the token.
     */
    private void showQrImage(final String qrCodeId, final int requestType) {
        AppLogger.logVerbose("showQRImage() qrcodeid = " + qrCodeId);
        final UserInfoManager userInfo = UserInfoManager.getInstance();
        String prefix = CommonApplication.isInternal() && DebugFlags.isDisableHttps()
                ? "https://api.qrpay.example".replace("https", "http") : "https://api.qrpay.example";
        String imageUrl = prefix + "/qrcodepay/getimage?username=" + userInfo.getUsername()
                + "&token=" + userInfo.getToken() + "&qrcode=" + qrCodeId;
        AppLogger.logDebug("showQRImage, imageUrl: " + prefix + "/qrcodepay/getimage?username="
                + userInfo.getUsername() + "&token=***&qrcode=" + qrCodeId);

        Glide.with(this)
                .load(imageUrl)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override public void onResourceReady(GlideDrawable resource,
                            GlideAnimation<? super GlideDrawable> glideAnimation) {
                        handleQrBitmap(resource, glideAnimation);
                    }

                    private void handleQrBitmap(GlideDrawable bitmap, GlideAnimation<? super GlideDrawable> transition) {
                        AppLogger.logVerbose("get qrcode bitmap suc____");
                        // Polling starts only after the image is shown, so no state query exists
                        // for a code the user never saw.
                        if(!isDestroyed && bitmap != null) {
                            hideLoadError();
                            qrCodeImage.setImageDrawable(bitmap);
                            showLoading(false);
                            queryQrIdState(qrCodeId);

                            // Logs QR generation once per displayed image, including the retry and
                            // refresh paths.
                            BipPayKeyLog.logProductPay(product, BipPayKeyLog.PAY_ACTION.QR_CODE_GENERATION);
                        }
                    }

                    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        AppLogger.logVerbose("get qrcode bitmap onLoadFailed---e=" + e);
                        // load bitmap failed, try to get qr code one more time
                        if(!isDestroyed) {
                            // A first failure requests a fresh QR id once with type 1; a second
                            // failure shows image error 0111.
                            if (requestType == 0) {
                                requestQrCodeByPackage(1);
                            } else {
                                showLoadError(TvSportsUtils.formatWrapped("0111", "图片加载失败"));
                            }
                        }
                    }
                });
    }

    private void queryQrIdState(final String qrCodeId) {
        AppLogger.logVerbose("getQRIdState() qrcodeid = " + qrCodeId);
        // Recorded before the request so onStart can resume this id even if the page stops
        // mid-query.
        currentQrCodeId = qrCodeId;

        TvSportsSenderProvider.getSender().sendGetQRIdState(new BaseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                VodLiveQRIdStateBean result = (VodLiveQRIdStateBean)responseObj;
                AppLogger.logVerbose("getQRIdState() suc__");
                // Results arriving while destroyed or stopped are dropped without scheduling
                // another query; onStart restarts polling later.
                if (isDestroyed || stopped) {
                    // pass
                } else if (result != null) {
                    int errorCode = result.getErrorcode();
                    AppLogger.logVerbose("errorCode = " + errorCode);
                    // Code 13 asks for a new QR code; code 0 checks scanStatus; any other code
                    // schedules nothing, so polling ends there.
                    switch (errorCode) {
                        case 13:
                            handler.sendEmptyMessage(UPDATA_QRCODE);
                            break;
                        case 0:
                            AppLogger.logVerbose("scanStatus = " + result.getScanStatus());
                            // Status 4 switches to the success layout, updates VIP state, sets
                            // RESULT_OK and closes after 2000 ms; any other status queries again
                            // 5000 ms later, and status 1 also logs a scan.
                            if (result.getScanStatus() == 4) {
                                showBuySuccess();
                                onBuySuccess();
                                setResult(RESULT_OK);
                                handler.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        ActivityStack.removeActivity(ProgramQRcodeBuyActiviy.this);
                                    }
                                }, 2000);

                                BipPayKeyLog.logProductPay(product, BipPayKeyLog.PAY_ACTION.PAY_SUCCESS);
                            } else {
                                Message msg = Message.obtain();
                                msg.what = QUERY_QRCODE_ID_STATE;
                                msg.obj = qrCodeId;
                                handler.sendMessageDelayed(msg, 5 * 1000);

                                if (result.getScanStatus() == 1) {
                                    BipPayKeyLog.logProductPay(product, BipPayKeyLog.PAY_ACTION.QR_CODE_SCANNING);
                                }
                            }
                            break;
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                // Unlike the success path this does not check stopped, but the handler drops the
                // message while stopped and onStart clears and re-sends it.
                if (!isDestroyed) {
                    Message msg = Message.obtain();
                    msg.what = QUERY_QRCODE_ID_STATE;
                    msg.obj = qrCodeId;
                    handler.sendMessageDelayed(msg, 5 * 1000);
                }
            }
        }, qrCodeId);
    }

    private void onBuySuccess() {
        // Only live products store the sport VIP flag locally; the VIP re-check and pay-source
        // record run for every product.
        if (product.isLive()) {
            AppLogger.logDebug("buy package success, save vip info");
            new UserInfoFactory(this).saveSportVip(true);
        }

        UserInfoManager.getInstance().checkVip(this);
        FreeAdPrefs.getInstance(this).setPaySource();
    }

    private void showLoading(final boolean show) {
        if (show) {
            loadingLayout.setVisibility(View.VISIBLE);
            // Type 1 is Animation.RELATIVE_TO_SELF, so the spinner rotates about its centre; a
            // repeat count of -1 is Animation.INFINITE, one turn per 1000 ms.
            RotateAnimation am = new RotateAnimation(0.0f, 360.0F, 1, 0.5f, 1, 0.5f);
            am.setRepeatCount(-1);
            am.setDuration(1000);
            loadingView.setAnimation(am);
            qrCodeImage.setImageBitmap(null);           // hide the previous qr-code after refresh
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingView.setAnimation(null);
        }
    }

    /**
     * Stops the spinner and clears the image; the error layout stays until hideLoadError runs
     * after the next image loads.
     */
    private void showLoadError(String errorMessageText) {
        AppLogger.logDebug("fyd", "showLoadError: " + errorMessageText);
        showLoading(false);
        qrCodeImage.setImageBitmap(null);
        loadErrorLayout.setVisibility(View.VISIBLE);
        errorMessage.setText(errorMessageText);
    }

    private void hideLoadError() {
        loadErrorLayout.setVisibility(View.GONE);
    }

    private void showBuySuccess() {
        buyLayout.setVisibility(View.GONE);
        buySucLayout.setVisibility(View.VISIBLE);
        // From the buy-video flow only a text is shown and the page closes on the 2000 ms timer;
        // otherwise the confirm button is shown and focused.
        if (fromBuyVideo) {
            buySucSureText.setVisibility(View.VISIBLE);
            buySucSureButton.setVisibility(View.GONE);
        } else {
            buySucSureText.setVisibility(View.GONE);
            buySucSureButton.setVisibility(View.VISIBLE);
            buySucSureButton.requestFocus();
        }
    }

    private String formatEndTime(long endTime) {
        String formattedEndTime;
        // pad shorter timestamps to 13 digits (milliseconds)
        double multiple = 13 - String.valueOf(endTime).length();
        long endTimeMillis = multiple > 0 ? endTime * (long) Math.pow(10, multiple) : endTime;
        Date date = new Date(endTimeMillis);
        formattedEndTime = DateUtils2.formatDate(date, "yyyy年M月d日");
        return formattedEndTime;
    }

    private String formatStartTime(String startTime) {
        String formattedStartTime;
        // Input must match yyyy-MM-dd HH:mm:ss for the reformat to apply.
        formattedStartTime = DateUtils2.reformatDate(startTime,
                "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日 HH:mm:ss");
        return formattedStartTime;
    }

    /**
     * load the page background image
     */
    public void loadCommonImage() {
        // Fetches the background URL, applies it, and caches it on disk under
        // SportsVip_Background; a missing URL is only logged.
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback() {
            @Override
            public void onSuccess(Object responseObj) {
                CommonImageResultBean result = (CommonImageResultBean) responseObj;
                if(!isDestroyed) {
                    if (result != null && result.data != null && !TextUtils.isEmpty(result.data.url)) {
                        String imgUrl = result.data.url;
                        setBackgroundImage(imgUrl);
                        DiskCacheManager.getInstance().put("SportsVip_Background", imgUrl);
                    } else {
                        AppLogger.logError(logTag, "图片接口返回参数缺失" + (result != null ? result.toString(): null));
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
                // Failure is only logged; the page keeps its layout background and no cached URL
                // is tried here.
                AppLogger.logError(logTag, errorResponseModel.message);
            }
        }, "3", "4"
                , "SportsVip_Background", DeviceUtil.getChannel(this));
    }

    private void setBackgroundImage(String url) {
        SimpleTarget<GlideDrawable> callback = new SimpleTarget<GlideDrawable>() {
            @Override public void onResourceReady(GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> glideAnimation) {
                handleBackgroundBitmap(resource, glideAnimation);
            }

            private void handleBackgroundBitmap(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> transition) {
                payBackground.setBackgroundDrawable(drawable);
            }
        };

        // The host is rewritten by UrlHostReplacer before loading, and dontAnimate sets the
        // drawable without a fade.
        Glide.with(this)
                .load(UrlHostReplacer.replaceHost(url))
                .dontAnimate()
                .into(callback);
    }

    /**
     * Static and holding only a weak reference, so queued polls do not keep a finished activity
     * alive; messages for a collected or stopped activity are ignored.
     */
    private static class QrCodeHandler extends Handler {

        private final WeakReference<ProgramQRcodeBuyActiviy> activityRef;

        QrCodeHandler(ProgramQRcodeBuyActiviy activity) {
            activityRef = new WeakReference<ProgramQRcodeBuyActiviy>(activity);
        }

        @Override public void handleMessage(Message msg) {
            ProgramQRcodeBuyActiviy activity = activityRef.get();
            if (activityRef.get() != null) {
                // Set on every delivered message, even one that is then ignored because the
                // activity is stopped.
                activity.polling = true;
                if (!activity.stopped) {
                    switch (msg.what) {
                        case QUERY_QRCODE_ID_STATE:
                            activity.queryQrIdState((String) msg.obj);
                            break;
                        case UPDATA_QRCODE:
                            activity.requestQrCode();
                            break;
                    }
                }
            }
        }
    }

    @Override protected void setSaPageAction(boolean onResume) {
        if (product == null) {
            return;
        }
        // The curl value joins cataId and contentId with dashes, using -1 for empty ones: an empty
        // cataId and contentId 123 give ...支付页--1-123.
        Map<String, String> params = getSaMap();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=会员购买-支付页-")
                .append(product != null && !TextUtils.isEmpty(product.cataId) ? product.cataId : "-1")
                .append("-")
                .append(product != null && !TextUtils.isEmpty(product.contentId) ? product.contentId : "-1");
        params.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " stringBuilder: " + stringBuilder.toString());
        // The flag selects a resume or pause event; this file calls it only with true, after a
        // price fetch succeeds.
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE
                , params, createSaExtras());
    }

    private Map<String, String> createSaExtras() {
        // A new empty map on each call, so no extra fields are sent with the event.
        Map<String, String> extras = new HashMap<>();
        return extras;
    }

}
