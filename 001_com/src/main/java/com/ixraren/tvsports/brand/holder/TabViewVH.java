/*
 * Base holder for tab items that stores the model and position given at init and listens for focus
 * on its own item view. On gaining focus it clears the item's selected state and reports itself to
 * the adapter, while subclasses add their own content.
 */
package com.ixraren.tvsports.brand.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.brand.adapter.BrandTabsAdapter;
import com.ixraren.tvsports.home.model.CategoryModel;

public class TabViewVH extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
    public CategoryModel mModel;
    public int mPosition;

    public BrandTabsAdapter mAdapter;

    public TabViewVH(View view, BrandTabsAdapter adapter) {
        super(view);
        mAdapter = adapter;
        view.setOnFocusChangeListener(this);
    }

    public void init(CategoryModel model, int position) {
        itemView.setSelected(false);
        mModel = model;
        mPosition = position;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setSelected(false);
            // Only focus gain is reported; losing focus leaves the adapter unchanged.
            mAdapter.dispatchFocusEvent(this);
        }
    }

    public void onViewRecycled() {

    }

    public View getView() {
        return itemView;
    }
}
