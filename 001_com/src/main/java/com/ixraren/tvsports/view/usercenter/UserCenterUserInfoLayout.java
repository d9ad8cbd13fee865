/*
 * Panel showing the signed-in user's avatar, name, membership validity, level and points, with two
 * action buttons and a signed-out variant. Children are bound in onFinishInflate, so the setters
 * assume the view came from an XML layout. setLogined and setLogout write button1's label, and
 * onClick chooses its action by comparing that label with fixed strings, so the labels and the
 * comparisons must stay in step. setExpandedLayout and setSidebarLayout resize and restyle the
 * root for two placements.
 */
package com.ixraren.tvsports.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.UserRightsActivity;
import com.ixraren.tvsports.activity.usercenter.UserDetailActivity;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.LoginHelper;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ImageLoaderUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.view.ButtonUC2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserCenterUserInfoLayout extends FrameLayout implements View.OnClickListener {
    public ButtonUC2 button1;
    public ButtonUC2 button2;
    private Context context;
    private Date currentDate = new Date();
    private String datePattern = "yyyy-MM-dd HH:mm:ss";
    private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
    private TextView integrateText;
    private TextView levelText;
    private RelativeLayout rootLayout;
    private ImageView userImage;
    private TextView usernameText;
    private TextView vipValidText;
    private ImageView vipIcon;

    public UserCenterUserInfoLayout(Context context) {
        this(context, null);
    }

    public UserCenterUserInfoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCenterUserInfoLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        addView(inflater.inflate(R.layout.view_usercenter_userinfo,
                new RelativeLayout(context), false));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    public void setLevelAndIntegrateNumber(String level, String integrate) {
        levelText.setText(level);
        integrateText.setText(integrate);
    }

    /**
     * A non-VIP user hides the text but keeps its space (INVISIBLE) and removes the icon from the
     * layout (GONE).
     */
    public void setVipValid(boolean isSuperSportVip, String superVipValid) {
        if (isSuperSportVip) {
            vipValidText.setText(superVipValid);
            Drawable drawable = getResources().getDrawable(R.drawable.btn_senior_sports_member);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would have empty bounds and would not
            // show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vipValidText.setCompoundDrawables(drawable, null, null, null);
            vipValidText.setCompoundDrawablePadding(SizeUtil.getInstance(getContext()).scale(18));
            vipValidText.setVisibility(View.VISIBLE);
            vipValidText.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(VISIBLE);
        } else {
            vipValidText.setVisibility(View.INVISIBLE);
            vipIcon.setVisibility(GONE);
        }
    }

    /**
     * A null userInfo leaves the panel unchanged. Every occurrence of the fixed nickname prefix is
     * removed, so that prefix followed by abc shows as abc. A null nickname shows an empty name.
     */
    public void setLogined(UserInfo userInfo) {
        if (userInfo != null) {
            ImageLoaderUtil.loadImage(context, userInfo.userPic, userImage,
                    R.drawable.i_head_portrait2);
            usernameText.setText(userInfo.nickname != null ? userInfo.nickname.replace("PP用户_", "") : "");
            if (userInfo.isSuperSportVIP) {
                Drawable drawable = getResources().getDrawable(R.drawable.btn_senior_sports_member);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                vipValidText.setCompoundDrawables(drawable, null, null, null);
                vipValidText.setCompoundDrawablePadding(SizeUtil.getInstance(getContext()).scale(18));
                vipValidText.setVisibility(View.VISIBLE);
                vipIcon.setVisibility(VISIBLE);
                vipValidText.setText(userInfo.vipValidDate);
            } else {
                // Unlike setVipValid, the non-VIP case here keeps the icon's space (INVISIBLE
                // rather than GONE).
                vipValidText.setVisibility(View.INVISIBLE);
                vipIcon.setVisibility(INVISIBLE);
            }
            levelText.setText(userInfo.userLevel);
            integrateText.setText(userInfo.userTotalPoint);
            // This label is the one onClick matches to open UserDetailActivity.
            button1.setText("详细信息");
            this.button1.setBorderEffect(true, false, false, true);
        }
    }

    /**
     * Signed-out state: the validity line shows a sign-in prompt with its drawable removed, and
     * level and points read 0. button1 is labelled 登录, the label onClick uses to start the login
     * check.
     */
    public void setLogout() {
        ImageLoaderUtil.loadImage(context, "", userImage,
                R.drawable.i_head_portrait2);
        usernameText.setText("您尚未登录帐号");
        vipValidText.setVisibility(View.VISIBLE);
        vipIcon.setVisibility(View.INVISIBLE);
        vipValidText.setCompoundDrawables(null, null, null, null);
        vipValidText.setText("登录后可享受会员相关服务");
        levelText.setText("0");
        integrateText.setText("0");
        button1.setText("登录");
        this.button1.setBorderEffect(true, false, false, true);
    }

    /**
     * The border effect changes only when the text equals the str_contactus_userandhelp string;
     * any other text keeps the last border effect.
     */
    public void setButton1Text(String text) {
        button1.setText(text);
        if (getContext().getString(R.string.str_contactus_userandhelp).equals(text)) {
            this.button1.setBorderEffect(true, false, false, false);
        }
    }

    /**
     * Makes button2 visible for any text. Only the account_logout text changes its border effect.
     */
    public void setButton2Text(String text) {
        button2.setVisibility(VISIBLE);
        button2.setText(text);
        if (getContext().getString(R.string.account_logout).equals(text)) {
            this.button2.setBorderEffect(true, false, false, true);
        }
    }

    public void setExpandedLayout() {
        rootLayout.getLayoutParams().width = SizeUtil.getInstance(getContext()).scale(556);
        rootLayout.getLayoutParams().height = SizeUtil.getInstance(getContext()).scale(736);
        rootLayout.setBackgroundResource(R.drawable.bg_user_info);
        rootLayout.setPadding(SizeUtil.getInstance(getContext()).scale(8), SizeUtil.getInstance(getContext()).scale(16),
                SizeUtil.getInstance(getContext()).scale(8), SizeUtil.getInstance(getContext()).scale(16));
    }

    public void setSidebarLayout() {
        rootLayout.getLayoutParams().width = SizeUtil.getInstance(getContext()).scale(642);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the root fills its parent's height. The
        // avatar's parent must sit in a RelativeLayout, because its params are cast to
        // RelativeLayout.LayoutParams before being moved 216 scaled units down.
        rootLayout.getLayoutParams().height = -1;
        ((RelativeLayout.LayoutParams) ((View) userImage.getParent()).getLayoutParams()).topMargin = SizeUtil.getInstance(getContext()).scale(216);
        rootLayout.setBackgroundResource(R.drawable.shape_login_bg_sidebar);
    }

    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.userinfo_root);
        userImage = (ImageView) findViewById(R.id.userinfo_user_image);
        vipIcon = (ImageView) findViewById(R.id.userinfo_iv_vip);
        usernameText = (TextView) findViewById(R.id.userinfo_username);
        vipValidText = (TextView) findViewById(R.id.userinfo_vip_valid);
        levelText = (TextView) findViewById(R.id.userinfo_level_number);
        integrateText = (TextView) findViewById(R.id.userinfo_integrate_number);
        button1 = (ButtonUC2) findViewById(R.id.userinfo_button1);
        button2 = (ButtonUC2) findViewById(R.id.userinfo_button2);
        // Only button1 gets this view as its click listener; button2 is marked as a delete-style
        // button instead.
        button1.setOnClickListener(this);
        button2.setIsDelBtn(true);
        // On the channel DeviceUtil.isSpecialChannelC() reports, neither button can take focus.
        if (DeviceUtil.isSpecialChannelC()) {
            button1.setFocusable(false);
            button2.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == button1) {
            String buttonText = button1.getText();
            // 登录 needs getContext() to be an Activity because of the cast. 详细信息 logs a page click
            // with AnalyticsTracker before opening UserDetailActivity. 用户协议与帮助 opens
            // UserRightsActivity. A label matches at most one of these tests.
            if ("登录".equals(buttonText)) {
                LoginHelper.checkLoginAndStart((Activity) getContext());
            }
            if ("详细信息".equals(buttonText)) {
                AnalyticsTracker.trackPageClick("user_center", "pgtp=个人中心页;pgnm=个人中心页", "user_center", "kw_user_center_xxxx", null);
                Intent intent3 = new Intent(context, UserDetailActivity.class);
                context.startActivity(intent3);
            }
            if ("用户协议与帮助".equals(buttonText)) {
                Intent intent0 = new Intent(context, UserRightsActivity.class);
                context.startActivity(intent0);
            }
            button1.getText();
        } else if (v == button2) {
            button2.getText();
        }
    }
}
