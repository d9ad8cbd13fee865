/*
 * Runs a screen where a logged-in user redeems a recharge card password for a membership or a
 * viewing coupon, either by typing it or by scanning a QR code shown on screen. loadData fetches
 * timing and base-URL settings, then loadQrCode shows the QR image and schedules two kinds of
 * delayed handler messages: one reloads the QR image and one polls the server for a card key sent
 * via the QR flow. A polled key is decrypted, put into the edit box and submitted through
 * exchangeCard, the same path the commit button uses after validateInput. SpacingTextWatcher
 * groups the typed password in fours, and onKey plus onLayoutChange adapt D-pad navigation while
 * the soft keyboard may be up.
 */
package com.ixraren.tvsports.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.common.utils.LoginUtils;
import com.ixraren.tvsports.common.utils.NumberParser;
import com.ixraren.tvsports.common.utils.CipherUtils;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.CDKeyConfigBean;
import com.ixraren.tvsports.model.CDKeyValueBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.vip.SecretExchangeResponseBean;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.view.ButtonUC2;
import com.ixraren.tvsports.view.RoundedAsyncImageView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 卡密兑换
 */
public class SecretExchangeFragment extends Base2Fragment implements View.OnKeyListener,View.OnLayoutChangeListener {

    private final String className = getClass().getSimpleName();
    private AsyncImageView secretExchangeImage;
    private UserInfo userInfo;
    private RoundedAsyncImageView userImage;
    private TextView usernameView, vipValidView;
    private TextView vipValidateView;
    private TextView  exchangeLengthView;
    private ButtonUC2 confirmButton;
    private View vipInfoContainer;
    private String cardPassword;
    private TextView errorTipView;
    private ButtonUC2 commitButton;
    private EditText cardPasswordEdit;
    /**
     * Static, so the base URL from the last config load is shared by every instance of this
     * fragment; loadQrCode appends it to the QR request.
     */
    private static String baseUrl = "";
    private View loadingImg;
    /**
     * Set in onStop and cleared in onStart; FragmentHandler and loadCdKeyValue's success path
     * check it so no polling work runs while the fragment is stopped.
     */
    private boolean stopped = false;
    /**
     * Carries both polling loops; removeCallbacksAndMessages(null) on this handler cancels QR
     * refresh and key polling together.
     */
    private Handler handler = new FragmentHandler(this);
    private View editContainer;
    private View imgBorder;
    private View exchangeContainer;

    private TextView errorMessageView;
    private View loadErrorLayout;
    private View successContainer;
    private View loadingLayout;
    private View loadingView;

    /**
     * Default delay before the QR image is reloaded, in milliseconds (600000 ms is ten minutes);
     * loadCdKeyConfig may replace it with the server value times 1000.
     */
    private long qrCodePollTime = 600000l;
    /**
     * Default delay between card-key polls in milliseconds; replaced the same way as
     * qrCodePollTime, so a server value of "3" gives 3000 ms.
     */
    private long cdKeyPollTime = 3000l;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_secret_exchange;
    }

    /**
     * Binds every view, starts on the input panel with the success panel hidden, fills the user
     * header and wires the two buttons; the returned string is this page's title.
     */
    @Override
    protected String initViews(View contentView) {
        loadingView = contentView.findViewById(R.id.loading_view);
        loadingLayout = contentView.findViewById(R.id.loading_layout);
        loadErrorLayout = contentView.findViewById(R.id.load_error_layout);
        errorMessageView = (TextView) contentView.findViewById(R.id.error_message_view);

        secretExchangeImage = (AsyncImageView) contentView.findViewById(R.id.aiv_secret_exchange);

        editContainer = contentView.findViewById(R.id.edit_container);
        cardPasswordEdit = (EditText) contentView.findViewById(R.id.et_card_password);
        imgBorder = contentView.findViewById(R.id.img_border);
        commitButton = (ButtonUC2) contentView.findViewById(R.id.btn_commit);

        userImage = (RoundedAsyncImageView) contentView.findViewById(R.id.userinfo_user_image);
        usernameView = (TextView) contentView.findViewById(R.id.userinfo_username);
        vipInfoContainer = contentView.findViewById(R.id.vip_info_container);
        vipValidView = (TextView) contentView.findViewById(R.id.userinfo_vip_valid);

        exchangeContainer = contentView.findViewById(R.id.secret_exchage_container);
        successContainer = contentView.findViewById(R.id.secret_exchage_success);
        errorTipView = (TextView) contentView.findViewById(R.id.error_tip_view);
        loadingImg = contentView.findViewById(R.id.loading_img);
        vipValidateView = (TextView) contentView.findViewById(R.id.vip_validate);

        exchangeLengthView = (TextView) contentView.findViewById(R.id.exchange_vip_length);

        confirmButton = (ButtonUC2) contentView.findViewById(R.id.btn_confirm);
        confirmButton.setText(R.string.key_enter);

        // The exchange and success panels are shown as alternatives; exchangeCard and queryVipInfo
        // swap them when a redemption succeeds.
        exchangeContainer.setVisibility(View.VISIBLE);
        successContainer.setVisibility(View.GONE);

        // Must run before any network call, because exchangeCard, queryVipInfo, loadQrCode and
        // loadCdKeyValue all read the userInfo field set here.
        updateUserInfo(getContext());

        cardPasswordEdit.setOnKeyListener(this);
        commitButton.setOnKeyListener(this);
        commitButton.setBorderEffect(true, false, true, true);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the click with the page title and the button text before validating, so
                // every press is recorded even when the input is rejected.
                Map<String, String> map = new HashMap<>();
                map.put("pgtitle", "个人中心-卡密兑换页");
                String curl = ClickStatistics.toQueryString(map);
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("button_name", commitButton.getText());
                String params = ClickStatistics.toJsonString(eventMap, "90000070");
                ClickStatistics.logClickEvent(getContext(),curl,"","90000070",params);

                // validateInput also stores the space-free password in cardPassword, which
                // exchangeCard sends; skipping it would submit a stale value.
                if (validateInput()) {
                    exchangeCard(false);
                }
            }
        });

        // When DeviceUtil.isSpecialChannelC() is true, the input area and commit button take no
        // focus and the focus border stays hidden; the edit box's focus listener checks the same
        // flag.
        if (DeviceUtil.isSpecialChannelC()) {
            editContainer.setFocusable(false);
            commitButton.setFocusable(false);
            cardPasswordEdit.setBackgroundResource(R.color.black);
            imgBorder.setVisibility(View.GONE);
        }

        confirmButton.setOnKeyListener(this);
        confirmButton.setBorderEffect(true, true, true, true);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts IntBox(1) on the default EventBus before leaving, letting subscribers
                // elsewhere react to a finished redemption.
                EventBus.getDefault().post(new IntBox(1));
                activity.onBackPressed();
            }
        });
        return getString(R.string.secret_exchange);
    }

    /**
     * Submits cardPassword with the user name and token. isPolling is true when the password came
     * from the QR poll; only then does a failure reload the QR image, which restarts both polls,
     * and show a toast. A manual submit cancels all pending handler messages first, and polling
     * stays off afterwards unless loadQrCode or onStart schedules it again.
     */
    private void exchangeCard(final boolean isPolling) {
        String username = userInfo.username;
        // In fast-login mode the stored user name is URL-encoded and is decoded here before
        // sending; a decoding error keeps the raw name.
        if (CommonApplication.isFastLogin) {
            try {
                username = URLDecoder.decode(userInfo.username, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        AppLogger.logVerbose("secretExchange","username = " + username);
        loadingImg.setVisibility(View.VISIBLE);
        if(!isPolling) {
            handler.removeCallbacksAndMessages(null);
        }
        TvSportsSenderProvider.getSender().secretExchange(new BaseCallback<SecretExchangeResponseBean>() {


            @Override
            public void onSuccess(SecretExchangeResponseBean result) {
                super.onSuccess(result);
                loadingImg.setVisibility(View.GONE);
                AppLogger.logVerbose("onSuccess result = " + result);
                if(result != null) {
                    boolean isOk = result.isOK();
                    SecretExchangeResponseBean.DataBean data = result.getData();

                    if(isOk && data != null) {
                        boolean validateOk = data.isOk();
                        if(validateOk) {
                            String time = "";
                            String validateDate = data.getExpireDate();

                            // A 12-character password starting with "20" whose expire date
                            // contains "-" counts as a coupon; for coupons the date field holds a
                            // real date, otherwise it holds a day count.
                            boolean isCouponCode = (cardPassword.length() == 12 && cardPassword.startsWith("20") && validateDate.contains("-"));
                            if(!isCouponCode) {
                                String productId = data.getPackageId();
                                String packageName = data.getPackageName();
                                // Appends "会员" to the package name unless the package id is "5" or
                                // the name already ends with it.
                                if(!TextUtils.equals(productId, "5") && !packageName.endsWith("会员")) {
                                    packageName = packageName + "会员";
                                }
                                // Day counts of 31 or more are shown as whole 31-day months,
                                // rounding down: 93 days gives "3个月…", 62 gives "2个月…", and 30
                                // stays "30天…".
                                int dayNumber = NumberParser.parseInt(validateDate);
                                if(dayNumber >= 31) {
                                    int months = dayNumber/31;
                                    time = months +"个月" + packageName;
                                } else {
                                    time = dayNumber + "天" + packageName;
                                }
                                // For membership packages the success panel is shown only after
                                // queryVipInfo returns, whichever way it returns, so it can add
                                // the new expiry date.
                                queryVipInfo(productId,packageName);
                            } else {
                                // Coupons switch to the success panel right away; the expire date
                                // "y-m-d" is split on "-" and its three parts fill the validity
                                // text.
                                String packageName = "观赛券";
                                time = "1张观赛券";
                                if(validateDate != null) {
                                    String[] dates = validateDate.split("-");
                                    vipValidateView.setText(getResources().getString(R.string.secret_exchange_success_vaildate,packageName,dates[0],dates[1],dates[2]));
                                }
                                exchangeContainer.setVisibility(View.GONE);
                                successContainer.setVisibility(View.VISIBLE);
                                confirmButton.requestFocus();
                            }
                            // Written in both branches; for memberships it is set before
                            // queryVipInfo's callback reveals the panel.
                            exchangeLengthView.setText(getResources().getString(R.string.secret_exchange_length, time));
                        } else {
                            errorTipView.setText(data.getMessage());
                            // A rejected password shows the server's message under the box; in
                            // polling mode it also restarts the QR cycle so a new key can be
                            // scanned.
                            if(isPolling) {
                                loadQrCode();
                                TvSportsUtils.showTipMessage(getContext(), data.getMessage(), Toast.LENGTH_LONG);
                            }
                        }
                    } else {
                        errorTipView.setText("激活失败，请稍后重试");
                        if(isPolling) {
                            loadQrCode();
                            TvSportsUtils.showTipMessage(getContext(), "激活失败，请稍后重试", Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    errorTipView.setText("激活失败，请稍后重试");
                    if(isPolling) {
                        loadQrCode();
                        TvSportsUtils.showTipMessage(getContext(), "激活失败，请稍后重试", Toast.LENGTH_LONG);
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorModel) {
                super.onFail(errorModel);
                loadingImg.setVisibility(View.GONE);
                AppLogger.logVerbose("onFail : code = " + errorModel.getCode() + "; message = " + errorModel.getMessage());
                errorTipView.setText("激活失败，请稍后重试");
                if(isPolling) {
                    loadQrCode();
                    TvSportsUtils.showTipMessage(getContext(), "激活失败，请稍后重试", Toast.LENGTH_LONG);
                }
            }
        }, cardPassword, username, userInfo.token);
    }

    /**
     * Fetches the user's record for the redeemed package to show its new expiry date. Success with
     * content, success without content and failure all end by showing the success panel and
     * focusing the confirm button; only the validity line differs.
     */
    private void queryVipInfo(String packageId, final String packageName) {
        String encodedNickname = userInfo.username;
        // The opposite of exchangeCard: the name is URL-encoded here only when not in fast-login
        // mode, where the stored name is plain.
        if (!CommonApplication.isFastLogin) {
            encodedNickname = URLEncoder.encode(userInfo.username);
        }
        LoginUtils.fetchVipPackage(userInfo.token, encodedNickname, packageId, new LoginUtils.ResultCallback<AccountVipItem>() {
            @Override
            public void onSuccess(AccountVipItem result) {
                if(result != null && result.getContent() != null) {

                    String vipValid = result.getContent().getValidDate();

                    // validDate is expected as "date time"; only the part before the first space
                    // is used and split on "-" into year, month and day for the string format.
                    // Without a space the validity line is hidden.
                    if (!TextUtils.isEmpty(vipValid) && vipValid.contains(" ")) {
                        String[] vipValidArr = vipValid.split(" ");
                        String validDay;
                        if (vipValidArr == null) validDay = "2018-01-01";
                        else validDay = vipValidArr[0];
                        vipValidateView.setVisibility(View.VISIBLE);
                        String[] vipValidList = validDay.split("-");
                        vipValidateView.setText(getResources().getString(R.string.secret_exchange_success_vaildate, packageName,vipValidList[0], vipValidList[1], vipValidList[2]));
                    } else {
                        vipValidateView.setVisibility(View.GONE);
                    }
                    AppLogger.logVerbose("getVipInfo onSuccess has result vipValid -- " + vipValid);
                    exchangeContainer.setVisibility(View.GONE);
                    successContainer.setVisibility(View.VISIBLE);
                    confirmButton.requestFocus();
                } else {
                    AppLogger.logVerbose("getVipInfo onSuccess has not vip -- ");
                    vipValidateView.setVisibility(View.GONE);
                    exchangeContainer.setVisibility(View.GONE);
                    successContainer.setVisibility(View.VISIBLE);
                    confirmButton.requestFocus();
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorModel) {
                AppLogger.logVerbose("getVipInfo onError  -- " + errorModel.getMessage());
                vipValidateView.setVisibility(View.GONE);
                exchangeContainer.setVisibility(View.GONE);
                successContainer.setVisibility(View.VISIBLE);
                confirmButton.requestFocus();
            }
        });
    }

    /**
     * Reads the current user from UserInfoManager into userInfo and fills the avatar, nickname and
     * membership line of the header.
     */
    private void updateUserInfo(Context context) {
        userInfo = UserInfoManager.getInstance().getUserInfo();
        userImage.setImageUrl(userInfo.userPic, R.drawable.i_head_portrait2);
        // A null nickname shows an empty name; otherwise the "PP用户_" prefix is removed wherever it
        // occurs.
        usernameView.setText(userInfo.nickname != null ? userInfo.nickname.replace("PP用户_", "") : "");

        String vipValidDate = userInfo.vipValidDate;
        // The membership line is shown only for super-sport members with a non-empty date of the
        // form "label y.m.d"; a value without a space leaves the container's visibility unchanged.
        if (userInfo.isSuperSportVIP && !TextUtils.isEmpty(vipValidDate)) {
            String[] arr = vipValidDate.split(" ");
            if (arr != null && arr.length > 1) {
                vipValidDate = arr[1];
                // The first two dots become 年 and 月 and 日 is appended, so "label y.m.d" becomes
                // "会员label：y年m月d日".
                vipValidDate = "会员" + arr[0].concat("：") + vipValidDate.replaceFirst("\\.", "年").replaceFirst("\\.", "月").concat("日");
                vipValidView.setText(vipValidDate);
                vipInfoContainer.setVisibility(View.VISIBLE);
            }
        } else {
            vipValidView.setText("");
            vipInfoContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

        loadCdKeyConfig();

        activity.updateState(false);

        // When focus reaches the commit button with a valid password, the earlier error tip is
        // cleared; an invalid one gets its tip from validateInput.
        commitButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    if(validateInput()) {
                        errorTipView.setText("");
                    }
                }
            }
        });

        cardPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    // Puts the cursor at the end of the text each time the box gains focus.
                    cardPasswordEdit.setSelection(cardPasswordEdit.getText().length());
                    if(!DeviceUtil.isSpecialChannelC()) {
                        imgBorder.setVisibility(View.VISIBLE);
                        BounceAnimHelper.getInstance().animateFocusInWithTargets(editContainer, imgBorder, null, null, null);
                    }
                } else {
                    imgBorder.setVisibility(View.GONE);
                    BounceAnimHelper.getInstance().animateFocusOutSync(editContainer, imgBorder,null,null,null);
                }
            }
        });

        // The watcher removes and re-adds itself around its own edits, so attaching it once here
        // is enough.
        cardPasswordEdit.addTextChangedListener(new SpacingTextWatcher(cardPasswordEdit));
        // Only ASCII letters, digits and the space used as group separator can be entered.
        cardPasswordEdit.setFilters(new InputFilter[]{DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789" +" ")});
    }

    /**
     * Loads the server's poll intervals and image base URL; an empty base URL or a failed request
     * shows the image load error instead of a QR code.
     */
    private void loadCdKeyConfig() {
        TvSportsSenderProvider.getSender().getCDKeyConfig(new BaseCallback<CDKeyConfigBean>() {

            @Override
            public void onSuccess(CDKeyConfigBean result) {
                super.onSuccess(result);
                AppLogger.logVerbose("result = " + result);

                // The response can arrive after the fragment has left its activity; touching views
                // then is avoided.
                if (isDetached()) {
                    return;
                }

                if(result != null && result.data != null) {
                    try {
                        // Each interval is parsed separately; a missing or non-numeric value keeps
                        // that default while the other can still update.
                        qrCodePollTime = Long.parseLong(result.data.qrCodeTime) * 1000l;
                    }catch(Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    try {
                        cdKeyPollTime = Long.parseLong(result.data.cdKeyTime) * 1000l;
                    } catch(Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    // A null data block skips both the QR load and the error panel, leaving the
                    // screen as it was.
                    baseUrl = result.data.baseUrl;
                    if(TextUtils.isEmpty(baseUrl)) {
                        showLoadError(TvSportsUtils.formatWrapped("0111", "图片加载失败"));
                    } else {
                        loadQrCode();
                    }
                }

                AppLogger.logVerbose("qrCodePollTime = " + qrCodePollTime + "ms; ckPollTime = " + cdKeyPollTime + "ms");
            }

            @Override
            public void onFail(ErrorResponseModel errorModel) {
                AppLogger.logVerbose("onFail error = " + errorModel.getMessage() + " code = " + errorModel.getCode());
                super.onFail(errorModel);
                if (!isDetached()) {
                    showLoadError(TvSportsUtils.formatWrapped("0111", "图片加载失败"));
                }
            }
        });
    }

    private void loadQrCode() {
        // Drops every pending poll, including the one that triggered this call, so the timers
        // restart from the moment the new image is ready.
        handler.removeCallbacksAndMessages(null);
        String qrcodeUrl;
        // The request carries the user name, token and the configured base URL; isInternal chooses
        // the test endpoint over the live one.
        if(CommonApplication.isInternal()) {
            qrcodeUrl = "http://qa.api.example/ott-web/user/getQRCode.do?username="+ userInfo.username+"&token="+userInfo.token+"&baseUrl="+baseUrl;
        } else {
            qrcodeUrl = "https://gateway.api.example/ott.live/ott-web/user/getQRCode.do?username="+ userInfo.username+"&token="+userInfo.token+"&baseUrl="+baseUrl;
        }
        AppLogger.logVerbose("qrcodeUrl baseUrl = " + baseUrl);
        toggleLoading(true);
        if (getContext() != null) {
            // Memory and disk caches are both skipped so each call fetches a freshly generated QR
            // image.
            Glide.with(this).load(qrcodeUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    AppLogger.logVerbose("get qrcode bitmap suc____");
                    // Nothing is done after detaching, so no new polls are scheduled for a
                    // fragment that is gone.
                    if (isDetached()) {
                        return;
                    }
                    if (drawable != null) {
                        hideLoadError();
                        secretExchangeImage.setImageDrawable(drawable);
                        toggleLoading(false);

                        // Both loops start only after a successful image load: a reload after
                        // qrCodePollTime and a key poll after cdKeyPollTime. A failed load
                        // schedules neither.
                        Message qrcodeRefreshMsg = Message.obtain();
                        Message cdKeyMsg = Message.obtain();
                        qrcodeRefreshMsg.what = FragmentHandler.MSG_QRCODE;
                        cdKeyMsg.what = FragmentHandler.MSG_CDKEY;

                        handler.sendMessageDelayed(qrcodeRefreshMsg, qrCodePollTime);
                        handler.sendMessageDelayed(cdKeyMsg, cdKeyPollTime);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    AppLogger.logVerbose("get qrcode bitmap onLoadFailed---e=" + e);
                    // On failure the loading spinner is replaced by the error layout with a
                    // message code.
                    if (!isDetached()) {
                        showLoadError(TvSportsUtils.formatWrapped("0111", "图片加载失败"));
                    }
                }
            });
        }
    }

    /**
     * Reads the edit box into cardPassword with all spaces removed and accepts only 6 or 12
     * characters, putting a tip in errorTipView otherwise. "ABCD EFGH IJKL" becomes
     * "ABCDEFGHIJKL", length 12, accepted.
     */
    private boolean validateInput() {
        boolean result = false;
        cardPassword = cardPasswordEdit.getText().toString();
        if(cardPassword != null) {
            cardPassword = cardPassword.replaceAll(" ","");
            if(cardPassword.length() == 12 || cardPassword.length() == 6) {
                result = true;
            } else {
                errorTipView.setText("请输入12位或6位充值卡密码");
            }
        } else {
            errorTipView.setText("充值卡密码不能位空");
        }
        return result;
    }
    /**
     * Forwards a direction key to BounceAnimHelper so the input container and its border play the
     * key animation for the given direction type.
     */
    private void handleKeyEvent(KeyEvent event, int type) {
        BounceAnimHelper.getInstance().playKeyAnimation(event, type, editContainer, imgBorder);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect rect = new Rect();
        if(getActivity() != null) {
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        }
        // Zero bottoms are skipped because there is no prior layout to compare against;
        // keyboardHidden only changes once an old bottom exists.
        if(bottom != 0 && oldBottom != 0 && bottom - rect.bottom <= 0 ) {
            keyboardHidden = false;
        } else if(oldBottom != 0) {
            keyboardHidden = true;
        }
    }

    /**
     * Starts true, so onKey ignores keys on the password box until a layout change sets it false.
     */
    private boolean keyboardHidden = true;
    /**
     * Set by canMoveCursor on key down and read on the matching key up; it says whether the
     * EditText should handle the left or right key itself.
     */
    private boolean selectionAtEdge = false;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = false;
        if(v == cardPasswordEdit) {
            if(!keyboardHidden) {
                // Left or right with room to move the cursor returns false early, so the EditText
                // moves the cursor and no bounce animation plays.
                if(event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down jumps straight to the commit button and consumes the key.
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        commitButton.requestFocus();
                        return true;
                    } else if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                            && canMoveCursor(event)) {
                        return result;
                    }
                } else if(event.getAction() == KeyEvent.ACTION_UP) {
                    // Any key up resets BounceAnimHelper's press counter.
                    BounceAnimHelper.getInstance().resetPressCount();
                    // The key up matching a cursor-moving key down is also passed through, and the
                    // flag is cleared so the next press is judged afresh.
                    if((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)
                            && selectionAtEdge && canMoveCursorInText(event)) {
                        selectionAtEdge = false;
                        return result;
                    }
                }

                // Keys not passed through above play the bounce animation; only right is then
                // consumed, so the EditText never gets it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    handleKeyEvent(event, 4);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handleKeyEvent(event, 3);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    handleKeyEvent(event, 2);
                    result = true;
                }
            }

        } else if(v == commitButton) {
            // Up and left are consumed on key down so default focus search does not move; on key
            // up, up sends focus back to the password box and left stays consumed.
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    result = true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    result = true;
                }
            } else if(event.getAction() == KeyEvent.ACTION_UP) {
                if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    cardPasswordEdit.requestFocus();
                    result = true;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    result = true;
                }
            }
        } else if (v == confirmButton) {

        }

        return result;
    }

    /**
     * Decides on key down whether a left or right press should move the cursor and stores the same
     * answer in selectionAtEdge. Empty text gives false; for "ABC" with the cursor at 3, right
     * gives false and left gives true.
     */
    private boolean canMoveCursor(KeyEvent event) {
        boolean result = true;
        if(TextUtils.isEmpty(cardPasswordEdit.getText().toString())) {
            selectionAtEdge = result = false;
            return result;
        }
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right can move only while the selection start lies before the end of the text.
            selectionAtEdge = result =
                    (cardPasswordEdit.getSelectionStart() >= 0 && cardPasswordEdit.getSelectionStart() < cardPasswordEdit.getText().toString().length());
        } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left can move unless the cursor is already at position 0.
            selectionAtEdge = result = (cardPasswordEdit.getSelectionStart() != 0);
        }
        return result;
    }

    /**
     * Key-up counterpart of canMoveCursor, checked only when selectionAtEdge was set on key down;
     * empty text gives false and left always gives true.
     */
    private boolean canMoveCursorInText(KeyEvent event) {
        boolean result = false;
        if(TextUtils.isEmpty(cardPasswordEdit.getText().toString())) {
            return result;
        }
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right is allowed while the selection start is between 0 and the text length,
            // inclusive.
            result = (cardPasswordEdit.getSelectionStart() >= 0 && cardPasswordEdit.getSelectionStart() < cardPasswordEdit.getText().toString().length() + 1);
        } else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            result = true;
        }
        return result;
    }

    /**
     * Splits the typed card password into groups of four characters separated by spaces
     * and keeps the cursor position in step with the inserted spaces.
     */
    private static class SpacingTextWatcher implements TextWatcher {

        private CharSequence changedText;
        /**
         * Holds the current text without spaces; filled in onTextChanged and turned into the
         * regrouped text in afterTextChanged.
         */
        private StringBuilder digitBuffer = new StringBuilder();
        private TextView textView;

        private int oldLength, newLength;

        /**
         * True when the text length changed and the watcher should regroup in afterTextChanged; a
         * call that does not change the length clears it, so edits that keep the length are not
         * regrouped.
         */
        private boolean selfChanging;

        /**
         * Number of spaces inside the newly inserted text; afterTextChanged moves the cursor left
         * by this many because those spaces are dropped from the rebuilt text.
         */
        public int inputSpaceCount;
        /**
         * Number of spaces in the text before the edit; compared with the spaces inserted during
         * regrouping to see how far the cursor must shift.
         */
        private int spaceCount;

        public SpacingTextWatcher(TextView target) {
            textView = target;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            oldLength = s.length();
            if(digitBuffer.length() > 0) {
                digitBuffer.delete(0,digitBuffer.length());
            }
            spaceCount = 0;
            for(int i = 0; i< s.length(); i++) {
                char c = s.charAt(i);
                if (c == ' ') {
                    spaceCount++;
                }
            }
            AppLogger.logVerbose("beforeTextChanged : s = " + s + "; start = " + start
                    + "; count = " + count + "; after = " + after + "; spaceNumber = " + spaceCount);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppLogger.logVerbose("onTextChanged : s = " + s + "; start = " + start + "; before = " + before + "; count = " + count);

            newLength = s.length();
            inputSpaceCount = 0;
            // The length comparison picks which edits are regrouped; a call made while already
            // regrouping, or one with no length change, resets the flag.
            if(oldLength != newLength && !selfChanging) {
              if(oldLength > newLength) {
                  selfChanging = true;
              } else if(oldLength < newLength) {
                  selfChanging = true;
              }
            } else {
                selfChanging = false;
            }

            // The inserted run, start to start + count, is kept for the cursor correction in
            // afterTextChanged.
            changedText = s.subSequence(start, start + count);
            AppLogger.logVerbose("onTextChanged : subStr = " + changedText);


            for(int i = 0; i< changedText.length(); i++) {
                char c = changedText.charAt(i);
                if(c == ' ') {
                    inputSpaceCount++;
                }
            }
            // Stores the whole text with spaces removed, not just the inserted part, so regrouping
            // always starts from the full password.
            digitBuffer.append(s.toString().replaceAll(" ",""));
        }

        @Override
        public void afterTextChanged(Editable s) {
            AppLogger.logVerbose("afterTextChanged : s = " + s + "; inputSapceNumber = " + inputSpaceCount);
            if(textView != null) {
                // The listener is removed during the rewrite so replacing the text does not call
                // this watcher again, and it is re-added at the end.
                textView.removeTextChangedListener(this);
                if (selfChanging) {
                    int groupLength = 4;
                    int countSpace = 0;
                    int index = 0;
                    // One space between groups and none after a full last group: 12 characters
                    // give 12/4-1 = 2 spaces, 6 characters give 1, and 4 or fewer give none.
                    int groupNumber = digitBuffer.length() / groupLength + (digitBuffer.length() % groupLength == 0 ? -1 : 0);
                    int selectionEnd = textView.getSelectionEnd();
                    int location = selectionEnd;
                    if (groupNumber > 0) {
                        while (index++ < groupNumber) {
                            // Each space goes after the preceding spaces and full groups: for 12
                            // characters the first lands at 4 and the second at 1+8 = 9, giving
                            // "ABCD EFGH IJKL".
                            digitBuffer.insert(countSpace + index * groupLength, " ");
                            countSpace++;
                        }
                        // A positive difference means more separators than before, so the cursor
                        // moves right by that many; in the "ABCD" plus E example it is 1, moving 5
                        // to 6.
                        int cha = countSpace - spaceCount;
                        if(cha > 0) {
                            location += cha;
                        }
                        AppLogger.logVerbose("location = " + location + "; countSpace = " + countSpace + "; sapceNumber = " + spaceCount + " s length = " + s.length());
                        if(location < s.length()) {
                            // Only cursors inside the text are adjusted. A cursor on a separator
                            // position (a multiple of 5) steps past it when the space count did
                            // not change; when spaces were added, it steps back one if it is in
                            // the first group or the edit began right after a separator.
                            if(location % (groupLength + 1) == 0) {
                                location = (cha == 0 ? ++location : location);
                            } else if(cha > 0) {
                                int lastLength = selectionEnd - changedText.length();
                                if (location / (groupLength + 1) <= 0 || lastLength % (groupLength + 1) == 0) {
                                    --location;
                                }
                            }
                        }
                    }
                    // Spaces the user typed were discarded by the rebuild, so the cursor moves
                    // back by their number.
                    if(inputSpaceCount > 0) {
                        location = location - inputSpaceCount ;
                    }

                    String s2 = digitBuffer.toString();
                    // The cursor is kept within the rebuilt text, from 0 to its length.
                    if(location > s2.length()){
                        location = s2.length();
                    } else if(location < 0){
                        location = 0;
                    }
                    AppLogger.logVerbose("afterTextChanged : result = " + s2 + "; location = " + location);

                    // Writes the regrouped text into the Editable, then sets the cursor and clears
                    // selfChanging before the listener is restored.
                    s.replace(0, s.length(), s2);
                    Selection.setSelection(s, location);
                    selfChanging = false;
                }
                textView.addTextChangedListener(this);
            }
        }
    }

    /**
     * One poll for a card key sent through the QR flow. Code "0" with data submits the decrypted
     * key as a polled exchange; any other response, and any network failure while attached,
     * schedules the next poll after cdKeyPollTime.
     */
    private void loadCdKeyValue() {
        String encodedUsername = userInfo.username;
        if (CommonApplication.isFastLogin) {
            try {
                encodedUsername = URLDecoder.decode(userInfo.username, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        TvSportsSenderProvider.getSender().getCDKeyValue(new BaseCallback<CDKeyValueBean>() {
            @Override
            public void onSuccess(CDKeyValueBean result) {
                super.onSuccess(result);
                AppLogger.logVerbose("getQRIdState() result = " + result);
                // Dropping results after stop or detach keeps a stopped page from submitting keys;
                // onStart restarts the cycle.
                if (isDetached() || stopped) return;

                if(result != null) {
                    String code = result.code;
                    CDKeyValueBean.DataBean data = result.data;
                    // A null result neither submits nor reschedules, which ends the poll loop
                    // until loadQrCode runs again.
                    if("0".equals(code) && data != null) {
                        try {
                            // The received value is decoded to bytes and then decrypted with the
                            // constant string passed to CipherUtils.decrypt; the resulting bytes
                            // become the password using the platform default charset.
                            byte[] bytes = CipherUtils.decode(data.cdKey);

                            if(CommonApplication.isInternal()) {
                            }

                            byte[] lastBytes = CipherUtils.decrypt(bytes, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCVlh2ifYu3eF1ETLUcFxATAbk0K84Q4Chzcva67qUP/MoxOaQBW0XUW2kh3O4+kzmLqTWM56BZMN8fhrLjkHRb8lIve7ku6EesO13srbGmSKIGGlCB3JMSq/XL+jsuEwG3GmerhC6kBkMqgYlHQDhwLyEbHyGrYdWGjxTHcDh87wIDAQAB");
                            cardPassword = new String(lastBytes);
                            cardPasswordEdit.setText(cardPassword);
                            commitButton.requestFocus();
                            // Fills the box and focuses the commit button before submitting, so
                            // the user sees what is redeemed; this path does not call
                            // validateInput.
                            exchangeCard(true);
                        }catch(Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    } else {
                        // No key yet: poll again after the configured interval.
                        Message message = Message.obtain();
                        message.what = FragmentHandler.MSG_CDKEY;
                        handler.sendMessageDelayed(message, cdKeyPollTime);
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorModel) {
                super.onFail(errorModel);
                // A failed request is retried on the same interval while the fragment is attached.
                if(!isDetached()) {
                    Message message = Message.obtain();
                    message.what = FragmentHandler.MSG_CDKEY;
                    handler.sendMessageDelayed(message, cdKeyPollTime);
                }
            }
        }, encodedUsername, userInfo.token);
    }

    /**
     * Shows or hides the loading layout. Showing also clears the QR image and starts an endlessly
     * repeating one-second rotation around the spinner's centre; hiding removes that animation.
     */
    private void toggleLoading(boolean display) {
        if (display) {
            loadingLayout.setVisibility(View.VISIBLE);
            RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setRepeatCount(-1);
            rotateAnim.setDuration(1000);
            loadingView.setAnimation(rotateAnim);
            secretExchangeImage.setImageBitmap(null);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingView.setAnimation(null);
        }
    }

    /**
     * Stops the spinner, clears the image and shows the error layout with the given message;
     * hideLoadError reverses only the error layout.
     */
    private void showLoadError(String msg) {
        AppLogger.logDebug("jdoe", "showLoadError: " + msg);
        toggleLoading(false);
        secretExchangeImage.setImageBitmap(null);

        loadErrorLayout.setVisibility(View.VISIBLE);
        errorMessageView.setText(msg);
    }

    private void hideLoadError() {
        loadErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logDebug("onStart: stoped: " + stopped);
        // Coming back from stop refreshes the QR image right away. The key poll is scheduled
        // again once the new image is ready.
        if (stopped) {
            stopped = false;
            // Both kinds of pending message are removed before one immediate QR reload is queued,
            // so only one copy of each loop runs afterwards.
            handler.removeMessages(FragmentHandler.MSG_CDKEY);
            handler.removeMessages(FragmentHandler.MSG_QRCODE);
            Message qri = Message.obtain();
            qri.what = FragmentHandler.MSG_QRCODE;
            handler.sendMessage(qri);
        }
    }

    @Override
    public void onStop() {
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Static with a weak reference so queued messages do not keep the fragment alive; MSG_CDKEY
     * runs a key poll and MSG_QRCODE reloads the QR image.
     */
    private static class FragmentHandler extends Handler {
        private static final int MSG_CDKEY = 1;
        private static final int MSG_QRCODE = 2;
        private final WeakReference<SecretExchangeFragment> fragmentRef;

        FragmentHandler(SecretExchangeFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final SecretExchangeFragment fragment = fragmentRef.get();
            // Messages are dropped when the fragment was collected or is stopped; onStart queues a
            // fresh QR reload when it comes back.
            if (fragmentRef.get() == null || fragment.stopped) {
                return;
            }

            switch (msg.what) {
                case MSG_CDKEY:
                    fragment.loadCdKeyValue();
                    break;
                case MSG_QRCODE:
                    fragment.loadQrCode();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void reportPageAction(boolean resume) {
        Map<String, String> params = getStatParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=个人中心-卡密兑换页");
        params.put("curl",stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", className + " onResume: " + resume);
        AppLogger.logInfo("ott_statistics setSaPageAction", className + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this,
                resume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, params);
    }
}
