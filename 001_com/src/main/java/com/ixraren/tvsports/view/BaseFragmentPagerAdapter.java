/*
 * Adds nothing to FragmentPagerAdapter except a constructor; subclasses still have to supply
 * getItem.
 */
package com.ixraren.tvsports.view;

import android.support.v4.app.FragmentManager;

/**
 * Fragment pager adapter of the list screens' VerticalViewPager.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
