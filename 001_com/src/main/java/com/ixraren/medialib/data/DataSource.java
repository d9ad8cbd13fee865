/*
 * Holds shared constants: category labels in Chinese, string keys for values such as play position
 * or the source screen, numeric codes for where a view came from, video type codes, network states
 * and plain number constants. The only logic is isLongVideo, which tells whether a type code
 * belongs to the four long-video categories.
 */
package com.ixraren.medialib.data;

public class DataSource {
	/**
	 * These are display names for content categories, not codes, so they are compared as text.
	 */
	public static final String TV = "电视剧";
	public static final String FILM = "电影";
	public static final String PLAY = "综艺";
	public static final String COMIC = "动漫";
	public static final String UPDATE = "最近更新";
	public static final String INFO = "资讯";
	public static final String ONLINE = "在线影视";
	public static final String SPORT = "体育";
	public static final String GAME = "游戏";
	public static final String RANK  = "排行榜";
	public static final String SEARCH = "搜索";
	public static final String NEWS = "新闻";
	/**
	 * String keys: whatever stores a value under one of these must read it back with the same
	 * constant.
	 */
	public static final String VIDEOPLAYER = "videoPlayer";
	public static final String VIDEOPLAYER_FILE = "videoPlayer_file";
	public static final String VIDEOPLAYER_LIVEVIDEO = "videoPlayer_LiveVideo";
	public static final String VIDEOPLAYER_SUBVIDEO = "videoPlayer_subvideo";
	public static final String CHANNEL_INFO = "channel_info_player";
	
	public static final String EXTRA_FROM_DLNA = "from_dlna";
	
	

	
	public static final String SELECT = "channelInfo";
	public static final String SELECT_SUBVIDEO = "select_subvideo";
	public static final String SELECT_SUBVIDEO_INDEX = "select_subvideo_index";
	
	
	/**
	 * A fully qualified activity class name held as text.
	 */
	public static final String LAUNCHER = "com.tv.ChannelSelectTVactivity";
	/** 视频播放位置信息key值 **/
	public static final String PLAY_POSITION = "play_position";
	public static final String DETAIL = "detail";
	public static final String VIEW_FROM = "view_from";
	
    /**
     * Source codes stored under VIEW_FROM; -1 means unknown, and 7 is not assigned among these
     * values.
     */
    public static final int VIEW_FROM_UNKNOWN = -1;
    public static final int VIEW_FROM_COVER = 0;
    public static final int VIEW_FROM_RECOMMEND = 1;
    public static final int VIEW_FROM_CATEGORY = 2;
    public static final int VIEW_FROM_RANK = 3;
    public static final int VIEW_FROM_SEARCH = 4;
    public static final int VIEW_FROM_HISTORY = 5;
    public static final int VIEW_FROM_FAVORITE = 6;
    public static final int VIEW_FROM_WIDGET = 8;
    public static final int VIEW_FROM_DOWNLOAD = 9;
    public static final int VIEW_FROM_PUSH = 10;
	
	/**
	 * <b>视频类型code</b>，其中长视频类型为<br>
	 * <li> {@link #TYPE_FILM} </li>
	 * <li> {@link #TYPE_TV} </li>
	 * <li> {@link #TYPE_COMIC} </li>
	 * <li> {@link #TYPE_PLAY} </li>
	 */
	public static final int TYPE_FILM = 1,
							TYPE_TV = 2,
							TYPE_COMIC = 3,
							TYPE_PLAY = 4,
							TYPE_SPORT = 5,
							TYPE_NEWS = 6,
							TYPE_GAME = 7,
							TYPE_VIP = 75099,     //vip电影剧集
							TYPE_SHENHUA = 210625,  //奇幻
							TYPE_DOCUMENTARY = 210548,  //纪录片
							TYPE_DUBI = 210660; //独播
	
	
	//网络加载状态
	public static final int NETWORKOK = DataSource.MAGIC_NUM0;                    //正常
	/**
	 * Network load states; NETWORKOK above and these two take the values 0, 1 and 2 from the
	 * MAGIC_NUM constants.
	 */
	public static final int NO_SIMCARD = DataSource.MAGIC_NUM1;                   //当前无手机卡
	public static final int NO_WIFI = DataSource.MAGIC_NUM2;                    //当前没有连接wifi
	
	/**
	 * These are compile-time constants, so the qualified references above resolve to their values
	 * even though they appear earlier in the class.
	 */
	public static final int MAGIC_NUM0 = 0;
	public static final int MAGIC_NUM1 = 1;
	public static final int MAGIC_NUM2 = 2;
	public static final int MAGIC_NUM3 = 3;
	public static final int MAGIC_NUM4 = 4;
	public static final int MAGIC_NUM5 = 5;
	public static final int MAGIC_NUM6 = 6;
	public static final int MAGIC_NUM7 = 7;
	public static final int MAGIC_NUM8 = 8;
	public static final int MAGIC_NUM9 = 9;
	public static final int MAGIC_NUM10 = 10;
	public static final int MAGIC_NUM22 = 22;
	public static final int MAGIC_NUM24 = 24;
	public static final int MAGIC_NUM100 = 100;
	public static final int MAGIC_NUM1000 = 1000;
	public static final int MAGIC_NUM5000 = 5000;
	
	
	/**
	 * True only for the film, TV, comic and variety codes 1 to 4; e.g. 2 gives true, 5 (sport)
	 * gives false, and 75099 gives false despite its VIP film label.
	 */
	public static boolean isLongVideo(int type) {
		return type == TYPE_FILM || type == TYPE_TV || type == TYPE_COMIC || type == TYPE_PLAY;
	}
	
}
