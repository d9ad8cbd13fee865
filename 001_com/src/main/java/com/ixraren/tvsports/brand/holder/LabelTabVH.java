/*
 * Shows a tab as a text label with the category name. The label's selected state follows focus,
 * and recycling clears the text and the item's selected state so a reused holder shows nothing
 * stale.
 */
package com.ixraren.tvsports.brand.holder;

import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.brand.adapter.BrandTabsAdapter;
import com.ixraren.tvsports.home.model.CategoryModel;

public class LabelTabVH extends TabViewVH {

    public TextView mLabel;

    public LabelTabVH(View view, BrandTabsAdapter adapter) {
        super(view, adapter);
        mLabel = view.findViewById(R.id.title);
    }

    @Override
    public void init(CategoryModel model, int position) {
        super.init(model, position);
        mLabel.setText(model.getName());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        super.onFocusChange(view, hasFocus);
        // The base class clears the item view's selection on focus, so only the label carries the
        // focused look.
        mLabel.setSelected(hasFocus);
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        mLabel.setText("");
        itemView.setSelected(false);
    }
}
