/*
 * Holds a user's profile, tokens and VIP state in public mutable fields. Instances are filled
 * field by field by the login parsers or by from, which copies values out of a Cursor's extras
 * Bundle. Equality rests on username alone.
 */
package com.ixraren.tvsports.model.passport;

import android.database.Cursor;
import android.os.Bundle;

import java.util.Set;

public class UserInfo {

    /**
     * A single shared instance with every field at its default; its fields are public, so any
     * change made through EMPTY is seen wherever EMPTY is used.
     */
    public static final UserInfo EMPTY = new UserInfo();

    /**
     * 用户ID
     */
    public String userid;
    /**
     * 头像
     */
    public String userPic;
    /**
     * 用户名
     */
    public String username;
    /**
     * 用户等级
     */
    public String userLevel;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 令牌
     */
    public String token;
    /**
     * 积分
     */
    public String userTotalPoint;
    /**
     * VIP类型
     */
    public int vipType;
    /**
     * VIP等级
     */
    public int vipgrade;
    /**
     * 是否年付
     */
    public boolean isYearVip;

    /**
     * 用于刷新token的刷新令牌
     */
    public String refreshToken;
    /**
     * Vip到期日期
     */
    public String vipValidDate;
    /**
     * 是否有效vip
     */
    public boolean isVipValid;

    /**
     * 是否为VST大师
     */
    public boolean isVstMaster;

    /**
     * 是否是体育VIP
     */
    public boolean isSportVIP;

    /**
     * 是否是超级体育VIP
     */
    public boolean isSuperSportVIP;

    /**
     * VIP列表
     */
    public Set<String> vips;

    /**
     * 后台合作商编号
     */
    public String partnerCode;

    /**
     * passportID
     */
    public String passportID;

    /**
     * 手机号
     */
    public String phoneNum;

    /**
     * 用户类型
     */
    public int userType;

    /**
     * login time
     */
    public long loginTime;

    /**
     * 是否已体育登录
     */
    public boolean sportLogined;

    /**
     * 是否显示体育提示
     */
    public boolean showSportsToast;

    /**
     * is logined
     */
    public boolean isLogined;

    /**
     * Reads the Bundle from the cursor's getExtras rather than its rows; a null cursor or one
     * without extras gives null. Fields with no key here, such as vipType, isYearVip, vips,
     * userType and loginTime, stay at their defaults.
     */
    public static UserInfo from(Cursor cursor) {
        if (null == cursor || null == cursor.getExtras()) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        Bundle bundle = cursor.getExtras();
        // Several keys differ from the field names: isSuperSportVIP comes from "isSport", userid
        // from "snid", userPic from "headUrl", vipValidDate from "svipVld", isVipValid from
        // "isSvip" and passportID from "ppid". An absent key gives false, 0 or null, which are the
        // Bundle defaults.
        userInfo.isSportVIP = bundle.getBoolean("isSportVIP");
        userInfo.isSuperSportVIP = bundle.getBoolean("isSport");
        userInfo.userid = bundle.getString("snid");
        userInfo.username = bundle.getString("username");
        userInfo.token = bundle.getString("token");
        userInfo.refreshToken = bundle.getString("refreshToken");
        userInfo.sportLogined = bundle.getBoolean("isSportLogined");
        userInfo.showSportsToast = bundle.getBoolean("showSportsToast");
        userInfo.userPic = bundle.getString("headUrl");
        userInfo.nickname = bundle.getString("nickname");
        userInfo.vipgrade = bundle.getInt("grade");
        userInfo.vipValidDate = bundle.getString("svipVld");
        userInfo.isVipValid = bundle.getBoolean("isSvip");
        userInfo.phoneNum = bundle.getString("phonenum");
        userInfo.passportID = bundle.getString("ppid");
        userInfo.userLevel = bundle.getString("userLevel");
        userInfo.userTotalPoint = bundle.getString("userTotalPoint");
        userInfo.isLogined = bundle.getBoolean("isLogined");
        return userInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only username, so two users named "a" with different tokens are equal; a user
        // whose username is null equals nothing, not even itself.
        return o instanceof UserInfo && null != o && null != username && this.username.equals(((UserInfo) o).username);
    }

    @Override
    public String toString() {
        // Lists every field except sportLogined and showSportsToast.
        return "UserInfo{" +
                "userid='" + userid + '\'' +
                ", userPic='" + userPic + '\'' +
                ", username='" + username + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                ", userTotalPoint='" + userTotalPoint + '\'' +
                ", vipType=" + vipType +
                ", vipgrade=" + vipgrade +
                ", isYearVip=" + isYearVip +
                ", refreshToken='" + refreshToken + '\'' +
                ", vipValidDate='" + vipValidDate + '\'' +
                ", isVipValid=" + isVipValid +
                ", isVstMaster=" + isVstMaster +
                ", isSportVIP=" + isSportVIP +
                ", isSuperSportVIP=" + isSuperSportVIP +
                ", vips=" + vips +
                ", partnerCode='" + partnerCode + '\'' +
                ", passportID='" + passportID + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", userType=" + userType +
                ", loginTime=" + loginTime +
                ", isLogined=" + isLogined +
                '}';
    }
}
