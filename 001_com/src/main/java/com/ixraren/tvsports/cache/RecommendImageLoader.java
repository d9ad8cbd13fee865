/*
 * Fetches one recommendation image URL from the server and stores it in VideoVH.RECOMMEND_IMAGE,
 * where the view holder can read it. A response with no data or an empty url only logs an error,
 * and the previous value stays. A request failure is passed to the base callback and then logged.
 */
package com.ixraren.tvsports.cache;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.home.holder.VideoVH;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.model.CommonImageResultBean;
import com.ixraren.tvsports.sender.DefaultCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import java.util.List;

public class RecommendImageLoader {
    private static String TAG = RecommendImageLoader.class.getSimpleName();

    public static ArrayMap<String, List<BlockModel>> cache = new ArrayMap<>();

    private int pendingRequests = 0;

    /**
     * Each call creates a new loader and sends one request; the result arrives through the
     * callback.
     */
    public static final void loadRecommendImages() {
        RecommendImageLoader loader = new RecommendImageLoader();
        loader.fetchRecommendImage();
    }

    private void fetchRecommendImage() {
        // The request takes fixed parameters and the channel reported by DeviceUtil.
        TvSportsSenderProvider.getSender().getCommonImage(new DefaultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleImageResult((CommonImageResultBean) response);
            }

            public void handleImageResult(CommonImageResultBean bean) {
                // Checks each level in turn, so a response with no data or an empty url never
                // replaces the stored value.
                if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.url)) {
                    VideoVH.RECOMMEND_IMAGE = bean.data.url;
                } else {
                    AppLogger.logError(TAG, "图片接口返回参数缺失" + (bean != null ? bean.toString() : null));
                }
            }

            @Override
            public void onFail(ErrorResponseModel error) {
                // The base class handles the failure first, and then the message is logged.
                super.onFail(error);
                AppLogger.logError(TAG, error.message);
            }
        }, "1", "4", "Recommend_image", DeviceUtil.getChannel(CommonApplication.mContext));
    }
}
