/*
 * Plays key-press bounces, focus zoom animations and edge shakes for card views, all through one
 * shared instance. Key events go to handleBounceKey or playScaledKeyAnimation. These store the
 * target views softly, pick an axis and sign from a focus-state code, and start small
 * translate-and-scale sets chosen by a press counter that only resetPressCount clears. Focus
 * changes go through the animateFocus and applyFocusState wrappers into runFocusInAnimation and
 * runFocusOutAnimation. Those scale content by a factor looked up in scaleConfigs, fade the border
 * and nudge text and icon views. The last focus-in set is kept so a focus-out can end it first.
 */
package com.ixraren.tvsports.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

import com.ixraren.protocols.utils.EaseCubicInterpolator;
import com.ixraren.tvsports.common.utils.AppConfig;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.view.ScalableBorderView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method works on the single instance's fields: press counter, direction, last target views
 * and last focus sets. Calls made for different views therefore overwrite each other's state.
 */
public class BounceAnimHelper {
    private static BounceAnimHelper instance;
    /**
     * Per-scale parameters keyed by the boxed scale factor; only 1.05f, 1.2f and 1.02f are put in.
     * Each lookup reads a field straight off get(scaleValue), so any other factor gets null and
     * throws NullPointerException. Float keys match by exact bit pattern, so a computed value that
     * differs in the last bit also misses.
     */
    private final Map<Float, ScaleConfig> scaleConfigs = new HashMap<>();
    /**
     * easeOutInterpolator is used by the tap animation; easeInInterpolator by the scale-in and
     * scale-out bounces and by nothing else.
     */
    public final static Interpolator easeOutInterpolator = new EaseCubicInterpolator(0.2f, 0, 0.2f, 1);
    public final static Interpolator easeInInterpolator = new EaseCubicInterpolator(0.8f, 0, 0.8f, 1);

    /**
     * Set true when any focus-in or focus-out set starts, and false when one ends or is cancelled.
     * Because it is static and shared by both kinds of set, it reflects only the most recent start
     * or finish, not the state of a particular view.
     */
    public static boolean isAnimating = false;

    /**
     * Sign, +1 or -1, multiplied into every translation offset of the key bounces. Each key entry
     * point writes it before the create methods read it, so a bounce uses the direction of the
     * latest call.
     */
    private int direction = DIRECTION_DOWN;

    /**
     * Number of ACTION_DOWN events since the last resetPressCount; nothing else in the class sets
     * it back. The caller must reset it between presses, or a new press is counted as a
     * continuation of the old one.
     */
    private int pressCount = 0;
    /**
     * These three literals are replaced in the constructor by SizeUtil conversions of 16, 11 and 5
     * dp, so only the converted pixel values are ever used.
     */
    private float bounceOffsetMedium = 11;
    private float bounceOffsetLarge = 16;
    private float bounceOffsetSmall = 5;

    /**
     * scaleView is the view that gets scaled; translateView is the one that gets translated and,
     * optionally, also scaled. Holding them as SoftReferences keeps the singleton from keeping the
     * views reachable. If they are cleared, every create method returns null and nothing plays.
     */
    private SoftReference<View> scaleView;
    private SoftReference<View> translateView;

    /**
     * shake returns at once while this is set, and only the shake set's onAnimationEnd clears it.
     */
    private boolean isShaking;

    /**
     * 配置类，预定义三种缩放比例
     */
    private class ScaleConfig {
        float startScale;      // 起始缩放比例
        float peakScale;       // 峰值缩放比例
        float settleScale;     // 稳定缩放比例 (回弹后的值)
        float overshootScale;  // 超调比例（用于 focusIn 回弹）
        int focusInDuration;   // 聚焦动画时长(毫秒)
        int focusOutDuration;  // 失焦动画时长(毫秒)

        ScaleConfig(float startScale, float peakScale, float settleScale, float overshootScale,
                   int focusInDuration, int focusOutDuration) {
            this.startScale = startScale;
            this.peakScale = peakScale;
            this.settleScale = settleScale;
            this.overshootScale = overshootScale;
            this.focusInDuration = focusInDuration;
            this.focusOutDuration = focusOutDuration;
        }
    }

    /**
     * Offsets are converted once, on the first getInstance call, so later changes to display
     * metrics are not picked up.
     */
    private BounceAnimHelper() {
        SizeUtil sizeUtil = SizeUtil.from(CommonApplication.mContext);
        bounceOffsetLarge = sizeUtil.dpToPx(16f);
        bounceOffsetMedium = sizeUtil.dpToPx(11f);
        bounceOffsetSmall = sizeUtil.dpToPx(5f);

        // Each entry holds start, peak, settle and overshoot scale, then focus-in and focus-out
        // milliseconds. For 1.05f a focused card goes from 1.0 to 1.1 at 20% of 500 ms (100 ms)
        // and settles at 1.05; a key tap shrinks it to 1.02. Peak 1.09 and settle 1.028 apply to
        // the focus text and are the same in all three entries.
        scaleConfigs.put(1.05f, new ScaleConfig(1.02f, 1.09f, 1.028f, 1.1f, 500, 200));

        scaleConfigs.put(1.2f, new ScaleConfig(1.12f, 1.09f, 1.028f, 1.32f, 550, 200));

        scaleConfigs.put(1.02f, new ScaleConfig(1.01f, 1.09f, 1.028f, 1.03f, 400, 200));
    }

    /**
     * Creates the instance on the first call and returns it afterwards; that first call reads
     * CommonApplication.mContext for the size conversion.
     */
    public static BounceAnimHelper getInstance(){
        if (instance == null){
            instance = new BounceAnimHelper();
        }
        return instance;
    }

    /**
     * DOWN (+1) moves toward positive X or Y, UP (-1) toward negative.
     */
    private final static int DIRECTION_DOWN = 1;
    private final static int DIRECTION_UP = -1;

    /**
     * Key bounce at 1.05f with only translateBorder set, so the wrapper is scaled while the border
     * is only translated.
     */
    public void playKeyAnimation(KeyEvent keyEvent, int group0FocusState, View wrapper, View borderView) {

        Log.e("animation_duangduang_$$", "1");
        handleBounceKey(keyEvent, group0FocusState, 1.05f, wrapper, borderView, false, true);
    }

    /**
     * Same as playKeyAnimation, but the caller sets both flags; the create methods show how each
     * flag is read.
     */
    public void playKeyAnimationWithFlags(KeyEvent keyEvent, int group0FocusState, View wrapper, View borderView,
                                          boolean translateWrapper, boolean translateBorder) {
        Log.e("animation_duangduang_$$", "7");
        handleBounceKey(keyEvent, group0FocusState, 1.05f, wrapper, borderView, translateWrapper, translateBorder);
    }

    /**
     * Plays the settle bounce at once, without looking at the key action or touching pressCount.
     * Codes 2 and 4 use translationX and every other code uses translationY; codes 3 and 4 move
     * negative. Example: state 4 gives translationX with direction -1, and state 1 gives
     * translationY with +1.
     */
    public void playScaledKeyAnimation(KeyEvent keyEvent, int group0FocusState, float scaleValue, View wrapper,
                                       View borderView, boolean translateWrapper, boolean translateBorder) {
        Log.e("animation_duangduang_$$", "9");
        // Replaces the shared targets; a bounce already running on earlier views keeps going, but
        // new ones go to these.
        scaleView = new SoftReference<>(wrapper);
        translateView = new SoftReference<>(borderView);
        String animationCoordinate = "translationY";
        if (group0FocusState == 2 || group0FocusState == 4) {
            animationCoordinate = "translationX";
        }
        if (group0FocusState == 4 || group0FocusState == 3) {
            direction = DIRECTION_UP;
        } else {
            direction = DIRECTION_DOWN;
        }

        AnimatorSet animatorSet = createScaleInBounce(scaleValue, animationCoordinate,
                translateWrapper, translateBorder);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    /**
     * Works as a state machine on pressCount. Each ACTION_DOWN increments it: the first down plays
     * nothing, downs 2 to 29 (key repeats) each play a short nudge, down 30 plays the scale-out
     * bounce, and later downs play nothing. On ACTION_UP, a count of 1 plays the tap shrink,
     * followed by the scale-in bounce if the count was reset to 0 by the time the tap ends. Any
     * other count below 30 plays the scale-out bounce; 30 or more plays nothing. Other actions are
     * ignored.
     */
    public void handleBounceKey(KeyEvent keyEvent, int group0FocusState, float scaleValue, final View wrapper,
                                final View borderView, boolean translateWrapper, final boolean translateBorder) {
        Log.e("animation_duangduang_$$", "10");

        final String propertyName;
        AppLogger.logVerbose("BounceAnimHelper", "mPressCount:" + pressCount);
        scaleView = new SoftReference<>(wrapper);
        translateView = new SoftReference<>(borderView);
        if (group0FocusState == 2 || group0FocusState == 4) {
            propertyName = "translationX";
        } else {
            propertyName = "translationY";
        }

        if (group0FocusState == 4 || group0FocusState == 3) {
            direction = DIRECTION_UP;
        } else {
            direction = DIRECTION_DOWN;
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e("animation_duangduang_$$", "11");
            AppLogger.logVerbose("BounceAnimHelper", "anim: event = [" + keyEvent + "]");
            pressCount++;
            // Holding a key sends repeated downs, so one long hold gives up to 28 nudges, for
            // counts 2 through 29.
            if (pressCount > 1 && pressCount < 30) {
                AnimatorSet animatorSet = createTranslateBounce(propertyName, translateWrapper, translateBorder);
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
            // This fires once, exactly at 30; from 31 on nothing starts, and the matching release
            // also plays nothing because its count is at least 30.
            if (pressCount == 30) {
                AnimatorSet animatorSet = createScaleOutBounce(scaleValue, propertyName, translateWrapper, translateBorder);
                if (animatorSet != null) {
                    animatorSet.start();
                }
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            Log.e("animation_duangduang_$$", "12");

            // A count of 1 means one down with no repeats, which is handled as a tap.
            if (pressCount == 1){
                AnimatorSet scaleIn = createTapAnimation(scaleValue, propertyName, translateWrapper, translateBorder);
                if (scaleIn != null) {
                    scaleIn.start();
                    // The listener is added after start, but the 120 ms tap ends on a later frame,
                    // so onAnimationEnd still arrives. The scale-in bounce follows only if
                    // resetPressCount ran during the tap; otherwise the card stays at startScale.
                    scaleIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (pressCount == 0) {
                                AppLogger.logVerbose("BounceAnimHelper", "dispatchKeyEvent: " + pressCount);
                                AnimatorSet scaleAnim = createScaleInBounce(scaleValue, propertyName, translateWrapper, translateBorder);
                                if (scaleAnim != null) {
                                    scaleAnim.start();
                                }
                            }
                        }
                    });
                }
            } else {
                Log.e("animation_duangduang_$$", "13");
                // Counts 2 to 29 end with the scale-out bounce; so does 0, if the caller reset
                // before this up. A count of 30 already played it on the down.
                if (pressCount < 30) {
                    AppLogger.logVerbose("BounceAnimHelper", "mPressCount: " + pressCount);
                    AnimatorSet set = createScaleOutBounce(scaleValue, propertyName, translateWrapper, translateBorder);
                    if (set != null) {
                        set.start();
                    }
                }
            }
        }
    }


    //按键事件的处理
    public void dispatchKeyAnimation(KeyEvent keyEvent, int group0FocusState, View wrapper, View borderView, boolean translateWrapper, boolean translateBorder) {
        Log.e("animation_duangduang_$$", "8");

        // Like playScaledKeyAnimation, this ignores the event's action, and always uses 1.05f.
        playScaledKeyAnimation(keyEvent, group0FocusState, 1.05f, wrapper, borderView, translateWrapper, translateBorder);

    }

    //长按连续按下时的位移回弹
    private AnimatorSet createTranslateBounce(String propertyName, boolean translateWrapper, boolean translateBorder) {
        // Each of the four create methods returns null when animations are disabled or either
        // target view is gone, and every caller checks for null before calling start.
        if (AppConfig.isAnimationDisabled) {
            return null;
        }

        Log.e("animation_duangduang_$$", "14");
        if (translateView == null || translateView.get() == null) {
            return null;
        }
        if (scaleView == null || scaleView.get() == null) {
            return null;
        }

        // Only translateView moves here; the two flags are accepted but not read, so the scaled
        // view is left as it is.
        View tabView = translateView.get();

            //动画偏移值
        float animatedValue;
        // The offset is 2% of the width on X and 6% of the height on Y. Example: a 300 px wide
        // view gives 6 px and a 200 px tall one gives 12 px. A view not yet laid out has size 0,
        // so the offset is 0 and only the +5 below moves it.
        if ("translationX".equals(propertyName)) {
            animatedValue = (float) (tabView.getWidth() * 0.02);
        } else {
            animatedValue = (float) (tabView.getHeight() * 0.06);
        }

            // Two 20 ms steps go from the held offset five pixels further out and back. Example
            // with a = 12 and d = -1: -12 to -17 to -12, so during repeats the view stays near the
            // pressed offset rather than at rest.
            ObjectAnimator bounceDown = ObjectAnimator.ofFloat(tabView, propertyName,
                    new float[]{
                            direction * animatedValue,
                            (animatedValue + 5) * direction
                    }
            );
            bounceDown.setDuration(20);
            ObjectAnimator bounceUp = ObjectAnimator.ofFloat(tabView, propertyName,
                    new float[]{
                            (animatedValue + 5) * direction,
                            animatedValue * direction
                    }
            );
            bounceUp.setDuration(20);

        // bounceDown runs before bounceUp; the outer u1d1Group adds no timing of its own.
        AnimatorSet upDownAnim = new AnimatorSet();
        upDownAnim.play(bounceDown).before(bounceUp);

        AnimatorSet u1d1Group = new AnimatorSet();
        u1d1Group.play(upDownAnim);

        return u1d1Group;
    }

    /**
     * Settle bounce. After a 50 ms delay, translateView goes from the pressed offset past rest to
     * -10% of it over 170 ms with ease-in; if translateBorder is set, the wrapper scales from
     * startScale to scaleValue at the same time. A 60 ms step then returns it to 0. Example with a
     * = 12, d = 1 and 1.05f: 12 to -1.2 to 0, while the scale goes from 1.02 to 1.05.
     */
    private AnimatorSet createScaleInBounce(float scaleValue, String propertyName, boolean translateWrapper, boolean translateBorder) {
        if (AppConfig.isAnimationDisabled) {
            return null;
        }
        Log.e("animation_duangduang_$$", "15");
        if (translateView == null || translateView.get() == null) {
            return null;
        }
        if (scaleView == null || scaleView.get() == null) {
            return null;
        }

        View tabView = translateView.get();
        View view = scaleView.get();

                // These scale animators are built on every call but are added to trans1 only when
                // translateBorder is true.
                ObjectAnimator scaleXStart = ObjectAnimator.ofFloat(view, "scaleX",
                        new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
                );
                ObjectAnimator scaleYStart = ObjectAnimator.ofFloat(view, "scaleY",
                        new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
                );

        //偏移值
        float animatedValue;
        if ("translationX".equals(propertyName)) {
            animatedValue = (float) (tabView.getWidth() * 0.02);
        } else {
            animatedValue = (float) (tabView.getHeight() * 0.06);
        }

        ObjectAnimator bounceDown = ObjectAnimator.ofFloat(tabView, propertyName,
                new float[]{
                        direction * animatedValue,
                        -0.1f * animatedValue * direction
                }
        );

        // A duration set on the AnimatorSet overrides each child's own, so scale animators added
        // later also run 170 ms after the same 50 ms delay.
        AnimatorSet trans1 = new AnimatorSet();
        trans1.setStartDelay(50);
        trans1.setDuration(170);
        trans1.setInterpolator(easeInInterpolator);
        trans1.playTogether(bounceDown);

        ObjectAnimator bounceUp = ObjectAnimator.ofFloat(tabView, propertyName,
                new float[]{
                        -0.1f * animatedValue * direction,
                        0
                }
        );
        // bounceUp keeps its own 60 ms because trans2 sets no duration.
        bounceUp.setDuration(60);

        AnimatorSet trans2 = new AnimatorSet();
        trans2.playTogether(bounceUp);

        // translateBorder decides whether the wrapper is scaled; translateWrapper also scales
        // translateView by the same values. The translation plays in every case.
        if (translateBorder){
            if (translateWrapper){
                ObjectAnimator scaleXBorderStart = ObjectAnimator.ofFloat(tabView, "scaleX",
                        new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
                );
                ObjectAnimator scaleYBorderStart = ObjectAnimator.ofFloat(tabView, "scaleY",
                        new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
                );
                trans1.playTogether(scaleXStart, scaleYStart, scaleXBorderStart, scaleYBorderStart);

            }else {
                trans1.playTogether(scaleXStart, scaleYStart);
            }
        }

        // trans2 starts when trans1 ends, for a total of about 50 + 170 + 60 = 280 ms.
        AnimatorSet u1d1Group = new AnimatorSet();
        u1d1Group.play(trans1).before(trans2);

        return u1d1Group;
    }

    /**
     * Release bounce. Over 120 ms with ease-in, translateView goes from the pressed offset to -30%
     * of it, and the wrapper, if translateBorder is set, scales from startScale up to scaleValue.
     * A 30 ms step then returns it to 0. Example with a = 12 and d = 1: 12 to -3.6 to 0.
     */
    private AnimatorSet createScaleOutBounce(float scaleValue, String propertyName, boolean translateWrapper, boolean translateBorder) {
        if (AppConfig.isAnimationDisabled) {
            return null;
        }
        Log.e("animation_duangduang_$$", "16");
        if (translateView == null || translateView.get() == null) {
            return null;
        }
        if (scaleView == null || scaleView.get() == null) {
            return null;
        }

        View tabView = translateView.get();
        View view = scaleView.get();
        ObjectAnimator scaleXStart = ObjectAnimator.ofFloat(view, "scaleX",
                new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
        );
        ObjectAnimator scaleYStart = ObjectAnimator.ofFloat(view, "scaleY",
                new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
        );

        float animatedValue;
        if ("translationX".equals(propertyName)) {
            animatedValue = (float) (tabView.getWidth() * 0.02);
        } else {
            animatedValue = (float) (tabView.getHeight() * 0.06);
        }

        ObjectAnimator bounceDown = ObjectAnimator.ofFloat(tabView, propertyName,
                new float[]{
                        direction * animatedValue,
                        direction * animatedValue * -0.3f
                }
        );
        // The set's 120 ms overrides each child's duration, including the scale animators.
        AnimatorSet trans1 = new AnimatorSet();
        trans1.setDuration(120);
        trans1.setInterpolator(easeInInterpolator);
        if (translateBorder){
            if (translateWrapper){
                ObjectAnimator scaleXEnd = ObjectAnimator.ofFloat(tabView, "scaleX",
                        new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
                );
                ObjectAnimator scaleYEnd = ObjectAnimator.ofFloat(tabView, "scaleY",
                        new float[]{scaleConfigs.get(scaleValue).startScale, scaleValue}
                );
                // play with with starts all five animators at the same moment.
                trans1.play(scaleXStart)
                        .with(scaleYStart)
                        .with(bounceDown)
                        .with(scaleXEnd)
                        .with(scaleYEnd);
            }else {
                trans1.play(scaleXStart)
                        .with(scaleYStart)
                        .with(bounceDown);
            }
        }else {
            trans1.play(bounceDown);
        }

        ObjectAnimator bounceUp = ObjectAnimator.ofFloat(tabView, propertyName,
                new float[]{
                        direction * animatedValue * -0.3f,
                        0
                }
        );
        bounceUp.setDuration(30);

        AnimatorSet trans2 = new AnimatorSet();
        trans2.play(bounceUp);

        AnimatorSet u1d1Group = new AnimatorSet();
        u1d1Group.play(trans1).before(trans2);

        return u1d1Group;
    }

    /**
     * First response to a tap. Over 120 ms with ease-out, the wrapper shrinks from scaleValue to
     * startScale if translateBorder is set, and translateView moves from 0 to the pressed offset.
     * Example with 1.05f, height 200 and state 3: scale 1.05 to 1.02, translationY 0 to -12. Both
     * animators start from fixed values, so the view jumps to them whatever its current state.
     */
    private AnimatorSet createTapAnimation(float scaleValue, String propertyName, boolean translateWrapper, boolean translateBorder) {
        if (AppConfig.isAnimationDisabled) {
            return null;
        }
        Log.e("animation_duangduang_$$", "17");
        if (translateView == null || translateView.get() == null) {
            return null;
        }
        if (scaleView == null || scaleView.get() == null) {
            return null;
        }

        View view = scaleView.get();
        View tabView = translateView.get();


        ObjectAnimator scaleXStart = ObjectAnimator.ofFloat(view, "scaleX",
                new float[]{scaleValue, scaleConfigs.get(scaleValue).startScale}
        );
        ObjectAnimator scaleYStart = ObjectAnimator.ofFloat(view, "scaleY",
                new float[]{scaleValue, scaleConfigs.get(scaleValue).startScale}
        );

        float animatedValue;
        if ("translationX".equals(propertyName)) {
            animatedValue = (float) (tabView.getWidth() * 0.02);
        } else {
            animatedValue = (float) (tabView.getHeight() * 0.06);
        }
        ObjectAnimator profileBounceEnd = ObjectAnimator.ofFloat(tabView, propertyName,
                new float[]{
                        0,
                        animatedValue * direction
                }
        );

        AnimatorSet trans1 = new AnimatorSet();
        trans1.setDuration(120);
        trans1.setInterpolator(easeOutInterpolator);
        if (translateBorder){
            if (translateWrapper){
                ObjectAnimator scaleXEnd = ObjectAnimator.ofFloat(tabView, "scaleX",
                        new float[]{scaleValue, scaleConfigs.get(scaleValue).startScale}
                );
                ObjectAnimator scaleYEnd = ObjectAnimator.ofFloat(tabView, "scaleY",
                        new float[]{scaleValue, scaleConfigs.get(scaleValue).startScale}
                );
                trans1.play(scaleXStart)
                        .with(scaleYStart)
                        .with(profileBounceEnd)
                        .with(scaleXEnd)
                        .with(scaleYEnd);
            }else {
                trans1.play(scaleXStart)
                        .with(scaleYStart)
                        .with(profileBounceEnd);
            }
        }else {
            trans1.play(profileBounceEnd);
        }

        // There is no second stage; the follow-up bounce is chained by the end listener in
        // handleBounceKey.
        AnimatorSet u1d1Group = new AnimatorSet();
        u1d1Group.play(trans1);

        return u1d1Group;

    }

    //重置按键计数
    public void resetPressCount() {
        // This is the only reset. It must happen before each new press so handleBounceKey sees a
        // tap, and the tap's end listener checks it to decide whether to play the scale-in bounce.
        pressCount = 0;
    }

    /**
     * True when no press has been counted since the last reset.
     */
    public boolean isPressIdle() {
        return pressCount == 0;
    }

    /**
     * hasFocus chooses between focus-in and focus-out. The ScalableBorderView side supplies the
     * wrapper, border, scale factor and duration. The wrapper is scaled if present, else the view
     * itself, and the border is scaled with it only when isBorderVisible. getScaleFactor must be a
     * key of scaleConfigs and getBorderView must return a view, because both are dereferenced.
     */
    public <T extends View & ScalableBorderView> void applyFocusState(T view){
        Log.e("animation_duangduang_$$", "20");
        if (view.hasFocus()){

            // The border is shown before the animation starts, so its alpha animation from 0 to 1
            // is what appears.
            view.setSelected(true);

            ((ScalableBorderView)view).getBorderView().setVisibility(View.VISIBLE);

            runFocusInAnimation(((ScalableBorderView)view).getWrapperView() != null ? ((ScalableBorderView)view).getWrapperView() : view,((ScalableBorderView)view).getBorderView(),
                    null, null,null, null, true,((ScalableBorderView)view).isBorderVisible(), ((ScalableBorderView)view).getScaleFactor(),
                    scaleConfigs.get(((ScalableBorderView)view).getScaleFactor()).focusInDuration);

        }else {

            view.setSelected(false);

            // The border is hidden at once unless isWrapperVisible; in that case its fade-out runs
            // but cannot be seen.
            if (!((ScalableBorderView)view).isWrapperVisible()){
                ((ScalableBorderView)view).getBorderView().setVisibility(View.GONE);
            }

            runFocusOutAnimation(((ScalableBorderView)view).getWrapperView() != null ? ((ScalableBorderView)view).getWrapperView() : view,((ScalableBorderView)view).getBorderView(),
                    null, null,null, null, true,((ScalableBorderView)view).isBorderVisible(), ((ScalableBorderView)view).getScaleFactor(),
                    scaleConfigs.get(((ScalableBorderView)view).getScaleFactor()).focusOutDuration);

        }
    }

    /**
     * Focus came to a card made of up to two panels, each with its shadow: the root is brought to
     * the front and every panel plays the focus-in animation with its shadow as the border.
     */
    public void onFocusGained(View root, View panel1, View panel2, View shadow1, View shadow2) {
        // bringToFront raises the root above its siblings so the enlarged panels are drawn over
        // their neighbours.
        if (root != null) {
            root.bringToFront();
        }
        // Each panel uses the two-view focus path with its own shadow as the border; a null shadow
        // skips only the fade.
        if (panel1 != null) {
            animateFocusIn(panel1, shadow1);
        }
        if (panel2 != null) {
            animateFocusIn(panel2, shadow2);
        }
    }

    /** Focus left such a card: the panels play the focus-out animation. */
    public void onFocusLost(View root, View panel1, View panel2, View shadow1, View shadow2) {
        // The root is not used here, so it stays in front until something else changes the order.
        if (panel1 != null) {
            animateFocusOut(panel1, shadow1);
        }
        if (panel2 != null) {
            animateFocusOut(panel2, shadow2);
        }
    }

    /** Focus-in with the card's texts and icon (animateFocusInWithTargets). */
    public void animateFocusIn(View content, View border, View focusText, View recommendText, View moreIcon) {
        // Plays at 1.02f for 400 ms; moreIcon is nudged on X and focusText gets the keyframed
        // lift.
        animateFocusInWithTargets(content, border, focusText, recommendText, moreIcon);
    }

    /** Focus-out with the card's texts and icon. */
    public void animateFocusOut(View content, View border, View focusText, View recommendText, View moreIcon) {
        // Goes through animateFocusOutQuiet with showFocusAnim true, at 1.05f for 200 ms. moreIcon
        // is passed in the tagText slot, which that method forwards as moreIcon.
        animateFocusOutQuiet(content, border, focusText, recommendText, moreIcon, true);
    }

    /**
     * Two-view variants that use only content scale and border fade, at 1.05f (500 ms in, 200 ms
     * out).
     */
    public void animateFocusIn(View content, View border){
        Log.e("animation_duangduang_$$", "21");
        animateFocusInQuiet(content, border, null, null, null, true);
    }

    public void animateFocusOut(View content, View border){
        Log.e("animation_duangduang_$$", "22");
        animateFocusOutQuiet(content, border, null, null, null, true);

    }




    /**
     * Because scaleText is false, the border only fades and is not scaled.
     */
    public void animateFocusInWithTargets(View content, View border, View focusText, View recommendText, View moreIcon) {
        Log.e("animation_duangduang_$$", "27");
        runFocusInAnimation(
                content,
                border,
                focusText,
                recommendText,
                null,
                moreIcon,
                true,
                false,
                1.02f,
                scaleConfigs.get(1.02f).focusInDuration
        );
    }

    /**
     * This plays the focus-out set at 1.05f. It fades the border out and scales back down.
     */
    public void animateFocusOutWithTargets(View content, View border, View focusText, View recommendText, View moreIcon) {
        Log.e("animation_duangduang_$$", "28");
        runFocusOutAnimation(
                content,
                border,
                focusText,
                recommendText,
                null,
                moreIcon,
                true,
                false,
                1.05f,
                scaleConfigs.get(1.05f).focusOutDuration
        );
    }

    /**
     * This is the only entry point that passes tagText as well as moreIcon, at 1.05f for 500 ms.
     */
    public void animateFocusInFull(View wrapper, View border, View focusText, View recommendText, View tagText, View moreIcon) {
        Log.e("animation_duangduang_$$", "29");
        runFocusInAnimation(
                wrapper,
                border,
                focusText,
                recommendText,
                tagText,
                moreIcon,
                true,
                false,
                1.05f,
                scaleConfigs.get(1.05f).focusInDuration
        );
    }

    /**
     * synchronized locks the shared instance, so only one thread at a time builds and stores a
     * focus-out set.
     */
    public synchronized void animateFocusOutSync(View content, View border, View focusText,
                                                 View recommendText, View moreIcon) {
        Log.e("animation_duangduang_$$", "30");
        runFocusOutAnimation(
                content,
                border,
                focusText,
                recommendText,
                null,
                moreIcon,
                true,
                false,
                1.05f,
                scaleConfigs.get(1.05f).focusOutDuration
        );
    }


    public synchronized void animateFocusOutFull(View wrapper, View border, View focusText, View recommendText, View tagText, View moreIcon) {
        Log.e("animation_duangduang_$$", "31");
        runFocusOutAnimation(
                wrapper,
                border,
                focusText,
                recommendText,
                tagText,
                moreIcon,
                true,
                false,
                1.05f,
                scaleConfigs.get(1.05f).focusOutDuration
        );
    }


    /**
     * With showFocusAnim false, content scaling and the text and icon nudges are left out. Only
     * the border fade and, when animations are enabled, the focusText animation play. tagText is
     * forwarded into the moreIcon slot, so it moves on X.
     */
    public void animateFocusInQuiet(View wrapper, View border, View focusText,
                                    View recommendText, View tagText, boolean showFocusAnim) {
        Log.e("animation_duangduang_$$", "32");

        runFocusInAnimation(
                wrapper,
                border,
                focusText,
                recommendText,
                null,
                tagText,
                showFocusAnim,
                false,
                1.05f,
                scaleConfigs.get(1.05f).focusInDuration
        );
    }


    /**
     * Same forwarding as animateFocusInQuiet, at 1.05f for 200 ms.
     */
    public synchronized void animateFocusOutQuiet(View wrapper, View border, View focusText,
                                                  View recommendText, View tagText, boolean showFocusAnim) {
        runFocusOutAnimation(
                wrapper,
                border,
                focusText,
                recommendText,
                null,
                tagText,
                showFocusAnim,
                false,
                1.05f,
                scaleConfigs.get(1.05f).focusOutDuration
        );
    }



    /**
     * Builds one AnimatorSet whose parts all start together and, because the set's duration
     * overrides every child, all run for duration ms. scaleValue must be a scaleConfigs key
     * whenever focusText is given, or content is given with showFocusAnim.
     */
    public void runFocusInAnimation(View content, View border, View focusText,
                                    View recommendText, View tagText, View moreIcon, boolean showFocusAnim, boolean scaleText,
                                    float scaleValue, int duration) {
        // Disabling turns off scaling and nudges but not the border fade, which still runs for the
        // full duration.
        if (AppConfig.isAnimationDisabled) {
            showFocusAnim = false;
        }

        Log.e("animation_duangduang_$$", "33");
        AnimatorSet zoomInSet = new AnimatorSet();
        zoomInSet.setStartDelay(0);
        zoomInSet.setDuration(duration);


        if (border != null) {
            zoomInSet.play(ObjectAnimator.ofFloat(border, "alpha", 0f, 1f));
        }

        // The text scales from 1 to the peak at 20% and then to the settle value, rising to -large
        // and back to -medium. Example at 1.05f over 500 ms: at 100 ms the scale is 1.09 with a 16
        // dp lift, and at 500 ms it is 1.028 with an 11 dp lift. These animators are built even
        // when animations are disabled but are added only when enabled.
        if (focusText != null) {
            // 文字先放大到峰值再回落，同时向上偏移
            Keyframe scaleStart = Keyframe.ofFloat(0f, 1f);
            Keyframe scalePeak = Keyframe.ofFloat(0.2f, scaleConfigs.get(scaleValue).peakScale);
            Keyframe scaleSettle = Keyframe.ofFloat(1f, scaleConfigs.get(scaleValue).settleScale);
            PropertyValuesHolder focusTextScaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX", scaleStart, scalePeak, scaleSettle);
            PropertyValuesHolder focusTextScaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY", scaleStart, scalePeak, scaleSettle);
            PropertyValuesHolder focusTextYHolder = PropertyValuesHolder.ofKeyframe("translationY", Keyframe.ofFloat(0f, 0f),
                    Keyframe.ofFloat(0.2f, -bounceOffsetLarge), Keyframe.ofFloat(1f, -bounceOffsetMedium));
            ObjectAnimator focusTextScaleXAnim = ObjectAnimator.ofPropertyValuesHolder(focusText, focusTextScaleXHolder);
            ObjectAnimator focusTextScaleYAnim = ObjectAnimator.ofPropertyValuesHolder(focusText, focusTextScaleYHolder);
            ObjectAnimator focusTextYAnim = ObjectAnimator.ofPropertyValuesHolder(focusText, focusTextYHolder);
            if (!AppConfig.isAnimationDisabled) {
                zoomInSet.play(focusTextYAnim)
                        .with(focusTextScaleXAnim)
                        .with(focusTextScaleYAnim);
            }
        }


        // moreIcon moves right and recommendText and tagText move down by bounceOffsetSmall (5
        // dp); runFocusOutAnimation moves them back from that value to 0.
        if (moreIcon != null && showFocusAnim) {
            zoomInSet.play(ObjectAnimator.ofFloat(moreIcon, "translationX", 0f, bounceOffsetSmall));
        }

        if (recommendText != null && showFocusAnim) {
            zoomInSet.play(ObjectAnimator.ofFloat(recommendText, "translationY", 0f, bounceOffsetSmall));
        }

        if (tagText != null && showFocusAnim) {
            zoomInSet.play(ObjectAnimator.ofFloat(tagText, "translationY", 0f, bounceOffsetSmall));
        }


        // Content scales from 1 to the overshoot value at 20%, then to scaleValue. Example at 1.2f
        // over 550 ms: 1.32 at 110 ms and 1.2 at the end. It always starts from 1, so a repeated
        // focus-in restarts from 1.
        if (content != null && showFocusAnim) {
            Keyframe scaleBase = Keyframe.ofFloat(0f, 1f);
            Keyframe scaleOvershoot = Keyframe.ofFloat(0.2f, scaleConfigs.get(scaleValue).overshootScale);
            Keyframe scaleFinal = Keyframe.ofFloat(1f, scaleValue);
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX", scaleBase, scaleOvershoot, scaleFinal);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY", scaleBase, scaleOvershoot, scaleFinal);
            ObjectAnimator groupScaleX = ObjectAnimator.ofPropertyValuesHolder(content, scaleXHolder);
            ObjectAnimator groupScaleY = ObjectAnimator.ofPropertyValuesHolder(content, scaleYHolder);
            // With scaleText, the border uses the same holders and scales in step with the
            // content.
            if (scaleText) {
                ObjectAnimator borderScaleX = ObjectAnimator.ofPropertyValuesHolder(border, scaleXHolder);
                ObjectAnimator borderScaleY = ObjectAnimator.ofPropertyValuesHolder(border, scaleYHolder);
                zoomInSet.play(groupScaleX).with(groupScaleY).with(borderScaleX).with(borderScaleY);
            } else {
                zoomInSet.play(groupScaleX).with(groupScaleY);
            }
        }

        // isAnimating follows this set, but the flag is shared, so a focus-out set starting or
        // ending changes it too.
        zoomInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimating = false;
            }
        });
        zoomInSet.start();
        // Stored after start, replacing any earlier set without ending it; only
        // cancelFocusInAnimation ends the stored set.
        this.zoomInSet = zoomInSet;

    }


    /**
     * Reverse of the focus-in set, with no keyframe overshoot. The border fades from 1 to 0, and
     * focusText returns from the settle scale and -medium lift to 1 and 0. The nudged views return
     * from bounceOffsetSmall to 0, and content goes straight from scaleValue to 1, all over
     * duration ms.
     */
    public synchronized void runFocusOutAnimation(View content, View border, View focusText, View recommendText, View tagText,
                                                  View moreIcon, boolean showFocusAnim, boolean scaleText, float scaleValue, int duration) {

        if (AppConfig.isAnimationDisabled) {
            showFocusAnim = false;
        }

        Log.e("animation_duangduang_$$", "34");
        // Ends any stored focus-in set first. end() jumps it to its final values, so its animators
        // stop writing scale and alpha while this set runs them back. That end also fires its
        // listener, which clears isAnimating before this set starts.
        cancelFocusInAnimation();
        AnimatorSet zoomOutSet = new AnimatorSet();
        zoomOutSet.setStartDelay(0);
        zoomOutSet.setDuration(duration);

        if (border != null) {
            zoomOutSet.play(ObjectAnimator.ofFloat(border, "alpha", 1f, 0f));
        }

        if (focusText != null) {
            Keyframe textScaleStart = Keyframe.ofFloat(0f, scaleConfigs.get(scaleValue).settleScale);
            Keyframe textScaleEnd = Keyframe.ofFloat(1f, 1f);
            PropertyValuesHolder focusTextScaleXHolder = PropertyValuesHolder.ofKeyframe("scaleX", textScaleStart, textScaleEnd);
            PropertyValuesHolder focusTextScaleYHolder = PropertyValuesHolder.ofKeyframe("scaleY", textScaleStart, textScaleEnd);
            Keyframe textOffsetStart = Keyframe.ofFloat(0f, -bounceOffsetMedium);
            Keyframe textOffsetEnd = Keyframe.ofFloat(1f, 0f);
            PropertyValuesHolder focusTextYHolder = PropertyValuesHolder.ofKeyframe("translationY", textOffsetStart, textOffsetEnd);
            ObjectAnimator focusTextScaleXAnim = ObjectAnimator.ofPropertyValuesHolder(focusText, focusTextScaleXHolder);
            ObjectAnimator focusTextScaleYAnim = ObjectAnimator.ofPropertyValuesHolder(focusText, focusTextScaleYHolder);
            ObjectAnimator focusTextTransYAnim = ObjectAnimator.ofPropertyValuesHolder(focusText, focusTextYHolder);
            if (!AppConfig.isAnimationDisabled) {
                zoomOutSet.play(focusTextTransYAnim)
                        .with(focusTextScaleXAnim)
                        .with(focusTextScaleYAnim);
            }
        }

        if (moreIcon != null && showFocusAnim) {
            zoomOutSet.play(ObjectAnimator.ofFloat(moreIcon, "translationX", bounceOffsetSmall, 0f));
        }

        if (recommendText != null && showFocusAnim) {
            zoomOutSet.play(ObjectAnimator.ofFloat(recommendText, "translationY", bounceOffsetSmall, 0f));
        }

        if (tagText != null && showFocusAnim) {
            zoomOutSet.play(ObjectAnimator.ofFloat(tagText, "translationY", bounceOffsetSmall, 0f));
        }

        if (content != null && showFocusAnim) {
            // Starts from scaleValue rather than the current scale; after cancelFocusInAnimation
            // the view is already there.
            ObjectAnimator zoomOutAnimatorX = ObjectAnimator.ofFloat(content, "scaleX", scaleValue, 1f);
            ObjectAnimator zoomOutAnimatorY = ObjectAnimator.ofFloat(content, "scaleY", scaleValue, 1f);
            if (scaleText) {
                ObjectAnimator borderAnimatorX = ObjectAnimator.ofFloat(border, "scaleX", scaleValue, 1f);
                ObjectAnimator borderAnimatorY = ObjectAnimator.ofFloat(border, "scaleY", scaleValue, 1f);
                zoomOutSet.play(zoomOutAnimatorX).with(zoomOutAnimatorY).with(borderAnimatorX).with(borderAnimatorY);
            } else {
                zoomOutSet.play(zoomOutAnimatorX).with(zoomOutAnimatorY);
            }
        }

        zoomOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimating = true;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                isAnimating = false;
            }
        });
        // Stored before start; cancelFocusOutAnimation is the only method here that ends it, and
        // runFocusInAnimation does not call it.
        this.zoomOutSet = zoomOutSet;
        zoomOutSet.start();
    }

    /**
     * The last focus-in and focus-out sets started; each is null after its cancel method runs.
     */
    private AnimatorSet zoomInSet;
    private AnimatorSet zoomOutSet;

    /**
     * Calling end() before cancel() puts the views on the set's final values instead of leaving
     * them midway. Setting the field to null makes a second call do nothing.
     */
    public void cancelFocusInAnimation() {
        if (zoomInSet != null) {
            zoomInSet.end();
            zoomInSet.cancel();
            zoomInSet = null;
        }
    }

    /**
     * Same as cancelFocusInAnimation, but for the focus-out set.
     */
    public void cancelFocusOutAnimation() {
        if (zoomOutSet != null) {
            zoomOutSet.end();
            zoomOutSet.cancel();
            zoomOutSet = null;
        }
    }

    /**
     * Direction 4 pushes left, 2 right and 1 down, by up to 25 px and back over 1000 ms; these
     * codes match those read by the key bounces. Any other value starts nothing and leaves
     * isShaking false. While one shake runs, further calls return at once, even for other views.
     */
    public void shake(View view, int direction) {
        Log.e("animation_duangduang_$$", "35");
        AnimatorSet bounceAnimSet = new AnimatorSet();
        if (isShaking) {
            return;
        }

        if (direction == 4) {
            // These offsets are raw pixels, not converted from dp like the bounce offsets. The
            // 0-to-0 animator holds the other axis at 0 during the shake.
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", 0, -5, -10, -15, -20, -25, -20, -15, -10, -5, 0);
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", 0, 0);
            bounceAnimSet.setDuration(1000);
            // The set's interpolator applies to every child. With factor 0.3 the eased fraction
            // peaks near 1.354 at a tenth of a second and a half in, carrying the animators past
            // the end of their keyframe lists before they settle.
            bounceAnimSet.setInterpolator(new ElasticInterpolator(0.3f));
            bounceAnimSet.playTogether(animX, animY);
            bounceAnimSet.start();
            isShaking = true;
        } else if (direction == 2) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", 0, 5, 10, 15, 20, 25, 20, 15, 10, 5, 0);
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", 0, 0);
            bounceAnimSet.setDuration(1000);
            bounceAnimSet.setInterpolator(new ElasticInterpolator(0.3f));
            bounceAnimSet.playTogether(animX, animY);
            bounceAnimSet.start();
            isShaking = true;
        } else if (direction == 1) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", 0, 5, 10, 15, 20, 25, 20, 15, 10, 5, 0);
            bounceAnimSet.setDuration(1000);
            bounceAnimSet.setInterpolator(new ElasticInterpolator(0.3f));
            bounceAnimSet.playTogether(animX, animY);
            bounceAnimSet.start();
            isShaking = true;
        }

        // Added after start; only onAnimationEnd does anything. It clears isShaking once the 1000
        // ms run finishes, and Android also calls it on cancel. For an unknown direction the set
        // never starts, so this listener never fires.
        bounceAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isShaking = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    //弹性插值器
    public class ElasticInterpolator implements Interpolator {
        /**
         * Period of the oscillation, in units of input fraction.
         */
        private float factor;
        public ElasticInterpolator(float v) {
            factor = v;
        }
        @Override
        public float getInterpolation(float x) {
            // Computes f(x) = 2^(-10x) * sin((x - p/4) * 2π / p) + 1. With p = 0.3: f(0) = 1 - 1 =
            // 0, f(0.15) ≈ 1.354 (the peak), f(0.3) ≈ 0.875, and by x = 1 the 2^-10 factor keeps
            // it within 0.001 of 1.
            return (float) (Math.pow(2, -10 * x) * Math.sin((x - factor / 4) * (2 * Math.PI) / factor) + 1);
        }
    }


}
