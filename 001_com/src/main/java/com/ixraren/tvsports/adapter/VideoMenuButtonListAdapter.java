/*
 * Builds the focusable button or video-card items of a menu list, choosing the layout, sizes and
 * focus styling from a layout type set with setListType. The adapter holds selectedPosition,
 * focusedPosition and the flag set by setDataEnabled, and its inner holders read and write these
 * directly. bindView sizes each item, shows the selection icon, attaches the shared key listener
 * and requests focus for the remembered position. Focus changes recolor items, and in type 3 they
 * also grow and lift the card. Clicks go through OnItemClickListener and move the selection only
 * when it agrees.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.protocols.databean.epg.bean.SimpleVideoBean;
import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.CommonApplication;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.DensityUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.List;

public class VideoMenuButtonListAdapter extends BaseRecyclerAdapter {
    private static final String TAG = VideoMenuButtonListAdapter.class.getSimpleName();

    /**
     * Set by setDataEnabled. When false, position 1 in type 2 is grey, and no type restores the
     * background on focus loss.
     */
    private boolean loopFocus = true;
    /**
     * Types 3 and 4 use the video-card layout with their own sizes, type 5 also recolors a
     * secondary text, and any other value gets the default button size.
     */
    private int layoutType = 0;
    private View.OnKeyListener keyListener;
    private OnItemClickListener listener;
    private int pendingPosition = 0;
    private int selectedPosition = -1;
    /**
     * Updated on every focus gain, so rebinding can give focus back to the last focused item.
     */
    private int focusedPosition = -1;

    public VideoMenuButtonListAdapter(Context context) {
        super(context);
    }

    public VideoMenuButtonListAdapter(Context context, List items) {
        super(context);
        // Adds the given entries to the base list, so later changes to the caller's list are not
        // seen here.
        this.items.addAll(items);
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;

        // viewType is ignored and the layout comes from layoutType, so setListType must be called
        // before any holder is created.
        switch (layoutType) {
            case 3:
            case 4:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_menu_video, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_menu_button, parent, false);
        }

        // Items must be focusable to receive D-pad focus and the key listener's events.
        view.setFocusable(true);
        return new ButtonViewHolder(view, this);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Object item = getItem(position);
        // The listener gets the layout type and the item so it can tell the kinds of menu apart,
        // and a false return leaves the selection unchanged.
        if (listener == null ? true : listener.onButtonClick(view, position, layoutType, item)) {
            notifyItemChanged(getSelectedPosition());
            notifyItemChanged(position);
            setSelectedPosition(position);
        }
    }

    public interface OnItemClickListener {
        boolean onButtonClick(View view, int position, int type, Object item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holders attach this at bind time, so rows already bound keep the listener they got until
     * they rebind.
     */
    public void setOnKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * The list type is the layout type described above.
     */
    public void setListType(int listType) {
        this.layoutType = listType;
    }

    /**
     * In layout type 2, false greys out position 1.
     */
    public void setDataEnabled(boolean enabled) {
        // Besides greying position 1 in type 2, false stops every type from resetting the
        // background color when focus leaves an item.
        this.loopFocus = enabled;
    }

    public void setData(List data) {
        replaceItems(data);
    }

    public int getDataCount() {
        return getItemCount();
    }

    @Override
    public void setFocusPosition(int position) {
        super.setFocusPosition(position);
        // Kept here as well as in the base so bindView can compare positions against it.
        this.focusedPosition = position;
    }

    public int getFocusPosition() {
        return focusedPosition;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Stored in the base class field so callers can fetch the list view back through
        // getRecyclerView.
        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public class ButtonViewHolder extends AdapterViewHolder<Object> {
        Object item;
        /**
         * Records the position from the last bind, and onFocusChange reports it as the focused
         * position.
         */
        int position = 0;
        private VideoMenuButtonListAdapter adapter = null;
        TextView titleView;
        TextView secondaryTextView;
        ImageView thumbView;
        ImageView payImage;
        ShimmerView shimmerView;
        View focusBorder, shadowBorder, itemView, multiviewIcon;

        public ButtonViewHolder(View view, VideoMenuButtonListAdapter adapter) {
            super(view);

            this.adapter = adapter;
            this.itemView = view;

            titleView = (TextView) view.findViewById(R.id.text);
            shadowBorder = view.findViewById(R.id.layout_shadow_border);
            focusBorder = view.findViewById(R.id.layout_focus_border);

            focusedView = view.findViewById(R.id.focus_border);
            shimmerView = (ShimmerView) view.findViewById(R.id.item_shimmer);

            multiviewIcon = view.findViewById(R.id.mutiview_icon_sel);

            payImage = (ImageView) view.findViewById(R.id.pay_image);

            // Scales a 30px-equivalent text size for the screen once, when the holder is created.
            titleView.setTextSize(SizeUtil.getInstance(CommonApplication.mContext)
                    .scale(DensityUtil.pxToSp(CommonApplication.mContext, 30.0F)));
        }

        @Override
        public void bindView(Object data, int position) {
            item = data;
            this.position = position;
            bindPosition(position);
            // The size is reapplied on every bind, because a type-3 item may still carry the
            // larger focused size from its last use.
            applyLayoutParams();
            updateSelectedIndicator(position);
            bindKeyListener(position);

            // Only the remembered item, or the first one when none is remembered, asks for focus,
            // so after a refresh focus comes back to the same slot.
            if (position == focusedPosition || (focusedPosition == -1 && position == 0)) {
                itemView.requestFocus();
            }
        }

        private void applyLayoutParams() {
            SizeUtil sizeUtil = SizeUtil.getInstance(CommonApplication.mContext);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            FrameLayout.LayoutParams shadowLp = (FrameLayout.LayoutParams) shadowBorder.getLayoutParams();
            FrameLayout.LayoutParams focusLp = (FrameLayout.LayoutParams) focusBorder.getLayoutParams();

            // All sizes go through SizeUtil.scale; the focus border is 12 units wider and taller
            // than the card, leaving 6 units on each side.
            if (adapter.layoutType == 3) {
                lp.rightMargin = sizeUtil.scale(36);
                lp.width = sizeUtil.scale(336);
                lp.height = sizeUtil.scale(240);
                shadowLp.width = sizeUtil.scale(336);
                shadowLp.height = sizeUtil.scale(240);
                focusLp.width = sizeUtil.scale(348);
                focusLp.height = sizeUtil.scale(252);

                LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                titleLp.height = sizeUtil.scale(72);

            } else if (adapter.layoutType == 4) {
                lp.rightMargin = sizeUtil.scale(36);
                lp.width = sizeUtil.scale(336);
                lp.height = sizeUtil.scale(150);
                shadowLp.width = sizeUtil.scale(336);
                shadowLp.height = sizeUtil.scale(150);
                focusLp.width = sizeUtil.scale(348);
                focusLp.height = sizeUtil.scale(162);

                // Type 4 cards are shorter (150 against 240), so the title may wrap to two lines.
                titleView.setMaxLines(2);
                if (thumbView != null)
                    thumbView.setVisibility(View.GONE);
            } else {
                lp.rightMargin = sizeUtil.scale(44);
                lp.width = sizeUtil.scale(246);
                lp.height = sizeUtil.scale(90);
                shadowLp.width = sizeUtil.scale(246);
                shadowLp.height = sizeUtil.scale(90);
                focusLp.width = sizeUtil.scale(258);
                focusLp.height = sizeUtil.scale(102);
            }
        }

        private void bindPosition(int position) {
        }

        private void updateSelectedIndicator(int position) {
            // Rows show the icon only at selectedPosition; onItemClick notifies the old and new
            // rows so both update.
            if (adapter.getSelectedPosition() == position) {
                multiviewIcon.setVisibility(View.VISIBLE);
            } else {
                multiviewIcon.setVisibility(View.GONE);
            }
        }

        private void bindKeyListener(final int position) {
            // Every row shares the single adapter-level listener, or none if it was never set.
            itemView.setOnKeyListener(keyListener);
        }

        @Override
        public View getFocusedView() {
            return focusedView;
        }

        @Override
        public ShimmerView getShimmerView() {
            return shimmerView;
        }

        @Override
        public void recycle() {

        }

        @Override
        public void clearImage(ImageView imageView) {
            if (imageView != null)
                imageView.setImageDrawable(null);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            super.onFocusChange(view, hasFocus);

            if (hasFocus) {
                // The holder writes the outer adapter's field, which tracks focus across all rows.
                focusedPosition = position;
                // The placeholder item keeps its background and does not take the highlight color.
                if (!isNoItem(item)) {
                    itemView.setBackgroundColor(Color.parseColor("#338eff"));
                }
                titleView.setTextColor(Color.parseColor("#f2f2f2"));

                // Type 5 recolors the secondary text only when one exists, and in this holder it
                // is not looked up.
                if (adapter.layoutType == 5 && secondaryTextView != null) {
                    secondaryTextView.setTextColor(Color.parseColor("#f2f2f2"));
                } else if (adapter.layoutType == 3) {
                    // Focused type-3 card: height grows from 240 to 270 and is shifted up 15, so
                    // half the extra 30 goes above and half below, and the title gets two lines.
                    SizeUtil sizeUtil = SizeUtil.getInstance(CommonApplication.mContext);
                    LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    titleLp.height = sizeUtil.scale(102);
                    titleView.setMaxLines(2);

                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    FrameLayout.LayoutParams shadowLp = (FrameLayout.LayoutParams) shadowBorder.getLayoutParams();
                    FrameLayout.LayoutParams focusLp = (FrameLayout.LayoutParams) focusBorder.getLayoutParams();
                    itemView.setTranslationY(itemView.getTranslationY() - sizeUtil.scale(15));
                    lp.width = sizeUtil.scale(336);
                    lp.height = sizeUtil.scale(270);
                    shadowLp.width = sizeUtil.scale(336);
                    shadowLp.height = sizeUtil.scale(270);
                    focusLp.width = sizeUtil.scale(348);
                    focusLp.height = sizeUtil.scale(282);
                } else if (adapter.layoutType == 2) {
                    // With the flag off, position 1 stays grey even when focused, so it reads as
                    // disabled.
                    if (!loopFocus && position == 1) {
                        itemView.setBackgroundColor(Color.parseColor("#666666"));
                    } else {
                        itemView.setBackgroundColor(Color.parseColor("#338eff"));
                    }
                }
            } else {
                // The background is reset only when the flag is on, so with it off an item that
                // was focused keeps the color it had.
                if (!isNoItem(item) && loopFocus) {
                    itemView.setBackgroundColor(Color.parseColor("#3dbfd8ff"));
                }
                titleView.setTextColor(Color.parseColor("#ccf2f2f2"));

                if (adapter.layoutType == 5 && secondaryTextView != null) {
                    secondaryTextView.setTextColor(Color.parseColor("#ccf2f2f2"));
                } else if (adapter.layoutType == 3) {
                    SizeUtil sizeUtil = SizeUtil.getInstance(CommonApplication.mContext);
                    LinearLayout.LayoutParams titleLp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    titleLp.height = sizeUtil.scale(72);
                    titleView.setMaxLines(1);

                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    FrameLayout.LayoutParams shadowLp = (FrameLayout.LayoutParams) shadowBorder.getLayoutParams();
                    FrameLayout.LayoutParams focusLp = (FrameLayout.LayoutParams) focusBorder.getLayoutParams();
                    // Reverses the 15-unit lift, so translation returns to where it was as long as
                    // focus gain and loss alternate.
                    itemView.setTranslationY(itemView.getTranslationY() + sizeUtil.scale(15));
                    lp.width = sizeUtil.scale(336);
                    lp.height = sizeUtil.scale(240);
                    shadowLp.width = sizeUtil.scale(336);
                    shadowLp.height = sizeUtil.scale(240);
                    focusLp.width = sizeUtil.scale(348);
                    focusLp.height = sizeUtil.scale(252);
                } else if (adapter.layoutType == 2) {
                    if (!loopFocus && position == 1) {
                        itemView.setBackgroundColor(Color.parseColor("#666666"));
                    } else {
                        itemView.setBackgroundColor(Color.parseColor("#3dbfd8ff"));
                    }
                }
            }
        }
    }

    /** The placeholder for no items is that text, or a SimpleVideoBean titled with it. */
    public static boolean isNoItem(Object item) {
        String noItem = CommonApplication.mContext.getResources().getString(R.string.no_item);
        // String.equals returns false for null and for non-String objects, so any other item type
        // is never taken as the placeholder.
        return item instanceof SimpleVideoBean ? noItem.equals(((SimpleVideoBean) item).title) : noItem.equals(item);
    }
}
