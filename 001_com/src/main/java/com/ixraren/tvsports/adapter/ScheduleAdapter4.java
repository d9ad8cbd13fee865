/*
 * Turns a list of CompetitionModel entries into focusable rows for a RecyclerView driven by a TV
 * remote. Each row's key is its seasonId and roundId joined as text. The adapter keeps a selected
 * key and model, which change when a row gains focus or is clicked. Binding asks for focus on the
 * row whose key matches, or, when no key is set yet, on the first bound row whose isNowRound() is
 * true. Key events go to the FocusNavigationHelper first; the adapter then stops DPAD_DOWN on the
 * last row and passes edge and release events to the ScheduleItemListener. When
 * DeviceUtil.isSpecialChannelC() is true, rows also keep a visible selected style and react to
 * clicks.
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
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.schedule.CompetitionModel;

import java.util.ArrayList;

public class ScheduleAdapter4 extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Row view currently drawn in the selected style in click mode; selectItem resets this view's
     * look before styling another row.
     */
    private View selectedView;

    private ArrayList<CompetitionModel> models;
    private ScheduleItemListener itemListener;

    /**
     * seasonId+roundId of the selected competition; null means nothing has been chosen yet, which
     * lets binding pick the current round on its own.
     */
    private String selectedKey;
    private CompetitionModel selectedModel;

    private FocusNavigationHelper keyListener;

    public ScheduleAdapter4(Context context, ArrayList<CompetitionModel> competitions, FocusNavigationHelper keyListener) {
        setUp(context, competitions);
        this.keyListener = keyListener;
    }

    /**
     * Copies the entries into a list the adapter owns, so later changes to the caller's list do
     * not affect the rows; a null list makes addAll throw NullPointerException.
     */
    private void setUp(Context context, ArrayList<CompetitionModel>
            competitions) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (models == null) {
            models = new ArrayList<>();
        }
        models.clear();
        models.addAll(competitions);
    }

    public String getSelectedKey() {
        return selectedKey;
    }

    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
    }

    public CompetitionModel getSelectedModel() {
        return selectedModel;
    }

    public void setSelectedModel(CompetitionModel selectedModel) {
        this.selectedModel = selectedModel;
    }

    /**
     * Replaces the rows and the selected key, then rebinds everything, so binding requests focus
     * on the row matching the new key; passing null lets binding pick the isNowRound row again.
     */
    public void updateData(ArrayList<CompetitionModel> competitions, String key) {
        models.clear();
        models.addAll(competitions);
        selectedKey = key;
        notifyDataSetChanged();
    }

    public void setItemListener(ScheduleItemListener listener) {
        itemListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ScheduleItemHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItemHolder((ScheduleItemHolder) holder);
    }

    public ScheduleItemHolder inflateItemHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.schedule_list_item, parent, false);
        SizeUtil.getInstance(parent.getContext()).scaleView(view);
        return new ScheduleItemHolder(view);
    }

    /**
     * Listeners are attached again on every bind because recycleItemHolder clears them, and each
     * listener captures this bind's key and model as finals.
     */
    public void bindItemHolder(final ScheduleItemHolder holder, final int position) {
        final CompetitionModel model = models.get(position);
        final String key = model.seasonId + model.roundId;

        holder.title.setText(model.title);
        holder.itemView.setTag(model);

        // Focus drives the title's selected state, the focus background and its bounce animation,
        // then notifies the listener.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.title.setSelected(hasFocus);
                holder.focusBg.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                if (holder.focusBg != null) {
                    if (hasFocus) {
                        BounceAnimHelper.getInstance().animateFocusIn(v, holder.focusBg);
                    } else {
                        BounceAnimHelper.getInstance().animateFocusOut(v, holder.focusBg);
                    }
                }
                // Only gaining focus changes the selection, so when focus leaves the list the last
                // focused row stays selected.
                if (hasFocus) {
                    selectedKey = key;
                    selectedModel = model;
                }
                if (itemListener != null) {
                    itemListener.onItemFocus(v, hasFocus, holder);
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Uses the holder's current adapter position rather than the bound position,
                // because the row may have moved since it was bound; the value can be
                // RecyclerView.NO_POSITION (-1).
                int pos = holder.getAdapterPosition();
                if (keyListener != null) {
                    // The helper is told whether this row is the last one, so it can handle the
                    // bottom edge.
                    keyListener.handleKeyEvent(event, v, holder.focusBg, (pos == models.size() - 1));
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consuming DPAD_DOWN on the last row keeps focus from leaving the list
                    // downward; only the press is consumed, so the release still reaches
                    // onItemKeyWithModel below.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && pos == models.size() - 1) {
                        return true;
                    }
                    // DPAD_UP on the first row is reported but not consumed, so the default focus
                    // search still runs.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && pos == 0 && itemListener != null) {
                        itemListener.onItemKey(v, keyCode, event);
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Focus usually moves on the press, so the release normally arrives at the
                    // newly focused row, and the listener gets that row's model.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        if (itemListener != null) {
                            itemListener.onItemKeyWithModel(v, keyCode, event, model);
                            return false;
                        }
                    }
                }
                return false;
            }
        });

        // Auto-selects the first bound row that is the current round; after that selectedKey is no
        // longer null, so later isNowRound rows do not take over. Example: rows A, B (now) and C
        // (now) bound in order select B.
        if (selectedKey == null && model.isNowRound()) {
            selectedKey = key;
            selectedModel = model;
            holder.itemView.requestFocus();
        } else if (TextUtils.equals(selectedKey, key)) {
            holder.itemView.requestFocus();
        }
        // In this mode the selected style stays in place without focus, and clicking a row moves
        // the selection to it.
        if (DeviceUtil.isSpecialChannelC()) {
            applyItemState(holder, key);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedKey = key;
                    selectedModel = model;
                    selectItem(holder, key);
                    if (itemListener != null) {
                        itemListener.onItemClick(v, holder, model);
                    }
                }
            });
        }

    }

    /**
     * Restyles on every bind because holders are reused. The matching row gets bold, bright text
     * and the arrow and becomes selectedView; every other row is set back to dim, regular text.
     */
    private void applyItemState(ScheduleItemHolder holder, String key) {
        holder.focusBg.setVisibility(View.INVISIBLE);
        if (TextUtils.equals(selectedKey, key)) {
            holder.itemView.setSelected(true);
            holder.title.setSelected(true);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2));
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            selectedView = holder.itemView;
        } else {
            holder.itemView.setSelected(false);
            holder.title.setSelected(false);
            holder.arrow.setVisibility(View.INVISIBLE);
            holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2_40));
            holder.title.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Undoes the selected style on the previous selectedView by finding its arrow and title by id,
     * then applies the style to this row and records it as selectedView.
     */
    private void selectItem(ScheduleItemHolder holder, String key) {
        if (selectedView != null) {
            selectedView.findViewById(R.id.base_item_arrow).setVisibility(View.INVISIBLE);
            selectedView.setSelected(false);
            ((TextView) selectedView.findViewById(R.id.base_item_txt)).setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2_40));
            ((TextView) selectedView.findViewById(R.id.base_item_txt)).setTypeface(Typeface.DEFAULT);
            ((TextView) selectedView.findViewById(R.id.base_item_txt)).setSelected(false);

        }
        holder.itemView.setSelected(true);
        holder.title.setSelected(true);
        holder.focusBg.setVisibility(View.INVISIBLE);
        holder.arrow.setVisibility(View.VISIBLE);
        holder.title.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2));
        holder.title.setTypeface(Typeface.DEFAULT_BOLD);
        selectedView = holder.itemView;
    }

    /**
     * Clears the tag and all three listeners so a recycled row cannot report the model it showed
     * before.
     */
    public void recycleItemHolder(final ScheduleItemHolder holder) {
        super.onViewRecycled(holder);
        holder.itemView.setTag(null);
        holder.itemView.setOnFocusChangeListener(null);
        holder.itemView.setOnKeyListener(null);
        holder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public void setSelectedView(View selectedView) {
        this.selectedView = selectedView;
    }

    /**
     * Looks up the title, arrow and focus background once per inflated row, so binding does not
     * search the view tree each time.
     */
    public class ScheduleItemHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView arrow;
        public View focusBg;

        public ScheduleItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.base_item_txt);
            arrow = (ImageView) itemView.findViewById(R.id.base_item_arrow);
            focusBg = itemView.findViewById(R.id.base_item_focus_bg);
        }

    }

    /**
     * Callbacks for the screen that hosts the list: edge key presses, clicks in click mode, focus
     * changes and up/down releases with the row's model.
     */
    public interface ScheduleItemListener {
        public void onItemKey(View view, int keyCode, KeyEvent event);

        public void onItemClick(View view, ScheduleItemHolder holder, CompetitionModel model);

        public void onItemFocus(View view, boolean focus, ScheduleItemHolder holder);

        public void onItemKeyWithModel(View view, int keyCode, KeyEvent event, CompetitionModel model);
    }

}
