/*
 * Holds error details and rebuilds code_third from them on every getErrorCodeMsg call; getErrorMsg
 * appends msg to that string.
 */
package com.ixraren.protocols.error;

import android.text.TextUtils;

public class SdkError {

    public int code_status = -1;
    public int code_real;
    public Type code_type = Type.TYPE_CONN;
    public String code_third;
    /** 播放器解析错误码（sdk用） */
    public String code_player = "";
    public String msg;
    /** 服务器错误码（SDK用） */
    public String serverCode;
    public String urlEnum;
    public String sourceUrl;

    private void buildThirdCodeStr() {
        // These compare string contents, so an equal string built at runtime also matches.
        if (!"E0".equals(urlEnum) && !"E1".equals(urlEnum) && !"S0".equals(urlEnum)) {
            // Example: urlEnum "A", code_real 5 and serverCode "7" give "A57"; a null urlEnum
            // becomes the text "null".
            code_third = urlEnum + code_real + (TextUtils.isEmpty(serverCode) ? "" : "" + serverCode);
        } else {
            code_third = urlEnum + code_player;
        }
    }

    /**
     * 获取错误码
     */
    public String getErrorCodeMsg() {
        buildThirdCodeStr();
        return code_third;
    }

    /**
     * 获取错误信息
     */
    public String getErrorMsg() {
        return getErrorCodeMsg() + msg;
    }

}
