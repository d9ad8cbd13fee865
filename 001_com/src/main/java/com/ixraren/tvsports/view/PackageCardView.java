/*
 * A card built from one of two layouts, showing an icon, a tag image and a title, and exposing a
 * focus border view and a shimmer view to the caller. The constructor reads the styled attributes
 * first, inflates the content, and only then applies title text, size and color, since the title
 * view exists only after inflation. Icon and tag images load by URL through AsyncImageView, and
 * the card background loads through Glide.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.widget.ShimmerView;

public class PackageCardView extends RelativeLayout {

    private AsyncImageView iconView;
    private AsyncImageView tagView;
    private TextView titleView;
     private View focusView;
    ShimmerView shimmerView;


    public PackageCardView(Context context) {
        this(context, null);
    }

    public PackageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PackageCardView);
        // Attributes are read by raw index, so 0 size, 1 colors, 2 text and 3 secondFloor must
        // match the declaration order of the PackageCardView styleable.
        String titleText = ta.getString(2);
        // -1 marks an absent size; the check below then keeps the size the layout sets.
        int titleTextSize = ta.getDimensionPixelSize(0, -1);
        ColorStateList titleTextColors = ta.getColorStateList(1);
        // True selects the larger content layout.
        boolean secondFloor = ta.getBoolean(3, false);
        ta.recycle();

        // Lets children draw outside the card's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);

        initContent(context, secondFloor);

        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        if (titleTextSize > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        }
        if (titleTextColors != null) {
            titleView.setTextColor(titleTextColors);
        }
    }

    private void initContent(Context context, boolean secondFloor) {
        if (secondFloor) {
            LayoutInflater.from(context).inflate(R.layout.package_card_view_big_content, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.package_card_view_content, this, true);
        }
        iconView = (AsyncImageView) findViewById(R.id.icon_view);
        tagView = (AsyncImageView) findViewById(R.id.tag_view);
        titleView = (TextView) findViewById(R.id.title_view);
        focusView = findViewById(R.id.focus_border);
        shimmerView = (ShimmerView) findViewById(R.id.item_shimmer);
    }

    public void setIconUrl(String url) {
        setIconUrl(url, 0);
    }

    public void setIconUrl(String url, @DrawableRes int placeholderResId) {
        iconView.setImageUrl(url, placeholderResId);
    }

    public void setBackgroundUri(String url, @DrawableRes int placeholderResId) {
        // Nothing is set until the image arrives, so the card keeps its current background until
        // then.
        com.bumptech.glide.Glide.with(getContext()).load(url).into(new com.bumptech.glide.request.target.SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
            @Override
            public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                    com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                ViewCompat.setBackground(PackageCardView.this,resource);
            }
        });

    }

    public void setText(String title, int width) {
        // WRAP_CONTENT is -2; only then is the title moved down by 257 width-scaled units, set to
        // 24 px, and allowed several lines ending in an ellipsis. These changes stay on the view,
        // so a later call with another width keeps them.
        if (width == RecyclerView.LayoutParams.WRAP_CONTENT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            params.topMargin = SizeUtil.getInstance(getContext()).scaleWidth(257);
            titleView.setLayoutParams(params);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24);
            titleView.setSingleLine(false);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
        titleView.setText(title);
    }
     public void setSelectedText(boolean selected){
        // A selected-state entry in the title color list can change the title color through this.
        titleView.setSelected(selected);
    }
    public void setTextColor(@ColorInt int color) {
        titleView.setTextColor(color);
    }

    public void setTextSize(float size) {
        // This overload uses TextView's default unit, scaled pixels, unlike the pixel sizes set in
        // the constructor and in setText.
        titleView.setTextSize(size);
    }

    public void setTitleRes(@StringRes int resId) {
        titleView.setText(resId);
    }

    public void setTagRes(@DrawableRes int resId) {
        tagView.setImageResource(resId);
    }

    public void setTagDrawable(Drawable drawable) {
        tagView.setImageDrawable(drawable);
    }

    public void setTagUri(String tagUri, @DrawableRes int placeholder) {
        tagView.setImageUrl(tagUri, placeholder);
    }

    /**
     * The border view from the inflated layout, or null if that layout has no focus_border id.
     */
    public View getFocusView() {
        return focusView;
    }

    public ShimmerView getShimmerView() {
        return shimmerView;
    }
}
