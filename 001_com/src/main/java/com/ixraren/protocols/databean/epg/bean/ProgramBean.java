/*
 * Holds one program's catalog data as Serializable fields with plain getters and setters, plus a
 * nested LinkPackage whose ActionPara holds one string. Every scalar field, including those
 * holding durations, scores, years and ids, is a String, so callers parse numbers themselves.
 * toString renders every field and delegates to the nested toString methods for link_package.
 */
package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;

public class ProgramBean implements Serializable {

    /**
     * Fixed at 1, so serialized data stays readable after compatible changes to the class;
     * changing it makes previously serialized ProgramBean data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields start null, and nothing here validates or trims them, so any getter may return
     * null.
     */
    private String actor;
    private String apk_down_load_url;
    private String area;
    private String content;
    private String director;
    private String dou_ban_score;
    private String duration_minute;
    private String duration_second;
    private String episode_number;
    private String id;
    private String img_h_url;
    private String img_payment_cornermark_url;
    private String img_program_type_cornermark_url;
    private String img_s_url;
    private String img_v_url;
    /**
     * A null link_package is serialized as null and printed by toString as link_package=null.
     */
    private LinkPackage link_package;
    private String olt;
    private String partner_business_type;
    private String program_type;
    private String source;
    private String sub_title;
    private String tags;
    private String third_id;
    private String title;
    private String vs_title;
    private String vs_value;
    private String vt;
    private String year;

    public String getActor() {
        // Getters return the stored reference, not a copy.
        return actor;
    }

    public void setActor(String actor) {
        // Setters store the argument as given, including null or empty text.
        this.actor = actor;
    }

    public String getApk_down_load_url() {
        return apk_down_load_url;
    }

    public void setApk_down_load_url(String apk_down_load_url) {
        this.apk_down_load_url = apk_down_load_url;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getDou_ban_score() {
        return dou_ban_score;
    }

    public void setDou_ban_score(String dou_ban_score) {
        this.dou_ban_score = dou_ban_score;
    }

    public String getDuration_minute() {
        return duration_minute;
    }

    public void setDuration_minute(String duration_minute) {
        this.duration_minute = duration_minute;
    }

    public String getDuration_second() {
        return duration_second;
    }

    public void setDuration_second(String duration_second) {
        this.duration_second = duration_second;
    }

    public String getEpisode_number() {
        return episode_number;
    }

    public void setEpisode_number(String episode_number) {
        this.episode_number = episode_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_h_url() {
        return img_h_url;
    }

    public void setImg_h_url(String img_h_url) {
        this.img_h_url = img_h_url;
    }

    public String getImg_payment_cornermark_url() {
        return img_payment_cornermark_url;
    }

    public void setImg_payment_cornermark_url(String img_payment_cornermark_url) {
        this.img_payment_cornermark_url = img_payment_cornermark_url;
    }

    public String getImg_program_type_cornermark_url() {
        return img_program_type_cornermark_url;
    }

    public void setImg_program_type_cornermark_url(String img_program_type_cornermark_url) {
        this.img_program_type_cornermark_url = img_program_type_cornermark_url;
    }

    public String getImg_s_url() {
        return img_s_url;
    }

    public void setImg_s_url(String img_s_url) {
        this.img_s_url = img_s_url;
    }

    public String getImg_v_url() {
        return img_v_url;
    }

    public void setImg_v_url(String img_v_url) {
        this.img_v_url = img_v_url;
    }

    public LinkPackage getLink_package() {
        // Returns the live nested object, so changing its fields changes this bean as well.
        return link_package;
    }

    public void setLink_package(LinkPackage link_package) {
        this.link_package = link_package;
    }

    public String getOlt() {
        return olt;
    }

    public void setOlt(String olt) {
        this.olt = olt;
    }

    public String getPartner_business_type() {
        return partner_business_type;
    }

    public void setPartner_business_type(String partner_business_type) {
        this.partner_business_type = partner_business_type;
    }

    public String getProgram_type() {
        return program_type;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVs_title() {
        return vs_title;
    }

    public void setVs_title(String vs_title) {
        this.vs_title = vs_title;
    }

    public String getVs_value() {
        return vs_value;
    }

    public void setVs_value(String vs_value) {
        this.vs_value = vs_value;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * This nested class is Serializable, so a ProgramBean whose link_package is set can be
     * serialized.
     */
    public static class LinkPackage implements Serializable {

        /**
         * Null until set; LinkPackage.toString prints it through ActionPara.toString.
         */
        private ActionPara action_para;
        private String action_uri;
        private String package_class;
        private String package_name;

        public ActionPara getAction_para() {
            return action_para;
        }

        public void setAction_para(ActionPara action_para) {
            this.action_para = action_para;
        }

        public String getAction_uri() {
            return action_uri;
        }

        public void setAction_uri(String action_uri) {
            this.action_uri = action_uri;
        }

        public String getPackage_class() {
            return package_class;
        }

        public void setPackage_class(String package_class) {
            this.package_class = package_class;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        @Override
        public String toString() {
            // Quotes each String field in single quotes but prints action_para unquoted through
            // its own toString.
            return "LinkPackage{" +
                    "action_para=" + action_para +
                    ", action_uri='" + action_uri + '\'' +
                    ", package_class='" + package_class + '\'' +
                    ", package_name='" + package_name + '\'' +
                    '}';
        }

        /**
         * Holds a single string under the field name DETAIL_ID_EXTRA. Its Serializable declaration
         * lets a set action_para be written along with its LinkPackage.
         */
        public static class ActionPara implements Serializable {

            private String DETAIL_ID_EXTRA;

            public String getDETAIL_ID_EXTRA() {
                return DETAIL_ID_EXTRA;
            }

            public void setDETAIL_ID_EXTRA(String DETAIL_ID_EXTRA) {
                this.DETAIL_ID_EXTRA = DETAIL_ID_EXTRA;
            }

            @Override
            public String toString() {
                return "ActionPara{" +
                        "DETAIL_ID_EXTRA='" + DETAIL_ID_EXTRA + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        // A null String field prints as 'null' in quotes, the same as the literal text null, while
        // a null link_package prints bare as link_package=null.
        return "ProgramBean{" +
                "actor='" + actor + '\'' +
                ", apk_down_load_url='" + apk_down_load_url + '\'' +
                ", area='" + area + '\'' +
                ", content='" + content + '\'' +
                ", director='" + director + '\'' +
                ", dou_ban_score='" + dou_ban_score + '\'' +
                ", duration_minute='" + duration_minute + '\'' +
                ", duration_second='" + duration_second + '\'' +
                ", episode_number='" + episode_number + '\'' +
                ", id='" + id + '\'' +
                ", img_h_url='" + img_h_url + '\'' +
                ", img_payment_cornermark_url='" + img_payment_cornermark_url + '\'' +
                ", img_program_type_cornermark_url='" + img_program_type_cornermark_url + '\'' +
                ", img_s_url='" + img_s_url + '\'' +
                ", img_v_url='" + img_v_url + '\'' +
                ", link_package=" + link_package +
                ", olt='" + olt + '\'' +
                ", partner_business_type='" + partner_business_type + '\'' +
                ", program_type='" + program_type + '\'' +
                ", source='" + source + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", tags='" + tags + '\'' +
                ", third_id='" + third_id + '\'' +
                ", title='" + title + '\'' +
                ", vs_title='" + vs_title + '\'' +
                ", vs_value='" + vs_value + '\'' +
                ", vt='" + vt + '\'' +
                ", year='" + year + '\'' +
                '}';
    }
}
