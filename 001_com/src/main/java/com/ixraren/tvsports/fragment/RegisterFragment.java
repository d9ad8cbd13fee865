/*
 * Runs a phone-number registration form driven by a TV remote, with phone, optional image code,
 * SMS code and password fields, each paired with an ErrPromptView whose success flag gates later
 * steps. loadData asks the server for a risk status, which decides whether the image-code row is
 * shown and whether SMS sending starts disabled; the form stays hidden until that reply succeeds.
 * Focus loss on a field runs a local format check and then a server check, whose callback updates
 * that field's prompt and, in several cases, the send-code button through setSendCodeEnabled.
 * Sending an SMS may first fetch a risk device id cached in CommonApplication, and a handler then
 * counts down before resending is allowed. Submitting registers the account, logs in with the same
 * credentials, saves the user and shows a success dialog.
 */
package com.ixraren.tvsports.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.UserCenterActivity;
import com.ixraren.tvsports.bip.LoginKeyLog;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.LoginUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.passport.AnAccountBean;
import com.ixraren.tvsports.model.passport.DeviceIdObj;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.ButtonUC2;
import com.ixraren.tvsports.view.CommonDialog;
import com.ixraren.tvsports.view.EditTextUC3;
import com.ixraren.tvsports.view.ErrPromptView;
import com.ixraren.tvsports.view.ImgCodeView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 账号注册 Fragment
 */

public class RegisterFragment extends Base2Fragment implements
        View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnLayoutChangeListener,
        EditTextUC3.OnEditorActionCallback {

    /**
     * Simple class name, used as tag text in the statistics log lines.
     */
    private final String logTag = this.getClass().getSimpleName();
    /**
     * 手机号码
     */
    private EditTextUC3 accountInput;
    private ErrPromptView accountErrPrompt;

    /**
     * Read from the "account_type" argument in onResume; it only chooses which account label goes
     * into the click statistics page title.
     */
    private boolean accountType;

    /**
     * 图形验证码
     */
    private EditTextUC3 imgCodeInput;
    /**
     * Holds the captcha image and its uuid; that uuid is sent with the image-code check, the SMS
     * request and the register call.
     */
    private ImgCodeView imgCodeView;
    /**
     * Container for the image-code row; stays hidden unless loadRiskControl receives a nonzero
     * risk status.
     */
    private RelativeLayout riskLayout;
    private ErrPromptView imgCodeErrPrompt;
    private TextView imgCodePrompt;
    /**
     * 短信验证码
     */
    private EditTextUC3 smsCodeInput;
    private ButtonUC2 sendCodeButton;
    private ErrPromptView smsCodeErrPrompt;
    /**
     * 密码
     */
    private EditTextUC3 pwdInput;
    private ErrPromptView pwdErrPrompt;

    private RelativeLayout registerLayout;
    private ButtonUC2 registerButton;

    /**
     * Gate tested by requestSmsCode. It is cleared when a send starts and set again by
     * setSendCodeEnabled, by a failed SMS or device-id request, or by a zero risk status.
     */
    private boolean canSendCode = false;
    /**
     * True from submitRegister until doRegister's callback or onFail, so a second tap cannot send
     * a second register request.
     */
    private boolean submitting = false;
    /**
     * Seconds left before a new SMS may be requested; the handler counts it down once per second
     * and puts it back to 90 when it reaches zero.
     */
    private int countdown = 90;//下发短信验证码倒计时

    //获取验证码按钮是否可获得焦点
    private boolean smsCodeEnabled = true;
    /**
     * While true, and when not on channel C, the first focus loss of the phone field only clears
     * this flag and skips validation; onResume gives that field focus automatically.
     */
    private boolean firstAccountFocus = true;

    /**
     * Runs the resend countdown on message 1: while countdown is above zero it shows the value and
     * reposts itself after 1000 ms. Starting at 90 the button reads 90, 89 and so on down to 1;
     * the next tick resets countdown to 90, shows the resend label and re-enables sending.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (countdown > 0) {
                        // The post-decrement formats the current value before lowering it, so 90
                        // is shown first and 1 last.
                        sendCodeButton.setText(getString(R.string.format_second, countdown--));
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        countdown = 90;
                        sendCodeButton.setText(R.string.send_again);
                        setSendCodeEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register;
    }

    /**
     * Binds every view and sets which border edges each control draws; the returned string is the
     * page title.
     */
    @Override
    public String initViews(View view) {
        /**
         * 手机号码
         */
        accountInput = view.findViewById(R.id.et_register_account);
        accountInput.setBorderEffect(true, true, true, false);
        accountErrPrompt = view.findViewById(R.id.epv_register_account);
        /**
         * 图形验证码
         */
        imgCodeInput = view.findViewById(R.id.et_register_img_code);
        imgCodeInput.setBorderEffect(true, false, false, false);
        imgCodeView = (ImgCodeView) view.findViewById(R.id.icv_register);
        riskLayout = (RelativeLayout) view.findViewById(R.id.lay_fengkong);
        imgCodeErrPrompt = view.findViewById(R.id.epv_register_img_code);
        imgCodePrompt = view.findViewById(R.id.tv_register_prompt_img_code);
        /**
         * 短信验证码
         */
        smsCodeInput = view.findViewById(R.id.et_register_sms_code);
        smsCodeInput.setBorderEffect(true, false, false, false);
        sendCodeButton = view.findViewById(R.id.btn_register_sms_code);
        sendCodeButton.setText(R.string.get_code);
        sendCodeButton.setBorderEffect(false, false, true, false);
        // The send button starts focusable and enabled; loadRiskControl disables it once a nonzero
        // risk status arrives.
        sendCodeButton.setFocusable(true);
        sendCodeButton.setEnabled(true);

        smsCodeErrPrompt = view.findViewById(R.id.epv_register_sms_code);
        /**
         * 密码
         */
        pwdInput = view.findViewById(R.id.et_register_pwd);
        pwdErrPrompt = view.findViewById(R.id.eptv_register_pwd);
        pwdInput.setBorderEffect(true, false, true, false);

        registerLayout = view.findViewById(R.id.rl_register);
        registerButton = view.findViewById(R.id.btn_register);
        registerButton.setBorderEffect(true, false, true, true);

        //C定制版去除没有必要的焦点
        if (DeviceUtil.isSpecialChannelC()) {
            // On channel C the register button and the captcha view are taken out of the focus
            // chain.
            registerButton.setFocusable(false);
            imgCodeView.setFocusable(false);
        }

        return getString(R.string.register_account);
    }

    /**
     * Routes key, focus and editor events of each field to this fragment, so onKey, onFocusChange
     * and onEditorAction2 together drive D-pad navigation and validation.
     */
    @Override
    public void setListeners() {
        /**
         * 手机号码
         */
        accountInput.setOnKeyListener(this);
        accountInput.setOnEditorActionListener(this);
        accountInput.setOnFocusChangeListener(this);
        // Keeps the phone number shown in groups of 3, 4 and 4 separated by spaces.
        accountInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int befCount, int afCount) {
                // If getTrimText yields 11 characters they are regrouped, so 13812345678 becomes
                // "138 1234 5678". The comparison skips setting text already shown, since setting
                // it fires this watcher again and would repeat without end.
                String tips = accountInput.getTrimText();
                if (tips.length() == 11) {
                    String tpStrs = tips.substring(0, 3) + " " + tips.substring(3, 7)
                            + " " + tips.substring(7);
                    if (!tpStrs.equals(charSequence.toString())) {
                        accountInput.setTextEnd(tpStrs);
                    }
                } else if (0 == befCount && 1 == afCount) {
                    // Only one character typed at the very end counts: when the text then has
                    // length 3 or 8 a space is appended, so "138" becomes "138 " and "138 1234"
                    // becomes "138 1234 ". Deletions, pastes and edits in the middle add no space.
                    if (1 == charSequence.length() - i) {//在末尾输入了一个字符
                        switch (charSequence.length()) {
                            case 3:
                            case 8:
                                //输入到第3或8个字符后追加一个空格
                                accountInput.getEditable().append(" ");
                                break;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        /**
         * 图形验证码
         */
        imgCodeInput.setOnKeyListener(this);
        imgCodeInput.setOnEditorActionListener(this);
        imgCodeInput.setOnFocusChangeListener(this);
        imgCodeView.setOnKeyListener(this);
        imgCodeView.setClickListener(this);
        // A failed image reload switches the hint under the captcha to the load-failed text; a
        // successful one restores the normal text.
        imgCodeView.setRefreshEventListener(new ImgCodeView.RefreshListener() {
            @Override
            public void onRefreshResult(boolean success) {
                updateImgCodeHint(!success);
            }
        });
        imgCodeView.setOnFocusChangeListener(this);
        /**
         * 短信验证码
         */
        smsCodeInput.setOnKeyListener(this);
        smsCodeInput.setOnEditorActionListener(this);
        smsCodeInput.setOnFocusChangeListener(this);

        // The send button takes part in the same key map and its focus changes reach
        // onFocusChange.
        sendCodeButton.setOnKeyListener(this);
        sendCodeButton.setOnClickListener(this);
        sendCodeButton.setOnFocusChangeListener(this);

        //密码
        pwdInput.setOnKeyListener(this);
        pwdInput.setOnEditorActionListener(this);
        pwdInput.setOnFocusChangeListener(this);
        //注册
        registerButton.setOnKeyListener(this);
        registerButton.setOnClickListener(this);
    }

    /**
     * Sets icons, hints, input types, lengths and IME actions on each field, then asks the server
     * for the risk status that reveals the form.
     */
    @Override
    public void loadData() {
        /**
         * 手机号码
         */
        accountInput.setIv(R.drawable.i_head_portrait);
        accountInput.setHint(R.string.please_input_phone);
        // 13 leaves room for 11 digits plus the two spaces the text watcher inserts.
        accountInput.setMaxLength(13);
        accountInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        /**
         * 图形验证码
         */
        imgCodeInput.setIv(R.drawable.i_verification_code);
        imgCodeInput.setHint(R.string.please_input_code);
        imgCodeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        imgCodeInput.setMaxLength(4);
        imgCodeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        // Starts with the normal hint; the load-failed variant is only used after a failed image
        // refresh.
        updateImgCodeHint(false);
        /**
         * 短信验证码
         */
        smsCodeInput.setIv(R.drawable.i_verification_code);
        smsCodeInput.setHint(R.string.please_input_phone_code);
        smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        smsCodeInput.setMaxLength(4);
        smsCodeInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        /**
         * 密码
         */
        pwdInput.setIv(R.drawable.i_password);
        pwdInput.setHint(R.string.please_input_password);
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT);
        pwdInput.setMaxLength(20);
        // Only the password ends with DONE, which onEditorAction2 answers by hiding the keyboard.
        pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The form layout stays hidden and loading stays on until this request returns a zero
        // error code.
        loadRiskControl();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and removed in onPause, so onLayoutChange only runs while the page is in
        // front.
        getActivity().getWindow().getDecorView().addOnLayoutChangeListener(this);
        // Focus is requested after 500 ms rather than at once; this first focus is the one
        // firstAccountFocus lets pass without validation when it is lost.
        accountInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                accountInput.requestFocus();
            }
        }, 500);
        // The arguments bundle is read on every resume and used without a null check.
        accountType = getArguments().getBoolean("account_type");
    }

    /**
     * Performs the action for the clicked view, then reports a click event for the two button ids.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register:
                submitRegister();
                break;
            case R.id.icv_register:
                //刷新图形验证码
                if (!TextUtils.isEmpty(imgCodeInput.getTrimText())) {
                    // A refreshed captcha makes any typed code stale, so a non-empty entry is
                    // marked wrong and sending is disabled until the new code passes checkImgCode.
                    imgCodeErrPrompt.showErrorRes(R.string.prompt_wrong_code);
                }
                setSendCodeEnabled(false);
                break;
            case R.id.btn_register_sms_code:
                requestSmsCode();
                break;
        }

        // This second switch only reports statistics; the view is cast to ButtonUC2, which both
        // matched ids are bound to in initViews.
        switch (view.getId()) {
            case R.id.btn_register:
            case R.id.btn_register_sms_code:
                Map<String, String> map = new HashMap<>();
                StringBuilder sb = new StringBuilder();
                String passport = accountType ? "pptv账号" : "苏宁易购账号";
                sb.append("个人中心").
                        append("-").
                        append("注册页").
                        append("-").
                        append(passport);
                // The page title joins section, page and account label with hyphens, and is passed
                // as a query string.
                map.put("pgtitle", sb.toString());
                String extData = ClickStatistics.toQueryString(map);
                Map<String, String> millMap = new HashMap<String, String>();
                millMap.put("button_name", ((ButtonUC2) view).getText());
                // The same event id goes both into the JSON payload and as its own argument to
                // logClickEvent.
                String millString = ClickStatistics.toJsonString(millMap, "90000050");
                ClickStatistics.logClickEvent(getContext(), extData,
                        "",
                        "90000050",
                        millString);
                break;
        }
    }


    /**
     * Custom D-pad focus map, acting on ACTION_DOWN only; returning true consumes the key so the
     * default focus search does not run. Top to bottom the order is phone, image code with its
     * refresh button, SMS code with the send button, password, then register.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The captcha's focusable child is matched by reference before the id switch, since it
            // is not one of the ids below.
            if (view == imgCodeView.getFocusableButton()) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        imgCodeInput.requestFocus();
                        return true;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        smsCodeInput.requestFocus();
                        return true;
                }
            }
            switch (view.getId()) {
                case R.id.et_register_account:
                    switch (keyCode) {
                        // Up and right are consumed so focus cannot leave the form from the phone
                        // field.
                        case KeyEvent.KEYCODE_DPAD_UP:
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            //屏蔽
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // Down skips what cannot take focus: the image code if its row is
                            // visible, else the send button if enabled, else the SMS field.
                            if (imgCodeInput.getVisibility() == View.VISIBLE) {
                                imgCodeInput.requestFocus();
                            } else if (smsCodeEnabled) {
                                sendCodeButton.requestFocus();
                            } else {
                                smsCodeInput.requestFocus();
                            }
                            return true;
                    }
                    break;
                case R.id.et_register_img_code:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            accountInput.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            smsCodeInput.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            imgCodeView.requestButtonFocus();
                            return true;
                    }
                    break;
                case R.id.et_register_sms_code:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Up from the SMS field goes to the image code if visible, otherwise
                            // straight to the phone field.
                            if (imgCodeInput.getVisibility() == View.VISIBLE) {
                                imgCodeInput.requestFocus();
                            } else {
                                accountInput.requestFocus();
                            }

                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            pwdInput.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right is consumed even when the send button is disabled, so focus
                            // then stays on the SMS field.
                            if (smsCodeEnabled) {
                                sendCodeButton.requestFocus();
                            }
                            return true;
                    }
                    break;
                case R.id.btn_register_sms_code:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            smsCodeInput.requestFocus();

                            return true;
                        // Up validates the SMS code but breaks instead of returning, so the key is
                        // not consumed and the default upward focus move still runs.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            checkSmsCodeInput();
                            break;
                        // Down moves to the password and also validates the typed SMS code.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            pwdInput.requestFocus();
                            checkSmsCodeInput();
                            return true;
                    }
                    break;
                case R.id.et_register_pwd:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            smsCodeInput.requestFocus();
                            return true;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            registerButton.requestFocus();
                            return true;
                        // Right is consumed so focus cannot leave the password to the side.
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            //屏蔽
                            return true;

                    }
                    break;
                case R.id.btn_register:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            //屏蔽
                            return true;
                    }
                    break;
            }
        }
        return false;
    }

    /**
     * Moves focus on the IME next action along the same order as the D-pad map and hides the
     * keyboard on DONE from the password; other ids and actions return false.
     */
    @Override
    public boolean onEditorAction2(EditTextUC3 editText, int actionId) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                switch (editText.getId()) {
                    case R.id.et_register_account:
                        if (imgCodeInput.getVisibility() == View.VISIBLE) {
                            imgCodeInput.requestFocus();
                        } else {
                            // With no image row, next from the phone field jumps to the send
                            // button, which takes no text, so the keyboard is hidden explicitly
                            // using the password field's window token.
                            sendCodeButton.requestFocus();
                            activity.inputMethodManager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
                        }
                        break;
                    case R.id.et_register_img_code:
                        smsCodeInput.requestFocus();
                        break;
                    case R.id.et_register_sms_code:
                        pwdInput.requestFocus();
                        break;
                    default:
                        return false;
                }

                return true;
            case EditorInfo.IME_ACTION_DONE:
                switch (editText.getId()) {
                    case R.id.et_register_pwd:
                        activity.inputMethodManager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
                        return true;
                }
                break;
        }
        return false;
    }

    /**
     * Validation runs when a view loses focus; some fields also change the send button or the
     * keyboard listener when they gain it.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (!b) {
            //失去焦点
            switch (view.getId()) {
                case R.id.et_register_account:
                    // Validates always on channel C and elsewhere from the second focus loss on.
                    // Empty input or input not matching 1, then one of 3 to 9, then nine more
                    // digits shows a local error; a match such as 13812345678 goes to
                    // checkPhoneRegistered.
                    if (DeviceUtil.isSpecialChannelC() || !firstAccountFocus) {
                        adjustPromptOffset(accountErrPrompt, -87);

                        String tela = accountInput.getTrimText();
                        if (TextUtils.isEmpty(tela)) {
                            accountErrPrompt.showErrorRes(R.string.please_input_phone);
                            if (DeviceUtil.isSpecialChannelC()) {
                                setSendCodeEnabled(false);
                            }
                        } else if (!tela.matches("^1[3456789]\\d{9}$")) {
                            accountErrPrompt.showErrorRes(R.string.prompt_wrong_phone_format);
                            if (DeviceUtil.isSpecialChannelC()) {
                                setSendCodeEnabled(false);
                            }
                        } else {
                            checkPhoneRegistered(tela);
                        }
                    } else {
                        // The first focus loss only clears the flag, so the automatic focus from
                        // onResume shows no error.
                        firstAccountFocus = false;
                        break;
                    }

                    break;
                case R.id.et_register_img_code:
                    // An empty image code shows a prompt; otherwise the button first follows the
                    // last check's result and the code is checked again, and that reply sets the
                    // button anew.
                    String strImg = getImgCodeOrDefault("");
                    if (TextUtils.isEmpty(strImg)) {
                        imgCodeErrPrompt.showErrorRes(R.string.please_input_code);
                    } else {
                        setSendCodeEnabled(imgCodeErrPrompt.success);
                        checkImgCode(imgCodeView.uuid, strImg);
                    }
                    break;
                case R.id.et_register_sms_code:
                    checkSmsCodeInput();
                    break;
                case R.id.et_register_pwd:
                    adjustPromptOffset(pwdErrPrompt, -87);
                    final String test = pwdInput.getTrimText();
                    // Accepts 6 to 20 characters drawn from letters, digits, underscore and the
                    // listed symbols, and rejects text made only of digits, only of letters or
                    // only of other characters; "abc123" passes while "123456" and "abcdef" fail.
                    if (TextUtils.isEmpty(test)) {
                        pwdErrPrompt.showErrorRes(R.string.please_input_password);
                    } else if (!test.matches("^(?!(?:\\d+|[a-zA-Z]+|[^\\da-zA-Z]+)$)[\\w~!@$%^&*()\\+\\-\\={}\\[\\]?/,.]{6,20}$")) {
                        pwdErrPrompt.showErrorRes(R.string.prompt_wrong_pwd_format);
                    } else {
                        pwdErrPrompt.showSuccess();
                    }
                    // Leaving the password drops the keyboard listener installed when it gained
                    // focus.
                    activity.clearKeyboardListener();
                    break;
                case R.id.btn_register_sms_code:
                    adjustPromptOffset(smsCodeErrPrompt, -69);
                    break;
            }
        } else {
            //获取焦点
            switch (view.getId()) {
                case R.id.et_register_account:
                    adjustPromptOffset(accountErrPrompt, 87);
                    break;
                case R.id.et_register_img_code:
                    // Focusing the image code disables sending until a check of it has passed.
                    if (!imgCodeErrPrompt.success) {
                        setSendCodeEnabled(false);
                    }
                    break;
                case R.id.btn_register_sms_code:
                    adjustPromptOffset(smsCodeErrPrompt, 69);
                    break;
                case R.id.et_register_pwd:
                    adjustPromptOffset(pwdErrPrompt, 87);
                    // While the password has focus, the root view height becomes keyboardSize
                    // minus 150 when the keyboard shows and keyboardSize when it hides, so 720
                    // gives 570 and then 720.
                    activity.setKeyboardListener(new UserCenterActivity.SoftKeyboardListener() {
                        @Override
                        public void onSoftKeyboardChanged(boolean show, int keyboardSize, int rectBottom, View rootView) {
                            rootView.getLayoutParams().height =
                                    show ? (keyboardSize - 150) : keyboardSize;
                            rootView.requestLayout();
                        }
                    });
                    break;
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        getActivity().getWindow().getDecorView().removeOnLayoutChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so the handler no longer touches the button after the
        // fragment is destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Empty input shows a prompt; otherwise the server checks the code against the current phone
     * text and sets smsCodeErrPrompt, whose success flag submitRegister needs.
     */
    private void checkSmsCodeInput() {
        String test = smsCodeInput.getTrimText();
        if (TextUtils.isEmpty(test)) {
            smsCodeErrPrompt.showErrorRes(R.string.please_input_phone_code);
        } else {
            verifySmsCode(accountInput.getTrimText(), test);
        }
    }

    /**
     * Called from loadRiskControl when the risk status is nonzero, so the image row, its prompt
     * and its hint become visible together.
     */
    private void showRiskFields() {
        //显示验证码
        riskLayout.setVisibility(View.VISIBLE);
        imgCodeInput.setVisibility(View.VISIBLE);
        imgCodeView.setVisibility(View.VISIBLE);
        imgCodeErrPrompt.setVisibility(View.VISIBLE);
        imgCodePrompt.setVisibility(View.VISIBLE);
    }

    private void adjustPromptOffset(View view, int verticalOffset) {
    }

    /**
     * Only nonzero arguments are applied, each scaled by SizeUtil; a zero leaves that margin as it
     * was, so this cannot set a margin to 0.
     */
    private void setMargins(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (leftMargin != 0) {
            params.leftMargin = SizeUtil.getInstance(getContext()).scale(leftMargin);
        }
        if (topMargin != 0) {
            params.topMargin = SizeUtil.getInstance(getContext()).scale(topMargin);
        }
        if (rightMargin != 0) {
            params.rightMargin = SizeUtil.getInstance(getContext()).scale(rightMargin);
        }
        if (bottomMargin != 0) {
            params.bottomMargin = SizeUtil.getInstance(getContext()).scale(bottomMargin);
        }
        view.requestLayout();
    }

    /**
     * Returns the trimmed image code, or defaultStr when it is empty; requestSmsCode passes "1111"
     * so a code is sent even without the image row.
     */
    private String getImgCodeOrDefault(String defaultStr) {
        String text = imgCodeInput.getTrimText();
        if (!TextUtils.isEmpty(text)) {
            //有填有效
            return text;
        }
        return defaultStr;
    }

    /**
     * Colors and bolds a fixed character range of the hint, 17 to 20 for the normal text and 21 to
     * 24 for the load-failed text, end exclusive. These offsets depend on the text of the string
     * resources, as setSpan throws if they pass its end; on channel C the touch variant replaces
     * the text with no spans.
     */
    private void updateImgCodeHint(boolean hasError) {
        int iconStart = hasError ? 21 : 17;
        int iconEnd = hasError ? 24 : 20;
        String targetString = hasError ? getString(R.string.img_load_failed_prompt) : getString(R.string.img_can_not_see_prompt);
        Spannable spannableString = new SpannableString(targetString);
        ForegroundColorSpan imgColorSpan = new ForegroundColorSpan(
                getResources().getColor(R.color.green_0f9939)
        );
        spannableString.setSpan(imgColorSpan, iconStart, iconEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(boldSpan, iconStart, iconEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (DeviceUtil.isSpecialChannelC()) {
            targetString = hasError ? getString(R.string.touch_img_load_failed_prompt) : getString(R.string.touch_img_can_not_see_prompt);
            spannableString = new SpannableString(targetString);
        }
        imgCodePrompt.setText(spannableString);
    }

    /**
     * Keeps canSendCode, smsCodeEnabled and the button's enabled state, focusability, alpha and
     * text color in step; alpha 102 of 255 is about 40 percent. Returns early when not attached,
     * since getResources needs an attached fragment.
     */
    private void setSendCodeEnabled(boolean enabled) {
        if (getActivity() == null) {
            return;
        }
        canSendCode = enabled;
        sendCodeButton.setEnabled(enabled);
        sendCodeButton.getContentBackground().setAlpha(enabled ? 255 : 102);
        sendCodeButton.setTextColor(getResources().getColor(enabled ? R.color.gray_430_60 : R.color.gray_430_10));
        if (DeviceUtil.isSpecialChannelC()) {
            sendCodeButton.setTextColor(getResources().getColor(enabled ? R.color.white : R.color.gray_430_10));
        }
        sendCodeButton.setFocusable(enabled);
        smsCodeEnabled = enabled;
    }

    /**
     * Fetches the register risk status. Nonzero shows the image row and disables sending; zero
     * marks the image prompt successful in advance and allows sending, so only the other fields
     * gate submitRegister. Either way loading ends and the form appears.
     */
    private void loadRiskControl() {
        TvSportsSenderProvider.getSender().getRegRmSrv(new BaseCallback<AnAccountBean>() {
            @Override
            public void onSuccess(AnAccountBean obj) {
                handleResult(obj);
            }

            public void handleResult(AnAccountBean obj) {
                if ("0".equals(obj.getErrorCode())) {
                    if (obj.getStatus() != 0) {
                        //进入页面的时候，出现图形验证码
                        showRiskFields();
                        setSendCodeEnabled(false);
                        // The smaller top margin, 208 against 242, shifts the form for the extra
                        // image row.
                        setMargins(registerLayout, 0, 208, 0, 0);
                    } else {
                        imgCodeErrPrompt.success = true;
                        canSendCode = true;
                        setMargins(registerLayout, 0, 242, 0, 0);
                    }
                    activity.setLoading(false);
                    registerLayout.setVisibility(View.VISIBLE);
                } else {
                    // A nonzero error code leaves the form hidden and logs the server message.
                    logLoadError("注册风控服务接口", obj.getMessage(), true);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                logLoadError("注册风控服务接口", errorMsg.getMessage(), false);
            }
        }, " ");
    }

    /**
     * Status 1 marks the phone valid and status 2 shows the server message; other statuses change
     * nothing. On channel C the send button follows the result; accountErrPrompt.success is what
     * requestSmsCode and submitRegister test.
     */
    private void checkPhoneRegistered(String phone) {
        TvSportsSenderProvider.getSender().sendRegCheckPhone(new BaseCallback<AnAccountBean>() {
            @Override
            public void onSuccess(AnAccountBean obj) {
                handleResult(obj);
            }

            public void handleResult(AnAccountBean obj) {
                if ("0".equals(obj.getErrorCode())) {
                    switch (obj.getStatus()) {
                        case 1:
                            accountErrPrompt.showSuccess();
                            if (DeviceUtil.isSpecialChannelC()) {
                                setSendCodeEnabled(true);
                            }
                            break;
                        case 2:
                            accountErrPrompt.showError(obj.getMessage());
                            if (DeviceUtil.isSpecialChannelC()) {
                                setSendCodeEnabled(false);
                            }
                            break;
                    }
                } else {
                    accountErrPrompt.showError(obj.getMessage());
                    if (DeviceUtil.isSpecialChannelC()) {
                        setSendCodeEnabled(false);
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                logLoadError("注册用户时校验用户手机号", errorMsg.getMessage(), false);
            }
        }, phone);
    }

    /**
     * A zero error code marks the image code passed and enables sending; any other code shows the
     * server message and disables sending. A network failure is only logged.
     */
    private void checkImgCode(String uuid, String code) {
        TvSportsSenderProvider.getSender().sendCheckRmImgCode(new BaseCallback<AnAccountBean>() {
            @Override
            public void onSuccess(AnAccountBean obj) {
                handleResult(obj);
            }

            public void handleResult(AnAccountBean obj) {
                if ("0".equals(obj.getErrorCode())) {
                    imgCodeErrPrompt.showSuccess();
                    setSendCodeEnabled(true);
                } else {
                    imgCodeErrPrompt.showError(obj.getMessage());
                    setSendCodeEnabled(false);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                logLoadError("校验风控验证码接口", errorMsg.getMessage(), false);
            }
        }, uuid, code);
    }


    /**
     * On success starts the countdown, moves focus to the SMS field and shows a toast.
     * requestSmsCode cleared only the two flags, so the error and failure paths restore only those
     * flags to allow a retry.
     */
    private void sendSmsCode(String phone, String uuid, String code, String fckId) {
        AppLogger.logVerbose("sendRegSmsCode===================");
        TvSportsSenderProvider.getSender().sendRegSmsCode(new BaseCallback<AnAccountBean>() {
            @Override
            public void onSuccess(AnAccountBean obj) {
                handleResult(obj);
            }

            public void handleResult(AnAccountBean obj) {
                if ("0".equals(obj.getErrorCode())) {
                    // Message 1 starts the countdown, which ends by calling
                    // setSendCodeEnabled(true).
                    countdownHandler.sendEmptyMessage(1);
                    smsCodeInput.requestFocus();
                    TvSportsUtils.showToast(getContext(), getString(R.string.send_msg_success), 1000);
                } else {
                    smsCodeErrPrompt.showError(obj.getMessage());
                    canSendCode = true;//获取验证码失败，可以重新获取
                    smsCodeEnabled = true;
                }

            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                logLoadError("发送短信接口", errorMsg.getMessage(), false);
                canSendCode = true;
                smsCodeEnabled = true;

            }
        }, phone, uuid, code, fckId);
    }

    /**
     * Only the SMS prompt changes here; its success flag is one of the four submitRegister
     * requires.
     */
    private void verifySmsCode(String phone, String code) {
        TvSportsSenderProvider.getSender().sendRegCheckSmsCode(new BaseCallback<AnAccountBean>() {
            @Override
            public void onSuccess(AnAccountBean obj) {
                handleResult(obj);
            }

            public void handleResult(AnAccountBean status) {
                if ("0".equals(status.getErrorCode())) {
                    //验证成功,允许注册
                    smsCodeErrPrompt.showSuccess();
                } else {
                    smsCodeErrPrompt.showErrorRes(R.string.sms_wrong_code);
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                logLoadError("校验短信验证码接口", errorMsg.getMessage(), false);

            }
        }, phone, code);
    }

    /**
     * Sends the registration with the URL-encoded password and fixed platform and app identifiers.
     * A zero code continues into autoLogin; any other code clears the code fields, ends loading
     * and shows the message on the prompt of the field it concerns.
     */
    private void doRegister(final String phone, String pwd, String code, String uuid) {

        TvSportsSenderProvider.getSender().sendRegister(new BaseCallback<AnAccountBean>() {
            @Override
            public void onSuccess(AnAccountBean obj) {
                handleResult(obj);
            }

            public void handleResult(AnAccountBean obj) {
                AppLogger.logDebug("注册结果-->" + new Gson().toJson(obj));
                String errorCode = obj.getErrorCode();
                String errMsg = obj.getMessage();
                if ("0".equals(errorCode)) {
                    //注册成功,自动登录
                    autoLogin();

                } else {
                    // Both codes are cleared and their prompts reset, so the user must enter them
                    // again before the next submit.
                    if (imgCodeInput.getVisibility() == View.VISIBLE) {
                        imgCodeInput.setTextEnd("");
                        imgCodeErrPrompt.showErrorRes(R.string.please_input_code);
                    }
                    smsCodeInput.setTextEnd("");
                    smsCodeErrPrompt.showErrorRes(R.string.please_input_phone_code);
                    activity.setLoading(false);
                    // A null code becomes empty and falls to default; for example "3" puts the
                    // server message on the password prompt and "17" on the image prompt.
                    switch (errorCode != null ? errorCode : "") {
                        case "1":
                        case "2":
                        case "12":
                            accountErrPrompt.showError(errMsg);
                            if (DeviceUtil.isSpecialChannelC()) {
                                setSendCodeEnabled(false);
                            }
                            break;
                        case "3":
                        case "4":
                            pwdErrPrompt.showError(errMsg);
                            break;
                        case "13":
                        case "20":
                            smsCodeErrPrompt.showErrorRes(R.string.sms_wrong_code);
                            break;
                        case "17":
                            imgCodeErrPrompt.showError(errMsg);
                            break;
                        default:
                            logLoadError("手机号统一注册接口", obj.getMessage(), true);
                            break;

                    }

                }
                // Cleared on both success and error so the form can be submitted again.
                submitting = false;
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                logLoadError("手机号统一注册接口", errorMsg.getMessage(), false);
                activity.setLoading(false);
                submitting = false;

            }
        }, phone, pwd, code, uuid, AppConstants.platform, "pptv.atv.sports", AppConstants.mutationVersionName);
    }

    /**
     * Needs sending allowed and the phone confirmed by checkPhoneRegistered. Both flags are
     * cleared first so repeated clicks during the request are ignored; the risk device id is
     * fetched first if none is cached.
     */
    private void requestSmsCode() {
        if (canSendCode && accountErrPrompt.success) {
            canSendCode = false;
            smsCodeEnabled = false;
            String imgCode = getImgCodeOrDefault("1111");
            if (TextUtils.isEmpty(CommonApplication.mRiskDeviceId)) {
                fetchRiskDeviceId(imgCode);
            } else {
                sendSmsCode(accountInput.getTrimText(), imgCodeView.uuid, imgCode, CommonApplication.mRiskDeviceId);
            }
        }
    }

    /**
     * Requests a device key with "Android" and a random UUID. A successful reply stores the key in
     * CommonApplication and goes on to sendSmsCode; a null, unsuccessful or failed reply clears
     * the cache and allows sending again.
     */
    private void fetchRiskDeviceId(final String imgCode) {
        TvSportsSenderProvider.getSender().getBindDeviceId(new BaseCallback<DeviceIdObj>() {
            @Override
            public void onSuccess(DeviceIdObj obj) {
                handleResult(obj);
            }

            public void handleResult(DeviceIdObj obj) {
                // On a null or unsuccessful reply the SMS is not sent, and sending is allowed
                // again so the next tap can retry.
                if (obj == null || !obj.isSuccess()) {
                    CommonApplication.mRiskDeviceId = "";
                    canSendCode = true;
                    smsCodeEnabled = true;
                    return;
                }
                CommonApplication.mRiskDeviceId = obj.getKey();
                sendSmsCode(accountInput.getTrimText(), imgCodeView.uuid, imgCode, CommonApplication.mRiskDeviceId);
            }

            @Override
            public void onFail(ErrorResponseModel errorMsg) {
                CommonApplication.mRiskDeviceId = "";
                canSendCode = true;
                smsCodeEnabled = true;
            }
        }, "Android", UUID.randomUUID().toString());
    }

    /**
     * Submission requires all four prompts to be in the success state and no request in flight.
     * submitting is cleared in the server's reply handler and in onFail.
     */
    private void submitRegister() {
        if (!accountErrPrompt.success || !imgCodeErrPrompt.success || !smsCodeErrPrompt.success ||
                !pwdErrPrompt.success || submitting) {
            TvSportsUtils.showToast(getContext(), getString(R.string.input_error), 1000);
            return;
        }
        submitting = true;
        String phoneText = accountInput.getTrimText();
        String pwdText = "";
        // The password is URL-encoded as UTF-8 for register; if encoding throws, pwdText stays
        // empty. autoLogin later uses the raw trimmed text.
        try {
            pwdText = URLEncoder.encode(pwdInput.getTrimText(), "utf-8");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        String smsCode = smsCodeInput.getTrimText();
        AppLogger.logDebug("注册参数-->phone:" + phoneText + "\r\nsmsCode-->" + smsCode);
        doRegister(phoneText, pwdText, smsCode, imgCodeView.uuid);
        // Loading is turned off again in doRegister's error paths and in showRegisterSuccess.
        activity.setLoading(true);
    }

    /**
     * Logs in with the just-registered phone and raw password. A nonzero error code is logged and
     * stops; otherwise user info is built with points and level "0", saved, passed to
     * UserInfoManager, the success dialog is shown and the login is reported.
     */
    private void autoLogin() {
        final String phoneText = accountInput.getTrimText();
        String pwdText = pwdInput.getTrimText();
        AppLogger.logDebug("自动登录参数-->phone:" + phoneText);
        LoginUtils.sendNewLogin(phoneText, pwdText, new LoginUtils.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginAccountObj obj) {
                AppLogger.logDebug("autoLogin onLoginSuccess-->obj:" + new Gson().toJson(obj));
                if (obj.getErrorCode() != 0) {
                    logLoadError("自动登录", obj.getMessage(), true);
                    return;
                }
                UserInfoFactory userInfoFactory = new UserInfoFactory(getContext());
                UserInfo userInfo = UserInfoFactory.buildUserInfo(obj);
                userInfo.userTotalPoint = "0";
                userInfo.userLevel = "0";
                userInfoFactory.saveLoginedUserInfo(userInfo);
                UserInfoManager.getInstance().updateUserInfoWithTags(userInfo, userInfo.vips);
                showRegisterSuccess();
                // 上报bip
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The login time is formatted with the device's current time in local time zone.
                String toTime = simpleDateFormat.format(new Date());
                LoginKeyLog.reportLogin("get_login_success",toTime,"pptv");
                AppLogger.logDebug("ott_statistics sendLoginType",logTag);
                EventStatistics.sendLoginType(getContext().getApplicationContext(),"pptv");
            }

            @Override
            public void onLoginFail(ErrorResponseModel errorResponse) {
                logLoadError("自动登录", errorResponse.getMessage(), false);
            }
        });
    }

    /**
     * Hides the form and shows a dialog whose button and the back key both call onBackPressed on
     * the activity; RESULT_OK is set for the activity's caller.
     */
    private void showRegisterSuccess() {
        registerLayout.setVisibility(View.GONE);
        final CommonDialog mRegisterSuccess = new CommonDialog(getContext(), CommonDialog.Type.NO_CONTENT);
        mRegisterSuccess.setImage(R.drawable.buy_suc_img);
        mRegisterSuccess.setContent(getString(R.string.register_success));
        mRegisterSuccess.setTitle(getString(R.string.register_success_info));
        mRegisterSuccess.setCancelText(getString(R.string.device_confirm));
        mRegisterSuccess.setCancelListener(new DialogUtils.CancelCallback() {
            @Override
            public void onCancel() {
                getActivity().onBackPressed();
            }
        });
        mRegisterSuccess.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {

                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        getActivity().onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        mRegisterSuccess.show();
        getActivity().setResult(Activity.RESULT_OK);
        activity.setLoading(false);
    }


    /**
     * Compares the new layout bottom with the visible display frame's bottom. bottom 1080 with
     * r.bottom 1080 gives offset 0 and turns input state off; r.bottom 600 gives 480 and turns it
     * on. A zero old bottom skips the first branch, and skips the second as well.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int leftWrapContent, int topWrapContent,
                               int rightWrapContent, int bottomWrapContent) {
        //获取当前界面可视部分
        Rect r = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //布局底部未超出可视区域时关闭输入状态，否则打开
        int offset = bottom - r.bottom;
        if (bottom != 0 && bottomWrapContent != 0 && offset <= 0) {
            accountInput.setInputShow(false);
            imgCodeInput.setInputShow(false);
            smsCodeInput.setInputShow(false);
            pwdInput.setInputShow(false);
        } else if (bottomWrapContent != 0) {
            accountInput.setInputShow(true);
            imgCodeInput.setInputShow(true);
            smsCodeInput.setInputShow(true);
            pwdInput.setInputShow(true);
        }

    }

    /**
     * Sends a resume or pause page event with the base statistics params plus a fixed curl title.
     */
    @Override
    protected void reportPageAction(boolean isResume) {
        Map<String, String> map = getStatParams();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=个人中心-注册页-账号体系");
        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + isResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this,
                isResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE,
                map);
    }
}
