/*
 * MVP contract for the coupon screen. CouponPresenter takes order, user, channel and account data,
 * then loads the coupon count or consumes a coupon. CouponView shows the count, the loading state
 * and errors, and supplies the Context the presenter needs.
 */
package com.ixraren.tvsports.goods.presenter;

import android.content.Context;

import com.ixraren.tvsports.model.vip.UserCouponCountBean;

public class CouponContract {
    public interface CouponPresenter {

        void setUserId(String userId);

        void setChannel(String orderId, String productId, String channelId, String contentId);

        void setOrderInfo(String orderId, String productId, String userId,
                                   String channelId, String contentId);

        void loadData();

        void consumeCoupon2();

        void setAccountId(String accountId);

    }

    public interface CouponView {

        void showCouponCount(UserCouponCountBean couponCount);

        void showLoading();

        void hideLoading();

        void showDataError();

        void showNetError();

        Context getActivityContext();
    }
}
