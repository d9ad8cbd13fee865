/*
 * Describes one screen inside a navigation page: a string id, name and index, three int fields for
 * line number, type and block count, and the list of HomeNavigationScreenItemDataBean blocks it
 * shows. Parcel support writes and reads these seven fields in a fixed order, with the block list
 * carried as a nested list of parcelable items.
 */
package com.ixraren.tvsports.model.homenew;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HomeNavigationScreenDataBean implements Parcelable {

    private String screen_id;
    private String screen_name;
    private String screen_index;
    /**
     * Int fields default to 0 when the source never sets them, so a 0 cannot be told apart from an
     * absent value.
     */
    private int screen_line_number;
    private int screen_type;
    //模块数量
    private int block_number;
    private List<HomeNavigationScreenItemDataBean> list_navigation_block;

    public String getScreen_id() {
        return screen_id;
    }

    public void setScreen_id(String screen_id) {
        this.screen_id = screen_id;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }

    public String getScreen_index() {
        return screen_index;
    }

    public void setScreen_index(String screen_index) {
        this.screen_index = screen_index;
    }

    public int getScreen_line_number() {
        return screen_line_number;
    }

    public void setScreen_line_number(int screen_line_number) {
        this.screen_line_number = screen_line_number;
    }

    public int getScreen_type() {
        return screen_type;
    }

    public void setScreen_type(int screen_type) {
        this.screen_type = screen_type;
    }

    public int getBlock_number() {
        return block_number;
    }

    public void setBlock_number(int block_number) {
        this.block_number = block_number;
    }

    public List<HomeNavigationScreenItemDataBean> getList_navigation_block() {
        return list_navigation_block;
    }

    public void setList_navigation_block(List<HomeNavigationScreenItemDataBean> list_navigation_block) {
        this.list_navigation_block = list_navigation_block;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.screen_id);
        dest.writeString(this.screen_name);
        dest.writeString(this.screen_index);
        // The three ints go out with writeInt and must be read with readInt at the same positions,
        // between screen_index and the list.
        dest.writeInt(this.screen_line_number);
        dest.writeInt(this.screen_type);
        dest.writeInt(this.block_number);
        dest.writeList(this.list_navigation_block);
    }

    public HomeNavigationScreenDataBean() {
    }

    protected HomeNavigationScreenDataBean(Parcel in) {
        this.screen_id = in.readString();
        this.screen_name = in.readString();
        this.screen_index = in.readString();
        this.screen_line_number = in.readInt();
        this.screen_type = in.readInt();
        this.block_number = in.readInt();
        // The list is created first because readList appends into the given list; a list that was
        // null when written comes back empty, not null.
        this.list_navigation_block = new ArrayList<HomeNavigationScreenItemDataBean>();
        // Passing the item class's loader lets each element be rebuilt from the class name that
        // writeList stored.
        in.readList(this.list_navigation_block, HomeNavigationScreenItemDataBean.class.getClassLoader());
    }

    /**
     * Parcelable needs this static creator; createFromParcel hands the Parcel to the protected
     * constructor, which reads it in write order.
     */
    public static final Creator<HomeNavigationScreenDataBean> CREATOR = new Creator<HomeNavigationScreenDataBean>() {
        @Override
        public HomeNavigationScreenDataBean createFromParcel(Parcel source) {
            return new HomeNavigationScreenDataBean(source);
        }

        @Override
        public HomeNavigationScreenDataBean[] newArray(int size) {
            return new HomeNavigationScreenDataBean[size];
        }
    };
}
