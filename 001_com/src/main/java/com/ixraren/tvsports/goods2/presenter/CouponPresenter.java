/*
 * Loads a user's coupon count for a video and spends a coupon through the sender, reporting to a
 * CouponContract.View2. Setup calls fill shared fields: setupPayment or setupCoupon store the
 * user, coupon and payment type and build extraParams, while setVideoId and updateVideoId hash the
 * video id into the two MD5 signatures. loadCouponInfo then sends sign, and consumeCoupon sends
 * fullSign, payId, payType and the encoded extraParams. Both requests run on the io scheduler and
 * report back on the main thread, with failures tagged net_error or data_failed.
 */
package com.ixraren.tvsports.goods2.presenter;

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
import com.ixraren.tvsports.goods2.GoodsPayActivity;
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

public class CouponPresenter implements CouponContract.Presenter {
    private CouponContract.View2 view;
    /**
     * Holds only the latest subscription; each load or consume call replaces it.
     */
    private Disposable disposable;
    private String videoId;
    private String userId;
    private String couponCode;
    /**
     * payId and payType are set only by setupPayParams; see there for which id wins.
     */
    private String payId;
    private String payType;
    /**
     * MD5 over OTT-sports, the video id and the AppConstants.getSecret() value, joined by &; sent
     * with the coupon-count request.
     */
    private String sign;
    /**
     * Like sign but with the user id between video id and the AppConstants value; sent only with
     * consumeCoupon.
     */
    private String fullSign;
    /**
     * Query-style key=value pairs built by setupPayParams and URL-encoded once by consumeCoupon.
     */
    private StringBuilder extraParams;

    public CouponPresenter(CouponContract.View2 view) {
        this.view = view;
    }

    @Override
    public void setVideoId(String videoId) {
        this.videoId = videoId;
        // userId goes into this hash, so setupPayment or setupCoupon must run first; with a null
        // userId the StringBuffer appends the four letters null instead. Only fullSign changes
        // here, and sign keeps its old value.
        StringBuffer keyChain = new StringBuffer();
        keyChain.append("OTT-sports")
                .append("&").append(this.videoId)
                .append("&").append(userId)
                .append("&").append(AppConstants.getSecret());
        fullSign = DigestUtils.md5Hex(keyChain.toString());
    }

    @Override
    public void setupPayment(String userId, String couponCode, String videoId, String appId, String altAppId) {
        setupPayParams(appId, altAppId);
        this.userId = userId;
        this.couponCode = couponCode;
        this.videoId = videoId;
        // This sign leaves out userId. fullSign is not touched here, so setVideoId must still run
        // before consumeCoupon.
        StringBuffer keyChain = new StringBuffer();
        keyChain.append("OTT-sports")
                .append("&").append(videoId)
                .append("&").append(AppConstants.getSecret());
        sign = DigestUtils.md5Hex(keyChain.toString());
    }

    @Override
    public void setupCoupon(String userId, String couponCode, String appId, String altAppId) {
        this.userId = userId;
        this.couponCode = couponCode;
        // Unlike setupPayment, this sets neither videoId nor sign, so a coupon-count load
        // afterwards needs updateVideoId or setupPayment.
        setupPayParams(appId, altAppId);
    }

    @Override
    public void updateVideoId(String videoId) {
        this.videoId = videoId;
        // Recomputes the same hash as setupPayment, leaving fullSign built from the previous video
        // id.
        StringBuffer keyChain = new StringBuffer();
        keyChain.append("OTT-sports")
                .append("&").append(videoId)
                .append("&").append(AppConstants.getSecret());
        sign = DigestUtils.md5Hex(keyChain.toString());
    }

    private void setupPayParams(String appId, String altAppId) {
        // altAppId is checked second, so when both ids are non-empty payType ends as 3 with payId
        // altAppId. When both are empty, the earlier payId and payType stay.
        if (!TextUtils.isEmpty(appId)) {
            payType = "2";
            payId = appId;
        }
        if (!TextUtils.isEmpty(altAppId)) {
            payType = "3";
            payId = altAppId;
        }
        // Rebuilt on every call, so the pairs reflect AppCache as it is at setup time, not at
        // consume time.
        extraParams = new StringBuilder();
        extraParams.append("appid=").append("YOUR_APP_ID")
                .append("&appplt=").append("atv")
                .append("&appver=").append(AppConstants.mutationVersionName)
                .append("&channel=").append(AppConstants.channel);
        // cid and sectionId are added only when AppCache has a value, so the string can end right
        // after channel.
        if (AppCache.getServerTime() != null) {
            extraParams.append("&cid=").append(AppCache.getServerTime());
        }
        if (AppCache.getSessionId() != null) {
            extraParams.append("&sectionId=").append(AppCache.getSessionId());
        }
    }

    @Override
    public void loadCouponInfo() {
        // Without a view nothing loads and no loading state is shown.
        if (view != null) {
            view.showLoading();
            // Emits a single coupon-count bean or a tagged error.
            Observable<UserCouponCountBean> couponCountObservable = Observable.create(new ObservableOnSubscribe<UserCouponCountBean>() {
                @Override
                public void subscribe(ObservableEmitter<UserCouponCountBean> e) {
                    // This check runs on the io thread and reads the view's context there; with no
                    // network the request is never sent.
                    if (!NetworkUtils2.isNetworkAvailable(view.getActivityContext())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        BaseCallback callback = new BaseCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleCouponCount((UserCouponCountBean) obj);
                            }

                            private void handleCouponCount(UserCouponCountBean bean) {
                                // The disposed check keeps a late sender callback from emitting
                                // into a finished stream.
                                if (!e.isDisposed()) {
                                    if (bean != null && bean.getData() != null) {
                                        e.onNext(bean);
                                    } else {
                                        e.onError(new Throwable("data_failed"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(ErrorResponseModel errorResponseModel) {
                                if (!e.isDisposed()) {
                                    e.onError(new Throwable("data_failed"));
                                }
                            }
                        };
                        // Sends the sign set by setupPayment or updateVideoId together with the
                        // stored videoId.
                        TvSportsSenderProvider.getSender().getUserCouponCount(callback, "OTT-sports", sign, videoId, "10");
                    }
                }
            });

            // Each source subscribes on io and delivers on the main thread, so the zip function
            // and both consumers run on the main thread.
            couponCountObservable = couponCountObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // Second source: the entrance switch result, which must carry responseData.data to
            // count as success.
            Observable<ShowEntranceSwitchResult> switchObservable = Observable.create(new ObservableOnSubscribe<ShowEntranceSwitchResult>() {
                @Override
                public void subscribe(ObservableEmitter<ShowEntranceSwitchResult> e) {
                    if (!NetworkUtils2.isNetworkAvailable(view.getActivityContext())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        BaseCallback callback = new BaseCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleSwitch((ShowEntranceSwitchResult) obj);
                            }

                            private void handleSwitch(ShowEntranceSwitchResult result) {
                                if (!e.isDisposed()) {
                                    if (result != null && result.responseData != null && result.responseData.data != null) {
                                        e.onNext(result);
                                    } else {
                                        e.onError(new Throwable("data_failed"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(ErrorResponseModel errorResponseModel) {
                                if (!e.isDisposed()) {
                                    e.onError(new Throwable("data_failed"));
                                }
                            }
                        };
                        TvSportsSenderProvider.getSender().getShowEntranceSwitch(callback);
                    }
                }
            });

            switchObservable = switchObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // zip waits for one item from each source before combining. An error from either
            // source ends the whole stream and reaches the error consumer below, so a count
            // without a switch result is never shown.
            disposable = Observable.zip(couponCountObservable, switchObservable, new BiFunction<UserCouponCountBean, ShowEntranceSwitchResult, UserCouponCountBean>() {
                @Override
                public UserCouponCountBean apply(UserCouponCountBean userCouponCountBean, ShowEntranceSwitchResult switchResult) throws Exception {
                    UserCouponCountBean result = null;
                    if (userCouponCountBean != null && userCouponCountBean.getData() != null && switchResult != null && switchResult.responseData != null && switchResult.responseData.data != null) {
                        // The switch flag is copied into the coupon data so the view gets both in
                        // one bean.
                        userCouponCountBean.getData().setSwitchFlag(switchResult.responseData.data.switchFlag);
                        result = userCouponCountBean;
                    }
                    return result;
                }
            }).subscribe(new Consumer<UserCouponCountBean>() {
                @Override
                public void accept(UserCouponCountBean userCouponCountBean) throws Exception {
                    handleCouponResult(userCouponCountBean);
                }

                private void handleCouponResult(UserCouponCountBean bean) {
                    view.showCouponCount(bean);
                    view.hideLoading();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                private void handleError(Throwable throwable) {
                    // Any message other than the two tags leaves the view as it is.
                    if (throwable != null && view != null) {
                        String tag = throwable.getMessage();
                        if (TextUtils.equals(tag, "net_error")) {
                            view.showNetworkError();
                        } else if (TextUtils.equals(tag, "data_failed")) {
                            view.showLoadFailed();
                        }
                    }
                }
            });

        }
    }

    @Override
    public void consumeCoupon() {
        if (view != null) {
            view.showLoading();
            // Spends couponCode. setupPayment or setupCoupon must have built extraParams before
            // this runs, since it is encoded below.
            Observable<ConsumeCouponBean> observable = Observable.create(new ObservableOnSubscribe<ConsumeCouponBean>() {
                @Override
                public void subscribe(ObservableEmitter<ConsumeCouponBean> e) {
                    if (!NetworkUtils2.isNetworkAvailable(view.getActivityContext())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        BaseCallback callback = new BaseCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                handleConsumeResult((ConsumeCouponBean) obj);
                            }

                            private void handleConsumeResult(ConsumeCouponBean bean) {
                                if (!e.isDisposed()) {
                                    // Any non-null bean counts as delivered here; whether the
                                    // coupon was actually spent is read from isSuccess later.
                                    if (bean != null) {
                                        e.onNext(bean);
                                    } else {
                                        e.onError(new Throwable("data_failed"));
                                    }
                                }
                            }

                            @Override
                            public void onFail(ErrorResponseModel errorResponseModel) {
                                // Unlike the other callbacks in this file, this lets BaseCallback
                                // run its own onFail handling before the stream fails.
                                super.onFail(errorResponseModel);
                                if (!e.isDisposed()) {
                                    e.onError(new Throwable("data_failed"));
                                }
                            }
                        };
                        // URLEncoder.encode with one argument uses the platform default charset.
                        // For example, appplt=atv&channel becomes appplt%3Datv%26channel, so all
                        // the pairs travel as one value.
                        TvSportsSenderProvider.getSender().consumeCoupon(callback, "atv", "OTT-sports", couponCode, payId, payType, fullSign, videoId, URLEncoder.encode(extraParams.toString()), userId);
                    }
                }
            });

            // Same threading as the coupon load: the request runs on io, and result handling runs
            // on the main thread, where the view and activity are touched.
            disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ConsumeCouponBean>() {
                        @Override
                        public void accept(ConsumeCouponBean bean) throws Exception {
                            handleConsumeSuccess(bean);
                        }

                        private void handleConsumeSuccess(ConsumeCouponBean bean) {
                            if (view.getActivityContext() != null && bean != null) {
                                GoodsPayActivity payActivity = null;
                                Context activity = view.getActivityContext();
                                // Only a GoodsPayActivity gets a result and is removed from
                                // ActivityStack; other contexts just see the tip.
                                if (activity instanceof GoodsPayActivity) {
                                    payActivity = (GoodsPayActivity) activity;
                                }
                                if (bean.isSuccess()) {
                                    TvSportsUtils.showTipMessage(activity, "\u89c2\u8d5b\u5238\u4f7f\u7528\u6210\u529f", Toast.LENGTH_LONG);
                                    if (payActivity != null) {
                                        // The caller of this activity receives RESULT_OK before
                                        // the activity is taken off ActivityStack.
                                        payActivity.setResult(Activity.RESULT_OK);
                                        ActivityStack.removeActivity(payActivity);
                                    }
                                } else {
                                    // A refused spend hides loading and shows the server's retMsg
                                    // as a long tip.
                                    view.hideLoading();
                                    TvSportsUtils.showTipMessage(activity, bean.getRetMsg(), Toast.LENGTH_LONG);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                            if (throwable != null && view != null) {
                                String tag = throwable.getMessage();
                                // A network failure only switches the view, while a data failure
                                // also shows a long tip before showLoadFailed.
                                if (TextUtils.equals(tag, "net_error")) {
                                    view.showNetworkError();
                                } else if (TextUtils.equals(tag, "data_failed")) {
                                    TvSportsUtils.showTipMessage(view.getActivityContext(), "\u89c2\u8d5b\u5238\u4f7f\u7528\u5931\u8d25", Toast.LENGTH_LONG);
                                    view.showLoadFailed();
                                }
                            }
                        }
                    });
        }
    }
}
