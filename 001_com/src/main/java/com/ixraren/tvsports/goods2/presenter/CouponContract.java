/*
 * Pairs the coupon screen's view callbacks with a presenter that loads the coupon count and spends
 * a coupon; CouponPresenter implements the presenter side.
 */
package com.ixraren.tvsports.goods2.presenter;

import android.content.Context;

import com.ixraren.tvsports.model.vip.UserCouponCountBean;

public class CouponContract {

    public interface View2 {

       void showLoading();

       void hideLoading();

       void showLoadFailed();

       void showNetworkError();

       void showCouponCount(UserCouponCountBean bean);

       Context getActivityContext();
    }

    public interface Presenter {

        void loadCouponInfo();

        /**
         * These setup calls store user and payment data that later loads and consumeCoupon rely
         * on.
         */
        void setupPayment(String userId, String couponId, String videoId, String appId, String altAppId);

        void setupCoupon(String userId, String couponItemId, String appId, String altAppId);

        void setVideoId(String videoId);

        void updateVideoId(String videoId);

        void consumeCoupon();
    }
}
