/*
 * Maps the live price reply: the errorcode, then the live item with its section id, title,
 * purchase validity time and sell policies, each policy listing its prices. errorcode is a String,
 * so a success check compares text. getErrorMsgOfErrorCode turns a failing code into the message
 * shown to the user.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The live price reply: errorcode "0" and the live item's sell policies, each with its prices.
 */
public class PriceInfoLiveBean {
    private String errorcode;
    private LivePriceInfoBean livePriceInfo;

    public String getErrorcode() {
        return errorcode;
    }

    public LivePriceInfoBean getLivePriceInfo() {
        return livePriceInfo;
    }

    public static String getErrorMsgOfErrorCode(String errorCode) {
        // Maps only two codes. "101" gives "参数错误" (parameter error) and "103" gives "服务异常"
        // (service error). Every other value, including null and "0", gives "未知错误码" (unknown error
        // code), and calling equals on the literal keeps null from throwing.
        if ("101".equals(errorCode)) {
            return "参数错误";
        } else if ("103".equals(errorCode)) {
            return "服务异常";
        } else {
            return "未知错误码";
        }
    }

    public static class LivePriceInfoBean {
        private String sectionId;
        /**
         * Reads 0 when never set; this class fixes no unit for it.
         */
        private long userBuyedValidTime;
        private String title;

        public String getSectionId() {
            return sectionId;
        }

        public long getUserBuyedValidTime() {
            return userBuyedValidTime;
        }

        public String getTitle() {
            return title;
        }
        private List<SellPolicyBean> sellPolicy;

        public List<SellPolicyBean> getSellPolicy() {
            return sellPolicy;
        }

        public static class SellPolicyBean {
            private String type;
            /**
             * ticketNum reads 0 when never set, which cannot be told apart from a real zero.
             */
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
                 * Prices are Strings, so summing or comparing them needs parsing and a guard
                 * against null or malformed text.
                 */
                private String price;

                public String getPrice() {
                    return price;
                }
            }
        }
    }
}
