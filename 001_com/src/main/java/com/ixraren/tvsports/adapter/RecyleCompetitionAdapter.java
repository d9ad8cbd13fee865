/*
 * Shows competition entries as focusable tiles in a RecyclerView, each with a hover icon and a
 * leave icon. On focus change the bound tile swaps its background drawables and shows or hides the
 * hover icon, then reports the position to the single OnItemLitener, which also receives clicks
 * with the item's data. A caller can queue focus for one position with setFocusedPosition; the
 * next bind of that position requests focus and clears the request. The list is held by reference,
 * and setItems does not notify the adapter.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class RecyleCompetitionAdapter extends RecyclerView.Adapter<RecyleCompetitionAdapter.CompetitionHolder> {
	private List<HomeCompetitionModel.DataBean> items = new ArrayList<>();
	private LayoutInflater mInflater;
	private OnItemLitener mOnItemLitener;
	private Context mContext;
	/**
	 * -1 means no pending focus request. Bound positions are never negative, so -1 never matches
	 * in onBindViewHolder.
	 */
	private int mFocusedPosition = -1;
	public RecyleCompetitionAdapter(Context context, List<HomeCompetitionModel.DataBean> competitionList) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		items = competitionList;
	}

	/**
	 * Swaps the reference only; the caller must call a notify method for the RecyclerView to
	 * redraw.
	 */
	public void setItems(List<HomeCompetitionModel.DataBean> list) {
		items = list;
	}

	public void setFocusedPosition(int p) {
		mFocusedPosition = p;
	}
	public int getFocusedPosition() {
		// Clamps a stale request to the last index, e.g. 7 with 5 items gives 4. With an empty
		// list, or no request, the result is -1.
		return Math.min(mFocusedPosition, getItemCount() - 1);
	}

	public List<HomeCompetitionModel.DataBean> getItems() {
		return items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public CompetitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.item_competition, parent, false);
		SizeUtil.getInstance(mContext).resetViewWithScale(view);
		return new CompetitionHolder(view);
	}

	@Override
	public void onBindViewHolder(final CompetitionHolder holder, int position) {
		final HomeCompetitionModel.DataBean mItem = items.get(position);
		holder.itemView.setFocusable(true);
		holder.hasFocusImg.setImageUrl(mItem.getHover_icon());
		holder.noFocusImg.setImageUrl(mItem.getLeave_icon());

		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Focused: transparent outer background and the focus drawable on the middle
				// layer. Unfocused: the entry background and a transparent middle layer.
				holder.bg.setBackgroundDrawable(hasFocus ? new ColorDrawable(mContext.getResources().getColor(R.color.transparent)) : mContext.getResources().getDrawable(R.drawable.competition_entry_item_bg));
				holder.middleView.setBackgroundDrawable(hasFocus ? mContext.getResources().getDrawable(R.drawable.focus) :new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
				holder.middleView.setAlpha(0.8f);
				holder.hasFocusImg.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
				if (mOnItemLitener != null) {
					// The position is read when the event fires, not captured at bind, because the
					// holder may since have been rebound to another item.
					int pos = holder.getLayoutPosition();
					if (hasFocus) {
						mOnItemLitener.onFocused(pos);
					} else {
						mOnItemLitener.onUnFocused(pos);

					}
				}
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnItemLitener != null) {
					mOnItemLitener.onItemClick(holder.itemView, mItem);
				}
			}
		});

		// The request is one-shot. Resetting it to -1 stops later rebinds, such as while
		// scrolling, from taking focus again.
		if (position == getFocusedPosition()) {
			holder.itemView.requestFocus();
			mFocusedPosition = -1;
		}
	}

	public class CompetitionHolder extends RecyclerView.ViewHolder {
		public View mView;
		AsyncImageView noFocusImg;
		FrameLayout bg;
		AsyncImageView hasFocusImg;
		View middleView;

		/**
		 * The child views are looked up once per inflated view and reused on every bind.
		 */
		public CompetitionHolder(View itemView) {
			super(itemView);
			mView = itemView;
			noFocusImg = (AsyncImageView) mView.findViewById(R.id.img_nofocus);
			bg = (FrameLayout) mView.findViewById(R.id.frame_parent);
			hasFocusImg = (AsyncImageView) mView.findViewById(R.id.img_hasfocus);
			middleView = mView.findViewById(R.id.frame_middle);
		}
	}

	public interface OnItemLitener {
        void onItemClick(View view, HomeCompetitionModel.DataBean data);
        void onFocused(int position);
        void onUnFocused(int position);
	}

	public void setOnItemLitener(OnItemLitener onItemLitener) {
		mOnItemLitener = onItemLitener;
	}
}
