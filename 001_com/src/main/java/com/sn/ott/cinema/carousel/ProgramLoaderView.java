/*
 * A vertical list of one carousel channel's programs, loaded through a LoaderManager. The caller
 * sets the manager, then changedChannelId looks up the channel and restarts the loader for it.
 * Each finished load rebuilds the program list, attaches the channel to every program and applies
 * any pending auto focus. setSelected highlights the playing row, and a click hands that row's
 * program to the OnProgramListener, the same interface CategoryLoaderView uses.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The programs of one carousel channel, in order; a click picks one.
 */
public class ProgramLoaderView extends RecyclerView implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Different from CategoryLoaderView's id, so both lists can be registered in one
     * LoaderManager.
     */
    private static final int LOADER_ID = 0x7C02;

    /** Told when a program is picked. */
    public interface OnProgramListener {
        void onProgramSelected(ProgramModel programModel);
    }

    private final List<ProgramModel> mPrograms = new ArrayList<>();
    private final ProgramAdapter mAdapter = new ProgramAdapter();
    private LoaderManager mLoaderManager;
    private OnProgramListener mListener;
    /**
     * Read by onCreateLoader, so it must be set before the loader is created or restarted.
     */
    private String mCategoryId;
    /**
     * Looked up once per channel change and attached to every loaded program; it is null when the
     * id matches no channel.
     */
    private CategoryModel mCategory;
    /**
     * -1 means no program is playing; onBindViewHolder compares each program id against it.
     */
    private int mSelectedId = -1;
    /**
     * Not cleared after use, so a later reload of the list focuses the same program again.
     */
    private int mAutoFocusId = -1;

    public ProgramLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    public void setLoaderManager(LoaderManager loaderManager) {
        // Unlike CategoryLoaderView, setting the manager starts no loader; nothing loads until
        // changedChannelId is called.
        mLoaderManager = loaderManager;
    }

    public void setOnProgramListener(OnProgramListener listener) {
        mListener = listener;
    }

    /**
     * Shows the programs of this channel.
     */
    public void changedChannelId(String categoryId) {
        mCategoryId = categoryId;
        // The channel lookup runs synchronously on the calling thread, before the loader restarts.
        mCategory = new CategoryDatabase(getContext()).query(categoryId);
        if (mLoaderManager != null) {
            // restartLoader drops the previous channel's loader so that onCreateLoader reads the
            // new id. Without a manager, the id is stored but nothing loads.
            mLoaderManager.restartLoader(LOADER_ID, null, this);
        }
    }

    /** Marks the program playing now (-1 none). */
    public void setSelected(int programId) {
        mSelectedId = programId;
        // Rebinds every row, because the positions of the previously and newly selected rows are
        // not tracked.
        mAdapter.notifyDataSetChanged();
    }

    /** Focuses this program once the list is loaded. */
    public void setAutoFocus(int programId) {
        mAutoFocusId = programId;
        // Takes effect now if the program is already loaded; otherwise the next onLoadFinished
        // applies it.
        focusAuto();
    }

    public void clear() {
        mPrograms.clear();
        mAdapter.notifyDataSetChanged();
        if (mLoaderManager != null) {
            // After destroyLoader no further loads arrive, so the list stays empty until
            // changedChannelId starts a new loader.
            mLoaderManager.destroyLoader(LOADER_ID);
        }
    }

    public ProgramModel findProgramById(int id) {
        // A linear scan of the loaded programs; it returns null before the first load finishes and
        // after clear().
        for (ProgramModel model : mPrograms) {
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Uses whatever channel id is current at the moment the manager creates the loader.
        return new ProgramDatabase(getContext()).getChannelLoader(mCategoryId);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mPrograms.clear();
        if (data != null && data.moveToFirst()) {
            do {
                ProgramModel model = ProgramModel.from(data);
                // Every program gets the same CategoryModel instance from the last
                // changedChannelId.
                model.setCategory(mCategory);
                mPrograms.add(model);
            } while (data.moveToNext());
        }
        mAdapter.notifyDataSetChanged();
        focusAuto();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        mPrograms.clear();
        mAdapter.notifyDataSetChanged();
    }

    private void focusAuto() {
        for (int i = 0; i < mPrograms.size(); i++) {
            if (mPrograms.get(i).getId() == mAutoFocusId) {
                final int position = i;
                scrollToPosition(position);
                // Posted so the focus request runs after the scroll has laid out the row; it is
                // skipped if the row still has no holder.
                post(new Runnable() {
                    @Override
                    public void run() {
                        ViewHolder holder = findViewHolderForAdapterPosition(position);
                        if (holder != null) {
                            holder.itemView.requestFocus();
                        }
                    }
                });
                return;
            }
        }
    }

    private class ProgramAdapter extends Adapter<ViewHolder> {
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DimenUtils.resetHeight(getContext(), 80)));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(getContext(), 28));
            tv.setSingleLine(true);
            tv.setFocusable(true);
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ProgramModel model = mPrograms.get(position);
            TextView tv = (TextView) holder.itemView;
            // A new formatter on each bind, using the device locale and the default time zone.
            // Example: a start time of 20:05 local time shows as "20:05  " followed by the title.
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(model.getStartTime()));
            // A null title leaves just the time followed by two spaces.
            tv.setText(time + "  " + (model.getContentDisplayTitle() == null ? "" : model.getContentDisplayTitle()));
            // The playing program is drawn in yellow and all others in white; the color is set on
            // every bind so a recycled row loses an old highlight.
            tv.setTextColor(model.getId() == mSelectedId ? Color.parseColor("#FFD213") : Color.WHITE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onProgramSelected(model);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPrograms.size();
        }
    }
}
