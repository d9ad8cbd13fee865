/*
 * Holds a titled, indexed menu group with an icon and an array of MenuItem, and carries it across
 * Parcels. The parcel constructor reads fields in the order writeToParcel writes them: title,
 * index, icon, then items. Both equality checks compare title, icon and items element by element,
 * and equalsNotIndex ignores the position index.
 */
package com.ixraren.player.menu;

import com.ixraren.base.menu.MenuItem;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class MenuGroup implements Parcelable
{
    public static final Parcelable.Creator<MenuGroup> CREATOR = new Parcelable.Creator<MenuGroup>() {
        @Override
        public MenuGroup createFromParcel(Parcel in) {
        	return new MenuGroup(in);
        }

        @Override
        public MenuGroup[] newArray(int size) {
            return new MenuGroup[size];
        }
    };

    public String title;
    public int index;
    int icon; 
    public MenuItem[] items;

    public MenuGroup()
    {
        super();
    }

    /**
     * Restores a group from a parcel
     */
    public MenuGroup(Parcel in)
    {
        super();
        this.title = in.readString();
        this.index = in.readInt();
        this.icon = in.readInt();
        // The array comes back typed as Parcelable[], so it is copied into a MenuItem[]; a null
        // array stays null rather than becoming empty.
        Parcelable[] array = in.readParcelableArray(MenuGroup.class.getClassLoader());
        this.items = array == null ? null : Arrays.copyOf(array, array.length, MenuItem[].class);
    }

    /**
     * Overloads rather than overrides Object.equals, so hash-based collections do not call it;
     * title must be non-null.
     */
    public boolean equals(MenuGroup aGroup)
    {
        return title.equals(aGroup.title)
        	&& icon == aGroup.icon
            && index == aGroup.index
            && itemsEqual(items, aGroup.items);
    }
    
    public boolean equalsNotIndex(MenuGroup aGroup)
    {
        return title.equals(aGroup.title)
	        && icon == aGroup.icon
	        && itemsEqual(items, aGroup.items);
    }

    // MenuItem only overloads equals, so Arrays.equals would compare the items by identity.
    private static boolean itemsEqual(MenuItem[] a, MenuItem[] b)
    {
        // Example: null against null gives true, null against an empty array gives false, and two
        // non-null arrays of lengths 2 and 3 give false because a != b.
        if (a == null || b == null || a.length != b.length)
            return a == b;
        for (int i = 0; i < a.length; i++)
            if (a[i] == null || b[i] == null ? a[i] != b[i] : !a[i].equals(b[i]))
                return false;
        return true;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the parcel constructor's read order exactly; changing either side alone
        // shifts every later field.
        dest.writeString(this.title);
        dest.writeInt(this.index);
        dest.writeInt(this.icon);
        dest.writeParcelableArray(this.items, flags);
    }
    
}
