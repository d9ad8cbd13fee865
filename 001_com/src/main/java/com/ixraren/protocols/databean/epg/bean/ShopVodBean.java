/*
 * Models a shopping video answer parsed by Gson: a status code, a message and a result holding the
 * video's details and its play links. The play link gives a single m3u8 url plus a list with one
 * stream per definition, each keyed by its ft value. Every field is read through getters or public
 * fields; nothing here computes or checks values.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.util.List;

/**
 * A shopping video (Gson): its facts and play links, one m3u8 per definition.
 */
public class ShopVodBean {
    public int statuSCode;
    public String msg;
    public ResultBean result;

    public static class ResultBean {
        private String id;
        private String channelID;
        private String channelName;
        private String channelSummary;
        private String duration;
        private String channelWebID;
        private String zalneraID;
        private String coverImage;
        private PlayLinkBean playLink;

        public String getId() {
            return id;
        }

        public String getChannelID() {
            return channelID;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelSummary() {
            return channelSummary;
        }

        public String getDuration() {
            return duration;
        }

        public String getChannelWebID() {
            return channelWebID;
        }

        public String getZalneraID() {
            return zalneraID;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public PlayLinkBean getPlayLink() {
            return playLink;
        }

        public static class PlayLinkBean {
            private String m3u8Url;
            /**
             * One entry per definition; null when the answer has no such list.
             */
            private List<M3u8sUrlBean> m3u8sUrl;

            public String getM3u8Url() {
                return m3u8Url;
            }

            public List<M3u8sUrlBean> getM3u8sUrl() {
                return m3u8sUrl;
            }

            /** Stream of one definition (ft). */
            public static class M3u8sUrlBean {
                /**
                 * Definition key of this stream, compared against the definition the player asks
                 * for.
                 */
                public int ft;
                public String m3u8Url;
            }
        }
    }
}
