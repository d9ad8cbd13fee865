/*
 * Carries image URLs and grid layout values (interval, rows, columns, height) for a video, plus a
 * media type, a live start time and an item count. The row, column and height setters check
 * mediaType at the moment they run and may replace the argument with values from DataConfig.
 * setMediaType must therefore come first for the LIVE overrides to apply.
 */
package com.ixraren.protocols.databean.ui.bean;

import com.ixraren.protocols.DataConfig;
import com.ixraren.protocols.iplayer.MediaType;

import java.io.Serializable;

public class PreImageBean implements Serializable {

    /**
     * vid 视频id
     */
    private String vid;
    private String imgBigUrl;
    private String imgSmallUrlWithPos;
    private int imgInterval;
    private int imgRowNum;
    private int imgColumnNum;
    private int imgHeight;
    /**
     * VOD by default, so setters called before setMediaType take the VOD path.
     */
    private MediaType mediaType = MediaType.VOD;
    private long liveStartTime;
    private int liveItemCount;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getImgBigUrl() {
        return imgBigUrl;
    }

    public void setImgBigUrl(String imgBigUrl) {
        this.imgBigUrl = imgBigUrl;
    }

    public String getImgSmallUrlWithPos() {
        return imgSmallUrlWithPos;
    }

    public void setImgSmallUrlWithPos(String imgSmallUrlWithPos) {
        this.imgSmallUrlWithPos = imgSmallUrlWithPos;
    }

    public int getImgInterval() {
        return imgInterval;
    }

    public void setImgInterval(int imgInterval) {
        this.imgInterval = imgInterval;
    }

    public int getImgRowNum() {
        return imgRowNum;
    }

    public void setImgRowNum(int imgRowNum) {
        // For LIVE the argument is ignored and DataConfig.pre_live_row is copied now; later
        // changes to that config value are not picked up.
        if (mediaType == MediaType.LIVE) {
            this.imgRowNum = DataConfig.pre_live_row;
        } else {
            this.imgRowNum = imgRowNum;
        }
    }

    public int getImgColumnNum() {
        return imgColumnNum;
    }

    public void setImgColumnNum(int imgColumnNum) {
        if (mediaType == MediaType.LIVE) {
            this.imgColumnNum = DataConfig.pre_live_column;
        } else {
            this.imgColumnNum = imgColumnNum;
        }
    }

    public int getImgHeight() {
        return imgHeight;
    }

    /**
     * A non-zero config height always wins; otherwise LIVE falls back to 72 and VOD to the
     * argument. Example: VOD with pre_vod_height 0 and argument 90 stores 90, while LIVE with
     * pre_live_height 0 stores 72.
     */
    public void setImgHeight(int imgHeight) {
        if (mediaType == MediaType.LIVE) {
            if (DataConfig.pre_live_height != 0) {
                this.imgHeight = DataConfig.pre_live_height;
            } else {
                this.imgHeight = 72;
            }
        } else {
            if (DataConfig.pre_vod_height != 0) {
                this.imgHeight = DataConfig.pre_vod_height;
            } else {
                this.imgHeight = imgHeight;
            }
        }
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    /**
     * Does not recompute rows, columns or height that are already stored.
     */
    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getLiveItemCount() {
        return liveItemCount;
    }

    public void setLiveItemCount(int liveItemCount) {
        this.liveItemCount = liveItemCount;
    }
}
