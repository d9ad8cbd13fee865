/*
 * Implements PagerBase's page callbacks with fragments. Within one update, instantiateItem and
 * destroyItem queue add, attach and detach steps on a single shared transaction. finishUpdate
 * commits that transaction at once and clears it, and setPrimaryItem marks which fragment is
 * visible. Fragments are found again by a tag built from the container id and getItemId, so a
 * detached page is reattached instead of being rebuilt.
 */
package com.ixraren.tvsports.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

/**
 * PagerBase whose pages are fragments kept in the FragmentManager: a page that leaves the
 * pager's range is detached, not destroyed, and is attached again when it comes back.
 */
public abstract class FragmentPagerAdapter extends PagerBase {

    private final FragmentManager fragmentManager;
    /**
     * Created by the first instantiateItem or destroyItem of an update and set back to null by
     * finishUpdate.
     */
    private FragmentTransaction curTransaction;
    private Fragment currentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Defaults to the position. The id forms the fragment tag, so when pages can move this must
     * stay stable per page, or a different page's fragment would be reattached.
     */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // The container id is part of every fragment tag and is the add target, so a container
        // without an id is rejected up front.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        String name = makeFragmentName(container.getId(), getItemId(position));
        // For example, container id 100 and position 2 give the tag android:switcher:100:2; if a
        // fragment with that tag exists it is reattached and getItem is not called.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            curTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            curTransaction.add(container.getId(), fragment, name);
        }
        // Only the current primary fragment keeps its menu and user-visible hint; every other page
        // starts hidden.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        putPageObject(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment and its state in the FragmentManager and only tears down its
        // view.
        curTransaction.detach((Fragment) object);
        removePageObject(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Visibility changes only when the primary fragment changes, so repeated calls for the
        // same page do nothing.
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Runs the queued steps immediately, so the pages exist before the pager lays them
            // out; it also does not throw when called after state has been saved.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view when that view is its fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
