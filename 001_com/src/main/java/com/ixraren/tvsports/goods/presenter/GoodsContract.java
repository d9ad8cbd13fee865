/*
 * MVP contract for the product page. GoodsPresenter loads and releases data, while GoodsView shows
 * the product, switches between loading, content and error states, and supplies a Context.
 */
package com.ixraren.tvsports.goods.presenter;

import android.content.Context;

import com.ixraren.tvsports.goods2.model.ProductDisplayBean;

/**
 * 商品页面
 */
public class GoodsContract {

    public interface GoodsPresenter {

        /**
         * 加载商品数据
         */
        void loadData();

        /**
         * 释放presenter
         */
        void release();

    }

    public interface GoodsView {

        /**
         * 显示页面主内容
         */
        void showProduct(ProductDisplayBean display);

        void showLoading();

        Context getContext2();

        void showContent();

        void showError();

        void showNetError();
    }

}
