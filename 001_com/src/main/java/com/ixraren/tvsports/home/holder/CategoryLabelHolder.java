/*
 * Category list entry that shows the category name. On top of the base holder's focus handling, it
 * drives its own indicator view and the label's text color. With the indicator shown, the text
 * takes a highlight color; with it hidden, the text is black while focused and white otherwise.
 */
package com.ixraren.tvsports.home.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.home.adapter.CategoryAdapter;
import com.ixraren.tvsports.home.model.CategoryModel;

public class CategoryLabelHolder extends CategoryViewHolder {

    public TextView mLabel;
    public View mIndicator;

    public CategoryLabelHolder(View itemView, CategoryAdapter adapter) {
        super(itemView, adapter);
        mLabel = (TextView) itemView.findViewById(R.id.category_label);
        mIndicator = itemView.findViewById(R.id.category_indicator);
    }

    @Override
    public void init(CategoryModel model, int position) {
        super.init(model, position);
        mLabel.setText(model.getName());
    }

    /**
     * The base call records the keep flag, which decides whether the next focus change hides this
     * indicator.
     */
    @Override
    public void showIndicator(boolean keep) {
        super.showIndicator(keep);
        mIndicator.setVisibility(View.VISIBLE);
        mLabel.setTextColor(mLabel.getResources().getColor(R.color.yellow_FFD213));
    }

    @Override
    public void hideIndicator(boolean hasFocus) {
        mIndicator.setVisibility(View.INVISIBLE);
        mLabel.setTextColor(hasFocus ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
        mLabel.setSelected(hasFocus);
    }
}
