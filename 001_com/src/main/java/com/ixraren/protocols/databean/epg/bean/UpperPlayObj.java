/*
 * Carries the play parameters passed on from the previous page: urls per definition, start point,
 * ids, p2p values, preview-image grid, time window, error details and a corner logo box. The
 * nested InnerLogoObj stores that box as fractions of the frame. setInnerLogoObj resets an
 * out-of-range box to the defaults, records isPlayProvided and sets coverPostion.
 * setInnerLogoObjIncludedPadding needs innerLogoObj already set, for example by setInnerLogoObj,
 * and rewrites it into a fixed padded size around its center. isProtationVideo is derived from
 * videoType, canTrail and fdn.
 */
package com.ixraren.protocols.databean.epg.bean;

import android.text.TextUtils;

import com.ixraren.protocols.databean.PlayURL;
import com.ixraren.protocols.iplayer.IPlayer;
import com.ixraren.protocols.utils.LogUtils;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 上一页传入参数封装对象
 */
public class UpperPlayObj implements Serializable {
    public String coverPostion;
    public String playXml;

    /**
     * Static fields give the default box and its padded size; an instance holds one box, which the
     * methods below change in place rather than copy.
     */
    public static class InnerLogoObj {
        public static String INNERLOGO_ALIGN = "lefttop";
        public static double DEFAULT_INNERLOGO_AX = 0.81667;
        public static double DEFAULT_INNERLOGO_AY = 0.037;
        public static double DEFAULT_INNERLOGO_AWIDTH = 0.1625;
        public static double DEFAULT_INNERLOGO_AHEIGHT = 0.094444;

        public static double DEFAULT_INNERLOGO_INCLUDEDPADDING_AWIDTH = 0.2042;
        public static double DEFAULT_INNERLOGO_INCLUDEDPADDING_AHEIGHT = 0.1685;

        public static String COVER_POSTION_TOP_LEFT = "topleft";
        public static String COVER_POSTION_TOP_RIGHT = "toprigt";
        /**
         * Margins added on each side of the default box: 0.1625 + 2 × 0.02083 ≈ 0.2042 and
         * 0.094444 + 2 × 0.037 ≈ 0.1685, which are the padded sizes above.
         */
        private static double PADDING_X_OFFSET = 0.02083;
        private static double PADDING_Y_OFFSET = 0.037;

        /** 角标别名 **/
        public String innerLogo_align;

        /** 角标起始位置 横坐标：x/width */
        public double innerLogo_ax;
        /** 角标起始位置 纵坐标：y/height */
        public double innerLogo_ay;
        /** 角标宽度百分比 */
        public double innerLogo_awidth;
        /** 角标高度百分比 */
        public double innerLogo_aheight;

        public boolean isPlayProvided;

        /**
         * The parameters carry the names of the static defaults and hide them in this body, so the
         * new box takes the passed values; isPlayProvided starts false.
         */
        public InnerLogoObj(String INNERLOGO_ALIGN, double DEFAULT_INNERLOGO_AX,
                double DEFAULT_INNERLOGO_AY, double DEFAULT_INNERLOGO_AWIDTH,
                double DEFAULT_INNERLOGO_AHEIGHT) {
            super();
            this.innerLogo_align = INNERLOGO_ALIGN;
            this.innerLogo_ax = DEFAULT_INNERLOGO_AX;
            this.innerLogo_ay = DEFAULT_INNERLOGO_AY;
            this.innerLogo_awidth = DEFAULT_INNERLOGO_AWIDTH;
            this.innerLogo_aheight = DEFAULT_INNERLOGO_AHEIGHT;
        }

        /**
         * 将配置角标的中心点和宽高，转化为包含透明点的宽高几算出起点
         */
        public InnerLogoObj getInnerLogoObjIncludedPadding(InnerLogoObj ilo) {
            // Only the center of ilo is kept; its own width and height are dropped and the padded
            // default box is laid around that center. With the default box, center x = 0.81667 +
            // 0.1625 / 2 = 0.89792, so ax = 0.89792 − 0.08125 − 0.02083 = 0.79584; since 0.79584 +
            // 0.2042 > 1, it is clamped back to 0.7958.
            if (ilo != null) {
                double host_center_px = ilo.innerLogo_ax + ilo.innerLogo_awidth / 2;
                double host_center_py = ilo.innerLogo_ay + ilo.innerLogo_aheight / 2;

                double result_ax = host_center_px - DEFAULT_INNERLOGO_AWIDTH / 2
                        - PADDING_X_OFFSET;
                double result_ay = host_center_py - DEFAULT_INNERLOGO_AHEIGHT / 2
                        - PADDING_Y_OFFSET;
                // 角标长宽offset计算

                if (result_ax + DEFAULT_INNERLOGO_INCLUDEDPADDING_AWIDTH > 1) {
                    result_ax = 1 - DEFAULT_INNERLOGO_INCLUDEDPADDING_AWIDTH;
                } else if (result_ax < 0) {
                    result_ax = 0;
                }

                if (result_ay < 0) {
                    result_ay = 0;
                } else if (result_ay + DEFAULT_INNERLOGO_INCLUDEDPADDING_AHEIGHT > 1) {
                    result_ay = 1 - DEFAULT_INNERLOGO_INCLUDEDPADDING_AHEIGHT;
                }

                // The argument itself is overwritten and returned; the receiver's own fields are
                // not read, and a null argument comes back as null.
                ilo.innerLogo_ax = result_ax;
                ilo.innerLogo_ay = result_ay;
                ilo.innerLogo_awidth = DEFAULT_INNERLOGO_INCLUDEDPADDING_AWIDTH;
                ilo.innerLogo_aheight = DEFAULT_INNERLOGO_INCLUDEDPADDING_AHEIGHT;

                LogUtils.i("UpperPlayObj", "[getInnerLogoObjIncludedPadding][ilo]" + ilo.toString());
            }
            return ilo;
        }

        public boolean isPlayProvided() {
            return isPlayProvided;
        }

        public void setPlayProvided(boolean isPlayProvided) {
            this.isPlayProvided = isPlayProvided;
        }

        @Override
        public String toString() {
            return "InnerLogoObj{" + "innerLogo_align=" + this.innerLogo_align + ", innerLogo_ax="
                    + this.innerLogo_ax + ", innerLogo_ay=" + this.innerLogo_ay
                    + ", innerLogo_awidth=" + this.innerLogo_awidth + ", innerLogo_aheight="
                    + this.innerLogo_aheight + ", isPlayProvided=" + this.isPlayProvided + "}";
        }
    }

    public InnerLogoObj innerLogoObj;

    /** 分辨率列表 */
    public TreeMap<IPlayer.Definition, PlayURL> urls;
    public String requestUrl;

    /** 外链类型: list/play */
    public String urlType;
    /** 视频初始位置，单位s */
    public int pt;
    /** clientId:唯一标识 */
    public String clid;
    /** 播放id：鉴权唯一id */
    public String vvid;
    /** p2p的fd */
    public long fd;
    /** p2p的fdn */
    public int fdn;

    /** 视频时长 */
    public int duration;

    /** 截图信息 */
    public long handle;
    public int preImgRowNum;
    public int preImgColumnNum;
    public int preImgInterval;
    public int preImgHeight;

    public long startTime; // 播放开始时间
    public long endTime; // 播放结束时间
    public long localTimeOffset; // 本地偏差时间 本地当前时间-时间开始时间
    public long svrTime;
    public long delayTime;

    /**
     * 除权限之外的错误接口, 包括我们自己的api调用错误(比如xml解析错误)
     */
    public com.ixraren.ottplayer.error.Error error;
    /** The answer carries an error; then errorCode and errormsg hold it (see markError). */
    public boolean isError;
    public int errorCode;
    public String errormsg;

    /** Copies the error (when there is one) into isError, errorCode and errormsg. */
    public void markError() {
        // A null error leaves isError, errorCode and errormsg as they were; they are not reset.
        if (error != null) {
            isError = true;
            errorCode = error.code;
            errormsg = error.msg;
        }
    }
    public long result_code;

    public InnerLogoObj getInnerLogoObj() {
        return innerLogoObj;
    }

    public void setInnerLogoObjIncludedPadding() {
        // Throws NullPointerException if innerLogoObj is null; otherwise the stored box is padded
        // in place.
        innerLogoObj = innerLogoObj.getInnerLogoObjIncludedPadding(innerLogoObj);
    }

    public void setInnerLogoObj(InnerLogoObj ilo, boolean isPlayProvided) {
        // ilo must not be null, since the check reads its fields. An out-of-range box is reset to
        // the default values on the same object; for example innerLogo_ax = 1.2 becomes 0.81667,
        // which then makes coverPostion top-right.
        if (isPInnerLogoObjillegal(ilo)) {
            LogUtils.d("UpperPlayObj", "InnerLogoObj is illegal");
            innerLogoObj = setDefaultInnerLogo(ilo);
        } else {
            innerLogoObj = ilo;
        }
        innerLogoObj.setPlayProvided(isPlayProvided);

        setCoverPostion(innerLogoObj);
    }

    /**
     * 判断inner参数是否合法，不合法的情况如下: 1.位置大于1或小于0, 2.角标长宽大于1或小于0
     */
    public boolean isPInnerLogoObjillegal(InnerLogoObj ilo) {
        // Bounds are inclusive, so exactly 0 or 1 is legal. Edges are not checked: ax 0.9 with
        // width 0.5 passes.
        return ilo.innerLogo_ax > 1 || ilo.innerLogo_ax < 0 || ilo.innerLogo_ay > 1
                || ilo.innerLogo_ay < 0 || ilo.innerLogo_aheight > 1 || ilo.innerLogo_aheight < 0
                || ilo.innerLogo_awidth > 1 || ilo.innerLogo_awidth < 0;
    }

    private void setCoverPostion(InnerLogoObj ilo) {
        // For an ax strictly between 0 and 1, coverPostion becomes the top-right value; at exactly
        // 0 or 1 it keeps its previous value.
        if (ilo.innerLogo_ax > 0 && ilo.innerLogo_ax < 0) {
            coverPostion = InnerLogoObj.COVER_POSTION_TOP_LEFT;
        } else if (ilo.innerLogo_ax > 0 && ilo.innerLogo_ax < 1) {
            coverPostion = InnerLogoObj.COVER_POSTION_TOP_RIGHT;
        }
    }

    public InnerLogoObj setDefaultInnerLogo(InnerLogoObj ilo) {
        // Overwrites align, position and size with the static defaults but leaves isPlayProvided
        // alone; null is passed back unchanged.
        if (ilo != null) {
            ilo.innerLogo_align = InnerLogoObj.INNERLOGO_ALIGN;
            ilo.innerLogo_ax = InnerLogoObj.DEFAULT_INNERLOGO_AX;
            ilo.innerLogo_ay = InnerLogoObj.DEFAULT_INNERLOGO_AY;
            ilo.innerLogo_awidth = InnerLogoObj.DEFAULT_INNERLOGO_AWIDTH;
            ilo.innerLogo_aheight = InnerLogoObj.DEFAULT_INNERLOGO_AHEIGHT;
        }
        return ilo;
    }

    @Override
    public String toString() {
        return "startTime:" + startTime + ",endTime:" + endTime + ",fd:" + fd + ",fdn:" + fdn
                + ",innerLogoObj:"
                + (innerLogoObj == null ? "innerLogoObj is null" : innerLogoObj.toString());
    }

    public int canTrail; // 是否可以试看 1:免费 2:试看
    public String videoType;
    public String collectionId;// 专辑ID/合集ID
    public String sectionId;// 栏目ID
    public String collectionTitle; // 专辑标题/合集标题
    public String sectionTitle; // 栏目标题
    public String id;// 子播放项ID /ctv 历史记录

    public boolean isProtationVideo() {
        // videoType must be empty or a decimal integer, because Integer.valueOf throws
        // NumberFormatException otherwise. For "3" the answer is fdn == 1; for any other number
        // canTrail 2 gives false and the rest give true, so videoType "1" with canTrail 1 returns
        // true.
        if (!TextUtils.isEmpty(videoType)) {
            if (Integer.valueOf(videoType) == 3) {// 轮播类型
                return fdn == 1;
            } else if (canTrail == 2) {// 试看类型
                return false;
            }
            return true;
        }
        return false;
    }

    public String vid;
}
