/*
 * Pairs one piece of home-page data of type T with what a list adapter needs to lay it out: a view
 * type, an index inside the list, the screen index and name, and display state (selection, text
 * background resource, right margin). Subclasses such as HomeSingleWrapper fix T and sometimes add
 * fields, passing their constructor arguments straight through to this one. getDetailBean pulls
 * the first detail element out of the held item bean and stamps it with screen and block identity,
 * giving callers one bean type to work with.
 */
package com.ixraren.tvsports.model.homenew.holder;

import android.text.TextUtils;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;

import java.util.List;

public class HomeItemDataBaseWrapper<T> {
    private T data;
    /**
     * Starts at -1, but the constructor always overwrites it with pageItemViewType.
     */
    private int VIEW_TYPE = -1;
    private String screenIndex;
    private int pageIndexInRv;
    /**
     * -1 means no background resource has been set; rightMargin 0 and selected false are likewise
     * defaults until the chained setters change them.
     */
    private int text_bg_resid = -1;
    private int rightMargin = 0;
    private boolean selected = false;
    private String screenName;

    public HomeItemDataBaseWrapper(T t, int pageItemViewType,
                                   int rvLinearScrollDirection, String screenIndex, String screenName) {
        data = t;
        VIEW_TYPE = pageItemViewType;
        // The argument named rvLinearScrollDirection is what fills pageIndexInRv, so
        // getPageIndexInRv returns that value.
        pageIndexInRv = rvLinearScrollDirection;
        this.screenIndex = screenIndex;
        this.screenName = screenName;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Returns this so calls can be chained, e.g. setSelected(true).setRightMargin(8); the return
     * type is the raw wrapper type.
     */
    public HomeItemDataBaseWrapper setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public int getTextBgResId() {
        return text_bg_resid;
    }

    public HomeItemDataBaseWrapper setTextBgResId(int res) {
        text_bg_resid = res;
        return this;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public HomeItemDataBaseWrapper setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
        return this;
    }

    public String getScreenIndex() {
        return screenIndex;
    }

    public String getScreenName() {
        // A null or empty name is replaced by "-1" and written back to the field, so after the
        // first call the field itself holds "-1".
        if (TextUtils.isEmpty(screenName))
            screenName = "-1";
        return screenName;
    }

    public int getPageIndexInRv() {
        return pageIndexInRv;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getViewType() {
        return VIEW_TYPE;
    }

    /**
     * carouselPageInfo only matters for HomeCoupleItemsWrapper, where it picks which list entry to
     * use; title rows and other wrappers ignore it.
     */
    public HomeNavigationScreenItemDetailDataBean getDetailBean(int carouselPageInfo) {
        HomeNavigationScreenItemDetailDataBean detailDataBean = null;
        HomeNavigationScreenItemDataBean dataBean = null;
        if (this instanceof HomeCoupleItemsWrapper) {
            HomeCoupleItemsWrapper coupleItemsWrapper = (HomeCoupleItemsWrapper) this;
            List<HomeNavigationScreenItemDataBean> homeNavigationScreenItemDataBeanList = coupleItemsWrapper.getData();
            if (homeNavigationScreenItemDataBeanList != null && !homeNavigationScreenItemDataBeanList.isEmpty()) {
                // Negative values fall back to entry 0, e.g. -1 gives index 0; an index at or past
                // the list size makes List.get throw.
                int index = Math.max(carouselPageInfo, 0);
                dataBean = homeNavigationScreenItemDataBeanList.get(index);
            }
        } else if (this instanceof HomeTitleWrapper) {
            // title rows carry no detail bean
            return detailDataBean;
        } else {
            // Any other wrapper contributes its data only when that data is a
            // HomeNavigationScreenItemDataBean; otherwise dataBean stays null and the method
            // returns null.
            if (this.data != null && this.data instanceof HomeNavigationScreenItemDataBean) {
                dataBean = (HomeNavigationScreenItemDataBean) this.getData();
            }
        }

        if (dataBean != null) {
            List<HomeNavigationScreenItemDetailDataBean> detailDataBeanList = dataBean.getList_block_element();
            if (detailDataBeanList != null && !detailDataBeanList.isEmpty()) {
                // Only the first element is used, and it is changed in place: the setters below
                // write into the bean that stays inside the list, so later readers of that item
                // bean see the stamped screen name and block fields.
                detailDataBean = detailDataBeanList.get(0);
                // Reads the field, not getScreenName, so the value is "-1" only if getScreenName
                // has already replaced an empty name.
                detailDataBean.setScreen_name(screenName);
                detailDataBean.setBlock_name(dataBean.getBlock_name());
                detailDataBean.setBlock_id(dataBean.getBlock_id());
            }
        }
        return detailDataBean;
    }
}
