package com.ixraren.tvsports.common;

import com.ixraren.tvsports.model.AccountVipItem;

/**
 * The current account, under the name some callers use: UserInfoManager holds it.
 */
public class UserManager {

    public static UserInfoManager getInstance() {
        return UserInfoManager.getInstance();
    }

    /** Records the account's subscription state app-wide (see UserInfoManager.applyAccountVip). */
    public static void saveVipItem(AccountVipItem item) {
        UserInfoManager.applyAccountVip(item);
    }
}
