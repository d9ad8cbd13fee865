/*
 * Shows a QR code for a URL passed in the launch intent, over a background image taken from the
 * bg_url extra. onCreate reads the extras, appends the user's login and app parameters to the URL
 * as a query, shows the loading view and sets the tip text. onStart then renders the QR bitmap in
 * a background task and, on the main thread, replaces the loading view with either the code or the
 * no-data view. Starting the screen again or destroying it cancels the previous task.
 */
package com.ixraren.tvsports.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.QRCodeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.webcontrol.WebControlServer;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.HashMap;
import java.util.Map;

public class QRCodeShowActivity extends StatusBarActivity{

    private final String tag = this.getClass().getSimpleName();
    private View qrCodeContainer;
    private AsyncImageView qrCodeImage;
    private AsyncImageView bgImage;
    /**
     * The intent URL with the common query parameters appended; it is read both by the background
     * task and by onPostExecute.
     */
    private String url;
    private String bgUrl;
    /**
     * The current QR generation task, kept so that it can be cancelled.
     */
    private AsyncTask loadTask;
    private View loadingView;
    private View noDataView;
    private View errorView;
    TextView wechatTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_qrcode_show, null);
        setContentView(view);
        initViews();
        loadData();
    }

    @Override
    protected void onStart(){
        super.onStart();
        // Runs on every start, so returning to this screen renders the code again.
        loadQrCode();
    }

    protected void loadData() {
        url = getIntent().getStringExtra("url");
        bgUrl = getIntent().getStringExtra("bg_url");
        url = buildUrl(url);
        loadingView.setVisibility(View.VISIBLE);
        showTipText();
    }

    protected void showTipText(){
        // The img source is a drawable resource id
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id = Integer.parseInt(source);
                Drawable d = getResources().getDrawable(id);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        wechatTip.setText(Html.fromHtml("请使用<img src=\"2130838025\" />微信扫描二维码", imgGetter, null));
    }

    private String buildUrl(String url) {
        return WebControlServer.appendQuery(
                url,
                WebControlServer.copyParams(getCommonParams()));
    }

    @NonNull
    protected Map<String, String> getCommonParams() {
        // username and token are added only when user info exists. The platform, version, app id
        // and channel entries are added in every case.
        Map<String, String> map = new HashMap<>();

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null) {
            map.put("username", userInfo.username);
            map.put("token", userInfo.token);
        }

        map.put("appplt", AppConstants.platform);
        map.put("appver", CommonApplication.sVersionName);
        map.put("appid", "pptv.atv.sports");
        map.put("channel", AppConstants.channel);
        return map;
    }

    @Override
    protected void onDestroy() {
        if(loadTask != null){
            // cancel(false) lets a running generation finish, but AsyncTask then skips
            // onPostExecute, so the views are not updated after the activity is destroyed.
            loadTask.cancel(false);
        }

        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadQrCode() {
        // Cancels any earlier task so that only the newest one delivers its result to the views.
        if (loadTask != null) {
            loadTask.cancel(false);
        }

        loadTask = new AsyncTask() {
            Bitmap bitmap;

            @Override
            protected Object doInBackground(Object[] params) {
                // A square of 348 design units, scaled to the screen.
                int width = SizeUtil.getInstance(QRCodeShowActivity.this).scale(348);
                bitmap = QRCodeUtil.generate(url, null, width, width);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                loadingView.setVisibility(View.GONE);
                // Checks url rather than the bitmap. An empty url shows the no-data view and keeps
                // the code hidden.
                if (TextUtils.isEmpty(url)) {
                    noDataView.setVisibility(View.VISIBLE);
                    qrCodeImage.setVisibility(View.GONE);
                } else {
                    noDataView.setVisibility(View.GONE);
                    qrCodeImage.setVisibility(View.VISIBLE);
                    qrCodeImage.setImageBitmap(bitmap);
                    bgImage.setImageUrl(bgUrl, R.drawable.common_bg_405060);
                    qrCodeContainer.setVisibility(View.VISIBLE);
                    sendQRCodeExposure();
                }

                // In both branches, asks the status bar to lay out its focus views 100 ms later,
                // after the visibility changes above.
                qrCodeImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mStatusBar.layoutFocusViews();
                    }
                }, 100);
            }
        };

        loadTask.execute();
    }

    private void initViews() {
        qrCodeContainer = findViewById(R.id.qrcode_container);
        qrCodeImage = (AsyncImageView) findViewById(R.id.qrcode_image);
        bgImage = (AsyncImageView) findViewById(R.id.bg);
        loadingView = findViewById(R.id.lay_data_loading);
        noDataView = findViewById(R.id.lay_no_data);
        errorView = findViewById(R.id.lay_net_error);
        wechatTip = (TextView) findViewById(R.id.wechat_tip);
    }

    @Override
    protected void setSaPageAction(boolean onResume) {
        // Reports a page view with the page title under curl, sent as a resume or pause event
        // depending on onResume.
        Map<String, String> map = getSaMap();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=" + "二维码-活动页面");

        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }

    /**
     * Sent each time a code is shown, as a custom event with a fixed event id and an empty value.
     */
    private void sendQRCodeExposure() {
        AppLogger.logDebug("ott_statistics sendQRCodeScreen", tag);
        Map<String, String> map = new HashMap<>();
        map.put("eid", "90000003");
        map.put("evi", "");
        OttStatistics.sendEvent(this, StatisticConstant.DataType.CUSTOMEEVENT, map);
    }
}
