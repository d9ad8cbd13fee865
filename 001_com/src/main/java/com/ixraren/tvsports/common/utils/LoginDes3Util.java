package com.ixraren.tvsports.common.utils;

/**
 * The passport's sign-in data decoding (com.ixraren.epg.utils.LoginDes3Util), under the name the
 * app's request code uses.
 */
public class LoginDes3Util extends com.ixraren.epg.utils.LoginDes3Util {
}
