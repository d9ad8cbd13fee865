/*
 * Holds the coupon count reply; switchFlag is the only value that can change after the reply is
 * read.
 */
package com.ixraren.tvsports.model.vip;

/**
 * The user's sports coupon count reply; switchFlag is filled in from the entrance switch reply.
 */
public class UserCouponCountBean {
    private boolean success;
    private String retMsg;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int count;
        private int switchFlag;

        public int getCount() {
            return count;
        }

        public int getSwitchFlag() {
            return switchFlag;
        }

        /**
         * The only setter in the class: switchFlag keeps whatever the reply held (0 if it had
         * none) until this is called, while count always keeps the reply's value.
         */
        public void setSwitchFlag(int switchFlag) {
            this.switchFlag = switchFlag;
        }
    }
}
