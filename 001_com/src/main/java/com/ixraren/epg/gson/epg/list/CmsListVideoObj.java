/*
 * Gson model for a CMS video list, with a count and CmsVideoInfo entries that map the JSON fields
 * img and epg_id onto the VideoInfoBase accessors.
 */
package com.ixraren.epg.gson.epg.list;

import java.io.Serializable;
import java.util.ArrayList;

public class CmsListVideoObj implements Serializable {
    private static final long serialVersionUID = 8128951410099841244L;
    public int count;
    public ArrayList<CmsVideoInfo> data;

    /**
     * Throws NullPointerException when the JSON had no data field.
     */
    public String toString() {
        return data.toString();
    }

    /**
     * Cms影片信息
     *
     */
    public static class CmsVideoInfo extends VideoInfoBase implements Serializable {

        private static final long serialVersionUID = -7423273698056819972L;

        protected int id;

        //影片的真实id，由getVid返回
        protected int epg_id;

        protected String img;

        @Override
        public String getImgurl() {
            return img;
        }

        @Override
        public void setImgurl(String url) {
            img = url;
        }

        @Override
        public int getVid() {
            return epg_id;
        }

        @Override
        public void setVid(int vid) {
            epg_id = vid;
        }

        /**
         * Derives the large image by swapping sp160 for sp423 in img; for example a/sp160/x.jpg
         * becomes a/sp423/x.jpg. When img is null, the inherited bigImg is returned unchanged.
         */
        @Override
        public String getBigImg() {
            if (img != null) {
                bigImg = img.replace("sp160", "sp423");
            }
            return bigImg;
        }

        @Override
        public String toString() {
            return "id:" + id + " img:" + img + " title:" + title + " vip:" + vip;
        }
    }
}
