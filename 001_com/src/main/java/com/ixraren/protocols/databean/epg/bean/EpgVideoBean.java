/*
 * Holds, as a tree of plain beans, the data used to start playing a video: a top-level type string
 * and ad flag, and a VBean carrying the title's metadata, prices, status, request attributes and
 * its list of play links. Values go in and out through plain setters and getters with no checks or
 * conversions, so most of them stay the strings they were written as. The only behaviour lives in
 * VideoListBean, whose play-link list is filled through setListPlaylink2 and then walked by
 * getNextVideo to find the entry after a given id. That list must be filled before the lookup can
 * return anything but null. Several nested classes share the name AttributesBean, and each field
 * typed AttributesBean binds to the nearest enclosing one.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频启播epg获取数据实体类
 */
public class EpgVideoBean implements Serializable {

    private String type;
    /**
     * Under JavaBeans naming, the accessors isPlayAd() and setPlayAd() expose this as property
     * playAd, while the field itself is called isPlayAd. Tools that bind by accessor and tools
     * that bind by field therefore see different names, so rename the field and its accessors
     * together.
     */
    private boolean isPlayAd;
    /**
     * Starts as null and is assigned only through setV in this class, so callers must check it
     * before reading any title data.
     */
    private VBean v;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPlayAd() {
        return isPlayAd;
    }

    /**
     * The parameter is named playAd, not isPlayAd, so the plain assignment writes the field
     * without needing a this qualifier.
     */
    public void setPlayAd(boolean playAd) {
        isPlayAd = playAd;
    }

    public VBean getV() {
        return v;
    }

    public void setV(VBean v) {
        this.v = v;
    }

    /**
     * Static nested class, so a VBean can exist without an EpgVideoBean. None of the Serializable
     * classes here declares serialVersionUID, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field changes it, and instances serialized before the change then
     * fail to deserialize with InvalidClassException.
     */
    public static class VBean implements Serializable {

        /**
         * Public field with no accessors, so it is read and written directly. It starts as the
         * string "0" rather than null, so readers get "0" when nothing has written it.
         */
        public String sectionId = "0";
        private String act;
        private String denyDownload;
        private StatusBean status;
        private RequestBean request;
        private String cataId;
        private String cataIds;
        private String content;
        private VideoListBean video_list;
        private String title;
        private String subtitle;
        private String flag;
        private String mark;
        private String year;
        private String type;
        private String pv;
        private String catalog;
        private String contype;
        private String vid;
        private String fixupdate;
        /**
         * Declared as Object, so whatever was stored keeps its own runtime type, and callers must
         * test it with instanceof before casting.
         */
        private Object actors;
        private String director;
        /**
         * Also untyped, and kept apart from the director String above; writing one does not touch
         * the other.
         */
        private Object directors;
        private String area;
        private String imgurl;
        private String hot;
        private String buyTime;
        private String sloturl;
        private String onlinetime;
        private String imghurl;
        private String duration;
        private String pay;
        /**
         * vipPrice, listPrice and promotePrice are Strings, so compare them only after parsing;
         * compared as text, "10" sorts before "9".
         */
        private String vipPrice;
        private String listPrice;
        private String promotePrice;
        private String state;
        private String resolution;
        private int vt = -1;
        private String vip;
        /**
         * This and video_list_count are plain ints that default to 0. Nothing here computes them
         * from the play-link list, so they can differ from
         * getVideo_list().getListPlaylink2().size().
         */
        private int video_list_page_count;
        private String note;
        private int total_state;
        private String programNO;
        private int video_list_count;
        private String ftAll;
        private String infoId;
        private String countInPage;
        private String moreTitle;
        private String vsTitle;
        private String vsValue;
        private String vsEpId;
        private String typeName;
        private String traceName;
        /**
         * Stored independently of duration, so the two can disagree; callers needing seconds must
         * parse this string themselves.
         */
        private String durationSecond;
        private String episodeFirstTime;
        private String episodeLastTime;
        private String freeDuration;
        private String page;
        /**
         * freeEpNum and freeSubIds stay plain strings; this class neither parses a count out of
         * one nor splits ids out of the other.
         */
        private String freeEpNum;
        private String freeSubIds;
        private String bitrate;
        private String traceId;
        private String virtual;


        public String getCataId() {
            return cataId;
        }

        public void setCataId(String cataId) {
            this.cataId = cataId;
        }

        /**
         * Held as one string next to the single cataId; any splitting into separate ids is left to
         * callers.
         */
        public String getCataIds() {
            return cataIds;
        }

        public void setCataIds(String cataIds) {
            this.cataIds = cataIds;
        }

        public String getFreeDuration() {
            return freeDuration;
        }

        public void setFreeDuration(String freeDuration) {
            this.freeDuration = freeDuration;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getImghurl() {
            return imghurl;
        }

        public void setImghurl(String imghurl) {
            this.imghurl = imghurl;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getListPrice() {
            return listPrice;
        }

        public void setListPrice(String listPrice) {
            this.listPrice = listPrice;
        }

        public String getTraceName() {
            return traceName;
        }

        public void setTraceName(String traceName) {
            this.traceName = traceName;
        }

        public RequestBean getRequest() {
            return request;
        }

        public void setRequest(RequestBean request) {
            this.request = request;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getFreeSubIds() {
            return freeSubIds;
        }

        public void setFreeSubIds(String freeSubIds) {
            this.freeSubIds = freeSubIds;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getFixupdate() {
            return fixupdate;
        }

        public void setFixupdate(String fixupdate) {
            this.fixupdate = fixupdate;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getVsTitle() {
            return vsTitle;
        }

        public void setVsTitle(String vsTitle) {
            this.vsTitle = vsTitle;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getSloturl() {
            return sloturl;
        }

        public void setSloturl(String sloturl) {
            this.sloturl = sloturl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getProgramNO() {
            return programNO;
        }

        public void setProgramNO(String programNO) {
            this.programNO = programNO;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        public String getOnlinetime() {
            return onlinetime;
        }

        public void setOnlinetime(String onlinetime) {
            this.onlinetime = onlinetime;
        }

        public String getVirtual() {
            return virtual;
        }

        public void setVirtual(String virtual) {
            this.virtual = virtual;
        }

        public String getDenyDownload() {
            return denyDownload;
        }

        public void setDenyDownload(String denyDownload) {
            this.denyDownload = denyDownload;
        }

        public String getFreeEpNum() {
            return freeEpNum;
        }

        public void setFreeEpNum(String freeEpNum) {
            this.freeEpNum = freeEpNum;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getVt() {
            return vt;
        }

        public void setVt(int vt) {
            this.vt = vt;
        }

        /**
         * Returns the stored int, 0 by default, without looking at video_list.
         */
        public int getVideo_list_count() {
            return video_list_count;
        }

        public String getVsEpId() {
            return vsEpId;
        }

        public void setVsEpId(String vsEpId) {
            this.vsEpId = vsEpId;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public int getVideo_list_page_count() {
            return video_list_page_count;
        }

        public void setVideo_list_page_count(int video_list_page_count) {
            this.video_list_page_count = video_list_page_count;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEpisodeFirstTime() {
            return episodeFirstTime;
        }

        public void setEpisodeFirstTime(String episodeFirstTime) {
            this.episodeFirstTime = episodeFirstTime;
        }


        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getContype() {
            return contype;
        }

        public void setContype(String contype) {
            this.contype = contype;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getPromotePrice() {
            return promotePrice;
        }

        public void setPromotePrice(String promotePrice) {
            this.promotePrice = promotePrice;
        }

        public String getFtAll() {
            return ftAll;
        }

        public void setFtAll(String ftAll) {
            this.ftAll = ftAll;
        }

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getCountInPage() {
            return countInPage;
        }

        public void setCountInPage(String countInPage) {
            this.countInPage = countInPage;
        }

        public String getMoreTitle() {
            return moreTitle;
        }

        public void setMoreTitle(String moreTitle) {
            this.moreTitle = moreTitle;
        }

        public String getVsValue() {
            return vsValue;
        }

        public void setVsValue(String vsValue) {
            this.vsValue = vsValue;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getEpisodeLastTime() {
            return episodeLastTime;
        }

        public void setEpisodeLastTime(String episodeLastTime) {
            this.episodeLastTime = episodeLastTime;
        }

        public String getDurationSecond() {
            return durationSecond;
        }

        public void setDurationSecond(String durationSecond) {
            this.durationSecond = durationSecond;
        }

        public String getBuyTime() {
            return buyTime;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public int getTotal_state() {
            return total_state;
        }

        public void setTotal_state(int total_state) {
            this.total_state = total_state;
        }

        public String getBitrate() {
            return bitrate;
        }

        public void setBitrate(String bitrate) {
            this.bitrate = bitrate;
        }

        /**
         * Returns null when no VideoListBean was set, so guard before calling getNextVideo or
         * getListPlaylink2 on the result.
         */
        public VideoListBean getVideo_list() {
            return video_list;
        }

        public void setVideo_list(VideoListBean video_list) {
            this.video_list = video_list;
        }

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getAct() {
            return act;
        }

        public void setAct(String act) {
            this.act = act;
        }

        /**
         * Wraps one AttributesBean in a field named _attributes, the same shape used by
         * RequestBean, VideoListBean, Playlink2Bean and SourceBean. The accessor names
         * get_attributes and set_attributes follow that spelling, so keep them in step when
         * renaming.
         */
        public static class StatusBean implements Serializable {

            private AttributesBean _attributes;

            public AttributesBean get_attributes() {
                return _attributes;
            }

            public void set_attributes(AttributesBean _attributes) {
                this._attributes = _attributes;
            }

            /**
             * The AttributesBean nested in StatusBean is its own type, distinct from every other
             * AttributesBean in this file, so instances cannot be passed from one to another.
             */
            public static class AttributesBean implements Serializable {

                private String epg;
                private String bpp;

                public String getBpp() {
                    return bpp;
                }

                public void setBpp(String bpp) {
                    this.bpp = bpp;
                }

                public String getEpg() {
                    return epg;
                }

                public void setEpg(String epg) {
                    this.epg = epg;
                }
            }
        }

        /**
         * A name, pic and id triple. No field in this file is typed ActorsBean; the actors field
         * is declared as Object.
         */
        public static class ActorsBean implements Serializable {

            private String name;
            private String pic;
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * Same shape as ActorsBean but a separate type, so one cannot be assigned to the other.
         */
        public static class DirectorsBean implements Serializable {

            private String name;
            private String pic;
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }

        /**
         * Unlike its siblings, neither ItemListBean nor its AttributesBean implements
         * Serializable. No Serializable class here holds a field of this type, so serializing
         * EpgVideoBean is unaffected, but a non-null value in such a field would make Java
         * serialization throw NotSerializableException.
         */
        public static class ItemListBean {

            private AttributesBean _attributes;
            private String _value;

            public String get_value() {
                return _value;
            }

            public void set_value(String _value) {
                this._value = _value;
            }

            public AttributesBean get_attributes() {
                return _attributes;
            }

            public void set_attributes(AttributesBean _attributes) {
                this._attributes = _attributes;
            }

            public static class AttributesBean {
                private String id;
                /**
                 * Despite its name, intValue is stored as a String, so callers converting it must
                 * handle parse failures themselves.
                 */
                private String intValue;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIntValue() {
                    return intValue;
                }

                public void setIntValue(String intValue) {
                    this.intValue = intValue;
                }
            }
        }

        /**
         * Keeps play links in three separate slots: the accumulated list listplaylink2, a single
         * Playlink2Bean, and an untyped playlink2 Object, plus a playlink2islist flag. Nothing in
         * this class keeps them in step. The flag is only what setplaylink2islist last stored, and
         * getNextVideo reads only the list.
         */
        public static class VideoListBean implements Serializable {

            private AttributesBean _attributes;

            /**
             * Created eagerly as an empty ArrayList, so on a fresh bean getListPlaylink2 returns
             * an empty list instead of null. ArrayList is Serializable, so the list travels with
             * the bean together with its Playlink2Bean elements.
             */
            private ArrayList<Playlink2Bean> listplaylink2 = new ArrayList<Playlink2Bean>();

            /**
             * This accessor pair is declared ahead of its field, which Java allows. Because they
             * lack the get/is and set prefixes on a property name, JavaBeans introspection does
             * not pair them as a property, so callers must invoke them by these exact names.
             */
            public boolean playlink2islist() {
                return playlink2islist;
            }

            public void setplaylink2islist(boolean playlink2islist) {
                this.playlink2islist = playlink2islist;
            }

            private boolean playlink2islist = false;

            /**
             * Untyped, so getPlaylink2 returns whatever was stored with no conversion to
             * Playlink2Bean; check the runtime type before casting.
             */
            private Object playlink2; /*播放链接*/

            public AttributesBean get_attributes() {
                return _attributes;
            }

            public void set_attributes(AttributesBean _attributes) {
                this._attributes = _attributes;
            }

            /**
             * Returns the internal list itself, so anything a caller adds or removes changes what
             * getNextVideo later scans.
             */
            public List<Playlink2Bean> getListPlaylink2() {
                return listplaylink2;
            }

            /**
             * Appends rather than replaces: the given elements go onto the end of listplaylink2
             * unless every one of them is already present. Playlink2Bean does not override equals
             * in this file, so "present" means the same object instance. With [A, B] stored,
             * passing [B] adds nothing, while passing [B, C] appends both, giving [A, B, B, C]. An
             * empty list adds nothing because containsAll of an empty list is true. A null
             * argument throws NullPointerException from containsAll.
             */
            public void setListPlaylink2(List<Playlink2Bean> list) {
                if (!listplaylink2.containsAll(list)) {
                    listplaylink2.addAll(list);
                }
            }

            /**
             * Scans listplaylink2 from the front for the first entry whose attribute id equals
             * curVideoId and returns the entry right after it. It returns null when the id is
             * absent, sits on the last entry, or the list is empty. Example: for ids [a, b, c],
             * "b" is found at i = 1, so index becomes 2 and c is returned; "c" is on the last
             * index, so index stays -1 and null comes back. The argument is compared as the string
             * "" + curVideoId, so a null argument is matched against the text "null".
             */
            public Playlink2Bean getNextVideo(String curVideoId) {
                int index = -1;
                if (listplaylink2 != null) {
                    for (int i = 0; i < listplaylink2.size(); i++) {
                        // Every entry the scan reaches must have non-null _attributes and a
                        // non-null id, or this line throws NullPointerException. Entries after the
                        // first match are never examined because of the break, so with duplicate
                        // ids the first one wins.
                        if (listplaylink2.get(i).get_attributes().getId().equals("" + curVideoId)) {
                            // The last position has no successor, so index is left at -1 and the
                            // method falls through to null.
                            if (i != listplaylink2.size() - 1) {
                                index = i + 1;
                            } else {
                                index = -1;
                            }
                            break;
                        }
                    }

                }
                // index is only ever -1 or i + 1, which is at least 1, so this test separates a
                // real successor from the not-found and last-entry cases.
                if (index > 0) {
                    return listplaylink2.get(index);
                }
                return null;

            }

            /**
             * A separate single-link slot, independent of listplaylink2; setting it does not add
             * the link to the list that getNextVideo scans.
             */
            private Playlink2Bean singleplaylink2;

            public Playlink2Bean getSingleplaylink2() {
                return singleplaylink2;
            }

            public void setSingleplaylink2(Playlink2Bean _value) {
                this.singleplaylink2 = _value;
            }

            public Object getPlaylink2() {
                return playlink2;
            }

            public void setPlaylink2(Object _value) {
                this.playlink2 = _value;
            }

            /**
             * This is the AttributesBean that VideoListBean's own _attributes refers to. maxChars,
             * maxBytes and isNumber are all Strings stored as given, so any numeric or boolean
             * meaning must be parsed by callers.
             */
            public static class AttributesBean implements Serializable {

                private String maxChars;
                private String maxBytes;
                private String isNumber;

                public String getMaxChars() {
                    return maxChars;
                }

                public void setMaxChars(String maxChars) {
                    this.maxChars = maxChars;
                }

                public String getMaxBytes() {
                    return maxBytes;
                }

                public void setMaxBytes(String maxBytes) {
                    this.maxBytes = maxBytes;
                }

                public String getIsNumber() {
                    return isNumber;
                }

                public void setIsNumber(String isNumber) {
                    this.isNumber = isNumber;
                }
            }

            /**
             * One play link, made of its own AttributesBean plus a SourceBean. Inside this class
             * the simple name AttributesBean resolves to Playlink2Bean.AttributesBean, declared
             * further down, not to the VideoListBean one, because the nearest enclosing member
             * type wins. Moving a field between these classes therefore silently changes its type.
             */
            public static class Playlink2Bean implements Serializable {

                private AttributesBean _attributes;

                private SourceBean source;



                public AttributesBean get_attributes() {
                    return _attributes;
                }

                public void set_attributes(AttributesBean _attributes) {
                    this._attributes = _attributes;
                }

                public SourceBean getSource() {
                    return source;
                }

                public void setSource(SourceBean source) {
                    this.source = source;
                }

                /**
                 * Pairs a raw string _value with SourceBean.AttributesBean. Within SourceBean the
                 * name AttributesBean means its own nested class, which shadows the Playlink2Bean
                 * one.
                 */
                public static class SourceBean implements Serializable {

                    private AttributesBean _attributes;

                    private String _value;

                    public String get_value() {
                        return _value;
                    }

                    public void set_value(String _value) {
                        this._value = _value;
                    }

                    public AttributesBean get_attributes() {
                        return _attributes;
                    }

                    public void set_attributes(AttributesBean _attributes) {
                        this._attributes = _attributes;
                    }

                    /**
                     * All four values are Strings. bitrate, mark and resolution share names with
                     * VBean fields, but nothing here copies between the two levels, so a
                     * per-source value can differ from the title-level one.
                     */
                    public static class AttributesBean implements Serializable {
                        private String filelength;
                        private String bitrate;
                        private String mark;
                        private String resolution;

                        public String getFilelength() {
                            return filelength;
                        }

                        public void setFilelength(String filelength) {
                            this.filelength = filelength;
                        }

                        public String getBitrate() {
                            return bitrate;
                        }

                        public void setBitrate(String bitrate) {
                            this.bitrate = bitrate;
                        }

                        public String getMark() {
                            return mark;
                        }

                        public void setMark(String mark) {
                            this.mark = mark;
                        }

                        public String getResolution() {
                            return resolution;
                        }

                        public void setResolution(String resolution) {
                            this.resolution = resolution;
                        }
                    }
                }

                /**
                 * Per-link metadata; its id is the value getNextVideo compares against. Fields
                 * such as title, duration, durationSecond, imgurl, pay and sloturl mirror VBean
                 * names but hold this link's own values. ftall here is spelled in lower case,
                 * unlike VBean's ftAll, so code that copies between them must map that name by
                 * hand.
                 */
                public static class AttributesBean implements Serializable {
                    private String contentType;
                    private String date;
                    private String sloturl;
                    private String id;

                    private String vip;
                    private String duration;
                    private String title;
                    private String durationSecond;
                    private String imgurl;
                    private String pay;
                    private String pv;
                    private String denyDownload;
                    private String olt;
                    private String subtitle;
                    private String ftall;
                    private int vt = -1;
                    private String createTime;
                    /**
                     * end_point and start_point are Strings, so any numeric comparison of start
                     * against end must parse both first.
                     */
                    private String end_point;
                    private String start_point;

                    public String getCreateTime() {
                        return createTime;
                    }

                    public void setCreateTime(String createTime) {
                        this.createTime = createTime;
                    }

                    public String getEnd_point() {
                        return end_point;
                    }

                    public void setEnd_point(String end_point) {
                        this.end_point = end_point;
                    }

                    public String getStart_point() {
                        return start_point;
                    }

                    public void setStart_point(String start_point) {
                        this.start_point = start_point;
                    }

                    public String getDenyDownload() {
                        return denyDownload;
                    }

                    public void setDenyDownload(String denyDownload) {
                        this.denyDownload = denyDownload;
                    }

                    public int getVt() {
                        return vt;
                    }

                    public void setVt(int vt) {
                        this.vt = vt;
                    }


                    public String getContentType() {
                        return contentType;
                    }

                    public void setContentType(String contentType) {
                        this.contentType = contentType;
                    }

                    public String getDate() {
                        return date;
                    }

                    public void setDate(String date) {
                        this.date = date;
                    }

                    public String getSloturl() {
                        return sloturl;
                    }

                    public void setSloturl(String sloturl) {
                        this.sloturl = sloturl;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getVip() {
                        return vip;
                    }

                    public void setVip(String vip) {
                        this.vip = vip;
                    }

                    public String getDuration() {
                        return duration;
                    }

                    public void setDuration(String duration) {
                        this.duration = duration;
                    }

                    public String getTitle() {
                        return title;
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

                    public String getOlt() {
                        return olt;
                    }

                    public void setOlt(String olt) {
                        this.olt = olt;
                    }

                    public String getSubtitle() {
                        return subtitle;
                    }

                    public void setSubtitle(String subtitle) {
                        this.subtitle = subtitle;
                    }

                    public String getPay() {
                        return pay;
                    }

                    public void setPay(String pay) {
                        this.pay = pay;
                    }

                    public String getPv() {
                        return pv;
                    }

                    public void setPv(String pv) {
                        this.pv = pv;
                    }

                    public String getFtall() {
                        return ftall;
                    }

                    public void setFtall(String ftall) {
                        this.ftall = ftall;
                    }

                    public String getImgurl() {
                        return imgurl;
                    }

                    public void setImgurl(String imgurl) {
                        this.imgurl = imgurl;
                    }
                }
            }

        }

        /**
         * Wraps RequestBean.AttributesBean, whose ten fields are all Strings stored without
         * validation.
         */
        public static class RequestBean implements Serializable {

            private AttributesBean _attributes;

            public AttributesBean get_attributes() {
                return _attributes;
            }

            public void set_attributes(AttributesBean _attributes) {
                this._attributes = _attributes;
            }

            public static class AttributesBean implements Serializable {

                private String mobile;
                private String ac;
                /**
                 * A separate value from VBean's own virtual field; nothing in this file copies one
                 * into the other.
                 */
                private String virtual;
                private String userLevel;
                private String uh;
                private String sip;
                private String ts;
                private String platform;
                private String ver;
                private String pre;

                public String getVirtual() {
                    return virtual;
                }

                public void setVirtual(String virtual) {
                    this.virtual = virtual;
                }

                public String getPlatform() {
                    return platform;
                }

                public void setPlatform(String platform) {
                    this.platform = platform;
                }

                public String getTs() {
                    return ts;
                }

                public void setTs(String ts) {
                    this.ts = ts;
                }

                public String getSip() {
                    return sip;
                }

                public void setSip(String sip) {
                    this.sip = sip;
                }

                public String getPre() {
                    return pre;
                }

                public void setPre(String pre) {
                    this.pre = pre;
                }

                public String getUh() {
                    return uh;
                }

                public void setUh(String uh) {
                    this.uh = uh;
                }

                /**
                 * Returns the stored String unchanged, so any comparison of levels needs parsing
                 * by the caller.
                 */
                public String getUserLevel() {
                    return userLevel;
                }

                public void setUserLevel(String userLevel) {
                    this.userLevel = userLevel;
                }

                public String getAc() {
                    return ac;
                }

                public void setAc(String ac) {
                    this.ac = ac;
                }

                public String getMobile() {
                    return mobile;
                }

                public void setMobile(String mobile) {
                    this.mobile = mobile;
                }

                public String getVer() {
                    return ver;
                }

                public void setVer(String ver) {
                    this.ver = ver;
                }
            }
        }
    }
}
