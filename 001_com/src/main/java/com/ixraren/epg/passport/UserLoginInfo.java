/*
 * Plain holder; userInfo stays null unless it is set.
 */
package com.ixraren.epg.passport;

/**
 * Result of a sign-in: the service's error code and message, and the user on success (code 0).
 */
public class UserLoginInfo {
	public int errCode;
	public String message;
	public UserInfo userInfo;
}
