package com.ixraren.statistic.parameters;

/**
 * Mutable holder for one playback's statistics. All fields are public and are filled by callers.
 */
public class PlayInfoStatistics
{
	public String ua;

	/** Video id and play id of this playback. */
	public String vid;
	public String vvid;

	/** Video duration, when the play stops. */
	public int duration;

	/** When the play was prepared (ms), from which start-up and watch times count. */
	public long preparedTime;

	/** How often the down key was pressed. */
	public int click_btn_down;

	/**<br>视频分割id<br>*/
	public String sectionId;
	
	/**<br>视频分割名字<br>*/
	public String sectionTitle;

	/**<br>用户类型<br>*/
	public String userType;

	/**<br>渠道跟踪(来源)<br>*/
	public String source;

	/**<br>视频ID<br>*/
	public String epgid;

	/**<br>cid<br>*/
	public String collecionid;

	/**<br>视频类型<br>*/
	public String type;
	
	/**<br>视频类型名称<br>*/
	public String typeName;

	/**<br>播放类型<br>*/
	public int playType;

	/**<br>起播时间<br>*/
	public int startUpTimes;

	/**<br>缓冲次数<br>*/
	public int bufferingCounts;

	/**<br>缓冲时间(ms)<br>*/
	public int bufferingTimesInMillsec;

	/**<br>拖动缓冲次数<br>*/
	public int dragBufferingCounts;

	/**<br>拖动缓冲时间(ms)<br>*/
	public int dragBufferingTimesInMillsec;

	/**<br>观看时长<br>*/
	public int watchTime;

	/**<br>拖动次数<br>*/
	public int seekTimes;

	/**<br>码率<br>*/
	public int bitrate;

	/**<br>清晰度<br>*/
	public int ft;

	/**<br>菜单按钮点击次数<br>*/
	public int click_btn_menu;

	/**<br>返回按钮到达次数<br>*/
	public int click_btn_backward;

	/**<br>播放按钮到达次数<br>*/
	public int click_btn_resume;

	/**<br>暂停按钮到达次数<br>*/
	public int click_btn_pause;

	/**<br>快进按钮到达次数<br>*/
	public int click_btn_forward;

	/**<br>播放成功<br>*/
	public int playSuccess;

	/**<br>播放错误代码<br>*/
	public String errorCode;

	/**
	 * Sent under the PW key in PlayerStatisticsKeys.
	 */
	public int bwtype;

	/**<br>p2p版本<br>*/
	public String sdkversion;

	/**<br>SDK开机时间<br>*/
	public int sdkstart;

	public String rdch;

	public String rdchname;

	/**<br>切换清晰度后的缓冲时间<br>*/
	public String bbt;

	/**<br>播放的CDNip<br>*/
	public String cdnip;

	/**
	 * Debug summary of the main counters only. Fields such as errorCode, cdnip and the button
	 * counts are left out.
	 */
	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("id:").append(epgid).append(",").append("cid:").append(collecionid).append(",");
		builder.append("playtype:").append(playType).append(",");
		builder.append("stattuptime:").append(startUpTimes).append(",");
		// Millisecond fields are shown as whole seconds by integer division, so 2500 ms prints as
		// 2.
		builder.append("bufferingCounts:").append(bufferingCounts).append(",").append("bufferingTimes:").append(bufferingTimesInMillsec / 1000).append(",");
		builder.append("dragCounts:").append(dragBufferingCounts).append(",").append("dragBuffTimes:").append(dragBufferingTimesInMillsec / 1000).append(",");
		builder.append("seektimes:").append(seekTimes).append(",");
		builder.append("watchtimes:").append(watchTime).append(",");
		builder.append("ft:").append(ft);
		return builder.toString();
	}
}
