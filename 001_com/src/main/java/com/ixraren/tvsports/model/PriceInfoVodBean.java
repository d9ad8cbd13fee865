/*
 * Maps the vod price reply, which has the same shape as the live one: a String errorcode, then the
 * vod item's title, channel id and buy time, and its sell policies with String prices. The nested
 * types are separate classes from the live ones, so code that handles both replies cannot share
 * them.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The vod price reply: errorcode "0" and the vod item's sell policies, each with its prices.
 */
public class PriceInfoVodBean {
    private String errorcode;
    private VodPriceInfoBean vodPriceInfo;

    public String getErrorcode() {
        return errorcode;
    }

    public VodPriceInfoBean getVodPriceInfo() {
        return vodPriceInfo;
    }

    public static String getErrorMsgOfErrorCode(String errorCode) {
        // Same mapping as the live bean: "101" and "103" get their own messages, and every other
        // value, null included, gets "未知错误码".
        if ("101".equals(errorCode)) {
            return "参数错误";
        } else if ("103".equals(errorCode)) {
            return "服务异常";
        } else {
            return "未知错误码";
        }
    }

    public static class VodPriceInfoBean {
        private long vodBuyTime;
        private String title;
        /**
         * channelId and vodBuyTime are longs that read 0 when never set, so 0 cannot be told apart
         * from a real value.
         */
        private long channelId;

        public long getVodBuyTime() {
            return vodBuyTime;
        }

        public String getTitle() {
            return title;
        }

        public long getChannelId() {
            return channelId;
        }
        private List<SellPolicyBean> sellPolicy;

        public List<SellPolicyBean> getSellPolicy() {
            return sellPolicy;
        }

        public static class SellPolicyBean {
            private String type;
            private int ticketNum;
            private List<PriceListBean> priceList;

            public String getType() {
                return type;
            }

            public int getTicketNum() {
                return ticketNum;
            }

            public List<PriceListBean> getPriceList() {
                return priceList;
            }

            public static class PriceListBean {
                /**
                 * Prices are Strings, so parse them, with a guard against null, before any
                 * arithmetic.
                 */
                private String price;

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
