/*
 * Single-item home row: wraps one HomeNavigationScreenItemDataBean, which getDetailBean in the
 * base wrapper reads directly, and forwards the view type, index and screen fields unchanged.
 */
package com.ixraren.tvsports.model.homenew.holder;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;

public class HomeSingleWrapper extends HomeItemDataBaseWrapper<HomeNavigationScreenItemDataBean> {
    public HomeSingleWrapper(HomeNavigationScreenItemDataBean homeNavigationScreenItemDataBean,
                             int pageItemViewType, int rvLinearScrollDirection, String screenIndex, String screenName) {
        super(homeNavigationScreenItemDataBean, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }
}
