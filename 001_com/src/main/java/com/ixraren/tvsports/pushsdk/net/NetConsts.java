/*
 * Holds the gateway endpoints used by the push SDK. All of them share the baseUrl prefix. In the
 * code shown, SendManager reads PushRequestUrl.
 */
package com.ixraren.tvsports.pushsdk.net;

public class NetConsts {
	/** 登入的URL */
	public static final String LoginUrl = "http://msg-gateway.example:1080/back/inner/push/Logon";
	/** 登出的URL */
	public static final String LogoutUrl = "http://msg-gateway.example:1080/back/inner/push/Logout";
	/** 链接的URL */
	public static final String HeartConnectUrl = "http://msg-gateway.example:1080/back/inner/push/Suspend";

	/** 推送消息的URL */
	public static final String PushRequestUrl = "http://msg-gateway.example:1080/back/inner/push/push2imeis";

	public static final String baseUrl = "http://msg-gateway.example:1080/back/inner/push/";
}
