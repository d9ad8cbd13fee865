/*
 * Wraps a list of strings as one home-list item, forwarding the list and the view type, index and
 * screen fields unchanged to the base wrapper.
 */
package com.ixraren.tvsports.model.homenew.holder;

import java.util.List;

public class HomeCarouselPageVideoViewDataWrapper extends HomeItemDataBaseWrapper<List<String>>{
    public HomeCarouselPageVideoViewDataWrapper(List<String> strings,
                                                int pageItemViewType, int rvLinearScrollDirection, String screenIndex, String screenName) {
        super(strings, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }
}
