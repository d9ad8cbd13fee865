/*
 * Presenter that fetches a user's coupon count, merged with an entrance switch flag, and spends a
 * coupon against an order, reporting loading, results and errors to a CouponView. The setters fill
 * shared fields: orderId, couponId, userId, two MD5 signatures, and the query string and source
 * fields built by buildParams. loadData and consumeCoupon2 read these fields when their requests
 * are subscribed, so the setters must run first. Both requests are RxJava observables that turn
 * sender callbacks into items, or into errors tagged "net_error" or "data_failed", which the
 * subscribers map to view calls.
 */
package com.ixraren.tvsports.goods.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixraren.protocols.utils.apache.common.codec.digest.DigestUtils;
import com.ixraren.tvsports.common.ActivityStack;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.goods.GoodsPayActivity;
import com.ixraren.tvsports.model.ShowEntranceSwitchResult;
import com.ixraren.tvsports.model.vip.ConsumeCouponBean;
import com.ixraren.tvsports.model.vip.UserCouponCountBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;

public class CouponPresenterImpl implements CouponContract.CouponPresenter {
    private CouponContract.CouponView view;
    /**
     * Built by buildParams. It stays null until setOrderInfo or setChannel runs, and
     * consumeCoupon2 calls toString on it.
     */
    private StringBuilder queryParams;
    private String orderId;
    private String couponId;
    private String userId;
    /**
     * MD5 signature over userId and orderId, used by consumeCoupon2; userSignature covers userId
     * alone and is used by loadData.
     */
    private String signature;
    private String userSignature;
    /**
     * Holds the latest subscription; each call to loadData or consumeCoupon2 overwrites it.
     */
    private Disposable disposable;
    /*
        优惠券来源类型
         */
    private String sourceType;
    /**
     * Paired with sourceType; holds whichever channel id or content id buildParams picked.
     */
    private String sourceValue;

    public CouponPresenterImpl(CouponContract.CouponView view) {
        this.view = view;
    }

    @Override
    public void setUserId(String userId) {
        // The hash input joins the prefix, userId, orderId and the secret with '&'. A null orderId
        // is appended as the text "null".
        StringBuffer sb = new StringBuffer();
        // The signature is built from the new userId and the current orderId, so call order
        // changes the result.
        sb.append("OTT-sports").append("&").append(userId).append("&").append(orderId)
                .append("&").append(AppConstants.getSecret());

                signature = DigestUtils.md5Hex(sb.toString());
        this.userId = userId;
    }

    /**
     * Stores order, product (as couponId) and user, then recomputes userSignature from the prefix,
     * userId and secret. signature is not touched here, so setUserId has to run after orderId is
     * set for consumeCoupon2 to sign this order.
     */
    @Override
    public void setOrderInfo(String orderId, String productId, String userId, String channelId, String contentId) {
                buildParams(channelId, contentId);
        this.orderId = orderId;
        this.couponId = productId;
        this.userId = userId;
        StringBuffer sb = new StringBuffer();
        sb.append("OTT-sports").append("&").append(userId).append("&").append(AppConstants.getSecret());
        userSignature = DigestUtils.md5Hex(sb.toString());
    }

    /**
     * Updates order and product and rebuilds the query and source fields without touching either
     * signature.
     */
    @Override
    public void setChannel(String orderId, String productId, String channelId, String contentId) {
        this.orderId = orderId;
        this.couponId = productId;
        buildParams(channelId, contentId);
    }

    /**
     * Derives userSignature the same way setOrderInfo does, for callers that only have an account
     * id; signature keeps its previous value.
     */
    @Override
    public void setAccountId(String accountId) {
        userId = accountId;
        StringBuffer sb = new StringBuffer();
        sb.append("OTT-sports").append("&").append(userId).append("&").append(AppConstants.getSecret());
        userSignature = DigestUtils.md5Hex(sb.toString());
    }

    /**
     * The content id wins over the channel id because it is checked last: with both set,
     * sourceType ends as "3" and sourceValue as contentId. With both empty, the previous source
     * fields are kept.
     */
    private void buildParams(String channelId, String contentId) {
        if (!TextUtils.isEmpty(channelId)) {
            sourceType = "2";
            sourceValue = channelId;
        }
        if (!TextUtils.isEmpty(contentId)) {
            sourceType = "3";
            sourceValue = contentId;
        }

        // The query string is rebuilt from scratch on every call, and cid and sectionId are added
        // only when AppCache holds them. With neither held, it has just appid, appplt, appver and
        // channel.
        queryParams = new StringBuilder();
        queryParams.append("appid=").append("pptv.atv.sports")
                .append("&appplt=").append("atv")
                .append("&appver=").append(AppConstants.MUTATION_VERSION_NAME)
                .append("&channel=").append(AppConstants.CHANNEL);

        if (AppCache.getServerTime() != null) {
            queryParams.append("&cid=").append(AppCache.getServerTime());
        }
        if (AppCache.getSessionId() != null) {
            queryParams.append("&sectionId=").append(AppCache.getSessionId());
        }

    }

    /**
     * Runs the coupon-count request and the entrance-switch request and zips them. The count is
     * shown only after both succeed, with the switch flag copied into it. If either request emits
     * an error, the zipped stream fails with that error's message.
     */
    @Override
    public void loadData() {
        if (view != null) {
            view.showLoading();
            Observable<UserCouponCountBean> observable1 = Observable.create(new ObservableOnSubscribe<UserCouponCountBean>() {
                @Override
                public void subscribe(final ObservableEmitter<UserCouponCountBean> e) throws Exception {
                    // The network is checked before the request, so an offline device fails at
                    // once with "net_error" rather than "data_failed".
                    if (!NetworkUtils2.isNetworkConnected(view.getActivityContext())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        // The request sends userSignature and userId, so setOrderInfo or
                        // setAccountId must have run first.
                        TvSportsSenderProvider.getSender().getUserCouponCount(new BaseCallback<UserCouponCountBean>() {
                            @Override
                            public void onSuccess(UserCouponCountBean data) {
                                // A callback that arrives after disposal emits nothing, because
                                // the emitter reports itself disposed.
                                if (!e.isDisposed()) {
                                    if (data != null && data.getData() != null) {
                                        e.onNext(data);
                                    } else {
                                        e.onError(new Throwable("data_failed"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(ErrorResponseModel error) {
                                if (!e.isDisposed()) {
                                    e.onError(new Throwable("data_failed"));
                                }
                            }
                        }, "OTT-sports", userSignature, userId, "10");
                    }
                }
            });
            observable1.subscribeOn(Schedulers.io());
            observable1.observeOn(AndroidSchedulers.mainThread());
            Observable<ShowEntranceSwitchResult> observable2 = Observable.create(new ObservableOnSubscribe<ShowEntranceSwitchResult>() {
                @Override
                public void subscribe(final ObservableEmitter<ShowEntranceSwitchResult> e) throws Exception {
                    if (!NetworkUtils2.isNetworkConnected(view.getActivityContext())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        TvSportsSenderProvider.getSender().getShowEntranceSwitch(new BaseCallback<ShowEntranceSwitchResult>() {
                            @Override
                            public void onSuccess(ShowEntranceSwitchResult data) {
                                if (!e.isDisposed()) {
                                    if (data != null && data.responseData != null && data.responseData.data != null) {
                                        e.onNext(data);
                                    } else {
                                        e.onError(new Throwable("data_failed"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(ErrorResponseModel error) {
                                if (!e.isDisposed()) {
                                    e.onError(new Throwable("data_failed"));
                                }
                            }
                        });

                    }
                }
            });
            observable2.subscribeOn(Schedulers.io());
            observable2.observeOn(AndroidSchedulers.mainThread());

            // The null checks repeat the emitters' checks, so bean is the count object itself,
            // carrying switchFlag from the switch response's data.
            disposable = Observable.zip(observable1, observable2, new BiFunction<UserCouponCountBean, ShowEntranceSwitchResult, UserCouponCountBean>() {
                @Override
                public UserCouponCountBean apply(UserCouponCountBean userCouponCountBean, ShowEntranceSwitchResult showEntranceSwitchResult) throws Exception {
                    UserCouponCountBean bean = null;
                    if (userCouponCountBean != null && userCouponCountBean.getData() != null && showEntranceSwitchResult != null && showEntranceSwitchResult.responseData != null && showEntranceSwitchResult.responseData.data != null) {
                        bean = userCouponCountBean;
                        userCouponCountBean.getData().setSwitchFlag(showEntranceSwitchResult.responseData.data.switchFlag);
                    }
                    return bean;
                }
            }).subscribe(new Consumer<UserCouponCountBean>() {
                @Override
                public void accept(UserCouponCountBean value) throws Exception {
                    view.showCouponCount(value);
                    view.hideLoading();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) throws Exception {
                    // Only the two tagged messages lead to view calls; any other error message is
                    // ignored.
                    if (t == null || view == null) {
                        return;
                    }
                    String error = t.getMessage();
                    if (TextUtils.equals(error, "net_error")) {
                        view.showNetError();
                    } else if (TextUtils.equals(error, "data_failed")) {
                        view.showDataError();
                    }
                }
            });
        }
    }
    /**
     * Spends couponId against orderId, signed with signature, and sends the source fields and the
     * URL-encoded query string. On success it shows a tip; when the context is a GoodsPayActivity,
     * that activity gets RESULT_OK and is removed from ActivityStack.
     */
    @Override
    public void consumeCoupon2() {
        if (view != null) {
            view.showLoading();

            disposable = Observable.create(new ObservableOnSubscribe<ConsumeCouponBean>() {
                @Override
                public void subscribe(final ObservableEmitter<ConsumeCouponBean> e) throws Exception {
                    if (!NetworkUtils2.isNetworkConnected(view.getActivityContext())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        // queryParams is URL-encoded as a whole, so its '&' and '=' travel as a
                        // single parameter value; the one-argument encode uses the platform
                        // default charset.
                        TvSportsSenderProvider.getSender().consumeCoupon(new BaseCallback<ConsumeCouponBean>() {
                            @Override
                            public void onSuccess(ConsumeCouponBean data) {

                                if (!e.isDisposed()) {
                                    if (data != null) {
                                        e.onNext(data);
                                    } else {
                                        e.onError(new Throwable("data_failed"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(ErrorResponseModel error) {
                                // super.onFail is called first and whether or not the emitter is
                                // disposed.
                                super.onFail(error);

                                if (!e.isDisposed()) {
                                    e.onError(new Throwable("data_failed"));
                                }
                            }

                        }, "atv", "OTT-sports", couponId, sourceValue, sourceType, signature, userId,
                                URLEncoder.encode(queryParams.toString()), orderId
                        );
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ConsumeCouponBean>() {
                        @Override
                        public void accept(ConsumeCouponBean consumeCouponBean) throws Exception {
                            // Loading is hidden before the context check, so the indicator goes
                            // away even when the view returns no context.
                            view.hideLoading();
                            Context context = view.getActivityContext();
                            if (context == null) {
                                return;
                            }
                            if (consumeCouponBean != null) {
                                GoodsPayActivity activity = null;
                                if (context instanceof GoodsPayActivity) {
                                    activity = (GoodsPayActivity) context;
                                }
                                // A failed result shows the server's retMsg as the tip; a null
                                // bean shows nothing.
                                if (consumeCouponBean.isSuccess()) {
                                    TvSportsUtils.showTipMessage(context, "观赛券使用成功", Toast.LENGTH_LONG);
                                    if (activity != null) {
                                        activity.setResult(Activity.RESULT_OK);
                                        ActivityStack.removeActivity(activity);
                                    }
                                } else {
                                    TvSportsUtils.showTipMessage(context, consumeCouponBean.getRetMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            if (t == null || view == null) {
                                return;
                            }
                            // A "data_failed" error shows a failure tip in addition to the view's
                            // data error state.
                            view.hideLoading();
                            String error = t.getMessage();
                            if (TextUtils.equals(error, "net_error")) {
                                view.showNetError();
                            } else if (TextUtils.equals(error, "data_failed")) {
                                TvSportsUtils.showTipMessage(view.getActivityContext(), "观赛券使用失败", Toast.LENGTH_LONG);
                                view.showDataError();
                            }
                        }
                    });
        }
    }
}
