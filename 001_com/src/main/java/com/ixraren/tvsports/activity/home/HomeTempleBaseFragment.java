/*
 * Base fragment with no-op defaults for scroll state and for item focus and click callbacks.
 * getFocusPosition returns -1 for every position, so HomeGridLayoutManager sees one non-zero group
 * until a subclass overrides it.
 */
package com.ixraren.tvsports.activity.home;

import android.view.View;

import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.fragment.BaseFragment;

/**
 * @Description : 首页共用方法
 */
public abstract class HomeTempleBaseFragment extends BaseFragment implements BaseRecyclerAdapter.ItemClickListener {

    public void setScrollState(boolean flag) {
    }

    @Override
    public void onItemFocusChange2(View lastFocused, View focused, boolean isCardFocused, int position, boolean isFromUser) {
        //empty
    }

    @Override
    public void onItemClick2(View view, int position) {
        //empty
    }

    public int getFocusPosition(int postion) {
        return -1;
    }
}
