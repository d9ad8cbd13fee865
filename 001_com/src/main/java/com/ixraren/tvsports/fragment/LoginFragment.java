/*
 * Drives a D-pad driven login form: it reads an account, a password and, when a risk check asks
 * for it, an image verification code, then sends them through one of two LoginUtils login calls
 * chosen by isSuningMode. A successful login reply starts two parallel requests, checkVipPackage
 * and queryAccountGrade. Each stores its result in fields, marks its slot in loadedFlags and calls
 * finishLoginIfReady, which acts only once both slots are set. Completion saves the user, reports
 * the login, posts an IntBox event, sets RESULT_OK and backs out of the activity. Key,
 * editor-action and layout-change handlers move focus and toggle the boxes, and setSuningMode
 * needs the views bound by initViews in onViewCreated.
 */
package com.ixraren.tvsports.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.UserCenterActivity;
import com.ixraren.tvsports.activity.limitlogin.LoginManager;
import com.ixraren.tvsports.bip.LoginKeyLog;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.LoginUtils;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.LoginRiskServerObj;
import com.ixraren.tvsports.model.passport.AccountGardeBean;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.ButtonUC2;
import com.ixraren.tvsports.view.EditTextUC3;
import com.ixraren.tvsports.view.ImgCodeView;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录 Fragment
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnLayoutChangeListener, EditTextUC3.OnEditorActionCallback, ImgCodeView.RefreshListener {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    private final String tag = getClass().getSimpleName();
    private View macVipContainer;
    /**
     * 账号输入框
     */
    public EditTextUC3 accountInput;
    /**
     * 密码输入框
     */
    public EditTextUC3 passwordInput;
    /**
     * 验证码输入框
     */
    public EditTextUC3 verifyCodeInput;
    /**
     * 登录按钮
     */
    public ButtonUC2 loginButton;
    /**
     * 注册按钮
     */
    public ButtonUC2 registerButton;
    /**
     * 忘记密码
     */
    public ButtonUC2 forgotButton;
    /**
     * Valid-until text of the first super VIP package found by checkVipPackage; it stays empty
     * when none is found and is still passed through UserInfoFactory.formatValidDate in
     * finishLoginIfReady.
     */
    private String vipValidDate = "";
    /**
     * Reused by sendLoginBip, which resets its time to the current millisecond before each format
     * instead of allocating a new Date.
     */
    private Date date = new Date();
    /**
     * Pattern for the timestamp sent with the login report: year-month-day, then 24-hour time to
     * the second.
     */
    private String datePattern = "yyyy-MM-dd HH:mm:ss";
    /**
     * Selects the alternate login call, the risk check and the code flow. It is set by
     * setSuningMode and tested again inside async callbacks, because it can change before a reply
     * arrives.
     */
    private boolean isSuningMode;
    /**
     * Written through setLoginType or setLoginSource; only the value "qr" is treated specially, in
     * sendLoginBip.
     */
    private String loginType;
    /**
     * Set true when a risk check reports a nonzero status. It makes onClick require a code and
     * changes where D-pad down leads from the password box in onKey.
     */
    private boolean needVerifyCode;
    /**
     * Built in initViews, and again lazily in sendLoginBip if it is still null.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Created in initViews; finishLoginIfReady creates one if it is still null, for example when
     * handleLoginResult runs on an instance whose views were never built.
     */
    private UserInfoFactory userInfoFactory;
    /**
     * Filled as strings by queryAccountGrade ("0" when the grade reply is missing, flagged or
     * failed) and copied onto the UserInfo in finishLoginIfReady; null only before that reply.
     */
    private String userTotalPoint = null;
    private String userLevel = null;
    /**
     * 错误说明layout
     */
    public LinearLayout errorMsgLayout;
    /**
     * 登录提示
     */
    public TextView loginTips;
    /**
     * 错误提示信息1
     */
    private TextView errorMsg1;
    /**
     * 错误提示信息2
     */
    private TextView errorMsg2;
    /**
     * 加载页面
     */
    private LinearLayout loadingLayout;
    /**
     * 验证码
     */
    public ImgCodeView imgCodeView;
    /**
     * Request code that ties the register screen's result back to this fragment in
     * onActivityResult.
     */
    private int registerRequestCode = 100;
    /**
     * [0]: VIP信息请求已结束, [1]: 积分等级请求已结束
     */
    private boolean[] loadedFlags = {false, false};
    /**
     * The last of the three boxes or the login button to gain focus, as recorded by onFocusChange;
     * cleared by resetFocusedView.
     */
    private View lastFocusedView = null;
    /**
     * Both VIP flags are written by checkVipPackage (forced false on a nonzero error code or a
     * failed request) and copied onto the UserInfo when login finishes.
     */
    private boolean isSportVip;
    private boolean isSuperSportVip;
    private TextView macVipTips;
    /**
     * 根布局
     */
    public View rootView;

    /**
     * Inflates the login layout without a parent, so the root's own layout_ attributes are not
     * applied; views are bound later, in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, null);
        return rootView;
    }

    /**
     * Binds and configures every view once the hierarchy exists; the public methods that touch
     * views depend on this having run.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * 切换一般账号和苏宁账号登录界面
     * @param isSuningMode 是否为苏宁登录
     */
    public void setSuningMode(boolean isSuningMode) {
        // Needs the views from initViews, since errorMsg2 is used first. Entering the alternate
        // mode only asks the risk service whether a code is needed and changes the layout when the
        // reply comes; leaving it hides the code row and drops the code requirement at once.
        this.isSuningMode = isSuningMode;
        errorMsg2.setText("");
        if (isSuningMode) {
            //苏宁登录
            checkRiskServer();
        } else {
            //PPTV登录
            errorMsg1.setVisibility(View.GONE);
            needVerifyCode = false;
            showAccountOnlyLayout();
        }
    }

    /**
     * 清空输入内容
     */
    public void clearInputs() {
        // Empties all three boxes, the code box included even while hidden; needVerifyCode and the
        // layout are left as they are.
        accountInput.setTextEnd("");
        passwordInput.setTextEnd("");
        verifyCodeInput.setTextEnd("");
    }

    /**
     * 清空输入框 Focus
     */
    public void clearInputFocus() {
        // Clears focus on each wrapper's inner editText rather than on the wrapper views
        // themselves.
        accountInput.editText.clearFocus();
        passwordInput.editText.clearFocus();
        verifyCodeInput.editText.clearFocus();
    }

    /**
     * Asks the risk service whether this login needs an image code, passing the account text as it
     * is at call time, so a later call re-evaluates with the edited account. State changes only in
     * the async callback; a failed request is just logged and leaves needVerifyCode unchanged.
     */
    private void checkRiskServer() {
        TvSportsSenderProvider.getSender().sendGerLoginRiskServer(new BaseCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast without a check, so the sender must deliver a
                // LoginRiskServerObj or null.
                handleRiskResult((LoginRiskServerObj) result);
            }

            public void handleRiskResult(LoginRiskServerObj result) {
                // isSuningMode is tested again because the mode may have changed while the request
                // was in flight; a late reply after leaving the mode changes nothing.
                if (result != null && result.getErrorCode() == 0 && isSuningMode) {
                    // Any nonzero status turns on the code flow: the code row is shown, a fresh
                    // image is loaded and errorMsg1 becomes visible. Status 0 only clears the
                    // requirement and does not hide a row that is already shown.
                    if (result.getStatus() != 0) {
                        needVerifyCode = true;
                        showVerifyCodeLayout();
                        //刷新验证码
                        imgCodeView.refreshImgCode();
                        //显示错误提示
                        errorMsg1.setVisibility(View.VISIBLE);
                    } else {
                        needVerifyCode = false;
                    }
                    AppLogger.logVerbose(tag, "isNeedRiskServer message --- " + result.getMessage() + "  errorCode --- "
                            + result.getErrorCode() + "  status --- " + result.getStatus() + "  uuid --- " + result.getUuid());
                    AppLogger.logVerbose(tag, "isNeedRiskServer onSuccess " + " has result");
                } else if (isSuningMode) {
                    // Reached for a null reply or a nonzero error code while still in the
                    // alternate mode; shows a generic no-data message in the second error line.
                    errorMsg2.setText(R.string.no_data_but_hasInternet);
                    AppLogger.logVerbose(tag, "isNeedRiskServer "+" onSuccess " + " no result");
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // A failed risk request only logs, so needVerifyCode keeps its previous value.
                AppLogger.logVerbose(tag, "isNeedRiskServer " + "onFail  " + error.getMessage());
            }
        }, accountInput.getText(), 4, "208000402000", CommonApplication.mRiskDeviceId, " ");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout listener is added on every resume and removed again in onPause.
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(this);
    }

    /**
     * Removal here means onLayoutChange, which dereferences getActivity(), only runs between
     * onResume and onPause.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }

    /**
     * Handles the three buttons. Each first logs a click event whose page title names the current
     * mode and whose button name is the button's text; the cast to ButtonUC2 holds because only
     * these three buttons enter that block.
     */
    @Override
    public void onClick(View v) {
        if ((v == forgotButton) || (v == loginButton) || v == registerButton) {
            Map<String, String> pageInfos = new HashMap<>();
            pageInfos.put("pgtitle", "个人中心-登录页-" + (isSuningMode ? "苏宁易购账号" : "pptv账号"));
            String pageInfoStr = ClickStatistics.toQueryString(pageInfos);

            Map<String, String> clickInfos = new HashMap<>();
            clickInfos.put("button_name",  ((ButtonUC2)v).getText());
            String clickInfoStr = ClickStatistics.toJsonString(clickInfos, "90000049");
            ClickStatistics.logClickEvent(getContext(), pageInfoStr, "", "90000049", clickInfoStr);
        }

        // Validates in order: account, password, then the code only when needVerifyCode. The first
        // empty field sets errorMsg2, shows a toast and stops, so an empty account with an empty
        // password reports only the account error.
        if (v == loginButton) {
            NetworkUtils2.isNetworkUnavailable(CommonApplication.mContext);
            if (TextUtils.isEmpty(accountInput.getText())) {
                errorMsg2.setText(R.string.account_username_empty);
                TvSportsUtils.showTipMessage(getContext(), getString(R.string.account_login_error), 0);
                return;
            } else if (TextUtils.isEmpty(passwordInput.getText())) {
                errorMsg2.setText(R.string.account_password_empty);
                TvSportsUtils.showTipMessage(getContext(), getString(R.string.account_login_error), 0);
                return;
            } else if (needVerifyCode && (TextUtils.isEmpty(verifyCodeInput.getText()))) {
                errorMsg2.setText(R.string.account_code_title);
                TvSportsUtils.showTipMessage(getContext(), getString(R.string.account_login_error), 0);
                return;
            }
            // Buttons are disabled before the request so repeated presses cannot start parallel
            // logins. Every failure path re-enables them, while success leaves the screen instead.
            setButtonsClickable(false);
            doLogin();

            //显示加载页面
            loadingLayout.setVisibility(View.VISIBLE);
        }

        if (v == registerButton) {
            Intent intent = new Intent(getContext(), UserCenterActivity.class);
            intent.putExtra("fragment_class", RegisterFragment.class);
            // Opens UserCenterActivity hosting RegisterFragment; its result comes back through
            // onActivityResult under registerRequestCode.
            startActivityForResult(intent, registerRequestCode);
        }

        if (v == forgotButton) {
            UserCenterActivity.startForgotPwd(getContext());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose("onActivityResult requestCode = " + requestCode + "; resultCode = " + resultCode);
        // A successful registration is treated like a login: the hosting activity reports
        // RESULT_OK and goes back. Other request codes, cancelled results or a detached fragment
        // do nothing here.
        if(requestCode == registerRequestCode && resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().onBackPressed();
        }
    }

    /**
     * Reads the current inputs and sends them through one of two login calls; the code and
     * imgCodeView's uuid are only sent in the alternate mode. The retry dialog in
     * handleLoginFailure reruns it, reading the boxes afresh. Error code 0 moves on to
     * handleLoginResult, a nonzero code shows the server message, and a null reply is routed to
     * onLoginFail with an empty error model.
     */
    private void doLogin() {
        final String username = accountInput.getText();
        String password = passwordInput.getText();
        String vercode = verifyCodeInput.getText();
        String uuid = imgCodeView.uuid;
        if (this.isSuningMode) {
            LoginUtils.sendSuNingLogin(username, password, vercode, uuid, new LoginUtils.LoginCallback() {
                @Override
                public void onLoginSuccess(final LoginAccountObj account) {
                    if (account != null) {
                        if (account.getErrorCode() == 0) {
                            UserInfo userInfo = UserInfoFactory.buildUserInfo(account);
                            handleLoginResult(userInfo);
                            AppLogger.logVerbose(tag, "loginSuNing onSuccess has result");
                        } else {
                            // The UI changes are posted to the view and skipped entirely if the
                            // view is gone. A new image is loaded and checkRiskServer runs again,
                            // so the code row can appear if the risk service now asks for it.
                            if (getView() != null) getView().post(new Runnable() {
                                @Override
                                public void run() {
                                    //隐藏加载页面
                                    loadingLayout.setVisibility(View.GONE);
                                    //登录失败，更新验证码
                                    imgCodeView.refreshImgCode();
                                    //更新错误提示
                                    errorMsg2.setText(account.getMessage());
                                    setButtonsClickable(true);
                                }
                            });
                            //刷新风控，如果需要验证码则显示验证码布局
                            checkRiskServer();
                            AppLogger.logVerbose(tag, "loginSuNing onSuccess no result");
                        }
                    } else {
                        // A null reply takes the same path as a failed request, with an empty
                        // ErrorResponseModel.
                        onLoginFail(new ErrorResponseModel());
                    }
                }

                @Override
                public void onLoginFail(ErrorResponseModel error) {
                    //隐藏加载页面
                    loadingLayout.setVisibility(View.GONE);
                    // handleLoginFailure re-enables the buttons and then shows either the network
                    // dialog or a retry dialog.
                    handleLoginFailure();
                    AppLogger.logVerbose(tag, "loginPPTV " + "onFail " + error.getMessage());
                }
            });
        } else {
            LoginUtils.sendNewLogin(username, password, new LoginUtils.LoginCallback() {

                @Override
                public void onLoginSuccess(LoginAccountObj account) {
                    if (account != null ) {
                        if (account.getErrorCode() == 0) {
                            UserInfo userInfo = UserInfoFactory.buildUserInfo(account);
                            handleLoginResult(userInfo);
                            AppLogger.logVerbose(tag, "loginPPTV onSuccess has result");
                        } else {
                            //隐藏加载页面
                            loadingLayout.setVisibility(View.GONE);
                            // A nonzero error code in the default mode shows the server message;
                            // no risk check or image refresh follows.
                            errorMsg2.setText(account.getMessage());
                            setButtonsClickable(true);
                            AppLogger.logVerbose(tag, "loginPPTV onSuccess no result");
                        }
                    } else {
                        onLoginFail(new ErrorResponseModel());
                    }
                }

                @Override
                public void onLoginFail(ErrorResponseModel error) {
                    //隐藏加载页面
                    loadingLayout.setVisibility(View.GONE);
                    handleLoginFailure();
                    AppLogger.logVerbose(tag, "loginPPTV " + "onFail " + error.getMessage());
                }
            });
        }
    }

    /** How the account signed in ("qr" for a scanned code); read when the login is reported. */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    /**
     * Alias for setLoginType; both write the same field.
     */
    public void setLoginSource(String loginSource) {
        setLoginType(loginSource);
    }

    public String getLoginType() {
        return loginType;
    }

    /**
     * Starts the VIP and points/grade requests side by side without a completion callback;
     * whichever reply arrives second finishes the login through finishLoginIfReady.
     */
    public void handleLoginResult(UserInfo userInfo) {
        checkVipPackage(userInfo, null);
        queryAccountGrade(userInfo, null);
    }

    /**
     * Same as the one-argument form, but callback.onLoginComplete runs once both replies are in,
     * after the user is saved and the login reported.
     */
    public void handleLoginResult(final UserInfo userInfo, final LoginCallback callback) {
        checkVipPackage(userInfo, callback);
        queryAccountGrade(userInfo, callback);
    }

    /**
     * Fetches the account's VIP packages with the token and the URL-encoded username, where for
     * example a space becomes '+'; userInfo must be non-null. Success with or without data and a
     * failed request all set loadedFlags[0] and call finishLoginIfReady, so either reply completes
     * this half of the join.
     */
    public void checkVipPackage(final UserInfo userInfo, final LoginCallback callback) {
        TvSportsSenderProvider.getSender().getAccountVipPackage(new BaseCallback() {
            @Override
            public void onSuccess(Object results) {
                handleVipItem(((AccountVipItem) results));
            }

            public void handleVipItem(final AccountVipItem items) {
                // A null reply leaves both VIP flags at their previous values, which are false
                // unless an earlier call set them.
                if (items == null) {
                    AppLogger.logDebug(tag, "check vip result null");
                    loadedFlags[0] = true;
                    finishLoginIfReady(userInfo, callback);
                } else {
                    AppLogger.logError(tag, "check vip-onSuccess——" + items.getErrorcode());
                    if (items.getErrorcode() == 0) {
                        AppLogger.logError(tag, "vip is valid " + items.isValid());
                        // isSportVip follows the reply's valid flag. The package list is scanned
                        // only for a super VIP entry, and the first match supplies vipValidDate:
                        // with packages [normal, super A, super B] the date comes from super A.
                        isSportVip = items.isValid();
                        if (items.getContents() != null && !items.getContents().isEmpty()) {
                            for (AccountVipItem.ContentsBean contentsBean : items.getContents()) {
                                AppLogger.logError(tag, "contentsBean: pacageId=" + contentsBean.getPackageId() +
                                        " description=" + contentsBean.getDescription() + " validDate=" + contentsBean.getValidDate());
                                if (contentsBean.isSuperSportVIP()) {
                                    //超级VIP标志
                                    isSuperSportVip = true;
                                    vipValidDate = contentsBean.getValidDate();
                                    break;
                                }
                            }
                        }
                    } else {
                        // A nonzero error code clears both flags; vipValidDate keeps whatever it
                        // held.
                        isSuperSportVip = false;
                        isSportVip = false;
                        AppLogger.logVerbose(tag, "getAccount请求数据异常");
                    }
                    // Sends the reply's error code, message and the chosen super VIP values to the
                    // custom trace log under the VIP login type.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("Tag", "LoginFragment getSportVipInfo onSuccess");
                    params.put("errorCode", items == null ? "" : items.getErrorCode());
                    params.put("message", items == null ? "" : items.getMessage());
                    params.put("isSuperSportVIP", items == null ? "" : isSuperSportVip);
                    params.put("isSuperSportVIPValid", items == null ? "" : vipValidDate);
                    CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, params);
                    // This flag is set here for a non-null result; a null VIP result sets it in
                    // the branch above.
                    loadedFlags[0] = true;
                    finishLoginIfReady(userInfo, callback);
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // A failed VIP request counts as no VIP at all and still completes its half of the
                // join.
                isSportVip = false;
                isSuperSportVip = false;
                loadedFlags[0] = true;
                finishLoginIfReady(userInfo, callback);
                AppLogger.logVerbose("getAccountVip-" + "onFail-error=" + error.getMessage());
            }
        }, userInfo.token, URLEncoder.encode(userInfo.username));
    }

    /**
     * Re-enables the buttons and picks a dialog by current connectivity: an offline device gets
     * the network error dialog, otherwise a retry dialog whose confirm runs doLogin again with
     * whatever is in the boxes then.
     */
    private void handleLoginFailure() {
        setButtonsClickable(true);
        //判断是否断网、丢包
        if (NetworkUtils2.isNetworkUnavailable(getContext())) {
            //提示网络异常弹框
            DialogUtils.showNetworkErrorDialog(getContext(), null);
        } else {
            //提示重试弹框
            DialogUtils.showRetryDialog(getContext(), new DialogUtils.SureCallback() {
                @Override
                public void onSure() {
                    doLogin();
                }
            }, null);
        }
    }

    /**
     * Join point of the two post-login requests; it does nothing until both loadedFlags are true.
     * If the grade reply arrives first the flags are {false, true} and it returns; when the VIP
     * reply follows they are {true, true}, and the merged VIP, points and level values are copied
     * onto userInfo. The user is then saved, the login reported, tags updated, the optional
     * callback run, the login report sent, IntBox(3) posted and the activity closed with
     * RESULT_OK.
     */
    private void finishLoginIfReady(UserInfo userInfo, LoginCallback callback) {
        if (loadedFlags[0] && loadedFlags[1]) {
            // Null-checked because loadingLayout is only bound in initViews, and the public
            // handleLoginResult can run without it.
            if(loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            userInfo.vipValidDate = UserInfoFactory.formatValidDate(vipValidDate);
            userInfo.isSportVIP = isSportVip;
            userInfo.isSuperSportVIP = isSuperSportVip;
            userInfo.userTotalPoint = userTotalPoint;
            userInfo.userLevel = userLevel;
            if (userInfoFactory == null) {
                userInfoFactory = new UserInfoFactory(CommonApplication.mContext);
            }
            userInfoFactory.saveLoginedUserInfo(userInfo);
            LoginManager.getInstance().reportLogin(userInfo.username, userInfo.token);
            UserInfoManager.getInstance().updateUserInfoWithTags(userInfo, userInfo.vips);
            if (callback != null) {
                callback.onLoginComplete();
            }
            sendLoginBip();
            EventBus.getDefault().post(new IntBox(3));
            // The activity may already be gone when the last reply arrives; the saving and
            // reporting above still happen in that case.
            if (getActivity() != null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * Sends one login report with the current time formatted by datePattern plus a source label,
     * and the same label to EventStatistics. A loginType of "qr" wins over the mode; otherwise the
     * label follows isSuningMode.
     */
    private void sendLoginBip() {
        String loginType = getLoginType();
        date.setTime(System.currentTimeMillis());
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(this.datePattern);
        }
        if ("qr".equals(loginType)) {
            LoginKeyLog.reportLogin("get_login_success", dateFormat.format(date), "scan");
            AppLogger.logDebug("ott_statistics sendLoginType", tag);
            // The statistics call is skipped when the fragment is detached, while the LoginKeyLog
            // report is still sent.
            if (getContext() != null) EventStatistics.sendLoginType(getContext().getApplicationContext(), "scan");
            AppLogger.logVerbose(tag, "sendBip ----  SCAN ");
        } else {
            if (this.isSuningMode) {
                LoginKeyLog.reportLogin("get_login_success", dateFormat.format(date), "suning");
                AppLogger.logDebug("ott_statistics sendLoginType", tag);
                if (getContext() != null) EventStatistics.sendLoginType(getContext().getApplicationContext(), "suning");
                AppLogger.logVerbose(tag, "sendBip ----  SUING ");
            } else {
                LoginKeyLog.reportLogin("get_login_success", dateFormat.format(date), "pptv");
                AppLogger.logDebug("ott_statistics sendLoginType", tag);
                if (getContext() != null) EventStatistics.sendLoginType(getContext().getApplicationContext(), "pptv");
                AppLogger.logVerbose(tag, "sendBip ----  PPTV ");
            }
        }
    }

    /**
     * 获取用户的积分和等级
     */
    public void queryAccountGrade(final UserInfo userInfo, final LoginCallback callback) {
        // Uses the token and URL-encoded username like checkVipPackage. With flag 0 the total
        // points and grade are stored as strings by concatenation, so 1200 and 3 become "1200" and
        // "3"; any other flag, a null reply or a failed request stores "0" for both. Every path
        // sets loadedFlags[1] and calls finishLoginIfReady.
        LoginUtils.fetchUserBilling(userInfo.token, URLEncoder.encode(userInfo.username), new LoginUtils.ResultCallback<AccountGardeBean>() {
            @Override
            public void onSuccess(AccountGardeBean result) {
                if (result != null && result.getFlag() == 0) {
                    userTotalPoint = result.getResult().getUserTotalPoint() + "";
                    userLevel = result.getResult().getUserGrade() + "";
                } else {
                    userTotalPoint = "0";
                    userLevel = "0";
                }
                // Logged to the trace under the VIP login type; each value falls back to an empty
                // string when the reply is null.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("Tag", "LoginFragment getSportVipInfo onSuccess");
                params.put("flag", result == null ? "" : result.getFlag());
                params.put("message", result == null ? "" : result.getMessage());
                params.put("userTotalPoint", result == null ? "" : userTotalPoint);
                params.put("userLevel", result == null ? "" : userLevel);
                CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGIN, params);
                loadedFlags[1] = true;
                finishLoginIfReady(userInfo, callback);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                userTotalPoint = "0";
                userLevel = "0";
                loadedFlags[1] = true;
                finishLoginIfReady(userInfo, callback);
            }
        });
    }

    /**
     * Toggles clickability only; focusability is left unchanged, so focus can still move onto the
     * buttons while a login is in progress.
     */
    private void setButtonsClickable(boolean clickable) {
        forgotButton.setClickable(clickable);
        registerButton.setClickable(clickable);
        loginButton.setClickable(clickable);
    }

    /**
     * D-pad focus map for the form, acting only on key-down. Account: down goes to password.
     * Password: down goes to the code box when a code is needed, else to the login button; up goes
     * to account. Code box: down to login, up to password, right to the image's refresh button,
     * and left from that button returns to the code box. Any other key or view, the three buttons
     * included, returns false so default handling runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v == accountInput) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                passwordInput.requestFocus();
                return true;
            }
        } else if (v == passwordInput) {
            if (needVerifyCode) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    verifyCodeInput.requestFocus();
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
                    //在密码输入框按确认键时重设输入法选项
                    passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                    // The center press is consumed, so it does not also reach the password box's
                    // default handling.
                    return true;
                }
            } else {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    loginButton.requestFocus();
                    return true;
                }
            }
            // Up is checked after the mode-specific keys, so it applies whether or not a code is
            // needed.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                accountInput.requestFocus();
                return true;
            }
        } else if (v == verifyCodeInput) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
                loginButton.requestFocus();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)) {
                passwordInput.requestFocus();
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                imgCodeView.getFocusableButton().requestFocus();
                return true;
            }
        } else if (v == imgCodeView.getFocusableButton()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                verifyCodeInput.requestFocus();
                return true;
            }
        }
        return false;
    }

    /**
     * 只显示帐号和密码输入框，隐藏验证码
     */
    public void showAccountOnlyLayout() {
        //隐藏验证码布局
        verifyCodeInput.setVisibility(View.GONE);
        // The account box sits lower here, at 308 scaled units against 242 with the code row, a
        // shift of 66, and the error text is anchored below the password box instead of the code
        // box. The layout params are edited in place.
        imgCodeView.setVisibility(View.GONE);
        //改变账户框到验证码不显示时的位置
        ((RelativeLayout.LayoutParams) accountInput.getLayoutParams()).topMargin =
                SizeUtil.getInstance(getContext()).scaleSize(308);
        ((RelativeLayout.LayoutParams) errorMsgLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.login_password);
    }

    /**
     * 显示验证码布局
     */
    public void showVerifyCodeLayout() {
        //显示验证码布局
        verifyCodeInput.setVisibility(View.VISIBLE);
        // Reverses showAccountOnlyLayout: the account box moves up to 242 scaled units and the
        // error text is anchored below the code box.
        imgCodeView.setVisibility(View.VISIBLE);
        //改变账户布局位置
        ((RelativeLayout.LayoutParams) accountInput.getLayoutParams()).topMargin =
                SizeUtil.getInstance(getContext()).scaleSize(242);
        //改变错误提示语布局的位置
        ((RelativeLayout.LayoutParams) errorMsgLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.login_verify_edit);

        // With the code row visible, the password box's editor action becomes NEXT, which
        // onEditorAction2 routes to the code box.
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Looks up and configures every view and registers this fragment as key, editor, click, focus
     * and image-refresh listener. It also creates dateFormat and userInfoFactory. The password box
     * starts with action DONE, changed to NEXT only by showVerifyCodeLayout or the center key in
     * onKey.
     */
    private void initViews(View view) {
        accountInput = (EditTextUC3) view.findViewById(R.id.login_account);
        accountInput.setHint(R.string.please_input_account);
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
        accountInput.setBorderEffect(false, true, true, false);
        accountInput.setInterceptLeftEvent(false);
        accountInput.setOnEditorActionListener(this);
        passwordInput = (EditTextUC3) view.findViewById(R.id.login_password);
        passwordInput.setHint(R.string.please_input_password);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
        passwordInput.setOnEditorActionListener(this);
        passwordInput.setBorderEffect(false, false, true, false);
        passwordInput.setInterceptLeftEvent(false);

        verifyCodeInput = (EditTextUC3) view.findViewById(R.id.login_verify_edit);
        verifyCodeInput.setHint(R.string.please_input_code);
        verifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        verifyCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        verifyCodeInput.setOnEditorActionListener(this);
        verifyCodeInput.setInterceptLeftEvent(false);

        //验证码视图
        imgCodeView = (ImgCodeView) view.findViewById(R.id.login_verify_img);
        // Copies imgCodeView's codeType into its sceneId.
        imgCodeView.sceneId = imgCodeView.codeType;
        imgCodeView.setRefreshEventListener(this);

        dateFormat = new SimpleDateFormat(this.datePattern);
        userInfoFactory = new UserInfoFactory(CommonApplication.mContext);
        loadingLayout = (LinearLayout) view.findViewById(R.id.dialog_view);

        accountInput.setIv(R.drawable.i_head_portrait);
        passwordInput.setIv(R.drawable.i_password);
        verifyCodeInput.setIv(R.drawable.i_verification_code);

        accountInput.setOnKeyListener(this);
        passwordInput.setOnKeyListener(this);
        verifyCodeInput.setOnKeyListener(this);

        errorMsgLayout = (LinearLayout) view.findViewById(R.id.login_error_msg);
        errorMsg1 = (TextView) view.findViewById(R.id.login_error_msg1);
        errorMsg2 = (TextView) view.findViewById(R.id.login_error_msg2);
        loginTips = (TextView) view.findViewById(R.id.login_tips);
        loginButton = (ButtonUC2) view.findViewById(R.id.btn_login);
        registerButton = (ButtonUC2) view.findViewById(R.id.btn_register);
        forgotButton = (ButtonUC2) view.findViewById(R.id.btn_forgot);

        // On the special channel the three buttons cannot take focus, so the requestFocus calls in
        // onKey and onEditorAction2 that target loginButton have no effect.
        if (DeviceUtil.isSpecialChannelC()) {
            loginButton.setFocusable(false);
            registerButton.setFocusable(false);
            forgotButton.setFocusable(false);

        }
        loginButton.setText(R.string.login_message);
        registerButton.setText(R.string.login_register_button);
        forgotButton.setText(R.string.login_forgot_password);

        loginButton.setBorderEffect(false, false, false, true);
        registerButton.setBorderEffect(false, false, false, true);
        forgotButton.setBorderEffect(false, false, true, true);

        loginButton.setOnKeyListener(this);
        registerButton.setOnKeyListener(this);
        forgotButton.setOnKeyListener(this);

        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        forgotButton.setOnClickListener(this);

        macVipContainer = view.findViewById(R.id.mac_vip_container);
        macVipTips = (TextView) view.findViewById(R.id.mac_vip_tips);

        //记录焦点变化
        accountInput.setOnFocusChangeListener(this);
        passwordInput.setOnFocusChangeListener(this);
        verifyCodeInput.setOnFocusChangeListener(this);
        loginButton.setOnFocusChangeListener(this);
    }

    /**
     * Editor actions from the three boxes. NEXT from account goes to password and NEXT from
     * password goes to the code box, both consumed. DONE hides the soft keyboard and moves focus
     * to loginButton 500 ms later. DONE and any other action return false, so the box's default
     * handling still runs.
     */
    @Override
    public boolean onEditorAction2(EditTextUC3 editTextUC, int actionId) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT: {
                if (editTextUC == passwordInput) {
                    verifyCodeInput.requestFocus();
                    return true;
                } else if (editTextUC == accountInput) {
                    passwordInput.requestFocus();
                    return true;
                }
                break;
            }
            case EditorInfo.IME_ACTION_DONE: {
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        editTextUC.getWindowToken(), 0);
                editTextUC.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loginButton.requestFocus();
                    }
                }, 500);
                break;
            }
        }
        return false;
    }

    @Override
    public void onRefreshResult(boolean isSuccess) {
        //已经退出Activity的时候不需要处理
        if (getActivity() == null) {
            return;
        }

        // Success shows the img_can_not_see_prompt text and failure the load-failed text, both
        // through showImgCodeError.
        if (isSuccess) {
            //换一换成功
            showImgCodeError(false);
        } else {
            //换一换失败
            showImgCodeError(true);
        }
    }

    /**
     * Builds errorMsg1 from one of four string resources chosen by load result and channel.
     * Outside the special channel, characters from first up to but not including last are coloured
     * and bolded: 21 to 24 for a failed load and 17 to 20 otherwise, three characters each. The
     * offsets are fixed, so those strings must be at least 24 or 20 characters long or setSpan
     * throws.
     */
    private void showImgCodeError(boolean isImgCodeLoadFailed) {
        //验证码提示错误文字
        SpannableString spanStr;
        int first;
        int last;
        //提示中需高亮显示的文字区间
        if (isImgCodeLoadFailed) {
            first = 21;
            last = 24;
        } else {
            first = 17;
            last = 20;
        }

        String message;

        //特殊渠道使用可触摸的验证码提示词
        if (DeviceUtil.isSpecialChannelC()) {
            // The special channel's touch prompts are shown without any span.
            message = isImgCodeLoadFailed ? getString(R.string.touch_img_load_failed_prompt) : getString(R.string.touch_img_can_not_see_prompt);
            spanStr = new SpannableString(message);
        } else {
            message = isImgCodeLoadFailed ? getString(R.string.img_load_failed_prompt) : getString(R.string.img_can_not_see_prompt);
            spanStr = new SpannableString(message);
            spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_0f9939)), first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new StyleSpan(Typeface.BOLD), first, last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        errorMsg1.setText(spanStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After the base teardown, reflection clears the support Fragment's private
        // mChildFragmentManager field on this instance. A missing field or denied access is
        // rethrown unchecked, which aborts the view teardown.
        Field childFragmentManager = null;
        try {
            childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares this view's new bottom with the bottom of the window's visible frame. When the
     * frame reaches the view (bottom - r.bottom <= 0) the boxes get setInputShow(false), otherwise
     * true: bottom 1080 with r.bottom 1080 gives 0 and false, while r.bottom 700 gives 380 and
     * true. A zero bottom forces the true branch, and a zero oldBottom skips the update.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0) {
            accountInput.setInputShow(false);
            passwordInput.setInputShow(false);
            verifyCodeInput.setInputShow(false);
        } else {
            if (oldBottom != 0) {
                accountInput.setInputShow(true);
                passwordInput.setInputShow(true);
                verifyCodeInput.setInputShow(true);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //记录最后一次焦点
        if (hasFocus) {
            // Losing focus does not clear the field, so it keeps the last view that gained focus.
            lastFocusedView = v;
        }
    }

    /**
     * 重置输入框最后一次焦点
     */
    public void resetFocusedView() {
        // Only forgets the recorded view; actual focus is not moved.
        lastFocusedView = null;
    }

    /**
     * Completion hook passed through handleLoginResult; onLoginComplete runs from
     * finishLoginIfReady after the user is saved and the login reported, but before the event post
     * and the activity close.
     */
    public interface LoginCallback {
        void onLoginComplete();
    }

}
