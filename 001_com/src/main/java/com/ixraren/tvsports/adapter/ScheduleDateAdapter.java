/*
 * Binds a list of dates for a TV schedule screen and tracks which date is selected. Focus, key and
 * click listeners attached at bind time animate the focus background and report events to a
 * ScheduleDateListener. selectedDate (a day string) and selectedDateInfo are shared state: focus
 * gain or a click writes them, and the bind reads them to request focus on the matching row. On
 * special channel C, rows are selected by click, and selectItem and updateItemState move the arrow
 * and bold text. Recycling clears every listener and the tag, so a reused row keeps nothing from
 * its previous date.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.FocusNavigationHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.schedule.DateInfo;

import java.util.ArrayList;

/**
 * Data Adapter for the list of dates.
 */
public class ScheduleDateAdapter extends RecyclerView.Adapter {

    public interface ScheduleDateListener {
        /**
         * Notifies a click event on any of the date-item view
         */
        void onDateClick(View view, DateViewHolder itemView, DateInfo dateInfo);

        /**
         * Notifies a focus change on any of the date-item view
         */
        void onDateFocusChange(View view, boolean focused, DateViewHolder itemView);
        /**
         * Notifies a DPAD_UP key-down on the first date-item view
         */
        void onDateKey(View view, int keyCode, KeyEvent event);
        /**
         * Notifies a DPAD_UP or DPAD_DOWN key-up on any of the date-item view
         */
        void onDateKeyAtEnd(View view, int keyCode, KeyEvent event, DateInfo dateInfo);
    }



    private Context context;
    private LayoutInflater inflater;
    /**
     * The adapter's own list: initialize copies the given dates into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private ArrayList<DateInfo> dates;
    /**
     * Compared with DateInfo.getDayString, not with the displayed getDate text, to find the
     * selected row.
     */
    private String selectedDate;
    private DateInfo selectedDateInfo;
    private ScheduleDateListener listener;
    private boolean selectOnFocus = false;
    /**
     * May be null; in that case key events only pass through the adapter's own edge checks.
     */
    private FocusNavigationHelper keyHandler;
    /**
     * Row currently styled as selected on special channel C; selectItem restores its normal look
     * before styling the new row.
     */
    private View selectedView;

    public class DateViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView arrowView;
        public View focusBg;

        public DateViewHolder(View p) {
            super(p);
            titleText = (TextView) p.findViewById(R.id.base_item_txt);
            arrowView = (ImageView) p.findViewById(R.id.base_item_arrow);
            focusBg = p.findViewById(R.id.base_item_focus_bg);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((DateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseItemView((DateViewHolder) holder);
    }

    public ScheduleDateAdapter(final Context c,
                               final ArrayList<DateInfo> dates, String selectedDate,
                               FocusNavigationHelper keyHandler) {

        this.keyHandler = keyHandler;
        initialize(c, dates, selectedDate);
    }

    /**
     * Creates the list only when none exists and then clears and refills it, so a repeated call
     * replaces the dates instead of appending them. The dates argument must not be null, because
     * addAll reads it.
     */
    private void initialize(final Context c,
                            final ArrayList<DateInfo> dates , String selectedDate) {
        this.context = c;
        inflater = LayoutInflater.from(c);
        if (this.dates == null) {
            this.dates = new ArrayList<DateInfo>();
        }
        this.dates.clear();
        this.dates.addAll(dates);
        this.selectedDate = selectedDate;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    /**
     * Changes which row requests focus on its next bind; rows already on screen are not rebound
     * here.
     */
    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;
    }

    public DateInfo getSelectedDateInfo(){
        return selectedDateInfo;
    }

    public void setSelectedDateInfo(DateInfo selectedDateInfo) {
        this.selectedDateInfo = selectedDateInfo;
    }

    public boolean isSelectOnFocus() {
        return selectOnFocus;
    }

    public void setSelectOnFocus(boolean selectOnFocus) {
        this.selectOnFocus = selectOnFocus;
    }

    public void setListener(ScheduleDateListener listener) {
        this.listener = listener;
    }

    public DateViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.schedule_list_item, parent, false);
        SizeUtil.getInstance(parent.getContext()).resetViewSize(view);
        return new DateViewHolder(view);
    }

    public void bindItemView(final DateViewHolder holder, final int position) {

        final DateInfo info = dates.get(position);
        final String dayString = info.getDayString();
        holder.titleText.setText(info.getDate());
        // The tag holds the bound DateInfo and is cleared again when the view is recycled.
        holder.itemView.setTag(info);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AppLogger.logVerbose("ScheduleAllListAdapter", "left list itemView hasFocus " + hasFocus);
                // Selected state on the title follows focus, and the focus background is shown or
                // hidden before the bounce animation runs.
                holder.titleText.setSelected(hasFocus);
                holder.focusBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                if (holder.focusBg != null) {
                                        if (hasFocus) {
                                            BounceAnimHelper.getInstance().animateFocusIn(v, holder.focusBg);
                                        } else {
                                            // Any focus-out animation still running is cancelled
                                            // before a new one starts on this row.
                                            BounceAnimHelper.getInstance().cancelFocusOutAnimation();
                                            BounceAnimHelper.getInstance().animateFocusOut(v, holder.focusBg);
                                    }
                }
                // Only focus gain records the selection; losing focus leaves selectedDate and
                // selectedDateInfo unchanged.
                if (hasFocus) {
                    selectedDate = dayString;
                    selectedDateInfo = info;
                }
                if (listener != null) {
                    listener.onDateFocusChange(v, hasFocus,holder);
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The adapter position is read when the key arrives, so it stays correct after
                // items shift without a rebind.
                int adapterPosition = holder.getAdapterPosition();
                if (keyHandler != null) {
                    boolean isLastItem = adapterPosition == dates.size() - 1;
                    // The helper receives every key event, both down and up, before the edge
                    // checks, and it is told whether this row is the last.
                    keyHandler.handleKeyEvent(event, v, holder.focusBg, isLastItem);
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // Consume DPAD_DOWN on the last item
                        if (adapterPosition == dates.size() - 1) {
                            // Consuming the event keeps focus on the last row instead of letting
                            // the default search move it.
                            return true;
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // On the first row, DPAD_UP is reported to the listener but not consumed,
                        // so the framework still handles it.
                        if (adapterPosition == 0) {
                            if (listener != null) {
                                listener.onDateKey(v, keyCode, event);
                            }
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Fired on key-up of either direction on any row, together with that row's
                    // DateInfo.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) && listener != null) {
                        listener.onDateKeyAtEnd(v, keyCode, event, info);
                    }
                }
                return false;
            }
        });

        // A row whose day string equals selectedDate takes focus each time it is bound;
        // TextUtils.equals also treats two nulls as equal.
        if (TextUtils.equals(selectedDate, dayString)) {
            AppLogger.logVerbose("ScheduleAllListAdapter", "left list onKey requestFocus");
            holder.itemView.requestFocus();
        }

        // On special channel C the selection look is applied at bind, and a click updates both
        // selection fields before restyling the rows and notifying the listener.
        if(DeviceUtil.isSpecialChannelC()){
            updateItemState(holder, dayString);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedDate = dayString;
                    selectedDateInfo = info;
                    selectItem(holder, dayString);
                    if(listener != null){
                        listener.onDateClick(view,holder,info);
                    }
                }
            });
        }
    }

    /**
     * For example, clicking row B while row A is selected hides A's arrow and sets A to dim,
     * normal-weight text, then gives B its arrow and bright bold text and makes B the
     * selectedView.
     */
    private void selectItem(DateViewHolder holder, String dayString) {
        if (selectedView != null) {
            selectedView.findViewById(R.id.base_item_arrow).setVisibility(View.INVISIBLE);
            ((TextView) selectedView.findViewById(R.id.base_item_txt)).setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2_40));
            ((TextView) selectedView.findViewById(R.id.base_item_txt)).setTypeface(Typeface.DEFAULT);
        }

        holder.titleText.setSelected(true);
        holder.focusBg.setVisibility(View.INVISIBLE);
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.titleText.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2));
        holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        selectedView = holder.itemView;
    }

    /**
     * Styles the row as selected or unselected by comparing day strings; the selected row is also
     * recorded in selectedView.
     */
    private void updateItemState(final DateViewHolder holder, final String dayString) {
        holder.titleText.setSelected(true);
        holder.focusBg.setVisibility(View.INVISIBLE);
        if (TextUtils.equals(selectedDate, dayString)) {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.titleText.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2));
            holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            selectedView = holder.itemView;
        } else {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.titleText.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2_40));
            holder.titleText.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Detaches every listener and the tag so that a recycled view cannot report events for the
     * date it showed before.
     */
    public void releaseItemView(final DateViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.setTag(null);
        holder.itemView.setOnFocusChangeListener(null);
        holder.itemView.setOnKeyListener(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return dates == null ? 0 : dates.size();
    }

    /**
     * Lets the caller choose which view selectItem restores to the unselected look on the next
     * click.
     */
    public void setSelectedView(View view) {
        selectedView = view;
    }
}
