/*
 * Account-center root layout that switches between a login panel (QR code plus AccountLoginLayout)
 * and a logged-in panel (AccountLoginedLayout plus a VIP package list), tracking which one is
 * shown in loginState. On inflation it reads the current user from UserManager and shows the
 * matching panel; when logged in it also checks the token in the background, clearing stored info
 * and notifying the LoginStateListener if the token has expired. Showing the logged-in panel
 * requests points, grade and VIP packages and stops the remote-connect service action; showing the
 * login panel starts it. dispatchKeyEvent manages D-pad focus and scrolling between the account
 * area and the VIP list inside a NestedScrollView.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.AccountVipAdapter;
import com.ixraren.tvsports.common.UserManager;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.LogUtil2;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.passport.AccountGardeBean;
import com.ixraren.tvsports.model.passport.CheckTokenResult;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.passportcontrol.PassportService;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.ResponseCallback;
import com.ixraren.tvsports.sender.RequestSender;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 账户相关控件的布局
 */
public class AccountMasterLayout extends RelativeLayout {
    /**
     * Looked up by id as this same class; findViewById returns this view itself when its own id
     * matches. The initial panel switch in onFinishInflate goes through it.
     */
    private AccountMasterLayout settingLayout;
    /**
     * Public so other classes can reach the QR and login panels directly.
     */
    public QRcodeLayout qrcodeLayout;
    public AccountLoginLayout loginLayout;
    private AccountLoginedLayout loginedLayout;

    private UserInfo userInfo;
    private UserInfoFactory userInfoFactory;

    private RecyclerView vipRecyclerView;
    private LinearLayoutManager layoutManager;
    private AccountVipAdapter vipAdapter;
    private TextView gradeView;
    private TextView pointsView;
    private ViewGroup accountContainer;
    private NestedScrollView scrollView;
    private int minOffset;
    private TextView noVipTips;
    /**
     * 登录状态：0 未登录，1 已登录
     */
    private int loginState = 0;
    private String content;
    private LoginStateListener loginedListener;

    private Context context;

    public void setLoginedListener(LoginStateListener loginedListener) {
        this.loginedListener = loginedListener;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Created lazily by startRemoteConnect; stopRemoteConnect and closeRemoteConnect do nothing
     * before the first start.
     */
    private Intent remoteIntent;

    public AccountMasterLayout(Context context) {
        this(context, null);
    }

    public AccountMasterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountMasterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Scroll Y where the VIP list area begins; set when DPAD_DOWN leaves the account area and used
     * as the upper bound when scrolling back.
     */
    private int scrollOffset = 0;
    /**
     * Extra gap added below the account container when computing scrollOffset.
     */
    private int focusOffset = 0;
    /**
     * Index 0 is the scroll step, 1 the upper-edge threshold and 2 the lower-edge threshold, all
     * scaled in onFinishInflate.
     */
    private int[] scrollSteps = new int[3];//滚动步长


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        focusOffset = SizeUtil.getInstance(getContext()).scale(80);
        qrcodeTextView = (TextView) findViewById(R.id.account_qrcode_text);
        accountTextView = (TextView) findViewById(R.id.account_text);
        gradeView = (TextView) findViewById(R.id.account_grade);
        pointsView = (TextView) findViewById(R.id.account_points);

        settingLayout = (AccountMasterLayout)findViewById(R.id.account_setting_layout);
        qrcodeLayout = (QRcodeLayout)findViewById(R.id.login_qrcode_layout);
        loginLayout = (AccountLoginLayout)findViewById(R.id.account_login_layout);
        loginedLayout = (AccountLoginedLayout)findViewById(R.id.account_input_logout_layout);
        accountContainer = (ViewGroup) findViewById(R.id.ll_account);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        vipRecyclerView = (RecyclerView) findViewById(R.id.lv_vip_data);

        noVipTips = (TextView) findViewById(R.id.no_vip_tips);

        // The adapter starts empty, and the list and its items are unfocusable so D-pad moves skip
        // it until dispatchKeyEvent enables them.
        vipAdapter = new AccountVipAdapter(new ArrayList<AccountVipItem.ContentsBean>(), context);
        vipRecyclerView.setFocusable(false);
        vipAdapter.setItemFocusable(false);
        vipRecyclerView.setAdapter(vipAdapter);
        layoutManager = new LinearLayoutManager(getContext());
        vipRecyclerView.setLayoutManager(layoutManager);
        vipRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds scaled 10 units below every item.
                outRect.bottom = SizeUtil.getInstance(getContext()).scale(10);
            }
        });
        // Any resting position inside the account container's height snaps back to the top, so the
        // view settles either at 0 or past the account area. Example: container height 400 and
        // scrollY 300 scroll smoothly to 0.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= accountContainer.getHeight()) {
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
        userInfoFactory = new UserInfoFactory(context);
        userInfo = UserManager.getInstance().getUserInfo();
        // The logged-in panel is shown before the token is verified. On expiry the stored user is
        // cleared and the listener notified, but the panel is not switched here.
        if (userInfo != null && UserManager.getInstance().isLogined()) {

            settingLayout.showLoggedIn(userInfo);
            LogUtil2.debug("checkToken__");
            RequestSender.getInstance().sendCheckToken(new ResponseCallback<CheckTokenResult>() {
                @Override
                public void onSuccess(CheckTokenResult result) {
                    // Any non-zero errorCode is treated as an expired token.
                    if (result.errorCode != 0) {//token过期时
                        LogUtil2.debug("checkToken__" + "isTokenExpired: true");
                        userInfoFactory.clearUserInfo();
                        if (loginedListener != null) {
                            loginedListener.onLoggedOut();
                        }
                    } else {
                        LogUtil2.debug("checkToken__" + "isTokenExpired: false");
                    }
                }

                @Override
                public void onFail(ErrorResponseModel err) {
                    // A failed check leaves the user logged in.
                    LogUtil2.debug("checkToken_onFail_" + err.getMessage());
                }
            }, UserManager.getInstance().getToken(), UserManager.getInstance().getUsername());
        } else {
            settingLayout.showLoginPanel();
        }
        // dispatchKeyEvent reads these thresholds, so they must be set before key handling starts.
        minOffset = SizeUtil.getInstance(getContext()).scale(30);
        scrollSteps[0] = SizeUtil.getInstance(getContext()).scale(150);
        scrollSteps[1] = SizeUtil.getInstance(getContext()).scale(450);
        scrollSteps[2] = SizeUtil.getInstance(getContext()).scale(600);
    }

    public AccountLoginLayout getmLoginLayout() {
        return loginLayout;
    }

    /**
     * Shows the form with cleared fields, starts the remote-connect action and marks the state as
     * logged out.
     */
    public void showLoginPanel() {
        qrcodeTextView.setVisibility(View.VISIBLE);
        accountTextView.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        loginLayout.resetInputs();
        loginedLayout.setVisibility(View.GONE);


        startRemoteConnect();
        loginState = 0;
    }

    /**
     * The VIP list starts hidden with the tip shown; getAccountVip swaps them when it returns
     * packages.
     */
    public void showLoggedIn(UserInfo userInfo) {
        loginedLayout.showUserInfo(userInfo);
        loginLayout.setVisibility(View.GONE);
        qrcodeTextView.setVisibility(View.GONE);
        accountTextView.setVisibility(View.GONE);
        loginedLayout.setVisibility(View.VISIBLE);
        vipRecyclerView.setFocusable(false);
        vipAdapter.setItemFocusable(false);
        noVipTips.setVisibility(View.VISIBLE);
        vipRecyclerView.setVisibility(View.GONE);


        // The listener fires before loginState becomes 1, so isLoggedIn() inside onLoggedIn still
        // reports the previous state.
        if (loginedListener != null) {
            loginedListener.onLoggedIn();
        }
        loginState = 1;
        stopRemoteConnect();
        getAccountUserBilling();
        getAccountVip();
    }

    public void getAccountUserBilling() {
        RequestSender.getInstance().getUserBilling(new ResponseCallback<AccountGardeBean>() {
            @Override
            public void onSuccess(AccountGardeBean result) {
                // Only a non-null result with flag 0 updates the labels; otherwise they keep their
                // previous text.
                if (result == null || (result != null && !(result.getFlag() == 0))) {


                } else {
                    // Labels are the Chinese prefixes for points and grade followed by the values.
                    pointsView.setText("积分：" + result.getResult().getUserTotalPoint());
                    gradeView.setText("等级：" + result.getResult().getUserGrade());

                    LogUtil2.debug("getUserBilling：积分：" + result.getResult().getUserTotalPoint() + "_____等级：" + result.getResult().getUserGrade());
                }
                LogUtil2.debug("getUserBilling__onsuccess");
            }

            @Override
            public void onFail(ErrorResponseModel err) {
                LogUtil2.debug("getAccountUserBilling-onFail-error=" + err.getMessage());
            }
        }, UserManager.getInstance().getUsername(), UserManager.getInstance().getToken());
    }

    public void getAccountVip() {
        RequestSender.getInstance().getAccountVipPackage(new ResponseCallback<AccountVipItem>() {
            @Override
            public void onSuccess(AccountVipItem result) {
                //接口请求成功:1.有vip   2. 没有vip
                //请求成功，有vip
                if (result != null && (result != null && result.getErrorcode() == 0) && (result.getContents() != null && !result.getContents().isEmpty())) { //请求数据正常渲染
                    LogUtil2.debug("getAccountVIP-onSuccess——" + result.getErrorcode());
                    LogUtil2.debug("getAccount请求成功");
                    //更新userInfoFactory
                    new UserInfoFactory(getContext()).setVipValid(result.isValid());
                    UserManager.saveVipItem(result);
                    vipRecyclerView.setVisibility(View.VISIBLE);
                    // Sorts by the natural ordering of ContentsBean, which Collections.sort
                    // requires to be Comparable.
                    Collections.sort(result.getContents());
                    // The first visible position is taken before the data is replaced so the
                    // scroll position can be restored after notifyDataSetChanged.
                    int lastVisiablePos = layoutManager.findFirstVisibleItemPosition();
                    vipAdapter.setmAccountVips(result.getContents());

                    // Height is max((n+1)·150, 1037) in scaled units, e.g. 3 items give max(600,
                    // 1037) = 1037 and 8 items give 1350, so the list is laid out at full height
                    // inside the outer scroll view.
                    vipRecyclerView.getLayoutParams().height = Math.max((result.getContents().size() + 1) * SizeUtil.getInstance(getContext()).scale(150),
                            SizeUtil.getInstance(getContext()).scale(1037));
                    vipAdapter.notifyDataSetChanged();
                    vipRecyclerView.scrollToPosition(lastVisiablePos);

                    noVipTips.setVisibility(View.GONE);


                } else {
                    noVipTips.setVisibility(View.VISIBLE);
                    vipRecyclerView.setVisibility(View.GONE);
                    LogUtil2.debug("getAccount请求数据异常");
                }
            }

            @Override
            public void onFail(ErrorResponseModel err) {
                LogUtil2.debug("getAccountVip-onFail-error=" + err.getMessage());
            }
        }, UserManager.getInstance().getUsername(), UserManager.getInstance().getToken());
    }

    public void refreshUserInfo() {
        // Reads from UserInfoFactory rather than UserManager, and ignores a null result.
        userInfo = userInfoFactory.getUserInfo();
        if (userInfo != null) {
            loginedLayout.showUserInfo(userInfo);
        }
    }


    /**
     * The same intent is reused; only its action changes per call, and each startService delivers
     * that action to PassportService.
     */
    public void startRemoteConnect() {
        Log.d("AccountMasterLayout", "---startRemoteConnect---");
        if (remoteIntent == null) {
            remoteIntent = new Intent(context, PassportService.class);
        }
        remoteIntent.setAction("com.ixraren.tvsports.ACTION_REMOTE_CONNECT");
        context.startService(remoteIntent);
    }

    public void stopRemoteConnect() {
        Log.d("AccountMasterLayout", "---stopRemoteConnect---");
        if (remoteIntent != null) {
            remoteIntent.setAction("com.ixraren.tvsports.ACTION_REMOTE_STOP");
            context.startService(remoteIntent);
        }
    }

    public void closeRemoteConnect() {
        Log.d("AccountMasterLayout", "---closeRemoteConnect---");
        if (remoteIntent != null) {
            remoteIntent.setAction("com.ixraren.tvsports.ACTION_REMOTE_CLOSE");
            context.startService(remoteIntent);
        }
    }

    public interface LoginStateListener {
        void onLoggedIn();

        void onLoggedOut();
    }

    /**
     * Restarts remote connect only while logged out and only on gaining focus.
     */
    public void onVipListFocusChanged(boolean hasFocus) {
        if (loginState == 0) { //未登陆状态下
            if (hasFocus)
                startRemoteConnect();
        }
    }

    /**
     * Assigned in onFinishInflate despite being declared here; showLoginPanel and showLoggedIn
     * need them.
     */
    private TextView qrcodeTextView;
    private TextView accountTextView;

    /**
     * Runs only while the VIP list is visible. The key action is not checked, so this logic runs
     * for both the press and the release of a key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (vipRecyclerView != null && vipRecyclerView.getVisibility() == VISIBLE) {  //会员列表有数据时
            // Focus is in the account area: DOWN moves into the list and UP stays in the account
            // area; both are consumed.
            if (accountContainer.getFocusedChild() != null) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    // Locks button focus to the current button so a later move back up lands on
                    // it.
                    loginedLayout.setFocusId(loginedLayout.getFocusId());
                    // Example: container bottom 500 with focusOffset 80 gives scrollOffset 580.
                    scrollOffset = accountContainer.getBottom() + focusOffset;
                    vipRecyclerView.setFocusable(true);
                    vipAdapter.setItemFocusable(true);
                    View firstChild = vipRecyclerView.getChildAt(0);
                    if (firstChild != null) {
                        firstChild.setFocusable(true);
                        firstChild.requestFocus();
                    }
                    scrollView.scrollTo(0, scrollOffset);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    // Restores all three buttons and makes the list unfocusable again, so UP never
                    // leaves the account area.
                    loginedLayout.setFocusId(0);
                    vipRecyclerView.setFocusable(false);
                    vipAdapter.setItemFocusable(false);
                    return true;
                }
            } else {
                View focusingChild = vipRecyclerView.getFocusedChild();
                if (focusingChild != null) {
                    int[] location = new int[2];
                    // location[1] is the focused row's Y on screen and is compared with the scaled
                    // thresholds.
                    focusingChild.getLocationOnScreen(location);
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Past the lower threshold (scaled 600) the view scrolls down by one step
                        // (scaled 150).
                        if (location[1] > scrollSteps[2]) {
                            scrollView.smoothScrollBy(0, scrollSteps[0]);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // For rows below the upper threshold within the list that have risen above
                        // it on screen, the view scrolls up by one step only if at least two steps
                        // remain above scrollOffset; otherwise it scrolls by exactly the
                        // remainder. Example: 200 remaining, under 300, scrolls up 200 and lands
                        // on scrollOffset.
                        if (focusingChild.getBottom() > scrollSteps[1]) {
                            if (location[1] < scrollSteps[1]) {
                                int scrollStepTmp = scrollView.getScrollY() - scrollOffset;
                                if (scrollStepTmp >= (scrollSteps[0] * 2)) {
                                    scrollView.smoothScrollBy(0, -scrollSteps[0]);
                                } else {
                                    scrollView.smoothScrollBy(0, -scrollStepTmp);
                                }
                            }
                        } else {
                            // Rows near the top of the list snap the view back to scrollOffset if
                            // it has scrolled past it.
                            if (scrollView.getScrollY() > scrollOffset) {
                                scrollView.smoothScrollTo(0, scrollOffset);
                            }
                        }
                    }


                    // LEFT leaves only the focused row focusable so focus cannot jump to another
                    // row; RIGHT makes every row focusable again. Neither is consumed, so super
                    // still moves focus afterwards.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        LogUtil2.debug("KEYCODE_DPAD_LEFT");
                        final int count = vipRecyclerView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = vipRecyclerView.getChildAt(i);
                            if (child != focusingChild) {
                                child.setFocusable(false);
                            } else {
                                child.setFocusable(true);
                            }
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        LogUtil2.debug("KEYCODE_DPAD_RIGHT");
                        final int count = vipRecyclerView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            vipRecyclerView.getChildAt(i).setFocusable(true);
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * True only after showLoggedIn has run and until showLoginPanel runs.
     */
    public boolean isLoggedIn() {
        return loginState == 1;
    }


}
