/*
 * Base holder for the brand list rows. Binding reports a page exposure, and a click on the item
 * view runs executeUri on the currently bound model. executeUri opens the model's parsed URI and
 * reports a page click, gated by isRepeatExecute. Subclasses override executeUri or replace the
 * click listener.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.ixraren.tvsports.brand.holder.base.BaseVH;
import com.ixraren.tvsports.brand.model.BrandBlockModel;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.statistics.StatisticsDefaults;

import java.util.Map;

public class BrandVH extends BaseVH<BrandBlockModel> {
    protected long mLastExecuteTime;
    protected long mRepeatExecuteTime = 3_000;
    /**
     * Reads mModel at click time, so this listener, installed once, acts on the latest bound
     * model.
     */
    protected View.OnClickListener mExecuteListener = v -> executeUri(mModel);

    public BrandVH(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.mContext = context;
        itemView.setOnClickListener(mExecuteListener);
    }

    @Override
    public void onBind(int position, BrandBlockModel model) {
        super.onBind(position, model);
        Map<String, String> values = null;
        AnalyticsTracker.trackPageExposure(StatisticsDefaults.fallbackValue + model.getCategoryId(),
                StatisticsDefaults.defaultValue + model.getCategoryName(),
                "screen_block",
                "kw_screen_block_" + position,
                null, values);
    }

    protected void executeUri(BrandBlockModel model) {
        if (!isRepeatExecute()) {
            if (model == null) {
                return;
            }
            // A null model or an unparsable URI is dropped silently, but the click still starts
            // the repeat window.
            Uri uri = BrandBlockModel.parseUri(model);
            if (uri == null) {
                return;
            }
            UriUtils.openUri(mContext, uri);
            Map<String, String> values = null;
            values = model.createExtMap();
            AnalyticsTracker.trackPageClick(StatisticsDefaults.fallbackValue + model.getCategoryId(),
                    StatisticsDefaults.defaultValue + model.getCategoryName(),
                    "screen_block",
                    "kw_screen_block_" + mPosition,
                    values);
        }
    }

    protected boolean isRepeatExecute() {
        // The window is in milliseconds. With the 3000 default, a click at 10000 passes and stamps
        // 10000. One at 11500 is rejected without moving the stamp, and one at 13200 passes. The
        // stamp starts at 0, so the first click passes.
        if (System.currentTimeMillis() - mLastExecuteTime < mRepeatExecuteTime) {
            return true;
        }
        mLastExecuteTime = System.currentTimeMillis();
        return false;
    }

    public static final View inflate(Context context, int resId) {
        return LayoutInflater.from(context).inflate(resId, null);
    }
}
