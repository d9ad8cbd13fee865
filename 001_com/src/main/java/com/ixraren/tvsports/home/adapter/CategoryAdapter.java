/*
 * Cursor-backed adapter for the home category tab strip, with three holder kinds: VIP, icon and
 * text label. Binding records where the recommend and carousel tabs sit and gives focus to the
 * start tab once. Focus changes come back through dispatchFocusEvent, which updates the selected
 * category and current position and tells the registered listener.
 */
package com.ixraren.tvsports.home.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.home.holder.CategoryIconHolder;
import com.ixraren.tvsports.home.holder.CategoryLabelHolder;
import com.ixraren.tvsports.home.holder.CategoryViewHolder;
import com.ixraren.tvsports.home.holder.CategoryVipHolder;
import com.ixraren.tvsports.home.model.CategoryModel;
import com.ixraren.tvsports.view.CarouselPreferences;
import com.sn.ott.support.loader.RecyclerViewCursorAdapter;
import com.sn.ott.support.utils.It;
import com.sn.ott.support.utils.They;

public class CategoryAdapter
        extends RecyclerViewCursorAdapter<CategoryViewHolder> {

    public static final int VIP = 1;
    public static final int ICON = 2;
    public static final int LABEL = 3;


    private static final String TAG = CategoryAdapter.class.getSimpleName();

    /**
     * Position that should take focus when it is first bound; set back to -1 once it has.
     */
    private int mInitIndex = -1;
    /**
     * Filled in only when a row of type "9" is bound; -1 before that.
     */
    private int mRecommendIndex = -1;
    /**
     * Filled in only when a row of type "15" is bound; -1 before that.
     */
    private int mCarouselIndex = -1;
    private int mItemHeight;
    private int mIconWidth;
    private int mCurrentPosition = -1;

    private CategoryModel mSelectCategory;
    private OnViewFocusedListener mOnCategoryChangeListener;

    public CategoryAdapter(Context context, Cursor cursor) {
        super(context, cursor, 2);
        final SizeUtil sizeUtil = SizeUtil.getInstance(context);
        // 108 and 225 are scaled through SizeUtil, so tab sizes follow the screen size.
        mItemHeight = sizeUtil.scale(108);
        mIconWidth = sizeUtil.scale(225);
        CarouselPreferences carouselPreferences = new CarouselPreferences(context, "exit_dialog_preference");
        final boolean recommendOrCarousel = carouselPreferences.isNextStartCarouselDefaultOff();
        // If the preference says carousel is off at next start, focus starts on tab 0; otherwise
        // it starts on tab 1.
        setInitIndex(recommendOrCarousel ? 0 : 1);
    }

    public int getInitIndex() {
        return mInitIndex;
    }

    public void setInitIndex(int index) {
        mInitIndex = index;
    }

    public int getRecommendIndex() {
        return mRecommendIndex;
    }

    public int getCarouselIndex() {
        return mCarouselIndex;
    }

    @Override
    protected void onContentChanged() {

    }

    @Override
    public int getItemViewType(int position) {
        // Label is the fallback, including when the cursor is invalid or cannot move to the row.
        int type = LABEL;
        if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
            // The VIP check comes first, so a type "12" row is VIP even if it also has both icons.
            if (They.areEquals(mCursor.getString(mCursor.getColumnIndex("type")), "12")) {
                return VIP;
            }
            String defIcon = mCursor.getString(mCursor.getColumnIndex("tab_icon"));
            String focusIcon = mCursor.getString(mCursor.getColumnIndex("tab_focus_icon"));
            // Both the normal icon and the focus icon must be non-empty for the icon style. A row
            // with only one of them falls back to a label.
            if (It.isNotEmpty(defIcon) && It.isNotEmpty(focusIcon)) {
                type = ICON;
            }
        }
        return type;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {

        if (type == VIP) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_category_vip_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(mIconWidth, mItemHeight));
            return new CategoryVipHolder(view, this);
        } else if (type == ICON) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_category_icon_layout, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(mIconWidth, mItemHeight));
            return new CategoryIconHolder(view, this);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_category_label_layout, null);
            // Label tabs take the width of their text; VIP and icon tabs use the fixed scaled
            // width.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, mItemHeight));
            return new CategoryLabelHolder(view, this);
        }

    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, Cursor cursor) {
        CategoryModel categoryModel = CategoryModel.from(cursor);
        int position = cursor.getPosition();
        if (They.areEquals(categoryModel.getType(), "9")) {
            mRecommendIndex = position;
        } else if (They.areEquals(categoryModel.getType(), "15")) {
            mCarouselIndex = position;
        }
        holder.init(categoryModel, position);
        // While the start tab is still pending, every other bound row has its focus cleared, so
        // only the start tab ends up focused.
        if (mInitIndex >= 0) {
            if (mInitIndex == position) {
                mInitIndex = -1;
                holder.itemView.requestFocus();
            } else {
                holder.itemView.clearFocus();
            }
        }
    }

    public void dispatchFocusEvent(CategoryViewHolder categoryViewHolder) {
        CategoryModel category = categoryViewHolder.mModel;
        // The stored category changes only when the id differs, so refocusing the same category
        // keeps the first model object.
        if (mSelectCategory == null || !They.areEquals(mSelectCategory.getId(), category.getId())) {
            mSelectCategory = category;
        }
        // The position is updated on every focus event, even when the category is unchanged.
        mCurrentPosition = categoryViewHolder.mPosition;
        if (mOnCategoryChangeListener != null) {
            mOnCategoryChangeListener.onViewFocused(categoryViewHolder);
        }
    }


    public void setOnViewFocusedListener(OnViewFocusedListener onViewFocusedListener) {
        this.mOnCategoryChangeListener = onViewFocusedListener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public interface OnViewFocusedListener {
        void onViewFocused(CategoryViewHolder categoryViewHolder);
    }

}
