/*
 * Holds the link target of a home-screen item (a package name, a class name, an action URI and a
 * nested ActionParaBean of string parameters) and moves it between Android components as a Parcel.
 * The outer writeToParcel writes its three strings and then the nested bean through
 * writeParcelable. The Parcel constructor reads them back in that same order, and ActionParaBean's
 * CREATOR rebuilds the inner part. Every value is kept as a raw String; nothing here parses,
 * checks or defaults them, and the getters and setters only store and return references.
 */
package com.ixraren.tvsports.model.homenew;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeNavigationScreenItemLinkActionDataBean implements Parcelable {
    private String package_name;
    private String package_class;
    private String action_uri;
    /**
     * Nested parameters; may be null, in which case writeParcelable writes a null marker and
     * readParcelable returns null on the other side.
     */
    private ActionParaBean action_para;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_class() {
        return package_class;
    }

    public void setPackage_class(String package_class) {
        this.package_class = package_class;
    }

    public String getAction_uri() {
        return action_uri;
    }

    public void setAction_uri(String action_uri) {
        this.action_uri = action_uri;
    }

    public ActionParaBean getAction_para() {
        return action_para;
    }

    public void setAction_para(ActionParaBean action_para) {
        this.action_para = action_para;
    }

    /**
     * Lists all four fields; action_para is rendered through ActionParaBean.toString, or as the
     * text "null" when absent, since string concatenation turns a null reference into that word.
     */
    @Override
    public String toString() {
        return "HomeNavigationScreenItemLinkActionDataBean{" +
                "package_name='" + package_name + '\'' +
                ", package_class='" + package_class + '\'' +
                ", action_uri='" + action_uri + '\'' +
                ", action_para=" + action_para +
                '}';
    }

    /**
     * Flat set of string parameters for the link action. Its parcel form and its toString each
     * cover only some of its fields, so a new field has to be added separately to writeToParcel,
     * the Parcel constructor and toString if it should appear there.
     */
    public static class ActionParaBean implements Parcelable {
        private String url;
        /**
         * start_time and end_time, like is_pay and the id fields, are stored as plain strings;
         * this class does no conversion or validation on any of them.
         */
        private String end_time;
        private String start_time;
        private String section_id;
        private String competition_id;
        private String stage_id;
        private String from_internal;
        private String carousel_type;
        private String carousel_id;
        private String categoryId;
        private String channelId;
        private String data_type;
        private String special_id;
        private String template_type;
        private String is_pay;
        private String play_id;
        private String station_id;
        private String bg_url;
        private String pptv_sports_id;
        private String pptv_competition_id;
        private String team_logo;
        private String team_name;
        private String player_name;
        private String player_logo;
        private String group_id;
        private String third_pid;
        private String corner_block;
        private String goods_item_id;
        private String goods_id_type;
        private String h5;
        private String multiple_id;

        public String getTeam_name() {
            return team_name;
        }

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public String getTeam_logo() {
            return team_logo;
        }

        public void setTeam_logo(String team_logo) {
            this.team_logo = team_logo;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public void setPlayer_name(String player_name) {
            this.player_name = player_name;
        }

        public String getPlayer_logo() {
            return player_logo;
        }

        public void setPlayer_logo(String player_logo) {
            this.player_logo = player_logo;
        }

        public String getPptv_competition_id() {
            return pptv_competition_id;
        }

        public void setPptv_competition_id(String pptv_competition_id) {
            this.pptv_competition_id = pptv_competition_id;
        }

        public String getPptv_sports_id() {
            return pptv_sports_id;
        }

        public void setPptv_sports_id(String pptv_sports_id) {
            this.pptv_sports_id = pptv_sports_id;
        }

        public String getStation_id() {
            return station_id;
        }

        public void setStation_id(String station_id) {
            this.station_id = station_id;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getCompetition_id() {
            return competition_id;
        }

        public void setCompetition_id(String competition_id) {
            this.competition_id = competition_id;
        }

        public String getStage_id() {
            return stage_id;
        }

        public void setStage_id(String stage_id) {
            this.stage_id = stage_id;
        }

        public String getFrom_internal() {
            return from_internal;
        }

        public void setFrom_internal(String from_internal) {
            this.from_internal = from_internal;
        }

        public String getSection_id() {
            return section_id;
        }

        public void setSection_id(String section_id) {
            this.section_id = section_id;
        }

        public String getCarousel_type() {
            return carousel_type;
        }

        public void setCarousel_type(String carousel_type) {
            this.carousel_type = carousel_type;
        }

        public String getCarousel_id() {
            return carousel_id;
        }

        public void setCarousel_id(String carousel_id) {
            this.carousel_id = carousel_id;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getTemplate_type() {
            return template_type;
        }

        public void setTemplate_type(String template_type) {
            this.template_type = template_type;
        }

        public String getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(String is_pay) {
            this.is_pay = is_pay;
        }

        public String getPlay_id() {
            return play_id;
        }

        public void setPlay_id(String play_id) {
            this.play_id = play_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getThird_pid() {
            return third_pid;
        }

        public void setThird_pid(String third_pid) {
            this.third_pid = third_pid;
        }

        public String getCorner_block() {
            return corner_block;
        }

        public void setCorner_block(String corner_block) {
            this.corner_block = corner_block;
        }

        public String getGoods_item_id() {
            return goods_item_id;
        }

        public void setGoods_item_id(String goods_item_id) {
            this.goods_item_id = goods_item_id;
        }

        public String getGoods_id_type() {
            return goods_id_type;
        }

        public void setGoods_id_type(String goods_id_type) {
            this.goods_id_type = goods_id_type;
        }

        public void setH5(String s) {
            h5 = s;
        }

        public String getH5() {
            return h5;
        }

        public void setMultiple_id(String s) {
            multiple_id = s;
        }

        public String getMultiple_id() {
            return multiple_id;
        }

        /**
         * Leaves out url, bg_url, third_pid, corner_block, goods_item_id, goods_id_type, h5 and
         * multiple_id, so log output built from this does not show those values.
         */
        @Override
        public String toString() {
            return "ActionParaBean{" +
                    "end_time='" + end_time + '\'' +
                    ", start_time='" + start_time + '\'' +
                    ", station_id='" + station_id + '\'' +
                    ", competition_id='" + competition_id + '\'' +
                    ", stage_id='" + stage_id + '\'' +
                    ", from_internal='" + from_internal + '\'' +
                    ", section_id='" + section_id + '\'' +
                    ", carousel_type='" + carousel_type + '\'' +
                    ", carousel_id='" + carousel_id + '\'' +
                    ", categoryId='" + categoryId + '\'' +
                    ", channelId='" + channelId + '\'' +
                    ", data_type='" + data_type + '\'' +
                    ", special_id='" + special_id + '\'' +
                    ", template_type='" + template_type + '\'' +
                    ", is_pay='" + is_pay + '\'' +
                    ", play_id='" + play_id + '\'' +
                    ", pptv_sports_id='" + pptv_sports_id + '\'' +
                    ", pptv_competition_id='" + pptv_competition_id + '\'' +
                    ", team_name='" + team_name + '\'' +
                    ", team_logo='" + team_logo + '\'' +
                    ", player_name='" + player_name + '\'' +
                    ", player_logo='" + player_logo + '\'' +
                    ", group_id='" + group_id + '\'' +
                    '}';
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * No file descriptors are written, so the contents flag is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 22 strings in a fixed order that the Parcel constructor reads back one for one;
         * inserting, dropping or swapping a line here without the same change there shifts every
         * later value into the wrong field. url, bg_url, group_id, third_pid, corner_block,
         * goods_item_id, goods_id_type, h5 and multiple_id are not written, so a copy rebuilt from
         * a Parcel has them null. The flags argument is not used.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.end_time);
            dest.writeString(this.start_time);
            dest.writeString(this.station_id);
            dest.writeString(this.competition_id);
            dest.writeString(this.stage_id);
            dest.writeString(this.from_internal);
            dest.writeString(this.section_id);
            dest.writeString(this.carousel_type);
            dest.writeString(this.carousel_id);
            dest.writeString(this.categoryId);
            dest.writeString(this.channelId);
            dest.writeString(this.data_type);
            dest.writeString(this.special_id);
            dest.writeString(this.template_type);
            dest.writeString(this.is_pay);
            dest.writeString(this.play_id);
            dest.writeString(this.pptv_sports_id);
            dest.writeString(this.pptv_competition_id);
            dest.writeString(this.team_name);
            dest.writeString(this.team_logo);
            dest.writeString(this.player_name);
            dest.writeString(this.player_logo);

        }

        /**
         * Empty bean for callers that fill fields through setters; every field starts null.
         */
        public ActionParaBean() {
        }

        /**
         * Reached from CREATOR.createFromParcel; reads the same 22 strings in exactly the order
         * writeToParcel wrote them, leaving the unwritten fields null.
         */
        protected ActionParaBean(Parcel in) {
            this.end_time = in.readString();
            this.start_time = in.readString();
            this.station_id = in.readString();
            this.competition_id = in.readString();
            this.stage_id = in.readString();
            this.from_internal = in.readString();
            this.section_id = in.readString();
            this.carousel_type = in.readString();
            this.carousel_id = in.readString();
            this.categoryId = in.readString();
            this.channelId = in.readString();
            this.data_type = in.readString();
            this.special_id = in.readString();
            this.template_type = in.readString();
            this.is_pay = in.readString();
            this.play_id = in.readString();
            this.pptv_sports_id = in.readString();
            this.pptv_competition_id = in.readString();
            this.team_name = in.readString();
            this.team_logo = in.readString();
            this.player_name = in.readString();
            this.player_logo = in.readString();
        }

        /**
         * Android looks up this static field to rebuild ActionParaBean instances; the outer bean's
         * readParcelable finds it after reading the class name that writeParcelable stored.
         */
        public static final Creator<ActionParaBean> CREATOR = new Creator<ActionParaBean>() {
            @Override
            public ActionParaBean createFromParcel(Parcel source) {
                return new ActionParaBean(source);
            }

            // Only allocates an array of nulls of the given size for the framework to fill.
            @Override
            public ActionParaBean[] newArray(int size) {
                return new ActionParaBean[size];
            }
        };

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }
    }

    /**
     * Also 0: neither the outer nor the nested bean writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here is package_name, package_class, action_uri, then action_para; the Parcel
     * constructor below must read in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.package_name);
        dest.writeString(this.package_class);
        dest.writeString(this.action_uri);
        // writeParcelable stores the concrete class name before the bean's own data, which is what
        // lets readParcelable pick ActionParaBean.CREATOR when reading back.
        dest.writeParcelable(this.action_para, flags);
    }

    /**
     * No-argument constructor leaves all fields null for setter-based filling.
     */
    public HomeNavigationScreenItemLinkActionDataBean() {
    }

    protected HomeNavigationScreenItemLinkActionDataBean(Parcel in) {
        this.package_name = in.readString();
        this.package_class = in.readString();
        this.action_uri = in.readString();
        // The class loader of ActionParaBean is passed so the stored class name can be resolved to
        // that nested class when unparcelling.
        this.action_para = in.readParcelable(ActionParaBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild this bean from a Parcel; createFromParcel delegates to
     * the protected Parcel constructor above.
     */
    public static final Parcelable.Creator<HomeNavigationScreenItemLinkActionDataBean> CREATOR = new Parcelable.Creator<HomeNavigationScreenItemLinkActionDataBean>() {
        @Override
        public HomeNavigationScreenItemLinkActionDataBean createFromParcel(Parcel source) {
            return new HomeNavigationScreenItemLinkActionDataBean(source);
        }

        @Override
        public HomeNavigationScreenItemLinkActionDataBean[] newArray(int size) {
            return new HomeNavigationScreenItemLinkActionDataBean[size];
        }
    };
}
