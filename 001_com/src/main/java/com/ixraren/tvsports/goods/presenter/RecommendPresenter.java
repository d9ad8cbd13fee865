/*
 * Presenter that loads recommended product display data for a GoodsView. It follows the same
 * loading, content and error flow as ProductDisplayPresenter but calls getProductRecommend. A
 * non-empty channelId clears productId before the request, so the request then carries only the
 * channel. The subscription lives in disposable; release disposes and clears it, and results or
 * errors that arrive afterwards leave the view alone.
 */
package com.ixraren.tvsports.goods.presenter;

import android.text.TextUtils;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods.model.RootProductDisplayBean;
import com.ixraren.tvsports.sender.BaseCallback;
import com.ixraren.tvsports.sender.ErrorResponseModel;
import com.ixraren.tvsports.sender.TvSportsSenderProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class RecommendPresenter implements GoodsContract.GoodsPresenter {

    private GoodsContract.GoodsView view;

    private String productId;

    private String channelId;

    /**
     * Set by loadData and cleared by release; null means there is no live request or the presenter
     * has been released.
     */
    private Disposable disposable;

    public RecommendPresenter(GoodsContract.GoodsView view, String productId, String channelId) {
        this.view = view;
        this.productId = productId;
        this.channelId = channelId;
    }

    @Override
    public void loadData() {
        if (view != null) {
            view.showLoading();
            // The field itself is cleared, so every later loadData call also sends null as the
            // product id. For example, productId "p1" with channelId "c2" sends null and "c2".
            if (!TextUtils.isEmpty(channelId)) {
                productId = null;
            }
            Observable<ProductDisplayBean> observable = Observable.create(new ObservableOnSubscribe<ProductDisplayBean>() {
                @Override
                public void subscribe(final ObservableEmitter<ProductDisplayBean> e) throws Exception {
                    // Checking the network first makes the error "net_error", which the error
                    // handler shows as the network error state.
                    if (!NetworkUtils2.isNetworkConnected(view.getContext2())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        UserInfoManager manager = UserInfoManager.getInstance();
                        TvSportsSenderProvider.getSender().getProductRecommend(new BaseCallback<RootProductDisplayBean>() {
                            @Override
                            public void onSuccess(RootProductDisplayBean o, Date date) {
                                // The emitter check drops callbacks that return after release.
                                if (!e.isDisposed()) {
                                    // A root object without data becomes "data_failed", the same
                                    // as a server failure.
                                    if (o != null && o.getData() != null) {
                                        e.onNext(o.getData());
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
                        }, productId, channelId, manager.getUsername(), manager.getToken(), AppConstants.MUTATION_VERSION_NAME);
                    }
                }
            });
            disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ProductDisplayBean>() {
                        @Override
                        public void accept(ProductDisplayBean display) throws Exception {
                            // A result arriving after release finds isReleased true and leaves the
                            // view alone.
                            if (!isReleased() && view != null) {
                                if (display != null) {
                                    view.showProduct(display);
                                    view.showContent();
                                } else {
                                    view.showError();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws Exception {
                            // isReleased would be true for every error, because an error has
                            // already disposed the subscription, so a null field is the release
                            // test here. Untagged errors leave the view unchanged.
                            if (disposable != null && t != null && view != null) {
                                String message = t.getMessage();
                                if (TextUtils.equals(message, "net_error")) {
                                    view.showNetError();
                                } else if (TextUtils.equals(message, "data_failed")) {
                                    view.showError();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Disposal stops pending delivery, and setting the field to null lets the error handler and
     * isReleased see the release. A second call does nothing.
     */
    @Override
    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Also true once an error has ended the stream, which is why the error handler does not use
     * it.
     */
    private boolean isReleased() {
        return disposable == null || disposable.isDisposed();
    }
}
