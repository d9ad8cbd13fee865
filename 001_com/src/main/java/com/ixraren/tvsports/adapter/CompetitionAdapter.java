/*
 * Shows the competition rounds of a schedule as a D-pad-driven RecyclerView list and tracks which
 * round is chosen. Rows are copied into an owned list, and a chosen round is identified by a key
 * built from its seasonId, formatId and roundId. Each bound row gets a focus listener, a key
 * listener and, when DeviceUtil.isSpecialChannelC() is true, a click listener. Focus or click
 * updates selectedId and selectedModel, then reports to OnCompetitionItemListener, while key
 * events also go to the FocusNavigationHelper. In click mode, focusedView remembers the styled row
 * so the next click can unstyle it, and recycling clears every listener.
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

public class CompetitionAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned copy of the rows. The constructor and replaceData copy elements into it, so later
     * edits to the caller's list are not seen until replaceData is called again.
     */
    private ArrayList<CompetitionModel> competitions;
    private OnCompetitionItemListener listener;
    private FocusNavigationHelper keyListener;

    /**
     * Key of the chosen row. Null means nothing is chosen yet, which lets bindItemView pick the
     * row whose isNowRound() is true.
     */
    private String selectedId;
    private CompetitionModel selectedModel;

    /**
     * Row currently styled as chosen in click mode. selectItemView unstyles it before styling the
     * newly clicked row.
     */
    private View focusedView;

    public CompetitionAdapter(Context context,
                              ArrayList<CompetitionModel> competitions,
                              FocusNavigationHelper listener) {
        initialize(context, competitions);
        keyListener = listener;
    }

    /**
     * Reuses the existing list when one is present. The passed list must not be null, because
     * addAll would throw.
     */
    private void initialize(Context context, ArrayList<CompetitionModel> competitions) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (this.competitions == null)
            this.competitions = new ArrayList<>();
        this.competitions.clear();
        this.competitions.addAll(competitions);
    }

    public String getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public CompetitionModel getSelectedModel() {
        return selectedModel;
    }

    public void setSelectedModel(CompetitionModel selectedModel) {
        this.selectedModel = selectedModel;
    }

    /**
     * Replaces the rows and the selection key but leaves selectedModel alone. The full rebind
     * re-runs the focus request in bindItemView for the row whose key matches.
     */
    public void replaceData(ArrayList<CompetitionModel> competitions, String selectedId) {
        this.competitions.clear();
        this.competitions.addAll(competitions);
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setListener(OnCompetitionItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((CompetitionViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseViewHolder((CompetitionViewHolder) holder);
    }

    @Override
    public int getItemCount() {
        if (competitions == null)
            return 0;
        return competitions.size();
    }

    public CompetitionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // resetViewSize rescales the inflated row through SizeUtil before the holder looks up its
        // child views.
        View view = inflater.inflate(R.layout.schedule_list_item, parent, false);
        // size
        SizeUtil.getInstance(parent.getContext()).resetViewSize(view);
        CompetitionViewHolder holder = new CompetitionViewHolder(view);
        return holder;
    }

    public void bindItemView(final CompetitionViewHolder holder, int position) {
        final CompetitionModel model = competitions.get(position);
        // Same key format as selectedId, so comparing keys identifies the chosen row across
        // rebinds.
        final String selectionKey = model.seasonId + model.formatId + model.roundId;
        holder.titleView.setText(model.title);
        holder.itemView.setTag(model);
        // focus and position
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                holder.titleView.setSelected(hasFocus);
                holder.focusBgView.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                if (holder.focusBgView != null) {
                    if (hasFocus) {
                        BounceAnimHelper.getInstance().animateFocusIn(v, holder.focusBgView);
                    } else {
                        BounceAnimHelper.getInstance().animateFocusOut(v, holder.focusBgView);
                    }
                }
                // Only gaining focus changes the selection. Losing focus keeps the last choice, so
                // it survives focus leaving the list.
                if (hasFocus) {
                    selectedId = selectionKey;
                    selectedModel = model;
                }
                if (listener != null) {
                    listener.onItemFocusChange(v, hasFocus, holder);
                }
            }
        });
        // key
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reads the holder's current adapter position at key time rather than the bound
                // position, because rows can move after binding.
                int index = holder.getAdapterPosition();
                if (keyListener != null) {
                    // The last argument tells the helper whether this row is the last in the list.
                    keyListener.handleKeyEvent(event, v, holder.focusBgView, index == competitions.size() - 1);
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Consuming DOWN on the last row stops the default focus search, so focus
                    // cannot leave the bottom of the list.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && index == competitions.size() - 1) {
                        return true;
                    }
                    // UP on the first row is reported to the listener but not consumed, so default
                    // focus movement still runs.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && index == 0) {
                        if (listener != null) {
                            listener.onItemKey(v, keyCode, event);
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Every vertical key-up reports the model of the row that received it.
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                        if (listener != null) {
                            listener.onItemKeyUp(v, keyCode, event, model);
                        }
                    }
                }
                return false;
            }
        });
        // Auto-selects the current round only while nothing is chosen. For example, with rows A
        // (not now) and B (now) and a null selectedId, binding B sets the key and focuses B, and
        // later binds take the else branch. A current round that is never bound is not chosen.
        if (selectedId == null && model.isNowRound()) {
            selectedId = selectionKey;
            selectedModel = model;
            holder.itemView.requestFocus();
        } else if (TextUtils.equals(selectedId, selectionKey)) {
            holder.itemView.requestFocus();
        }

        if (DeviceUtil.isSpecialChannelC()) {
            // In click mode the chosen row is styled by selection instead of by focus.
            applyItemStyle(holder, selectionKey);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedId = selectionKey;
                    selectedModel = model;
                    selectItemView(holder, selectionKey);
                    if (listener != null)
                        listener.onItemClick(v, holder, model);
                }
            });
        }
    }

    /**
     * The chosen row gets the arrow, bright colour and bold text, and all other rows are dimmed.
     * The focus background is hidden in both cases. Recording focusedView lets a later click
     * unstyle this row.
     */
    private void applyItemStyle(CompetitionViewHolder holder, String key) {
        holder.focusBgView.setVisibility(View.INVISIBLE);
        if (TextUtils.equals(selectedId, key)) {
            holder.itemView.setSelected(true);
            holder.titleView.setSelected(true);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2));
            holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            focusedView = holder.itemView;
        } else {
            holder.itemView.setSelected(false);
            holder.titleView.setSelected(false);
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2_40));
            holder.titleView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * focusedView is a plain View, so the previous row's child views are found by id to undo its
     * styling before the clicked row is styled.
     */
    private void selectItemView(CompetitionViewHolder holder, String key) {
        if (focusedView != null){
            View arrowView = focusedView.findViewById(R.id.base_item_arrow);
            arrowView.setVisibility(View.INVISIBLE);
            focusedView.setSelected(false);
            ((TextView) focusedView.findViewById(R.id.base_item_txt)).setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2_40));
            ((TextView) focusedView.findViewById(R.id.base_item_txt)).setTypeface(Typeface.DEFAULT);
            ((TextView) focusedView.findViewById(R.id.base_item_txt)).setSelected(false);
        }
        holder.itemView.setSelected(true);
        holder.titleView.setSelected(true);
        holder.focusBgView.setVisibility(View.INVISIBLE);
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.titleView.setTextColor(holder.itemView.getResources().getColor(R.color.white_f2f2f2));
        holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        focusedView = holder.itemView;
    }

    public void releaseViewHolder(CompetitionViewHolder holder) {
        // Clears the tag and all three listeners so a recycled view cannot report events for its
        // old model.
        super.onViewRecycled(holder);
        holder.itemView.setTag(null);
        holder.itemView.setOnFocusChangeListener(null);
        holder.itemView.setOnKeyListener(null);
        holder.itemView.setOnClickListener(null);
    }

    /**
     * Lets callers set which row a later click will unstyle.
     */
    public void setFocusedView(View view) {
        this.focusedView = view;
    }

    public class CompetitionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public View focusBgView;
        public ImageView arrowView;

        public CompetitionViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.base_item_txt);
            arrowView = (ImageView) itemView.findViewById(R.id.base_item_arrow);
            focusBgView = itemView.findViewById(R.id.base_item_focus_bg);
        }
    }

    /**
     * onItemKey fires only for a key-down of UP on the first row, and onItemKeyUp for UP or DOWN
     * key-ups. onItemClick fires only in click mode, and onItemFocusChange fires on every focus
     * change.
     */
    public interface OnCompetitionItemListener {

        void onItemKey(View v, int keyCode, KeyEvent event);

        void onItemKeyUp(View v, int keyCode, KeyEvent event, CompetitionModel model);

        /**
         * c系列点击事件
         */
        void onItemClick(View v, CompetitionViewHolder holder, CompetitionModel competitionModel);
        void onItemFocusChange(View v, boolean hasFocus, CompetitionViewHolder holder);
    }
}
