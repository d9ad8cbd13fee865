/*
 * Binds a schedule label tile: the background image and corner mask come from the block model, and
 * a count comes from a Cursor loader. Loading happens only for content type 4030. For those tiles,
 * onCreateLoader asks BrandScheduleDatabase for its label loader with "-1", and onLoadFinished
 * shows the first row's title as the label's count.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.ixraren.tvsports.brand.constant.BrandColors;
import com.ixraren.tvsports.brand.db.BrandScheduleDatabase;
import com.ixraren.tvsports.brand.loader.BrandImageLoader;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.model.BrandSchedulesModel;
import com.ixraren.tvsports.brand.view.BrandLabelView;
import com.sn.ott.support.utils.It;

public class BrandScheduleLabelVH extends BrandLoaderVH {
    private BrandLabelView mItemView;
    public static BrandVH create(Context context, LoaderManager loaderManager){
        return new BrandScheduleLabelVH(context, new BrandLabelView(context), loaderManager);
    }
    public BrandScheduleLabelVH(Context context, @NonNull View itemView, LoaderManager loaderManager) {
        super(context, itemView, loaderManager);
        mItemView = (BrandLabelView) itemView;
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        // Posted, so the image load runs on a later pass of the UI thread. It reads mModel when it
        // runs, so if the holder is rebound before then, the newer model's background is loaded.
        mItemView.post(new Runnable() {
            @Override
            public void run() {
                BrandImageLoader.load(mItemView, mModel.getElementBg());
            }
        });
        mItemView.setMaskTextColor(model.getMarkColor());
        // Same mask rules as the poster tile: two nonzero colors, markColor1 at both ends, or
        // BrandColors.maskColor when markColor1 is 0.
        if (It.isNotEmpty(model.getCornerMark())) {
            mItemView.setMaskLabel(model.getCornerMark());
            if (model.getMarkColor1() != 0) {
                if (model.getMarkColor2() != 0) {
                    mItemView.setMaskColor(model.getMarkColor1(), model.getMarkColor2());
                } else {
                    mItemView.setMaskColor(model.getMarkColor1(), model.getMarkColor1());
                }
            } else {
                mItemView.setMaskColor(BrandColors.maskColor, BrandColors.maskColor);
            }
        } else {
            mItemView.resetMask();
        }
    }

    @Override
    protected void startLoader() {
        // mModel must be non-null here, because it is read before the base class's null check.
        // Other content types never start a loader, so this holder never sets their count.
        if (mModel.getContentType() == 4030) {
            super.startLoader();
        }
    }

    @Override
    protected void onRestoreView() {
        super.onRestoreView();
        itemView.setBackgroundResource(0);
    }

    public void refreshData(BrandSchedulesModel model) {
        mItemView.setCount(model.getTitle());
    }

    @Override
    public int getLoaderId() {
        // For example, position 5 gives loader id 10405.
        return mPosition +10400;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        BrandScheduleDatabase db = new BrandScheduleDatabase(mContext);
        return db.getLabelCursorLoader("-1");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Only the first row is read; a null or empty cursor leaves the count unchanged.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                BrandSchedulesModel model = BrandSchedulesModel.from(cursor);
                refreshData(model);
            }
        }
    }
}
