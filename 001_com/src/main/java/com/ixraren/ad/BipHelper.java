/*
 * Process-wide mutable statics holding the current user's kind and name; the name starts null.
 */
package com.ixraren.ad;

/**
 * The signed-in user that ad requests name: s_userKind "0" is a guest, whose name is not sent.
 */
public class BipHelper {
	public static String s_userKind = "0";
	public static String s_userName;
}
