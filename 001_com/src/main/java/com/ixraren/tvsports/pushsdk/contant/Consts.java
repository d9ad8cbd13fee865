package com.ixraren.tvsports.pushsdk.contant;

/**
 * The Class Consts.
 */
public class Consts {

    /** The Constant GET_MSG_DATA. */
    public static final int GET_MSG_DATA = 10001;

    /** The Constant GET_CLIENTID. */
    public static final int GET_CLIENTID = 10002;

    /** The Constant ACTION_PUSH_MESSAGE. */
    public static final String ACTION_PUSH_MESSAGE = "com.ixraren.cloud.push.pushservice.action.MESSAGE";

    /** The Constant CMD. */
    public static final String CMD = "cmd";

    /** The Constant CMD_ACTION. */
    public static final String CMD_ACTION = "action";

    /** The Constant CMD_PACKAGE. */
    public static final String CMD_PACKAGE = "package";

    /** The Constant PRODUCT_BRAND. */
    public static final String PRODUCT_BRAND = "PPTV";
}
