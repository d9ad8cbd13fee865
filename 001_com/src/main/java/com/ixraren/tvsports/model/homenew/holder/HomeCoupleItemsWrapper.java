/*
 * Holds a list of item beans as one home row; getDetailBean in the base wrapper picks one entry by
 * index, clamping negative indexes to 0.
 */
package com.ixraren.tvsports.model.homenew.holder;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;

import java.util.List;

public class HomeCoupleItemsWrapper extends HomeItemDataBaseWrapper<List<HomeNavigationScreenItemDataBean>> {
    public HomeCoupleItemsWrapper(List<HomeNavigationScreenItemDataBean> o, int pageItemViewType, int rvLinearScrollDirection,
                                  String screenIndex, String screenName) {
        super(o, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }
}
