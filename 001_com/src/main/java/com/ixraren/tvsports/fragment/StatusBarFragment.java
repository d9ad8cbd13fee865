/*
 * Top status bar for a TV app that shows the user's avatar, name and VIP buy entry, a message line
 * fed by a status-bar ad, and a back-home button, and steers D-pad focus among these four views.
 * The root blocks descendant focus until the host calls requestChildFocus, which restores the last
 * focused avatar or buy layout or falls back to the buy layout. A DPAD_DOWN press hands focus back
 * through preferredFocusView or StatusKeyListener. User info arrives from UserInfoManager's
 * subject between onResume and onPause, and focus changes on the avatar and buy layouts time and
 * report how long each held focus.
 */
package com.ixraren.tvsports.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Glide;
import com.ixraren.protocols.utils.EaseCubicInterpolator;
import com.ixraren.protocols.utils.LogUtils;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.usercenter.UserCenterActivity;
import com.ixraren.tvsports.bip.StatusKeyLog;
import com.ixraren.tvsports.brand.ui.BrandBlocksActivity;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.analytics.SaLogUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.UrlHostReplacer;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.database.MessageDbHelper;
import com.ixraren.tvsports.glide.CircleTransform;
import com.ixraren.tvsports.goods2.pay.GoodsPayLauncher;
import com.ixraren.tvsports.manager.StatusBarManager;
import com.ixraren.tvsports.model.StatusBarBean;
import com.ixraren.tvsports.model.passport.UserInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

public class StatusBarFragment extends BaseFragment implements View.OnKeyListener, MessageDbHelper.MessageListener {
    /**
     * Cubic easing curves built from control points (0.2,0)-(0.2,1) and (0.8,0)-(0.8,1).
     */
    public static final Interpolator easeOutInterpolator = new EaseCubicInterpolator(0.2f, 0f, 0.2f, 1);
    public static final Interpolator easeInInterpolator = new EaseCubicInterpolator(0.8f, 0.f, 0.8f, 1);
    /**
     * Uri string of the ad's target page; it is emptied when the ad has no content, and then a
     * click on the message container does nothing.
     */
    private String targetPage;

    @BindView(R.id.stb_vip_buy_focus)
    View mBuyFocusView;
    @BindView(R.id.stb_user_vip)
    View mBuyView;
    @BindView(R.id.stb_user_avatar)
    ImageView mAvatarView;
    @BindView(R.id.stb_user_name)
    TextView mNameView;
    @BindView(R.id.stb_user_avatar_focus)
    ImageView mAvatarFocusView;
    @BindView(R.id.stb_user_bg_unfocus)
    ImageView mAvatarUnfocusView;
    @BindView(R.id.stb_message)
    TextView mMessageView;
    @BindView(R.id.stb_icon)
    ImageView mMessageIcon;
    @BindView(R.id.stb_logo)
    ImageView mStbLogoView;
    /**
     * Order matters: index 0 avatar, 1 buy, 2 message, 3 back-home; getAvatarLayout, getBuyLayout,
     * getMessageLayout and layoutFocusViews pick views by these positions.
     */
    @BindViews({R.id.stb_user_avatar_layout, R.id.stb_vip_buy_layout,
            R.id.stb_msg_container, R.id.stb_back_home_layout})
    List<View> mFocusViews;

    private View preferredFocusView;
    private UserInfo userInfo;
    /**
     * Starts true and is cleared in onPause but never set back, so UserInfoChangedListener is
     * notified only for updates after the first pause.
     */
    private boolean isActive = true;
    private io.reactivex.disposables.Disposable userInfoSubscription;
    private UserInfoChangedListener userInfoChangedListener;
    private StatusKeyListener statusKeyListener;
    /**
     * Set by markFocusStart and read by reportStayDuration to compute how long a child held focus.
     */
    private long focusStartTime;
    /**
     * Id of the avatar or buy layout that last lost focus, which requestChildFocus tries first; it
     * stays 0 until one of them loses focus.
     */
    private int lastFocusedId;

    private View rootView;
    private int pendingIndex = 0;
    private boolean pendingFocusFlag;

    public static StatusBarFragment newInstance() {
        return new StatusBarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_top_status_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        rootView = view;
        // The whole bar starts unable to take focus until requestChildFocus unblocks it.
        setDescendantBlocking(true);
        if (mFocusViews != null) {
            for (View v : mFocusViews) {
                if (v != null) {
                    // Each of the four focus views routes its keys through onKey.
                    v.setOnKeyListener(this);
                }
            }
        }
        // Among avatar and buy, only buy starts focusable; the DPAD_DOWN branch of onKey restores
        // this same pair of states.
        getBuyLayout().setFocusable(true);
        getAvatarLayout().setFocusable(false);

        if (getBuyLayout() != null) {
            // Waits for a layout pass with non-zero height, then pivots the buy layout at its left
            // edge and vertical centre, e.g. height 60 gives pivot (0, 30), so scaling grows
            // rightward from the middle; the listener removes itself, so this runs once.
            getBuyLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = getBuyLayout().getHeight();

                    AppLogger.logVerbose("height -> " + height);
                    if (height > 0) {
                        getBuyLayout().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        getBuyLayout().setPivotX(0);
                        getBuyLayout().setPivotY(height / 2);
                    }
                }
            });
        }
        // On this channel the logo width is set to a raw 63 or 93 depending on isSmallScreen, and
        // the logo image is swapped.
        if (DeviceUtil.isSpecialChannelC()) {
            mStbLogoView.getLayoutParams().width = SizeUtil.getInstance(getContext()).isSmallScreen() ? 63 : 93;
            mStbLogoView.setImageResource(R.drawable.sn_logo);
        }
        StatusBarManager.getInstance().loadStatusBarAd(new StatusBarManager.StatusBarAdCallback() {
            @Override
            public void onAdLoaded(StatusBarBean.ResponseData.Data.StatusBarAd statusBarAd) {
                // The ad may arrive after the fragment is detached or the activity is finishing;
                // it is ignored then, and a null ad leaves the message view as laid out.
                if (!isAdded() || getActivity().isFinishing() || statusBarAd == null) {
                    return;
                }

                // Non-empty content becomes the message, with the ad's target page and icon;
                // setSelected lets a marquee-ellipsized TextView scroll without focus. Otherwise a
                // fixed fallback text is shown and targetPage is cleared.
                if (!TextUtils.isEmpty(statusBarAd.getContent())) {
                    mMessageView.setText(statusBarAd.getContent());
                    targetPage = statusBarAd.getTargetPage();
                    mMessageView.setSelected(true);
                    ImageLoader.loadImage(getContext(), statusBarAd.getIcon(), mMessageIcon, R.drawable.icon_statusbar_message);
                } else {
                    mMessageView.setText("大屏看球用星河视听");
                    targetPage = "";
                }
            }
        }, getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Shows back-home (index 3) and places it left of the avatar: the avatar gets a scaled 24 left
     * margin and its left neighbour becomes back-home, while back-home points left to itself, so
     * left presses stop there.
     */
    public void layoutFocusViews() {
        mFocusViews.get(3).setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFocusViews.get(0).getLayoutParams();
        params.leftMargin = SizeUtil.getInstance(getContext()).scaleSize(24);
        mFocusViews.get(0).setLayoutParams(params);
        mFocusViews.get(0).setNextFocusLeftId(mFocusViews.get(3).getId());
        mFocusViews.get(3).setNextFocusLeftId(mFocusViews.get(3).getId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed here and disposed in onPause, so updates reach updateUserInfo on the main
        // thread only while resumed; errors are only logged.
        userInfoSubscription = UserInfoManager.getInstance().getUserInfoSubject()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserInfo>() {
                    @Override
                    public void accept(UserInfo _param) {
                        onUserInfo(_param);
                    }

                    public void onUserInfo(UserInfo userInfo) {
                        AppLogger.logDebug("StatusBarFragment", "user info updated");
                        AppLogger.logDebug("StatusBarFragment", "user info is empty: " + Boolean.toString(userInfo == UserInfo.EMPTY));
                        updateUserInfo(userInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable _param) {
                        onError(_param);
                    }

                    public void onError(Throwable throwable) {
                        AppLogger.logDebug("StatusBarFragment", "update user info error: " + throwable.getMessage());
                    }
                });
        // Paired with removeListener in onPause.
        MessageDbHelper.getInstance(getContext().getApplicationContext()).addListener(this);
    }

    private void updateUserInfo(UserInfo userInfo) {

        // These views are null once the bindings are cleared, so a late emission is dropped.
        if (mBuyView == null || mAvatarView == null) {
            AppLogger.logInfo("StatusBarFragment","updateUserInfo>>>buyView or avatarView is null");
            return;
        }
        // A non-null user gets a circular avatar loaded after host replacement; a null user or a
        // detached fragment gets the default avatar, an INVISIBLE buy view and the fixed sign-in
        // label.
        if (userInfo != null && getActivity() != null) {
            Glide.with(this)
                    .load(UrlHostReplacer.replaceHost(userInfo.userPic))
                    .placeholder(R.drawable.topbar_status_head_sel)
                    .error(R.drawable.topbar_status_head_sel)
                    .transform(new CircleTransform(getActivity()))
                    .into(mAvatarView);

            AppLogger.logDebug("StatusBarFragment", "isSuperSportVIP: " + userInfo.isSuperSportVIP);

            // The buy view is shown only for super-sport VIPs and is GONE otherwise, so it takes
            // no space.
            mBuyView.setVisibility(userInfo.isSuperSportVIP ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(userInfo.nickname)) {
                // A fixed prefix is stripped from the nickname; an empty nickname shows the fixed
                // sign-in label instead.
                String userName = userInfo.nickname != null ? userInfo.nickname.replace("PP用户_", "") : "";
                mNameView.setText(userName);
            } else {
                mNameView.setText("登录");
            }
        } else {
            AppLogger.logDebug("StatusBarFragment","isSuperSportVIP>>>userInfo or getActivity is null");
            mAvatarView.setImageResource(R.drawable.user_default);
            mBuyView.setVisibility(View.INVISIBLE);
            mNameView.setText("登录");
        }
        // isCurrentUserChanged receives the previously stored user, so this check must run before
        // the assignment below overwrites it.
        boolean changed = UserInfoManager.getInstance().isCurrentUserChanged(this.userInfo);
        if (!isActive && userInfoChangedListener != null) {
            if (changed) {
                userInfoChangedListener.onUserInfoChanged();
            }
        }
        this.userInfo = userInfo;
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageDbHelper.getInstance(getContext().getApplicationContext()).removeListener(this);
        // Relies on onResume having created the subscription.
        if (!userInfoSubscription.isDisposed()) {
            userInfoSubscription.dispose();
        }
        isActive = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void markFocusStart() {
        focusStartTime = System.currentTimeMillis();
    }

    /**
     * Reports the stay time of the child focused now, measured from the last markFocusStart,
     * without waiting for a focus-loss callback.
     */
    public void reportFocusedChild() {
        View view = getFocusedChildView();
        if (view != null) {
            reportStayDuration(view.getId());
        }
    }

    /**
     * Only the avatar and buy layouts are reported; other ids are ignored. Duration is wall-clock
     * milliseconds, e.g. focus at 1000 and a report at 4500 gives 3500.
     */
    private void reportStayDuration(int id) {
        long duration = System.currentTimeMillis() - focusStartTime;
        switch (id) {
            case R.id.stb_user_avatar_layout:
                StatusKeyLog.reportPitchAvatar(getActivity(), duration);
                break;
            case R.id.stb_vip_buy_layout:
                StatusKeyLog.reportPitchBuy(getActivity(), duration);
                break;
        }
    }

    /**
     * Stores where DPAD_DOWN should send focus, then pulls focus into the bar.
     */
    public void onChildFocusRequested(View preferredChild) {
        preferredFocusView = preferredChild;
        requestChildFocus();
    }

    public void setPreferredFocusView(View focusView) {
        preferredFocusView = focusView;
    }

    /**
     * Descendant focus is unblocked first, because a blocking root would refuse the requestFocus
     * calls below. If a child already has focus, nothing moves; otherwise the last avatar or buy
     * layout that lost focus is tried, then the buy layout.
     */
    public void requestChildFocus() {
        LogUtils.d("StatusBarFragment", "requestChildFocus");
        setDescendantBlocking(false);
        if (getFocusedChildView() == null) {
            ViewGroup viewGroup = (ViewGroup) getView();
            if (viewGroup != null) {
                View lastFocusedView = viewGroup.findViewById(lastFocusedId);
                if (lastFocusedView != null) {
                    lastFocusedView.requestFocus();
                } else {
                    View buyLayout = getBuyLayout();
                    if (buyLayout != null) {
                        buyLayout.requestFocus();
                    }
                }
            }
        }
    }

    /**
     * getFocusedChild gives the direct child of the root that has or contains focus, or null.
     */
    public View getFocusedChildView() {
        ViewGroup viewGroup = (ViewGroup) getView();
        return viewGroup != null ? viewGroup.getFocusedChild() : null;
    }

    /**
     * Falls back to the avatar layout id when no child has focus.
     */
    public int getFocusedChildId() {
        View view = getFocusedChildView();
        return view != null ? view.getId() : R.id.stb_user_avatar_layout;
    }

    /**
     * Blocking stops all descendants from taking focus; unblocking lets children take focus before
     * the root itself.
     */
    public void setDescendantBlocking(boolean blocking) {
        ViewGroup viewGroup = (ViewGroup) getView();
        if (viewGroup != null) {
            if (blocking) {
                viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            } else {
                viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
        }
    }

    /**
     * findFocus searches the whole subtree, not only direct children.
     */
    public boolean hasFocusInside() {
        return getView() != null && getView().findFocus() != null;
    }

    /**
     * Dispatches on the clicked id; each branch opens its destination and then logs the click.
     */
    @OnClick({R.id.stb_user_avatar_layout, R.id.stb_vip_buy_layout, R.id.stb_msg_container, R.id.stb_back_home_layout})
    void OnClick(View view) {
        String pageName;
        if (getContext() instanceof BrandBlocksActivity) {
            pageName = "首页-" + (((BrandBlocksActivity) getContext()).getCurrentPageTabId());
        } else {
            pageName = SaLogUtils.getPageName((Activity) getContext());
        }
        switch (view.getId()) {
            case R.id.stb_user_avatar_layout:
                startActivity(new Intent(getActivity(), UserCenterActivity.class));
                StatusKeyLog.reportClickAvatar(getActivity());
                AnalyticsTracker.trackPageClick("currency", "pgtp=通用;pgnm=通用", "tittle", "kw_tittle_grzx", null);

                break;
            case R.id.stb_vip_buy_layout:
                // Records the entry point and page name in the shared sAid before the pay flow
                // starts.
                CommonApplication.sAid = "JTY_title, pgnm = " + StatusKeyLog.getPageName(getActivity());
                GoodsPayLauncher.launchGoodsPay(getActivity());
                StatusKeyLog.reportClickBuy(getActivity());
                AnalyticsTracker.trackPageClick("currency", "pgtp=通用;pgnm=通用", "tittle", "kw_tittle_gmhy", null);
                break;
            case R.id.stb_msg_container:
                // Skipped when no ad target page has been loaded.
                if (!TextUtils.isEmpty(targetPage)) {
                    CommonApplication.sAid = "JTY_recommend, pgnm = " + StatusKeyLog.getPageName(getActivity());
                    UriUtils.openUri(getActivity(), Uri.parse(targetPage));
                    AnalyticsTracker.trackPageClick("currency", "pgtp=通用;pgnm=通用", "tittle", "kw_tittle_pmd", null);
                }
                break;
            case R.id.stb_back_home_layout:
                AnalyticsTracker.trackPageClick("currency", "pgtp=通用;pgnm=通用", "tittle", "kw_tittle_back", null);
                // Starts the home activity, then removes the current one from ActivityStack.
                BrandBlocksActivity.start(getContext());
                ActivityStack.removeActivity(getActivity());
                break;
        }
    }

    /**
     * Gaining focus starts the stay timer; losing it reports the elapsed time and records the id
     * for requestChildFocus to restore.
     */
    @OnFocusChange({R.id.stb_user_avatar_layout, R.id.stb_vip_buy_layout})
    void onFocusChanged(View v, boolean hasFocus) {
        AppLogger.logVerbose("v -> " + v + ", hasFocus -> " + hasFocus);
        if (hasFocus) {
            markFocusStart();
        } else {
            reportStayDuration(v.getId());
            lastFocusedId = v.getId();
        }
    }

    /**
     * Only ACTION_DOWN events are acted on, and returning true consumes the key; otherwise normal
     * focus search runs. UP makes every focus view but the pressed one unfocusable, so an up press
     * cannot land on another bar item; LEFT and RIGHT make all four focusable again.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        AppLogger.logVerbose("v -> " + v + ", keyCode -> " + keyCode + ", event -> " + event);
        reportKeyEvent(keyCode, event, v);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(mFocusViews != null) {
                        for (View view : mFocusViews) {
                            if(view != null) {
                                if(v.getId() != view.getId()) {
                                    view.setFocusable(false);
                                }
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(mFocusViews != null) {
                        for (View view : mFocusViews) {
                            if(view != null) {
                               if(!view.isFocusable()) {
                                   view.setFocusable(true);
                               }
                            }
                        }
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(mFocusViews != null) {
                        // Returns avatar and buy to their starting focusability before focus
                        // leaves downward.
                        getAvatarLayout().setFocusable(false);
                        getBuyLayout().setFocusable(true);
                    }
                    if(statusKeyListener != null) {
                        // A listener returning false consumes the key, so focus stays in the bar;
                        // returning true lets the down press continue.
                        if(!statusKeyListener.onStatusKeyCode()) {
                            return true;
                        }
                    }
                    break;
                default:
                    break;
            }
            // With a preferred target set, a down press moves focus there and is consumed; without
            // one, the default search handles it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && preferredFocusView != null) {
                preferredFocusView.requestFocus();
                return true;
            }

        }
        return false;
    }

    private void reportKeyEvent(int keyCode, KeyEvent event, View v) {
        if (v == null || event == null) {
            return;
        }
        View targetView = findFocusTargetForKey(keyCode);
        if (targetView == null) {
            return;
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                break;
            case KeyEvent.ACTION_UP:
                if (!pendingFocusFlag) {
                }
        }
    }

    /**
     * Maps a key to the related focus highlight: left to the avatar, right to buy, up to whichever
     * of the two has focus. Other keys, or focus elsewhere, give null.
     */
    private View findFocusTargetForKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return mAvatarFocusView;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return mBuyFocusView;
            case KeyEvent.KEYCODE_DPAD_UP:
                int focusedId = getFocusedChildId();
                if (focusedId == R.id.stb_user_avatar_layout) {
                    return mAvatarFocusView;
                } else if (focusedId == R.id.stb_vip_buy_layout) {
                    return mBuyFocusView;
                }
                break;
        }
        return null;
    }

    /**
     * The size checks guard the index lookups; the binding always supplies four views.
     */
    public View getBuyLayout() {
        return mFocusViews != null && mFocusViews.size() >= 2 ? mFocusViews.get(1) : null;
    }

    public View getAvatarLayout() {
        return mFocusViews != null && mFocusViews.size() >= 2 ? mFocusViews.get(0) : null;
    }

    public View getMessageLayout() {
        return mFocusViews != null && mFocusViews.size() >= 3 ? mFocusViews.get(2) : null;
    }

    public void setStatusKeyListener(StatusKeyListener listener) {
        statusKeyListener = listener;
    }

    public void setUserInfoChangedListener(UserInfoChangedListener listener) {
        userInfoChangedListener = listener;
    }

    public interface UserInfoChangedListener {
        void onUserInfoChanged();
    }

    public interface StatusKeyListener {
        boolean onStatusKeyCode();
    }

    /**
     * GONE also removes the bar from layout. rootView is set in onViewCreated, so this needs the
     * view created.
     */
    public void setRootVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
