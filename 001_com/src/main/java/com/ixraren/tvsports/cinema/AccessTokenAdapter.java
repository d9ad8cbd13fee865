/*
 * Supplies the cinema library's AccessToken from the app's UserInfoManager singleton. It reads the
 * current user fresh on every call and does not cache it. When no user info is present, the string
 * getters return "" instead of null.
 */
package com.ixraren.tvsports.cinema;

import com.ixraren.tvsports.common.UserInfoManager;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.model.passport.UserInfo;
import com.sn.ott.cinema.AccessToken;

public class AccessTokenAdapter extends AccessToken {
    @Override
    public String getId() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        return userInfo != null ? userInfo.userid : "";
    }

    @Override
    public String getName() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        return userInfo != null ? userInfo.username : "";
    }

    @Override
    public String getToken() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        return userInfo != null ? userInfo.token : "";
    }

    @Override
    public boolean isLogin() {
        // Login state comes from the manager's own flag, not from whether userInfo is null.
        return UserInfoManager.getInstance().isLoggedIn();
    }

    @Override
    public boolean isVip() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // userInfo may be null here and is passed through as is.
        return UserInfoManager.getInstance().isVip(userInfo);
    }

    @Override
    public String getUserType() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        return userInfo != null ? TvSportsUtils.getUserTypeCode(userInfo) : "";
    }
}
