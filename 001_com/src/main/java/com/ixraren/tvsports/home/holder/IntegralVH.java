/*
 * Home block showing a four-row standings table read from a local database through a cursor loader
 * keyed by the block's content id. Loaded rows fill the table in cursor order. When the cursor is
 * empty, or the last stored row read is more than ten minutes old,
 * RankLoaderService.startIntegralLoad is called with the content id. A separate rank-type entry,
 * linked to the block view with setRealFocusView, forwards clicks to the shared execute listener.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cache.RankLoaderService;
import com.ixraren.tvsports.db.IntegralDatabase;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.model.IntegralModel;
import com.ixraren.tvsports.home.weight.PuppetFrameConstraintLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;

import java.util.ArrayList;
import java.util.List;

public class IntegralVH extends BlockLoaderVH {
    private List<ItemHolder> mItemHolders = new ArrayList<>();

    private PuppetFrameConstraintLayout mRankType;
    private TextView mRankTypeLabel;

    /**
     * View references for one table row; the constructor fixes the row height and dims the rank
     * number color for the fourth row only.
     */
    private static class ItemHolder {
        View itemView;
        TextView num;
        TextView name;
        TextView pda;
        TextView score;

        public ItemHolder(View v, int pos) {
            itemView = v;
            itemView.getLayoutParams().height = ViewRelevance.DIM54;
            num = (TextView) v.findViewById(R.id.num);
            name = (TextView) v.findViewById(R.id.team);
            pda = (TextView) v.findViewById(R.id.pda);
            score = (TextView) v.findViewById(R.id.score);

            if (pos == 4) {
                num.setTextColor(num.getContext().getResources().getColor(R.color.white_f2f2f2_80));
            }
        }

        public void setData(IntegralModel model) {
            num.setText(String.valueOf(model.getRank()));
            name.setText(model.getTeamName());
            score.setText(model.getScore());
            pda.setText(model.getPda());
        }

        /**
         * Fills a row from raw cursor values; the last argument is shown as given in the pda
         * column.
         */
        public void setData(int rank, String teamName, String score, String cir) {
            num.setText(String.valueOf(rank));
            name.setText(teamName);
            this.score.setText(score);
            pda.setText(cir);
        }

        /**
         * Clears every text so a reused block shows no stale rows before its loader delivers.
         */
        public void reset() {
            num.setText("");
            name.setText("");
            score.setText("");
            pda.setText("");
        }

        public void setVisibility(int visibility) {
            num.setVisibility(visibility);
            name.setVisibility(visibility);
            score.setVisibility(visibility);
            pda.setVisibility(visibility);
        }
    }

    /**
     * Block-level clicks are cleared, so only the rank-type entry reacts to clicks. Rows are added
     * in layout order, so list index equals cursor position in initData.
     */
    public IntegralVH(Context context, @NonNull View itemView,
                       LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
        mRankType = (PuppetFrameConstraintLayout) itemView.findViewById(R.id.rank_type);
        mRankType.getLayoutParams().height = ViewRelevance.DIM58;
        mRankType.setOnClickListener(mExecuteListener);
        mRankType.setRealFocusView(itemView);

        itemView.setOnClickListener(null);
        View title = itemView.findViewById(R.id.title);
        title.getLayoutParams().height = ViewRelevance.DIM54;
        mRankTypeLabel = (TextView) itemView.findViewById(R.id.rank_type_label);
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank1), 1));
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank2), 2));
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank3), 3));
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank4), 4));
    }

    /**
     * Fixed loader id reported to the base class; ScheduleVH returns a different one.
     */
    @Override
    public int getLoaderId() {
        return 646;
    }

    /**
     * Inflating without a parent drops the layout root's params, so full width and the DIM328
     * height are set explicitly.
     */
    public static final BaseBlockVH create(Context context, LoaderManager loaderManager) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral_block, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM328);
        view.setLayoutParams(params);
        return new IntegralVH(context, view, loaderManager);
    }

    @Override
    protected void onRestoreView() {
        for (int i = 0; i < mItemHolders.size(); i++) {
            mItemHolders.get(i).reset();
        }
    }

    /**
     * Shows the element title as the rank-type label; the data rows are filled from the loader
     * callbacks.
     */
    @Override
    public void onBind(int position, BlockModel model) {
        super.onBind(position, model);
        mRankTypeLabel.setText(model.getElementTitle());
    }

    /**
     * Row index follows cursor position, and the loop ends at the cursor's end or after the fourth
     * row, so a seven-row cursor fills rows 0 to 3 and stops at position 4. The pda cell joins
     * win, dram and lose with slashes, e.g. 5/2/1. savedTime keeps the data_time of the last row
     * read.
     */
    private void initData(Cursor cursor) {
        long savedTime = 0;
        if (cursor.moveToFirst()) {
            do {
                ItemHolder holder = mItemHolders.get(cursor.getPosition());
                holder.setData(cursor.getInt(cursor.getColumnIndex("rank")),
                        cursor.getString(cursor.getColumnIndex("teamName")),
                        cursor.getString(cursor.getColumnIndex("score")),
                        cursor.getString(cursor.getColumnIndex("win")) + "/" +
                                cursor.getString(cursor.getColumnIndex("dram")) + "/" +
                                cursor.getString(cursor.getColumnIndex("lose")));
                savedTime = cursor.getLong(cursor.getColumnIndex("data_time"));
            } while (cursor.moveToNext() && cursor.getPosition() < mItemHolders.size());
        }
        // Request a reload when the stored ranking is older than ten minutes
        if (System.currentTimeMillis() - savedTime > 600000L) {
            RankLoaderService.startIntegralLoad(mContext, mModel.getContentId());
        }
    }


    /**
     * A new IntegralDatabase is built for each loader request, and its loader is keyed by the
     * block's content id.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        IntegralDatabase database = new IntegralDatabase(mContext);
        Loader<Cursor> loader = database.createLoader(mModel.getContentId());
        return loader;
    }

    /**
     * An empty result starts a remote load instead of touching the rows, so rows cleared by
     * onRestoreView stay blank until data arrives.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (data.getCount() <= 0) {
            RankLoaderService.startIntegralLoad(mContext, mModel.getContentId());
        } else {
            initData(data);
        }
    }
}
