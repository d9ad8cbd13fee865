/*
 * Describes one ad creative: source and local file path, click link and landing URLs, text fields,
 * size, direction and expiry. getMaterialType sorts the link into a TYPE by its prefix and, for
 * the phone prefix, by its first path segment; the other members are plain state. localPath and
 * isFileDownSuc are volatile, so a write from one thread is seen by readers on others.
 */
package com.ixraren.ottplayer.ad.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class AdMaterial implements Serializable {
    private static final long serialVersionUID = 2787026333279394894L;

    /**
     * 资源地址：指向图片地址或banner地址
     */
    private String src;
    /**
     * 下载资源完整路径（包括文件名）
     */
    public volatile String localPath;
    /**
     * logo图片的url
     */
    public String logo;
    /**
     * action代表点击后跳转的地址
     */
    public String action;

    /**
     * 反馈action
     */
    public String feedbackAction;

    /**
     * 反馈msgid
     */
    public String msgId;

    /**
     * 广告主标题
     */
    public String title;

    /**
     * 广告文本
     */
    public String text;

    /**
     * adUrl表示中间页连接
     */
    public String adUrl;

    public String bannerUrl;

    /**
     * expire：图片过期日期 width：图片宽 height：图片高
     */
    private String expire;
    private int width, height;

    public int style;

    public String taskId;


    /***
     * 资源方向：P代表竖群，L代表横图
     */
    private String direction;
    /**
     * LINK：地址链接：<br>
     * http://降级操作，媒小体直接跳过广告位-----<br>
     * apad://降级操作，iPad忽略等同于无广告视频----<br>
     * aphone://降级操作，iPhone忽略等同于无广告视频---<br>
     * aphone://openweb/http://xxx 跳转地址为http://xxx <br>
     * 降级操作，无法打开等同于没有广告<br>
     * aphone://download/地址 下载地址 <br>
     * aphone://game/地址 应用游戏下载地址
     */
    private String link;

    /**
     * 广告类型
     */
    public enum TYPE {
        /**
         * 网页
         */
        HTTP("http://"),
        /**
         * PAD
         */
        APAD("apad://"),
        /**
         * 手机
         */
        APHONE("aphone://"),
        /**
         * 网页
         */
        OPEN_WEB("openweb"),
        /**
         * 下载
         */
        DOWN_LOAD("download"),
        /**
         * 游戏
         */
        GAME("game"),
        /**
         * 默认
         */
        NONE("");

        /**
         * Each constant keeps the text getMaterialType matches. HTTP, APAD and APHONE are matched
         * as link prefixes, while OPEN_WEB, DOWN_LOAD and GAME are matched as the segment right
         * after the phone prefix.
         */
        private TYPE(final String code) {
            this.mCode = code;
        }

        public String getName() {
            return mCode;
        }

        private final String mCode;
    }

    /**
     * Values for mtrMode; a new material stays UNKNOWN until a caller sets it.
     */
    public static class MaterialMode {
        public static final int UNKNOWN = -1;
        public static final int IMAGE = 1;
        public static final int VIDEO = 2;
        public static final int MRAID = 3;
    }

    public int mtrMode = MaterialMode.UNKNOWN;
    public volatile boolean isFileDownSuc = false;

    public String getDirection() {
        return direction;
    }

    public String getExpire() {
        return expire;
    }

    public int getHeight() {
        return height;
    }

    public String getLink() {
        return link;
    }

    public TYPE getMaterialType() {
        String link = getLink();
        if (TextUtils.isEmpty(link))
            return TYPE.NONE;
        // 网页
        if (link.startsWith(TYPE.HTTP.getName()))
            return TYPE.HTTP;
        if (link.startsWith(TYPE.APAD.getName()))
            return TYPE.APAD;
        if (link.startsWith(TYPE.APHONE.getName())) {
            link = link.substring(TYPE.APHONE.getName().length());
            if (TextUtils.isEmpty(link))
                return TYPE.APHONE;
            String keys[] = link.split("/");
            if (keys == null || keys.length == 0)
                return TYPE.APHONE;

            String samp = keys[0];

            if (TYPE.OPEN_WEB.getName().equals(samp))
                return TYPE.OPEN_WEB;
            if (TYPE.DOWN_LOAD.getName().equals(samp))
                return TYPE.DOWN_LOAD;
            if (TYPE.GAME.getName().equals(samp))
                return TYPE.GAME;
            return TYPE.APHONE;
        }
        return TYPE.NONE;
    }

    public String getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
