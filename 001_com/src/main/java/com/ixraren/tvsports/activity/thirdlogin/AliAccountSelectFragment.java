/*
 * Shows a two-button account choice screen and reports the clicked button's view id to the hosting
 * activity. One button takes its background from a template picked by channel, and the other keeps
 * its layout look. onAttach requires the context to implement AccountOptionListener. onCreateView
 * inflates and scales the layout, looks up the template and then wires the buttons. Clicks pass
 * through notifyListener until onDetach clears the listener, and focus changes swap which button's
 * foreground overlay is visible.
 */
package com.ixraren.tvsports.activity.thirdlogin;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.fragment.BaseFragment;
import com.ixraren.tvsports.template.TemplateManager;
import com.ixraren.tvsports.template.login.ActivityPlugin;
import com.ixraren.tvsports.view.FocusAnimButton;

public class AliAccountSelectFragment extends BaseFragment implements
        View.OnClickListener,
        View.OnFocusChangeListener {

    private FocusAnimButton otherButton;
    private FocusAnimButton pptvButton;
    private View otherForeground;
    private View pptvForeground;
    private ActivityPlugin template;
    private FocusNavigationHelper borderEffect;
    private View rootView;

    public static AliAccountSelectFragment newInstance() {
        AliAccountSelectFragment fragment = new AliAccountSelectFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // hasFocus is also true when a child holds focus, so focus is requested only when nothing
        // in this screen has it, and a button that already holds focus keeps it.
        if (!rootView.hasFocus()) {
            rootView.requestFocus();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.activity_ali_account_select, container, false);

        // Sizes are adjusted once on the whole inflated tree, before bindViews looks up the
        // buttons.
        SizeUtil.getInstance(getContext()).adjustViewSize(rootView);

        // Must run before bindViews, because bindViews reads the template to set the icon.
        loadTemplate();

        bindViews();
        return rootView;
    }

    /**
     * The key is "fast_login_" plus the channel; a channel "abc" gives "fast_login_abc". With no
     * matching template the activity is finished, but view creation still goes on and returns the
     * view.
     */
    private void loadTemplate() {
        StringBuilder templateName = new StringBuilder();
        templateName.append("fast_login")
                .append('_')
                .append(CommonApplication.sChannel);
        template = TemplateManager.INSTANCE.getTemplate(ActivityPlugin.class, templateName.toString());
        if (template == null) {
            getActivity().finish();
        }
    }

    private void bindViews() {
        otherButton = (FocusAnimButton) rootView.findViewById(R.id.account_other);
        pptvButton = (FocusAnimButton) rootView.findViewById(R.id.account_pptv);
        otherForeground = rootView.findViewById(R.id.account_other_foreground);
        pptvForeground = rootView.findViewById(R.id.account_pptv_foreground);

        otherButton.setViewBorderEffect(borderEffect, rootView.findViewById(R.id.account_other_border));
        pptvButton.setViewBorderEffect(borderEffect, rootView.findViewById(R.id.account_pptv_border));

        // without a template the activity is already finishing
        if (template != null) {
            otherButton.setBackgroundDrawable(template.loadIcon(getContext()));
        }

        otherButton.setOnFocusChangeListener(this);
        pptvButton.setOnFocusChangeListener(this);
        otherButton.setOnClickListener(this);
        pptvButton.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        AppLogger.logVerbose("onFocusChange : " + v);
        // Only a gain of focus does anything. The focused button's foreground is hidden at once,
        // and the other button's foreground is shown 200 ms later. Both delayed tasks are posted
        // on otherButton. A loss of focus leaves both overlays as they are.
        switch (v.getId()) {
            case R.id.account_other:
                if (hasFocus) {
                    otherForeground.setVisibility(View.GONE);
                    otherButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pptvForeground.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                }
                break;
            case R.id.account_pptv:
                if (hasFocus) {
                    otherButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            otherForeground.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                    pptvForeground.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        AppLogger.logVerbose("onClick : " + v);
        // Both ids are forwarded unchanged, so the listener tells the buttons apart by their R.id
        // values.
        switch (v.getId()) {
            case R.id.account_other:
                notifyListener(v.getId());
                break;
            case R.id.account_pptv:
                notifyListener(v.getId());
                break;
        }
    }

    /**
     * Does nothing while detached, because onDetach sets the listener to null.
     */
    public void notifyListener(int button) {
        if (listener != null) {
            listener.onAccountOptionSelected(button);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time if the host does not implement the interface, so a missing host
        // callback shows up before any click.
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
        // Cleared so that clicks arriving after detachment reach no listener.
        listener = null;
    }

    private AccountOptionListener listener;
}
