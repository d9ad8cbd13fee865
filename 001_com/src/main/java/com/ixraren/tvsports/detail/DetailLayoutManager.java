/*
 * A fixed grid layout manager for focus-driven scrolling. When a child's rectangle is requested on
 * screen, it scrolls the RecyclerView so the child lands a scrollPadding gap inside the visible
 * area, instead of flush against its edge.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixraren.tvsports.common.FixedGridLayoutManager;

public class DetailLayoutManager extends FixedGridLayoutManager {
		private Rect visibleRect = new Rect();
		private int scrollPadding;

		public DetailLayoutManager(Context context, int number, int scrollPadding) {
			super(context, number);
			this.scrollPadding = scrollPadding;
		}

		@Override
		public boolean requestChildRectangleOnScreen(RecyclerView parent,
				View child, Rect rect, boolean immediate,
				boolean focusedChildVisible) {
			// The offsets are negative when the child sticks out past the left or top edge,
			// positive when it sticks out past the right or bottom edge, and zero when it is
			// inside.
			Rect visibleRect = getVisibleRect();
			int visibleLeft = visibleRect.left;
			int visibleTop = visibleRect.top;
			int visibleRight = visibleRect.right;
			int visibleBottom = visibleRect.bottom;
			int childLeft = child.getLeft() + rect.left;
			int childTop = child.getTop() + rect.top;
			int childRight = childLeft + rect.width();
			int childBottom = childTop + rect.height();
			int offScreenLeft = Math.min(0, childLeft - visibleLeft);
			int offScreenTop = Math.min(0, childTop - visibleTop);
			int offScreenRight = Math.max(0, childRight - visibleRight);
			int offScreenBottom = Math.max(0, childBottom - visibleBottom);

			final int dx;
			if (canScrollHorizontally()) {
				if (ViewCompat.getLayoutDirection(parent) == ViewCompat.LAYOUT_DIRECTION_RTL) {
					// Favor prev-edge alignment if it is visible.
					dx = offScreenRight != 0 ? offScreenRight
							: Math.max(offScreenLeft, childRight - visibleRight);
				} else {
					// Favor next-edge alignment if it is visible.
					dx = offScreenLeft != 0 ? offScreenLeft : Math.min(childLeft
							- visibleLeft, offScreenRight);
				}
			} else {
				dx = 0;
			}
			final int dy = offScreenTop != 0 ? offScreenTop : Math.min(childTop
					- visibleTop, offScreenBottom);

			final boolean scroll = dx != 0 || dy != 0;
			if (scroll) {
				int scrollX = 0;
				int scrollY = 0;
				if (dx > 0) {
					scrollX = dx + scrollPadding;
				} else {
					scrollX = dx - scrollPadding;
				}
				// Example with visible top 0, visible bottom 1000 and padding 20. A child from 950
				// to 1150 gives dy 150, so scrollY = 950 - 20 = 930 and the child ends 20 pixels
				// below the top. A child from -100 to 100 gives dy -100, so scrollY = -(1000 -
				// 100) + 20 = -880 and its bottom ends 20 pixels above the visible bottom.
				if (dy > 0) {
					scrollY = childTop - visibleTop - scrollPadding;
				} else {
					scrollY = -(visibleBottom - childBottom) + scrollPadding;
				}
				if (immediate) {
					parent.scrollBy(scrollX, scrollY);
				} else {
					parent.smoothScrollBy(scrollX, scrollY);
				}
			}
			// Returns true only when a scroll was started.
			return scroll;
		}

		public Rect getVisibleRect() {
			// The visible area is computed from the layout's size and padding on first use and
			// then cached. It is recomputed only while its bottom is still zero or less, as it is
			// before layout.
			if (visibleRect.bottom <= 0) {
				visibleRect.set(getPaddingLeft(), getPaddingTop(), getWidth()
						- getPaddingRight(), getHeight() - getPaddingBottom());
			}
			return visibleRect;
		}
	

	}
