/*
 * Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth): the outcome of a
 * sign-in, its token parts or its error.
 */
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private String accessToken;
    private String macKey;
    private String macAlgorithm;
    private int errorCode;
    private String errorMessage;

    static XiaomiOAuthResults error(int code, String message) {
        XiaomiOAuthResults results = new XiaomiOAuthResults();
        results.errorCode = code;
        results.errorMessage = message;
        return results;
    }

    public String getAccessToken() { return accessToken; }
    public String getMacKey() { return macKey; }
    public String getMacAlgorithm() { return macAlgorithm; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public boolean hasError() { return errorMessage != null; }

    @Override
    public String toString() {
        return "XiaomiOAuthResults{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
