/*
 * Hosts the account settings screen: it inflates a scaled layout and hands login, QR code and VIP
 * work to its AccountMasterLayout, routing broadcasts and login-state callbacks into it.
 * onCreateView registers a single receiver for login success, QR updates and connectivity changes,
 * and onDestroy unregisters it and shuts the layout's remote connection, so the receiver lives
 * from view creation to destruction. onResume refreshes user, billing and VIP data only on resumes
 * after the first, because viewCreated marks the resume that directly follows view creation. When
 * login completes and the activity was started for login, the activity returns RESULT_OK and
 * finishes.
 */
package com.ixraren.tvsports.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.listener.KeyEventHandler;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.common.ActivityNavigator;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.FastLoginManager;
import com.ixraren.tvsports.common.UserManager;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.ixraren.tvsports.common.utils.NetworkUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.view.usercenter.AccountMasterLayout;

public class AccountSettingFragment extends BaseFragment implements KeyEventHandler {

    private AccountMasterLayout masterLayout;
    /**
     * Set until the first CONNECTIVITY_ACTION arrives; that broadcast is consumed without effect,
     * and only later ones reach the layout.
     */
    private boolean ignoreConnectivityChange = true;
    /**
     * True between onCreateView and the next onResume, which lets that resume skip the data
     * refresh; every onResume then clears it.
     */
    private boolean viewCreated = false;
    private BaseActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast is unchecked, so the hosting activity must be a BaseActivity or creation throws
        // ClassCastException.
        this.activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("AccountSettingFragment", "------------onCreateView");
        View view = inflater.inflate(R.layout.fragment_account_setting, null);
        SizeUtil.getInstance(getActivity()).scaleView(view);
        masterLayout = (AccountMasterLayout) view.findViewById(R.id.account_setting_layout);
        // Registered here rather than in onCreate, after masterLayout is assigned, because the
        // receiver's handlers dereference masterLayout.
        registerReceivers();

        masterLayout.setLoginedListener(new AccountMasterLayout.LoginStateListener() {
            @Override
            public void onLoggedIn() {
                final Intent intent = getActivity().getIntent();
                // Only a launch that passed start_for_login = true is closed with RESULT_OK;
                // opened any other way, the screen stays open after login.
                if (intent != null && intent.getBooleanExtra("start_for_login", false)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    ActivityNavigator.finishActivity(getActivity());
                }
            }

            @Override
            public void onLoggedOut() {
                // With fast login on, the user is sent to the fast-login activity, guarded against
                // a detached fragment; otherwise the layout shows its own login panel again.
                if (CommonApplication.isFastLogin) {
                    if (getActivity() != null)
                        FastLoginManager.startFastLoginActivity(getActivity(), 0);
                } else
                    masterLayout.showLoginPanel();
            }
        });
        viewCreated = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("AccountSettingFragment", "---Onresume");
        // The first resume after onCreateView skips this: create then resume skips it, while pause
        // then resume refreshes all three.
        if (!viewCreated) {
            masterLayout.refreshUserInfo();
            masterLayout.getAccountUserBilling();
            masterLayout.getAccountVip();
        }
        // Covers a login made while this screen was paused, such as in the fast-login activity:
        // the manager reports logged in but the layout does not, so the layout is switched over
        // using the stored UserInfo.
        if (UserManager.getInstance().isLogin() && masterLayout != null && !masterLayout.isLoggedIn() && CommonApplication.isFastLogin) {
            LogUtil2.log("onResume----refrash-Login");
            final UserInfo info = UserManager.getInstance().getUserInfo();
            if (info != null)
                masterLayout.showLoggedIn(info);
        }
        viewCreated = false;
    }

    @Override
    public void onPause() {
        Log.i("AccountSettingFragment", "-------------onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.i("AccountSettingFragment", "------------onDestroy");
        super.onDestroy();
        // The receiver is unregistered first, so no broadcast reaches the layout while its remote
        // connection is being stopped and closed.
        unregisterReceivers();
        masterLayout.stopRemoteConnect();
        masterLayout.closeRemoteConnect();
    }

    @Override
    public boolean onKeyCode(int keyCode) {
        // Returning false reports every key as unhandled.
        return false;
    }

    private void handleLoginResult(Bundle extras) {
        final String result = extras.getString("result");
        Log.v("AccountSettingFragment", "---handleLogin---" + result);
        // The broadcast's result string goes straight to the login layout's QR login; the intent
        // must carry extras, or getString is called on null.
        masterLayout.loginLayout.loginByQrCode(result);
    }

    private void updateQrImage(Bundle extras) {
        Log.v("AccountSettingFragment", "---updateQRImage---");
        // Extras carry the bitmap under qrbitmap and an int status that drawQRImage receives as
        // the image kind; a missing status reads as 0.
        final Bitmap qrImage = (Bitmap) extras.get("qrbitmap");
        final int imageKind = extras.getInt("status");
        masterLayout.qrcodeLayout.drawQRImage(qrImage, imageKind);
    }

    private void registerReceivers() {
        Log.i("AccountSettingFragment", "---registerReceiver---");
        try {
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.ixraren.tvsports.ACTION_LOGIN_SUCCESS");
            filter.addAction("com.ixraren.tvsports.ACTION_UPDATE_QR");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // On API 33 and later the export flag is passed; RECEIVER_NOT_EXPORTED keeps other
            // apps from delivering the custom actions to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(connectivityReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(connectivityReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceivers() {
        try {
            getActivity().unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One receiver serves all three actions and dispatches on the action string; any other action
     * is ignored.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.ixraren.tvsports.ACTION_LOGIN_SUCCESS".equals(action)) {
                handleLoginResult(intent.getExtras());
            } else if ("com.ixraren.tvsports.ACTION_UPDATE_QR".equals(action)) {
                updateQrImage(intent.getExtras());
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (ignoreConnectivityChange) {
                    // 首次收到的网络变化广播不处理
                    ignoreConnectivityChange = false;
                } else {
                    NetworkInfo info = NetworkUtil.getNetworkInfo(context);
                    // The current network's availability flag is forwarded to the layout; with no
                    // network info nothing is sent.
                    if (info != null && masterLayout != null) {
                        Log.v("AccountSettingFragment", "---ConnectivityManager---");
                        masterLayout.onVipListFocusChanged(info.isAvailable());
                    }
                }
            }
        }
    };
}
