/*
 * Base holder for home-page blocks: a click opens the bound block's URI, at most once per three
 * seconds, and binding shows or hides an optional corner-mark image before BaseVH records the
 * model.
 */
package com.ixraren.tvsports.home.holder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.ImageLoader2;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.home.model.BlockModel;
import com.sn.ott.support.utils.It;

public class BaseBlockVH extends BaseVH<BlockModel> {
    protected long mLastExecuteTime;
    protected long mRepeatExecuteTime = 3000;
    private ImageView mMaskView;

    public BaseBlockVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        mContext = context;
        // mExecuteListener is a field initializer, which runs before this constructor body, so it
        // is already set here.
        itemView.setOnClickListener(mExecuteListener);
        mMaskView = (ImageView) itemView.findViewById(R.id.mask_view);
    }

    /**
     * Reads mModel at click time, so it opens whichever block is bound when the click happens.
     */
    protected View.OnClickListener mExecuteListener = (view) -> executeUri(mModel);

    @Override
    public void onBind(int position, BlockModel blockModel) {
        if (mMaskView != null) {
            if (It.isNotEmpty(blockModel.getCornerMark())) {
                mMaskView.setVisibility(View.VISIBLE);
                ImageLoader2.loadCornerMark(mMaskView, blockModel.getCornerMark());
            } else {
                // Clearing cancels a pending corner-mark load so a recycled holder does not later
                // show the previous block's mark.
                Glide.clear(mMaskView);
                mMaskView.setVisibility(View.GONE);
            }
        }
        super.onBind(position, blockModel);
    }

    protected void executeUri(final BlockModel blockModel) {
        // The debounce check runs first, so a click with a null model still records the click
        // time.
        if (isRepeatExecute() || blockModel == null) {
            return;
        }
        Uri uri = BlockModel.parseUri(blockModel);
        if (uri != null) {
            UriUtils.openUri(mContext, uri);
        }
    }

    /**
     * A click accepted at time t blocks clicks until t+3000 ms; rejected clicks leave
     * mLastExecuteTime alone, so a click at t+3500 is accepted.
     */
    protected boolean isRepeatExecute() {
        if ((System.currentTimeMillis() - mLastExecuteTime) < mRepeatExecuteTime) {
            return true;
        } else {
            mLastExecuteTime = System.currentTimeMillis();
            return false;
        }
    }

}
