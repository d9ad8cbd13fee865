/*
 * Binds a vertical column of competition names for a remote-driven TV screen. Focus, key and (on
 * special channel C) click handlers attached at bind time keep each row's colour, arrow, marquee,
 * shimmer and bounce animation in step with D-pad movement. selectedPosition is shared state:
 * focus changes and clicks write it, and bindItemView reads it to mark the selected row and, once
 * after setSelectedPosition, to request focus on it. navigationListener must be non-null, since
 * focus loss and the pending focus request call it without a check.
 */
package com.ixraren.tvsports.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.adapter.BaseTopListAdapter.TopListKeyListener;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.toplist.CompetitionListData.CompetionList;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.ArrayList;
import java.util.List;

public class ClubListAdapter extends RecyclerView.Adapter {
    private static String logTag = "ClubAdapter";
    private LayoutInflater inflater;
    /**
     * The constructor and setItems store the caller's list itself rather than a copy, so later
     * changes to that list appear here once the RecyclerView rebinds.
     */
    private List<CompetionList> items = new ArrayList<CompetionList>();
    private int lastPosition = -1;
    /**
     * Index of the row drawn as selected; focus gain sets it from the row's position tag, a
     * special-channel click sets it from the bound position, and bindItemView compares it with
     * each position.
     */
    private int selectedPosition = 0;
    private OnClubClickListener clickListener;
    private Context context;
    /**
     * Set by setSelectedPosition and cleared by the first bind of the selected row, so focus is
     * requested once per call rather than on every rebind.
     */
    private boolean pendingFocus = false;
    /**
     * Loaded once in the constructor and applied to every row's focus view outside special channel
     * C.
     */
    private Drawable focusDrawable;
    /**
     * Row last bound or clicked as selected; a special-channel click dims this view and hides its
     * arrow before the clicked row takes over.
     */
    private View selectedItemView;
    private TopListKeyListener keyListener;
    /**
     * Tells whether the focus has moved out of this column.
     */
    private ClubNavigationListener navigationListener;

    /**
     * onItemFocused receives the bound item, while onItemUnfocused receives only the holder's
     * layout position at the moment focus is lost.
     */
    public interface OnClubClickListener {
        void onItemClick(View view, CompetionList item);
        void onItemFocused(View view, CompetionList item);
        void onItemUnfocused(int position);
    }

    public interface ClubNavigationListener {
        /**
         * Returns whether the focus has moved to an item of another column,
         * in which case the item that lost it stays highlighted.
         */
        boolean isFocusInOtherColumn();

        /**
         * Notify the navigation control that the selected item has requested focus
         */
        void onItemFocusRequest(View view);
    }

    public class ClubViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        public View focusView;
        ImageView arrowView;
        public View rootView;
        ShimmerView shimmerView;
        View bgView;

        /**
         * Looks up the child views of item_club once, so binds and listeners do not search the
         * layout again.
         */
        public ClubViewHolder(View view) {
            super(view);
            rootView = view;
            arrowView = (ImageView) view.findViewById(R.id.base_item_arrow);
            nameText = (TextView) rootView.findViewById(R.id.club_name);
            focusView = view.findViewById(R.id.focus_view);
            bgView = view.findViewById(R.id.bg_gray);
            shimmerView = (ShimmerView) view.findViewById(R.id.item_shimmer);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ClubViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * pendingFocus starts false, so the initial selectedPosition is only styled and gets no focus
     * until setSelectedPosition is called.
     */
    public ClubListAdapter(Context c, int selectedPosition, List<CompetionList> items, final ClubNavigationListener navigationListener) {
        this.context = c;
        inflater = LayoutInflater.from(c);
        this.items = items;
        this.navigationListener = navigationListener;
        this.selectedPosition = selectedPosition;

        focusDrawable = c.getResources().getDrawable(R.drawable.btn_focus);

    }

    public void setItems(List<CompetionList> items) {
        this.items = items;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Takes effect only when the row at this position is next bound, because the focus request
     * happens inside bindItemView.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        pendingFocus = true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ClubViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_club, parent, false);
        // SizeUtil rescales the inflated layout before the holder caches its children.
        SizeUtil.getInstance(context).resetViewSize(view);
        final ClubViewHolder holder = new ClubViewHolder(view);
        return holder;
    }

    /**
     * Sets the text and tags, then installs focus and key listeners that close over this holder,
     * item and position, and finally applies the selected or unselected look.
     */
    public void bindItemView(final ClubViewHolder holder, final int position) {
        final CompetionList item = items.get(position);
        {
            if (item != null) {
                holder.nameText.setText(item.getCompetition_name());
                // An empty or null name leaves the title_name tag unset by this bind.
                if (!TextUtils.isEmpty(item.getCompetition_name())) {
                    holder.itemView.setTag(R.id.title_name, item.getCompetition_name());
                }
            }
        }

        {
            // Margins go through SizeUtil.resetSize: 13 on the left and right, -2 on top and -7 at
            // the bottom, so the focus frame reaches slightly above and below the row.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.focusView.getLayoutParams();
            if(lp != null){
                lp.setMargins(SizeUtil.getInstance(context).resetSize(13), SizeUtil.getInstance(context).resetSize(-2),SizeUtil.getInstance(context).resetSize(13), SizeUtil.getInstance(context).resetSize(-7));
                holder.focusView.setLayoutParams(lp);
                // On special channel C no focus drawable is applied to the focus view.
                if(!DeviceUtil.isSpecialChannelC()){
                    holder.focusView.setBackgroundDrawable(focusDrawable);
                }
            }
        }

        // The position tag is read back on focus gain to update selectedPosition; the
        // menu_type_index tag marks the row as type 2.
        holder.itemView.setTag(position);
        holder.itemView.setTag(R.id.menu_type_index, 2);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {

                    holder.nameText.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
                    holder.nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    holder.bgView.setVisibility(View.INVISIBLE);
                    holder.arrowView.setVisibility(View.INVISIBLE);
                    if (!isKeyRepeating) {
                        holder.focusView.setVisibility(View.VISIBLE);
                    }
                    holder.focusView.setVisibility(View.INVISIBLE);
                    selectedPosition = ((Integer) holder.itemView.getTag());
                    // The name scrolls only when 1.2 times its width reaches the scaled size of
                    // 150; at a scale of 1, a 130-pixel label gives 156 and scrolls, while a
                    // 120-pixel one gives 144 and does not.
                    if (holder.nameText.getWidth() * 1.2 >= SizeUtil.getInstance(v.getContext()).resetSize(150)) {
                        holder.nameText.setSelected(true);
                    }
                    BounceAnimHelper.getInstance().animateFocusIn(holder.itemView,holder.focusView);
                    holder.shimmerView.startShimmer();
                } else {
                    // When focus leaves for another column, the row keeps bright text and its
                    // arrow to show the column's current choice; a move within the column dims it
                    // and hides the arrow and gray background.
                    if (navigationListener.isFocusInOtherColumn()) {
                        AppLogger.logVerbose(logTag, "focus change to other clounm item");
                        holder.nameText.setTextColor(v.getResources().getColor(R.color.white_f2f2f2));
                        holder.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        AppLogger.logVerbose(logTag, "focus change to other item");
                        holder.nameText.setTextColor(v.getResources().getColor(R.color.white_f2f2f2_40));
                        holder.arrowView.setVisibility(View.INVISIBLE);
                        holder.bgView.setVisibility(View.INVISIBLE);
                    }
                    holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                    holder.nameText.setSelected(false);
                    holder.focusView.setVisibility(View.INVISIBLE);
                    BounceAnimHelper.getInstance().animateFocusOut(holder.itemView,holder.focusView);
                    holder.shimmerView.stopShimmer();
                }

                // Each focus change installs a click listener that only forwards this bind's item.
                // After the first focus change it therefore replaces the listener set by the
                // special-channel branch below.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onItemClick(view, item);
                        }
                    }
                });

                // With no click listener set, the callbacks are skipped; the reported position is
                // the holder's layout position at event time, not the bound position.
                if (clickListener == null) {
                    return;
                }
                int position = holder.getLayoutPosition();
                if (hasFocus) {
                    clickListener.onItemFocused(v, item);
                } else {
                    clickListener.onItemUnfocused(position);
                }
            }
        });
        final CompetionList finalItem = item;
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                AppLogger.logVerbose("getRepeatCount()=" + event.getRepeatCount());
                // Any repeat count above zero means the key is being held; the flag is shared by
                // all rows and the focus handler reads it.
                isKeyRepeating = event.getRepeatCount() > 0;
                if (!isKeyRepeating) {
                    if (holder.focusView.getVisibility() != View.VISIBLE) {
                        AppLogger.logVerbose("show focus view");
                        holder.focusView.setVisibility(View.VISIBLE);
                    }
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // DPAD_UP on the first row is consumed and reported through
                        // onItemSelected, so focus cannot leave the column upward by default
                        // search, and the repeat flag is cleared.
                        if (position == 0) {
                            if (keyListener != null) {
                                keyListener.onItemSelected(v);
                            }
                            isKeyRepeating = false;
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // DPAD_DOWN on the last row counts the press and may play the boundary
                        // animation, but the event still goes on to keyListener below.
                        if (position == getItemCount() - 1) {
                            dispatchKeyRepeat(event, 1, holder.itemView, holder.focusView);
                        }
                    }
                    if (keyListener != null) {
                        return keyListener.onKeyEvent(v, keyCode, event);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // For one DPAD_DOWN tap on the last row, the down event plays nothing and
                    // moves keyPressCount to 1. The up event plays the animation because the count
                    // is above 0, then resets the count to 0 for the next tap.
                    BounceAnimHelper.getInstance().resetPressCount();
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == getItemCount() - 1) {
                                dispatchKeyRepeat(event, 1, holder.itemView, holder.focusView);
                                keyPressCount = 0;
                        }
                    }
                }
                // Returning false lets the framework handle the key, including moving focus to the
                // neighbouring row.
                return false;
            }
        });

        // On special channel C rows are selected by click: updateItemState applies the selected
        // look now, and the click handler moves the selection marker from selectedItemView to this
        // row.
        if(DeviceUtil.isSpecialChannelC()){
            updateItemState(holder, position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, finalItem);
                    }
                    if (DeviceUtil.isSpecialChannelC()) {
                        selectedPosition = position;
                        if(selectedItemView != null){
                            ((TextView)selectedItemView.findViewById(R.id.club_name)).setTextColor(selectedItemView.getResources().getColor(R.color.white_f2f2f2_40));
                            selectedItemView.findViewById(R.id.base_item_arrow).setVisibility(View.INVISIBLE);
                        }
                        holder.nameText.setTextColor(view.getResources().getColor(R.color.white_f2f2f2));
                        holder.arrowView.setVisibility(View.VISIBLE);
                        selectedItemView = view;
                    }
                }
            });
        }

        // Colours every bound row by comparing it with selectedPosition. The selected row gets
        // white text and its arrow, and it also takes focus if a request is pending, with the
        // focus frame shown fully opaque.
        if(position == selectedPosition){
            selectedItemView = holder.itemView;
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.arrowView.setVisibility(View.VISIBLE);
            if(pendingFocus){
                 holder.itemView.requestFocus();
                 navigationListener.onItemFocusRequest(holder.itemView);
                 holder.focusView.setVisibility(View.VISIBLE);
                 holder.focusView.setAlpha(1.0f);
                pendingFocus = false;
            }
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white_f2f2f2_40));
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Same colouring as the end of bindItemView, minus the pending focus request; it records the
     * selected row in selectedItemView.
     */
    private void updateItemState(ClubViewHolder holder, int position) {
        if (selectedPosition == position) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.arrowView.setVisibility(View.VISIBLE);
            selectedItemView = holder.itemView;
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white_f2f2f2_40));
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * Boundary presses counted by dispatchKeyRepeat; only a key-up of DPAD_DOWN on the last row
     * resets it.
     */
    private int keyPressCount;
    /**
     * Set by every key event on any row and read by the focus handler, so it reflects the most
     * recent key event in the whole column.
     */
    private boolean isKeyRepeating;
    // Plays the key animation only from the second press on.
    private void dispatchKeyRepeat(KeyEvent event, int orientation, View itemView, View boundaryView) {
        if (keyPressCount > 0) {
            BounceAnimHelper.getInstance().playKeyAnimation(event, orientation, itemView, boundaryView);
        }
        keyPressCount++;
    }

    /**
     * Listeners read this field when an event fires, so a listener set after binding still
     * receives later clicks and focus changes.
     */
    public void setClickListener(OnClubClickListener listener) {
        clickListener = listener;
    }

    public void setKeyListener(TopListKeyListener keyListener) {
        this.keyListener = keyListener;
    }
}
