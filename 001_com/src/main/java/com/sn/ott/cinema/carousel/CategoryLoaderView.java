/*
 * A vertical list of the carousel channels, fed by a cursor loader over the channel table. Nothing
 * loads until setLoaderManager is called. Each finished load rebuilds the channel list, refreshes
 * the adapter and applies again the focus rank that show() chose. A click looks up the channel's
 * current program in ProgramDatabase at that moment and passes it to the ProgramLoaderView
 * listener, and getFocusedProgram does the same lookup for the focused row.
 */
package com.sn.ott.cinema.carousel;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.ott.cinema.db.CategoryDatabase;
import com.sn.ott.cinema.db.ProgramDatabase;
import com.sn.ott.cinema.model.CategoryModel;
import com.sn.ott.cinema.model.ProgramModel;
import com.sn.ott.cinema.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The carousel channels with what each plays now; clicking one plays its current program.
 */
public class CategoryLoaderView extends RecyclerView implements LoaderManager.LoaderCallbacks<Cursor> {

    /** Rank of the channel last played from the list, focused when the list opens again. */
    public static int CAROUSEL_LAST_FOCUS = 0;

    /**
     * This list's loader id; ProgramLoaderView uses a different one, so both lists can share a
     * single LoaderManager.
     */
    private static final int LOADER_ID = 0x7C01;

    /**
     * Rows are kept in cursor order, which is ascending rank, so list indexes equal adapter
     * positions.
     */
    private final List<CategoryModel> mCategories = new ArrayList<>();
    private final CategoryAdapter mAdapter = new CategoryAdapter();
    private LoaderManager mLoaderManager;
    private ProgramLoaderView.OnProgramListener mListener;
    /**
     * -1 until show() runs; each load compares channel ranks against it, so a rank that no channel
     * has focuses nothing.
     */
    private int mFocusRank = -1;

    public CategoryLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        mLoaderManager = loaderManager;
        if (mLoaderManager != null) {
            // initLoader reuses an existing loader with this id and delivers its last data,
            // instead of starting a new query.
            mLoaderManager.initLoader(LOADER_ID, null, this);
        }
    }

    public void setOnProgramListener(ProgramLoaderView.OnProgramListener listener) {
        mListener = listener;
    }

    /**
     * Shows the list with the channel at this rank focused (a negative rank: the last one played).
     */
    public void show(int rank) {
        setVisibility(VISIBLE);
        // Example: show(3) focuses rank 3, and show(-1) focuses CAROUSEL_LAST_FOCUS, which starts
        // at 0.
        mFocusRank = rank >= 0 ? rank : CAROUSEL_LAST_FOCUS;
        // If the channels have not loaded yet this finds no row, and onLoadFinished applies the
        // same rank later.
        focusRank();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public int getItemCount() {
        return mCategories.size();
    }

    /**
     * What the focused channel plays now, null when nothing is focused or it plays nothing.
     */
    public ProgramModel getFocusedProgram() {
        // Works from the focused row view, so the result is null whenever focus is outside the
        // list.
        View focused = getFocusedChild();
        if (focused == null) {
            return null;
        }
        int position = getChildAdapterPosition(focused);
        // Also rejects NO_POSITION (-1), which RecyclerView gives for a view whose adapter
        // position is pending.
        if (position < 0 || position >= mCategories.size()) {
            return null;
        }
        // Runs a database query on the calling thread every time it is called.
        return new ProgramDatabase(getContext()).queryCurrentProgram(mCategories.get(position).getId());
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new CategoryDatabase(getContext()).getCursorLoader();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mCategories.clear();
        // A null or empty cursor leaves the list empty.
        if (data != null && data.moveToFirst()) {
            // A do-while, because moveToFirst has already placed the cursor on the first row.
            do {
                mCategories.add(CategoryModel.from(data));
            } while (data.moveToNext());
        }
        mAdapter.notifyDataSetChanged();
        focusRank();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mCategories.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void focusRank() {
        // Matches by rank value, not by position. Example: with ranks 2, 5 and 9 and a focus rank
        // of 5, position 1 is scrolled to and focused.
        for (int i = 0; i < mCategories.size(); i++) {
            if (mCategories.get(i).getRank() == mFocusRank) {
                final int position = i;
                // Scrolls first so the row gets laid out. The focus request is posted because the
                // holder exists only after that layout pass, and it is skipped if the row is still
                // not bound.
                scrollToPosition(position);
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHolder holder = findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                        }
                    }
                });
                // Stops at the first match, so if two channels share a rank the earlier row gets
                // focus.
                return;
            }
        }
    }

    private class CategoryAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain TextView, 90 units tall with 30-unit text, both scaled through
            // DimenUtils.resetHeight.
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.resetHeight(getContext(), 90)));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(getContext(), 30));
            tv.setTextColor(Color.WHITE);
            tv.setSingleLine(true);
            // Focusable, so D-pad navigation can land on rows and focusRank's requestFocus can
            // succeed.
            tv.setFocusable(true);
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final CategoryModel category = mCategories.get(position);
            TextView tv = (TextView) holder.itemView;
            tv.setText(category.getTitle());
            // A new listener is set on every bind to capture this row's category, so a recycled
            // view always acts for the channel it now shows.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The current program is looked up when the row is clicked, and the result
                        // is passed on as is, even if it is null.
                        mListener.onProgramSelected(new ProgramDatabase(getContext()).queryCurrentProgram(category.getId()));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }
    }
}
