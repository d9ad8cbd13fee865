/*
 * Holds the VIP purchase page's entries. Each ItemBeam carries a title, two pictures and a
 * link_package. link_package uses the home screen's link action type, so code that reads a home
 * block link can also read these.
 */
package com.ixraren.tvsports.model.vip;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemLinkActionDataBean;
import java.util.List;

/**
 * The VIP purchase page blocks: success with code 1000, data.list_block_element the entries (team, competition or duration packages).
 */
public class VipBuyItemBean {
    private boolean success;
    private int code;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /** The entries. */
    public static class DataBean {
        /**
         * A List, so entries keep the order in which they were added.
         */
        private List<ItemBeam> list_block_element;

        public List<ItemBeam> getList_block_element() {
            return list_block_element;
        }
    }

    /** One entry: title, pictures and the link it opens. */
    public static class ItemBeam {
        private String element_title;
        /**
         * Two separate picture urls for the same entry; callers choose which one to show.
         */
        private String recommend_pic;
        private String recommend_h_pic;
        private HomeNavigationScreenItemLinkActionDataBean link_package;

        public String getElement_title() {
            return element_title;
        }

        public String getRecommend_pic() {
            return recommend_pic;
        }

        public String getRecommend_h_pic() {
            return recommend_h_pic;
        }

        public HomeNavigationScreenItemLinkActionDataBean getLink_package() {
            return link_package;
        }
    }
}
