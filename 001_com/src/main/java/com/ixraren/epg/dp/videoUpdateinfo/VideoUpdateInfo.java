/*
 * Holds one program's update record from the update service: channel id, title, status text, a
 * single-program flag, content id, cover, status code and description. It can be built whole
 * through the eight-argument constructor, or built empty and then filled through setters.
 * VideoUpdateInfoFactory uses the second way while reading JSON. It is Serializable so instances
 * can be passed or stored as plain values.
 */
package com.ixraren.epg.dp.videoUpdateinfo;

import java.io.Serializable;

public class VideoUpdateInfo implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 连载完结状态
     */
    public static final String TYPE_FINISHED = "3";

    private String pid;
    private String epg_title;
    private String epg_videoStatusContents;
    /**
     * VideoUpdateInfoFactory sets this true when epg_videoStatusContents is null or empty, and
     * false otherwise; when that key is missing from the JSON it stays at the default false.
     */
    private boolean singleEpg;
    private String infoId;
    private String coverPic;
    private String videoStatus;
    private String description;

    /**
     * Needed by VideoUpdateInfoFactory, which starts from an empty record and sets only the keys
     * present in each JSON object, leaving the rest null.
     */
    public VideoUpdateInfo() {

    }

    /**
     * 
     * @param pid 频道ID
     * @param epg_title 视频标题
     * @param epg_videoStatusContents 视频状态内容
     * @param singleEpg 是否是单个节目(非连载)
     * @param infoId 节目内容ID
     * @param coverPic 封面
     * @param videoStatus 视频状态
     * @param description 节目描述
     */
    public VideoUpdateInfo(String pid, String epg_title, String epg_videoStatusContents, boolean singleEpg,
            String infoId, String coverPic, String videoStatus, String description) {
        this.pid = pid;
        this.epg_title = epg_title;
        this.epg_videoStatusContents = epg_videoStatusContents;
        this.singleEpg = singleEpg;
        this.infoId = infoId;
        this.coverPic = coverPic;
        this.videoStatus = videoStatus;
        this.description = description;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getDescription() {
        return description;
    }

    public String getEpg_title() {
        return epg_title;
    }

    public String getEpg_videoStatusContents() {
        return epg_videoStatusContents;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getPid() {
        return pid;
    }

    /**
     * 视频状态<br>
     * <br>
     * 3:完结<br>
     */
    public String getVideoStatus() {
        return videoStatus;
    }

    public boolean isSingleEpg() {
        return singleEpg;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpg_title(String epg_title) {
        this.epg_title = epg_title;
    }

    public void setEpg_videoStatusContents(String epg_videoStatusContents) {
        this.epg_videoStatusContents = epg_videoStatusContents;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSingleEpg(boolean singleEpg) {
        this.singleEpg = singleEpg;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    @Override
    public String toString() {
        // The label printed for videoStatus is contentType and the prefix is VideoInfo, so log
        // lines show those names rather than the real field and class names.
        return "VideoInfo [pid=" + pid + ", epg_title=" + epg_title + ", epg_videoStatusContents="
                + epg_videoStatusContents + ", singleEpg=" + singleEpg + ", infoId=" + infoId + ", coverPic=" + coverPic
                + ", contentType=" + videoStatus + ", description=" + description + "]";
    }

}
