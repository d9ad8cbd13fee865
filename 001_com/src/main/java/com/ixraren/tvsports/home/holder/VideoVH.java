/*
 * Holds the home page's video block and hands playback to BlockHallManager. Attach and detach
 * adjust BlockHallManager.PLAY_VIEW_COUNT, each bind stores the BlockModel on the view and calls
 * tryPlay, and a click asks the manager to go full screen with this view. The icon shows the
 * shared RECOMMEND_IMAGE when the branch in onBind selects it, and otherwise the element's own
 * background or a default drawable.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.cache.RecommendImageLoader;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.home.model.BlockModel;
import com.ixraren.tvsports.home.weight.FrameConstraintLayout;
import com.ixraren.tvsports.home.weight.ViewRelevance;
import com.ixraren.tvsports.manager.BlockHallManager;
import com.sn.ott.cinema.utils.CinemaLog;
import com.sn.ott.support.utils.It;

public class VideoVH extends BaseBlockVH implements View.OnClickListener {


    /**
     * Static, so one value is shared by every VideoVH, and all video blocks show the same image on
     * later binds once it is set.
     */
    public static String RECOMMEND_IMAGE ;
    public VideoVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        mItemView = (FrameConstraintLayout) itemView;
        icon = (ImageView) itemView.findViewById(R.id.video_icon);
        mItemView.setOnClickListener(this);
        mItemView.doAnimate(false);
    }

    public static final BaseBlockVH create(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_block, null);
        VideoVH item = new VideoVH(context, view);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewRelevance.DIM328);
        view.setLayoutParams(params);
        // The view is marked under R.id.video_tag here and gets its BlockModel under
        // R.id.video_data in onBind, so code holding only the View can reach both.
        view.setTag(R.id.video_tag, "com.BlockHallManager.PLAY_TAG");
        return item;
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Raised on attach and lowered on detach, so the count follows attached video holders as
        // long as the two calls stay paired.
        BlockHallManager.PLAY_VIEW_COUNT ++;
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        BlockHallManager.PLAY_VIEW_COUNT --;
        BlockHallManager.get().onDetach();
    }

    @Override
    public void onBind(int pos, BlockModel model) {
        super.onBind(pos, model);
        mItemView.setTag(R.id.video_data, model);
        mItemView.setPosition(pos);
        // In this branch a recommend-image load is requested, and this bind falls back to the
        // element background or the unselected block drawable.
        if (It.isEmpty(RECOMMEND_IMAGE)){
            RecommendImageLoader.loadRecommendImages();
            if (It.isNotEmpty(model.getElementBg())){
                // Clears any placeholder drawable a recycled holder kept from an earlier bind
                // before the remote image loads.
                icon.setBackgroundResource(0);
                ImageLoader2.loadImage(icon,model.getElementBg());
            } else {
                icon.setBackgroundResource(R.drawable.block_bg_unselected);
            }
        } else {
            icon.setBackgroundResource(0);
            ImageLoader2.loadImage(icon,RECOMMEND_IMAGE);
        }
        // Only position 0 sends up-focus to the category view; other positions get 0.
        mItemView.setNextFocusUpId(pos==0? ViewRelevance.categoryView.getId():0);
        CinemaLog.e("onBind tryPlay");
        BlockHallManager.get().tryPlay();
    }


    private FrameConstraintLayout mItemView;
    private ImageView icon;
    @Override
    public void onClick(View v) {
        BlockHallManager.get().full(mItemView);
    }
}
