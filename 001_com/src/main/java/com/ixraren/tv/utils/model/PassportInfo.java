/*
 * Plain holder for a user's login state, profile strings, VIP validity and type, and token, with
 * no behaviour or validation.
 */
package com.ixraren.tv.utils.model;

public class PassportInfo {
    public boolean isLogined;

    public String userid;

    public String nickname;

    public String username;

    public String userpic;

    public String vipValidDate;

    public int userMode;

    public boolean isVipValid;

    /**
     * 标识用户是否为年费用户， false 不是， true 是
     */
    public boolean isYearVip;

    /**
     * 用来判断用户是否是VIP以及VIP类型
     */
    public int vipType;

    public String token;

}
