/*
 * Holds one element shown inside a block: display texts, picture URLs, scores, a time range,
 * content ids, package details, the block and screen it belongs to, and a nested
 * HomeNavigationScreenItemLinkActionDataBean describing what selecting it does. getUri turns the
 * link package's action URI into an android Uri, and palyIdEquals compares two elements by the
 * carousel, play and station ids in their link packages' action parameters. Besides these there
 * are plain accessors, a toString for logging, and Parcel support that moves the fields in one
 * fixed order, with the link package nested as its own Parcelable.
 */
package com.ixraren.tvsports.model.homenew;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixraren.tvsports.common.utils.AppLogger;

public class HomeNavigationScreenItemDetailDataBean implements Parcelable {

    //所属模块信息
    private String screen_name;
    private String block_name;
    private String block_id;

    /**
     * Time, score, count and size values are kept as raw strings and are not parsed here, so any
     * format check falls to the code that reads them.
     */
    private String begin_time;
    private String category_id;
    private String content_id;
    private String content_type;
    private String corner_marks;
    private String dou_ban_score;
    private String download_number;
    /**
     * This is the only int field: it defaults to 0 when unset and is parceled with writeInt and
     * readInt, while every other scalar here is a String.
     */
    private int element_id;
    private String element_index;
    private String element_style;
    private String element_sub_title;
    private String element_title;
    private String end_time;
    private String episode_number;
    /**
     * Nested action data: getUri reads its action URI and palyIdEquals reads its action
     * parameters, and both handle a null value here without throwing.
     */
    private HomeNavigationScreenItemLinkActionDataBean link_package;
    private String live_id;
    private String live_supportad;
    private String own_score;
    private String package_name;
    private String package_size;
    private String recommend_h_pic;
    private String recommend_pic;
    private String recommend_s_pic;
    private String recommend_v_pic;
    private String vod_id;
    private String vs_title;
    private String vt;

    /**
     * Returns the parsed action URI from link_package, or null when there is no link package or
     * its action URI is null or empty.
     */
    public Uri getUri(){
        if(link_package != null) {
            String uri = link_package.getAction_uri();
            if(!TextUtils.isEmpty(uri)) {
                // The raw string is logged before parsing, so the log shows exactly what Uri.parse
                // received.
                AppLogger.logVerbose("action_uri --> " + uri);
                // Uri.parse does not validate its input, so a malformed string still yields a Uri
                // object rather than null or an exception.
                return Uri.parse(uri);
            }
        }
        return null;
    }

    /**
     * Compares this element with item by the action parameters of their link packages; the result
     * starts as true and only a positive mismatch turns it false. The checks start from item's
     * side, so the result is not symmetric: if this element has a link package and item has none
     * the answer is true, while the reverse call gives false.
     */
    public boolean palyIdEquals(HomeNavigationScreenItemDetailDataBean item){
        boolean isEquals = true;
        // A null item counts as equal, since nothing on its side can mismatch.
        if(item != null){
            HomeNavigationScreenItemLinkActionDataBean linkActionDataBean = item.getLink_package();
            if(linkActionDataBean != null){
                // Here item carries a link package but this element does not, which is the one
                // link-level case reported as unequal.
                if(this.link_package == null){
                    isEquals = false;
                } else {
                    HomeNavigationScreenItemLinkActionDataBean.ActionParaBean actionParaBean = linkActionDataBean.getAction_para();
                    // A null action_para on item leaves the result true without looking at this
                    // element's parameters.
                    if(actionParaBean != null){
                        HomeNavigationScreenItemLinkActionDataBean.ActionParaBean mActionParaBean = this.link_package.getAction_para();
                        // Item has parameters and this element has none, so they differ.
                        if(mActionParaBean == null){
                            isEquals = false;
                        } else {
                            String item_carousel_id = actionParaBean.getCarousel_id();
                            String carousel_id = mActionParaBean.getCarousel_id();
                            boolean carouselIdEquals;
                            // Empty ids are matched with TextUtils.isEmpty, so null and "" count
                            // as the same: item "" against this null is equal, but item "" against
                            // "5" is not.
                            if(TextUtils.isEmpty(item_carousel_id)){
                                if(TextUtils.isEmpty(carousel_id)){
                                    carouselIdEquals = true;
                                } else {
                                    carouselIdEquals = false;
                                }
                            } else {
                                // With a non-empty id on item, String.equals does the match, and a
                                // null on this side gives false instead of throwing.
                                carouselIdEquals = item_carousel_id.equals(carousel_id);
                            }

                            // play_id and station_id below follow the same empty-or-equal rule as
                            // carousel_id.
                            String item_play_id = actionParaBean.getPlay_id();
                            String play_id = mActionParaBean.getPlay_id();
                            boolean playIdEquals;
                            if(TextUtils.isEmpty(item_play_id)){
                                if(TextUtils.isEmpty(play_id)){
                                    playIdEquals = true;
                                } else {
                                    playIdEquals = false;
                                }
                            } else {
                                playIdEquals = item_play_id.equals(play_id);
                            }

                            String item_station_id = actionParaBean.getStation_id();
                            String station_id = mActionParaBean.getStation_id();
                            boolean stationIdEquals;
                            if(TextUtils.isEmpty(item_station_id)){
                                if(TextUtils.isEmpty(station_id)){
                                    stationIdEquals = true;
                                } else {
                                    stationIdEquals = false;
                                }
                            } else {
                                stationIdEquals = item_station_id.equals(station_id);
                            }

                            // All three ids must match. For example, carousel "" against null,
                            // play "7" against "7" and station "a" against null give true, true
                            // and false, so the result is false.
                            isEquals = carouselIdEquals && playIdEquals && stationIdEquals;
                        }
                    }
                }
            }
        }
        // The result is true on every path that stopped before the three-id comparison, except the
        // two one-sided null cases above.
        return isEquals;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getCorner_marks() {
        return corner_marks;
    }

    public void setCorner_marks(String corner_marks) {
        this.corner_marks = corner_marks;
    }

    public String getDou_ban_score() {
        return dou_ban_score;
    }

    public void setDou_ban_score(String dou_ban_score) {
        this.dou_ban_score = dou_ban_score;
    }

    public String getDownload_number() {
        return download_number;
    }

    public void setDownload_number(String download_number) {
        this.download_number = download_number;
    }

    public int getElement_id() {
        return element_id;
    }

    public void setElement_id(int element_id) {
        this.element_id = element_id;
    }

    public String getElement_index() {
        return element_index;
    }

    public void setElement_index(String element_index) {
        this.element_index = element_index;
    }

    public String getElement_style() {
        return element_style;
    }

    public void setElement_style(String element_style) {
        this.element_style = element_style;
    }

    public String getElement_sub_title() {
        return element_sub_title;
    }

    public void setElement_sub_title(String element_sub_title) {
        this.element_sub_title = element_sub_title;
    }

    public String getElement_title() {
        return element_title;
    }

    public void setElement_title(String element_title) {
        this.element_title = element_title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEpisode_number() {
        return episode_number;
    }

    public void setEpisode_number(String episode_number) {
        this.episode_number = episode_number;
    }

    public HomeNavigationScreenItemLinkActionDataBean getLink_package() {
        return link_package;
    }

    public void setLink_package(HomeNavigationScreenItemLinkActionDataBean link_package) {
        this.link_package = link_package;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getLive_supportad() {
        return live_supportad;
    }

    public void setLive_supportad(String live_supportad) {
        this.live_supportad = live_supportad;
    }

    public String getOwn_score() {
        return own_score;
    }

    public void setOwn_score(String own_score) {
        this.own_score = own_score;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getPackage_size() {
        return package_size;
    }

    public void setPackage_size(String package_size) {
        this.package_size = package_size;
    }

    public String getRecommend_h_pic() {
        return recommend_h_pic;
    }

    public void setRecommend_h_pic(String recommend_h_pic) {
        this.recommend_h_pic = recommend_h_pic;
    }

    public String getRecommend_pic() {
        return recommend_pic;
    }

    public void setRecommend_pic(String recommend_pic) {
        this.recommend_pic = recommend_pic;
    }

    public String getRecommend_s_pic() {
        return recommend_s_pic;
    }

    public void setRecommend_s_pic(String recommend_s_pic) {
        this.recommend_s_pic = recommend_s_pic;
    }

    public String getRecommend_v_pic() {
        return recommend_v_pic;
    }

    public void setRecommend_v_pic(String recommend_v_pic) {
        this.recommend_v_pic = recommend_v_pic;
    }

    public String getVod_id() {
        return vod_id;
    }

    public void setVod_id(String vod_id) {
        this.vod_id = vod_id;
    }

    public String getVs_title() {
        return vs_title;
    }

    public void setVs_title(String vs_title) {
        this.vs_title = vs_title;
    }

    public String getVt() {
        return vt;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getBlock_name() {
        return block_name;
    }

    public String getBlock_id() {
        return block_id;
    }

    public void setBlock_name(String block_name) {
        this.block_name = block_name;
    }

    public void setBlock_id(String block_id) {
        this.block_id = block_id;
    }

    /**
     * Builds a one-line dump of the fields for logging, nesting link_package through its own
     * toString; a null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "HomeNavigationScreenItemDetailDataBean{" +
                "begin_time='" + begin_time + '\'' +
                ", category_id='" + category_id + '\'' +
                ", content_id='" + content_id + '\'' +
                ", content_type='" + content_type + '\'' +
                ", corner_marks='" + corner_marks + '\'' +
                ", dou_ban_score='" + dou_ban_score + '\'' +
                ", download_number='" + download_number + '\'' +
                ", element_id=" + element_id +
                ", element_index='" + element_index + '\'' +
                ", element_style='" + element_style + '\'' +
                ", element_sub_title='" + element_sub_title + '\'' +
                ", element_title='" + element_title + '\'' +
                ", end_time='" + end_time + '\'' +
                ", episode_number='" + episode_number + '\'' +
                ", link_package=" + link_package +
                ", live_id='" + live_id + '\'' +
                ", live_supportad='" + live_supportad + '\'' +
                ", own_score='" + own_score + '\'' +
                ", package_name='" + package_name + '\'' +
                ", package_size='" + package_size + '\'' +
                ", recommend_h_pic='" + recommend_h_pic + '\'' +
                ", recommend_pic='" + recommend_pic + '\'' +
                ", recommend_s_pic='" + recommend_s_pic + '\'' +
                ", recommend_v_pic='" + recommend_v_pic + '\'' +
                ", vod_id='" + vod_id + '\'' +
                ", vs_title='" + vs_title + '\'' +
                ", vt='" + vt + '\'' +
                ", screen_name='" + screen_name + '\'' +
                ", block_name='" + block_name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order in the Parcel constructor below. Each value is
        // read back by position, so inserting or moving one write without the matching read shifts
        // every later field.
        dest.writeString(this.begin_time);
        dest.writeString(this.category_id);
        dest.writeString(this.content_id);
        dest.writeString(this.content_type);
        dest.writeString(this.corner_marks);
        dest.writeString(this.dou_ban_score);
        dest.writeString(this.download_number);
        // element_id is the single writeInt, between download_number and element_index; it must
        // stay paired with a readInt at the same spot.
        dest.writeInt(this.element_id);
        dest.writeString(this.element_index);
        dest.writeString(this.element_style);
        dest.writeString(this.element_sub_title);
        dest.writeString(this.element_title);
        dest.writeString(this.end_time);
        dest.writeString(this.episode_number);
        // writeParcelable stores the class name before the link package's own data, and writes
        // only a null name when link_package is null.
        dest.writeParcelable(this.link_package, flags);
        dest.writeString(this.live_id);
        dest.writeString(this.live_supportad);
        dest.writeString(this.own_score);
        dest.writeString(this.package_name);
        dest.writeString(this.package_size);
        dest.writeString(this.recommend_h_pic);
        dest.writeString(this.recommend_pic);
        dest.writeString(this.recommend_s_pic);
        dest.writeString(this.recommend_v_pic);
        dest.writeString(this.vod_id);
        dest.writeString(this.vs_title);
        dest.writeString(this.vt);
        // The owner fields come last: screen_name, then block_name.
        dest.writeString(this.screen_name);
        dest.writeString(this.block_name);
    }

    /**
     * The empty constructor builds an element field by field through the setters; all fields start
     * null and element_id starts at 0.
     */
    public HomeNavigationScreenItemDetailDataBean() {
    }

    /**
     * Rebuilds an element by reading each value at the position where writeToParcel wrote it.
     */
    protected HomeNavigationScreenItemDetailDataBean(Parcel in) {
        this.begin_time = in.readString();
        this.category_id = in.readString();
        this.content_id = in.readString();
        this.content_type = in.readString();
        this.corner_marks = in.readString();
        this.dou_ban_score = in.readString();
        this.download_number = in.readString();
        this.element_id = in.readInt();
        this.element_index = in.readString();
        this.element_style = in.readString();
        this.element_sub_title = in.readString();
        this.element_title = in.readString();
        this.end_time = in.readString();
        this.episode_number = in.readString();
        // The link-action class's loader lets readParcelable find the class from the stored name;
        // a null written here comes back as null.
        this.link_package = in.readParcelable(HomeNavigationScreenItemLinkActionDataBean.class.getClassLoader());
        this.live_id = in.readString();
        this.live_supportad = in.readString();
        this.own_score = in.readString();
        this.package_name = in.readString();
        this.package_size = in.readString();
        this.recommend_h_pic = in.readString();
        this.recommend_pic = in.readString();
        this.recommend_s_pic = in.readString();
        this.recommend_v_pic = in.readString();
        this.vod_id = in.readString();
        this.vs_title = in.readString();
        this.vt = in.readString();
        this.screen_name = in.readString();
        this.block_name = in.readString();
    }

    /**
     * Parcelable needs this static creator; arrays from newArray start with all entries null.
     */
    public static final Creator<HomeNavigationScreenItemDetailDataBean> CREATOR = new Creator<HomeNavigationScreenItemDetailDataBean>() {
        @Override
        public HomeNavigationScreenItemDetailDataBean createFromParcel(Parcel source) {
            // createFromParcel delegates to the protected constructor, which reads the Parcel in
            // write order.
            return new HomeNavigationScreenItemDetailDataBean(source);
        }

        @Override
        public HomeNavigationScreenItemDetailDataBean[] newArray(int size) {
            return new HomeNavigationScreenItemDetailDataBean[size];
        }
    };
}
