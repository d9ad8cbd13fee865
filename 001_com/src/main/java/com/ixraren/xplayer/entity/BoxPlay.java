/*
 * Declares what a playable item must expose to the player: its title and type, the available
 * definition tiers (the FT_* codes), the URL for a chosen tier, neighbouring tiers, timing, and a
 * map of play URLs ordered by definition. It also holds shared constants for error codes and for
 * device and service type suffixes.
 */
package com.ixraren.xplayer.entity;

import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.iplayer.IPlayer;

import java.util.TreeMap;

public interface BoxPlay {
	/**
	 * Definition tier codes passed as the int tag to the tier methods below; FT_UNKNOWN (-1) lies
	 * outside the 0 to 5 range.
	 */
	static final int FT_LOW = 0;
	static final int FT_DVD = 1;
	static final int FT_HD = 2;
	static final int FT_BD = 3;

	static final int FT_OR = 4;

	static final int FT_BASELINE = 5;
	static final int FT_UNKNOWN = -1;
	/**
	 * Error codes are kept as strings, not ints.
	 */
	static final String ERROR_LACK = "100";
	static final String ERROR_UNKNOWN_HOST = "101";

	static final String ERROR_CONNECT = "102";

	static final String ERROR_OTHER = "105";

	public static final String TYPE_DLNA = "dlnapptv";

	public static final String TYPE_DEVICE_PAD = "pad.android";

	public static final String TYPE_DEVICE_PHONE = "phone.android";

	public static final String TYPE_DEVICE_TV = "ppbox.launcher";

	public static final String TYPE_VIP = ".vip";

	public static final String TYPE_DOWNLOAD = ".download";

	public boolean isZalneRa2();

	public boolean isPPVod();

	public String getTitle();

	public String getVt();

	public int getHigherFt(int tag);

	public int getLowerFt(int tag);

	public int getEndTime();

	public boolean checkIfCanPlay(int tag);

	public boolean checkFtExist(int tag);

	/**
	 * @param tag
	 *            Definition
	 */
	public String getVideoUrl(int tag);

	/**
	 * 重新格式化url list列表
	 */
	public TreeMap<IPlayer.Definition, PlayURL> getFtList(long seek);
	public long getStrTime();

}
