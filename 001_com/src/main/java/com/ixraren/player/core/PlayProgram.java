/*
 * Defines the property keys of one entry in a PlayPackage's program list, its parcel creator, and
 * a helper that packs time-event flags and a position into one int. All values live in the
 * property set inherited from PlayElement; this class declares no instance fields.
 */
package com.ixraren.player.core;

import android.app.PendingIntent;
import android.content.res.AssetFileDescriptor;
import android.os.Parcelable;

import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.base.util.parcel.BigArray;

/**
 * 节目<br>
 * <p>
 * 节目是播放的最小单元。
 * </p>
 */
public class PlayProgram extends PlayElement {
	private static final long serialVersionUID = -370004061720351487L;

	/**
	 * Flag values sit at bit 24 and above, clear of any position below 0x01000000, so
	 * makeTimeEventFlags can OR them with a position.
	 */
	public static final int TIME_EVENT_ONE_SHOT = 0x01000000;
	public static final int TIME_EVENT_PREV_SEEK = 0x0A000000;
	public static final int TIME_EVENT_POST_SEEK = 0x14000000;

	/** 模式 */
	public static final PropKey<PlayPackage.Mode> PROP_MODE = new PropKey<PlayPackage.Mode>("模式");

	/** 播放链接 */
	public static final PropKey<String> PROP_PLAY_URL = new PropKey<String>("播放链接");

	/** 播放描述符 */
	public static final PropKey<AssetFileDescriptor> PROP_PLAY_FD = new PropKey<AssetFileDescriptor>("播放描述符");

	/** 播放链接集 */
	public static final PropKey<PlayURL[]> PROP_PLAY_URLS = new PropKey<PlayURL[]>("播放链接集");

	/** 字幕文件 */
	public static final PropKey<String> PROP_TEXT_URL = new PropKey<String>("字幕文件");

	/** 字幕文件集 */
	public static final PropKey<String[]> PROP_TEXT_URLS = new PropKey<String[]>("字幕文件集");

	/** 直播节目单 */
	public static final PropKey<BigArray<PlayProgram>> PROP_LIVE_PROGRAMS = new PropKey<BigArray<PlayProgram>>("直播节目单");

	/** 片头位置 */
	public static final PropKey<Integer> PROP_HEAD_POS = new PropKey<Integer>("片头位置");

	/** 片尾位置 */
	public static final PropKey<Integer> PROP_TAIL_POS = new PropKey<Integer>("片尾位置");

	/** 拖动位置 */
	public static final PropKey<Integer> PROP_SEEK_POS = new PropKey<Integer>("拖动位置");

	/** 时长 */
	public static final PropKey<Integer> PROP_DURATION = new PropKey<Integer>("时长");

	/** 直播当前节目 */
	public static final PropKey<Integer> PROP_LIVE_INDEX = new PropKey<Integer>("直播当前节目");

	/** 图片节目 */
	public static final PropKey<Boolean> PROP_IS_IMAGE = new PropKey<Boolean>("图片节目");

	/** 直播基础时间 */
	public static final PropKey<Long> PROP_LIVE_TIME = new PropKey<Long>("直播基础时间");

	/** 跳转目标 */
	public static final PropKey<PendingIntent> PROP_INTENT = new PropKey<PendingIntent>("跳转目标");

	/** MIME类型 */
	public static final PropKey<String> PROP_MINE_TYPE = new PropKey<String>("MIME类型");

	/** 直播当前时间 */
	public static final PropKey<Long> PROP_LIVE_CURRENT = new PropKey<Long>("直播当前时间");

	/** 事件点 */
	public static final PropKey<int[]> PROP_TIME_EVENT = new PropKey<int[]>("事件点");

	/**
	 * The same creator that PlayPackage.readFromParcel calls when a program carries marker 0.
	 */
	public static final Parcelable.Creator<PlayProgram> CREATOR = PropertySet.PropertySetCreator.get(PlayProgram.class);

	/////// 属性集接口 //////////////////////////

	public static int getPropIndex(PropKey<?> key) {
		// Looks the key up in the per-class table kept by PropertySet.
		return PropertySet.getKeyIndex(PlayProgram.class, key);
	}

	public static PropKey<?> getPropAt(int index) {
		return PropertySet.getKeyAt(PlayProgram.class, index);
	}

	/////// 事件 //////////////////////////

	public static int makeTimeEventFlags(int flags, int position) {
		// Sets the top bit and ORs in flags and position without masking, so the position must
		// stay below 0x01000000. Example: TIME_EVENT_ONE_SHOT with position 5000 (0x1388) gives
		// 0x81001388, a negative int.
		return 0x80000000 | flags | position;
	}

	/////// 单元概要信息 //////////////////////////

	public PlayProgram() {

	}
	/**
	 * 拷贝
	 * @param program
	 */
	public PlayProgram(PlayProgram program) {
		// Copying is left entirely to PlayElement; the PlayPackage copy constructor uses it to
		// duplicate each program.
		super(program);
	}
	public PlayProgram(String displayName) {
		super(displayName);
	}
	public PlayProgram(String displayName, String fileName) {
		super(displayName, fileName);
	}


}
