/*
 * Hosts the QR and the shared login fragment in one container and switches the visible one as the
 * three tabs gain focus or are clicked. Focus and click keep separate last-tab markers, so each
 * path skips only its own repeats. Only clicks also clear inputs, call setUnFocusStatus on the
 * chosen tab and toggle the login tips. The QR login runs from each resume until onStop, and each
 * resume reports an enter_login event with the current time. Callers start the screen through
 * startLogin and get the result under their own request code.
 */
package com.ixraren.tvsports.activity.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.bip.LoginKeyLog;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.fragment.LoginFragment;
import com.ixraren.tvsports.fragment.QrCodeFragment;
import com.ixraren.tvsports.view.usercenter.LoginTitleLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Login screen with three tabs: QR code, password and third-party. The password and third-party
 * tabs share one LoginFragment, switched by setSuningMode.
 */
public class LoginActivity extends BaseActivity implements OnClickListener,
        OnFocusChangeListener {
    /**
     * Simple class name, "LoginActivity" here, used as the verbose log tag.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * The tab views, looked up from the layout in onCreate.
     */
    public LoginTitleLayout qrTitle;
    public LoginTitleLayout passwordTitle;
    public LoginTitleLayout thirdPartyTitle;
    private QrCodeFragment qrFragment;
    private LoginFragment loginFragment;
    /**
     * Tab of the last click that switched content; it is null until the first click, so that click
     * always clears the inputs.
     */
    private View currentTab;
    /**
     * Tab that last switched content through focus, kept apart from currentTab; it starts null, so
     * even the first focus on the already-shown QR tab commits a transaction.
     */
    private View lastFocusedTab;
    private SimpleDateFormat formatter;
    /**
     * Reused for every report: onResume resets its time instead of allocating a new Date.
     */
    private Date nowDate = new Date();
    private String dataFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Both strings go in as extras and the screen starts for result, so the caller's
     * onActivityResult receives requestCode; ThirdAccountSelectActivity passes empty strings and
     * 103.
     */
    public static void startLogin(Activity startActivity, String fromInternal, String whereFrom, int requestCode) {
        Intent intent = new Intent(startActivity, LoginActivity.class);
        intent.putExtra("from_internal", fromInternal);
        intent.putExtra("where_from", whereFrom);
        startActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(this, R.layout.activity_login, null);
        setContentView(rootView);
        // The three tabs, top to bottom: their types pick the edge each one bounces on.
        qrTitle = (LoginTitleLayout) rootView.findViewById(R.id.login_title_qr);
        passwordTitle = (LoginTitleLayout) rootView.findViewById(R.id.login_title_password);
        thirdPartyTitle = (LoginTitleLayout) rootView.findViewById(R.id.login_title_third_party);
        qrTitle.setType(101);
        passwordTitle.setType(102);
        thirdPartyTitle.setType(103);
        qrTitle.setTitle(getString(R.string.login_title_qr));
        passwordTitle.setTitle(getString(R.string.login_title_password));
        thirdPartyTitle.setTitle(getString(R.string.login_title_third_party));
        // All three tabs share this activity as click and focus handler, and it tells them apart
        // by identity.
        for (LoginTitleLayout tab : new LoginTitleLayout[]{qrTitle, passwordTitle, thirdPartyTitle}) {
            tab.setOnClickListener(this);
            tab.setOnFocusChangeListener(this);
        }
        qrFragment = new QrCodeFragment();
        qrFragment.setPageName("qr");
        loginFragment = new LoginFragment();
        loginFragment.setPageName("login");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Both fragments stay in the same container for the life of the screen; later switches
        // only hide and show them, so neither is recreated on a tab change.
        fragmentTransaction.add(R.id.login_fragment, qrFragment, "qr");
        fragmentTransaction.add(R.id.login_fragment, loginFragment, "login");
        // Starting state: the QR fragment is visible and the login fragment hidden.
        fragmentTransaction.hide(loginFragment);
        fragmentTransaction.show(qrFragment);
        fragmentTransaction.commit();
        // Built here because onResume, which runs after onCreate, formats with it.
        formatter = new SimpleDateFormat(dataFormat);
    }

    // Tab获得焦点时切换显示的Fragment
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus gained while the window lacks focus is ignored, as is focus loss, and no
        // transaction is begun in those cases.
        if (hasWindowFocus() && hasFocus) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            if (view == qrTitle) {
                // Refocusing the tab already shown does nothing, and the begun transaction is
                // dropped uncommitted.
                if (lastFocusedTab != qrTitle) {
                    passwordTitle.setInitStatus();
                    thirdPartyTitle.setInitStatus();
                    fragmentTransaction.hide(loginFragment);
                    fragmentTransaction.show(qrFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    lastFocusedTab = qrTitle;
                }
            } else if (view == passwordTitle) {
                if (lastFocusedTab != passwordTitle) {
                    qrTitle.setInitStatus();
                    thirdPartyTitle.setInitStatus();
                    fragmentTransaction.hide(qrFragment);
                    fragmentTransaction.show(loginFragment);
                    // Unlike onClick, the focus path never calls showAccountOnlyLayout and leaves
                    // loginTips unchanged.
                    loginFragment.setSuningMode(false);
                    fragmentTransaction.commitAllowingStateLoss();
                    lastFocusedTab = passwordTitle;
                }
            } else if (view == thirdPartyTitle) {
                if (lastFocusedTab != thirdPartyTitle) {
                    passwordTitle.setInitStatus();
                    qrTitle.setInitStatus();
                    fragmentTransaction.hide(qrFragment);
                    fragmentTransaction.show(loginFragment);
                    loginFragment.setSuningMode(true);
                    fragmentTransaction.commitAllowingStateLoss();
                    lastFocusedTab = thirdPartyTitle;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with stopQrLogin in onStop, so the QR login runs from each resume until the
        // screen stops.
        qrFragment.startQrLogin();

        // The shared Date is set to now and formatted with the pattern above for the enter_login
        // report.
        nowDate.setTime(System.currentTimeMillis());
        LoginKeyLog.reportLogin("enter_login", formatter.format(nowDate));
        AppLogger.logVerbose(logTag, "sendBip ----  ENTER_LOGIN ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        qrFragment.stopQrLogin();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();
        // Clicking any tab other than the current one clears the typed inputs and the remembered
        // focus in the login fragment, even when the QR tab is clicked.
        if (v != currentTab) {
            loginFragment.clearInputs();
            loginFragment.resetFocusedView();
        }
        if (v == qrTitle) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Hides the soft keyboard through the decor view's window token; a null service is
                // skipped.
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            if (currentTab != qrTitle) {
                qrTitle.setUnFocusStatus();
                passwordTitle.setInitStatus();
                thirdPartyTitle.setInitStatus();
                fragmentTransaction.hide(loginFragment);
                fragmentTransaction.show(qrFragment);
                fragmentTransaction.commitAllowingStateLoss();
                currentTab = qrTitle;
            }
        } else {
            // Runs before the same-tab checks, so even a repeated click on the current tab drops
            // input focus.
            loginFragment.clearInputFocus();

            if (v == passwordTitle) {
                if (currentTab == passwordTitle) {
                    // Same tab clicked again: returns before the tips update, which was already
                    // done when this tab was switched to.
                    return;
                }
                passwordTitle.setUnFocusStatus();
                qrTitle.setInitStatus();
                thirdPartyTitle.setInitStatus();
                fragmentTransaction.hide(qrFragment);
                fragmentTransaction.show(loginFragment);
                loginFragment.setSuningMode(false);
                fragmentTransaction.commitAllowingStateLoss();
                currentTab = passwordTitle;
            } else if (v == thirdPartyTitle) {
                if (currentTab == thirdPartyTitle) {
                    return;
                }
                thirdPartyTitle.setUnFocusStatus();
                passwordTitle.setInitStatus();
                qrTitle.setInitStatus();
                fragmentTransaction.hide(qrFragment);
                fragmentTransaction.show(loginFragment);
                // The account-only layout is set before the mode switch, and only on this click
                // path.
                loginFragment.showAccountOnlyLayout();
                loginFragment.setSuningMode(true);
                fragmentTransaction.commitAllowingStateLoss();
                currentTab = thirdPartyTitle;
            }
            // The password tab shows the tips except on special channel C; the third-party tab
            // always hides them.
            if (v == passwordTitle) {
                if (DeviceUtil.isSpecialChannelC()) {
                    loginFragment.loginTips.setVisibility(View.GONE);
                } else {
                    loginFragment.loginTips.setVisibility(View.VISIBLE);
                }
            } else {
                loginFragment.loginTips.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back skips the default handling and sets no result, so a caller waiting on 103 gets no
        // RESULT_OK from this path.
        ActivityStack.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
