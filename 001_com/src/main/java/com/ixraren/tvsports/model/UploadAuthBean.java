/*
 * Upload-authorization response made of a code, a msg and a DataBean. DataBean holds the access,
 * account, bucket, authorization and signature strings, the current and expiry times as strings, a
 * fileExist flag and an int lastModified. fileExist reads false and lastModified reads 0 when
 * their keys are absent.
 */
package com.ixraren.tvsports.model;

public class UploadAuthBean {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {
        @SuppressWarnings("WeakerAccess")
        public String accessId;
        @SuppressWarnings("WeakerAccess")
        public String accountName;
        public String authorization;
        @SuppressWarnings("WeakerAccess")
        public String bucketName;
        @SuppressWarnings("WeakerAccess")
        public String currentTime;
        @SuppressWarnings("WeakerAccess")
        public String expireTime;
        public boolean fileExist;
        @SuppressWarnings("WeakerAccess")
        public String filerAddress;
        @SuppressWarnings("WeakerAccess")
        public int lastModified;
        public String signature;
    }
}
