/*
 * Android login form that reads a username and password from two text fields, checks that neither
 * is empty, and sends them through RequestSender; the decoded reply becomes a UserLoginInfo that
 * either shows an error toast or saves the user and asks the parent AccountMasterLayout to switch
 * to the logged-in panel. A QR-code path parses a JSON string on a background thread and feeds the
 * same onLoginResult handler. The submit button doubles as a busy indicator: its text and
 * clickability are switched while a request runs, and both the error and success paths restore
 * them. Several paths cast getParent() to AccountMasterLayout, so this view must sit directly
 * inside one.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.common.utils.ToastUtil;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.ixraren.tvsports.common.utils.ResponseDecoder;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.passport.UserLoginInfo;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.RequestSender;

import java.util.Date;
import java.util.concurrent.Executors;

/**
 * 账号登录页面
 */
public class AccountLoginLayout extends LinearLayout {
    /**
     * Kept from the constructor; showLoginError passes it to the toast.
     */
    private Context context;
    private EditText usernameInput;
    private EditText passwordInput;
    private Button submitButton;

    /**
     * Created once per view; onLoginSuccess stores the logged-in user through it and getVIPSuccess
     * reads that user back.
     */
    private UserInfoFactory userInfoFactory;

    /**
     * Reads the raw text at click time with no trimming, so a username made only of spaces passes
     * the empty checks in login.
     */
    private OnClickListener submitClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String username = usernameInput.getText().toString();
            String password = passwordInput.getText().toString();
            login(username, password);
        }
    };

    /**
     * Attached to the submit button: once focus reaches it, any soft keyboard opened by the text
     * fields in this window is hidden.
     */
    private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    };

    public AccountLoginLayout(Context context) {
        this(context, null);
    }

    public AccountLoginLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the factory is created whatever way the view is
     * built.
     */
    public AccountLoginLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        userInfoFactory = new UserInfoFactory(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The child views exist only after inflation, so they are looked up here rather than in
        // the constructor.
        usernameInput = (EditText)findViewById(R.id.account_username_input);
        usernameInput.setSelection(usernameInput.getText().length());
        passwordInput = (EditText)findViewById(R.id.account_password_input);
        passwordInput.setSelection(passwordInput.getText().length());
        submitButton = (Button)findViewById(R.id.account_input_submit_btn);
        submitButton.setOnClickListener(submitClickListener);
        submitButton.setOnFocusChangeListener(focusListener);

        // resetInputs installs focus listeners on both fields, so it must run after they are
        // looked up above.
        resetInputs();
    }

    //登陆的接口请求
    private void login(String username, String password) {
        //如果username的长度为0或者password的长度为0，进行提示
        if (username.length() == 0) {
            // The username is checked first, so when both fields are empty only the username
            // message appears.
            showLoginError(getResources().getString(R.string.account_username_empty));
        } else if (password.length() == 0) {
            showLoginError(getResources().getString(R.string.account_password_empty));
        } else {
            // The button stays in its "logging in" state and unclickable until showLoginError or
            // onLoginSuccess restores it.
            submitButton.setText(R.string.account_logining);
            submitButton.setClickable(false);
            //具体登陆的逻辑----发送登陆的请求
            RequestSender.getInstance().sendGetLoginResult(new BaseCallback<String>() {
                @Override
                public void onSuccess(String result, Date serverDate, Object[] extras) {
                    // Stays null if decoding or parsing throws or if the parser returns null; both
                    // cases end in the same failure message.
                    UserLoginInfo userLoginInfo = null;
                    try {
                        // The response is decoded, then parsed. Extras slot 0 gets the parsed
                        // result and slot 1 gets any exception. If parsing fails, a login error
                        // is shown.
                        userLoginInfo = UserLoginInfo.fromAccountLoginJson(ResponseDecoder.decode(result));
                        // These writes assume the callback's extras array has at least two slots.
                        extras[0] = userLoginInfo;
                    } catch (Exception e) {
                        extras[1] = e;
                        e.printStackTrace();
                    }
                    if (userLoginInfo == null) {
                        showLoginError(getResources().getString(R.string.account_login_failure));
                        return;
                    }
                    // A parsed reply can still be a server-side failure; onLoginResult checks
                    // errCode.
                    onLoginResult(userLoginInfo);
                }

                @Override
                public void onFail(ErrorResponseModel err) {
                    // A request failure shows the same generic message as an unparsable reply; the
                    // error details are not used.
                    showLoginError(getResources().getString(R.string.account_login_failure));
                }
            }, username, password, ToastUtil.deviceId, AppConfig2.clientId, AppConfig2.appVersion, AppConfig2.clientId, "pptv.atv.sports",AppConfig2.appChannel);
        }
    }

    //返回一个Login结果，更新ui
    private void onLoginResult(UserLoginInfo userLoginInfo) {
        // errCode above zero means failure and shows the server message; zero or below counts as
        // success, e.g. errCode 0 saves the user, errCode 3 shows the message.
        if (userLoginInfo != null) {
            if (userLoginInfo.errCode > 0) {
                //失败
                showLoginError(userLoginInfo.message);
            } else {
                //成功
                onLoginSuccess(userLoginInfo.userInfo);
                // Runs after onLoginSuccess has stored the user, then hands the same UserInfo to
                // the parent to render.
                AccountMasterLayout parent = (AccountMasterLayout)getParent();
                parent.showLoggedIn(userLoginInfo.userInfo);
            }
        }
    }

    //登陆失败
    private void showLoginError(String errCode) {
        // The parameter carries message text, either a resource string or the server's message.
        // The parent's showLoginPanel also calls resetInputs, so both fields are cleared after
        // every error.
        LogUtil2.info("loginFailure: " + errCode);
        submitButton.setText(R.string.account_login);
        submitButton.setClickable(true);
        AccountMasterLayout parent = (AccountMasterLayout)getParent();
        parent.showLoginPanel();
        ToastUtil.show(context, errCode, 5);
    }

    //登陆成功
    private void onLoginSuccess(UserInfo userInfo_) {
        // Restores the button, toasts success and persists the user; switching panels is left to
        // the caller.
        LogUtil2.info("loginSuccess:  2333");
        submitButton.setText(R.string.account_login);
        submitButton.setClickable(true);
        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.account_login_success), 5);
        userInfoFactory.saveUserInfo(userInfo_);
    }

    /**
     * Like onLoginSuccess, but it also broadcasts the login action and shows the user read back
     * from the factory, so a user must already have been saved.
     */
    private void getVIPSuccess(){
        LogUtil2.info("getVIPSuccess:  2333");
        submitButton.setText(R.string.account_login);
        submitButton.setClickable(true);
        ToastUtil.show(getContext(), getContext().getResources().getString(R.string.account_login_success), 5);
        getContext().sendBroadcast(new Intent("com.ixraren.tvsports.ACTION_LOGIN"));
        AccountMasterLayout parent = (AccountMasterLayout)getParent();
        parent.showLoggedIn(userInfoFactory.getUserInfo());
    }

    /**
     * Public because the parent calls it from showLoginPanel. Text is cleared only when the fields
     * exist, but the listener setup below needs both fields regardless. Setting a listener
     * replaces the previous one, so repeated calls do not stack them.
     */
    public void resetInputs() {
        if (usernameInput != null) {
            usernameInput.setText("");
            passwordInput.setText("");
        }
        // Mirrors focus onto the wrapping container's selected state so its background can
        // highlight the active field.
        usernameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.user_name_content).setSelected(hasFocus);
            }
        });
        passwordInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                findViewById(R.id.password_content).setSelected(hasFocus);
            }
        });
    }

    //异步任务，后台执行二维码登陆
    private class QrLoginTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast holds because loginByQrCode passes a String[] as the whole varargs array.
            return parseQrLogin((String[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            onQrLoginResult((UserLoginInfo)o);
        }

        protected UserLoginInfo parseQrLogin(String... params) {
            String json = params[0];
            return UserLoginInfo.fromQRLoginJson(json);
        }

        /**
         * A null parse result is dropped silently: no toast, and the button is left as it was.
         */
        protected void onQrLoginResult(UserLoginInfo info) {
            if (info != null) {
                onLoginResult(info);
            }
        }
    }

    /**
     * Hides the keyboard, then runs the task on a new single-thread pool created for this call.
     */
    public void loginByQrCode(String jsonData) {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        new QrLoginTask().executeOnExecutor(Executors.newFixedThreadPool(1), new String[]{jsonData});
    }
}
