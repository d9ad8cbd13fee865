/*
 * Shows a vertical strip of date tabs for a RecyclerView and reports focus changes back to the
 * hosting ScheduleActivity. The adapter keeps the focused day as a day string in selectedDate, and
 * a one-shot selectedPosition that makes one bound row take focus. On a refresh the date list is
 * rebuilt and selectedPosition is found again from selectedDate. Focus and key listeners on each
 * row change its style, limit DPAD movement at the ends of the list, and call the activity through
 * notifyDateSelected and notifyFocusMoved. Recycling a row clears its listeners and resets its
 * style.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.ScheduleActivity;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.schedule.DateInfo;

import java.util.ArrayList;

public class DateTabAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<DateInfo> dateList;
    /**
     * Index of the row that should take focus when it is next bound. bindDateItem sets it to -1
     * after that bind, so focus is requested and the activity is told only once per constructor
     * call or refreshDates.
     */
    private int selectedPosition;
    private Context context;
    /**
     * Day string of the row that last gained focus or was auto-selected. It is kept across
     * refreshDates so the same day can be found again in the rebuilt list.
     */
    private String selectedDate;
    /**
     * Checked when a row loses focus, to tell whether focus is still inside this container or has
     * left it.
     */
    private FrameLayout focusContainer;
    private RecyclerView recyclerView;

    public DateTabAdapter(Context context, int position, ArrayList<DateInfo> items, RecyclerView recyclerView, FrameLayout focusContainer) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.selectedPosition = position;
        this.dateList = items;
        this.recyclerView = recyclerView;
        this.focusContainer = focusContainer;
    }

    /**
     * Rebuilds the list from DateInfo and maps the remembered day string to its new index, so the
     * same day gets focus again when rows rebind. Notifying every position (0 to getItemCount())
     * makes each visible row rebind with the new data.
     */
    public void refreshDates() {
        dateList = DateInfo.createDateInfoList();
        selectedPosition = findDayIndex(selectedDate, dateList);
        notifyItemRangeChanged(0, getItemCount());
    }
    /**
     * Scans the list for an entry whose day string equals daystring and returns the first match.
     * With no match, or a null list, it returns the fixed index 7. If daystring is null no entry
     * matches, so the result is 7.
     */
    private int findDayIndex(String daystring, ArrayList<DateInfo> mDateInfos) {
        if(mDateInfos!= null){
            int index = 7;
            for (int i = 0, n = mDateInfos.size(); i < n; i++) {
                if (mDateInfos.get(i).getDayString().equals(daystring)) {
                    index = i;
                    break;
                }
            }
            return index;
        }

        return 7;

    }
    public String getSelectedDate(){
        return selectedDate;
    }
    public void setSelectedDate(String date){
        selectedDate = date;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDateItem((DateViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleDateHolder((DateViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        return dateList == null ? 0 : dateList.size();
    }

    public DateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_base_item, parent, false);
        SizeUtil.getInstance(parent.getContext()).resizeView(view);
        return new DateViewHolder(view);
    }

    public void bindDateItem(final DateViewHolder holder, int position) {
        holder.dayString = dateList.get(position).getDayString();
        holder.dayText.setText(DateUtils2.formatDayLabel(dateList.get(position).getDay()));

        holder.itemView.setTag(holder.dayString);
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // On key down, DPAD_DOWN on the last row or DPAD_UP on the first row is consumed
                // by returning true, so focus cannot leave either end of the list. For example,
                // with 15 dates, pressing down on position 14 is swallowed.
                if(keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && holder.getAdapterPosition() == dateList.size() - 1)
                            || (keyCode == KeyEvent.KEYCODE_DPAD_UP && holder.getAdapterPosition() == 0)) {
                        return true;
                    }
                }else if(keyEvent.getAction() ==KeyEvent.ACTION_UP){
                    if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP){
                        AppLogger.logVerbose("onKey-KeyEvent.ACTION_UP--holder.dateString="+holder.dayString);
                        notifyFocusMoved(keyCode == KeyEvent.KEYCODE_DPAD_DOWN);
                    }
                }
                return false;
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus makes every attached row focusable again, which undoes the lock
                // applied when focus left the list. It then records this row's day as selectedDate
                // and shows the focused style: arrow hidden and 36px text.
                if (hasFocus) {
                    for (int index = 0; index < recyclerView.getChildCount(); index++) {
                        recyclerView.getChildAt(index).setFocusable(true);
                    }
                    AppLogger.logVerbose("onFocusChange---holder.dateString="+holder.dayString);
                    selectedDate = holder.dayString;
                    holder.arrowView.setVisibility(View.INVISIBLE);
                    holder.dayText.setTextColor(view.getResources().getColor(R.color.white_f2f2f2));
                    holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36.0f);
                } else {
                    // Focus left this row but is still inside focusContainer, so it has moved
                    // outside the list. All other attached rows are made unfocusable, so focus
                    // coming back to the list can only land on this row, and its arrow marks the
                    // chosen day. When focus left the container entirely, the text is only dimmed.
                    if(focusContainer.hasFocus()) {
                        for (int index = 0; index < recyclerView.getChildCount(); index++) {
                            if (recyclerView.getChildAt(index) != view) {
                                recyclerView.getChildAt(index).setFocusable(false);
                            }
                        }
                        holder.arrowView.setVisibility(View.VISIBLE);
                        holder.dayText.setTextColor(view.getResources().getColor(R.color.white_f2f2f2));
                    }else{
                        holder.dayText.setTextColor(view.getResources().getColor(R.color.white_f2f2f2_60));
                    }
                    holder.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30.0f);
                }
            }
        });
        // The row at selectedPosition takes focus, becomes selectedDate, and the activity is told.
        // The -1 reset stops later rebinds of this position from taking focus again.
        if (position == selectedPosition) {

            holder.itemView.setFocusable(true);
            holder.itemView.requestFocus();
            AppLogger.logVerbose("onBindViewHolder-(position == mPos)--position="+position+",holder.dateString="+holder.dayString);
            selectedDate = holder.dayString;

            notifyDateSelected();

            selectedPosition = -1;
        }
    }

    /**
     * Resets the arrow and text color to the unfocused look and drops the listeners and tag. A
     * reused view then shows no leftover style and does not act on a day string that belonged to
     * an earlier row.
     */
    public void recycleDateHolder(DateViewHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.findViewById(R.id.base_item_arrow).setVisibility(View.INVISIBLE);
        TextView txtView = (TextView) holder.itemView.findViewById(R.id.base_item_txt);
        txtView.setTextColor(txtView.getResources().getColor(R.color.white_f2f2f2_60));
        holder.dayString = null;
        holder.itemView.setOnFocusChangeListener(null);
        holder.itemView.setOnKeyListener(null);
        holder.itemView.setTag(null);
    }




    public class DateViewHolder extends RecyclerView.ViewHolder {

        private String dayString;
        private TextView dayText;
        private ImageView arrowView;

        public DateViewHolder(View view) {
            super(view);
            dayText = (TextView) view.findViewById(R.id.base_item_txt);
            arrowView = (ImageView) view.findViewById(R.id.base_item_arrow);
        }
    }

    /**
     * Callbacks reach the host only when the context is a ScheduleActivity. With any other context
     * they do nothing.
     */
    private void notifyDateSelected(){
        if(context != null && context instanceof ScheduleActivity){
            ((ScheduleActivity) context).onDateSelected();
        }
    }
    private void notifyFocusMoved(boolean isFocusMoveDown){
        if(context != null && context instanceof ScheduleActivity){
            ((ScheduleActivity) context).onDateFocusMoved(isFocusMoveDown);
        }
    }
}
