/*
 * Chooses a login path for a user who is not signed in, and sends a signed-in user straight to the
 * user center. On a special-partner device the Mi fragment is shown; otherwise the Ali fragment is
 * shown when the channel's fast-login plugin is available. The fragment reports the pressed option
 * through onAccountOptionSelected, which starts either the account_pptv login (fast or password)
 * or the third-party flow for the same device kind. Results return through onActivityResult under
 * request codes 101 to 103, and plugin results finish later through the shared callback. Whether
 * the screen came from startForLogin decides if a successful plugin login closes it or opens the
 * user center.
 */
package com.ixraren.tvsports.activity.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.usercenter.LoginActivity;
import com.ixraren.tvsports.activity.usercenter.UserCenterActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.FastLoginManager;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.template.TemplateManager;
import com.ixraren.tvsports.template.login.ActivityPlugin;
import com.ixraren.tvsports.template.login.PluginCallback;

public class ThirdAccountSelectActivity extends BaseActivity implements AccountOptionListener {

    private View rootView;
    private MiAccountSelectFragment miFragment;
    private AliAccountSelectFragment aliFragment;
    /**
     * Set from the start_for_login extra, which only startForLogin puts in; it picks what the
     * plugin callback does after a successful login.
     */
    private boolean startedForLogin;
    private ActivityPlugin template;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_third_account_select, null);
        SizeUtil.getInstance(this).scaleView(rootView);
        setContentView(rootView);
        if (getIntent() != null) {
            startedForLogin = getIntent().getBooleanExtra("start_for_login", false);
        }
        // Plugin id is the channel with a prefix, e.g. channel x gives fast_login_x; the lookup
        // may return null, so it is checked before use.
        String id = "fast_login_" + CommonApplication.sChannel;
        template = TemplateManager.INSTANCE.getTemplate(ActivityPlugin.class, id);
        // With neither a special partner nor an available plugin, no fragment is added and the
        // container stays empty.
        if (!UserInfoManager.getInstance().isLoggedIn()) {
            if (DeviceUtil.isSpecialPartner()) {
                showMiFragment();
            } else if (template != null && template.isAvailable(this)) {
                showAliFragment();
            }
        } else {
            // Already signed in: the user center is started and no fragment is shown here.
            openUserCenter();
        }

        // Logs every global focus move at verbose level; it only reads the views and changes
        // nothing.
        rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (oldFocus != null) {
                    AppLogger.logVerbose("FocusView--", "oldFocus:" + oldFocus);
                }
                if (newFocus != null) {
                    AppLogger.logVerbose("FocusView--", "--newFocus:" + newFocus);
                }
            }
        });
    }

    private void showMiFragment() {
        // Created once and reused, so showing it again keeps the same fragment instance.
        if (miFragment == null) {
            miFragment = MiAccountSelectFragment.newInstance();
        }
        // replace leaves only this fragment in the container; commitAllowingStateLoss avoids the
        // exception a plain commit throws once state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, miFragment)
                .commitAllowingStateLoss();
    }

    private void showAliFragment() {
        if (aliFragment == null) {
            aliFragment = AliAccountSelectFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, aliFragment)
                .commitAllowingStateLoss();
    }

    private void openUserCenter() {
        Intent intent = new Intent(this, UserCenterActivity.class);
        this.startActivity(intent);
    }

    /**
     * Sets start_for_login so that a successful plugin login sets RESULT_OK and removes this
     * screen, which returns the result to the caller under reqCode.
     */
    public static void startForLogin(Activity activity, int reqCode) {
        Intent intent = new Intent(activity, ThirdAccountSelectActivity.class);
        intent.putExtra("start_for_login", true);
        activity.startActivityForResult(intent, reqCode);
    }

    /**
     * Launch without the flag, so a successful plugin login then opens the user center.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ThirdAccountSelectActivity.class);
        context.startActivity(intent);
    }

    private void startPptvLogin() {
        // Fast login uses request code 0, which has no case in onActivityResult; the password
        // login uses 103, which does.
        if (CommonApplication.isFastLogin) {
            FastLoginManager.startFastLoginActivity(this, 0);
        } else {
            LoginActivity.startLogin(this, "", "", 103);
        }
    }

    private void startThirdPartyLogin() {
        if (DeviceUtil.isSpecialPartner()) {
            // Codes 101 and 102 tie each third-party flow to its case in onActivityResult; the
            // device check matches the one in onCreate.
            MiAccountSettingActivity.start(this, 101);
        } else if (template != null && template.isAvailable(this)) {
            template.start(this, 102);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose("onActivityResult : requestCode = " + requestCode
                + "; resultCode = " + resultCode);
        switch (requestCode) {
            // On RESULT_OK the result is passed on and this screen removed; any other code leaves
            // it open.
            case 101:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    ActivityStack.removeActivity(this);
                }
                break;
            case 102:
                // The plugin answers through callback, and both of its paths dismiss this dialog;
                // template is non-null here because 102 is only used after the null check.
                showProgressDialog(this.getString(R.string.dialog_loading));
                template.handleActivityResult(this, requestCode, resultCode, data, callback);
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode);
                    ActivityStack.removeActivity(this);
                }
                break;
        }
    }

    @Override
    public void onAccountOptionSelected(int option) {
        // option is a view id sent by the fragment; ids other than the two below are ignored.
        switch (option) {
            case R.id.account_pptv:
                startPptvLogin();
                break;
            case R.id.account_other:
                startThirdPartyLogin();
                break;
        }
    }

    /**
     * Created as a field with the activity, so it exists before any plugin result arrives; on
     * error only a toast is shown and the screen stays open.
     */
    private PluginCallback callback = new PluginCallback() {
        @Override
        public void onSuccess(ActivityPlugin plugin, Object data) {
            dismissProgressDialog();
            setResult(RESULT_OK);
            // Started for login: remove this screen so the caller gets RESULT_OK; otherwise go on
            // to the user center.
            if (startedForLogin) {
                ActivityStack.removeActivity(ThirdAccountSelectActivity.this);
            } else {
                openUserCenter();
            }
        }

        @Override
        public void onError(ActivityPlugin plugin, int error, String message) {
            dismissProgressDialog();
            TvSportsUtils.showToast(ThirdAccountSelectActivity.this, getString(R.string.account_login_failure), Toast.LENGTH_SHORT);
        }
    };
}
