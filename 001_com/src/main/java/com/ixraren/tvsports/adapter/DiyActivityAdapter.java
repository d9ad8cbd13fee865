/*
 * Grid adapter for a DIY activity page that mixes block-element cells, title rows and blank spacer
 * rows. getItemViewType picks a type from each item's class, createHolder inflates the matching
 * layout, and DiySpanSizeLookup reads the same types to size cells in a six-column grid.
 * setTitleSelected flips the selected flag on a leading ItemTitle and refreshes that row.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.detail.holder.SpacerViewHolder;
import com.ixraren.tvsports.detail.holder.TitleViewHolder;
import com.ixraren.tvsports.model.DiyActivityBean;
import com.ixraren.tvsports.model.ItemTitle;

public class DiyActivityAdapter extends BaseRecyclerAdapter {

	public static final int VIEWTYPE_DIY_VIEW = 0x3c;
	private static final int VIEWTYPE_TITLE_LAYOUT = 0x2c;
	private static final int VIEWTYPE_BLANK_LAYOUT = 0x2d;

	protected int titleSelection = -1;
	public static final int WHOLE_COLUMS = 6;

	/**
	 * Overwritten by every getItemViewType call, so it holds the item of the last position
	 * queried.
	 */
	protected Object currentItem = null;

	@Override
	public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public DiyActivityAdapter(Context context, ItemClickListener l) {
		super(context, l);
		// Sets focus position 1 and turns on auto focus through the base adapter.
		setFocusPosition(1);
		setAutoFocusEnabled(true);
	}

	@Override
	public AdapterViewHolder createHolder(ViewGroup parent,
										  int viewType) {
		AdapterViewHolder itemViewHolder = null;
		if (VIEWTYPE_DIY_VIEW == viewType) {
			View luckyView = inflater.inflate(R.layout.item_diy_layout, parent,
					false);
			itemViewHolder = new DiyProViewHolder(luckyView);
		} else if (VIEWTYPE_TITLE_LAYOUT == viewType) {
			View luckyView = inflater.inflate(R.layout.item_comanddiy_title,
					parent, false);
			itemViewHolder = new TitleViewHolder(luckyView);
		} else {
			View luckyView = inflater.inflate(R.layout.item_null_view, parent,
					false);
			itemViewHolder = new SpacerViewHolder(luckyView);
		}
		return itemViewHolder;
	}

	@Override
	public int getItemViewType(int position) {

		currentItem = getItem(position);
		if (null != currentItem) {
			if (currentItem instanceof DiyActivityBean.DataBean.ListBlockBlementBean) {
				return VIEWTYPE_DIY_VIEW;
			} else if (currentItem instanceof ItemTitle) {
				return VIEWTYPE_TITLE_LAYOUT;
			}
		}
		// Null items and items of any other class become blank spacer rows.
		return VIEWTYPE_BLANK_LAYOUT;
	}

	/**
	 * Give this lookup to a GridLayoutManager with six spans: block elements take one column each,
	 * titles take the full row, and other types return 0.
	 */
	public static class DiySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

		private RecyclerView.Adapter adapter;

		public DiySpanSizeLookup(RecyclerView.Adapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		public int getSpanSize(int position) {
			// Span size follows the adapter's view type, so it uses the same class checks as
			// getItemViewType.
			int viewType = adapter.getItemViewType(position);

			if (viewType == VIEWTYPE_DIY_VIEW) {
				return 1;
			} else if (VIEWTYPE_TITLE_LAYOUT == viewType) {
				return WHOLE_COLUMS;
			}

			return 0;
		}
	}

	/**
	 * Any non-negative position maps to one selected state and a negative one to -1, so only the
	 * switch between those two states does work. Example: 3 and then 5 change nothing the second
	 * time, while a later -1 deselects the title.
	 */
	public synchronized void setTitleSelected(int position) {
		int titleSelectionNew = -1;
		if (position >= 0) {
			titleSelectionNew = VIEWTYPE_DIY_VIEW;
		}
		if (titleSelection != titleSelectionNew) {
			titleSelection = titleSelectionNew;
			if (getItemCount() > 0) {
				Object item = getItem(0);
				if (item instanceof ItemTitle) {
					((ItemTitle) item).setSelected(titleSelectionNew == -1 ? false
							: true);
					// notifyItemChanged(0) is posted to run on a later turn of the current
					// thread's message loop, outside the call in progress.
					new Handler().post(new Runnable() {

						@Override
						public void run() {
							notifyItemChanged(0);
						}
					});
				}
			}
		}
	}
}
