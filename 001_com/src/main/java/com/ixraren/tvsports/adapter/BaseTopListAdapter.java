/*
 * Abstract RecyclerView adapter for a D-pad list whose subclasses supply the holders through
 * createItemViewHolder, while bindItem binds each item and installs one focus listener and one key
 * listener on its view. On focus change the listener recolors text, adjusts margins, shows or
 * hides the holder's focus view, repaints its secondary focus view, runs the bounce animation and
 * the shimmer, and reports selection moves to TopListFocusListener as scroll requests. The key
 * listener forwards edge keys to TopListKeyListener and passes right presses, and down presses on
 * the last item, to the bounce animation through dispatchKeyMove. selectedPosition, keyRepeating,
 * focusLocked and keyMoveCount live on the adapter, so every item view reads and writes the same
 * values.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.AppCache;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.TeamIcons;
import com.ixraren.tvsports.view.TextViewDip;

import java.util.List;

public abstract class BaseTopListAdapter<T> extends RecyclerView.Adapter {
    public static String TAG = "BaseTopListAdapter";
    protected final int focusColor = Color.parseColor("#FED733");
    protected final int unfocusedColor = Color.parseColor("#CCF2F2F2");
    protected final int translucentColor = Color.parseColor("#9AF2F2F2");
    protected final int lightGrayColor = Color.parseColor("#F2F2F2");
    protected final int focusBackgroundColor = Color.parseColor("#328eff");
    /**
     * Position of the last item that took focus while a focus listener was set; updateSelection
     * compares each new position against it to pick the scroll direction.
     */
    protected int selectedPosition = 0;
    protected Drawable  darkBackground;
    protected Drawable  brightBackground;
    protected Drawable  titleBarBackground;
    protected TeamIcons teamIcons;
    protected List<T> items;
    /**
     * True while the latest key event seen on any item is an auto-repeat (repeat count above 0);
     * the focus listener reads it to skip painting the secondary focus view while a key is held.
     */
    private boolean keyRepeating;
    private boolean focusLocked;
    protected TopListKeyListener keyListener;
    protected TopListFocusListener focusListener;
    /**
     * Counts dispatchKeyMove calls since the last release of right, or of down on the last item;
     * those releases reset it to 0.
     */
    private int keyMoveCount;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is declared to return BaseItemViewHolder.
        bindItem((BaseItemViewHolder)holder, position);
    }

    public BaseTopListAdapter(Context context, List<T> items) {
        // The list is kept by reference, so bindItem and getItemCount read whatever it holds at
        // the time of the call.
        this.items = items;
        darkBackground = context.getResources().getDrawable(R.drawable.bg_item_dark);
        brightBackground = context.getResources().getDrawable(R.drawable.bg_item_bright);
        titleBarBackground = context.getResources().getDrawable(R.drawable.competition_title_bar);
        // Team icons are read from AppCache once, here; later changes to the cache are not picked
        // up by this adapter.
        teamIcons = AppCache.getTeamIcons();

    }

    /**
     * Example: with selectedPosition 2, position 5 calls onScrollRequested(5, true), position 1
     * calls onScrollRequested(1, false), and position 2 makes no call; any call needs
     * focusListener to be non-null.
     */
    public void  updateSelection(int position){
        if(position > selectedPosition) {
            focusListener.onScrollRequested(position, true);
        } else if(position < selectedPosition){
            focusListener.onScrollRequested(position, false);
        }
        this.selectedPosition = position;
    }

    public void bindItem(final BaseItemViewHolder holder, final int position) {
        T item = items.get(position);
        final BaseItemViewHolder viewHolder = holder;
        // The plain tag carries the bound position, which the key listener reads back on
        // ACTION_DOWN.
        holder.itemView.setTag(position);
        holder.itemView.setTag(R.id.menu_type_index, 3);
        viewHolder.bind(item, position);

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                view.setSelected(hasFocus);
                if (null != focusListener) {
                    focusListener.onFocusChanged(hasFocus, view);
                }
                final View focusView = viewHolder.getFocusView();
                final View secondaryFocus = viewHolder.getSecondaryFocusView();
                // Walks the whole item view tree so every TextViewDip inside switches between its
                // selected and normal text color.
                setTextSelected(viewHolder.itemView, hasFocus);

                // The secondary focus view is passed as the focusBorder argument and the focus
                // view as the elevationBorder argument.
                updateMargins(viewHolder.itemView, secondaryFocus, focusView, hasFocus);

                if (hasFocus) {
                	// The parent is asked to redraw once the item gains focus; the null check
                	// covers an item view that is not attached to a parent.
                	View parentView = (View) holder.itemView.getParent();
                	if (null != parentView) {
                    parentView.invalidate();
                	}

                    // updateSelection calls the focus listener directly, so it runs only when one
                    // is set.
                    if (null != focusListener) {
                        updateSelection(position);
                    }


                    // While a key is held and repeating, focus moves without the highlight being
                    // painted; the key listener paints it on the first non-repeating key.
                    if (!keyRepeating) {
                        if(secondaryFocus != null) secondaryFocus.setBackgroundColor(focusBackgroundColor);
                        focusLocked = true;
                    }
                    focusLocked = false;

                    if (null != focusView) {
                        focusView.setVisibility(View.VISIBLE);
                    }

                    // The focus-in bounce is applied to the item view together with its focus
                    // view.
                    BounceAnimHelper.getInstance().animateFocusIn(viewHolder.itemView, viewHolder.getFocusView());

                    // shimmerView is dereferenced without a null check, so the subclass holder
                    // must provide it.
                    viewHolder.shimmerView.startShimmer();

                } else {
                    if (null != focusView) {
                        focusView.setVisibility(View.INVISIBLE);
                    }
                    if (null != secondaryFocus) {
                        // The item_bg_index tag picks the resting background: 0 restores the
                        // bright drawable, and any other value or a missing tag restores the dark
                        // one.
                        if(secondaryFocus.getTag(R.id.item_bg_index) != null && (Integer)secondaryFocus.getTag(R.id.item_bg_index) == 0){
                            secondaryFocus.setBackgroundDrawable(brightBackground);
                        }else {
                            secondaryFocus.setBackgroundDrawable(darkBackground);
                        }
                    }

                    BounceAnimHelper.getInstance().animateFocusOut(viewHolder.itemView, viewHolder.getFocusView());

                    viewHolder.shimmerView.stopShimmer();
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                AppLogger.logVerbose("getRepeatCount()=" +event.getRepeatCount());
                // getRepeatCount is 0 for the first event of a press and grows while the key is
                // held.
                keyRepeating = event.getRepeatCount() > 0;

                if(!keyRepeating && !focusLocked){
                    AppLogger.logVerbose("show focus view");
                    // This needs the holder to return a non-null secondary focus view, since the
                    // call has no null check.
                    viewHolder.getSecondaryFocusView().setBackgroundColor(focusBackgroundColor);
                }


                boolean consumed = true;
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                // The local position shadows the bind-time parameter and is read from the tag set
                // in bindItem.
                int position = (Integer)holder.itemView.getTag();
                AppLogger.logVerbose(TAG, "top item onkeylistener position="
                        + position);
                // The first match wins: down on the last item bounces; up is forwarded when
                // position is 0, or when position is 1 and item 0 has view type 5 to 9 (the &&
                // binds tighter than ||); right always bounces; left goes to the key listener when
                // one is set. Any other key is left unconsumed.
                if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == items.size() - 1){
                    dispatchKeyMove(event, 1, holder.itemView, viewHolder.getFocusView());
                } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP &&
                           (getItemViewType(0) >= 5 && getItemViewType(0) <= 9 && position == 1 ||  position == 0)) {
                    // The up key is consumed whatever the listener returns, and the repeat flag is
                    // cleared so the next focus change paints the secondary view.
                    keyListener.onKeyEvent(v, keyCode, event);
                    keyRepeating = false;
                } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                    dispatchKeyMove(event, 2, holder.itemView, viewHolder.getFocusView());
                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyListener != null) {
                    // The left key returns the listener's own result; without a listener it falls
                    // through to the unconsumed branch.
                    return keyListener.onKeyEvent(v, keyCode, event);
                }else{
                    consumed = false;
                }
                }else if(event.getAction() == KeyEvent.ACTION_UP){
                    // Every key release resets the bounce helper's press count, whichever key it
                    // was.
                    BounceAnimHelper.getInstance().resetPressCount();
                    // Releasing right also calls dispatchKeyMove, so a single tap still plays one
                    // animation: the press raises the count to 1 and the release finds it above 0.
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                        dispatchKeyMove(event, 2, holder.itemView, viewHolder.getFocusView());
                        keyMoveCount = 0;
                    }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && position == items.size() - 1){
                        dispatchKeyMove(event, 1, holder.itemView, viewHolder.getFocusView());
                        keyMoveCount = 0;
                    }else{
                        consumed = false;
                    }
                }else{
                    consumed = false;

                }


                return consumed;
            }
        });
    }

    /**
     * Skips the animation on the first call after a reset. Example: a tap on right gives press
     * (count 0, no animation, count becomes 1), then release (count 1, animation, count reset to
     * 0); a held key animates from its second repeat event on.
     */
    private void dispatchKeyMove(KeyEvent event,  int dir, View itemView, View focusView) {
        if(keyMoveCount > 0) {
            BounceAnimHelper.getInstance().playKeyAnimation(event, dir, itemView, focusView);
        }

        keyMoveCount ++;
    }

    /**
     * Recurses depth-first through ViewGroups; leaves that are not TextViewDip are ignored.
     */
    private void setTextSelected(View view,boolean selected) {

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTextSelected(((ViewGroup) view).getChildAt(i), selected);
            }
        } else if (view instanceof TextViewDip) {
            if (selected) {
                ((TextViewDip) view).setSelectTextColor();
            } else {
                ((TextViewDip) view).restoreTextColor();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items.
        return null == items ? 0 : items.size();
    }

    public void setKeyListener(TopListKeyListener keyListener){
        this.keyListener = keyListener;
    }

    public interface TopListKeyListener{
        public boolean onKeyEvent(View v, int keyCode, KeyEvent event);

        public void onItemSelected(View view);
    }

    public interface TopListFocusListener{
        /**
         * toRight is true when the new selected position is greater than the previous one.
         */
        public void onScrollRequested(int selectedPos ,boolean toRight);
        public void onFocusChanged(boolean hasFocus, View view);
        public void onPageChanged(int currentPage, int totalPageCount);
    }

    public void setFocusListener(TopListFocusListener focusListener){
        this.focusListener = focusListener;
    }

    public abstract BaseItemViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * When scaleSize(10) returns 10 the screen scale adds nothing, so the layout's own margins are
     * kept and the method returns early. On focus the secondary view gets scaled left and right
     * margins of 14 and the focus view scaled top and bottom margins of -18; on focus loss the
     * current params are only set again.
     */
    private void updateMargins(View root, View focusBorder,  View elevationBorder, boolean hasFocus) {
        int btIconHeight =  SizeUtil.getInstance(root.getContext()).scaleSize(10);
        if(btIconHeight == 10){
            return;
        }
        if(null != focusBorder) {
            ViewGroup.LayoutParams params = focusBorder.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                if (hasFocus == true) {
                    marginLayoutParams.leftMargin = SizeUtil.getInstance(focusBorder.getContext()).scaleSize(14);
                    marginLayoutParams.rightMargin = SizeUtil.getInstance(focusBorder.getContext()).scaleSize(14);
                }
                focusBorder.setLayoutParams(marginLayoutParams);
            }
        }

        if(null != elevationBorder) {
            ViewGroup.LayoutParams mlp = elevationBorder.getLayoutParams();
            if (mlp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mlp;
                if (hasFocus) {
                    lp.topMargin = SizeUtil.getInstance(elevationBorder.getContext()).scaleSize(-18);
                    lp.bottomMargin = SizeUtil.getInstance(elevationBorder.getContext()).scaleSize(-18);
                }
                elevationBorder.setLayoutParams(lp);
            }
        }
    }
}
