/*
 * Shows a page for an account that is already linked. The title holds the phone number, or a
 * fallback text when there is none, and two buttons send their view ids to the hosting
 * AccountOptionListener. newInstance stores the username and phone number as arguments, and
 * onCreateView reads them back, builds the title and checks AccountManager for a "com.xiaomi"
 * account to set isBound. onResume and onPause send the same page parameters to AnalyticsTracker.
 * Focus changes animate each button between scale 1.0 and 1.1 while changing its Z translation.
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
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.fragment.BaseFragment;

import java.util.HashMap;

public class MiAccHasBindFragment extends BaseFragment implements
        View.OnClickListener,
        View.OnFocusChangeListener {
    private String username;
    private String phoneNum;
    private Button unbindButton;
    private Button exchangeButton;
    private boolean isBound = false;
    private Activity activity;

    private TextView titleView;
    private TextView subTitleView;
    private View rootView;

    /**
     * The keys "username" and "phonenum" must match the ones onCreateView reads back. Renaming one
     * side leaves that field null.
     */
    public static MiAccHasBindFragment newInstance(String username,String phonenum) {
        Bundle args = new Bundle();
        args.putString("username",username);
        args.putString("phonenum",phonenum);
        MiAccHasBindFragment fragment = new MiAccHasBindFragment();
        fragment.setPageName("hasbind");
        fragment.setArguments(args);
        return fragment;
    }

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
        // These four entries match the ones sent in onPause. Changing only one side reports
        // different page values for the same visit.
        HashMap<String,String> params = new HashMap<>();
        params.put("pageid","AN48XDAaab");
        params.put("pgtp","登录注册");
        params.put("pgnm","已关联页");
        params.put("sdk_version", AppConstants.mutationVersionName);
        AnalyticsTracker.trackResumeMap(getActivity(),params);
    }

    @Override
    public void onPause(){
        super.onPause();
        HashMap<String,String> params = new HashMap<>();
        params.put("pageid","AN48XDAaab");
        params.put("pgtp","登录注册");
        params.put("pgnm","已关联页");
        params.put("sdk_version", AppConstants.mutationVersionName);
        AnalyticsTracker.trackPauseMap(getActivity(),params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        username = bundle.getString("username");
        phoneNum= bundle.getString("phonenum");
        rootView = inflater.inflate(R.layout.fragment_mi_hasbind,container,false);
        // activity is set in onAttach, which runs before onCreateView, so it is non-null here.
        SizeUtil.getInstance(activity).adjustViewSize(rootView);

        titleView = (TextView) rootView.findViewById(R.id.has_bind_title);
        subTitleView= (TextView) rootView.findViewById(R.id.has_bind_sec_title);

        unbindButton = (Button) rootView.findViewById(R.id.account_unbind);
        exchangeButton = (Button) rootView.findViewById(R.id.account_exchange);

        exchangeButton.setOnFocusChangeListener(this);
        unbindButton.setOnFocusChangeListener(this);
        exchangeButton.setOnClickListener(this);
        unbindButton.setOnClickListener(this);

        // A null or empty phone number switches to the fallback texts. Otherwise the title is the
        // resource string with the phone number appended, because phoneNum is known to be
        // non-empty in that branch and the ternary picks it.
        if (TextUtils.isEmpty(phoneNum)){
            showBoundWithoutPhone();
        }else {
            titleView.setText(getResources().getText(R.string.account_xiaomi_has_bind_title)
                    + (!TextUtils.isEmpty(phoneNum) ? phoneNum : username));
        }

        // isBound is true exactly when at least one "com.xiaomi" account exists at view creation.
        Account account = getXiaomiAccount();

        if (account != null){
            isBound = true;
        }else
            isBound = false;

        // The unbind button starts at the 1.1 scale that animateFocusIn ends on, so it shows the
        // focused size without running the animation.
        unbindButton.setScaleX(1.1f);
        unbindButton.setScaleY(1.1f);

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
        // Both buttons forward their id unchanged, and nothing is sent while the fragment is
        // detached.
        switch (v.getId()) {
            case R.id.account_unbind:
                if (listener != null) {
                    listener.onAccountOptionSelected(v.getId());
                }
                break;
            case R.id.account_exchange:
                if (listener != null) {
                    listener.onAccountOptionSelected(v.getId());
                }
                break;
        }
    }

    /**
     * The views are found in onCreateView, so this must only run after they are bound. The
     * getActivity check makes it a no-op once detached. It replaces the title, the subtitle and
     * the exchange button label.
     */
    public void showBoundWithoutPhone(){
        if (getActivity() != null){
            titleView.setText(R.string.account_xiaomi_binded_without_phone);
            subTitleView.setText(R.string.account_pp_login);
            exchangeButton.setText(R.string.account_mi_login);
        }
    }

    /**
     * Z is raised to 20, above the 10 set on focus loss, and scale runs from 1.0 to 1.1 over 300
     * ms with deceleration. The animators start from a fixed 1.0, so a quick refocus jumps to that
     * value first.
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
        // Both buttons share the same handling: gaining focus enlarges, and losing focus shrinks.
        switch (v.getId()) {
            case R.id.account_unbind:
                if (hasFocus) {
                    animateFocusIn(v);
                }else {
                    animateFocusOut(v);
                }
                break;
            case R.id.account_exchange:
                if (hasFocus) {
                    animateFocusIn(v);
                }else {
                    animateFocusOut(v);
                }
                break;
        }
    }

    /**
     * This mirrors animateFocusIn: Z drops to 10 and scale returns from 1.1 to 1.0 over 300 ms.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast runs before the interface check, so a context that is not an Activity throws
        // ClassCastException rather than the RuntimeException below.
        activity = (Activity)context;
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
        // Both references are dropped, so no clicks are forwarded and no activity is held after
        // detachment.
        listener = null;
        activity = null;
    }

    private AccountOptionListener listener;
}
