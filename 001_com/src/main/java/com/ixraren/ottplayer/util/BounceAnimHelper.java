/*
 * Drives a key-press bounce for a focused image and its border: anim receives every key down and
 * up, counts the downs and picks an animation from that count. A single short press shrinks both
 * views and moves the border ahead, and two listeners bring them back once the count has been
 * reset. Holding the key shakes the border on each repeat, then shoots it back past its origin and
 * bounces it into place. Every builder reads the direction, sign and weak view references the
 * latest anim call stored, and returns null when either view is gone.
 */
package com.ixraren.ottplayer.util;

import com.ixraren.protocols.utils.EaseCubicInterpolator;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Helper for the bounce animation of a focused image and its border.
 */

public class BounceAnimHelper {

    private static final String TAG = "BounceAnimHelper";

    /**
     * Shared by every caller, so the press count, direction and view references belong to
     * whichever item called anim last.
     */
    private static BounceAnimHelper sInstance;

    /**
     * The one helper the lists share (one focused item moves at a time).
     */
    public static synchronized BounceAnimHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BounceAnimHelper();
        }
        return sInstance;
    }

    public final static int ANIM_TRAN_Y = 1;// Y-axis translation
    public final static int ANIM_TRAN_X = 2;// X-axis translation
    public final static int ANIM_TRAN_X_REVERS = 3;// X-axis translation, reversed
    public final static int ANIM_TRAN_Y_REVERS = 4;// Y-axis translation, reversed
    
    // interpolator for the forward movement
    public final static Interpolator sAheadCubicInterpolator = new EaseCubicInterpolator(0.2f, 0, 0.2f, 1f);
    // interpolator for the movement back
    public final static Interpolator sBackCubicInterpolator = new EaseCubicInterpolator(0.8f, 0, 0.8f, 1f);
    /**
     * Counts ACTION_DOWN events, key repeats included, since the last resetPressStatus; nothing
     * else here sets it back to 0.
     */
    private int mPressCount = 0;
    private int mFactor = 1;// sign applied to the offsets, -1 for the reversed directions
    /**
     * Weak so the helper does not keep a view alive; once either reference is cleared, every
     * builder returns null and nothing animates.
     */
    private WeakReference<View> mBorderView;
    private WeakReference<View> mImageView;
    /**
     * The latest single-press set, kept so clearAnimation can detach its scale listener.
     */
    private AnimatorSet aheadSet;
    private String mTranslation = "translationY";// translated property
    /**
     * Runs when a single-press set ends and starts the border return only if mPressCount is 0
     * then; if resetPressStatus has not been called by that time, the border stays at the ahead
     * offset until another anim call moves it.
     */
    private AnimatorListenerAdapter mBackBorderAniListener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(android.animation.Animator animation) {
            super.onAnimationEnd(animation);
            if (mPressCount == 0) {
                Log.d(TAG, "mBackBorderAniListener: " + mPressCount);
                AnimatorSet set =backBorderAni(mTranslation);
                if (set != null)
                    set.start();
            }
        };
    };
    /**
     * Same gate as the border listener, here for scaling both views back up to 1.2.
     */
    private AnimatorListenerAdapter mBackScaleAniListener = new AnimatorListenerAdapter() {
        public void onAnimationEnd(android.animation.Animator animation) {
            super.onAnimationEnd(animation);
            if (mPressCount == 0) {
                Log.d(TAG, "mBackScaleAniListener: " + mPressCount);
                AnimatorSet set =backScaleAni();
                if (set != null)
                    set.start();
            }
        };
    };

    public void anim(KeyEvent event, int direction, View image, View border) {

        if(direction==ANIM_TRAN_X || direction==ANIM_TRAN_X_REVERS){
            mTranslation = "translationX";
        } else {
            mTranslation = "translationY";
        }
        // Example: ANIM_TRAN_X_REVERS gives translationX with factor -1, so the ahead move runs
        // from 0 to -55 and the shake between -55 and -60.
        mFactor = direction==ANIM_TRAN_X_REVERS || direction==ANIM_TRAN_Y_REVERS ?-1:1;
        mImageView = new WeakReference<View>(image);
        mBorderView = new WeakReference<View>(border);
        
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mPressCount += 1;
            AnimatorSet set;
            // The first down starts nothing until release; downs 2 to 29 each start one shake, the
            // 30th fires the shoot-back once, and later repeats do nothing.
            if (mPressCount > 1 && mPressCount < 30) {
                set = shakeAni(mTranslation);
                if (set != null)
                    set.start();
            }
            if (mPressCount == 30) {
                set = backAniShoot(mTranslation);
                if (set != null)
                    set.start();
            }
            
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (mPressCount == 1) {
                // single press: move ahead, then spring back through the listeners
                aheadSet = aheadAni(mTranslation);
                if (aheadSet != null) {
                    aheadSet.start();
                    // Listeners go on each new set after start and are called when it ends; their
                    // animations run only if resetPressStatus has brought the count to 0 by then.
                    aheadSet.addListener(mBackScaleAniListener);
                    aheadSet.addListener(mBackBorderAniListener);
                }
            } else if (mPressCount < 30) {
                Log.d(TAG, "mPressCount: " + mPressCount);
                AnimatorSet set = backAniShoot(mTranslation);
                if (set != null)
                    set.start();
            }
        }

    }
    
    /**
     * Shakes the border while the key is held down.
     * @param translation the translated property
     * @return the animation, or null when a view is gone
     */
    private AnimatorSet shakeAni(String translation) {
        AnimatorSet set = null;
        if (mBorderView != null && mBorderView.get() != null && mImageView != null && mImageView.get() != null) {

            // Each call is one 40 ms jiggle, 20 ms from 55 to 60 times the sign and 20 ms back.
            // The explicit start of 55 makes the border jump there even if it was at rest.
            ObjectAnimator backAni = ObjectAnimator.ofFloat(mBorderView.get(), translation, mFactor*55f, mFactor*60f);
            backAni.setDuration(20l);

            ObjectAnimator backAni2 = ObjectAnimator.ofFloat(mBorderView.get(), translation, mFactor*60f, mFactor*55f);
            backAni2.setDuration(20l);
            AnimatorSet backSet = new AnimatorSet();
            backSet.play(backAni).before(backAni2);
            
            set = new AnimatorSet();
            set.play(backSet);
        }
        return set;
    }
    /**
     * Scales the image and the border back up.
     * @return the animation, or null when a view is gone
     */
    private AnimatorSet backScaleAni() {
        AnimatorSet set = null;
        if (mBorderView != null && mBorderView.get() != null && mImageView != null && mImageView.get() != null) {

            View view = mBorderView.get();
            View image = mImageView.get();
            ObjectAnimator imageAni = ObjectAnimator.ofFloat(image, "scaleX", 1.1f, 1.2f);
            ObjectAnimator image2Ani = ObjectAnimator.ofFloat(image, "scaleY", 1.1f, 1.2f);
            ObjectAnimator borderAni = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.2f);
            ObjectAnimator border2Ani = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.2f);

            AnimatorSet scaleSet = new AnimatorSet();
            // 50 ms delay, then 120 ms from 1.1 (where aheadAni leaves the views), so scale
            // returns together with the border in backBorderAni.
            scaleSet.setStartDelay(50);
            scaleSet.setDuration(120);
            scaleSet.setInterpolator(sBackCubicInterpolator);
            scaleSet.playTogether(imageAni, image2Ani, borderAni, border2Ani);
            
            set = new AnimatorSet();
            set.play(scaleSet);
        }
        return set;
    }
    /**
     * Moves the border back past its origin, then bounces it into place.
     * @param translation the translated property
     * @return the animation, or null when a view is gone
     */
    private AnimatorSet backBorderAni(String translation) {
        AnimatorSet set = null;
        if (mBorderView != null && mBorderView.get() != null && mImageView != null && mImageView.get() != null) {

            View view = mBorderView.get();

            // After 50 ms the border goes from the ahead offset 55 past the origin to -7 in 120
            // ms, then 60 ms from -7 to 0 gives the bounce; with factor -1 that is -55 to 7 to 0.
            ObjectAnimator backAni2 = ObjectAnimator.ofFloat(view, translation,  mFactor*55f, mFactor*(-7f));
            AnimatorSet back2Set = new AnimatorSet();
            back2Set.setStartDelay(50);
            back2Set.setDuration(120);
            back2Set.setInterpolator(sBackCubicInterpolator);
            back2Set.play(backAni2);

            // bounce
            ObjectAnimator backAni = ObjectAnimator.ofFloat(view, translation, mFactor*(-7),0);
            backAni.setDuration(60);
            AnimatorSet backSet = new AnimatorSet();
            backSet.play(backAni);
            
            set = new AnimatorSet();
            set.play(back2Set).before(backAni);
        }
        return set;
    }
    
    /**
     * Scales both views and shoots the border back, then bounces it into place.
     * @param translation the translated property
     * @return the animation, or null when a view is gone
     */
    private AnimatorSet backAniShoot(String translation) {
        AnimatorSet set = null;
        if (mBorderView != null && mBorderView.get() != null && mImageView != null && mImageView.get() != null) {

            View view = mBorderView.get();
            View image = mImageView.get();

            ObjectAnimator imageAni = ObjectAnimator.ofFloat(image, "scaleX", 1.1f, 1.2f);
            ObjectAnimator image2Ani = ObjectAnimator.ofFloat(image, "scaleY", 1.1f, 1.2f);

            ObjectAnimator borderImageAni = ObjectAnimator.ofFloat(view, "scaleX", 1.1f, 1.2f);
            ObjectAnimator borderImage2Ani = ObjectAnimator.ofFloat(view, "scaleY", 1.1f, 1.2f);

            // Shoots from 55 to -17, further past the origin than backBorderAni's -7, while both
            // views scale from 1.1 to 1.2 in the same 120 ms; then 30 ms from -17 to 0.
            ObjectAnimator shootAni = ObjectAnimator.ofFloat(view, translation,  mFactor*55f, mFactor*(-17f));
            
            AnimatorSet shootSet = new AnimatorSet();
            shootSet.setDuration(120);
            shootSet.setInterpolator(sBackCubicInterpolator);
            shootSet.play(imageAni).with(image2Ani).with(shootAni).with(borderImageAni).with(borderImage2Ani);

            // bounce
            ObjectAnimator backAni = ObjectAnimator.ofFloat(view, translation, mFactor*(-17),0);
            backAni.setDuration(30);
            AnimatorSet backSet = new AnimatorSet();
            backSet.play(backAni);
            
            set = new AnimatorSet();
            set.play(shootSet).before(backSet);
        }
        return set;
    }

    /**
     * Scales both views down and moves the border ahead.
     * @param translation the translated property
     * @return the animation, or null when a view is gone
     */
    private AnimatorSet aheadAni(String translation) {
        AnimatorSet set = null;
        if (mBorderView != null && mBorderView.get() != null && mImageView != null && mImageView.get() != null) {
            View image = mImageView.get();
            View view = mBorderView.get();
            
            // Starts the scales at 1.2, where the return animations end, shrinking to 1.1 while
            // the border moves from 0 to 55 times the sign in 120 ms.
            ObjectAnimator imageAni = ObjectAnimator.ofFloat(image, "scaleX", 1.2f, 1.1f);
            ObjectAnimator image2Ani = ObjectAnimator.ofFloat(image, "scaleY", 1.2f, 1.1f);
            ObjectAnimator borderImageAni = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1.1f);
            ObjectAnimator borderImage2Ani = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1.1f);
            
            ObjectAnimator aheadAni = ObjectAnimator.ofFloat(view, translation, 0f,  mFactor*55f);
            
            AnimatorSet aheadSet = new AnimatorSet();
            aheadSet.setDuration(120);
            aheadSet.setInterpolator(sAheadCubicInterpolator);
            aheadSet.play(imageAni).with(image2Ani).with(aheadAni).with(borderImageAni).with(borderImage2Ani);
            
            set = new AnimatorSet();
            set.play(aheadSet);
            
        }
        return set;
    }
    
    /**
     * Setting the count to 0 both arms the return listeners of a pending single-press set and
     * makes the next down count as the first.
     */
    public void resetPressStatus(){
        mPressCount = 0;
    }
    
    public void clearAnimation() {
        // Removes only the scale listener, and only from the latest single-press set; the border
        // listener stays attached, so the border can still return when that set ends.
        if(aheadSet != null && mBackScaleAniListener != null){
            aheadSet.removeListener(mBackScaleAniListener);
        }

    }


}
