/*
 * Returns one fixed goods item id; getGoodsId and getDefaultGoods always give the same value, so
 * callers may use either name.
 */
package com.ixraren.tvsports.goods2.purchase;

/**
 * The goods that the detail page offers when a play needs a purchase.
 */
public final class GoodsUtil {
    /** Item id of the package-and-goods listing, as {@code GoodsPayLauncher.launchGoodsPay} opens it. */
    private static final String DEFAULT_GOODS_ID = "5";

    private GoodsUtil() {
    }

    public static String getDefaultGoods() {
        return DEFAULT_GOODS_ID;
    }

    public static String getGoodsId() {
        return getDefaultGoods();
    }
}
