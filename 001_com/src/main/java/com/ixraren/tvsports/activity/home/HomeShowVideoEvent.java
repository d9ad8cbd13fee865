/*
 * Carries a single PageType value, Carousel or Recommend, fixed at construction and read back
 * through its getter.
 */
package com.ixraren.tvsports.activity.home;

public class HomeShowVideoEvent {
    private PageType pageType;

    public HomeShowVideoEvent(PageType pageType) {
        this.pageType = pageType;
    }

    public PageType getPageType() {
        return pageType;
    }

    public enum PageType {
        Carousel, Recommend
    }
}
