package com.zalnera.android.ad;

import android.text.TextUtils;

import java.io.Serializable;

public class AdMaterial implements Serializable {

	private static final long serialVersionUID = 2787026333279394894L;
	// 点击操作的唯一标识
	public String action;
	// 点击操作时打的地址
	public String adUrl;
	// 广告大图
	public String bannerUrl;
    //  该字段只保留两种值：0——嵌入到客户端；  1——点击跳转外链。
	public int style;
	// 广告标题
	public String title;
	// 广告文字
	public String text;
	// 广告ICON
	public String logo;
	// 媒体附加参数
	public String msgId;
	// 调查问卷反馈
	public String feedbackAction;
	//  调查问卷的taskid
	public String taskId;
	
	private String expire;

	private String link;

	private String src;

	private int width;

	private int height;

	private String direction;
	/**
	 * volatile, so a download result written on one thread is seen by threads that later read
	 * these fields.
	 */
	public volatile boolean isFileDownSuc = false;
	public volatile String localPath;
	
	/**
	 * Starts as UNKNOWN (0) until set to one of the MaterialMode codes.
	 */
	public int mtrMode = MaterialMode.UNKNOWN;

	public String getDirection() {
		return direction;
	}

	public String getExpire() {
		return expire;
	}

	public int getHeight() {
		return height;
	}

	public String getLink() {
		return link;
	}

	public TYPE getMaterialType() {
		TYPE mt = TYPE.NONE;
		String link = getLink();
		// A null or empty link gives NONE.
		if (TextUtils.isEmpty(link)) {
			mt = TYPE.NONE;
		} else if (link.startsWith(TYPE.HTTP.getName())) {
			mt = TYPE.HTTP;
		} else if (link.startsWith(TYPE.APAD.getName())) {
			mt = TYPE.APAD;
		} else if (link.startsWith(TYPE.APHONE.getName())) {
			String aphone = link.substring(TYPE.APHONE.getName()
					.length());
			if (TextUtils.isEmpty(aphone)) {
				mt = TYPE.APHONE;
			} else {
				String[] aphones = aphone.split("/");
				// split drops trailing empty strings, so a rest of "/" yields a zero-length array
				// and falls back to APHONE.
				if (aphones == null || aphones.length == 0) {
					mt = TYPE.APHONE;
				} else {
					String adtype = aphones[0];
					if (TYPE.OPEN_WEB.getName().equals(adtype)) {
						mt = TYPE.OPEN_WEB;
					} else if (TYPE.DOWN_LOAD.getName().equals(
							adtype)) {
						mt = TYPE.DOWN_LOAD;
					} else if (TYPE.GAME.getName().equals(adtype)) {
						mt = TYPE.GAME;
					} else {
						mt = TYPE.APHONE;
					}
				}
			}
		} else {
			mt = TYPE.NONE;
		}
		return mt;
	}

	public String getSrc() {
		return src;
	}

	public int getWidth() {
		return width;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setExpire(String expire) {
		this.expire = expire;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public static class MaterialMode {

		public static int UNKNOWN = 0;
		/** image */
		public static int IMAGE = 1;

		/** rich media */
		public static int MRAID = 2;

		public static int VIDEO = 3;

	}

	/**
	 * 视频点击后的跳转重定向类型
	 */
	public enum TYPE {
		HTTP("http://"),

		APAD("apad://"),

		APHONE("aphone://"),

		OPEN_WEB("openweb"),
		
		DOWN_LOAD("download"),
		
		GAME("game"),
		
		NONE("");
		
		private final String mCode;

		private TYPE(String code) {
			mCode = code;
		}
		
		public String getName() {
			return mCode;
		}
	}
}
