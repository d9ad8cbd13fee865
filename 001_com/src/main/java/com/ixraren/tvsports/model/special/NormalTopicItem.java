/*
 * Bean for one topic entry, with a video id, title, cover images and a VideoList of Video entries.
 * Each Video implements ITopicContentInfo, so a list of them can be shown through that common
 * view. The entry's getImgurl prefers sloturl over imgurl. Video's interface image comes from
 * sloturl, and its channel id from id. Pay state is kept as a string, and only "1" means paid.
 */
package com.ixraren.tvsports.model.special;

import android.text.TextUtils;

import java.util.List;

public class NormalTopicItem {

    /**
     * Holds the videos under either the field video or the field list. getVideo returns list when
     * it is non-null and otherwise video, so whichever one is filled is used.
     */
    public static class VideoList{
        public List<Video> video;
        public List<Video> list;
        /**
         * Written only by setVideo, together with the other two fields.
         */
        private List<Video> playlink2;

        public List<Video> getVideo() {
            if(list != null){
                return list;
            }
            else  {
                return video;
            }
        }

        /**
         * Points all three list fields at the same object, so getVideo returns that list whichever
         * branch it takes. Passing null clears all of them.
         */
        public void setVideo(List<Video> playlink2) {
            this.playlink2 = this.video = this.list = playlink2;
        }

        @Override
        public String toString() {
            return "VideoList{" +
                    "playlink2=" + video +
                    "video=" + list +
                    '}';
        }
    }

    public static  class Video implements ITopicContentInfo{
        private String id;
        private String duration;
        private String title;
        private String durationSecond;
        private String pay;
        private String imgurl;
        private String sloturl;
        private String type ;
        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        @Override
        public String getTitle() {
            return title;
        }

        /**
         * The interface image is sloturl, not imgurl. imgurl is never returned from a Video, and
         * this class has no setter for either field.
         */
        @Override
        public String getImgUrl() {
            return sloturl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDurationSecond() {
            return durationSecond;
        }

        public void setDurationSecond(String durationSecond) {
            this.durationSecond = durationSecond;
        }

        /**
         * Only the exact string "1" counts as paid. null, "0" or any other text gives false.
         */
        @Override
        public boolean getPay() {
            return "1".equals(pay);
        }

        /**
         * Raw pay string for callers that need the value as received.
         */
        public String getPayStr() {
            return pay;
        }

        /**
         * Channel id is the same value as the video id.
         */
        @Override
        public String getChannelId() {
            return id;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        @Override
        public String toString() {
            return "Video{" +
                    "id='" + id + '\'' +
                    ", duration='" + duration + '\'' +
                    ", title='" + title + '\'' +
                    ", durationSecond='" + durationSecond + '\'' +
                    ", pay='" + pay + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    '}';
        }
    }
    private String vid;
    private String imgurl;
    /**
     * Has no setter. getImgurl reads it before imgurl.
     */
    private String sloturl;
    private String title;
    private VideoList video_list;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Returns sloturl when it is neither null nor empty, and otherwise falls back to imgurl, which
     * may itself be null. For example, sloturl "" with imgurl "a.jpg" gives "a.jpg".
     */
    public String getImgurl() {
        if(!TextUtils.isEmpty(sloturl)){
            return sloturl;
        }
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public VideoList getVideo_list() {
        return video_list;
    }

    public void setVideo_list(VideoList video_list) {
        this.video_list = video_list;
    }

    @Override
    public String toString() {
        return "NormalTopicItem{" +
                "vid='" + vid + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", title='" + title + '\'' +
                ", video_list=" + video_list +
                '}';
    }
}
