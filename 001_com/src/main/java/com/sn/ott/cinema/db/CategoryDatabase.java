/*
 * Reads the carousel channels through CarouselProvider's content URI, always in ascending rank.
 * getCursorLoader gives a loader over the whole table. The single-row queries open a cursor, turn
 * its first row into a CategoryModel and close the cursor.
 */
package com.sn.ott.cinema.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.provider.CarouselProvider;
import com.sn.ott.cinema.model.CategoryModel;
import com.sn.ott.support.db.BaseDatabase;

/**
 * The carousel channels, read from the app's carousel table in rank order.
 */
public class CategoryDatabase extends BaseDatabase {

    private static final String ORDER = "rank ASC";

    public CategoryDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return CarouselProvider.carouselUri;
    }

    public CursorLoader getCursorLoader() {
        return new CursorLoader(getContext(), getContentUri(), null, null, null, ORDER);
    }

    /**
     * The channel with this id, null when there is none.
     */
    public CategoryModel query(String id) {
        // String.valueOf turns a null id into the text "null", so the argument array never
        // contains a null.
        return first(query(null, "id = ?", new String[]{String.valueOf(id)}, ORDER));
    }

    /**
     * The channel at this rank, null when there is none.
     */
    public CategoryModel queryByRank(int rank) {
        // If several channels share a rank, the first row the provider returns wins.
        return first(query(null, "rank = ?", new String[]{String.valueOf(rank)}, ORDER));
    }

    /**
     * The finally closes the cursor on every path, even when the conversion throws; a null cursor
     * from the provider gives null.
     */
    private static CategoryModel first(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? CategoryModel.from(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
