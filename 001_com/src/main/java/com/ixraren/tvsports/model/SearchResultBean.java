/*
 * Maps the search reply four levels deep: result, videoResult, a list of scoped video groups, then
 * each group's videos. Every level is reached through a getter that may return null, so a caller
 * flattening the results must check each object and list and merge the groups itself. Fields are
 * private with only getters, so only reflection writes them.
 */
package com.ixraren.tvsports.model;

import java.util.List;

/**
 * The team/player video search reply.
 */
public class SearchResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private VideoResultBean videoResult;

        public VideoResultBean getVideoResult() {
            return videoResult;
        }

        public static class VideoResultBean {
            private List<ScopedVideosListBean> scopedVideosList;

            public List<ScopedVideosListBean> getScopedVideosList() {
                return scopedVideosList;
            }

            public static class ScopedVideosListBean {
                private List<VideosBean> videos;

                public List<VideosBean> getVideos() {
                    return videos;
                }

                /** One video: epg id, title, video type (vt) and pay flag (1 paid). */
                public static class VideosBean {
                    /**
                     * id, vt and pay are ints that read 0 when never set, so a missing pay flag
                     * reads the same as free.
                     */
                    private int id;
                    private String title;
                    private int vt;
                    private int pay;

                    public int getId() {
                        return id;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public int getVt() {
                        return vt;
                    }

                    public int getPay() {
                        return pay;
                    }
                }
            }
        }
    }
}
