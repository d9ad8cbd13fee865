/*
 * Holds one navigation page of the home screen: picture URLs for its name in normal and focused
 * state, a background picture URL, and id, name, index and template type, all kept as strings,
 * plus the list of HomeNavigationScreenDataBean screens it contains. The bean is filled through
 * its setters or rebuilt from a Parcel. writeToParcel and the Parcel constructor must move the
 * eight fields in the same order, and the screen list travels as a nested list whose elements
 * parcel themselves.
 */
package com.ixraren.tvsports.model.homenew;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigationPageDataBean implements Parcelable {

    private String name_normal_pic_url;
    private String name_focus_pic_url;
    private String page_background_pic_url;
    private String page_id;
    private String page_name;
    private String page_index;
    private String page_template_type;
    /**
     * Child screens may be null until set, but a bean rebuilt from a Parcel always holds a
     * non-null ArrayList.
     */
    private List<HomeNavigationScreenDataBean> list_navigation_screen;

    public String getName_normal_pic_url() {
        return name_normal_pic_url;
    }

    public void setName_normal_pic_url(String name_normal_pic_url) {
        this.name_normal_pic_url = name_normal_pic_url;
    }

    public String getName_focus_pic_url() {
        return name_focus_pic_url;
    }

    public void setName_focus_pic_url(String name_focus_pic_url) {
        this.name_focus_pic_url = name_focus_pic_url;
    }

    public String getPage_background_pic_url() {
        return page_background_pic_url;
    }

    public void setPage_background_pic_url(String page_background_pic_url) {
        this.page_background_pic_url = page_background_pic_url;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getPage_index() {
        return page_index;
    }

    public void setPage_index(String page_index) {
        this.page_index = page_index;
    }

    public String getPage_template_type() {
        return page_template_type;
    }

    public void setPage_template_type(String page_template_type) {
        this.page_template_type = page_template_type;
    }

    public List<HomeNavigationScreenDataBean> getList_navigation_screen() {
        return list_navigation_screen;
    }

    public void setList_navigation_screen(List<HomeNavigationScreenDataBean> list_navigation_screen) {
        this.list_navigation_screen = list_navigation_screen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All fields are written, in this order.
        dest.writeString(this.name_normal_pic_url);
        dest.writeString(this.name_focus_pic_url);
        dest.writeString(this.page_background_pic_url);
        dest.writeString(this.page_id);
        dest.writeString(this.page_name);
        dest.writeString(this.page_index);
        dest.writeString(this.page_template_type);
        // writeList writes the element count and then each screen under its class name, so a null
        // list is written as a count of -1.
        dest.writeList(this.list_navigation_screen);
    }

    public HomeNavigationPageDataBean() {
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them; adding or moving a
     * field on one side only shifts every later read.
     */
    protected HomeNavigationPageDataBean(Parcel in) {
        this.name_normal_pic_url = in.readString();
        this.name_focus_pic_url = in.readString();
        this.page_background_pic_url = in.readString();
        this.page_id = in.readString();
        this.page_name = in.readString();
        this.page_index = in.readString();
        this.page_template_type = in.readString();
        // The list is created before readList because readList only appends into a list it is
        // given; a -1 count from a null list adds nothing, so the result is empty rather than
        // null.
        this.list_navigation_screen = new ArrayList<HomeNavigationScreenDataBean>();
        // The screen class's loader lets the Parcel find HomeNavigationScreenDataBean from the
        // class name stored with each element.
        in.readList(this.list_navigation_screen, HomeNavigationScreenDataBean.class.getClassLoader());
    }

    /**
     * Android rebuilds instances through this static creator; createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<HomeNavigationPageDataBean> CREATOR = new Creator<HomeNavigationPageDataBean>() {
        @Override
        public HomeNavigationPageDataBean createFromParcel(Parcel source) {
            return new HomeNavigationPageDataBean(source);
        }

        @Override
        public HomeNavigationPageDataBean[] newArray(int size) {
            return new HomeNavigationPageDataBean[size];
        }
    };
}
