/*
 * Holds the third-party binding query reply; data holds the bound account when the code says the
 * account is bound.
 */
package com.ixraren.tvsports.model.thirdlogin;

/**
 * Whether the account is bound to a third-party (sns) account: code "0" bound (data.snsId), "5" not bound.
 */
public class PPAccountQueryBindBean {
    private String code;
    private String message;
    private Data data;
    @Override
    public String toString() {
        // Guards data against null, so logging a reply without data prints snsId=null instead of
        // throwing; username and snsType are left out.
        return "PPAccountQueryBindBean{code='" + code + "', message='" + message + "', snsId=" + (data == null ? null : data.snsId) + "}";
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

    /** The bound account. */
    public static class Data {
        private String snsId;
        private String snsType;
        private String username;

        public String getSnsId() {
            return snsId;
        }

        public String getSnsType() {
            return snsType;
        }

        public String getUsername() {
            return username;
        }
    }
}
