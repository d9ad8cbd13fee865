/*
 * Runs the QR-code login screen and hands the logged-in user to the fragment tagged "login". When
 * the view is created, it wires the views, requests a background image from the server and checks
 * whether a device-bound VIP gift is waiting; if so, it stores the gift list in commBeans and
 * shows a tip. QrLayout reports results through LoginResultListener. On success, a UserInfo is
 * built and, when gifts were found and a username exists, the gifts are claimed first. Every path
 * then ends in onQrLoginSuccess. The userInfo and commBeans fields carry state between these
 * asynchronous callbacks.
 */
package com.ixraren.tvsports.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.ImageLoader;
import com.ixraren.tvsports.common.utils.MacVipUtils;
import com.ixraren.tvsports.common.utils.ScaleAnimationUtil;
import com.ixraren.tvsports.factory.UserInfoFactory;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.model.LoginAccountObj;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.ixraren.tvsports.model.vip.BindMacVipBean;
import com.ixraren.tvsports.model.vip.ReceiveBindMacVipBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.statistics.EventStatistics;
import com.ixraren.tvsports.view.usercenter.QrLayout;
import com.ixraren.tvsports.widget.AutoMarqueeTextView;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QrCodeFragment extends BaseFragment implements QrLayout.LoginResultListener {
    /**
     * Log tag taken from the runtime class name.
     */
    private final String tag = this.getClass().getSimpleName();

    private QrLayout qrLogin;

    private View macVipContainer;
    private AutoMarqueeTextView macVipTips;

    private View bgView;
    private View loginLeftTip;

    private View qrArea;
    private ImageView focusBorder;

    private UserInfo userInfo;
    /**
     * Stays null unless checkVip reports a gift, and that null/non-null state decides whether
     * onLoginSuccess claims gifts before finishing.
     */
    private List<BindMacVipBean.DataBean.CommBean> commBeans;

    private UserInfoFactory userInfoFactory;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the parent's layout parameters are not applied to the
        // root view.
        return inflater.inflate(R.layout.fragment_qr_code, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadBackground();

        MacVipUtils.checkVip(getContext(), new MacVipUtils.HaveVipCallback() {
            @Override
            public void haveVip(BindMacVipBean bindMacVipBean) {
                // The list is stored even when the joined names turn out empty, so gifts are still
                // claimed at login with no tip shown.
                commBeans = bindMacVipBean.responseData.data.list;
                // Gift names are joined with a full-width comma; an empty result leaves the tip
                // container in its layout state.
                String tips = MacVipUtils.joinCommNames(bindMacVipBean.responseData.data.list, "，");
                if (!TextUtils.isEmpty(tips)) {
                    macVipContainer.setVisibility(View.VISIBLE);
                    macVipTips.setText("您有免费的会员礼包待领取！礼包内容：" + tips + "。登录后权益自动发放，立即登录领取吧！");
                }
            }
        });
    }

    private void initViews(View view) {
        userInfoFactory = new UserInfoFactory(CommonApplication.mContext);
        qrLogin = (QrLayout) view.findViewById(R.id.qr_login);
        qrLogin.setLoginResultListener(this);

        macVipContainer = view.findViewById(R.id.mac_vip_container);
        macVipTips = (AutoMarqueeTextView) view.findViewById(R.id.mac_vip_tips);

        bgView = view.findViewById(R.id.bg);
        loginLeftTip = view.findViewById(R.id.login_left_tip);

        focusBorder = (ImageView) view.findViewById(R.id.focus_border);

        qrArea = view.findViewById(R.id.lay_qr_area);
        // Clicking anywhere in the area forwards to the QR view, so the whole area behaves like
        // the QR control.
        qrArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrLogin != null) {
                    qrLogin.performClick();
                }
            }
        });
        qrArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus border and scale animation track focus together, appearing on gain and
                // reverting on loss.
                if (hasFocus) {
                    focusBorder.setVisibility(View.VISIBLE);
                    ScaleAnimationUtil.focusIn(qrArea);
                } else {
                    focusBorder.setVisibility(View.INVISIBLE);
                    ScaleAnimationUtil.focusOut(qrArea);
                }
            }
        });
    }

    /**
     * Delegates to QrLayout, so it may only be called after onViewCreated has set qrLogin.
     */
    public void startQrLogin() {
        qrLogin.startLogin();
    }

    public void stopQrLogin() {
        qrLogin.stopLogin();
    }

    /**
     * Depends on a LoginFragment tagged "login" being in the same fragment manager, and passes
     * userInfo, which may be null.
     */
    private void onQrLoginSuccess() {
        LoginFragment loginFragment = (LoginFragment) getFragmentManager().findFragmentByTag("login");
        loginFragment.handleLoginResult(userInfo);
        AppLogger.logError(tag, "loginQr onSuccess --> username= " + (userInfo != null ? userInfo.username : null));
    }

    @Override
    public void onLoginSuccess(LoginAccountObj loginAccountObj) {
        // A null account is ignored, so the login flow does not reach onQrLoginSuccess.
        if (loginAccountObj != null) {
            userInfo = UserInfoFactory.buildUserInfo(loginAccountObj);
            // Trace: with no gift list, or no username to claim gifts for, the login finishes at
            // once; otherwise receiveMacVip runs, and its received, confirm and no-VIP outcomes
            // all finish the login the same way.
            if (commBeans != null) {
                if (userInfo == null || userInfo.username == null) {
                    onQrLoginSuccess();
                } else {
                    String userName = userInfo.username;
                    MacVipUtils.receiveMacVip(getActivity(), userName, commBeans, new MacVipUtils.MacVipCallback() {
                        @Override
                        public void onReceived(ReceiveBindMacVipBean receiveBindMacVipBean) {
                            onQrLoginSuccess();
                        }

                        @Override
                        public void onConfirm() {
                            onQrLoginSuccess();
                        }

                        @Override
                        public void onNoVip() {
                            onQrLoginSuccess();
                        }
                    });
                }
            } else {
                onQrLoginSuccess();
            }
        }
    }

    @Override
    public void onLoginFailed(String errCode, String errMsg) {
        // Forwards the failure code and message to event statistics; nothing changes on screen
        // here.
        EventStatistics.sendLoginSuccessResult(CommonApplication.mContext, errCode, errMsg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset the support library's private child fragment manager via reflection
        try {
            // The field name must match the support library's Fragment; if it is absent or
            // inaccessible, the exception is rethrown unchecked while the view is torn down.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void loadBackground() {
        // The literal arguments and the device channel select which server image is returned; only
        // a result whose data has a non-empty url triggers an image load.
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback<CommonImageResultBean>() {

            public void onSuccess(CommonImageResultBean result) {

                if (result != null && result.data != null && !TextUtils.isEmpty(result.data.url)) {
                    String bgUrl = result.data.url;
                    AppLogger.logVerbose(tag, "getGoodsBg-getCommonImage-onSuccess-bgUrl=" + bgUrl);
                    ImageLoader.loadImage(getContext(), bgUrl, new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // The background and the hidden left tip change only after Glide
                            // delivers the drawable, so a failed load keeps the default background
                            // and tip.
                            bgView.setBackgroundDrawable(resource);
                            loginLeftTip.setVisibility(View.GONE);
                        }
                    });
                } else {
                    // A missing result, data or url is only logged; the screen keeps its layout
                    // background.
                    AppLogger.logError(tag, "图片接口返回参数缺失" + (result != null ? result.toString() : null));
                }
            }

            @Override
            public void onFail(ErrorResponseModel model) {
                super.onFail(model);
                AppLogger.logError(tag, model.message);
            }
        }, "1", "4", "Login_Background", DeviceUtil.getChannel(getContext()));
    }

    @Override
    public void reportPageState(boolean onResume) {
        // The page event carries a single "curl" entry, and the boolean picks resume or pause as
        // the event type.
        Map<String, Object> map = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder("pgtitle=登录页");
        map.put("curl", stringBuilder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " onResume: " + onResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", tag + " stringBuilder: " + stringBuilder.toString());
        OttStatistics.sendEvent(this, onResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, map);
    }
}
