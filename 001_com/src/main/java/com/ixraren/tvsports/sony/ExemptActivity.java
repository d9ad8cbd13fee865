/*
 * Shows the user agreement page from a bundled HTML asset in a WebView, with agree and decline
 * buttons. Agreeing clears the agreement flag in ExemptSPFactory and triggers a
 * recommended-channel refresh. It then forwards to the intent passed to start, asking for runtime
 * permissions first if any are missing, or to StartActivity when no intent was given. Declining
 * finishes the activity and exits the app through ActivityStack. The nextIntent field is filled
 * only by the agree click and read again in the permission callback, so that callback relies on
 * the click having run first.
 */
package com.ixraren.tvsports.sony;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.activity.StartActivity;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.sony.channel.RecommendedChannels;
import com.ixraren.tvsports.view.FocusAnimButton;

public class ExemptActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ExemptActivity";

    /**
     * Screen to open once the user agrees. It is read from the "nextIntent" extra on the agree
     * click and used again by onRequestPermissionsResult after the permission dialog closes.
     */
    private Intent nextIntent;


    /**
     * Starts with no follow-up intent, so agreeing leads to StartActivity.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent nextIntent) {
        // A null nextIntent is stored as a null extra, which makes onClick fall back to
        // StartActivity.
        Intent intent = new Intent(context, ExemptActivity.class);
        intent.putExtra("nextIntent", nextIntent);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exempt);

        ViewGroup parent = (ViewGroup) findViewById(R.id.exempt_content);
        FocusAnimButton sureBtn = (FocusAnimButton) findViewById(R.id.tv_dialog_sure);
        FocusAnimButton cancelBtn = (FocusAnimButton) findViewById(R.id.tv_dialog_cancel);
        // Declared final because the focus listener below calls loadUrl on it.
        final WebView content = (WebView) findViewById(R.id.user_agreement_text);

        WebSettings settings = content.getSettings();
        // JavaScript must be on for the lightText and darkText calls made from the focus listener.
        settings.setJavaScriptEnabled(true);        //支持js
        settings.setUseWideViewPort(true);          //将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);     // 缩放至屏幕的大小
        settings.setSupportZoom(true);              //支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true);      //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false);     //隐藏原生的缩放控件
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);    //优先使用缓存
        settings.setAllowFileAccess(true);          //设置可以访问文件
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        settings.setLoadsImagesAutomatically(true);         //支持自动加载图片
        settings.setDefaultTextEncodingName("utf-8");

        // Background colour 0 plus alpha 0 on the background drawable make the WebView
        // transparent, so the layout behind it shows through.
        content.setBackgroundColor(0);
        content.getBackground().setAlpha(0);
        content.loadUrl("file:///android_asset/agreement/user_agreement.html");

        // Switches the page text style by calling JavaScript functions that the loaded agreement
        // page is expected to define: lightText when focused, darkText when not.
        content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange-=" + hasFocus);
                if (hasFocus) {
                    content.loadUrl("javascript:lightText()");
                } else {
                    content.loadUrl("javascript:darkText()");
                }
            }
        });

        // Both buttons share one FocusNavigationHelper built on the content container and the
        // agree button, each paired with its own border view from the layout.
        FocusNavigationHelper helper = new FocusNavigationHelper(parent, sureBtn);
        sureBtn.setViewBorderEffect(helper,
                parent.findViewById(R.id.tv_dialog_sure_focus_border));
        cancelBtn.setViewBorderEffect(helper,
                parent.findViewById(R.id.tv_dialog_cancel_focus_border));

        sureBtn.setText("同意");
        cancelBtn.setText("不同意");

        // The second request wins, so the agree button starts with focus after the WebView briefly
        // held it.
        content.requestFocus();
        sureBtn.requestFocus();

        sureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Runs after the dialog opened by requestStoragePermissions. Whether or not the user granted
     * anything, it continues to nextIntent and finishes; it shows a toast pointing to settings if
     * any permission is still missing. requestCode is not checked.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (lacksPermissions()) {
            Toast.makeText(this, "您可以在\"应用\">\"设置\"中打开相关权限", Toast.LENGTH_SHORT).show();
        }
        startActivity(nextIntent);
        finish();
    }

    protected boolean lacksPermissions() {
        // Runtime permissions apply only from API 23, which is any SDK above LOLLIPOP_MR1. There
        // the result is true if any of the four permissions is not granted; on older versions it
        // is always false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            );
        } else {
            return false;
        }
    }

    //申请相关权限
    @TargetApi(23)
    protected void requestStoragePermissions() {
        // Request code 200 is returned to onRequestPermissionsResult, which ignores it.
        int REQUEST_EXTERNAL_STORAGE = 200;
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_sure:
                ExemptSPFactory exemptSPFactory = new ExemptSPFactory(this);
                // Writing false marks the agreement as accepted. loadRecommendedData refuses to
                // load while this flag is true, so the write has to come before refreshChannels.
                exemptSPFactory.setShowExempt(false);
                RecommendedChannels.refreshChannels(getApplicationContext());
                // Read here, not in onCreate. onRequestPermissionsResult starts whatever this
                // assignment stored.
                nextIntent = getIntent().getParcelableExtra("nextIntent");

                // Permissions are only requested when a follow-up intent exists; the StartActivity
                // path skips the check.
                if (nextIntent != null) {
                    if (lacksPermissions()) {
                        requestStoragePermissions();
                    } else {
                        startActivity(nextIntent);
                        finish();
                    }
                } else {
                    startActivity(new Intent(this, StartActivity.class));
                    finish();
                }
                break;
            case R.id.tv_dialog_cancel:
                // Declining ends this screen and then shuts down the whole app, so nothing behind
                // it stays open.
                finish();
                ActivityStack.exitApp();
                break;
        }
    }
}
