package com.ixraren.tvsports.common.utils;

/**
 * ResponseUtils' decoding, under the name some callers use.
 */
public class ResponseDecoder extends ResponseUtils {
}
