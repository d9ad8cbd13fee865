/*
 * Base page for a vertical pager that picks which focusable descendant gets focus when the pager
 * moves focus into the page. findCanFocusedViews gathers focusable views depth-first under
 * mRootView. findFocusView keeps only the bottom-most row (moving up) or the top-most row (moving
 * down), judged by screen position. It then picks one view from that row by index, or by
 * horizontal nearness to the view that last had focus. Subclasses set mRootView and override the
 * empty page hooks.
 */
package com.ixraren.tvsports.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.ottplayer.standardui.ui.StandCarouseVideoView;
import com.ixraren.tvsports.common.utils.LogUtils;
import com.ixraren.tvsports.view.VerticalViewPager;

import java.util.ArrayList;

public class HomePageFragment extends Fragment implements
		VerticalViewPager.FindFocusInterface {

	/**
	 * Subclasses must assign this before findFocusView can act; while it is null, focus requests
	 * into the page are ignored.
	 */
	protected ViewGroup mRootView;

	/**
	 * Written only by onPageSelected; nothing in this class reads it.
	 */
	protected boolean mPageSelected;

	@Override
	public void findFocusView(int focusDirection, View lastFocused, int index) {
		if (mRootView != null && lastFocused != null) {
			ArrayList<View> canFocusedViews = findCanFocusedViews(mRootView);
			if (canFocusedViews.size() == 0) {
				return;
			}
			ArrayList<View> possibleFocusedViews = new ArrayList<View>();
			switch (focusDirection) {
			// Entering from below, candidates are the views whose bottom edge (screen y plus
			// height) equals the largest bottom found; for bottoms 300, 500, 500 both views at 500
			// qualify.
			case View.FOCUS_UP:
				int[] targetXy = new int[2];
				canFocusedViews.get(0).getLocationOnScreen(targetXy);
				int targetBottom = targetXy[1] + canFocusedViews.get(0).getHeight();
				for (View view : canFocusedViews) {
					int[] xy = new int[2];
					view.getLocationOnScreen(xy);
					int bottom = xy[1] + view.getHeight();
					if (bottom > targetBottom) {
						targetBottom = bottom;
					}
				}
				for (View view : canFocusedViews) {
					int[] xy = new int[2];
					view.getLocationOnScreen(xy);
					int bottom = xy[1] + view.getHeight();
					if (bottom == targetBottom) {
						possibleFocusedViews.add(view);
					}
				}

				break;
			// Entering from above, candidates are the views whose top screen y equals the smallest
			// top found.
			case View.FOCUS_DOWN:
				int[] targetXy2 = new int[2];
				View targetView = canFocusedViews.get(0);
				targetView.getLocationOnScreen(targetXy2);
				int targetTop = targetXy2[1];
				int top;
				for (View view : canFocusedViews) {
					int[] xy = new int[2];
					view.getLocationOnScreen(xy);
					top = xy[1];
					if (top < targetTop) {
						targetTop = top;
					}
				}
				for (View view : canFocusedViews) {
					int[] xy = new int[2];
					view.getLocationOnScreen(xy);
					top = xy[1];
					if (top == targetTop) {
						possibleFocusedViews.add(view);
					}
				}
				break;
			default:
				break;
			}
			// The first candidate in traversal order is the starting pick; the loops below replace
			// it only on a strict improvement, so ties keep the earlier view.
			View tarView = possibleFocusedViews.get(0);

			int[] xy = new int[2];
			tarView.getLocationOnScreen(xy);
			int tarX;

			switch (index) {
			case 1:
				// Keeps the candidate with the smallest right edge; for right edges 400, 250, 600
				// the view at 250 wins.
				for (View view : possibleFocusedViews) {
					int[] eachXy = new int[2];
					view.getLocationOnScreen(eachXy);
					int x = eachXy[0] + view.getWidth();
					tarX = xy[0] + tarView.getWidth();
					if (x < tarX) {
						tarView = view;
						xy = eachXy;
					}
				}
				break;
			case 2:
				// pick the view whose right edge is furthest right
				for (View view : possibleFocusedViews) {
					int[] eachXy = new int[2];
					view.getLocationOnScreen(eachXy);
					int x = eachXy[0] + view.getWidth();
					tarX = xy[0] + tarView.getWidth();
					if (x > tarX) {
						tarView = view;
						xy = eachXy;
					}
				}
				break;
			default:
				// Compares horizontal centers; with lastX 500 and centers 200, 450, 900 the pick
				// starts at 200 (distance 300), 450 wins (distance 50), and 900 loses (distance
				// 400).
				int[] lastXy = new int[2];
				lastFocused.getLocationOnScreen(lastXy);
				float lastX = lastXy[0] + lastFocused.getWidth() / 2.0f;
				// who is The nearest?!
				float targetX = xy[0] + tarView.getWidth() / 2.0f;
				for (View view : possibleFocusedViews) {
					int[] eachXy = new int[2];
					view.getLocationOnScreen(eachXy);
					float x = eachXy[0] + view.getWidth() / 2.0f;
					LogUtils.d("lastHorizontalLocation = "
							+ lastX + "horizontalLocation = " + x);
					if (Math.abs(lastX - targetX) > Math.abs(lastX - x)) {
						targetX = x;
						tarView = view;
					}
				}
			}
			if (tarView != null) {
				tarView.requestFocus();
			}
		}
	}

	/**
	 * Pre-order walk, so a focusable group is listed before its focusable children.
	 * StandCarouseVideoView is never searched inside, though it can itself be listed if focusable.
	 * Visibility is not checked.
	 */
	protected ArrayList<View> findCanFocusedViews(ViewGroup root) {
		ArrayList<View> mViews = new ArrayList<>();
		int childCount = root.getChildCount();
		View view;
		for (int i = 0; i < childCount; i++) {
			view = root.getChildAt(i);
			if (view.isFocusable()) {
				mViews.add(view);
			}
			if (view instanceof ViewGroup && !(view instanceof StandCarouseVideoView)) {
				mViews.addAll(findCanFocusedViews((ViewGroup) view));
			}
		}
		return mViews;
	}

	public void onPageSelected(boolean isSelected) {
		this.mPageSelected = isSelected;
	}

	/**
	 * Empty hook for subclasses to override.
	 */
	public void onPrePageSelected() {

	}

	/**
	 * Empty here; HomeSecondFragment overrides it to reload its grids.
	 */
	public void refreshData() {

	}

    public void onNetworkConnected() {

    }

}
