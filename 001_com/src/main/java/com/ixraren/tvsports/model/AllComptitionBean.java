/*
 * Data holder for the all-competitions reply. data wraps list_block_element, whose entries reuse
 * the home block element's fields and add a public channelId and title. Field names mirror the
 * reply's JSON keys, so renaming one stops it from being filled.
 */
package com.ixraren.tvsports.model;

import com.ixraren.tvsports.model.homenew.HomeNavigationScreenItemDetailDataBean;
import java.util.List;

/**
 * The all-competitions reply: the competition block's elements.
 */
public class AllComptitionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBlockElementBean> list_block_element;

        public List<ListBlockElementBean> getList_block_element() {
            return list_block_element;
        }

        /** One competition entry: a home block element with its video (channel) id and title. */
        public static class ListBlockElementBean extends HomeNavigationScreenItemDetailDataBean {
            /**
             * These public fields are also read through getVideoId and getTitle, so both routes
             * see the same values.
             */
            public String channelId;
            public String title;
            /**
             * Answers with channelId, so a caller asking this element for its video id gets the
             * channel id.
             */
            public String getVideoId() {
                return channelId;
            }
            public String getTitle() {
                return title;
            }
        }
    }
}
