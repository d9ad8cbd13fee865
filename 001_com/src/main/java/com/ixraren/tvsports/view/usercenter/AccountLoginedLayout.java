/*
 * Panel shown once a user is logged in: it shows the nickname (or username) and avatar and offers
 * buttons for VIP purchase, purchase records and logout. Logout goes through a confirmation
 * dialog; its confirm callback clears the stored user, broadcasts a logout action, tells the
 * AccountMasterLayout two levels up to show the login panel and removes a playback-history entry.
 * The parent drives D-pad focus through getFocusId and setFocusId, locking focus onto one button
 * while the VIP list below is browsed.
 */
package com.ixraren.tvsports.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.player.WallpaperHistory;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.PurchaseRecordsActivity;
import com.ixraren.tvsports.activity.VIPBuyActivity;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.DialogUtil;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.view.RoundedAsyncImageView;

/**
 * 已登录的页面
 */
public class AccountLoginedLayout extends LinearLayout {
    private Context context;
    /**
     * Cache written by getFocusId; 0 means none of the three buttons has focus.
     */
    private int focusId = 0;
    private RoundedAsyncImageView userIcon;
    private TextView usernameView;
    private TextView gradeView;
    private TextView pointsView;
    private Button logoutButton;
    private Button vipExchangeButton;
    private Button purchaseRecordsButton;
    /**
     * Points at this view so the anonymous logout callback can reach getParent(); inside that
     * callback, this refers to the listener.
     */
    private AccountLoginedLayout selfLayout;

    public AccountLoginedLayout(Context context) {
        this(context, null);
    }

    public AccountLoginedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountLoginedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.selfLayout = this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        userIcon = (RoundedAsyncImageView)findViewById(R.id.account_user_icon);
        // Half the layout width makes the icon a circle when it is square, e.g. a width of 120
        // gives radius 60.
        userIcon.setCornerRadius(userIcon.getLayoutParams().width / 2);
        usernameView = (TextView)findViewById(R.id.account_username);
        gradeView = (TextView) findViewById(R.id.account_grade);
        pointsView = (TextView) findViewById(R.id.account_points);
        logoutButton = (Button)findViewById(R.id.account_logout_btn);
        vipExchangeButton = (Button) findViewById(R.id.btn_vip_exchange);
        purchaseRecordsButton = (Button) findViewById(R.id.btn_purchase_records);

        // In fast-login mode the logout button is hidden, though its click listener is still set
        // below.
        if (CommonApplication.isFastLogin) {
            logoutButton.setVisibility(GONE);
        }
        logoutButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm runs logoutCallback; cancel gets no listener.
                DialogUtil.showTextDialog(context,
                        context.getResources().getString(R.string.account_logout_dialog_content),
                        context.getResources().getString(R.string.dialog_confirm),
                        context.getResources().getString(R.string.dialog_cancel),
                        logoutCallback, null,-1);
            }
        });

        vipExchangeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VIPBuyActivity.start(getContext());
            }
        });
        purchaseRecordsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseRecordsActivity.start(getContext());
            }
        });
    }

    /**
     * Makes only the given button focusable so D-pad focus cannot wander to the others; 0 makes
     * all three focusable again and any other id leaves focusability unchanged. Example: the
     * parent passes getFocusId() while the purchase-records button is focused, so only that button
     * stays focusable.
     */
    public void setFocusId(int focusId){
        switch (focusId){
            case R.id.btn_vip_exchange:
                vipExchangeButton.setFocusable(true);
                purchaseRecordsButton.setFocusable(false);
                logoutButton.setFocusable(false);
                break;

            case R.id.btn_purchase_records:
                vipExchangeButton.setFocusable(false);
                purchaseRecordsButton.setFocusable(true);
                logoutButton.setFocusable(false);
                break;

            case R.id.account_logout_btn:
                vipExchangeButton.setFocusable(false);
                purchaseRecordsButton.setFocusable(false);
                logoutButton.setFocusable(true);
                break;

            case 0:
                vipExchangeButton.setFocusable(true);
                purchaseRecordsButton.setFocusable(true);
                logoutButton.setFocusable(true);
                break;

            default:
                break;
        }
    }

    /**
     * Checked in order VIP, purchase records, logout, and the first focused one wins; returns 0
     * when focus is elsewhere.
     */
    public int getFocusId(){
        if (vipExchangeButton.isFocused()){
            focusId = vipExchangeButton.getId();
        }else if (purchaseRecordsButton.isFocused()){
            focusId = purchaseRecordsButton.getId();
        }else if (logoutButton.isFocused()){
            focusId = logoutButton.getId();
        }else {
            focusId = 0;
        }
        return focusId;
    }

    private DialogUtil.OnSureListener logoutCallback = new DialogUtil.OnSureListener() {
        @Override
        public void onSure() {
            // Storage is cleared and the logout broadcast sent before the UI switches to the login
            // panel.
            UserInfoFactory userInfoFactory = new UserInfoFactory(context);
            userInfoFactory.clearUserInfo();
            getContext().sendBroadcast(new Intent("com.ixraren.tvsports.ACTION_LOGOUT"));
            // Two getParent hops: this view sits in an intermediate container inside
            // AccountMasterLayout, and the cast fails with any other nesting.
            AccountMasterLayout mainLayout = (AccountMasterLayout)selfLayout.getParent().getParent();
            mainLayout.showLoginPanel();
            clearPlaybackHistory();
        }
    };

    /**
     * Removes one history entry by a fixed key prefix and a zero value.
     */
    private void clearPlaybackHistory() {
        WallpaperHistory history = new WallpaperHistory(getContext());
        history.remove("pptv:///vid/", 0L);
    }

    public void showUserInfo(UserInfo userInfo) {
        //如果nickname的长度为0,就显示username
        String text = userInfo.nickname.length() == 0 ? userInfo.username : userInfo.nickname;
        usernameView.setText(text);
        userIcon.setImageUrl(userInfo.userPic);
    }
}
