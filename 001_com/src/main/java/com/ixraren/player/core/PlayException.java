/*
 * Defines an unchecked playback error carrying a class string, an integer code and a message,
 * either given directly or parsed from "clazz:extra:msg" text.
 */
package com.ixraren.player.core;

public class PlayException extends RuntimeException {

	private static final long serialVersionUID = -2762421852985551641L;

	private String mClazz;
	private int mExtra;
	private String mMsg;

	public PlayException(String actor, int errno) {
		this(actor, errno, "");
	}

	public PlayException(String clazz, int extra, String msg) {
		super("PlayException:" + clazz + ":" + extra + ":" + msg);
		mClazz = clazz;
		mExtra = extra;
		mMsg = msg;
	}

	// 解析 "clazz:extra:msg" 形式的描述
	public PlayException(String msg) {
		super("PlayException:" + msg);
		// The limit of 3 keeps colons inside the message: "net:404:a:b" gives clazz "net", extra
		// 404 and msg "a:b". A non-numeric second part throws NumberFormatException, and "net"
		// alone leaves extra at 0 and msg null.
		String[] r = msg.split(":", 3);
		if (r.length > 0) {
			mClazz = r[0];
		}
		if (r.length > 1) {
			mExtra = Integer.parseInt(r[1]);
		}
		if (r.length > 2) {
			mMsg = r[2];
		}
	}

	public String clazz() {
		return mClazz;
	}

	public int extra() {
		return mExtra;
	}

	public String message() {
		return mMsg;
	}

}
