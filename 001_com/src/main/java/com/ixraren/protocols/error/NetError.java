/*
 * Describes a failed data request and joins its parts into one code shown to the user. The status
 * and category fields come first. code_third is rebuilt from type, url code, real code and server
 * code each time the message is read. Any value written into code_third directly is therefore
 * overwritten.
 */
package com.ixraren.protocols.error;

import android.text.TextUtils;

/**
 * Failure of a data request: kind, the request's url code (urlEnum), the HTTP or reader code and
 * the server's own code; getErrorCodeMsg joins them into the code shown to the user.
 */
public class NetError {
    /** Category of network errors in the shown code. */
    public static final int CATA_NET = 2;

    /**
     * Stays -1 unless the caller sets a status.
     */
    public int code_status = -1;
    public Type code_type = Type.TYPE_CONN;
    public int code_second = CATA_NET;
    public String code_third;
    public int code_real;
    public String urlEnum;
    /** Error code sent by the server. */
    public String serverCode;
    public String msg;
    public String sourceUrl;

    /**
     * Type ordinal 0, urlEnum "12", code_real 404 and serverCode "E1" give "0012404(E1)"; with an
     * empty serverCode the brackets are dropped.
     */
    private void buildThirdCodeStr() {
        String target = TextUtils.isEmpty(serverCode) ? "" : ("(" + serverCode + ")");
        code_third = "0" + code_type.ordinal() + urlEnum + code_real + target;
    }

    public String getErrorCodeMsg() {
        buildThirdCodeStr();
        // With the default status and category the example gives "-1_2_0012404(E1)".
        return code_status + "_" + code_second + "_" + code_third;
    }

    @Override
    public String toString() {
        return "NetError{" + getErrorCodeMsg() + ", msg='" + msg + "', sourceUrl='" + sourceUrl + "'}";
    }
}
