/*
 * Knockout-stage home item: the base wrapper holds the item bean, while a KnockoutSchedule and the
 * upi and curl strings are attached later through their own setters. Each starts null and is set
 * independently of the others.
 */
package com.ixraren.tvsports.model.homenew.holder;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDataBean;
import com.ixraren.tvsports.model.schedule.KnockoutSchedule;

public class HomeKnockoutDataWrapper extends HomeItemDataBaseWrapper<HomeNavigationScreenItemDataBean> {
    private KnockoutSchedule knockoutSchedule;
    private String upi;
    private String curl;

    public void setCurl(String curl) {
        this.curl = curl;
    }

    public String getCurl() {
        return curl;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public String getUpi() {
        return upi;
    }

    /**
     * Passes all five arguments unchanged to the base wrapper; none of the extra fields is set
     * here.
     */
    public HomeKnockoutDataWrapper(HomeNavigationScreenItemDataBean homeNavigationScreenItemDataBean,
                                   int pageItemViewType, int rvLinearScrollDirection, String screenIndex, String screenName) {
        super(homeNavigationScreenItemDataBean, pageItemViewType, rvLinearScrollDirection, screenIndex, screenName);
    }

    public void setKnockoutSchedule(KnockoutSchedule knockoutSchedule) {
        this.knockoutSchedule = knockoutSchedule;
    }

    public KnockoutSchedule getKnockoutSchedule() {
        return knockoutSchedule;
    }
}
