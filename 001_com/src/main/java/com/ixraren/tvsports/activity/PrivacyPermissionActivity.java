/*
 * Shows a privacy notice in a WebView with agree and refuse buttons. Agreeing stores "1" under a
 * preference key, calls DuoPuleManager's getPrivacys, opens StartActivity and finishes this
 * screen. Refusing only opens a tips dialog, which its own button or the back key dismisses. With
 * no dialog showing, back falls through to the default behavior.
 */
package com.ixraren.tvsports.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SharedPreferencesUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.mivaro.dpl.api.DuoPuleManager;

/**
 * 隐私权限提示
 */

public class PrivacyPermissionActivity extends BaseActivity {

    private WebView webView;
    private AlertDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_permission);
        webView = (WebView) findViewById(R.id.privacy_web_view);
        webView.loadUrl("http://tv.example/static/web/privacy.html");
        findViewById(R.id.privacy_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拒绝弹框提示
                showPrivacyDialog();
            }
        });
        View agree = findViewById(R.id.privacy_agree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到加载基础页面
                SharedPreferencesUtils.getInstance(PrivacyPermissionActivity.this)
                        .put("com.pp.tv.PRIVACY_PERMISSION", (Object) "1");
                // Runs after the consent value is stored and before StartActivity is opened.
                DuoPuleManager.getInstance().getPrivacys();
                Intent intent = new Intent(PrivacyPermissionActivity.this,StartActivity.class);
                startActivity(intent);
                // 关闭自身
                finish();
            }
        });

        // The settings are applied after loadUrl has already been called above.
        configureWebSettings();

        SizeUtil sizeUtil = SizeUtil.getInstance(this);
        // The 60 passes through SizeUtil.scale before it is used as the fading edge length.
        webView.setFadingEdgeLength(sizeUtil.scale(60));
        // Initial focus goes to the agree button.
        agree.requestFocus();
    }

    @Override
    public boolean isNeedScale() {
        return false;
    }

    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true); // 启用JavaScript
        settings.setUseWideViewPort(true);  // 允许使用宽视图端口
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不使用缓存
        // File access and automatic window opening by JavaScript are both enabled for this
        // WebView.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true); // 允许加载图片
        settings.setDefaultTextEncodingName("utf-8");
    }

    private void showPrivacyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this); // 创建对话框构建器
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_privacy_layout, null); // 加载自定义布局
        dialogBuilder.setView(dialogView);
        View btn = dialogView.findViewById(R.id.tips_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });
        // Keeps the latest shown dialog so that the tips button and onBackPressed can dismiss it;
        // each refuse click builds and shows a new one.
        dialog = dialogBuilder.show();
        btn.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible dialog first; only when none is showing does the activity handle
        // back itself.
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }else{
            super.onBackPressed();
        }
    }
}
