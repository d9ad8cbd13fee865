/*
 * Wraps a single String as a home-list item, passing it and the view type, index and screen fields
 * unchanged to the base wrapper.
 */
package com.ixraren.tvsports.model.homenew.holder;

public class HomeCarouselListWrapper extends HomeItemDataBaseWrapper<String> {

    public HomeCarouselListWrapper(String s, int pageItemViewType, int rvLinearScrollDirection,
                                   String screenIndex, String screenName) {
        super(s, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }

}
