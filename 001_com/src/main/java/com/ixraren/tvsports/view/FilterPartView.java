/*
 * Builds a titled filter row whose items sit in a RecyclerView grid and are moved through with a
 * D-pad. The type given at construction (0, 1 or 2) picks the title, the item size and the span
 * count (10 for type 2, 4 otherwise), and it is also the view type of every item. Two positions
 * are kept. selectedPosition is painted in the selected color and is set by a click or by the
 * select methods. currentPosition is the last focused item, and it gets focus back when it is
 * bound again. Focus moves inside the grid through FilterGridLayoutManager and between sibling
 * rows by child index in focusSearch, and each key on an item is passed to the
 * FocusNavigationHelper together with an edge flag.
 */
package com.ixraren.tvsports.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.FixedGridLayoutManager;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.SizeUtil;

import java.util.ArrayList;

/**
 * 控件：赛程分区筛选控件
 */
public class FilterPartView extends LinearLayout {

    /**
     * Receives every key event on an item from the key listener; it may stay null, and the
     * listener then skips it.
     */
    private FocusNavigationHelper borderEffect;
    private ArrayList<String> items;
    private ItemAdapter adapter;
    private int itemWidth;
    private int itemHeight;
    private Context context;
    private TextView titleView;
    private RecyclerView contentView;
    /**
     * Set by setTitle, getItemWidth and getItemHeight, each of which overwrites it with the type
     * it is given; it stays -1 until init runs.
     */
    private int filterType = -1;
    /**
     * Adapter position of the item drawn in selectedColor; -1 means no item is selected.
     */
    private int selectedPosition = -1;
    private int selectedColor;
    private int focusedColor;
    private int normalColor;
    private ItemClickListener itemClickListener;
    private ItemFocusListener itemFocusListener;
    /**
     * Adapter position of the last focused item; bindItem posts a focus request when it binds this
     * position, so focus comes back after setData.
     */
    private int currentPosition = -1;
    /**
     * Set by FilterGridLayoutManager when a left or right move runs past the first or last item,
     * and cleared by the item key listener once it has been passed to borderEffect.
     */
    private boolean reachedEdge = false;

    public interface ItemClickListener{
        void onItemClick(String itemText, int position);
    }

    public interface ItemFocusListener{
        void onItemFocus(View itemView, boolean hasFocus, String itemText, int position);
    }

    public void setViewBorderEffect(FocusNavigationHelper borderEffect) {
        this.borderEffect = borderEffect;
    }

    /**
     * Only this constructor takes the type and the helper; the inflation constructors below always
     * build a type 0 row with no helper.
     */
    public FilterPartView(Context context, int type, FocusNavigationHelper borderEffect) {
        super(context);
        this.borderEffect = borderEffect;
        init(context, type);
    }

    public FilterPartView(Context context) {
        this(context, null);
    }

    public FilterPartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterPartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, 0);
    }

    /**
     * Order matters: setTitle, getItemWidth and getItemHeight all set filterType, and the span
     * count is read from filterType afterwards. Colors are read once here and reused by every bind
     * and listener.
     */
    private void init(Context context, int type) {
        this.context = context;
        selectedColor = context.getResources().getColor(R.color.yellow_light_color);
        focusedColor = context.getResources().getColor(R.color.white_f2f2f2);
        normalColor = context.getResources().getColor(R.color.white_f2f2f2_80);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Inflates with this view as root, and the layout must supply filter_part_title and
        // filter_part_content.
        LayoutInflater.from(context).inflate(R.layout.activity_filter_part, this, true);
        titleView = (TextView) findViewById(R.id.filter_part_title);
        contentView = (RecyclerView) findViewById(R.id.filter_part_content);
        // With clipping off, children may draw outside the grid and its padding.
        contentView.setClipChildren(false);
        contentView.setClipToPadding(false);
        setTitle(type);
        itemWidth = getItemWidth(context, type);
        itemHeight = getItemHeight(context, type);
        items = new ArrayList<>();
        adapter = new ItemAdapter();
        contentView.setLayoutManager(new FilterGridLayoutManager(context, this.filterType == 2 ? 10 : 4));
        contentView.setAdapter(adapter);
    }

    /**
     * Treats filterType as this row's child index in the parent: down goes to index filterType +
     * 1, up to filterType - 1, and left or right keep the same index. If that sibling has a
     * filter_part_content grid with an attached child, its first child is returned. For example, a
     * move down from a type 0 row lands on the first item of the parent's child at index 1. An
     * index off either end gives null from getChildAt, and then the normal search runs.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup)getParent();
            int index = this.filterType;
            switch (direction) {
                case View.FOCUS_RIGHT:
                    break;
                case View.FOCUS_LEFT:
                    break;
                case View.FOCUS_DOWN:
                    index++;
                    break;
                case View.FOCUS_UP:
                    index--;
                    break;
            }
            ViewGroup group = (ViewGroup)parent.getChildAt(index);
            if (group != null) {
                if(group.getChildCount() > 0){
                    ViewGroup partContent = (ViewGroup)group.findViewById(R.id.filter_part_content);
                    if (partContent != null) {
                        if(partContent.getChildCount() > 0){
                            View child = partContent.getChildAt(0);
                            return child;
                        }
                    }
                }
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * Unknown types leave the title empty; the type is also stored as filterType, which the
     * adapter uses as the view type.
     */
    public void setTitle(int type) {
        String title = "";
        this.filterType = type;
        switch (type) {
            case 0:
                title = "赛季";
                break;
            case 1:
                title = "赛制";
                break;
            case 2:
                title = "轮次";
                break;
        }
        titleView.setText(title);
    }

    /**
     * Moves selection and focus to position, but only when type matches filterType and position is
     * not -1. A call is skipped when position already equals both currentPosition and
     * selectedPosition. The new item's color comes from its focus listener, which paints
     * selectedColor because selectedPosition now matches.
     */
    public void selectItem(int type, final int position) {
        if (this.filterType == type && position != -1 && (position != currentPosition || position != selectedPosition)) {
            final int previousPosition = selectedPosition;
            selectedPosition = position;
            currentPosition = position;
            // The work is posted because the RecyclerView children may not be laid out yet.
            // The items are found by adapter position, so this holds however far the grid has
            // scrolled; an item not attached gives null.
            post(new Runnable() {
                @Override
                public void run() {
                    View oldItemView = contentView.getLayoutManager().findViewByPosition(previousPosition);
                    if (oldItemView != null) {
                        TextView nameView = (TextView) oldItemView.findViewById(R.id.filter_part_item_name);
                        if (nameView != null) {
                            nameView.setTextColor(normalColor);
                        }
                    }
                    View newItemView = contentView.getLayoutManager().findViewByPosition(position);
                    if (newItemView != null) {
                        newItemView.requestFocus();
                    }
                }
            });
        }
    }

    /**
     * Returns the raw width that createItemView puts in the item's layout params: 228 for types 0
     * and 1, 105 for type 2 and 0 for any other type.
     */
    public int getItemWidth(Context context, int type) {
        int width = 0;
        this.filterType = type;
        switch (type) {
            case 0:
                width = 228;
                break;
            case 1:
                width = 228;
                break;
            case 2:
                width = 105;
                break;
        }
        return width;
    }

    /**
     * Heights are 72 for types 0 and 1, 95 for type 2 and 0 otherwise; like the width, this call
     * also overwrites filterType.
     */
    public int getItemHeight(Context context, int type) {
        int height = 0;
        this.filterType = type;
        switch (type) {
            case 0:
                height = 72;
                break;
            case 1:
                height = 72;
                break;
            case 2:
                height = 95;
                break;
        }
        return height;
    }

    /**
     * Builds one item: a focusable FrameLayout holding a centered single-line name, with a
     * full-size border view added above it that stays invisible until the focus listener shows it.
     * The 36 px text and the 18 px padding are raw pixels, and the whole item is then passed to
     * SizeUtil's scaleView.
     */
    private static View createItemView(Context context, int width, int height) {
        FrameLayout item = new FrameLayout(context);
        item.setFocusable(true);
        item.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        TextView name = new TextView(context);
        name.setId(R.id.filter_part_item_name);
        name.setGravity(Gravity.CENTER);
        name.setText("001");
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f);
        name.setTextColor(context.getResources().getColor(R.color.text_white_80_to_f2f2f2_sel));
        name.setSingleLine();
        name.setEllipsize(TextUtils.TruncateAt.END);
        // -1 repeats the marquee without end; it only scrolls while the text is selected and
        // ellipsized with MARQUEE, and the focus listener switches both on.
        name.setMarqueeRepeatLimit(-1);
        name.setPadding(18, 0, 18, 0);
        ViewGroup.LayoutParams nameParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        item.addView(name, nameParams);
        // 生成边框 view
        View itemFocus = new View(context);
        ViewGroup.LayoutParams focusParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemFocus.setLayoutParams(focusParams);
        itemFocus.setId(R.id.filter_part_focus);
        itemFocus.setVisibility(View.INVISIBLE);
        itemFocus.setBackgroundResource(R.drawable.home_focused_bg);

        item.setBackgroundResource(R.drawable.filter_part_item_bg);
        item.addView(itemFocus);
        SizeUtil.getInstance(context).scaleView(item);
        return item;
    }

    /**
     * Caches the name and border views found by id, so binds and listeners need no lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private View focusView;
        private TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.filter_part_item_name);
            focusView = itemView.findViewById(R.id.filter_part_focus);
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newItemHolder(parent, viewType);
        }

        /**
         * Every type builds the same item at the sizes chosen in init. Only types 0 to 2 produce a
         * holder, and the type always equals filterType through getItemViewType.
         */
        public ItemViewHolder newItemHolder(ViewGroup parent, int type) {
            View itemView;
            ItemViewHolder vh = null;
            switch (type) {
                case 0://赛季
                    itemView = createItemView(context, itemWidth, itemHeight);
                    vh = new ItemViewHolder(itemView);
                    break;
                case 1://赛制
                    itemView = createItemView(context, itemWidth, itemHeight);
                    vh = new ItemViewHolder(itemView);
                    break;
                case 2://轮次
                    itemView = createItemView(context, itemWidth, itemHeight);
                    vh = new ItemViewHolder(itemView);
                    break;
            }

            return vh;
        }

        /**
         * The tag holds the adapter position so that FilterGridLayoutManager can read it back
         * during a focus search. The listeners are replaced on each bind and capture this
         * position.
         */
        public void bindItem(final ItemViewHolder holder, final int position) {
            holder.itemView.setTag(position);
            final String text = items.get(position);
            holder.nameView.setText(text);
            holder.nameView.setTextColor(selectedPosition == position ? selectedColor : normalColor);
            // handling focus
            holder.itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View itemView, boolean hasFocus) {
                    // Any focus change, gained or lost, records this position as currentPosition.
                    // The selected item keeps selectedColor whether focused or not; other items
                    // switch between focusedColor and normalColor.
                    currentPosition = position;
                    holder.nameView.setTextColor(selectedPosition == position ? selectedColor : (hasFocus ? focusedColor : normalColor));
                    holder.focusView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                    holder.nameView.setTypeface(hasFocus ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                    // Selected state is what lets the MARQUEE ellipsize on the next line scroll a
                    // long name while the item is focused.
                    holder.nameView.setSelected(hasFocus);
                    holder.nameView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                    if (holder.focusView != null) {
                        if (hasFocus) {
                            BounceAnimHelper.getInstance().animateFocusIn(itemView, holder.focusView);
                        } else {
                            BounceAnimHelper.getInstance().animateFocusOut(itemView, holder.focusView);
                        }
                    }
                    if (null != itemFocusListener) {
                        itemFocusListener.onItemFocus(itemView, hasFocus, text, position);
                    }
                }
            });
            // handling focus effect
            holder.itemView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (borderEffect != null) {
                        // The edge flag is passed once and then cleared, so a later key is not
                        // reported as an edge hit.
                        borderEffect.handleKeyEvent(event, v, holder.focusView, reachedEdge);
                        reachedEdge = false;
                    }
                    // Returns false so the key still goes on to normal handling and focus search.
                    return false;
                }
            });
            // handling click
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The selection moves on click. The old item is found by adapter position, so it
                    // is only repainted if it is attached.
                    final View oldItemView = contentView.getLayoutManager().findViewByPosition(selectedPosition);
                    if (oldItemView != null) {
                        ((TextView) oldItemView.findViewById(R.id.filter_part_item_name)).setTextColor(normalColor);
                    }
                    // The click listener in the next lines is told the position and text captured
                    // at bind time.
                    selectedPosition = position;
                    holder.nameView.setTextColor(selectedColor);
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(text, position);
                    }
                }
            });
            // Restores focus to the last focused item when it is bound again, for example after
            // setData calls notifyDataSetChanged; the request is posted so it runs after this bind
            // returns.
            if (currentPosition == position) {
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemView.requestFocus();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // All items in one row share a single view type, the row's filterType.
            return filterType;
        }
    }

    /**
     * Copies data into the row's own list, so later changes to the caller's list show only after
     * setData is called again. data must not be null, because addAll would throw.
     */
    public void setData(ArrayList<String> data) {
        if (items != null) {
            items.clear();
            items.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemFocusListener(ItemFocusListener listener) {
        this.itemFocusListener = listener;
    }

    /**
     * Only sets the field; nothing is repainted until items are bound again.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
    /**
     * Only sets the field; the focus request happens when that position is next bound.
     */
    public void setCurrentPosition(int position) {
        this.currentPosition = position;
    }

    /**
     * Has the same guard and field updates as selectItem but only repaints: the old item gets
     * normalColor and the new one selectedColor, with no focus request. Because currentPosition is
     * also set, the next bind of that item still takes focus.
     */
    public void highlightItem(int type, final int position) {
        if (this.filterType == type && position != -1 && (position != currentPosition || position != selectedPosition)) {
            final int previousPosition = selectedPosition;
            selectedPosition = position;
            currentPosition = position;
            post(new Runnable() {
                @Override
                public void run() {
                    View oldItemView = contentView.getLayoutManager().findViewByPosition(previousPosition);
                    if (oldItemView != null) {
                        TextView nameView = (TextView) oldItemView.findViewById(R.id.filter_part_item_name);
                        if (nameView != null) {
                            nameView.setTextColor(normalColor);
                        }
                    }
                    View newItemView = contentView.getLayoutManager().findViewByPosition(position);
                    if (newItemView != null) {
                        TextView nameView = (TextView) newItemView.findViewById(R.id.filter_part_item_name);
                        if (nameView != null) {
                            nameView.setTextColor(selectedColor);
                        }
                    }
                }
            });
        }
    }

    /**
     * 自定义一个grid layout manager，来拦截不让当前的grid 上下左右焦点移动出去
     */
    private class FilterGridLayoutManager extends FixedGridLayoutManager{
        public FilterGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        /**
         * Works from the adapter position stored in the item's tag and returns findViewByPosition
         * for the new position. Left and right step by one adapter position, so with 4 spans a
         * move right from position 3 goes to 4, the start of the next row. Going left at position
         * 0, or right at the last item, keeps the position and sets reachedEdge, so the focused
         * item itself is returned and focus stays.
         */
        @Override
        public View onInterceptFocusSearch(View focused, int direction) {
            int position = (int)focused.getTag();
            // count is the adapter count, so the right edge is the last item.
            int count = getItemCount();
            switch (direction) {
                case View.FOCUS_LEFT:
                case View.FOCUS_RIGHT:
                    if (direction == View.FOCUS_LEFT) {
                        if (position - 1 >= 0) {
                            position--;
                        } else {
                            reachedEdge = true;
                        }
                    } else if (direction == View.FOCUS_RIGHT) {
                        if (position + 1 < count) {
                            position++;
                        } else {
                            reachedEdge = true;
                        }
                    }
                    break;
                case View.FOCUS_DOWN:
                    // Up and down move by one full row, for example position 3 with 4 spans goes
                    // to 7. An item not attached gives null, so the search is intercepted with no
                    // target.
                    position = position + getSpanCount();
                    break;
                case View.FOCUS_UP:
                    position = position - getSpanCount();
                    break;
            }

            if (contentView != null) {
                return findViewByPosition(position);
            } else {
                return super.onInterceptFocusSearch(focused, direction);
            }
        }
    }
}
