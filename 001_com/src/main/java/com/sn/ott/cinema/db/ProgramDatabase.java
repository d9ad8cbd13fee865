/*
 * Reads carousel programs from the content provider's program table. It returns either
 * CursorLoaders for list screens or single ProgramModel rows read synchronously. Every "on air"
 * query binds the same now value twice and keeps rows with startTime <= now < endTime, so two
 * back-to-back programs never both match. The single-row queries read the first row, close the
 * cursor, then attach the channel's fields through a separate CategoryDatabase lookup.
 */
package com.sn.ott.cinema.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.ixraren.tvsports.provider.CarouselProvider;
import com.sn.ott.cinema.model.CategoryModel;
import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.support.db.BaseDatabase;

/**
 * The carousel programs, read from the app's program table; the programs it returns carry their
 * channel.
 */
public class ProgramDatabase extends BaseDatabase {

    /**
     * Sort by position in the channel; every query ends with it, so the first row is the one with
     * the lowest id.
     */
    private static final String ORDER = "id ASC";

    public ProgramDatabase(Context context) {
        super(context);
    }

    @Override
    protected Uri getContentUri() {
        return CarouselProvider.programUri;
    }

    /** The programs on air now, of every channel. */
    public CursorLoader getCursorLoader() {
        // One clock reading feeds both bounds. Example: if one program ends at 1000, the next
        // starts at 1000 and now is 1000, only the next one matches.
        String now = String.valueOf(System.currentTimeMillis());
        // Rows come grouped by channel (carouseId) and ordered by id inside each channel.
        return new CursorLoader(getContext(), getContentUri(), null, "startTime <= ? AND endTime > ?",
                new String[]{now, now}, "carouseId ASC, " + ORDER);
    }

    /** The program on air now in this channel. */
    public CursorLoader getCursorLoader(String categoryId) {
        String now = String.valueOf(System.currentTimeMillis());
        // A null categoryId is bound as the text "null", since String.valueOf turns a null
        // reference into that string.
        return new CursorLoader(getContext(), getContentUri(), null, "carouseId = ? AND startTime <= ? AND endTime > ?",
                new String[]{String.valueOf(categoryId), now, now}, ORDER);
    }

    /** All programs of this channel, in order. */
    public CursorLoader getChannelLoader(String categoryId) {
        return new CursorLoader(getContext(), getContentUri(), null, "carouseId = ?",
                new String[]{String.valueOf(categoryId)}, ORDER);
    }

    /**
     * The program on air now in this channel, null when there is none.
     */
    public ProgramModel queryCurrentProgram(String categoryId) {
        String now = String.valueOf(System.currentTimeMillis());
        ProgramModel model = first(query(null, "carouseId = ? AND startTime <= ? AND endTime > ?",
                new String[]{String.valueOf(categoryId), now, now}, ORDER));
        // The channel is looked up even when no program was found; withCategory then drops it and
        // returns null.
        return withCategory(model, new CategoryDatabase(getContext()).query(categoryId));
    }

    /**
     * The program on air now in the channel at this rank, null when there is none.
     */
    public ProgramModel queryCurrentProgram(int categoryRank) {
        CategoryModel category = new CategoryDatabase(getContext()).queryByRank(categoryRank);
        return category == null ? null : queryCurrentProgram(category.getId());
    }

    /**
     * The program with this position in the channel, null when there is none.
     */
    public ProgramModel query(String categoryId, String id) {
        ProgramModel model = first(query(null, "carouseId = ? AND id = ?",
                new String[]{String.valueOf(categoryId), String.valueOf(id)}, ORDER));
        return withCategory(model, new CategoryDatabase(getContext()).query(categoryId));
    }

    private static ProgramModel withCategory(ProgramModel model, CategoryModel category) {
        if (model != null) {
            model.setCategory(category);
        }
        return model;
    }

    /**
     * Returns null for a null or empty cursor and closes the cursor in every case, including when
     * ProgramModel.from throws.
     */
    private static ProgramModel first(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? ProgramModel.from(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
