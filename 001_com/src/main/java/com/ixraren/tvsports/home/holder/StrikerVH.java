/*
 * Shows a top-four scorer table for one competition block. Rows come from a local database through
 * a LoaderManager cursor loader, and RankLoaderService is asked for fresh data when the table is
 * empty or old. The constructor wires a clickable header and four ItemHolder rows, onBind sets the
 * header text, and the loader callbacks pass the cursor to initData, which fills the rows in
 * cursor order. onRestoreView clears the rows so a recycled holder does not keep showing the
 * previous block's scorers.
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
import com.ixraren.tvsports.db.StrikerDatabase;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.PuppetFrameConstraintLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;

import java.util.ArrayList;
import java.util.List;

public class StrikerVH extends BlockLoaderVH {

    private TextView mDataLabel;

    private TextView mRankTypeLabel;

    private PuppetFrameConstraintLayout mRankType;

    /**
     * Filled with exactly four rows in the constructor, rank1 to rank4; that size caps how many
     * cursor rows initData reads.
     */
    private List<ItemHolder> mItemHolders = new ArrayList<>();

    public StrikerVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
        mRankType = (PuppetFrameConstraintLayout) itemView.findViewById(R.id.rank_type);
        mRankType.getLayoutParams().height = ViewRelevance.DIM58;
        // Clicks go to the rank-type header, and the whole item's own click listener is removed
        // below, so the header is the item's click target.
        mRankType.setOnClickListener(mExecuteListener);
        mRankType.setRealFocusView(itemView);
        itemView.setOnClickListener(null);
        itemView.findViewById(R.id.title).getLayoutParams().height = ViewRelevance.DIM54;

        mRankTypeLabel = (TextView) itemView.findViewById(R.id.rank_type_label);

        mDataLabel = (TextView) itemView.findViewById(R.id.score);
        mDataLabel.setText("进球数");
        mRankTypeLabel.setText("射手榜");


        // Each row keeps its 1-based position; only position 4 gets the dimmer number colour in
        // ItemHolder.
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank1), 1));
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank2), 2));
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank3), 3));
        mItemHolders.add(new ItemHolder(itemView.findViewById(R.id.rank4), 4));
    }

    @Override
    public int getLoaderId() {
        // The loader id combines content type and content id, so blocks for different
        // competitions get separate loader slots in the LoaderManager.
        return (mModel.getContentType() + ":" + mModel.getContentId()).hashCode();
    }

    public static final BaseBlockVH create(Context context, LoaderManager loaderManager) {
        // Inflating without a parent drops the root's layout params, so full width and DIM328
        // height are set explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_block, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewRelevance.DIM328);
        view.setLayoutParams(params);
        return new StrikerVH(context, view, loaderManager);
    }

    @Override
    protected void onRestoreView() {
        for (int i = 0; i < mItemHolders.size(); i++) {
            mItemHolders.get(i).reset();
        }
        // Restores the default header label; onBind then replaces it with the block's element
        // title.
        mRankTypeLabel.setText("射手榜");
    }

    @Override
    public void onBind(int pos, BlockModel model) {
        super.onBind(pos, model);
        mRankTypeLabel.setText(model.getElementTitle());
    }

    /**
     * Cursor row n goes to holder n, so rows show in the order the loader returns them. The loop
     * stops past the last row or at position 4, so extra rows are ignored, and with fewer than
     * four rows the later holders keep their earlier text. date ends as the data_time of the last
     * row read.
     */
    private void initData(Cursor cursor) {
        long date = 0;
        if (cursor.moveToFirst()) {
            do {
                mItemHolders.get(cursor.getPosition()).setData(
                        cursor.getInt(cursor.getColumnIndex("rank")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("score")));
                date = cursor.getLong(cursor.getColumnIndex("data_time"));
            } while (cursor.moveToNext() && cursor.getPosition() < mItemHolders.size());
        }
        // Reload when the cached data is older than ten minutes
        if (System.currentTimeMillis() - date > 10 * 60 * 1000) {
            // With date still 0 the gap always exceeds the 600000 ms limit; a row stamped 12
            // minutes ago gives 720000 ms and starts a load, one stamped 5 minutes ago gives
            // 300000 ms and does not.
            RankLoaderService.startStrikerLoad(mContext, mModel.getContentId());
        }
    }

    /**
     * Binds one scorer row's number, name and score views; position only decides the number
     * colour.
     */
    private static class ItemHolder {
        View itemView;
        int position;
        TextView num;
        TextView name;
        TextView score;

        public ItemHolder(View view, int position) {
            itemView = view;
            itemView.getLayoutParams().height = ViewRelevance.DIM54;
            this.position = position;
            num = (TextView) view.findViewById(R.id.num);
            name = (TextView) view.findViewById(R.id.team);
            score = (TextView) view.findViewById(R.id.score);
            if (this.position == 4) {
                num.setTextColor(num.getContext().getResources().getColor(R.color.white_f2f2f2_80));
            }
        }

        public void setData(int num, String team, String score) {
            this.num.setText(String.valueOf(num));
            this.name.setText(team);
            this.score.setText(score);
        }

        public void reset() {
            this.num.setText("");
            this.name.setText("");
            this.score.setText("");
        }
    }

    @Override
    @NonNull
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The query is scoped to the block's content id, the same id that getLoaderId folds into
        // the loader slot.
        return new StrikerDatabase(mContext).getCursorLoader(mModel.getContentId());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        // An empty result starts a load for this content id instead of binding, and the rows are
        // left untouched.
        if (data.getCount() <= 0) {
            RankLoaderService.startStrikerLoad(mContext, mModel.getContentId());
        } else {
            initData(data);
        }
    }
}
