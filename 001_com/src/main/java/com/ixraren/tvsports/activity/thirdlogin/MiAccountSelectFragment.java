/*
 * Offers two account buttons and forwards the clicked button's view id to the hosting
 * AccountOptionListener. A click on the "other" button also logs a click statistic whose event id
 * and button name depend on isBound. isBound is set in onCreateView from whether AccountManager
 * lists a "com.xiaomi" account, and onClick reads it. Focus changes scale the buttons between 1.0
 * and 1.1 and change their Z.
 */
package com.ixraren.tvsports.activity.thirdlogin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.statistics.ClickStatistics;

import java.util.HashMap;
import java.util.Map;

public class MiAccountSelectFragment extends Fragment implements
        View.OnClickListener,
        View.OnFocusChangeListener{

    private boolean isBound = false;

    public static MiAccountSelectFragment newInstance(){
        MiAccountSelectFragment fragment = new MiAccountSelectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    private Button otherButton;
    private Button pptvButton;

    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mi_account_select,container,false);

        // activity comes from onAttach, which runs before this method.
        SizeUtil.getInstance(activity).adjustViewSize(rootView);

        otherButton = (Button) rootView.findViewById(R.id.account_other);
        pptvButton = (Button) rootView.findViewById(R.id.account_pptv);

        otherButton.setOnFocusChangeListener(this);
        pptvButton.setOnFocusChangeListener(this);
        otherButton.setOnClickListener(this);
        pptvButton.setOnClickListener(this);

        // isBound is computed once per view creation. An account added later is only seen when the
        // view is created again.
        Account account = getXiaomiAccount();

        if (account != null){
            isBound = true;
        }else
            isBound = false;

        // The other button starts at the 1.1 focused size without animating.
        otherButton.setScaleX(1.1f);
        otherButton.setScaleY(1.1f);

        return rootView;
    }

    @SuppressLint("MissingPermission")
    private Account getXiaomiAccount(){
        Account account = null;
        try {
            AccountManager manager = AccountManager.get(getContext());
            Account[] accounts = manager.getAccountsByType("com.xiaomi");
            account = accounts.length == 0 ? null : accounts[0];
        }catch (SecurityException e){
            ThrowableExtension.printStackTrace(e);
        }
        return account;
    }


    @Override
    public void onClick(View v) {
        AppLogger.logVerbose("onClick : " + v);
        switch (v.getId()) {
            case R.id.account_other:
                // The listener is notified first, and the statistics are built and logged
                // afterwards.
                notifyListener(v.getId());
                //传递页面特征值用于页面统计
                Map<String,String> params = new HashMap<String,String>();
                params.put("pgtitle","三方账号选择页");
                String cust_para = ClickStatistics.toQueryString(params);
                //传递点击事件特征值及点击事件名称
                String event_id = isBound ? "90000134" : "90000136";
                Map<String, String> paramsObj = new HashMap<>();
                paramsObj.put("button_name",
                        isBound ? "一键购买" : "登录小米账号购买");
                String cont_obj = ClickStatistics.toJsonString(paramsObj,event_id);
                //上报点击事件
                ClickStatistics.logClickEvent(getContext(),cust_para,"",event_id,cont_obj);
                break;
            // This button only notifies the listener and logs no statistic.
            case R.id.account_pptv:
                notifyListener(v.getId());
                break;
        }
    }

    /**
     * Z goes to 20 and scale from 1.0 to 1.1 over 300 ms with deceleration. The animation starts
     * from a fixed 1.0 whatever the current scale is.
     */
    private void animateFocusIn(View v) {
        ViewCompat.setTranslationZ(v, 20);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.1f);
        AnimatorSet scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.start();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.logVerbose("onFocusChange : " + v);
        // Gaining focus enlarges either button, and losing it shrinks it back.
        switch (v.getId()) {
            case R.id.account_other:
                if (hasFocus) {
                    animateFocusIn(v);
                }else {
                    animateFocusOut(v);
                }
                break;
            case R.id.account_pptv:
                if (hasFocus) {
                    animateFocusIn(v);
                }else {
                    animateFocusOut(v);
                }
                break;
        }
    }

    /**
     * This is the reverse of animateFocusIn: Z goes to 10 and scale from 1.1 to 1.0.
     */
    private void animateFocusOut(View v) {
        ViewCompat.setTranslationZ(v, 10);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.1f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1.0f);
        AnimatorSet scaleAnimator = new AnimatorSet();
        scaleAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        scaleAnimator.setDuration(300);
        scaleAnimator.setInterpolator(new DecelerateInterpolator());
        scaleAnimator.start();
    }

    /**
     * Does nothing once onDetach has cleared the listener.
     */
    public void notifyListener(int button) {
        if (listener != null) {
            listener.onAccountOptionSelected(button);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Activity cast comes first, so a non-Activity context throws ClassCastException
        // before the interface check.
        activity = (Activity) context;
        if (context instanceof AccountOptionListener) {
            listener = (AccountOptionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentButtonClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both fields stops forwarding and releases the activity after detachment.
        listener = null;
        activity = null;
    }

    private AccountOptionListener listener;
}
