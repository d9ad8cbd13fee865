/*
 * Shows the signed-in user's profile, VIP state and grade/points on a TV user-center screen, with
 * a row of cards that open purchase, card exchange, stamps, subscriptions, order records, about
 * and settings. onCreate inflates and adjusts the layout, wires the cards in initViews, then
 * reaches showUserInfo. onResume calls showUserInfo again, so each return to the screen re-sends
 * the grade and VIP package requests. Those two requests run independently; each writes its result
 * to userInfoLayout and local storage and sends a trace record. IntBox events on the EventBus and
 * login results in onActivityResult re-run parts of this refresh, and on special-partner devices a
 * logged-in user also gets a signed bind query that can open the bind activity.
 */
package com.ixraren.tvsports.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixraren.protocols.utils.apache.common.codec.digest.DigestUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.PurchaseRecordsActivity;
import com.ixraren.tvsports.activity.SubscribeListActivity;
import com.ixraren.tvsports.activity.XiaomiBindActivity;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.FastLoginManager;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.LoginUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.db.UserDatabase;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.goods2.pay.GoodsPayLauncher;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.passport.AccountGardeBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.thirdlogin.PPAccountQueryBindBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.usercenter.UserCenterCardLayout;
import com.ixraren.tvsports.view.usercenter.UserCenterUserInfoLayout;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Builds an explicit intent for this screen, stores fromInternal under the extra key
     * from_internal, and starts it from the given context.
     */
    public static void start(Context context, String fromInternal) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.putExtra("from_internal", fromInternal);
        context.startActivity(intent);
    }

    /**
     * Simple class name, used as the log tag throughout.
     */
    private final String className = getClass().getSimpleName();

    /**
     * Created in initViews, so it is null before onCreate reaches that call; showUserInfo and the
     * event handler check for null, while autoLogin, checkXiaomiBind and the grade callback use it
     * directly.
     */
    private UserInfoFactory userInfoFactory;

    private UserCenterUserInfoLayout userInfoLayout;
    /**
     * Card fields are bound in initViews; buyVipCard is also the target when D-pad right leaves
     * the profile block in onKeyDown.
     */
    private UserCenterCardLayout buyVipCard;
    private UserCenterCardLayout cardChangeCard;
    private UserCenterCardLayout watchingStampsCard;
    private UserCenterCardLayout orderListCard;
    private UserCenterCardLayout mySubscribeCard;
    private UserCenterCardLayout aboutCard;
    private UserCenterCardLayout settingCard;

    private boolean stampsRequested;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so IntBox events reach the main thread
        // only while this activity exists.
        EventBus.getDefault().register(this);

        // Inflated without a parent so the container margin can be changed before setContentView
        // attaches the tree.
        View view = View.inflate(this, R.layout.activity_usercenter, null);
        // C版适配
        if (DeviceUtil.isSpecialChannelC()) {
            // Applies only when the ratio from SizeUtil is within 0.02 of 1.6: 1.61 passes, 1.63
            // does not.
            if (Math.abs(SizeUtil.getInstance(this).getAspectRatio() - 1.6) < 0.02) {
                RelativeLayout container = (RelativeLayout) view.findViewById(R.id.usercenter_container);
                // Converts 60dp to pixels and rounds by adding 0.5 before the cast: density 1.5
                // gives 90, density 2.0 gives 120. The next line casts the params to
                // LinearLayout.LayoutParams, so the container's parent must be a LinearLayout.
                int margin = (int) (getResources().getDisplayMetrics().density * 60.0f + 0.5);
                ((LinearLayout.LayoutParams) container.getLayoutParams()).topMargin = margin;
            }
        }
        setContentView(view);

        // Must follow setContentView because it calls findViewById on the activity; autoLogin then
        // relies on the userInfoFactory created here.
        initViews();
        // On first launch this reaches showUserInfo, and onResume reaches it again right after.
        autoLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are tracked in pairs with the same page id and page string.
        AnalyticsTracker.trackPageResume("user_center", "pgtp=个人中心页;pgnm=个人中心页", null);
        // Refreshing on each resume lets changes made on screens opened from the cards, such as
        // login or purchase, show when the user comes back.
        showUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.trackPagePause("user_center", "pgtp=个人中心页;pgnm=个人中心页", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Value 1 reloads VIP package and grade without redrawing the profile; 2 and 3 redraw through
     * showUserInfo, which reloads both, and then run the bind check when logged in on a
     * special-partner device; any other value only redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCenterRefreshEvent(IntBox event) {
        AppLogger.logDebug("onUserCenterRefreshEvent", "event type = " + event.getValue());
        if (event != null) {
            switch (event.getValue()) {
                case 1:
                    if (userInfoFactory != null) {
                        // Reads the user stored by the factory; if there is none, nothing is
                        // requested.
                        UserInfo userInfo = userInfoFactory.getLoginedUserInfo();
                        if (userInfo != null) {
                            String userName;
                            // The single-argument URLEncoder.encode uses the platform default
                            // charset: "a b" becomes "a+b" and "a@b" becomes "a%40b". With fast
                            // login the name is sent unchanged.
                            if (!CommonApplication.isFastLogin) {
                                userName = URLEncoder.encode(userInfo.username);
                            } else{
                                userName = userInfo.username;
                            }
                            loadVipPackage(userInfo.token, userName);
                            loadUserGrade(userInfo.token, userName);
                        }
                    }
                    break;
                case 2:
                case 3:
                    showUserInfo();
                    if (UserInfoManager.getInstance().isLoggedIn()) {
                        if(DeviceUtil.isSpecialPartner()){
                            checkXiaomiBind();
                        }
                    }
                    break;
                default:
                    showUserInfo();
                    break;
            }
        }
    }

    /**
     * Logs the manager's login state and then leaves display and requests to showUserInfo.
     */
    private void autoLogin() {
        UserInfo userInfo = userInfoFactory.getLoginedUserInfo();
        boolean logined = UserInfoManager.getInstance().isLoggedIn();
        AppLogger.logVerbose(className, "automaticLogin logined  --- " + logined);
        showUserInfo();
    }

    /**
     * Counts the user as logged in only when the factory's stored user has a non-empty username
     * and a non-empty token; otherwise it switches the layout to logged-out and sends no request.
     */
    private void showUserInfo() {
        if (userInfoFactory != null) {
            UserInfo userInfo = userInfoFactory.getLoginedUserInfo();
            boolean logined = false;
            if (userInfo != null) {
                String username = userInfo.username;
                String token = userInfo.token;
                // For example, a stored username with an empty token gives logined false.
                logined = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(token);
            }
            AppLogger.logVerbose(className, "showUserInfo logined  --- "
                    + logined + " ；userInfo = " + userInfo);
            if (logined) {
                userInfoLayout.setLogined(userInfo);
                // The grade request gets the URL-encoded name unless fast login is on. The VIP
                // package request below gets the same name, as on the event and
                // activity-result paths.
                String userName = !CommonApplication.isFastLogin ? URLEncoder.encode(userInfo.username) : userInfo.username;
                loadUserGrade(userInfo.token, userName);
                loadVipPackage(userInfo.token, userName);
            } else {
                // No grade or VIP request is made on this path, so only the logged-out state is
                // drawn.
                userInfoLayout.setLogout();
            }
        }
    }

    /**
     * Asynchronous request; the success callback parses the result, and onFail only logs the error
     * message.
     */
    private void loadVipPackage(final String token, String userName) {
        TvSportsSenderProvider.getSender().getAccountVipPackage(new BaseCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast assumes the sender delivers an AccountVipItem for this request; any
                // other type throws ClassCastException.
                AccountVipItem accountVipItem = (AccountVipItem) object;
                handleVipInfo(accountVipItem);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                AppLogger.log("getAccountVip-onFail-error=" + errorResponseModel.getMessage());
            }

            // Error code 0 means success. The method scans the contents for the first super sport
            // VIP package; with none, isVip stays false and date stays "".
            public void handleVipInfo(AccountVipItem accountVipItem) {
                AppLogger.logVerbose(className, "getSportVipInfo -onSuccess——"
                        + (accountVipItem != null ? accountVipItem.getErrorcode() : null));
                if (accountVipItem != null && accountVipItem.getErrorcode() == 0) {
                    AppLogger.logVerbose(className, "vip is valid" + accountVipItem.isValid());
                    // This local factory shadows the field and is used only for the save below.
                    UserInfoFactory userInfoFactory = new UserInfoFactory(UserCenterActivity.this.getActivityContext());
                    boolean isVip = false;
                    String date = "";
                    if (accountVipItem.getContents() != null && !accountVipItem.getContents().isEmpty()) {
                        for (AccountVipItem.ContentsBean contentsBean : accountVipItem.getContents()) {
                            AppLogger.logDebug(className, "contentsBean: " + contentsBean.getPackageId());
                            if (contentsBean.isSuperSportVIP()) {
                                isVip = true;
                                date = UserInfoFactory.formatValidDate(contentsBean.getValidDate());
                                // The first matching package wins, so when several match, only the
                                // first one's formatted valid date is shown and saved.
                                break;
                            }
                        }
                    }

                    // The layout and the saved info get the same isVip and date; the saved info
                    // also keeps accountVipItem.isValid(), which is a separate value from isVip.
                    userInfoLayout.setVipValid(isVip, date);
                    userInfoFactory.saveSportVipInfo(accountVipItem.isValid(), isVip, date);
                    // 全局记录会员信息
                    UserInfoManager.applyAccountVip(accountVipItem);

                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    // The success trace carries the error code, message, VIP flag and date under
                    // TYPE_VIP_LOGIN.
                    paramMap.put("Tag", "UserCenterActivity getSportVipInfo onSuccess");
                    paramMap.put("errorCode", accountVipItem!=null?accountVipItem.getErrorCode():"");
                    paramMap.put("message", accountVipItem!=null?accountVipItem.getMessage():"");
                    paramMap.put("isSuperSportVIP", accountVipItem!=null?isVip:"");
                    paramMap.put("isSuperSportVIPValid", accountVipItem == null?"":date);
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, paramMap);
                } else {
                    AppLogger.logVerbose(className, "getAccount请求数据异常");
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("Tag", "UserCenterActivity getSportVipInfo onSuccess");
                    paramMap.put("errorCode", accountVipItem!=null?accountVipItem.getErrorCode():"");
                    paramMap.put("message", accountVipItem!=null?accountVipItem.getMessage():"");
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, paramMap);
                }
            }
        }, token, userName);
    }

    /**
     * Signs the query as the MD5 hex of "userName&xm&<ms timestamp>&<key>". For user "u1" that is
     * the digest of "u1&xm&<ms>&<key>", 32 lowercase hex characters.
     */
    private void checkXiaomiBind(){
        if (DeviceUtil.isSpecialPartner()) {
            UserInfo userInfo = userInfoFactory.getLoginedUserInfo();
            String userName = userInfo.username;
            String provider = "xm";
            // Milliseconds since the epoch as a string; the same value goes into the signature and
            // the request, so the receiver can recompute the digest.
            String timeStamp = String.valueOf(new Date().getTime());
            String key = "SNS_SIGN_KEY_PLACEHOLDER";
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(userName).append("&").append(provider).append("&")
                    .append(timeStamp).append("&").append(key);
            String ntoken = DigestUtils.md5Hex(stringBuffer.toString());
            String resType = "json";
            // The username goes in raw here, not URL-encoded as in the grade and VIP requests.
            queryBindAccount(userName, "xm", userInfo.token, timeStamp, ntoken, resType);
        }
    }

    /**
     * Fetches grade and total points through LoginUtils.fetchUserBilling; the callback works
     * independently of the VIP package request.
     */
    private void loadUserGrade(final String token, String userName) {
        LoginUtils.fetchUserBilling(token, userName,
                new LoginUtils.ResultCallback<AccountGardeBean>() {
                    @Override
                    public void onSuccess(AccountGardeBean accountGardeBean) {
                        // Success needs flag 0 and a still logged-in user, so a reply that arrives
                        // after logout does not overwrite the logged-out display.
                        if (accountGardeBean != null && accountGardeBean.getFlag() == 0
                                && UserInfoManager.getInstance().isLoggedIn()) {
                            // Assumes getResult() is non-null whenever flag is 0.
                            int userLevel = accountGardeBean.getResult().getUserGrade();
                            int userTotalPoint = accountGardeBean.getResult().getUserTotalPoint();
                            // Both integers are shown as text, for example 3 and 1250 become "3"
                            // and "1250".
                            userInfoLayout.setLevelAndIntegrateNumber(""+userLevel, ""+userTotalPoint);
                            // Legacy devices store the values in UserDatabase through a UserInfo
                            // carrying only level and points. Other devices store them as strings
                            // under userLevel and userTotalPoint in the factory's preferences, and
                            // apply() writes them in the background.
                            if (DeviceUtil.isLegacyDevice()) {
                                UserInfo userInfo = new UserInfo();
                                userInfo.userLevel = String.valueOf(userLevel);
                                userInfo.userTotalPoint = String.valueOf(userTotalPoint);
                                UserDatabase userDatabase = new UserDatabase(UserCenterActivity.this);
                                userDatabase.updateUserPoints(userInfo);
                            } else {
                                SharedPreferences sp = userInfoFactory.getPreferences();
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("userLevel", userLevel+"");
                                editor.putString("userTotalPoint", userTotalPoint+"");
                                editor.apply();
                            }

                            AppLogger.logVerbose(className, "getAccountUserBilling onSuccess has result" +
                                    " Level -- " + accountGardeBean.getResult().getUserGrade() +
                                    " Number -- " + accountGardeBean.getResult().getUserTotalPoint());

                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("Tag", "UserCenterActivity getAccountUserBilling onSuccess");
                            paramMap.put("flag", accountGardeBean!=null?accountGardeBean.getFlag():"");
                            paramMap.put("message", accountGardeBean!=null?accountGardeBean.getMessage():"");
                            paramMap.put("userTotalPoint", accountGardeBean!=null?userTotalPoint:"");
                            paramMap.put("userLevel", accountGardeBean!=null?userLevel:"");
                            CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, paramMap);
                        } else {
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("Tag", "UserCenterActivity getAccountUserBilling onSuccess");
                            paramMap.put("flag", accountGardeBean!=null?accountGardeBean.getFlag():"");
                            paramMap.put("message", accountGardeBean!=null?accountGardeBean.getMessage():"");
                            CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, paramMap);
                        }
                    }

                    @Override
                    public void onFail(ErrorResponseModel error) {
                        AppLogger.logVerbose(className, "getAccountUserBilling onError  " +
                                error.getMessage());
                    }
                }
        );
    }

    /**
     * Reads the manager's user at click time. Card exchange and order list need a user and
     * otherwise go to login: fast login with request code 0, or LoginHelper with 102 or 103. The
     * other cards open without a login check.
     */
    @Override
    public void onClick(View view) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        Map<String, String> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.usercenter_buyvip:
                logClickEvent("kw_user_center_gmhy");
                // Sets the shared CommonApplication.sAid field before launching the goods purchase
                // screen.
                CommonApplication.sAid = "JTY_Personal_pay, pgnm = 个人中心";
                GoodsPayLauncher.launchGoodsPay(this);
                break;
            case R.id.usercenter_card_change:
                logClickEvent("kw_user_center_kmdh");
                if (userInfo == null) {
                    if (CommonApplication.isFastLogin) {
                        FastLoginManager.startFastLoginActivity(this, 0);
                    } else {
                        LoginHelper.launchLogin(this, 102);
                    }
                } else {
                    // The fully qualified name points to a different class with the same simple
                    // name, which this class's own name would otherwise shadow.
                    com.ixraren.tvsports.activity.UserCenterActivity.startCardExchange(this);
                }
                break;
            case R.id.usercenter_watching_stamps:
                logClickEvent("kw_user_center_gsq");
                com.ixraren.tvsports.activity.UserCenterActivity.startWatchingStamps(this);
                stampsRequested = true;
                break;
            case R.id.usercenter_my_subscribe:
                logClickEvent("kw_user_center_wdyy");
                SubscribeListActivity.launch(this, "1");
                break;
            case R.id.usercenter_order_list:
                logClickEvent("kw_user_center_dgjl");
                if (userInfo == null) {
                    if (CommonApplication.isFastLogin) {
                        FastLoginManager.startFastLoginActivity(this, 0);
                    } else {
                        LoginHelper.launchLogin(this, 103);
                    }
                } else {
                    PurchaseRecordsActivity.start(this);
                }
                break;
            case R.id.usercenter_about:
                logClickEvent("kw_user_center_lxwm");
                com.ixraren.tvsports.activity.UserCenterActivity.startAbout(this);
                break;
            case R.id.usercenter_setting:
                logClickEvent("kw_user_center_sz");
                com.ixraren.tvsports.activity.UserCenterActivity.startSetting(this);
                break;
        }
    }

    /**
     * Every card click uses the same page id and page string; only the module name differs.
     */
    private void logClickEvent(String modName){
        AnalyticsTracker.trackPageClick("user_center", "pgtp=个人中心页;pgnm=个人中心页", "user_center", modName, null);
    }

    /**
     * Only request code 0 with RESULT_OK is handled, which matches the fast-login launches; it
     * reloads the VIP package but not the grade, using the manager's user rather than the
     * factory's. Codes 102 and 103 are ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if(resultCode == RESULT_OK) {
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    if (userInfo != null) {
                        String userName;
                        if (!CommonApplication.isFastLogin) {
                            userName = URLEncoder.encode(userInfo.username);
                        } else{
                            userName = userInfo.username;
                        }
                        loadVipPackage(userInfo.token, userName);
                    }
                }
                break;
        }
    }

    /**
     * When the profile block or one of its children has focus, D-pad right moves focus to
     * buyVipCard and the event is consumed; all other keys go to the default handling. It returns
     * true even when requestFocus does not move focus, for example when the cards are made
     * non-focusable for special channel C.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(userInfoLayout.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            buyVipCard.requestFocus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP is counted, so one press sends one statistic, and the event is still
        // passed on.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            EventStatistics.sendPageMenu(this, "个人中心-首页");
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Each card gets an image id, a size, this activity as its click listener and a left margin of
     * scaled 32; buyVipCard is large and the rest are small, and mySubscribeCard also gets a top
     * margin of scaled 16. The margin casts require the parent to give MarginLayoutParams.
     */
    private void initViews() {
        userInfoFactory = new UserInfoFactory(getActivityContext());

        userInfoLayout = (UserCenterUserInfoLayout) findViewById(R.id.usercenter_userinfo);
        userInfoLayout.setExpandedLayout();

        buyVipCard = (UserCenterCardLayout) findViewById(R.id.usercenter_buyvip);
        buyVipCard.setCardImage(101);
        buyVipCard.setLargeSize();
        buyVipCard.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) (buyVipCard.getLayoutParams())).leftMargin = SizeUtil.getInstance(this).scaleSize(32);

        cardChangeCard = findViewById(R.id.usercenter_card_change);
        cardChangeCard.setCardImage(102);
        cardChangeCard.setSmallSize();
        cardChangeCard.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) (cardChangeCard.getLayoutParams())).leftMargin = SizeUtil.getInstance(this).scaleSize(32);

        watchingStampsCard = findViewById(R.id.usercenter_watching_stamps);
        watchingStampsCard.setCardImage(107);
        watchingStampsCard.setSmallSize();
        watchingStampsCard.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) (watchingStampsCard.getLayoutParams())).leftMargin = SizeUtil.getInstance(this).scaleSize(32);

        orderListCard = findViewById(R.id.usercenter_order_list);
        orderListCard.setCardImage(104);
        orderListCard.setSmallSize();
        orderListCard.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) (orderListCard.getLayoutParams())).leftMargin = SizeUtil.getInstance(this).scaleSize(32);

        mySubscribeCard = findViewById(R.id.usercenter_my_subscribe);
        mySubscribeCard.setCardImage(103);
        mySubscribeCard.setSmallSize();
        mySubscribeCard.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) (mySubscribeCard.getLayoutParams())).topMargin = SizeUtil.getInstance(this).scaleSize(16);
        ((ViewGroup.MarginLayoutParams) (mySubscribeCard.getLayoutParams())).leftMargin = SizeUtil.getInstance(this).scaleSize(32);

        aboutCard = findViewById(R.id.usercenter_about);
        aboutCard.setCardImage(105);
        aboutCard.setSmallSize();
        aboutCard.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) (aboutCard.getLayoutParams())).leftMargin = SizeUtil.getInstance(this).scaleSize(32);

        settingCard = findViewById(R.id.usercenter_setting);
        settingCard.setCardImage(106);
        settingCard.setSmallSize();
        settingCard.setOnClickListener(this);
        ((ViewGroup.MarginLayoutParams) (settingCard.getLayoutParams())).leftMargin = SizeUtil.getInstance(this).scaleSize(32);

        // C版适配，控件不获得焦点
        if (DeviceUtil.isSpecialChannelC()) {
            // With all seven cards non-focusable, D-pad navigation cannot land on them on special
            // channel C.
            buyVipCard.setFocusable(false);
            cardChangeCard.setFocusable(false);
            watchingStampsCard.setFocusable(false);
            mySubscribeCard.setFocusable(false);
            orderListCard.setFocusable(false);
            aboutCard.setFocusable(false);
            settingCard.setFocusable(false);
        }
    }

    @Override
    protected void setSaPageAction(boolean register) {
        Map<String, Object> map = new HashMap<>();
        map.put("pgtitle", "个人中心");
        map.put("pgtp", "个人中心页");
        map.put("pgnm", "个人中心");
        map.put("sdk_version",AppConstants.mutationVersionName);
    }

    /**
     * Sends the signed query through the sender. Code "0" means already bound and is only logged,
     * "5" opens the bind activity, and any other code logs a failure; a null result is ignored.
     */
    private void queryBindAccount(String userName, String provider, String token, String ts, String nToken, String type){
        BaseCallback callback = new BaseCallback() {

            @Override
            public void onSuccess(Object object) {
                handleBindResult((PPAccountQueryBindBean) object);
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                // Failures go only to BaseCallback's own onFail.
                super.onFail(errorResponseModel);
            }

            public void handleBindResult(PPAccountQueryBindBean ppAccountQueryBindBean) {
                // BaseCallback's onSuccess gets the bean before the code is checked.
                super.onSuccess(ppAccountQueryBindBean);
                if (ppAccountQueryBindBean != null) {
                    String code = ppAccountQueryBindBean.getCode();
                    if ("0".equals(code)) {
                        //该账户已绑定,不做弹出
                        AppLogger.logInfo("查询绑定帐号", className + "该账户已绑定" + ppAccountQueryBindBean.getData().getSnsId());
                    } else if ("5".equals(code)) {
                        //该账户未绑定,直接弹出绑定
                        XiaomiBindActivity.start(UserCenterActivity.this);
                    } else {
                        //查询失败
                        AppLogger.logInfo("查询绑定帐号", className + "查询失败");
                    }
                }
            }
        };
        // The provider, timestamp, signature and response type are passed in the order the sender
        // method declares.
        TvSportsSenderProvider.getSender().querySnsIdByUserName(callback, userName, provider, token, ts, nToken, type);
    }
}
