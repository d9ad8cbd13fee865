/*
 * Custom activity page reply. data lists the page's elements, each with a title, two picture
 * strings, a vs title and a link package. The link package's action_para holds ids, a template
 * type and a topic number for the element's link. All fields are reached only through getters.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The custom (DIY) activity page: its block's elements and where each leads.
 */
public class DiyActivityBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Elements keep the reply's order, and each is read through its getters only.
         */
        private List<ListBlockBlementBean> list_block_element;

        public List<ListBlockBlementBean> getList_block_element() {
            return list_block_element;
        }

        /** One element of the page. */
        public static class ListBlockBlementBean {
            private String element_title;
            private String recommend_pic;
            /**
             * A second picture string beside recommend_pic; neither is preferred or checked here.
             */
            private String recommend_h_pic;
            private String vs_title;
            /**
             * The link target sits two levels deep, in link_package and then action_para.
             */
            private LinkPackageBean link_package;

            public String getElement_title() {
                return element_title;
            }

            public String getRecommend_pic() {
                return recommend_pic;
            }

            public String getRecommend_h_pic() {
                return recommend_h_pic;
            }

            public String getVs_title() {
                return vs_title;
            }

            public LinkPackageBean getLink_package() {
                return link_package;
            }

            public static class LinkPackageBean {
                /**
                 * The only field of the package; its ids are read from here.
                 */
                private ActionParaBean action_para;

                public ActionParaBean getAction_para() {
                    return action_para;
                }

                public static class ActionParaBean {
                    /**
                     * Ids and flags arrive as strings and are returned untouched.
                     */
                    private String from_internal;
                    private String multiple_id;
                    private String special_id;
                    private String template_type;
                    /**
                     * The only number in the element; an int, so when the reply has no topicId it
                     * stays 0.
                     */
                    private int topicId;

                    public String getFrom_internal() {
                        return from_internal;
                    }

                    public String getMultiple_id() {
                        return multiple_id;
                    }

                    public String getSpecial_id() {
                        return special_id;
                    }

                    public String getTemplate_type() {
                        return template_type;
                    }

                    public int getTopicId() {
                        return topicId;
                    }
                }
            }
        }
    }
}
