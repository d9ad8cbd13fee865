/*
 * Maps integer block view types to holder instances and keeps one RecycledViewPool shared by block
 * lists. createVH is the single switch from view type to holder, and only the ranking and schedule
 * holders receive the LoaderManager. createBlockViewPool installs the shared pool on a
 * RecyclerView and caps how many spare holders of each type it keeps.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

import com.ixraren.tvsports.home.holder.active.BigActiveVH;
import com.ixraren.tvsports.home.holder.active.MaxActiveVH;
import com.ixraren.tvsports.home.holder.active.MiddleActiveVH;
import com.ixraren.tvsports.home.holder.active.SmallActiveVH;
import com.ixraren.tvsports.home.holder.poster.BigPosterVH;
import com.ixraren.tvsports.home.holder.poster.MaxPosterVH;
import com.ixraren.tvsports.home.holder.poster.MiddlePosterVH;
import com.ixraren.tvsports.home.holder.poster.SmallPosterVH;
import com.ixraren.tvsports.home.holder.statistic.BothRecommendVH;
import com.ixraren.tvsports.home.holder.statistic.BothStatisticVH;
import com.ixraren.tvsports.home.holder.statistic.OnlyStatisticVH;
import com.ixraren.tvsports.home.holder.statistic.RecommendWithStatisticVH;
import com.ixraren.tvsports.home.holder.statistic.StatisticWithRecommendVH;

public class BlockVHFactory {

    /**
     * Several types share a holder class: 630, 631 and 655 all produce VideoVH, and -7 and -5 both
     * produce BothRecommendVH.
     */
    public static final BaseBlockVH createVH(int viewType, Context context, LoaderManager loaderManager) {
        BaseBlockVH baseBlockVH;
        switch (viewType) {
            //title
            case -1:
                baseBlockVH = TitleVH.create(context);
                break;
            //video
            case 630:
            case 631:
            case 655:
                baseBlockVH = VideoVH.create(context);
                break;
            // active
            case -2005:
                baseBlockVH = BigActiveVH.create(context);
                break;
            case -2002:
                baseBlockVH = LittleActiveVH.create(context);
                break;
            case -2006:
                baseBlockVH = MaxActiveVH.create(context);
                break;
            case -2004:
                baseBlockVH = MiddleActiveVH.create(context);
                break;
            case -2003:
                baseBlockVH = SmallActiveVH.create(context);
                break;

            //poster
            case -1003:
                baseBlockVH = BigPosterVH.create(context);
                break;
            case -1004:
                baseBlockVH = MiddlePosterVH.create(context);
                break;
            case -1005:
                baseBlockVH = MaxPosterVH.create(context);
                break;
            case -1002:
                baseBlockVH = SmallPosterVH.create(context);
                break;

            //statistic
            case -2:
                baseBlockVH = OnlyStatisticVH.create(context);
                break;
            case -6:
                baseBlockVH = RecommendWithStatisticVH.create(context);
                break;
            case -3:
                baseBlockVH = StatisticWithRecommendVH.create(context);
                break;
            case -4:
                baseBlockVH = BothStatisticVH.create(context);
                break;
            case -7:
            case -5:
                baseBlockVH = BothRecommendVH.create(context);
                break;
            //rank
            case 646:
                baseBlockVH = IntegralVH.create(context, loaderManager);
                break;
            case 653:
                baseBlockVH = AssistsVH.create(context, loaderManager);
                break;
            case 652:
                baseBlockVH = StrikerVH.create(context, loaderManager);
                break;
            //schedule
            case 635:
            case 636:
                baseBlockVH = ScheduleVH.create(context, loaderManager);
                break;
            case 654:
                baseBlockVH = VipScheduleVH.create(context, loaderManager);
                break;

            // Any unlisted type gets a plain BaseBlockVH over an empty transparent FrameLayout, so
            // an unknown type renders as blank space; that view has no mask_view, so
            // BaseBlockVH.onBind skips the corner mark.
            default:
                View view = new FrameLayout(context);
                view.setBackgroundColor(Color.TRANSPARENT);
                baseBlockVH = new BaseBlockVH(context, view);
                break;
        }
        return baseBlockVH;
    }


    /**
     * A single static pool is shared by every RecyclerView passed in, so holders move between
     * lists; it is rebuilt when a RecyclerView from a different Context is passed in.
     */
    public static RecyclerView.RecycledViewPool recycledViewPool;

    /**
     * Held weakly so the static field does not keep an Activity Context alive; once that Context
     * is collected, get() returns null and the next call builds a new pool.
     */
    private static WeakReference<Context> recycledViewPoolContext;

    /**
     * The first call builds the pool; a RecyclerView with the same Context reuses it; one with
     * another Context, or after the old Context was collected, makes the static field point to a
     * fresh pool.
     */
    public static void createBlockViewPool(RecyclerView recyclerView) {
        Context poolContext = recycledViewPoolContext == null ? null : recycledViewPoolContext.get();
        // The Context is compared by identity, not equals.
        if (recycledViewPool == null || poolContext != recyclerView.getContext()) {
            recycledViewPool = new RecyclerView.RecycledViewPool();
            recycledViewPoolContext = new WeakReference<Context>(recyclerView.getContext());
            // Each cap bounds how many detached holders of that type the pool keeps, e.g. up to 12
            // small posters (-1002) but one of each ranking type; types not listed keep
            // RecyclerView's default cap.
            recycledViewPool.setMaxRecycledViews(-1002, 12);
            recycledViewPool.setMaxRecycledViews(-1004, 6);

            recycledViewPool.setMaxRecycledViews(635, 1);
            recycledViewPool.setMaxRecycledViews(636, 1);
            recycledViewPool.setMaxRecycledViews(-2003, 2);
            recycledViewPool.setMaxRecycledViews(-2004, 2);
            recycledViewPool.setMaxRecycledViews(-2005, 2);
            recycledViewPool.setMaxRecycledViews(-2006, 1);
            recycledViewPool.setMaxRecycledViews(646, 1);
            recycledViewPool.setMaxRecycledViews(652, 1);
            recycledViewPool.setMaxRecycledViews(653, 1);
            //title
            recycledViewPool.setMaxRecycledViews(-1, 2);
            //video
            recycledViewPool.setMaxRecycledViews(655, 1);
        }
        // Runs on every call, so the RecyclerView always ends up using the current static pool.
        recyclerView.setRecycledViewPool(recycledViewPool);
    }
}
