/*
 * Undoes URL encoding on a whole response string in one call.
 */
package com.ixraren.tvsports.common.utils;

import java.net.URLDecoder;

/**
 * Passport replies arrive URL-encoded (UTF-8): decode gives the JSON text.
 */
public class ResponseUtils {

    /** The decoded text; the text itself when it isn't valid URL encoding. */
    public static String decode(String response) {
        if (response == null) {
            return null;
        }
        try {
            // "a%3D1+b" decodes to "a=1 b" because URLDecoder turns '+' into a space; a stray "%"
            // fails and returns the input.
            return URLDecoder.decode(response, "UTF-8");
        } catch (Exception e) {
            return response;
        }
    }
}
