/*
 * Only the exact string "1" needs pay; " 1", null and "true" don't.
 */
package com.ixraren.tvsports.common.utils;

/**
 * A program's pay flag: "1" must be paid for.
 */
public class PayUtil {
    public static boolean needPay(String pay) {
        return "1".equals(pay);
    }
}
