/*
 * Holds the catalog, area and year choices split out by ListTagFactory; an array stays null if its
 * dimension was absent.
 */
package com.ixraren.epg.epg.list;

import android.util.Log;

public class ListTagInfo {
    public String[] mCatas;
    public String[] mAreas;
    public String[] mYear;

    public ListTagInfo() {
    }

    @Override
    public String toString() {
        // Logs every entry, one per line, at verbose, info and debug levels, then returns Object's
        // default string rather than the contents.
        if (mCatas != null) {
            for (String e : mCatas) {
                Log.v("ListTagInfo", "cata=" + e);
            }
        }

        if (mAreas != null) {
            for (String e : mAreas) {
                Log.i("ListTagInfo", "area=" + e);

            }
        }

        if (mYear != null) {
            for (String e : mYear) {
                Log.d("ListTagInfo", "year=" + e);
            }
        }
        return super.toString();
    }

}
