/*
 * Process-wide playback settings kept as public static fields with defaults that any caller may
 * overwrite: engine and definition choices, feature switches, logging, thresholds, and preview
 * sizes. Constants reads cibn_api once during its own class initialization to decide whether to
 * rewrite its host. Two settings go through methods instead. Enabling cloud trace also forwards
 * the flag to CloudyTraceUtil, and the default engine index is stored privately and can be written
 * to saved preferences.
 */
package com.ixraren.protocols;

import android.content.Context;
import android.os.Build;

import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.utils.SettingPreferenceUtils;
import com.ixraren.protocols.utils.cloudytrace.CloudyTraceUtil;

public class DataConfig
{
    /**
     * 是否使用详情页的EPG接口 不管是哪个项目 ：true 使用先导EPG返回的播放信息，false 使用片源表包含的播放信息。
     */
    public static boolean detail_api_epg = true;
    
    // 走动态链接和子母链接播放是否显示简版详情页面
    public static boolean           simple_detail         = false;
    
    /**
     * Starts at 1 until a caller assigns another value.
     */
    public static int               defaultScale          = 1;
    
    public static IPlayer.Definition defaultFt            = IPlayer.Definition.HD;
    
    public static FtPriorityMode    ftPriorityMode        = FtPriorityMode.PREFERENCE_FIRST;
    
    /**
     * Private and left at the int default of 0 until setDefaultEngIndex stores a value.
     */
    private static int              defaultEngIndex;
    
    /**
     * 日志输出入口：日志级别
     */
    public static int               logLevel              = 3;
    
    public static boolean           logOn                 = true;
    
    //新轮播开关
    public static boolean           epg_carousel_api      = true;
    
    /**
     * 中央台轮播开关
     */
    public static boolean           sn_carousel_api       = true;
    
    //播放台标的时长
    public static int               showSNCarouseTime     = 1;
    
    public static String            ottepg_detail_version = "1.0";
    
    /**
     * true:全部走 cibn接口；false:走先导旧接口
     */
    public static boolean           cibn_api              = true;
    
    /**
     * 第三方IP策略：默认NORMAL
     */
    public static IpStrategy        thirdIpStrategy       = IpStrategy.NORMAL;
    
    /**
     * H265解码开关：true:开启，false:关闭
     */
    public static boolean           h265_enabled          = false;
    
    /**
     * H265 标识阈值
     */
    public static int               H265_THRESHOLD        = 14;
    
    /**
     * 暂停快进阈值
     */
    public static int               pause_threshold       = 3600;
    
    /**
     * 游览记录功能开关：true开启，false关闭
     */
    public static boolean           vod_history_enable    = true;
    
    /**
     * 裁剪功能的开关，不同渠道是否开启裁剪功能
     */
    public static boolean           cropFunSwitchOn       = false;
    
    /**
     * API设置底层播放引擎是否开启P2P加速，true（开启），false（关闭）
     */
    public static boolean           enableP2P             = true;
    
    /**
     * 允许播放50帧 的视频
     */
    public static boolean           fps50_enabled         = true;
    
    /**
     * 是否只显示 exoplayer，默认false
     */
    public static boolean           only_show_exoplayer   = false;
    
    /**
     * 是否使用云跟踪统计播放信息
     */
    public static boolean           useCloudTraceStatistics    = false;
    
    /**
     * 播放P2P式,MEDIAPLAYER 的缓存大小
     */
    public static int               P2P_BUFFER_SIZE       = 1024 * 1024 * 10;
    
    /**
     * 播放重连次数 默认1
     */
    public static int               engRetryCount         = 1;
    
    /**
     * 是否请求大图视频预览
     */
    public static boolean           pre_image_vod_show    = false;
    
    /**
     * Defaults to false, the same as the VOD preview flag above.
     */
    public static boolean           pre_image_live_show   = false;
    
    /**
     * 点播预览最小时间阈值
     */
    public static int               pre_image_minimum_time = 180;

    /**
     * 点播预览允许加速最小时间阈值
     */
    public static int               pre_image_speeded_seek_minimum_time = 3000;
        
    /**
     * 长按时时间轴每次跳转的时间
     */
    public static int               per_pre_image_long_press_seek       = 10;
    
    /**
     * 大图预览视频每行有几个预览图
     */
    public static int               pre_live_row          = 1;
    
    /**
     * With pre_live_row at 1 and pre_live_column at 10, a grid of these sizes has 1 × 10 = 10
     * cells.
     */
    public static int               pre_live_column       = 10;
    
    /**
     * Both preview heights start at 0 until set.
     */
    public static int               pre_live_height       = 0;
    
    public static int               pre_vod_height        = 0;
    
    /**
     * NORMAL is the default held by thirdIpStrategy.
     */
    public enum IpStrategy
    {
        NORMAL, THIRD_NC
    }
    
    /**
     * PREFERENCE_FIRST, the first of the four modes, is the default held by ftPriorityMode.
     */
    public enum FtPriorityMode
    {
        PREFERENCE_FIRST, FIT_TOP, FIT_LOW, SPECIFY
    }
    
    /**
     * 设置使用云跟踪进行统计
     */
    public static void enableCloudTraceStatistics(boolean isUse)
    {
        // The flag is stored before forwarding; assigning the public field directly skips the
        // CloudyTraceUtil call.
        DataConfig.useCloudTraceStatistics = isUse;
        CloudyTraceUtil.enableCloudTrace(isUse);
    }
    
    public static boolean isCloudTraceStatisticsEnabled()
    {
        // Reports only the local field, not the state held inside CloudyTraceUtil.
        return useCloudTraceStatistics;
    }
    
    /**
     * 设置缺省的底层引擎，isSave 为 true 时同时保存到设置中；API 17 以下固定为 0。
     */
    public static void setDefaultEngIndex(int index, Context context, boolean isSave)
    {
        // Only API 17 and later accept a chosen index.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            // A negative index is ignored, so the previous value, initially 0, stays; for example,
            // -1 leaves 0 in place.
            if (index >= 0)
            {
                defaultEngIndex = index;
                if (isSave)
                {
                    // The preference store is initialized with the context on every saving call,
                    // before the index is written.
                    SettingPreferenceUtils.init(context);
                    SettingPreferenceUtils.saveEngPreference(index);
                }
            }
        }
        else
        {
            // On older API levels any index, even 3, becomes 0, and isSave is ignored, so nothing
            // is persisted.
            defaultEngIndex = 0;
        }
    }
    
    public static int getDefaultEngIndex()
    {
        // Returns 0 if no call has stored a value yet.
        return defaultEngIndex;
    }

    /**
     * 切换码流配置开关
     */
    public static boolean switchStreamConfig = false;
    
    /**
     * 强制使用X_PLAYER m3u8 全部走SS 否则走TS读取
     */
    public static boolean X_PLAYER_SS = false;

    /**
     * true: 强制使用MEDIA_PLAYER 播放
     * false:不做处理
     */
    public static boolean  MEDIA_PLAYER_SCALE = false;

    public static int LOG_CACHE_COUNT = 10000;

    /**
     * Null until some caller assigns it.
     */
    public static String sit_epg_ip;

    /**
     * Both statistics flags default to false.
     */
    public static boolean errorStatistics;

    public static boolean suNStatistics;


}
