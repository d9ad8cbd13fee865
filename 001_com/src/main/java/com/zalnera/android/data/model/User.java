/*
 * Serializable account record: mostly public fields, some also behind getters, plus setters that
 * take either a typed value or a string. Each string setter calls length() first, so a null string
 * throws NullPointerException, and in most of them an empty string is skipped, leaving the field
 * unchanged. getUserGroup derives a display label from the VIP fields.
 */
package com.zalnera.android.data.model;

import com.zalnera.android.network.ParseUtil;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Fixed so serialized instances stay compatible; changing it makes previously serialized
	 * objects fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public User() {
		
	}

	public String MD5;
	public String password;

	public String response;
	/**
	 * errorCode starts at 0 and errorMsg at an empty string rather than null, so readers can use
	 * them without null checks.
	 */
	public int errorCode = 0;
	public String errorMsg = "";
	
	public String loginName;
	public String name;
	public String phone;
	public String email;
	public String gender;
	public String province;
	public String city;
	public String birthday;
	
	private int epgOpenStatus;

	public String token;

	public long loginTime;

	public long expiredTime;

	public long time;

	public int loginStatus;

	public long experience;

	public long level;

	public long score;

	public long VIPExpiredTime;

	public boolean isVIP;

	public int VIPType;

	public int syncStatus;
	public String validdate;
	public String nickname;
	public String nicknamePending;
	public String facePicPending;
	public boolean isPhoneBound;
	public boolean isEmailBound;
	public boolean isYearVIP;
	public boolean isSVIP;
	public String sVipValiddate;
	
	public String personalPictureUrl;

	public static final int CHECK_PENDING = 0;//待审核
	public static final int CHECK_SUCCESS = 1;//昵称已经审核通过
	public static final int CHECK_FAILURE = 2;//昵称未通过审核
	/**
	 * Both review statuses start as CHECK_SUCCESS, so a User never told otherwise counts as
	 * approved.
	 */
	public int nicknameStatus = CHECK_SUCCESS;//昵称审核状态
	public int facePicStatus = CHECK_SUCCESS;//头像审核状态

	public String getPersonalPictureUrl() {
		return personalPictureUrl;
	}

	public void setPersonalPictureUrl(String personalPictureUrl) {
		this.personalPictureUrl = personalPictureUrl;
	}

	/**
	 * VIPType values; getUserGroup tests only BYMONTH directly, and yearly membership is read from
	 * isYearVIP rather than from BYYEAR.
	 */
	public static final int VIPTYPE_VIP =0;//普通会员
	public static final int VIPTYPE_BYMONTH =1;//手机包月会员
	public static final int VIPTYPE_BYYEAR =2;//包年会员
	


	public int getSyncStatus() {
		return syncStatus;
	}

	public void setSyncStatus(int status) {
		this.syncStatus = status;
	}

	/**
	 * Empty input is ignored, so a blank value keeps the last stored status rather than resetting
	 * it.
	 */
	public void setSyncStatus(String status) {
		if (status.length() > 0) {
			setSyncStatus(ParseUtil.parseInt(status));
		}
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTime(String time) {
		if (time.length() > 0) {
			setTime(ParseUtil.parseLong(time));
		}
	}

	public long getExperience() {
		return experience;
	}

	public void setExperience(long experience) {
		this.experience = experience;
	}

	public void setExperience(String experience) {
		if (experience.length() > 0) {
			setExperience(ParseUtil.parseLong(experience));
		}
	}

	public long getLevel() {
		return level;
	}

	public long getScore() {
		return score;
	}

	public void setLevel(long level) {
		this.level = level;
	}

	public void setLevel(String level) {
		if (level.length() > 0) {
			setLevel(ParseUtil.parseLong(level));
		}
	}

	public boolean isVIP() {
		return isVIP;
	}

	public void setVIP(String vip) {
		if (vip.length() > 0) {
			// Only a parsed value of 1 sets VIP; any other number, e.g. "2" or "0", clears it.
			setVIP(ParseUtil.parseInt(vip) == 1);
		}
	}

	public void setVIP(boolean isVIP) {
		this.isVIP = isVIP;
	}

	public void setScore(long score) {
		this.score = score;
	}

	public void setScore(String score) {
		if (score.length() > 0) {
			// Stored as the parsed value divided by 100 with integer division: "250" gives 2 and
			// "99" gives 0.
			setScore(ParseUtil.parseLong(score) / 100);
		}
	}

	public long getVIPExpiredTime() {
		return VIPExpiredTime;
	}

	public void setVIPExpiredTime(long vIPExpiredTime) {
		VIPExpiredTime = vIPExpiredTime;
	}

	public void setVIPExpiredTime(String vIPExpiredTime) {
		if (vIPExpiredTime.length() > 0) {
			setVIPExpiredTime(ParseUtil.parseLong(vIPExpiredTime));
		}
	}

	public int getVIPType() {
		return VIPType;
	}

	public void setVIPType(int vIPType) {
		VIPType = vIPType;
	}

	public void setVIPType(String vIPType) {
		if (vIPType.length() > 0) {
			setVIPType(ParseUtil.parseInt(vIPType));
		}
	}

	/**
	 * Checks in a fixed order and the first match wins: non-VIP, then yearly VIP, then VIPType
	 * BYMONTH, else the general member label. E.g. isVIP and isYearVIP both true with VIPType 1
	 * give the yearly label, since that check comes first.
	 */
	public String getUserGroup() {
		if (!isVIP) {
			return "\u666e\u901a\u7528\u6237";
		}
		if (isYearVIP) {
			return "\u5e74\u8d39\u4f1a\u5458";
		}
		if (VIPType == VIPTYPE_BYMONTH) {
			return "\u624b\u673a\u5305\u6708\u4f1a\u5458";
		}
		return "\u666e\u901a\u4f1a\u5458";
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getMD5() {
		return MD5;
	}

	public void setMD5(String mD5) {
		MD5 = mD5;
	}
	
	public long getExpiredTime() {
		return expiredTime;
	}

	public void setExpiredTime(long expiredTime) {
		this.expiredTime = expiredTime;
	}

	public void setExpiredTime(String expiredTime) {
		if (expiredTime.length() > 0) {
			setExpiredTime(ParseUtil.parseLong(expiredTime));
		}
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public int getLoginStatus() {
		return loginStatus;
	}

	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}

	public void setLoginStatus(String loginStatus) {
		if (loginStatus.length() > 0) {
			setLoginStatus(ParseUtil.parseInt(loginStatus));
		}
	}
	
	public int getEpgOpenStatus() {
		return epgOpenStatus;
	}

	/**
	 * Private so the string overload is the only way in from outside the class.
	 */
	private void setEpgOpenStatus(int epg) {
		this.epgOpenStatus = epg;
	}

	public void setEpgOpenStatus(String epg) {
		if (epg.length() > 0) {
			setEpgOpenStatus(ParseUtil.parseInt(epg));
		}else{
			setEpgOpenStatus(0);
		}
	}
	
	/**
	 * Values for loginStatus; 0 is success, and since the field defaults to 0 a fresh User reads
	 * as LOGIN_STATUS_SUCCEED until set.
	 */
	public static final int LOGIN_STATUS_SUCCEED = 0;//帐号密码正确，可以登陆
	public static final int LOGIN_STATUS_USER_FAILED = 1;//帐号错误
	public static final int LOGIN_STATUS_PASSWORD_FAILED = 2;//密码错误
	public static final int LOGIN_STATUS_USER_LOCKED = 3;//帐号锁住
	public static final int LOGIN_STATUS_USER_EXPIRED = 4;//用户密码已经失效，需要重新设置
	public static final int LOGIN_STATUS_USER_DELETED = 5;//用户已经被删除
	
	/**
	 * Nested holder for a registration attempt: a status from the REGISTER_ constants below and a
	 * message; setters store values unchecked.
	 */
	public static class RegisterResult{
		public int registerStatus;
		public String message;
		public static final int REGISTER_SUCCEED = 0;//注册成功
		public static final int REGISTER_FAILED_NAME_EMPTY = 1;//用户名为空
		public static final int REGISTER_FAILED_NAME_INVALID = 2;//用户名错误
		public static final int REGISTER_FAILED_NAME_USED = 3;//用户名已经使用
		public static final int REGISTER_FAILED_NAME_FORBIDDEN = 4;//该用户名禁止注册使用
		public static final int REGISTER_FAILED_PASSWORD_EMPTY = 5;//密码为空
		public static final int REGISTER_FAILED_PASSWORD_INVALID = 6;//密码格式错误
		public static final int REGISTER_FAILED_EMAIL_EMPTY = 7;//邮箱为空
		public static final int REGISTER_FAILED_EMAIL_USED = 8;//邮箱已注册
		public static final int REGISTER_FAILED_VERIFYCODE_EMPTY = 9;//验证码为空
		public static final int REGISTER_FAILED_VERIFYCODE_INVALID = 10;//验证码验证失败
		public static final int REGISTER_FAILED_RANDOMCODE_EMPTY = 11;//随机码为空
		public int getRegisterStatus() {
			return registerStatus;
		}
		public void setRegisterStatus(int registerStatus) {
			this.registerStatus = registerStatus;
		}
		public String getMessage() {
			return message;
		}
		public void setMessage(String message) {
			this.message = message;
		}
	}

}
