/*
 * VIP category entry that adds a background shown only while the item is focused, on top of the
 * icon holder's behavior.
 */
package com.ixraren.tvsports.home.holder;

import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.TvSportsUtils;
import com.ixraren.tvsports.home.adapter.CategoryAdapter;

public class CategoryVipHolder extends CategoryIconHolder {

    public View mVipFocusBg;

    public CategoryVipHolder(View itemView, CategoryAdapter adapter) {
        super(itemView, adapter);
        mVipFocusBg = itemView.findViewById(R.id.category_vip_focus_bg);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Once the hosting activity is destroyed, focus changes are ignored entirely, and the
        // inherited focus handling is skipped too.
        if (TvSportsUtils.isActivityDestroyed(itemView.getContext())) {
            return;
        }
        super.onFocusChange(v, hasFocus);
        mVipFocusBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
    }
}
