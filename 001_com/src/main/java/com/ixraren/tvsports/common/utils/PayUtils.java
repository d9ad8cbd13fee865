/*
 * Maps a program's badge code to the drawable for its pay badge.
 */
package com.ixraren.tvsports.common.utils;

import com.ixraren.tvsports.R;

/**
 * The pay badge of a program: "1" VIP, "2" paid, "3" ticket; any other value shows no badge.
 */
public class PayUtils {
    public static final String BADGE_VIP = "1";
    public static final String BADGE_PAY = "2";
    public static final String BADGE_TICKET = "3";

    /** The badge drawable, or 0 (no image) for a free program. */
    public static int getPayBadgeRes(String badge) {
        // Comparing from the constant side makes a null badge fall through to 0 instead of
        // throwing.
        if (BADGE_VIP.equals(badge)) {
            return R.drawable.pay_badge_vip;
        } else if (BADGE_PAY.equals(badge)) {
            return R.drawable.pay_badge_pay;
        } else if (BADGE_TICKET.equals(badge)) {
            return R.drawable.pay_badge_ticket;
        }
        // PayBadgeUtil.isPayFlag reads 0 as a free program, so a new badge needs its own non-zero
        // branch here.
        return 0;
    }
}
