/*
 * Returns the goods business id, which is the constant "116" on every path.
 */
package com.ixraren.tvsports.goods.pay;

import com.ixraren.tvsports.common.CommonApplication;

public class GoodsIds {
    public static String getBusinessId() {
        if (CommonApplication.isInternal()) {
        }
        return "116";
    }
}
