/*
 * Creates block-list holders from view-type codes and shares one RecycledViewPool across block
 * lists.
 */
package com.ixraren.tvsports.brand.constant;

import android.content.Context;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixraren.tvsports.brand.holder.BrandFooterVH;
import com.ixraren.tvsports.brand.holder.BrandPosterVH;
import com.ixraren.tvsports.brand.holder.BrandScheduleLabelVH;
import com.ixraren.tvsports.brand.holder.BrandScheduleVH;
import com.ixraren.tvsports.brand.holder.BrandTitleVH;
import com.ixraren.tvsports.brand.holder.BrandVH;
import com.ixraren.tvsports.brand.holder.BrandVideoVH;
import com.ixraren.tvsports.brand.holder.BrandVipScheduleVH;
import com.ixraren.tvsports.brand.view.BrandPosterView;

public class BrandVHFactory {

    /**
     * Created once and handed to every RecyclerView passed to createBlockViewPool, so a holder
     * recycled in one list can be reused in another. Nothing here clears it.
     */
    public static RecyclerView.RecycledViewPool recycledViewPool;

    public static void createBlockViewPool(RecyclerView recyclerView) {
        if (recycledViewPool == null) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
            // Keeps at most one spare holder for the carousel video and VIP schedule types; other
            // types keep RecyclerView's default limit of five.
            recycledViewPool.setMaxRecycledViews(Style.CAROUSEL_VIDEO, 1);
            recycledViewPool.setMaxRecycledViews(Style.VIP_SCHEDULE, 1);
        }
        recyclerView.setRecycledViewPool(recycledViewPool);
    }

    /**
     * viewType comes from BrandBlockAdapter.getItemViewType, so it is either a collapsed code or a
     * raw style. Only the three schedule holders receive loaderManager. Example: 4104
     * (POSTER_SMALL) gives create230, while MATCH_PREVIEW (4000) or 0 falls to the default.
     */
    public static BrandVH createVH(int viewType, Context context, ViewGroup parent, LoaderManager loaderManager) {
        BrandVH holder;
        switch (viewType) {
            case Style.CAROUSEL_VIDEO:
                holder = BrandVideoVH.create(context);
                break;
            case Style.SCHEDULE:
                holder = BrandScheduleVH.create(context, loaderManager);
                break;
            case Style.SCHEDULE_LABEL:
                holder = BrandScheduleLabelVH.create(context, loaderManager);
                break;
            case Style.TITLE:
                holder = BrandTitleVH.create(context);
                break;
            case Style.FOOTER:
                holder = BrandFooterVH.create(context);
                break;
            case Style.POSTER_347:
                holder = BrandPosterVH.create347(context);
                break;
            case Style.ACTIVE:
                holder = BrandPosterVH.create144(context);
                break;
            case Style.VIP_SCHEDULE:
                holder = BrandVipScheduleVH.create(context, loaderManager);
                break;
            case Style.POSTER_SMALL:
                holder = BrandPosterVH.create230(context);
                break;
            default:
                // Covers unknown styles and the 0 returned for invalid data. The poster view is
                // sized by DIM230, which is 0 until BrandResource.init has run.
                holder = new BrandVH(context, new BrandPosterView(context, BrandResource.DIM230));
                break;
        }
        return holder;
    }
}
