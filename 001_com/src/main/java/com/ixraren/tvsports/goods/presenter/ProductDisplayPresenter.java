/*
 * Presenter that loads one product's display data by product id and channel id and moves a
 * GoodsView through loading, content and error states. loadData wraps the sender callback in an
 * RxJava observable that runs on the io scheduler, is observed on the main thread, and keeps its
 * subscription in disposable. release disposes that subscription and clears the field, and both
 * result paths check this state before touching the view. Sender failures and empty payloads
 * become "data_failed" errors, and a missing network becomes "net_error".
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

public class ProductDisplayPresenter implements GoodsContract.GoodsPresenter {

    private GoodsContract.GoodsView view;

    private String productId;

    private String channelId;

    /**
     * Null before the first loadData and after release; isReleased and the error path read it to
     * decide whether the view may still be updated.
     */
    private Disposable disposable;

    public ProductDisplayPresenter(GoodsContract.GoodsView view, String productId, String channelId) {
        this.view = view;
        this.productId = productId;
        this.channelId = channelId;
    }

    @Override
    public void loadData() {
        if (view != null) {
            view.showLoading();
            Observable<ProductDisplayBean> observable = Observable.create(new ObservableOnSubscribe<ProductDisplayBean>() {
                @Override
                public void subscribe(final ObservableEmitter<ProductDisplayBean> e) throws Exception {
                    if (!NetworkUtils2.isNetworkConnected(view.getContext2())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        // User name and token are read from UserInfoManager when the request
                        // starts, so the current login state is sent.
                        UserInfoManager manager = UserInfoManager.getInstance();
                        TvSportsSenderProvider.getSender().getProductDisplay(new BaseCallback<RootProductDisplayBean>() {
                            @Override
                            public void onSuccess(RootProductDisplayBean o, Date date) {
                                // A callback that returns after release emits nothing, because the
                                // emitter reports itself disposed.
                                if (!e.isDisposed()) {
                                    if (o != null && o.getData() != null) {
                                        // Only the inner data object is passed on; a root object
                                        // without data is treated the same as a failed request.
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
                            // A result arriving after release finds the field null and is dropped;
                            // a null display shows the error state.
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
                            // Errors with any other message are swallowed and leave the loading
                            // state on screen.
                            // The subscriber is already disposed when an error arrives, so only a
                            // cleared field means release.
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
     * Disposing stops delivery of a pending result or error, and the cleared field is what the
     * error handler checks. A second call does nothing because of the null check.
     */
    @Override
    public void release() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * True when no subscription is held or it has been disposed, which includes an error having
     * ended the stream.
     */
    private boolean isReleased() {
        return disposable == null || disposable.isDisposed();
    }
}
