/*
 * Read-only response bean: code, message and data are private and have getters but no setters, so
 * their values can only be set by reflection, such as JSON parsing. Data carries a single cdKey.
 * toString joins the fields with no separator, so code 0 and message ok print as "code : 0message
 * : ok".
 */
package com.ixraren.tvsports.model;

public class SecretExchangeQRStateBean {

    private String code;
    private String message;
    private Data data;

    public static class Data {
        private String cdKey;

        public String getCdKey() {
            return cdKey;
        }

        @Override
        public String toString() {
            return "Data : {" +
                    "cdKey : " + cdKey + "}";
        }
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SecretExchangeQRStateBean : {" +
                "code : " + code +
                "message : " + message +
                "data : " + data + "}";
    }
}
