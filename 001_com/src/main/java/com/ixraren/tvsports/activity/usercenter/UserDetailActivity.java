/*
 * Shows the signed-in user's profile and VIP package list on a TV screen, and lets the user log
 * out. onCreate inflates the layout, then initViews wires the views, the adapter and the key and
 * focus listeners, and calls loadVipPackages if the user is logged in. That call sends the stored
 * token and username; its callback either shows the empty tips or saves the super sports VIP date,
 * sorts the packages and shows them. dispatchKeyEvent moves focus into the list on DPAD right,
 * restoring the item last recorded by ItemFocusListener, while the adapter's key listener sends
 * DPAD left back to button1.
 */
package com.ixraren.tvsports.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.BaseActivity;
import com.ixraren.tvsports.adapter.UserVipAdapter;
import com.ixraren.tvsports.cloudytrace.CustomCloudytraceLogUtils;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.event.IntBox;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DialogUtils;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.AccountVipItem;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.ClickStatistics;
import com.ixraren.tvsports.view.ButtonUC2;
import com.ixraren.tvsports.view.CommonDialog;
import com.ixraren.tvsports.view.CompetitionDataRecyclerView;
import com.ixraren.tvsports.view.usercenter.UserCenterUserInfoLayout;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户详细信息页
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String logTag = getClass().getSimpleName();
    private UserCenterUserInfoLayout userInfoLayout;
    private CompetitionDataRecyclerView recyclerView;
    private TextView noVipTips;
    private UserVipAdapter adapter;
    private ButtonUC2 button1;
    private ButtonUC2 button2;
    private UserInfoFactory userInfoFactory;
    private Context context;
    /**
     * Last list item that gained focus, set by ItemFocusListener and read by dispatchKeyEvent; it
     * is null until an item has been focused.
     */
    private View focusedView;
    /**
     * Hidden by both the success and the failure callback of loadVipPackages, whatever the
     * response holds.
     */
    private FrameLayout loadingLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(this, R.layout.activity_user_detail, null));
        context = this;
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 returning RESULT_OK reloads the package list; any other result is
        // ignored here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            loadVipPackages();
        }
    }

    private void initViews() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        userInfoLayout = (UserCenterUserInfoLayout) findViewById(R.id.usercenter_userinfo);
        userInfoLayout.setLogined(userInfo);
        recyclerView = (CompetitionDataRecyclerView) findViewById(R.id.user_detail_recylerview);
        noVipTips = (TextView) findViewById(R.id.user_detail_no_vip_tips);
        button1 = (ButtonUC2) findViewById(R.id.userinfo_button1);
        button2 = (ButtonUC2) findViewById(R.id.userinfo_button2);
        userInfoFactory = new UserInfoFactory(getActivityContext());

        loadingLayout = (FrameLayout) findViewById(R.id.lay_data_loading);
        // Only button2 is given this activity as its click listener, so onClick, and with it the
        // logout dialog, is reached from that button.
        button2.setOnClickListener(this);

        userInfoLayout.setSidebarLayout();
        userInfoLayout.setButton1Text(getString(R.string.str_contactus_userandhelp));
        userInfoLayout.setButton2Text(getString(R.string.account_logout));
        // In fast-login mode the layout's second button is hidden but keeps its space, and
        // button1's border effect is changed.
        if (CommonApplication.isFastLogin) {
            userInfoLayout.button2.setVisibility(View.INVISIBLE);
            userInfoLayout.button1.setBorderEffect(true, false, false, true);
        }

        // The adapter starts with an empty list and is filled only when loadVipPackages gets a
        // non-empty response.
        adapter = new UserVipAdapter(new ArrayList<AccountVipItem.ContentsBean>(), this);
        recyclerView.setFocusable(true);
        adapter.setOnItemFocusListener(new ItemFocusListener());
        adapter.setOnItemKeyListener(new UserVipAdapter.OnItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int keyCode, KeyEvent event) {
                // DPAD left on a list item sends focus to button1 and plays the left-focus sound;
                // returning false lets the event continue to normal handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    button1.requestFocus();
                    recyclerView.playSoundEffect(
                            SoundEffectConstants.getContantForFocusDirection(View.FOCUS_LEFT));
                }
                return false;
            }
        });
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list stays hidden until a valid, non-empty response arrives.
        recyclerView.setVisibility(View.GONE);
        // When no user is logged in, no request is sent, so nothing in this class hides
        // loadingLayout or shows the tips.
        if (UserInfoManager.getInstance().isLoggedIn()) {
            loadVipPackages();
        }
    }

    /**
     * Widens the rectangle a focused child asks to show, so the list scrolls far enough to leave
     * scrollMargin pixels above and below it.
     */
    private static class MyLinearLayoutManager extends com.ixraren.tvsports.view.MyLinearLayoutManager {
        private int scrollMargin = 100;

        public MyLinearLayoutManager(Context context) {
            super(context);
            SizeUtil sizeUtil = SizeUtil.getInstance(context);
            // The default of 100 is always replaced by SizeUtil's resized value for the current
            // screen.
            scrollMargin = sizeUtil.resize(100);
        }

        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                     boolean focusedChildVisible) {
            // The rect is changed in place before the parent sees it; with a margin of 100, a
            // child spanning 40 to 140 requests -60 to 240.
            rect.top -= scrollMargin;
            rect.bottom += scrollMargin;
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
    }


    public void loadVipPackages() {
        TvSportsSenderProvider.getSender().getAccountVipPackageALL(new BaseCallback<AccountVipItem>() {
            @Override
            public void onSuccess(AccountVipItem response) {
                handleResponse(response);
            }

            public void handleResponse(AccountVipItem accountVipItem) {
                loadingLayout.setVisibility(View.GONE);
                // A null response, a nonzero error code, or null or empty contents all show the
                // tips and hide the list, and applyAccountVip is skipped.
                if (accountVipItem == null || accountVipItem.getErrorcode() != 0 || accountVipItem.getContents() == null || accountVipItem.getContents().isEmpty()) {  // 数据解析异常
                    noVipTips.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    AppLogger.logVerbose("getAccount请求数据异常");
                    return;
                }
                AppLogger.logVerbose("getAccountVipPackageALL-onSuccess——" + accountVipItem.getErrorcode());
                // The account's VIP data goes to UserInfoManager before the list is touched.
                UserInfoManager.applyAccountVip(accountVipItem);

                List<AccountVipItem.ContentsBean> contents = accountVipItem.getContents();
                // Only the first bean flagged as super sports VIP is used: its formatted valid
                // date is saved and shown in the profile layout, then the loop stops.
                for (AccountVipItem.ContentsBean bean : contents) {
                    if (bean.isSuperSportVIP()) {
                        String formatValidDate = UserInfoFactory.formatValidDate(bean.getValidDate());
                        AppLogger.logVerbose("getAccountVipPackageALL-onSuccess——isSuperSportVIP--" + bean.getValidDate() + "," + formatValidDate);
                        new UserInfoFactory(getApplicationContext()).saveSuperSportVipValidDate(formatValidDate);
                        userInfoLayout.setVipValid(true, formatValidDate);
                        break;
                    }
                }
                // Sorts the response's own list in place by the beans' natural order; it runs
                // after the VIP scan, so the scan sees the response order.
                Collections.sort(contents); // 顺序排序
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setPackages(contents);
                adapter.notifyDataSetChanged();
                noVipTips.setVisibility(View.GONE);
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // On failure the tips are shown, but the list's visibility is left as it was.
                loadingLayout.setVisibility(View.GONE);
                noVipTips.setVisibility(View.VISIBLE);
                AppLogger.logVerbose("getAccountVip-onFail-error=" + error.getMessage());
            }
        }, UserInfoManager.getInstance().getToken(), UserInfoManager.getInstance().getUsername());
    }

    /**
     * 向右键时把焦点移入滚动列表，其他直接父类处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Handled here only for a DPAD right key-down while the list is visible and holds no
        // focus; every other event goes to the normal dispatch.
        boolean handMyself = action == KeyEvent.ACTION_DOWN && recyclerView != null && recyclerView.getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !recyclerView.hasFocus();
        boolean canConsume;
        if (handMyself) {
            if (focusedView == null) {
                // With no item focused yet, focus goes to the first child currently attached to
                // the RecyclerView.
                recyclerView.getChildAt(0).requestFocus();
            } else {
                focusedView.requestFocus();
            }
            // The key-down is consumed without calling super, so normal focus search does not also
            // move focus; the matching key-up still goes to super.
            canConsume = true;
        } else {
            canConsume = super.dispatchKeyEvent(event);
        }
        return canConsume;
    }

    private class ItemFocusListener implements UserVipAdapter.OnItemFocusListener {

        @Override
        public void onItemFocus(View v, boolean hasFocus, UserVipAdapter.VipItemViewHolder holder) {
            // On focus the item re-lays itself out and is remembered, so a later DPAD right from
            // outside the list returns to it.
            if (hasFocus)  {
                v.requestLayout();
                focusedView = v;
            }

            if (hasFocus) {
                BounceAnimHelper.getInstance().animateFocusIn(v, holder.focusBorder);
            } else {
                BounceAnimHelper.getInstance().animateFocusOut(v, holder.focusBorder);
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only button2 logs a click event, but the dialog below is built and shown for any clicked
        // view.
        switch (v.getId()) {
            case R.id.userinfo_button2:
                Map<String, String> recomLogictemp = new HashMap<>();
                recomLogictemp.put("pgtitle", "个人中心-用户详细信息页");
                String s = ClickStatistics.toQueryString(recomLogictemp);
                Map<String, String> fitems = new HashMap<>();
                fitems.put("button_name", ((ButtonUC2) v).getText());
                // The click is logged as event 90000106 with the page title as a query string and
                // the button's text as a JSON field.
                ClickStatistics.logClickEvent(UserDetailActivity.this, s, "", "90000106", ClickStatistics.toJsonString(fitems, "90000106"));
                break;
        }
        // A NET_ERROR-type dialog is reused with the logout text and an empty title.
        CommonDialog commonDialog = new CommonDialog(this, CommonDialog.Type.NET_ERROR);
        commonDialog.setContent(getString(R.string.account_logout_dialog_content));
        commonDialog.setCancelText(getString(R.string.device_cancel));
        commonDialog.setSureText(getString(R.string.dialog_confirm));
        commonDialog.setTitle("");

        commonDialog.setSureListener(new DialogUtils.SureCallback() {
            @Override
            public void onSure() {
                AppLogger.logError(logTag, "click logout");
                // Logout runs first, then the screen closes through onBackPressed, IntBox(3) is
                // posted on the default EventBus, and a VIP logout trace is sent.
                userInfoFactory.logout();
                onBackPressed();
                EventBus.getDefault().post(new IntBox(3));
                Map<String, Object> params = new HashMap<>();
                params.put("Tag", "UserDetailActivity onClick logout");
                CustomCloudytraceLogUtils.sendCustomData(CustomCloudytraceLogUtils.CustomCloudyTraceType.TYPE_VIP_LOGOUT,
                        params);
            }
        });

        commonDialog.show();
        // Focus starts on the cancel button, so pressing OK right away dismisses the dialog
        // instead of logging out.
        commonDialog.requestCancelFocus();
    }


    @Override
    protected void setSaPageAction(boolean isResume) {
        // Adds the page title as "curl" to the base statistics map, then sends it as a resume or
        // pause event depending on isResume.
        Map<String, String> saMap = getSaMap();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("pgtitle=个人中心-用户详细信息页");
        saMap.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + isResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, isResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, saMap);
    }
}
