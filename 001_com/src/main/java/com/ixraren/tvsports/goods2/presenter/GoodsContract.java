/*
 * Pairs a product-list view with its loader. ProductDisplayPresenter and RecommendPresenter
 * implement Presenter, and the hasFocus flag given to loadProducts comes back unchanged in
 * showProducts.
 */
package com.ixraren.tvsports.goods2.presenter;

import android.content.Context;

import com.ixraren.tvsports.goods2.model.ProductDisplayBean;

public class GoodsContract {

    public interface View2 {

        Context getViewContext();

        void showLoading();

        void hideLoading();

        void showLoadFailed();

        void showNetworkError();

        void showProducts(ProductDisplayBean products, boolean hasFocus);
    }

    public interface Presenter {
        void loadProducts(boolean hasFocus);

        void cancel();
    }
}
