/*
 * Binds the embedded video row: a BrandVideoView, full width and BrandResource.DIM347 tall, with a
 * left-aligned foreground view overlaid. It works with the BlockHallManager singleton. It tags the
 * view as a play target, stores the bound model on it and calls tryPlay on bind. It counts
 * attached video rows in PLAY_VIEW_COUNT, and on detach it notifies the manager and resets the
 * logo and titles.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.brand.view.BrandVideoView;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.manager.BlockHallManager;

public class BrandVideoVH extends BrandVH {
    private BrandVideoView mVideoParentView;

    public BrandVideoVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.mVideoParentView = (BrandVideoView) itemView;
        itemView.setTag(R.id.video_tag, "com.BlockHallManager.PLAY_TAG");
        // Replaces the listener installed by BrandVH, so clicks on this row go to full screen
        // instead of executeUri.
        mVideoParentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockHallManager.get().full(mVideoParentView);
            }
        });
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Incremented here and decremented in onViewDetach, so the static counter follows attach
        // and detach calls for video rows.
        BlockHallManager.PLAY_VIEW_COUNT++;
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        BlockHallManager.PLAY_VIEW_COUNT--;
        mVideoParentView.drawLogo(true);
        BlockHallManager.get().onDetach();
        mVideoParentView.setTitle("");
        mVideoParentView.setSubTitle("");
    }

    public static BrandVH create(Context context) {
        BrandVideoView videoParentView = new BrandVideoView(context);
        videoParentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BrandResource.DIM347));
        View videoLogo = new View(context);
        videoLogo.setBackgroundResource(R.drawable.ic_brand_video_fg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                SizeUtil.of(context)
                        .scale(444),
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.LEFT;

        videoParentView.addView(videoLogo, lp);
        return new BrandVideoVH(context, videoParentView);
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        // The model and position are set on the view before tryPlay is called.
        mVideoParentView.setTag(R.id.video_data, model);
        mVideoParentView.setPosition(position);
        BlockHallManager.get().tryPlay();
    }

}
