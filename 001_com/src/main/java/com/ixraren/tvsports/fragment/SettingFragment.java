/*
 * Builds a TV settings page with rows for the version upgrade, the current version, help and
 * user-agreement images, contact QR codes and phone, a log-upload action, and several focusable
 * tabs. onCreate fires four network requests before any view exists; their callbacks later fill
 * the views that onCreateView looks up, and each callback returns early once the fragment has no
 * activity. A successful update check reveals the upgrade row. Clicking it opens UpdateActivity
 * when a cached apk's MD5 matches, and otherwise starts UpdateService to download the apk in the
 * background. Most rows show focus by toggling the selected state of their children, and key
 * presses feed a KeyCodeChecker that opens a player test page.
 */
package com.ixraren.tvsports.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.listener.KeyEventHandler;
import com.ixraren.tvsports.activity.SettingActivity;
import com.ixraren.tvsports.activity.UpdateActivity;
import com.ixraren.tvsports.config.AppConfig2;
import com.ixraren.tvsports.common.ActivityNavigator;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.KeyCodeChecker;
import com.ixraren.tvsports.common.utils.KeyCodeSequences;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.ixraren.tvsports.common.utils.NetworkUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.ToastUtil;
import com.ixraren.tvsports.feedback.PPlogUploadManager;
import com.ixraren.tvsports.model.itemlist.BaseItem;
import com.ixraren.tvsports.model.vip.UserAndHelpBean;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.RequestSender;
import com.ixraren.tvsports.sender.ResponseCallback;
import com.ixraren.tvsports.update.UpdateService;
import com.ixraren.tvsports.update.VersionInfo;
import com.ixraren.tvsports.view.AsyncImageView;

public class SettingFragment extends BaseFragment implements KeyEventHandler {
    private RelativeLayout upgradeLayout, momentUpgradeLayout;
    private RelativeLayout uploadLogLayout;
    private TextView newVersionCode;
    private TextView newVersionText;
    private TextView newVersionTitle;
    private TextView newVersionLabel;
    private TextView momentVersionTitle;
    private TextView momentVersionCode;

    private ImageView uploadIcon;
    private TextView uploadLogText;
    /**
     * Tracks focus on the log-upload row and is passed to keyChecker.matches with every key, so
     * the hidden sequence check can depend on whether that row has focus.
     */
    private boolean uploadLogUnfocused =  true;

    /**
     * Holds the update-check response; startUpdate reads its MD5, and both update paths pass it on
     * as an intent extra.
     */
    private VersionInfo versionInfo;
    private KeyCodeChecker keyChecker = null;

    private RelativeLayout contactTelLayout;
    private ImageView contactIcon;
    private TextView contactPhone;
    private TextView contactTime;
    private TextView contactTelText;

    private RelativeLayout tabLayout2,tabLayout3,tabLayout4,tabLayout5,tabLayout6;
    private TextView tabTextView2,tabTextView3,tabTextView4,tabTextView5,tabTextView6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkUpdate();
        loadHelpAndHelpImage();
        loadHelpImage();
        loadWeiXinImage();

        // Built here so it exists before any key arrives; onKeyCode uses it without a null check.
        keyChecker = new KeyCodeChecker(KeyCodeSequences.PLAYER_TEST);

    }


    private AsyncImageView contactUsImage;
    /**
     * Fetches an image URL with APP_PARAM and shows it in contactUsImage; an empty or missing URL
     * leaves the view as laid out, and a failure only runs the base callback.
     */
    private void loadWeiXinImage(){
        RequestSender.getInstance().getWeiXinTvsports(new ResponseCallback<UserAndHelpBean>() {
            @Override
            public void onSuccess(UserAndHelpBean data) {
                super.onSuccess(data);
                // The response can arrive after the fragment is detached; with no activity the
                // result is dropped.
                if(getActivity() == null ){
                    return;
                }
                if(data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getImgurl())){
                    contactUsImage.setImageUrl(data.getData().getImgurl());
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
            }
        }, AppConfig2.APP_PARAM);
    }

    private AsyncImageView helpDescriptionImage;
    /**
     * Follows the same pattern as loadWeiXinImage, with getUserAndHelp feeding
     * helpDescriptionImage.
     */
    private void loadHelpImage(){
        RequestSender.getInstance().getUserAndHelp(new ResponseCallback<UserAndHelpBean>() {
            @Override
            public void onSuccess(UserAndHelpBean data) {
                super.onSuccess(data);
                if(getActivity() == null ){
                    return;
                }
                if(data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getImgurl())){
                    helpDescriptionImage.setImageUrl(data.getData().getImgurl());
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
            }
        }, AppConfig2.APP_PARAM);
    }

    private AsyncImageView userAgreementImage;
    /**
     * Follows the same pattern again, with getHelpAndHelp feeding userAgreementImage.
     */
    private void loadHelpAndHelpImage(){
        RequestSender.getInstance().getHelpAndHelp(new ResponseCallback<UserAndHelpBean>() {
            @Override
            public void onSuccess(UserAndHelpBean data) {
                super.onSuccess(data);
                if(getActivity() == null ){
                    return;
                }
                if(data != null && data.getData() != null && !TextUtils.isEmpty(data.getData().getImgurl())){
                    userAgreementImage.setImageUrl(data.getData().getImgurl());
                }
            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                super.onFail(errorResponseModel);
            }
        }, AppConfig2.APP_PARAM);
    }

    /**
     * Sends the update query with tvsports, UPDATE_PARAM, APP_PARAM and the device id; because
     * getContext() is read here, during onCreate, the fragment must already be attached.
     */
    private void checkUpdate() {
        RequestSender.getInstance().sendGetUpdateInfo(new ResponseCallback<VersionInfo>() {

            @Override
            public void onSuccess(VersionInfo data) {
                if (getActivity() == null) {
                    return;
                }
                versionInfo = data;
                // The row appears only when the server flags an update, names a version, and that
                // name differs from sVersionName; a server name equal to the installed name keeps
                // the row hidden even when isupdate is true.
                if (versionInfo != null && versionInfo.isIsupdate() && !TextUtils.isEmpty(data.getVersion_name())) {
                    if (!CommonApplication.sVersionName.equals(versionInfo.getVersion_name())) {
                        upgradeLayout.setVisibility(View.VISIBLE);
                        // The click listener is attached only here, after versionInfo was set
                        // non-null, so startUpdate never sees it null.
                        upgradeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startUpdate();
                            }
                        });
                        newVersionCode.setText(versionInfo.getVersion_name());
                    }
                }

            }

            @Override
            public void onFail(ErrorResponseModel errorResponseModel) {
                LogUtil2.log("onFail()___");

            }
        }, "tvsports", AppConfig2.UPDATE_PARAM, AppConfig2.APP_PARAM, NetworkUtil.getDeviceId(getContext()));
    }

    /**
     * Three outcomes: no network shows a 2000 ms toast; a cached tv_sports.apk whose MD5 matches
     * versionInfo opens the update screen; anything else starts a background download.
     */
    private void startUpdate() {
        Intent intent;
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtil.showToast(getContext(), getText(R.string.net_error_trysetit).toString(), 2000);
        } else {
            final String diskCachePath = ToastUtil.getDiskCachePath(getContext().getApplicationContext());
            // All three checks must pass; an empty cache path, a missing file or an MD5 mismatch
            // falls through to downloading again.
            if (!TextUtils.isEmpty(diskCachePath)
                    && ToastUtil.fileExists("tv_sports.apk", diskCachePath)
                    && ToastUtil.checkMd5(versionInfo.getMd5(), diskCachePath, "tv_sports.apk")) {
                openUpdateActivity();
            } else { // 后台下载
                // UpdateService gets mode 1, the version info, the cache directory and the apk
                // name, which are the same directory and name that the cached-file check above
                // looks for.
                intent = new Intent(getContext(), UpdateService.class);
                intent.putExtra("updateMode", 1);
                intent.putExtra("versionInfo", versionInfo);
                intent.putExtra("DiskCachePath", diskCachePath);
                intent.putExtra("apk_name", "tv_sports.apk");
                getContext().startService(intent);
                ToastUtil.showToast(getActivity(), "新版本后台下载中", 2000);
            }
        }
    }

    private void openUpdateActivity() {
        // Existing UpdateActivity instances are finished first, so only the new one remains.
        ActivityNavigator.finishActivitiesOf(UpdateActivity.class);
        final Intent intent = new Intent(getContext(), UpdateActivity.class);
        intent.putExtra("updateMode", 1);
        intent.putExtra("versionInfo", versionInfo);
        // NEW_TASK is set, and updateMode 1 matches the mode sent to UpdateService.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_setting, container, false);
        SizeUtil.getInstance(getActivity()).scaleView(view);
        // Both QR bitmaps are generated at the scaled size of 234, in step with the rest of the
        // scaled layout.
        int QRcodeSize = SizeUtil.getInstance(getActivity().getApplicationContext()).scaleSize(234);

        contactUsImage = (AsyncImageView) view.findViewById(R.id.setting_contact_us);
        contactQqImage = (ImageView) view.findViewById(R.id.setting_contact_qq);
        // The QR codes are generated locally from fixed strings each time the view is created,
        // unlike the three images loaded over the network.
        Bitmap bitmap = ToastUtil.createQrCode("https://group.example/join", QRcodeSize);
        contactQqImage.setImageBitmap(bitmap);
        contactWeiboImage = (ImageView) view.findViewById(R.id.setting_contact_singlang);
        bitmap = ToastUtil.createQrCode("https://social.example/u/account", QRcodeSize);
        contactWeiboImage.setImageBitmap(bitmap);

        //用户协议
        userAgreementImage = (AsyncImageView) view.findViewById(R.id.setting_contact_useragreement);
        helpDescriptionImage = (AsyncImageView) view.findViewById(R.id.setting_contact_helpdescription);

        Log.d("SettingFragment","oncreateView"+view.toString());
        //致命Bug反馈
        uploadLogLayout = (RelativeLayout) view.findViewById(R.id.rl_upload_log);
        uploadIcon = (ImageView) view.findViewById(R.id.iv_upload);
        uploadLogText = (TextView) view.findViewById(R.id.tv_upload_log);

        uploadLogLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A click hands the log upload to PPlogUploadManager with the arguments true and
                // "2".
                PPlogUploadManager.INSTANCE.sendFeedBackLogs(true, "2");
            }
        });
        uploadLogLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is mirrored into the icon and text selection and into uploadLogUnfocused,
                // which handleKeyCode reads.
                if (hasFocus) {
                    uploadIcon.setSelected(true);
                    uploadLogText.setSelected(true);
                    uploadLogUnfocused = false;
                } else {
                    uploadIcon.setSelected(false);
                    uploadLogText.setSelected(false);
                    uploadLogUnfocused = true;
                }

            }
        });

        // 最新版本升级
        upgradeLayout = (RelativeLayout) view.findViewById(R.id.rl_upgrade_nowversion);
        newVersionCode = (TextView) view.findViewById(R.id.new_version_code);
        newVersionText = (TextView) view.findViewById(R.id.newversion);
        newVersionTitle = (TextView) view.findViewById(R.id.tv_ttt_new);
        newVersionLabel = (TextView) view.findViewById(R.id.tv_new_version);

        // 当前版本信息
        momentUpgradeLayout = (RelativeLayout) view.findViewById(R.id.rl_upgrade_momentversion);
        momentVersionTitle = (TextView) view.findViewById(R.id.tv_ttt_mom);
        momentVersionCode = (TextView) view.findViewById(R.id.moment_version_code);
        // The current-version row always shows the installed version name, whatever the update
        // check returns.
        momentVersionCode.setText(CommonApplication.sVersionName);

        // 最新版本焦点事件
        upgradeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newVersionCode.setSelected(true);
                    newVersionText.setSelected(true);
                    newVersionTitle.setSelected(true);
                } else {
                    newVersionCode.setSelected(false);
                    newVersionText.setSelected(false);
                    newVersionTitle.setSelected(false);
                }
            }
        });

        // 当前版本焦点事件
        momentUpgradeLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This row's focus selects newVersionLabel together with its own title and code.
                if (hasFocus) {
                    newVersionLabel.setSelected(true);
                    momentVersionCode.setSelected(true);
                    momentVersionTitle.setSelected(true);
                } else {
                    newVersionLabel.setSelected(false);
                    momentVersionCode.setSelected(false);
                    momentVersionTitle.setSelected(false);
                }
            }
        });

        //联系电话
        contactTelLayout = (RelativeLayout) view.findViewById(R.id.rl_contenct_tel);
        contactIcon = (ImageView) view.findViewById(R.id.iv_contenct_icon);
        contactPhone = (TextView) view.findViewById(R.id.setting_contact_phone);
        contactTime = (TextView) view.findViewById(R.id.tv_contenct_time);
        contactTelText = (TextView) view.findViewById(R.id.tv_conenct_tel);
        // All four children of the phone row are selected and cleared together, so they change
        // state as one.
        contactTelLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    contactIcon.setSelected(true);
                    contactPhone.setSelected(true);
                    contactTime.setSelected(true);
                    contactTelText.setSelected(true);
                } else {
                    contactIcon.setSelected(false);
                    contactPhone.setSelected(false);
                    contactTime.setSelected(false);
                    contactTelText.setSelected(false);
                }
            }
        });

        tabLayout2 = (RelativeLayout) view.findViewById(R.id.rl_tv2);
        tabLayout3 = (RelativeLayout) view.findViewById(R.id.rl_tv3);
        tabLayout4 = (RelativeLayout) view.findViewById(R.id.rl_tv4);
        tabTextView4 = (TextView) view.findViewById(R.id.tv_tv4);
        tabTextView3 = (TextView) view.findViewById(R.id.tv_tv3);
        tabTextView2 = (TextView) view.findViewById(R.id.tv_tv2);
        // Tabs 2 to 6 each select only their own text view on focus; no click handling is attached
        // to them here.
        tabLayout2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tabTextView2.setSelected(true);
                } else {
                    tabTextView2.setSelected(false);
                }
            }
        });
        tabLayout3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tabTextView3.setSelected(true);
                } else {
                    tabTextView3.setSelected(false);
                }
            }
        });
        tabLayout4.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tabTextView4.setSelected(true);
                } else {
                    tabTextView4.setSelected(false);
                }
            }
        });

        tabLayout5 = (RelativeLayout) view.findViewById(R.id.rl_tv5);
        tabLayout6 = (RelativeLayout) view.findViewById(R.id.rl_tv6);
        tabTextView5 = (TextView) view.findViewById(R.id.tv_tv5);
        tabTextView6 = (TextView) view.findViewById(R.id.tv_tv6);
        tabLayout5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tabTextView5.setSelected(true);
                }else {
                    tabTextView5.setSelected(false);
                }
            }
        });
        tabLayout6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    tabTextView6.setSelected(true);
                }else {
                    tabTextView6.setSelected(false);
                }
            }
        });
        Log.d("SettingFragment","oncreateView"+view.toString());
        return view;
    }

    private ImageView contactQqImage;
    private ImageView contactWeiboImage;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyCode(int keyCode) {
        // Every key is offered to the sequence checker, yet false is always returned, so the key
        // is still reported as unhandled.
        handleKeyCode(keyCode);
        return false;
    }

    private void handleKeyCode(int keyCode) {
        // The key goes in together with uploadLogUnfocused, so whether the sequence matches can
        // depend on focus; a non-matching key is only logged.
        if(keyChecker.matches(keyCode, uploadLogUnfocused)) {
            LogUtil2.log("the keyCode is right!");
            try {
                // A synthetic item of type 99 titled 播放测试 is opened through
                // SettingActivity.openItemPage, and isPlayerTestActive is set only after that call
                // returns.
                BaseItem item = new BaseItem();
                item.setText("播放测试");
                item.setType(99);
                ((SettingActivity)getActivity()).openItemPage(item);
                CommonApplication.isPlayerTestActive = true;
            } catch (Exception e) {
                LogUtil2.log("Fail to activate player test page!");
            }

        } else {
            LogUtil2.log("the keyCode is" + keyCode);
        }
    }

}
