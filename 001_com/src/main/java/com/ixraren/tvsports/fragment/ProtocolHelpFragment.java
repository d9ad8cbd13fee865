/*
 * Shows the user agreement and help QR panels, each with a placeholder colour and a caption set in
 * initViews. loadData then sends two independent image requests, keyed USER_AGREEMENT and
 * HELP_NOTICE. Each success puts its URL into its own panel and caches it to disk under the same
 * key. needNetwork returns false, and a failure of one request leaves the other panel unaffected.
 */
package com.ixraren.tvsports.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.disk.DiskCacheManager;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;
import com.ixraren.tvsports.view.QrTextView2;

public class ProtocolHelpFragment extends Base2Fragment {

    private QrTextView2 agreementView;
    private QrTextView2 helpView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_protocol_help;
    }

    @Override
    protected String initViews(View contentView) {
        // 二维码显示
        agreementView = (QrTextView2) contentView.findViewById(R.id.qtv_agreement);
        helpView = (QrTextView2) contentView.findViewById(R.id.qtv_help);
        // The two placeholders use different colours and stay in place until a URL arrives; a
        // failed request leaves them as they are.
        agreementView.setImage(R.color.item_bg_default_a);
        helpView.setImage(R.color.item_bg_default_b);

        agreementView.setText(getString(R.string.str_contactus_useragreement));

        helpView.setText(getString(R.string.str_contactus_helpdescription));

        return getString(R.string.str_contactus_userandhelp);
    }

    @Override
    protected boolean needNetwork() {
        return false;
    }

    @Override
    protected void loadData() {
        // Agreement image request. Its callback touches only agreementView and the USER_AGREEMENT
        // cache entry.
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback<CommonImageResultBean>() {
            @Override
            public void onSuccess(CommonImageResultBean result) {
                onImageResult(result);
            }

            public void onImageResult(CommonImageResultBean object) {
                // Skipped once the fragment is detached. A null body, null data or empty URL is
                // logged and keeps the placeholder.
                if (getActivity() != null) {
                    if (object == null || object.data == null || TextUtils.isEmpty(object.data.url)) {
                        AppLogger.logError("ProtocolHelpFragment", "图片接口返回参数缺失" + (object != null ? object.toString() : null));
                        return;
                    }
                    String url = object.data.url;
                    agreementView.setImage(url);
                    DiskCacheManager.getInstance().put("USER_AGREEMENT", url);
                }
            }
            @Override
            public void onFail(ErrorResponseModel error) {
                // A failure is reported twice: through logLoadError with the agreement caption and
                // the error message, and to the error log.
                ProtocolHelpFragment.this.logLoadError(ProtocolHelpFragment.this.getString(R.string.str_contactus_useragreement), error.getMessage(), false);
                AppLogger.logError("ProtocolHelpFragment", error.message);
            }
        }, "1","4", "USER_AGREEMENT", DeviceUtil.getChannel(getContext()));

        // Help image request, following the same flow but bound to helpView and the HELP_NOTICE
        // key. It is sent without waiting for the first request.
        TvSportsSenderProvider.getSender().getCommonImage(new BaseCallback<CommonImageResultBean>() {
            @Override
            public void onSuccess(CommonImageResultBean result) {
                onImageResult(result);
            }

            public void onImageResult(CommonImageResultBean object) {
                if (getActivity() != null) {
                    if (object == null || object.data == null || TextUtils.isEmpty(object.data.url)) {
                        AppLogger.logError("ProtocolHelpFragment", "图片接口返回参数缺失" + (object != null ? object.toString() : null));
                        return;
                    }
                    String url = object.data.url;
                    helpView.setImage(url);
                    DiskCacheManager.getInstance().put("HELP_NOTICE", url);
                }
            }
            @Override
            public void onFail(ErrorResponseModel error) {
                // Same failure reporting, labelled with the help caption.
                ProtocolHelpFragment.this.logLoadError(ProtocolHelpFragment.this.getString(R.string.str_contactus_helpdescription), error.getMessage(), false);
                AppLogger.logError("ProtocolHelpFragment", error.message);
            }
        }, "1","4", "HELP_NOTICE", DeviceUtil.getChannel(getContext()));

    }
}
