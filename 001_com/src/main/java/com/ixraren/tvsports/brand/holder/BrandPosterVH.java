/*
 * Binds a poster tile: it sets the position and title, hands the model to BrandImageLoader for the
 * artwork, and draws an optional corner label. The three static factories differ only in the
 * BrandResource dimension passed to BrandPosterView.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixraren.tvsports.brand.constant.BrandColors;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.loader.BrandImageLoader;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.view.BrandPosterView;
import com.sn.ott.support.utils.It;

public class BrandPosterVH extends BrandVH {
    private BrandPosterView mPosterView;

    public BrandPosterVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.mPosterView = (BrandPosterView) itemView;
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        mPosterView.setPosition(position);
        mPosterView.setTitle(model.getElementTitle());
        BrandImageLoader.loadPoster(mPosterView, model);

        mPosterView.setMaskTextColor(model.getMarkColor());
        // Mask colors: two nonzero mark colors give a two-color mask, and markColor1 alone is used
        // at both ends. A zero markColor1 falls back to BrandColors.maskColor for both ends and
        // ignores markColor2. For example, markColor1 0xFFFF0000 with markColor2 0 yields
        // (0xFFFF0000, 0xFFFF0000). An empty corner mark calls resetMask instead of setting a
        // label.
        if (It.isNotEmpty(model.getCornerMark())) {
            mPosterView.setMaskLabel(model.getCornerMark());
            if (model.getMarkColor1() != 0) {
                if (model.getMarkColor2() != 0) {
                    mPosterView.setMaskColor(model.getMarkColor1(), model.getMarkColor2());
                } else {
                    mPosterView.setMaskColor(model.getMarkColor1(), model.getMarkColor1());
                }
            } else {
                mPosterView.setMaskColor(BrandColors.maskColor, BrandColors.maskColor);
            }
        } else {
            mPosterView.resetMask();
        }
    }

    @Override
    public void onViewDetach() {
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }

    public static BrandPosterVH create347(Context context) {
        BrandPosterView view = new BrandPosterView(context, BrandResource.DIM347);
        return new BrandPosterVH(context, view);
    }

    public static BrandPosterVH create230(Context context) {
        BrandPosterView view = new BrandPosterView(context, BrandResource.DIM230);
        return new BrandPosterVH(context, view);
    }

    public static BrandPosterVH create144(Context context) {
        BrandPosterView view = new BrandPosterView(context, BrandResource.DIM144);
        return new BrandPosterVH(context, view);
    }
}
