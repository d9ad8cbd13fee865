/*
 * Builds the contact page of the user center: a phone panel, a panel whose QR image is fetched
 * from the server, and a panel whose QR bitmap is generated locally. Base2Fragment calls initViews
 * first, which sets placeholder colors and returns the title, and then loadData, which fills the
 * three QrTextView2 panels. The key listener on aboutLayout keeps keyIndex across presses and
 * shows CommonApplication.sChannel once a fixed five-key sequence is entered. reportPageAction
 * sends a statistics event whenever the base class reports resume or pause.
 */
package com.ixraren.tvsports.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.LifecycleUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.QrTextView2;
import com.mivaro.ottstatistics.OttStatistics;
import com.mivaro.ottstatistics.tools.StatisticConstant;

import java.util.Map;

/**
 * 个人中心-关于页
 *
 */
public class AboutFragment extends Base2Fragment implements View.OnKeyListener {
    private final String logTag = getClass().getSimpleName();
    private LinearLayout aboutLayout;
    private QrTextView2 phoneView;
    private QrTextView2 wechatView;
    private QrTextView2 weiboView;

    @Override
    protected String initViews(View view) {
        aboutLayout = (LinearLayout) view.findViewById(R.id.ll_about);
        phoneView = (QrTextView2) view.findViewById(R.id.qtv_phone);
        wechatView = (QrTextView2) view.findViewById(R.id.qtv_wechat);
        weiboView = (QrTextView2) view.findViewById(R.id.qtv_weibo);

        // Scaled negative padding on all four sides: minus 8 design units left and right, minus 16
        // top and bottom.
        phoneView.setPadding(
                SizeUtil.getInstance(getContext()).scale(-8), SizeUtil.getInstance(getContext()).scale(-16),
                SizeUtil.getInstance(getContext()).scale(-8), SizeUtil.getInstance(getContext()).scale(-16));

        // These colors are placeholders until loadData runs; phoneView's color is replaced by a
        // drawable right away.
        phoneView.setImage(R.color.item_bg_default_a);
        wechatView.setImage(R.color.item_bg_default_b);
        weiboView.setImage(R.color.item_bg_default_c);

        // On the channel that DeviceUtil.isSpecialChannelC reports, the tv_about view is hidden
        // entirely.
        if (DeviceUtil.isSpecialChannelC()) {
            view.findViewById(R.id.tv_about).setVisibility(View.GONE);
        }

        return getString(R.string.str_contactus_title);
    }

    @Override
    protected boolean needNetwork() {
        // Returning false makes the base class show the content at once and skip the network
        // check, so loadData runs even offline.
        return false;
    }

    @Override
    protected void loadData() {
        //呼叫中心
        phoneView.setImage(R.drawable.i_call_ceter);
        phoneView.setText(getString(R.string.upgrade_phone_intro), getString(R.string.upgrade_phone), getString(R.string.upgrade_working_time));

        //公众号
        BaseCallback baseCallback = new BaseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleImageResult((CommonImageResultBean) data);
            }

            public void handleImageResult(CommonImageResultBean result) {
                // The request may finish after the activity is gone, so views are touched only
                // while it is alive.
                if (LifecycleUtil.isActivityAlive(getActivity())) {
                    // Only a non-empty data.url counts as success; a null result, null data or
                    // empty url is logged instead.
                    if (result != null && result.data != null && !TextUtils.isEmpty(result.data.url)) {
                        wechatView.setImage(result.data.url);
                        // The url is cached under the same key that is sent in the request.
                        DiskCacheManager.getInstance().put("Official_Accounts", result.data.url);
                    } else {
                        // A null result is logged through string concatenation as the text null.
                        String resultMsg = null;
                        if (result != null) {
                            resultMsg = result.toString();
                        }
                        AppLogger.logError(logTag, "图片接口返回参数缺失" + resultMsg);
                    }
                }
            }

            @Override
            public void onFail(ErrorResponseModel errModel) {
                AppLogger.logError(logTag, errModel.message);
            }
        };
        //公众号
        TvSportsSenderProvider.getSender().getCommonImage(baseCallback, "1", "4", "Official_Accounts", DeviceUtil.getChannel(getContext()));
        wechatView.setText(getString(R.string.str_contactus_weixin));

        //微博
        int size = SizeUtil.getInstance(getContext()).scale(360);
        weiboView.setBitmap(TvSportsUtils.createQrCode("https://social.example/u/1000000001?topnav=1&wvr=6&topsug=1&jumpfrom=weibocom", size));
        weiboView.setText(getString(R.string.str_contactus_singlang));

        // aboutLayout must hold focus for the key listener set in setListeners to receive D-pad
        // and menu keys.
        aboutLayout.requestFocus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void setListeners() {
        aboutLayout.setOnKeyListener(this);
    }

    // 依次按下这些键后提示当前渠道号
    private static int[] keyCodes = {
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_DPAD_RIGHT,
            KeyEvent.KEYCODE_DPAD_LEFT,
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_MENU,
    };
    /**
     * Number of sequence keys matched so far, from 0 to keyCodes.length.
     */
    private int keyIndex = 0;

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // An index outside the array range is reset instead of being used to index keyCodes.
            if (keyIndex >= 0 && keyIndex < keyCodes.length) {
                // A mismatched key resets the index to 0 without being tested as the first key.
                // For example, RIGHT, RIGHT, RIGHT leaves the index at 0, so RIGHT, RIGHT, LEFT
                // must then be entered again from the start.
                if (keyCodes[keyIndex] == i) {
                    keyIndex++;
                } else {
                    keyIndex = 0;
                }

                // After the fifth key (the second MENU), the channel is toasted with 2000 passed
                // as the duration, and the index resets so the sequence can be repeated.
                if (keyIndex == keyCodes.length) {
                    if (!TextUtils.isEmpty(CommonApplication.sChannel)) {
                        TvSportsUtils.showToast(getContext(), CommonApplication.sChannel, 2000);
                    }
                    keyIndex = 0;
                }
            } else {
                keyIndex = 0;
            }
        }

        // Returning false lets every key keep its normal handling, such as focus movement.
        return false;
    }

    @Override
    protected void reportPageAction(boolean isOnResume) {
        Map<String, String> stringStringMap = getStatParams();
        StringBuilder builder = new StringBuilder();
        builder.append("pgtitle=");
        builder.append("个人中心-关于页");
        // The page is identified by a curl value of pgtitle= followed by the page title.
        stringStringMap.put("curl", builder.toString());
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " onResume: " + isOnResume);
        AppLogger.logInfo("ott_statistics setSaPageAction", logTag + " stringBuilder: " + builder.toString());
        // isOnResume selects ONRESUME or ONPAUSE as the event type.
        OttStatistics.sendEvent(this, isOnResume ? StatisticConstant.DataType.ONRESUME : StatisticConstant.DataType.ONPAUSE, stringStringMap);
    }
}
