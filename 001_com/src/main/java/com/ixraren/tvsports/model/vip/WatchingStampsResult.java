/*
 * Holds one page of the user's watching stamps, nested as responseData.data. totalSize is an int
 * from the reply, stored beside the list and never computed from it, so it can differ from
 * list.size().
 */
package com.ixraren.tvsports.model.vip;

import java.util.List;

/**
 * A page of the user's watching stamps (coupons).
 */
public class WatchingStampsResult {
    private ResponseDataBean responseData;

    public ResponseDataBean getResponseData() {
        return responseData;
    }

    public static class ResponseDataBean {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private int totalSize;
            private List<ListBean> list;

            public int getTotalSize() {
                return totalSize;
            }

            public List<ListBean> getList() {
                return list;
            }

            /** One stamp: name, icon, validity, status or value, and its specification. */
            public static class ListBean {
                private String couponName;
                private String icon;
                /**
                 * Validity is kept as display text, not as a parsed date.
                 */
                private String validate;
                /**
                 * A single string; the class does not say which meaning applies to a given stamp.
                 */
                private String statusOrValue;
                private String specification;

                public String getCouponName() {
                    return couponName;
                }

                public String getIcon() {
                    return icon;
                }

                public String getValidate() {
                    return validate;
                }

                public String getStatusOrValue() {
                    return statusOrValue;
                }

                public String getSpecification() {
                    return specification;
                }
            }
        }
    }
}
