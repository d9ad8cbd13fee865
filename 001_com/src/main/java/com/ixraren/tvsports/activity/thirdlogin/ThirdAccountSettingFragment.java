/*
 * Account settings screen. On resume it refreshes user info, billing and VIP data, and when no
 * user is logged in it moves focus to the login area. A receiver passes a login success result to
 * the login layout, draws updated QR images with their status, and on connectivity changes updates
 * the VIP list by network availability, ignoring the first connectivity broadcast. On destroy, the
 * receiver is unregistered and the remote connection is stopped and then closed.
 */
package com.ixraren.tvsports.activity.thirdlogin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.interfaces.KeyEventHandler;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.common.UserManager;
import com.ixraren.tvsports.common.utils.NetworkUtil;
import com.ixraren.tvsports.fragment.BaseFragment;
import com.ixraren.tvsports.view.usercenter.AccountMasterLayout;

public class ThirdAccountSettingFragment extends BaseFragment implements KeyEventHandler
{
    private static final String TAG = "AccountSettingFragment";

    private BaseActivity activity;
    /**
     * CONNECTIVITY_ACTION is a sticky broadcast that arrives as soon as the receiver is
     * registered. This flag drops that first delivery, and each later one updates the VIP list.
     */
    private boolean skipNextConnectivity = true;
    /**
     * When true, the next onResume skips the user, billing and VIP refresh. onResume always sets
     * it back to false, so the skip covers one resume only.
     */
    private boolean skipNextResume = false;
    private AccountMasterLayout accountLayout;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.i(TAG, "------------onCreateView");


        return null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i(TAG, "---Onresume");

        if (!skipNextResume) {
            accountLayout.refreshUserInfo();
            accountLayout.getAccountUserBilling();
            accountLayout.getAccountVip();
        }
        //获取登录状态
        if(!UserManager.getInstance().isLoggedIn())
        {
            View loginLayout = accountLayout.findViewById(R.id.account_login_layout);
            loginLayout.requestFocus();
        }
        skipNextResume = false;
    }

    @Override
    public void onDestroy()
    {
        Log.i(TAG, "------------onDestroy");
        super.onDestroy();
        unregisterLoginReceiver();
        accountLayout.stopRemoteConnect();
        accountLayout.closeRemoteConnect();
    }

    /**
     * 处理登录回调
     */
    private void handleLogin(Bundle bundle)
    {
        // The string under "result" goes to the login layout unchanged; a missing key gives null.
        String result = bundle.getString("result");
        Log.v(TAG, "---handleLogin---" + result);
        accountLayout.loginLayout.loginByQrCode(result);
    }

    /**
     * 更新QR二维码
     */
    private void updateQRImage(Bundle bundle)
    {
        Log.v(TAG, "---updateQRImage---");
        // The bitmap is read untyped and cast; getInt returns 0 when "status" is absent.
        Bitmap bitmap = (Bitmap) bundle.get("qrbitmap");
        int status = bundle.getInt("status");
        accountLayout.qrcodeLayout.drawQRImage(bitmap, status);
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("com.ixraren.tvsports.ACTION_LOGIN_SUCCESS".equals(action))
            {
                handleLogin(intent.getExtras());
            }
            else if("com.ixraren.tvsports.ACTION_UPDATE_QR".equals(action))
            {
                updateQRImage(intent.getExtras());
            }
            else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
            {
                if (skipNextConnectivity) {
                    skipNextConnectivity = false;
                } else {
                    NetworkInfo netInfo = NetworkUtil.getNetworkInfo(context);
                    // A null network info, or a layout that is not set yet, drops the event.
                    // Otherwise, availability true or false is passed straight on.
                    if (netInfo != null && accountLayout != null) {
                        Log.v(TAG, "---ConnectivityManager---");
                        accountLayout.onVipListFocusChanged(netInfo.isAvailable());
                    }
                }
            }
        }
    };


    private void unregisterLoginReceiver()
    {
        try
        {
            // In onDestroy the fragment is still attached, so getActivity() returns the host. Any
            // exception, such as the one for a receiver that was never registered, is only logged.
            getActivity().unregisterReceiver(loginReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleKey(int keycode)
    {
        // Returns false for every key code, so this fragment handles no keys itself.
        return false;
    }
}
