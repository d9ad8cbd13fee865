/*
 * Drives the tab row from category cursor rows. A row whose tab_icon and tab_focus_icon columns
 * both pass It.isNotEmpty gets an ICON holder with a fixed scaled width; every other row gets a
 * LABEL holder with wrap-content width. Both kinds use the same scaled height. While binding, the
 * adapter records where category types "9" and "15" sit, and gives focus once to the initial index
 * that the constructor chose from a carousel preference. Holders report focus through
 * dispatchFocusEvent, which stores the current position, and later binds mark that position as
 * selected.
 */
package com.ixraren.tvsports.brand.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.holder.IconTabVH;
import com.ixraren.tvsports.brand.holder.LabelTabVH;
import com.ixraren.tvsports.brand.holder.TabViewVH;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.view.CarouselPreferences;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

public class BrandTabsAdapter extends RecyclerViewCursorAdapter<TabViewVH> {

    private static final String TAG = BrandTabsAdapter.class.getSimpleName();

    public static final int ICON = 2;
    public static final int LABEL = 3;

    private OnViewFocusedListener mOnCategoryChangeListener;

    private CategoryModel mSelectCategory;
    /**
     * One-shot focus target. onBindViewHolder requests focus for the row at this position and then
     * resets the value to -1, so later binds no longer move focus. -1 turns the behaviour off.
     */
    private int mInitIndex = -1;
    /**
     * These are set only while rows are bound, so the getters return -1 until a row of that type
     * has been bound.
     */
    private int mRecommendIndex = -1;
    private int mCarouselIndex = -1;
    /**
     * The last position reported through dispatchFocusEvent. While it is -1 no row is shown as
     * selected.
     */
    private int mCurrentPosition = -1;
    private int mIconWidth;
    private int mItemHeight;

    public BrandTabsAdapter(Context context, Cursor c) {
        super(context, c, 2);
        SizeUtil util = SizeUtil.getInstance(context);
        // 185 and 65 are design sizes that SizeUtil scales to the current screen.
        mIconWidth = util.getScaledSize(185);
        mItemHeight = util.getScaledSize(65);
        boolean start = new CarouselPreferences(
                context,
                "exit_dialog_preference")
                .isNextStartCarouselDefaultOff();
        // If the preference reports the carousel as off at next start, the first tab (index 0)
        // gets initial focus; otherwise the second tab (index 1) does.
        setInitIndex(start ? 0 : 1);
    }

    public int getInitIndex() {
        return mInitIndex;
    }

    public void setInitIndex(int initIndex) {
        mInitIndex = initIndex;
    }

    public int getRecommendIndex() {
        return mRecommendIndex;
    }

    public int getCarouselIndex() {
        return mCarouselIndex;
    }

    @Override
    public int getItemViewType(int position) {
        // LABEL is the fallback when data is invalid, the cursor is null or the position can't be
        // reached.
        int type = LABEL;
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            String icon = mCursor.getString(mCursor.getColumnIndex("tab_icon"));
            String focusIcon = mCursor.getString(mCursor.getColumnIndex("tab_focus_icon"));
            if (It.isNotEmpty(icon) && It.isNotEmpty(focusIcon)) {
                type = ICON;
            }
        }
        return type;
    }

    @Override
    @NonNull
    public TabViewVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TabViewVH holder;
        View itemView;
        // Inflating with a null root drops the XML root's layout params, so focusability and the
        // width and height are set here in code.
        if (viewType == ICON) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_icon_tab, null);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(mIconWidth, mItemHeight));
            holder = new IconTabVH(itemView, this);
        } else {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.item_brand_label_tab, null);
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(true);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mItemHeight));
            holder = new LabelTabVH(itemView, this);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TabViewVH holder, Cursor cursor) {
        CategoryModel model = CategoryModel.from(cursor);
        int position = cursor.getPosition();
        // Rechecked on every bind, so if two rows have type "9" the index holds whichever of them
        // was bound last.
        if (They.areEquals(model.getType(), "9")) {
            mRecommendIndex = position;
        } else
        if (They.areEquals(model.getType(), "15")) {
            mCarouselIndex = position;
        }
        holder.init(model, position);

        // Example with mInitIndex 1: binding row 0 clears its focus, binding row 1 requests focus
        // and sets the index to -1, and after that neither branch runs again.
        if (mInitIndex >= 0) {
            if (mInitIndex == position) {
                mInitIndex = -1;
                holder.itemView.requestFocus();
            } else {
                holder.itemView.clearFocus();
            }
        }

        // Set on every bind so that a recycled holder doesn't keep the selected state of a row it
        // showed before.
        holder.itemView.setSelected(mCurrentPosition >= 0 && position == mCurrentPosition);
    }

    /**
     * mSelectCategory is replaced only when it is null or the category ID differs, so focusing the
     * same category again keeps the existing model object. The position and the listener call are
     * updated on every focus event.
     */
    public void dispatchFocusEvent(TabViewVH holder) {
        CategoryModel model = holder.mModel;
        if (mSelectCategory == null || !They.areEquals(mSelectCategory.getId(), model.getId())) {
            mSelectCategory = model;
        }
        mCurrentPosition = holder.mPosition;
        if (mOnCategoryChangeListener != null) {
            mOnCategoryChangeListener.onViewFocused(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull TabViewVH holder) {
        super.onViewRecycled(holder);
    }

    @Override
    protected void onContentChanged() {
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnViewFocusedListener(OnViewFocusedListener listener) {
        mOnCategoryChangeListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public interface OnViewFocusedListener {
        void onViewFocused(TabViewVH holder);
    }
}
