/*
 * Describes one menu entry by name, title, icon, flag bits and an attached object, and serves as
 * both the leaf and the base of the menu tree. Only title, icon and flags are written to a parcel.
 * The flags also pack a small update level.
 */
package com.ixraren.base.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;

/**菜单项 */
public class MenuItem implements Parcelable, Dumpable {

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }

        @Override
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }
    };

    /** 点击该项时隐藏菜单 */
    public static final int FLAG_HIDE_MENU_ON_CLICK = 0x0001;

    /**
     * Bits 4 to 7 of flags hold the update level, so levels range from 0 to 15.
     */
    public static final int FLAG_UPDATE_LEVEL_MASK = 0x00F0;

    public String name;
    public String title;
    public int icon;
    public int flags;
    /**
     * Arbitrary payload for the entry, such as a property or a value, which is never parceled.
     */
    public Object object;

    public MenuItem(String title) {
        this(title, title);
    }

    public MenuItem(String name, String title) {
        this(name, title, null);
    }

    /**
     * Instantiates a new menu item.
     * 
     * @param name
     *            the name
     * @param title
     *            the title
     * @param object
     *            the object
     */
    public MenuItem(String name, String title, Object object) {
        this.name = name;
        this.title = title;
        this.object = object;
    }

    /**
     * Reads in the same order that writeToParcel writes. Name and object are left null.
     */
    protected MenuItem(Parcel source){
        title = source.readString();
        icon = source.readInt();
        flags = source.readInt();
    }

    /** 获得更新级别 */
    public int getUpdateLevel(){
        // For example, flags 0x31 gives (0x31 & 0xF0) >> 4 = 3.
        return (flags & FLAG_UPDATE_LEVEL_MASK) >> 4;
    }

    /** 设置更新级别 */
    public void setUpdateLevel(int level){
        // ORs the level into the existing flags without clearing earlier level bits. The mask cuts
        // high bits, so level 17 stores as 1.
        flags |= (level << 4) & FLAG_UPDATE_LEVEL_MASK;
    }

    /** 刷新子项 */
    public void update(boolean force){
    }

    /**
     * This is an overload of equals, chosen only when the argument's static type is MenuItem. It
     * compares title and icon and needs a non-null title.
     */
    public boolean equals(MenuItem o) {
        return title.equals(o.title) &&
               icon == o.icon;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(icon);
        dest.writeInt(this.flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void dump(Dumpper dumpper) {
        dumpper.dump("name", name);
        dumpper.dump("title", title);
        dumpper.dump("icon", icon);
        dumpper.dump("object", object);
        dumpper.dump("flags", flags);
    }
}
