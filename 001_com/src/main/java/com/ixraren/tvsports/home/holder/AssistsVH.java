/*
 * Shows an assists ranking block of four rows filled from a Cursor. Binding a model through
 * BlockLoaderVH starts or restarts a loader under getLoaderId. onCreateLoader queries
 * AssistsDatabase for the model's content id, and onLoadFinished either fills the rows or, when
 * the cursor is empty, starts an assists load in RankLoaderService. Rows whose last data_time is
 * more than ten minutes old also start that load. Only the rank-type strip opens the block's link.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cache.RankLoaderService;
import com.ixraren.tvsports.db.AssistsDatabase;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.PuppetFrameConstraintLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;

import java.util.ArrayList;
import java.util.List;

public class AssistsVH extends BlockLoaderVH {
    private TextView mDataLabel;
    private TextView mRankTypeLabel;
    /**
     * Rows in display order; cursor row i goes to index i, so the list size of four caps how many
     * rows are shown.
     */
    private List<ItemHolder> mItemHolders = new ArrayList<>();
    private PuppetFrameConstraintLayout mRankType;

    public AssistsVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
        mRankType = (PuppetFrameConstraintLayout) itemView.findViewById(R.id.rank_type);
        mRankType.getLayoutParams().height = ViewRelevance.DIM58;
        // The strip gets the block's click handler, and the item-wide listener that BaseBlockVH
        // installed is removed next, so other parts of the block do not open the link.
        mRankType.setOnClickListener(mExecuteListener);

        itemView.setOnClickListener(null);
        itemView.findViewById(R.id.title).getLayoutParams().height = ViewRelevance.DIM54;

        mRankTypeLabel = (TextView) itemView.findViewById(R.id.rank_type_label);
        mDataLabel = (TextView) itemView.findViewById(R.id.score);
        // Starting texts: onBind replaces the rank-type label with the model's element title, and
        // onRestoreView resets the data label.
        mDataLabel.setText("助攻数");
        mRankTypeLabel.setText("射手榜");

        mRankType.setRealFocusView(itemView);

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
        // Inflating with a null parent drops the root's layout size, so full width and a DIM328
        // height are set here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rank_block, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewRelevance.DIM328));
        return new AssistsVH(context, view, loaderManager);
    }

    @Override
    protected void onRestoreView() {
        // Clears rows when a different model is bound, so stale text does not remain before the
        // new cursor arrives.
        for (int i = 0; i < mItemHolders.size(); i++)
            mItemHolders.get(i).reset();
        mDataLabel.setText("助攻数");
    }

    @Override
    public void onBind(int pos, BlockModel blockModel) {
        super.onBind(pos, blockModel);
        mRankTypeLabel.setText(blockModel.getElementTitle());
    }


    private void initData(Cursor cursor) {
        long dataTime = 0;
        if (cursor.moveToFirst()) {
            do {
                // The cursor position picks the holder, so the loop condition must stop before the
                // position reaches the holder count; with six rows, slots 0 to 3 are filled, the
                // cursor moves to 4 and the loop ends.
                ItemHolder itemHolder = mItemHolders.get(cursor.getPosition());
                int position = cursor.getInt(cursor.getColumnIndex("rank"));
                String name = cursor.getString(cursor.getColumnIndex("player_name"));
                String score = cursor.getString(cursor.getColumnIndex("assists"));
                itemHolder.setData(position, name, score);
                // Only the last row read sets dataTime; a row written 15 minutes ago exceeds 10 ×
                // 60000 ms and starts a reload, one written 5 minutes ago does not.
                dataTime = cursor.getLong(cursor.getColumnIndex("data_time"));
            } while (cursor.moveToNext() && cursor.getPosition() < mItemHolders.size());
        }

        // refresh cached data older than ten minutes
        if (System.currentTimeMillis() - dataTime > 10 * DateUtils.MINUTE_IN_MILLIS)
            RankLoaderService.startAssistsLoad(mContext, mModel.getContentId());
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // mModel is read when the loader is created, so the query uses the content id bound then;
        // BlockLoaderVH restarts an existing loader so a rebind queries again.
        return new AssistsDatabase(mContext).getCursorLoader(mModel.getContentId());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // With an empty cursor the rows are left unchanged; initData is reached only with at least
        // one row, so its moveToFirst succeeds.
        if (cursor.getCount() <= 0) {
            RankLoaderService.startAssistsLoad(mContext, mModel.getContentId());
        } else {
            initData(cursor);
        }
    }


    private static class ItemHolder {
        View itemView;
        private TextView name;
        private TextView num;
        private TextView score;

        public ItemHolder(View itemView, int position) {
            this.itemView = itemView;
            this.itemView.getLayoutParams().height = ViewRelevance.DIM54;
            num = (TextView) itemView.findViewById(R.id.num);
            name = (TextView) itemView.findViewById(R.id.team);
            score = (TextView) itemView.findViewById(R.id.score);
            if (position == 4) {
                num.setTextColor(num.getContext().getResources().getColor(R.color.white_f2f2f2_80));
            }
        }

        public void setData(int position, String name, String score) {
            num.setText(String.valueOf(position));
            this.name.setText(name);
            this.score.setText(score);
        }

        public void reset() {
            num.setText("");
            name.setText("");
            score.setText("");
        }
    }

}
