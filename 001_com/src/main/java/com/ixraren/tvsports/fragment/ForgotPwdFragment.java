/*
 * Shows two QR panels for password recovery. The code panel starts with a placeholder colour and
 * prompt text, and its image is then replaced by a URL fetched from the sender under the key
 * UC_PASSWORD_CHANGE, which is also cached to disk under that key. The phone panel shows a fixed
 * icon and customer-service text. needNetwork returns false, and the request is sent from
 * loadData.
 */
package com.ixraren.tvsports.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.QrTextView2;

public class ForgotPwdFragment extends Base2Fragment {

    private QrTextView2 codeView;
    private QrTextView2 phoneView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_pwd;
    }

    @Override
    protected boolean needNetwork() {
        return false;
    }

    @Override
    protected String initViews(View contentView) {
        codeView =  (QrTextView2) contentView.findViewById(R.id.qtv_code);
        phoneView = (QrTextView2) contentView.findViewById(R.id.qtv_phone);
        return getString(R.string.retrieve_password);
    }

    @Override
    protected void loadData() {

        // The request is sent before the placeholder below is set, and its callback updates only
        // the code panel.
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback<CommonImageResultBean>() {
            @Override
            public void onSuccess(CommonImageResultBean result) {
                onImageResult(result);
            }

            public void onImageResult(CommonImageResultBean object) {
                // Skips the update once the fragment is detached. A missing body, missing data or
                // empty URL is logged and leaves the placeholder in place.
                if (getActivity() != null) {
                    if (object == null || object.data == null || TextUtils.isEmpty(object.data.url)) {
                        AppLogger.logError("ForgotPwdFragment", "图片接口返回参数缺失" + (object != null ? object.toString() : null));
                        return;
                    }
                    codeView.setImage(object.data.url);
                    DiskCacheManager.getInstance().put("UC_PASSWORD_CHANGE", object.data.url);
                }
            }
            @Override
            public void onFail(ErrorResponseModel error) {
                // A failure is only logged; the code panel keeps its placeholder and text.
                AppLogger.logError("ForgotPwdFragment", error.message);
            }
        }, "1", "4", "UC_PASSWORD_CHANGE", DeviceUtil.getChannel(getContext()));

        codeView.setImage(R.color.item_bg_default_a);
        codeView.setText(getString(R.string.scan_qr_code), getString(R.string.through_the_phone_number_or_registered_mailbox), getString(R.string.retrieve_password));

        phoneView.setPadding(SizeUtil.getInstance(getContext()).scaleSize(-8), SizeUtil.getInstance(getContext()).scaleSize(-16),
                SizeUtil.getInstance(getContext()).scaleSize(-8), SizeUtil.getInstance(getContext()).scaleSize(-16));
        phoneView.setImage(R.drawable.i_call_ceter);
        phoneView.setText(getString(R.string.call_customer_service) , getString(R.string.customer_service_phone), getString(R.string.manual_help_retrieve_password));
    }
}
