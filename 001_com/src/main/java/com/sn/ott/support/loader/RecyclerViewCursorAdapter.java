/*
 * Adapts a Cursor to RecyclerView. While the data is valid the item count is the cursor's row
 * count, a bind moves the cursor to the row and hands it to the subclass, and item ids come from
 * the _id column. swapCursor is the one place the cursor changes. It moves both observers from the
 * old cursor to the new one and resets the _id index and the valid flag. The DataSetObserver flips
 * mDataValid on cursor changes and invalidation. The optional ContentObserver forwards content
 * changes to onContentChanged.
 */
package com.sn.ott.support.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over a cursor, in the manner of CursorAdapter: one item a row, stable ids
 * from _id when the cursor has it.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Only this bit of flags is read; any other bits are ignored.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 2;

    protected Context mContext;
    protected Cursor mCursor;
    protected boolean mDataValid;
    protected int mRowIdColumn;
    private final boolean mObserveContent;
    private final ContentObserver mChangeObserver;
    private final DataSetObserver mDataSetObserver;

    public RecyclerViewCursorAdapter(Context context, Cursor cursor, int flags) {
        mContext = context;
        mObserveContent = (flags & FLAG_REGISTER_CONTENT_OBSERVER) != 0;
        // new Handler() binds to the constructing thread's Looper, so onChange runs on that thread
        // and the constructor needs a thread with a Looper.
        mChangeObserver = new ContentObserver(new Handler()) {
            @Override
            public boolean deliverSelfNotifications() {
                // Changes made through this same observer also reach onContentChanged.
                return true;
            }

            @Override
            public void onChange(boolean selfChange) {
                onContentChanged();
            }
        };
        mDataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                mDataValid = true;
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                // While invalid the count is 0 and binds do nothing, until onChanged marks the
                // data valid again.
                mDataValid = false;
                notifyDataSetChanged();
            }
        };
        // Called only after both observers exist, since swapCursor registers them on the cursor; a
        // null cursor returns early and the defaults leave the data invalid.
        swapCursor(cursor);
    }

    public Context getContext() {
        return mContext;
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Called when the observed content changes while a cursor is held.
     */
    protected abstract void onContentChanged();

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    /**
     * The payload bind; a subclass can override it for partial updates, and by default it does a
     * full bind.
     */
    public void onBindViewHolder(@NonNull VH holder, Cursor cursor, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, cursor);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // With invalid data or no cursor, the holder is left unbound.
        if (moveTo(position)) {
            onBindViewHolder(holder, mCursor);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);  // no payloads: a full bind
        } else if (moveTo(position)) {
            onBindViewHolder(holder, mCursor, payloads);
        }
    }

    private boolean moveTo(int position) {
        if (!mDataValid || mCursor == null) {
            return false;
        }
        // Throws rather than binding the holder to whatever row the cursor happened to be on.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return mDataValid && mCursor != null ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns NO_ID when the data is invalid, the cursor has no _id column (index -1) or the
        // row can't be reached.
        if (mDataValid && mCursor != null && mRowIdColumn >= 0 && mCursor.moveToPosition(position)) {
            return mCursor.getLong(mRowIdColumn);
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Puts a new cursor in place and returns the old one, unclosed.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // The same cursor, including null for null, changes nothing and returns null, so a caller
        // never closes the cursor still in use.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor old = mCursor;
        if (old != null) {
            // The content observer was registered only when the flag is set, so it is only
            // unregistered then.
            if (mObserveContent) {
                old.unregisterContentObserver(mChangeObserver);
            }
            old.unregisterDataSetObserver(mDataSetObserver);
        }
        mCursor = newCursor;
        if (newCursor != null) {
            if (mObserveContent) {
                newCursor.registerContentObserver(mChangeObserver);
            }
            newCursor.registerDataSetObserver(mDataSetObserver);
            // getColumnIndex gives -1 when there is no _id column, which getItemId turns into
            // NO_ID.
            mRowIdColumn = newCursor.getColumnIndex(BaseColumns._ID);
            mDataValid = true;
        } else {
            mRowIdColumn = -1;
            mDataValid = false;
        }
        // Sent both for a new cursor and for a removal, so the list redraws either way.
        notifyDataSetChanged();
        return old;
    }

    /**
     * Like swapCursor but closes the replaced cursor; use swapCursor when the caller still owns
     * the old one.
     */
    public void changeCursor(Cursor cursor) {
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }
}
