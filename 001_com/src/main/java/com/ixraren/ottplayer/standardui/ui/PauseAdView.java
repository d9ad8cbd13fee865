/*
 * Wraps the inflated pause-ad layout as a FloatingContact so that FloatingManager can attach and
 * detach it. The constructor inflates the layout once. In touch mode it shows a close button that
 * detaches the ad; otherwise it shows the pause hint group. setImaget puts a bitmap into the ad
 * image, and isPauseAdImageViewShow reports whether the layout currently has a parent.
 */
package com.ixraren.ottplayer.standardui.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraren.ottplayer.standardui.R;
import com.ixraren.ottplayer.standardui.ui.interfaces.FloatingContact;
import com.ixraren.ottplayer.standardui.utils.TouchScreenConstants;
import com.ixraren.protocols.utils.LogUtils;

/**
 * @描述 ：暂停广告页
 */
public class PauseAdView implements FloatingContact {

    public PauseAdDacView pauseAdView;
    public Context mContext;
    public ImageView pauseImage,cloasePauseADImage;
    public LinearLayout ottplayerPauseHint;

    /**
     * Package-private, so only classes in this package can create instances.
     */
    PauseAdView(Context context){
        mContext = context;
        init();
    }

    public void init() {
        // The cast requires the layout's root to be a PauseAdDacView, so attaching and detaching
        // this ad also triggers that view's lifecycle reports.
        pauseAdView  = (PauseAdDacView) LayoutInflater.from(mContext).inflate(R.layout.ottplayer_pause_ad_view, null);
        if(pauseAdView != null){
            pauseImage = (ImageView) pauseAdView.findViewById(R.id.player_ad);
            cloasePauseADImage = (ImageView) pauseAdView.findViewById(R.id.btn_close_pause_ad);
            ottplayerPauseHint = (LinearLayout)pauseAdView.findViewById(R.id.ottplayer_pause_hint);
            // The close button and its click handler exist only when touch mode is on and both
            // views were found; otherwise the else branch shows the hint and hides the button.
            if ((TouchScreenConstants.isInTouchMode) && (cloasePauseADImage != null) && (ottplayerPauseHint != null)) {
                cloasePauseADImage.setVisibility(View.VISIBLE);
                ottplayerPauseHint.setVisibility(View.GONE);
                cloasePauseADImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeSelf();
                    }
                });
            }else{
                ottplayerPauseHint.setVisibility(View.VISIBLE);
                cloasePauseADImage.setVisibility(View.GONE);
            }
            // Not focusable, so the overlay does not take key focus while it is shown.
            pauseAdView.setFocusable(false);
        }
    }

    @Override
    public void disattach(ViewGroup viewGroup) {
        // Removes only while the layout has a parent, which makes removeSelf and repeated
        // FloatingManager removals no-ops once detached.
        if ((viewGroup != null) && (pauseAdView.getParent() != null)) {
            viewGroup.removeView(pauseAdView);
            LogUtils.d("TT--",toString() + "已被删除");
        }
    }

    @Override
    public void attach(ViewGroup viewGroup) {
        if ((viewGroup != null) && (pauseAdView.getParent() == null)) {
            viewGroup.addView(pauseAdView);
        }
    }

    public ViewGroup getParentView() {
        return (ViewGroup) pauseAdView.getParent();
    }

    @Override
    public View getView() {
        return pauseAdView;
    }

    public void removeSelf(){
        if (getParentView() != null) {
            disattach(getParentView());
        }
    }

    public void setImaget(Bitmap bitmap){
        pauseImage.setImageBitmap(bitmap);
    }

    /**
     * True only while the inflated layout is attached to some parent.
     */
    public boolean isPauseAdImageViewShow(){
        if (getParentView() == null || getView() == null) {
            return false;
        }
        return true;
    }
}
