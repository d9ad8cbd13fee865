/*
 * Fetches recommended products through getProductRecommend2 and reports them to a
 * GoodsContract.View2. A non-empty sectionId takes priority, so loadProducts clears categoryId
 * before the request. The network check and the request run on the io scheduler. On the main
 * thread the data goes to showProducts with the caller's hasFocus flag, or a net_error or
 * data_failed tag picks the failure state. cancel disposes and nulls the disposable field, which
 * both handlers check before touching the view.
 */
package com.ixraren.tvsports.goods2.presenter;

import android.text.TextUtils;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.NetworkUtils2;
import com.ixraren.tvsports.config.AppConstants;
import com.ixraren.tvsports.goods2.model.ProductDisplayBean;
import com.ixraren.tvsports.goods2.model.RootProductDisplayBean;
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

public class RecommendPresenter implements GoodsContract.Presenter {
    private GoodsContract.View2 view;
    private String categoryId;
    private String sectionId;
    /**
     * Tracks only the latest load's subscription; cancel and isCanceled both work through it.
     */
    private Disposable disposable;

    public RecommendPresenter(GoodsContract.View2 view, String categoryId, String sectionId) {
        this.view = view;
        this.categoryId = categoryId;
        this.sectionId = sectionId;
    }

    @Override
    public void loadProducts(boolean hasFocus) {
        if (view != null) {
            view.showLoading();
            if (!TextUtils.isEmpty(sectionId)) {
                // The field itself is cleared, so later loads also send no category. For example,
                // categoryId "5" with sectionId "12" requests section 12 with a null category,
                // while an empty sectionId sends category 5.
                categoryId = null;
            }
            Observable<ProductDisplayBean> observable = Observable.create(new ObservableOnSubscribe<ProductDisplayBean>() {
                @Override
                public void subscribe(ObservableEmitter<ProductDisplayBean> e) {
                    // Runs on io and reads the view's context there; with no network the request
                    // is skipped and net_error is emitted.
                    if (!NetworkUtils2.isNetworkAvailable(view.getViewContext())) {
                        e.onError(new Throwable("net_error"));
                    } else {
                        UserInfoManager userInfoManager = UserInfoManager.getInstance();
                        BaseCallback callback = new BaseCallback() {
                            @Override
                            public void onSuccess(Object obj, Date date) {
                                handleResponse((RootProductDisplayBean) obj, date);
                            }

                            private void handleResponse(RootProductDisplayBean bean, Date date) {
                                // A callback arriving after cancel finds the emitter disposed and
                                // emits nothing.
                                if (!e.isDisposed()) {
                                    if (bean == null || bean.getData() == null) {
                                        e.onError(new Throwable("data_failed"));
                                    } else {
                                        e.onNext(bean.getData());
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
                        // Credentials come from UserInfoManager at request time, and the app
                        // version is sent alongside them.
                        TvSportsSenderProvider.getSender().getProductRecommend2(callback, categoryId, sectionId, userInfoManager.getUsername(), userInfoManager.getToken(), AppConstants.mutationVersionName);
                    }
                }
            });

            // Replacing the field means cancel reaches only this latest request.
            disposable = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ProductDisplayBean>() {
                        @Override
                        public void accept(ProductDisplayBean productDisplayBean) throws Exception {
                            handleProducts(productDisplayBean);
                        }

                        private void handleProducts(ProductDisplayBean bean) {
                            // After cancel the field is null, so isCanceled drops any late result.
                            // Otherwise products show before loading hides, and a null bean shows
                            // the failed state.
                            if (!isCanceled() && view != null) {
                                if (bean != null) {
                                    view.showProducts(bean, hasFocus);
                                    view.hideLoading();
                                } else {
                                    view.showLoadFailed();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                            // The subscriber is already disposed when an error arrives, so only a
                            // cleared field means cancel.
                            if (disposable != null && throwable != null && view != null) {
                                String tag = throwable.getMessage();
                                if (TextUtils.equals(tag, "net_error")) {
                                    // Any message other than the two tags leaves the view
                                    // unchanged.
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
    public void cancel() {
        // Disposing stops the sender callback from emitting, and nulling the field is what the
        // error handler checks.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    private boolean isCanceled() {
        // Also true before any load, since the field starts null.
        return disposable == null || disposable.isDisposed();
    }
}
