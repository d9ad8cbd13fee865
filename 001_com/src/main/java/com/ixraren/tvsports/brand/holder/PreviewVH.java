/*
 * Binds a preview card whose image and title are set at once, while extra section details come
 * from a cursor loader keyed by the model's section id. The detail layout is inflated
 * asynchronously. If section data arrives before inflation finishes, binding waits on wait2Binding
 * and runs in the inflate callback. A section of type "1" shows a match view with team names,
 * logos and scores; any other type shows its label as the title. Gaining focus makes this holder
 * the adapter's current preview, and a click opens the model's URI, at most once per repeat
 * interval, and logs the click.
 */
package com.ixraren.tvsports.brand.holder;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;
import android.support.v4.view.AsyncLayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.adapter.PreviewAdapter;
import com.ixraren.tvsports.brand.constant.BrandResource;
import com.ixraren.tvsports.brand.db.PVSectionDatabase;
import com.ixraren.tvsports.brand.holder.base.BaseLoaderVH;
import com.ixraren.tvsports.brand.loader.BrandImageLoader;
import com.ixraren.tvsports.brand.model.PreviewModel;
import com.ixraren.tvsports.brand.model.PvSectionModel;
import com.ixraren.tvsports.brand.view.BrandImageView;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.common.utils.UriUtils;
import com.ixraren.tvsports.statistics.StatisticsDefaults;
import com.sn.ott.support.utils.AnimateUtils;
import com.sn.ott.support.utils.It;

public class PreviewVH extends BaseLoaderVH<PreviewModel> {

    /**
     * Latest section row read from the cursor; null until the first non-empty result, and kept
     * when a later result is empty.
     */
    public PvSectionModel mSectionModel;

    private ImageView mImageView;
    private TextView mSectionTitleTv;
    private TextView mMatchTitleTv;
    private TextView mHTeamNameTv;
    private TextView mHTeamScoreTv;
    private BrandImageView mHTeamLogoIm;
    private TextView mGTeamNameTv;
    private TextView mGTeamScoreTv;
    private BrandImageView mGTeamLogoIm;
    private View mContentView;
    private ViewGroup mContentParent;

    private PreviewAdapter mPreviewAdapter;

    /**
     * Set when bindContentData is called during inflation, so the inflate callback replays the
     * bind.
     */
    private boolean wait2Binding;

    /**
     * True from construction until the inflate callback has found the content views; while true
     * those view fields are still null.
     */
    private boolean isInflating;

    /**
     * 二次点击执行时间间隔
     */
    protected long mRepeatExecuteTime = 3000L;

    /**
     * 处理动作的时间
     */
    protected long mLastExecuteTime;

    /**
     * The listener reads mModel when the click happens, so it follows whatever model is bound at
     * that time.
     */
    protected View.OnClickListener mExecuteListener = (v) -> executeUri(mModel);

    public PreviewVH(Context context, @NonNull View itemView, PreviewAdapter previewAdapter) {
        super(context, itemView, previewAdapter.getLoaderManager());
        mImageView = itemView.findViewById(R.id.image);
        mSectionTitleTv = itemView.findViewById(R.id.section_title);
        mContentParent = itemView.findViewById(R.id.content_parent);
        mPreviewAdapter = previewAdapter;
        isInflating = true;
        new AsyncLayoutInflater(context)
                .inflate(R.layout.item_preview_merge_layout,
                        mContentParent, new AsyncLayoutInflater.OnInflateFinishedListener() {
                            @Override
                            public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                                mContentView = view;
                                // The content stays hidden until bindContentData decides the
                                // section is a match.
                                mContentView.setVisibility(View.GONE);
                                parent.addView(view, new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT));
                                initContentViews(view);
                                isInflating = false;
                                if (wait2Binding) bindContentData();
                            }
                        });
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // The adapter is told only when its current preview has a different id, so
                    // refocusing the same card does not notify it again.
                    if (previewAdapter.getCurrentPreviewModel() == null
                            || previewAdapter.getCurrentPreviewModel().getId()
                            != mModel.getId()) {
                        previewAdapter.onViewHolderFocused(PreviewVH.this);
                    }
                    itemView.setSelected(false);
                }
            }
        });
        itemView.setOnClickListener(mExecuteListener);
    }

    @Override
    public int getLoaderId() {
        // One loader per position: position 0 uses 10101 and position 3 uses 10104.
        return 10100 + mPosition + 1;
    }

    @Override
    protected void startLoader() {
        // Without a section id no loader starts and the card shows only its title and image.
        if (It.isNotEmpty(mModel.getSectionId())) {
            super.startLoader();
        }
    }

    @Override
    protected void onRestoreView() {
        super.onRestoreView();
        // mContentView may still be null while inflation is running, hence the check.
        if (mContentView != null) mContentView.setVisibility(View.GONE);
        mSectionTitleTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBind(int position, PreviewModel model) {
        super.onBind(position, model);
        mSectionTitleTv.setText(model.getTitle());
        // The image is center-cropped and sized to DIM408 × DIM230 before it is set on the image
        // view.
        Glide.with(mContext).
                load(mModel.getImage()).
                centerCrop().
                override(BrandResource.DIM408, BrandResource.DIM230).
                into(new ImageViewTarget<GlideDrawable>(mImageView) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        mImageView.setImageDrawable(resource);
                    }
                });
    }

    private void bindContentData() {
        // The order matters: no section id or no data returns first; only with data present is
        // inflation checked, because the content views below are null until then.
        if (It.isEmpty(mModel.getSectionId())) return;
        if (mSectionModel == null) return;
        if (isInflating) {
            wait2Binding = true;
            return;
        }
        // Any type other than "1" shows the section label in the title view and hides the match
        // layout.
        if (!It.isEquals(mSectionModel.getType(), "1")) {
            mSectionTitleTv.setText(mSectionModel.getLabel());
            mContentView.setVisibility(View.GONE);
            mSectionTitleTv.setVisibility(View.VISIBLE);
            return;
        }
        mSectionTitleTv.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);

        // Match layout: label as match title, then logo, name and score for the home and the guest
        // team.
        mMatchTitleTv.setText(mSectionModel.getLabel());
        BrandImageLoader.load(mHTeamLogoIm, mSectionModel.getHomeLogo());
        mHTeamNameTv.setText(mSectionModel.getHomeName());
        mHTeamScoreTv.setText(mSectionModel.getHomeScore());
        BrandImageLoader.load(mGTeamLogoIm, mSectionModel.getGuestLogo());
        mGTeamNameTv.setText(mSectionModel.getGuestName());
        mGTeamScoreTv.setText(mSectionModel.getGuestScore());
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        return new PVSectionDatabase(mContext).getCursorLoader(mModel.getSectionId());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        super.onLoaderReset(loader);
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor cursor) {
        // An empty or null cursor changes nothing, so the previous section data stays on screen.
        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.moveToFirst()) {
                mSectionModel = PvSectionModel.from(cursor);
                bindContentData();
                // Fresh section data is pushed to the adapter only when this holder's model is the
                // one the adapter holds as current, matched by id.
                if (mPreviewAdapter.getCurrentPreviewModel() != null
                        && mPreviewAdapter.getCurrentPreviewModel().getId() == mModel.getId()) {
                    mPreviewAdapter.onViewDataChanged(mSectionModel);
                }
            }
        }
    }

    private void initContentViews(View view) {
        mMatchTitleTv = view.findViewById(R.id.match_title);
        mHTeamNameTv = view.findViewById(R.id.home_team_name);
        mHTeamScoreTv = view.findViewById(R.id.home_team_score);
        mHTeamLogoIm = view.findViewById(R.id.home_team_logo);
        mGTeamNameTv = view.findViewById(R.id.guest_team_name);
        mGTeamScoreTv = view.findViewById(R.id.guest_team_score);
        mGTeamLogoIm = view.findViewById(R.id.guest_team_logo);
        // Only the two score views get the BrandResource typeface.
        BrandResource.setTypeface(mHTeamScoreTv);
        BrandResource.setTypeface(mGTeamScoreTv);
    }

    @Override
    public String toString() {
        return "PreviewVH{" +
                "mSectionModel=" + mSectionModel +
                ", mModel=" + mModel +
                ", mPosition=" + mPosition +
                '}';
    }

    protected void executeUri(PreviewModel model) {
        // isRepeatExecute runs first and stamps the time, so even a click with a null model or URI
        // starts the blocking window.
        if (!isRepeatExecute() && model != null && model.getUri() != null) {
            Uri uri = null;
            try {
                uri = Uri.parse(model.getUri());
            } catch (Exception ignored) {
            }

            // A parse failure leaves uri null and the click does nothing more.
            if (uri == null) return;
            UriUtils.openUri(mContext, uri);
            // The click is logged with the card's position in the slot key, e.g. position 2 gives
            // "kw_screen_cjs_2", plus parameters parsed from the URI.
            AnalyticsTracker.trackPageClick(
                    "home_" + model.getCategoryId(),
                    StatisticsDefaults.categoryPrefix + model.getCategoryName(),
                    "screen_cjs",
                    "kw_screen_cjs_" + mPosition,
                    AnalyticsTracker.parseUriParams(uri));
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }

    @Override
    public void onViewDetach() {
        super.onViewDetach();
        // Scale and selection are reset on detach so a reattached view does not keep a focus
        // animation's scale.
        itemView.setScaleX(1.0f);
        itemView.setScaleY(1.0f);
        itemView.setSelected(false);
    }

    /**
     * 多次点击下，只允许一次调整动作
     */
    protected boolean isRepeatExecute() {
        // Example: last run at 10000 ms, click at 12000 ms gives 2000 < 3000, blocked, stamp
        // unchanged; click at 13500 ms gives 3500, allowed, stamp set to 13500.
        boolean isBlock = (System.currentTimeMillis() - mLastExecuteTime) < mRepeatExecuteTime;
        if (!isBlock) {
            mLastExecuteTime = System.currentTimeMillis();
        }
        return isBlock;
    }

    /**
     * With true, an already focused item plays the block animation and notifies the adapter,
     * otherwise it requests focus, and the category view is then told it lost focus; with false
     * the adapter is only notified.
     */
    public void performSelect(boolean view) {
        if (view) {
            if (itemView != null) {
                if (itemView.hasFocus()) {
                    AnimateUtils.doBlock(true, itemView);
                    mPreviewAdapter.onViewHolderFocused(this);
                } else {
                    itemView.requestFocus();
                }

                if (BrandResource.categoryView != null) {
                    BrandResource.categoryView.onVHFocusLost(null);
                }
            }
        } else {
            mPreviewAdapter.onViewHolderFocused(this);
        }
    }
}
