/*
 * Base holder for category entries: it listens to its own item's focus, stores the bound model and
 * position, and keeps a one-shot flag that lets an indicator survive one loss of focus.
 */
package com.ixraren.tvsports.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.home.adapter.CategoryAdapter;
import com.ixraren.tvsports.home.model.CategoryModel;

public class CategoryViewHolder extends RecyclerView.ViewHolder
        implements View.OnFocusChangeListener {

    public CategoryModel mModel;
    public int mPosition;

    private CategoryAdapter mAdapter;
    public boolean mKeepIndicator;

    public CategoryViewHolder(View itemView, CategoryAdapter adapter) {
        super(itemView);
        mAdapter = adapter;
        itemView.setOnFocusChangeListener(this);
    }

    public void init(CategoryModel model, int position) {
        mModel = model;
        mPosition = position;
    }

    public void showIndicator(boolean keep) {
        mKeepIndicator = keep;
    }

    public void hideIndicator(boolean hasFocus) {
    }

    /**
     * Example: after showIndicator(true), losing focus keeps the indicator and clears the flag, so
     * the next change hides it; gaining focus notifies the adapter first, then hides.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!mKeepIndicator) {
            hideIndicator(hasFocus);
        }
        mKeepIndicator = false;
        if (hasFocus) {
            mAdapter.dispatchFocusEvent(this);
            hideIndicator(true);
        }
    }
}
