/*
 * Connects StatusBarFragment's annotated fields and listeners to views in its inflated layout, and
 * disconnects them again. The constructor looks up each required view by id, throwing with the
 * field or method name if one is absent, and assigns it to the fragment. It wires the four click
 * targets through debounced listeners to OnClick, and the avatar and buy layouts to
 * onFocusChanged. It keeps its own references to those four views so unbind can detach their
 * listeners; a second unbind throws.
 */
package com.ixraren.tvsports.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class StatusBarFragment_ViewBinding implements Unbinder {

    private StatusBarFragment target;

    /**
     * Kept only so unbind can remove the listeners set on these views.
     */
    private View avatarLayoutView;
    private View vipBuyLayoutView;
    private View msgContainerView;

    private View backHomeLayoutView;


    @UiThread
    public StatusBarFragment_ViewBinding(final StatusBarFragment target, View source) {
        this.target = target;

        target.mBuyView = Utils.findRequiredView(source, R.id.stb_user_vip, "field 'mBuyView'");
        target.mBuyFocusView = Utils.findRequiredView(source, R.id.stb_vip_buy_focus, "field 'mBuyFocusView'");
        target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.stb_user_avatar, "field " +
                "'mAvatarView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.stb_user_name, "field " +
                "'mNameView'", TextView.class);

        target.mAvatarFocusView = Utils.findRequiredViewAsType(source, R.id.stb_user_avatar_focus, "field 'mAvatarFocusView'", ImageView.class);

        target.mAvatarUnfocusView = Utils.findRequiredViewAsType(source, R.id.stb_user_bg_unfocus, "field 'mAvatarUnfocusView'", ImageView.class);
        target.mMessageView = Utils.findRequiredViewAsType(source, R.id.stb_message, "field 'mMessageView'", TextView.class);

        target.mMessageIcon = Utils.findRequiredViewAsType(source, R.id.stb_icon, "field 'mMessageIcon'", ImageView.class);

        target.mStbLogoView = Utils.findRequiredViewAsType(source, R.id.stb_logo, "field 'mStbLogoView'", ImageView.class);

        View avatarLayout = Utils.findRequiredView(source, R.id.stb_user_avatar_layout, "method 'OnClick' and method 'onFocusChanged'");
        avatarLayoutView = avatarLayout;
        // DebouncingOnClickListener drops clicks that arrive before the previous click's re-enable
        // has run, so rapid repeat presses trigger a single OnClick.
        avatarLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        avatarLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                target.onFocusChanged(view, b);
            }
        });
        View vipBuyLayout = Utils.findRequiredView(source, R.id.stb_vip_buy_layout, "method 'OnClick' and method 'onFocusChanged'");
        vipBuyLayoutView = vipBuyLayout;
        vipBuyLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        vipBuyLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                target.onFocusChanged(view, b);
            }
        });
        // The message container and back-home layout get click listeners only; focus timing is
        // wired for avatar and buy alone.
        msgContainerView = Utils.findRequiredView(source, R.id.stb_msg_container, "method 'OnClick'");
        msgContainerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        backHomeLayoutView = Utils.findRequiredView(source, R.id.stb_back_home_layout, "method 'OnClick'");
        backHomeLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        // The list order fixes the indices the fragment relies on: 0 avatar, 1 buy, 2 message, 3
        // back-home.
        target.mFocusViews = Utils.listOf(Utils.findRequiredView(source, R.id.stb_user_avatar_layout, "field 'mFocusViews'"), Utils.findRequiredView(source, R.id.stb_vip_buy_layout, "field 'mFocusViews'"), Utils.findRequiredView(source, R.id.stb_msg_container, "field 'mFocusViews'"), Utils.findRequiredView(source, R.id.stb_back_home_layout, "field 'mFocusViews'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        StatusBarFragment target = this.target;
        // target is cleared before anything else, so a second unbind fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mBuyView = null;
        target.mBuyFocusView = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mAvatarFocusView = null;
        target.mAvatarUnfocusView = null;
        target.mMessageView = null;
        target.mMessageIcon = null;
        target.mStbLogoView = null;
        // After this the fragment's view fields are null, which updateUserInfo checks before
        // touching views.
        target.mFocusViews = null;

        // Detaching the listeners stops clicks and focus changes from calling into the fragment
        // after unbinding.
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView.setOnFocusChangeListener(null);
        avatarLayoutView = null;
        vipBuyLayoutView.setOnClickListener(null);
        vipBuyLayoutView.setOnFocusChangeListener(null);
        vipBuyLayoutView = null;
        msgContainerView.setOnClickListener(null);
        msgContainerView = null;
        backHomeLayoutView.setOnClickListener(null);
        backHomeLayoutView = null;
    }
}
