/*
 * A horizontal RecyclerView for one row of the curtain menu. LabelAdapter holds a copy of the
 * labels and the selected position; setLabels replaces both and redraws every item. A click moves
 * the selection, redraws the old and new items, then reports the position through OnPick. Sizes,
 * the selection field and focus chaining come from CurtainSelectorAdapter.
 */
package com.sn.ott.cinema.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sn.ott.cinema.carousel.adapter.CurtainSelectorAdapter;
import com.sn.ott.cinema.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of choices in the curtain menu. The plain selectors list labels; a click picks one.
 */
public class CurtainSelector extends RecyclerView {

    public CurtainSelector(Context context) {
        this(context, null);
    }

    public CurtainSelector(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurtainSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // No item animator, so the two notifyItemChanged calls on a click redraw at once, without
        // a fade.
        setItemAnimator(null);
    }

    /** What a label click does. */
    protected interface OnPick {
        void onPick(int position);
    }

    /**
     * Labels with one of them selected.
     */
    protected static class LabelAdapter extends CurtainSelectorAdapter {
        private final List<String> mLabels = new ArrayList<>();
        private final OnPick mOnPick;

        LabelAdapter(Context context, OnPick onPick) {
            super(context);
            mOnPick = onPick;
        }

        void setLabels(List<String> labels, int selected) {
            mLabels.clear();
            // The list is copied, so later changes to the caller's list do not reach the adapter.
            mLabels.addAll(labels);
            // No range check is made: a value outside the labels, such as -1, leaves every item
            // unselected.
            mSelectionPosition = selected;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth, mItemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.resetHeight(mContext, 30));
            tv.setFocusable(true);
            tv.setTextColor(Color.WHITE);
            return new ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            TextView tv = (TextView) holder.itemView;
            tv.setText(mLabels.get(position));
            // The selected state and the yellow colour are set on every bind, since recycled views
            // may still carry the old state.
            tv.setSelected(position == mSelectionPosition);
            tv.setTextColor(position == mSelectionPosition ? Color.parseColor("#FFD213") : Color.WHITE);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with item 2 selected, a click on item 5 redraws 2 and 5, then calls
                    // onPick(5).
                    int old = mSelectionPosition;
                    mSelectionPosition = position;
                    notifyItemChanged(old);
                    notifyItemChanged(position);
                    mOnPick.onPick(position);
                }
            });
            // The base adapter sets the focus links for each bound position.
            setNextFocus(tv, position);
        }

        @Override
        public int getItemCount() {
            return mLabels.size();
        }
    }
}
