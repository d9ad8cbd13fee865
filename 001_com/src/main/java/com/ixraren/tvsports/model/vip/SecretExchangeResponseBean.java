/*
 * Holds the reply to an exchange request. The outer isOK flag and a DataBean carry a return code,
 * the package name and id, a message, an expiry date and a second ok flag. Nothing in the class
 * assigns the private fields, and toString renders both levels on one line.
 */
package com.ixraren.tvsports.model.vip;

public class SecretExchangeResponseBean {

    private DataBean data;
    /**
     * Outer success flag, distinct from DataBean.ok; callers need to check both, since the outer
     * one can be true while the inner result fails.
     */
    private boolean isOK;

    public boolean isOK() {
        return isOK;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {

        return "SecretExchangeResponseBean{ " +
                "isOK:"   + isOK + " data :" + data + "}";

    }

    public static class DataBean {

        private String retCode;
        private String packageName;
        private String packageId;
        private String message;
        private boolean ok;
        /**
         * Kept as the raw string from the reply; no parsing happens here.
         */
        private String expireDate;

        public String getRetCode() {
            return retCode;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getPackageId() {
            return packageId;
        }

        public String getMessage() {
            return message;
        }

        public boolean isOk() {
            return ok;
        }

        public String getExpireDate() {
            return expireDate;
        }

        @Override
        public String toString() {
            return "DataBean{ " +
                    "retCode: "   + retCode +" packageName: " + packageName +" packageId: " + packageId
                    + " expireDate： " +  expireDate +" message: " + message +  " ok: " + ok
                    + "}";
        }
    }
}
