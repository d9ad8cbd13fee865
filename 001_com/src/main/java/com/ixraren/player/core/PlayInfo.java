/*
 * Holds one player's state as a property set: typed keys describe configuration, program, tracks,
 * display area and errors, while two status objects hold the playback state, index and position.
 * The int and String constants name event, seek-reason, program-index and error-class codes that
 * other player code passes around with this data. The shortcut accessors read those properties or
 * delegate to the status objects. Copying goes through assign, and parceling writes the base
 * properties and then the two statuses, so both directions must keep that order. Static helpers
 * pack a FourCC string into an int and unpack it.
 */
package com.ixraren.player.core;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.prop.PropConfigurableKey;
import com.ixraren.base.prop.PropKey;
import com.ixraren.base.prop.PropertySet;
import com.ixraren.player.core.PlayPackage.Mode;
import com.ixraren.player.core.PlayStatus.DataStatus;
import com.ixraren.player.core.PlayStatus.ProgramState;
import com.ixraren.player.core.PlayStatus.ProgramStatus;

/**
 * 播放数据
 */
public class PlayInfo extends PropertySet {

    // ###########################################################################
    //                                 播放程序事件
    // ###########################################################################
    /** 播放停止. <br>性质: 任何. */
    public static final int EVENT_LOST = 0;

    /** 播放就绪. <br>性质: PREPARING -> PREPREADY. <br>参数Args1： 当前缓存（百分比）. */
    public static final int EVENT_READY = 1;

    /** 缓冲开始. <br>性质: PREPREADY -> PREBUFFER. */
    public static final int EVENT_BUFFERING_START = 2;

    /** 缓冲完毕. <br>性质: PREBUFFER -> PREREADY. */
    public static final int EVENT_BUFFERING_END = 3;

    /** 拖动开始. <br>性质：任何->PREBUFFER. */
    public static final int EVENT_SEEKING_START = 4;
    /** 拖动就绪. <br>性质：PREBUFFER->PREREADY、PREBUFFER->PLAYING */
    public static final int EVENT_SEEKING_END = 5;
    /** 内核切换开始. <br>性质：任何->PREBUFFER：ReInst、 */
    public static final int EVENT_ENGINE_SWITCHING_START = 6;
    /** 内核切换到达，和EVENT_PLAYING事件同时发生. <br>性质：PREBUFFER->PLAYING */
    public static final int EVENT_ENGINE_SWITCHING_END = 7;
    /** 播放串切换开始. <br>性质：任何->PREBUFFER */
    public static final int EVENT_URL_SWITCHING_START = 8;
    /** 播放串切换到达，和EVENT_PLAYING事件同时发送. <br>性质：PREBUFFER->PLAYING <br>补充：EVENT_PLAYING只有ts源引擎会发送. */
    public static final int EVENT_URL_SWITCHING_END = 9;

    /** 通过清晰度设置了播放串. */
    public static final int EVENT_URL_CONFIG_CHANGED = 18;

    /**
     * Base of the warning codes: each warning is an offset from 100, from EVENT_WARNING_UNKNOWN at
     * 100 itself up to EVENT_WARNING_NOT_SEEKABLE at 108.
     */
    public static final int EVENT_WARNING_BEGIN = 100;
    /** 警告未知错误. */
    public static final int EVENT_WARNING_UNKNOWN = EVENT_WARNING_BEGIN;
    /** 警告媒体服务请求超时. */
    public static final int EVENT_WARNING_TIMEOUT = EVENT_WARNING_BEGIN + 1;

    /** 警告不支持的协议. 原因：播放过程中检测不支持的协议时. */
    public static final int EVENT_WARNING_USPT_PROTO = EVENT_WARNING_BEGIN + 2;
    /** 警告不支持的格式. 原因：播放时从媒体服务获取到的播放串的流格式不支持 */
    public static final int EVENT_WARNING_USPT_FORMAT = EVENT_WARNING_BEGIN + 3;
    /** 警告不支持的编码. 原因：播放过程中遇到不支持的编码时. */
    public static final int EVENT_WARNING_USPT_CODEC = EVENT_WARNING_BEGIN + 4;
    /** 警告播放卡顿. 原因：播放器当前缓存小于一秒时. */
    public static final int EVENT_WARNING_LAGGING = EVENT_WARNING_BEGIN + 5;
    /** 警告软件解码. 原因：007传来的码流无法硬解吗的时候 try to software decode */
    public static final int EVENT_WARNING_SOFT_DECODE = EVENT_WARNING_BEGIN + 6;
    /** 警告隔行. */
    public static final int EVENT_WARNING_INTERLEAVING = EVENT_WARNING_BEGIN + 7;
    /** 警告不可拖动. */
    public static final int EVENT_WARNING_NOT_SEEKABLE = EVENT_WARNING_BEGIN + 8;

    /**
     * Upper bound of the warning block; every warning code defined above is below 200, and
     * EVENT_USER_START at 256 lies past it.
     */
    public static final int EVENT_WARNING_END = 200;

    /** 节目信息改变. */
    public static final int EVENT_INFO_CHANGED = 16;

    /** 播放器配置改变（主要是轨道选择）. */
    public static final int EVENT_CONFIG_CHANGED = 17;

    /** 更新大循环（1秒） <br>性质：FAILED~FINISHED. */
    public static final int EVENT_SECOND_BEGIN = 16;
    /** 播放计时器. */
    public static final int EVENT_PLAY_TIMER = EVENT_SECOND_BEGIN + 4;
    /** 节目切换. */
    public static final int EVENT_PROGRAM_CHANGED = EVENT_SECOND_BEGIN + 3;
    /** 节目信息更新. */
    public static final int EVENT_PROGRAM_UPDATED = EVENT_SECOND_BEGIN + 5;

    /** 用户事件的开始. */
    public static final int EVENT_USER_START = 256;

    // ###########################################################################
    //                                 切换原因
    // ###########################################################################
    /** 无拖动(正常播放). */
    public static final int SEEK_BY_NONE = 0;

    /** 用户拖动. */
    public static final int SEEK_BY_USER = 1;

    /** 拖动到历史记录记忆点. fr: 历史记录-> */
    public static final int SEEK_BY_HISTORY = 2;

    /** 拖动到播放暂停时记忆点. fr: 暂停-> */
    public static final int SEEK_BY_RESUME = 3;

    /** 切换结果会引起拖动. fr: 分辨率、多音轨-> */
    public static final int SEEK_BY_SWITCH = 4;

    /** 强制拖动. fr: Seek(Forse=true)-> */
    public static final int SEEK_BY_FORCE = 5;

    /**
     * Seek reason code 6, next in the PROP_SEEK_BY sequence after SEEK_BY_FORCE.
     */
    public static final int SEEK_BY_SKIP_HEAD = 6;

    /**
     * Seek reason code 7, the highest seek reason defined here.
     */
    public static final int SEEK_BY_SKIP_TAIL = 7;

    // ###########################################################################
    //                                 节目切换
    // ###########################################################################
    /** 播放当前. null无节目可播*/
    public static final int SEEK_INDEX_CURRENT = -1;

    /** 从头播放    .eg:重播/当前收看设备无权限回到整点/从开始收看/无收看记录时播放暂停焦点图.回到第一集(默认值为第一集)*/
    public static final int SEEK_INDEX_RESTORE = -2;

    /** 从历史播放. null无节目可播 */
    public static final int SEEK_INDEX_RESUME = -3;

    /** 重新播放. */
    public static final int SEEK_INDEX_REPLAY = -4;

    /** 下一集. 已经是最后一集. */
    public static final int SEEK_INDEX_NEXT = -5;

    /** 上一集. 已经是第一集. */
    public static final int SEEK_INDEX_PREV = -6;

    /** 反向下一集. 已经是第一集.  跳转到当前节目的下一节目，当前如果是最后一个节目，就停留 */
    public static final int SEEK_INDEX_NEXT2 = -7;

    /* 退出播放回调? */
    public static final int SEEK_INDEX_CLOSE = -8;

    // ###########################################################################
    //                                 播放错误
    // ###########################################################################
    /** 无错误. */
    public static final String ERROR_NONE = null;

    /** H5数据错误, ERROR_EXTRA是HTTP状态码. */
    public static final String ERROR_HTTP = "http";

    /** 媒体数据错误, ERROR_EXTRA是HTTP状态码. */
    public static final String ERROR_MEDIA = "media";
    /** 音视频格式错误, ERROR_EXTRA是codec类型码. */
    public static final String ERROR_MEDIA2 = "media2";

    /** 信号错误. */
    public static final String ERROR_SIGNAL = "tvinput";

    /** 播放引擎错误, ERROR_EXTRA是引擎错误码. */
    public static final String ERROR_SYSTEM = "system";

    /** 用户无权限. */
    public static final String ERROR_PROVIDER = "provider";

    /** 网络不通. */
    public static final String ERROR_NETWORK = "network";

    /** 未知的错误. */
    public static final String ERROR_UNKNOWN = "unknown";

    // ###########################################################################
    //                                 配置项
    // ###########################################################################

    /** 播具数据. Parcelable <hr>
     * 性质: 设置后不再改变 <br>
     *     在<code>Player.Initialize<code>时设置, <code>Start<code>方法时传入. <br>
     * 描述: <br>
     *     点播播具数据要初始化为<b>落点页</b>数据. <br>
     *     直播播具数据要初始化为<b>电台下的第一频道</b>数据. <br>
     *     虚拟直播至少要初始化<code>mTitle, mVid<code>. */
    public static final PropKey<PlayPackage> PROP_CONFIG = new PropKey<>("配置");

    /** 播放器程序, 拷贝引用. Parcelable <hr>
     * 性质: 设置后不再改变 <br>
     *     每个内核的播放器对象都有这样信息的快捷访问. <br>
     * 描述: <br>
     *     当前播放集只是播放器程序的⼀一部分. <br> */
    public static final PropKey<PlayPackage> PROP_PACKAGE = new PropKey<>("剧集");

    /** 播放程序, 拷贝引用. Parcelable <hr>
     * 性质: 设置后不再改变 <br>
     *     每个内核的播放器对象都有这样信息的快捷访问. <br>
     * 描述: <br>
     *     当前播放集只是播放器程序的⼀一部分. <br> */
    public static final PropKey<PlayProgram> PROP_PROGRAM = new PropKey<>("节目");

    /** 播放节目索引. <hr>
     * 性质: 入参可能是-2, 数据会被反推 <br>
     * 描述: <br>
     *     Int类型的标识符: <br>
     *     1. SEEK_INDEX_CURRENT: 播放当前. <br>
     *     2. INDEX_RESTORE: 从头播放. 入参. <br>
     *     3. INDEX_RESUME: 历史播放. 入参. <br>
     *     4. INDEX_REPLAY: 重新播放. 入参. <br>
     *     5. INDEX_NEXT: 下一集. 已经是最后一集. 入参. <br> */
    public static final PropKey<Integer> PROP_INDEX = new PropKey<>("节目索引");

    /** 播放指定时刻. <hr>
     * 描述: <br>
     *     成功播放后设置为-1. <br> */
    public static final PropKey<Integer> PROP_SEEK_TO = new PropKey<>("拖动点");

    /** 播放原因. <hr>
     * 描述: <br>
     *     1. SEEK: 用户拖动切换. <br>
     *     2. SEEK_BY_HISTORY: 历史记录拖动切换. <br>
     *     3. SEEK_BY_RESUME: 恢复原先状态拖动切换. <br>
     *     4. SEEK_BY_SWITCH: 切换方式拖动切换. 清晰度等切换. <br> */
    public static final PropKey<Integer> PROP_SEEK_BY = new PropKey<>("拖动原因");
    /**
     * Integer reason stored next to PROP_SEEK_BY; nothing in this class limits which values it
     * takes.
     */
    public static final PropKey<Integer> PROP_SWITCH_BY = new PropKey<>("切换原因");

    // ###########################################################################
    //                                 播放数据
    // ###########################################################################
    /** 引擎特性. <hr>
     * 描述: <br>
     *     数组. <br>
     *     见<code>Capabilities.CAPS<code>. <br> */
    public static final PropKey<String[]> PROP_CAPS = new PropKey<>("引擎能力");

    /** 图像宽度. */
    public static final PropKey<Integer> PROP_VIDEO_WIDTH = new PropKey<>("图像长度");
    /**
     * Height companion to PROP_VIDEO_WIDTH; both are plain Integer properties with no range
     * enforced here.
     */
    public static final PropKey<Integer> PROP_VIDEO_HEIGHT = new PropKey<>("图像宽度");

    /** 当前时长(毫秒), -1=直播. */
    public static final PropKey<Integer> PROP_DURATION = new PropKey<>("时长");

    /** 不可拖动. */
    public static final PropKey<Boolean> PROP_NOT_SEEKABLE = new PropKey<>("不可拖动");

    /** 当前轨道集合. */
    public static final PropKey<TrackInfo[]> PROP_TRACKS = new PropKey<>("媒体轨道集");

    /** 当前选中的音轨, 在TRACKS的索引. */
    public static final PropConfigurableKey<Integer> PROP_AUDIO_TRACK = new PropConfigurableKey<>("声音轨道");

    /** 当前选中的字幕轨, 在TRACKS的索引. */
    public static final PropConfigurableKey<Integer> PROP_TEXT_TRACK = new PropConfigurableKey<>("字幕轨道");
    /**
     * A plain key, unlike the audio and text track selectors above, which use PropConfigurableKey.
     */
    public static final PropKey<Integer> PROP_AUDIO_SESSION_ID = new PropKey<>("声音会话");

    /** 当前选中的播放串. */
    public static final PropConfigurableKey<Integer> PROP_URL_SELECT = new PropConfigurableKey<>("播放串选择");

    // ###########################################################################
    //                                 显示选项
    // ###########################################################################
    /** 显示位置. <hr>
     * 性质: 设置值代表最新的引擎设置值. <br>
     *     1. getPosition(rect)为arg=Rect对象. <br>
     *     2. setPosition(x,y,width,height)设置数据. <br>
     *     3. 某些事件过程中无需依赖该值返回0. <br> */
    public static final PropKey<Rect> PROP_RECTANGLE = new PropKey<>("显示区域");

    /** 全屏显示. */
    public static final PropKey<Boolean> PROP_FULL_SCREEN = new PropKey<>("全屏");

    // ###########################################################################
    //                                 错误
    // ###########################################################################
    /** 播放错误汇总. 有可能没有ERROR_ID. */
    public static final PropKey<String> PROP_ERROR = new PropKey<>("错误汇总");

    /** 播放错误ID. */
    public static final PropKey<Integer> PROP_ERROR_ID = new PropKey<>("错误ID");

    /** 播放错误阶段. */
    public static final PropKey<ProgramState> PROP_ERROR_STATE = new PropKey<>("错误阶段");

    /** 详细错误主码. 档次码 */
    public static final PropKey<String> PROP_ERROR_CLASS = new PropKey<>("错误主码");

    /** 详细错误从码. 控制码 */
    public static final PropKey<Integer> PROP_ERROR_EXTRA = new PropKey<>("错误从码");

    /** 详细错误描述. */
    public static final PropKey<String> PROP_ERROR_MESSAGE = new PropKey<>("错误描述");

    // ###########################################################################
    //                                 初始化信息
    // ###########################################################################
    /** 升级中. */
    public static final PropKey<Boolean> PROP_UPDATING = new PropKey<>("更新中");

    // ###########################################################################
    //                                 播放引擎外的数据
    // ###########################################################################
    /** 引擎信息. */
    public static final PropKey<String> PROP_ENGINE = new PropKey<>("引擎");

    /** 获取Key的Index. */
    public static int getPropIndex(PropKey<?> key) { return getKeyIndex(PlayInfo.class, key); }

    /** 获取Index对应的Key. */
    public static PropKey<?> getPropAt(int index) { return getKeyAt(PlayInfo.class, index); }


    /**
     * Packs a code string into an int one character per byte, first character in the highest byte;
     * for example "avc1" becomes 'A','V','C','1', which is 0x41564331. An empty string gives 0 and
     * a null string throws when length() is read. With more than four characters, the earliest
     * ones are shifted out of the int. A character above 0xFF is ORed in whole, so it spills into
     * the higher bytes.
     */
    public static int encodeFourCC(String fourCC) {
        int dwFourCC = 0;
        for (int i = 0; i < fourCC.length(); i++) {
            char c = fourCC.charAt(i);
            // Only ASCII a–z are folded to upper case by adding 'A' - 'a' (-32), so decoding never
            // returns lower case.
            if ((c >= 'a') && (c <= 'z')) {
                c += 'A' - 'a';
            }
            // Shifting before ORing leaves the newest character in the low byte, which is the byte
            // decodeFourCC reads first.
            dwFourCC <<= 8;
            dwFourCC |= c;
        }
        return dwFourCC;
    }

    /**
     * Reverses encodeFourCC by taking the low byte into the last free slot of a four-char buffer
     * and shifting right. It stops after four bytes or once the remaining value is zero. So
     * 0x41564331 gives "AVC1", 0x00414243 gives the three-char "ABC", and 0 gives an empty string.
     */
    public static String decodeFourCC(int dwFourCC) {
        char[] swFourCC = new char[4];
        int i = 0;
        while ((i < 4) && (dwFourCC != 0)) {
            swFourCC[3 - i] = (char)(dwFourCC & 0x000000ff);
            dwFourCC >>= 8;
            i++;
        }
        // The filled characters sit at the end of the buffer, so the string starts at offset 4 - i
        // and has i characters.
        return new String(swFourCC, 4 - i, i);
    }

    /** 播放状态. */
    private ProgramStatus mStatus;

    /** 流状态. */
    private DataStatus mDataStatus;

    /** 初始化构造. */
    public PlayInfo() {
        // Only this constructor creates fresh statuses; the copy constructor gets its statuses
        // from assign instead.
        mStatus = new ProgramStatus();
        mDataStatus = new DataStatus();
    }

    /** 拷贝构造. */
    public PlayInfo(PlayInfo prototype) {
        // Delegates to assign, which copies the base properties and builds new status objects from
        // the prototype's.
        assign(prototype);
    }

    /**
     * Base properties are copied first, then each status is rebuilt through its copy constructor,
     * so this PlayInfo holds its own status instances rather than the prototype's.
     */
    public void assign(PlayInfo prototype) {
        super.assign(prototype);

        mStatus = new ProgramStatus(prototype.mStatus);
        mDataStatus = new DataStatus(prototype.mDataStatus);
    }

    /** 常用的快捷访问. */

    public PlayPackage getConfig() { return getProp(PROP_CONFIG); }

    /**
     * Shortcut for PROP_PACKAGE; returns null when the property is unset.
     */
    public PlayPackage getPackage() { return getProp(PROP_PACKAGE); }

    /**
     * Shortcut for PROP_PROGRAM; getMode dereferences this value, so it must be set first.
     */
    public PlayProgram getProgram() { return getProp(PROP_PROGRAM); }

    /**
     * Returns the program's own PROP_MODE and falls back to the package's mode. Both PROP_PROGRAM
     * and PROP_PACKAGE must be set, because the fallback argument getPackage().getProp(...) is
     * evaluated even when the program has a mode of its own.
     */
    public Mode getMode() { return getProgram().getProp(PlayPackage.PROP_MODE, getPackage().getProp(PlayPackage.PROP_MODE)); }

    /**
     * Four modes count as live, and they split exactly into the two groups tested by
     * isNonSeekableLive and isSeekableLive.
     */
    public boolean isLive() { Mode mode = getMode(); return (mode == Mode.LIVE) || (mode == Mode.VIRTUAL_LIVE) || (mode == Mode.SHIFT_LIVE) || (mode == Mode.RETRO_LIVE); }

    /**
     * LIVE and VIRTUAL_LIVE are the live modes without seeking.
     */
    public boolean isNonSeekableLive() { Mode mode = getMode(); return (mode == Mode.LIVE) || (mode == Mode.VIRTUAL_LIVE); }

    /**
     * SHIFT_LIVE and RETRO_LIVE are the live modes that allow seeking.
     */
    public boolean isSeekableLive() { Mode mode = getMode(); return (mode == Mode.SHIFT_LIVE) || (mode == Mode.RETRO_LIVE); }

    /** 播放状态. */
    public ProgramStatus getStatus() { return mStatus; }

    /**
     * The state accessors read and write through the same ProgramStatus instance that getStatus
     * returns, so changes made either way are seen by both.
     */
    public ProgramState getState() { return mStatus.getState(); }

    public DataStatus getDataStatus() { return mDataStatus; }

    public void setState(ProgramState state) { mStatus.setState(state); }

    /**
     * The index is kept in the status object rather than in PROP_INDEX, so the two can hold
     * different values.
     */
    public int getIndex() { return mStatus.getIndex(); }

    public void setIndex(int index) { mStatus.setIndex(index); }

    /**
     * The position also lives in the status object, which is what toString prints.
     */
    public int getPosition() { return mStatus.getPosition(); }

    public void setPosition(int position) { mStatus.setPosition(position); }

    /**
     * Returns the first track typed VIDEO in PROP_TRACKS, or null when the array is unset or holds
     * no video track. The outer class may read the nested class's private mType directly.
     */
    public TrackInfo getVideoTrack() {
        TrackInfo[] tracks = getProp(PROP_TRACKS);
        if (tracks != null) {
            for (TrackInfo track: tracks) {
                if (track.mType == TrackInfo.Type.VIDEO) {
                    return track;
                }
            }
        }
        return null;
    }

    /**
     * Uses the PROP_AUDIO_TRACK value as a plain index into PROP_TRACKS. It returns null if either
     * is unset, expects the index to lie inside the array, and does not check the type of the
     * track it returns.
     */
    public TrackInfo getAudioTrack() {
        TrackInfo[] tracks = getProp(PROP_TRACKS);
        Integer index = getProp(PROP_AUDIO_TRACK);
        return (tracks != null) && (index != null) ? tracks[index] : null;
    }

    /**
     * Same lookup as getAudioTrack, indexed by PROP_TEXT_TRACK.
     */
    public TrackInfo getTextTrack() {
        TrackInfo[] tracks = getProp(PROP_TRACKS);
        Integer index = getProp(PROP_TEXT_TRACK);
        return (tracks != null) && (index != null) ? tracks[index] : null;
    }

    /** 字符串. */
    @Override
    public String toString() {
        // Prints only the program status; the properties appear in dump, not here.
        return mStatus.toString();
    }

    /** 属性. */
    @Override
    public void dump(Dumpper dumpper) {
        // Dumps the properties first, then the program status and the data status.
        dumpProperties(dumpper);
        // 播放状态.
        dumpper.dump("mStatus", mStatus);
        // 流状态.
        dumpper.dump("mDataStatus", mDataStatus);
    }

    // ###########################################################################
    //                                   媒体数据
    // ###########################################################################
    /** 媒体格式. */
    public static class MediaFormat extends PropertySet {

        /** 类型. */
        public static final PropKey<String> PROP_MINE = new PropKey<>("Mine");

        /** 语言. */
        public static final PropKey<String> PROP_LANGUAGE = new PropKey<>("语言");

        /** 视频宽度. */
        public static final PropKey<Integer> PROP_VIDEO_WIDTH = new PropKey<>("视频宽度");

        /** 视频高度. */
        public static final PropKey<Integer> PROP_VIDEO_HEIGHT = new PropKey<>("视频高度");

        /**
         * Frame rate of a video format, stored as a plain Integer like the other format keys.
         */
        public static final PropKey<Integer> PROP_FRAME_RATE = new PropKey<>("视频帧率");

        /**
         * Audio sample rate of an audio format.
         */
        public static final PropKey<Integer> PROP_SAMPLE_RATE = new PropKey<>("音频采样率");

        /**
         * Number of audio channels.
         */
        public static final PropKey<Integer> PROP_CHANNEL_COUNT = new PropKey<>("声道数");

        /**
         * Flag for an audio track that carries narration.
         */
        public static final PropKey<Boolean> PROP_AUDIO_DESCRIPTION = new PropKey<>("旁白解说");

        /**
         * Flag for interlaced video.
         */
        public static final PropKey<Boolean> PROP_INTERLACED = new PropKey<>("隔行扫描");

        /**
         * Parcelable creator for MediaFormat, built by the shared PropertySetCreator helper from
         * the class.
         */
        public static final Creator<MediaFormat> CREATOR = PropertySetCreator.get(MediaFormat.class);
    }

    /** 轨道信息. */
    public static class TrackInfo implements Parcelable, Dumpable {

        /** 轨道类型枚举. */
        public enum Type { VIDEO, AUDIO, TEXT }

        /** 轨道类型. */
        private Type mType;

        /** 轨道格式. */
        private MediaFormat mFormat;

        /** 构造. */
        public TrackInfo(Type type, MediaFormat format) {
            // The format is stored as given; getLanguage, getMine and toString dereference it, so
            // it must not be null.
            mType = type;
            mFormat = format;
        }

        /** 类型. */
        public Type getType() { return mType; }

        /** 语言, 未设置时为"und". */
        public String getLanguage() {
            // An unset language falls back to "und", so callers always get a non-null code.
            String language = mFormat.getProp(MediaFormat.PROP_LANGUAGE);
            return language != null ? language : "und";
        }

        /** Mine. */
        public String getMine() { return mFormat.getProp(MediaFormat.PROP_MINE); }

        /** 格式. */
        public MediaFormat getFormat() { return mFormat; }

        /** 字符串. */
        @Override
        public String toString() {
            // Uses deepToString so that the format's properties are shown, not just its identity.
            return mType + ", " + mFormat.deepToString();
        }

        /** 转储数据. */
        @Override
        public void dump(Dumpper dumpper) {
            // 轨道类型
            dumpper.dump("mType", mType);
            // 轨道格式
            dumpper.dump("mFormat", mFormat);
        }

        /**
         * Returns 0 because no file descriptors are written, only the enum and the format.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The enum goes out as a Serializable, then the format as a Parcelable; the Parcel
            // constructor reads them back in the same order.
            dest.writeSerializable(mType);
            dest.writeParcelable(mFormat, flags);
        }

        /** Parcelable数据构造. */
        protected TrackInfo(Parcel in) {
            // Must mirror writeToParcel: type first, then format.
            mType = (Type) in.readSerializable();
            // TrackInfo's own class loader is used to resolve the MediaFormat class.
            mFormat = in.readParcelable(getClass().getClassLoader());
        }

        /**
         * Android's Parcelable convention needs this public static creator to rebuild single
         * tracks and arrays of tracks.
         */
        public static final Parcelable.Creator<TrackInfo> CREATOR = new Parcelable.Creator<TrackInfo>() {
            @Override
            public TrackInfo createFromParcel(Parcel in) {
                return new TrackInfo(in);
            }

            @Override
            public TrackInfo[] newArray(int size) {
                return new TrackInfo[size];
            }
        };
    }

    // ###########################################################################
    //                                 Parcelable
    // ###########################################################################

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The base class writes the properties before the two statuses, and readFromParcel reads
        // them in the same order.
        super.writeToParcel(out, flags);

        out.writeParcelable(mStatus, flags);
        out.writeParcelable(mDataStatus, flags);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Reading has to follow writeToParcel exactly; any change in order would hand the bytes to
        // the wrong object.
        super.readFromParcel(in);

        // The statuses come back as new objects loaded through PlayInfo's class loader, replacing
        // any set by a constructor.
        mStatus = in.readParcelable(getClass().getClassLoader());
        mDataStatus = in.readParcelable(getClass().getClassLoader());
    }

    /**
     * Parcelable creator for PlayInfo, built by PropertySetCreator from the class so that
     * parceling goes through readFromParcel.
     */
    public static final Creator<PlayInfo> CREATOR = PropertySetCreator.get(PlayInfo.class);
}
