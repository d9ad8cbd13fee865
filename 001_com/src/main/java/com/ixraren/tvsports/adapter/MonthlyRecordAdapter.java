/*
 * Lists a user's monthly purchase records as rows with alternating shades, for use with a TV
 * remote. Binding fills in the date, name, price and payment channel of a row, then attaches
 * focus, key and click listeners to it. The fields isRepeating, focusLocked and keyPressCount
 * belong to the adapter, not the row. Every row's listeners share them, so a key event on one row
 * decides how the next focused row is highlighted and whether a bounce animation plays. Up and
 * down presses at the first and last rows, and any left or right press, are passed to
 * BounceAnimHelper through forwardKeyEvent, which holds back the animation for the first press it
 * counts.
 */
package com.ixraren.tvsports.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DateUtils2;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.model.UserMonthlyResultBean;
import com.ixraren.tvsports.widget.ShimmerView;

import java.util.Date;
import java.util.List;

public class MonthlyRecordAdapter extends RecyclerView.Adapter {

    private List<UserMonthlyResultBean.DataBean> records;
    private ItemFocusListener focusChangeListener;
    private ItemClickListener itemClickListener;

    /**
     * Solid background colour used while a row is highlighted by a fresh, non-repeating key press.
     */
    protected final int focusColor = Color.parseColor("#328eff");

    /**
     * Loaded once in the constructor and shared by every row for the even and odd stripes.
     */
    protected Drawable darkBackground;
    protected Drawable brightBackground;

    /**
     * Written by the key listener from the event's repeat count. The focus listener reads it to
     * skip the solid focus colour while a key is held down.
     */
    private boolean isRepeating;
    /**
     * The key listener reads this flag. The focus listener clears it at the end of every focus
     * gain.
     */
    private boolean focusLocked;
    /**
     * Counts events sent through forwardKeyEvent. An animation plays only when the count is
     * already above zero, and some ACTION_UP branches set it back to 0.
     */
    private int keyPressCount;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecordHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecordHolder((MonthlyRecordViewHolder) holder, position);
    }

    public MonthlyRecordAdapter(List<UserMonthlyResultBean.DataBean> records, Context context) {
        this.records = records;
        darkBackground = context.getResources().getDrawable(R.drawable.bg_item_dark);
        brightBackground = context.getResources().getDrawable(R.drawable.bg_item_bright);
    }

    /**
     * Only swaps the list reference; the caller must notify the adapter for the RecyclerView to
     * redraw.
     */
    public void setRecords(List<UserMonthlyResultBean.DataBean> records) {
        this.records = records;
    }

    public MonthlyRecordViewHolder createRecordHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.monthly_record_item_layout, parent, false);
        SizeUtil.getInstance(parent.getContext()).scaleView(view);
        return new MonthlyRecordViewHolder(view);
    }

    public void bindRecordHolder(final MonthlyRecordViewHolder holder, final int position) {
        final UserMonthlyResultBean.DataBean bean = records.get(position);

        // Stripes by position: even rows get the bright drawable and odd rows the dark one, so
        // position 3 is dark. The selected state is cleared because a recycled holder may still
        // carry it from a focused row.
        if (position % 2 == 0) {
            holder.background.setBackgroundDrawable(brightBackground);
        } else {
            holder.background.setBackgroundDrawable(darkBackground);
        }
        holder.background.setSelected(false);

        String time = bean.validDate;
        if (!TextUtils.isEmpty(time)) {
            // The stored value is parsed with a full date-time pattern and shown with the
            // date-only pattern.
            Date date = DateUtils2.parseDate(time, "yyyy-MM-dd HH:mm:ss");
            time = DateUtils2.formatDate(date, "yyyy/MM/dd");
            holder.timeView.setText(time);
            AppLogger.logDebug("MonthlyRecordViewHolder_______" + time);
        } else {
            holder.timeView.setText("");
        }

        holder.nameView.setText(bean.goodsName);

        holder.priceView.setText(bean.price + " 元");

        // Maps the payment channel code to a display label. An unknown code leaves the text
        // unchanged, so a recycled view can keep the previous row's label. A null monthlyType
        // is treated as an unknown code.
        switch (bean.monthlyType == null ? "" : bean.monthlyType) {
            case "WX":
                holder.stateView.setText("微信");
                break;
            case "SN":
                holder.stateView.setText("易付宝");
                break;
            case "ALI":
                holder.stateView.setText("支付宝");
                break;
            case "APPLE":
                holder.stateView.setText("苹果");
                break;
            default:
                break;
        }

        // Resets the text to dimmed and hides the focus view, because a recycled holder may have
        // been left highlighted by the focus listener.
        holder.setDimmed();
        holder.focusView.setVisibility(View.INVISIBLE);
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.background.setSelected(true);
                    holder.setHighlighted();
                    holder.focusView.setVisibility(View.VISIBLE);
                    if (!isRepeating) {
                        if (holder.background != null) {
                            holder.background.setBackgroundColor(focusColor);
                        }
                        focusLocked = true;
                    }
                    focusLocked = false;
                    if (holder.shimmer != null) {
                        holder.shimmer.startShimmer();
                    }
                } else {
                    holder.setDimmed();
                    holder.background.setSelected(false);
                    holder.focusView.setVisibility(View.INVISIBLE);
                    if (holder.shimmer != null) {
                        holder.shimmer.stopShimmer();
                    }
                    if (position % 2 == 0) {
                        holder.background.setBackgroundDrawable(brightBackground);
                    } else {
                        holder.background.setBackgroundDrawable(darkBackground);
                    }
                }

                // The external listener runs after the internal styling, for both gain and loss.
                if (focusChangeListener != null) {
                    focusChangeListener.onItemFocusChange(v, hasFocus, holder);
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean isHandle = false;
                // highlight the row right away unless the key is auto-repeating
                AppLogger.logDebug("getRepeatCount()=" + event.getRepeatCount());
                // A repeat count above zero means the key is being held. A fresh press, with
                // focusLocked clear, paints the focus colour at once.
                isRepeating = event.getRepeatCount() > 0;
                if (!isRepeating && !focusLocked) {
                    AppLogger.logDebug("show focus view");
                    holder.background.setBackgroundColor(focusColor);
                }

                // Direction codes are passed as 1 for down, 2 for right, 3 for up and 4 for left.
                // Up on the first row returns false even though it is animated, so the default
                // focus search can still move focus out of the list. Down on the last row, and
                // left or right on any row, are consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (position == 0)) {
                        forwardKeyEvent(event, 3, holder.itemView, holder.focusView);
                        isHandle = false;
                    } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (position == (records.size() - 1))) {
                        forwardKeyEvent(event, 1, holder.itemView, holder.focusView);
                        isHandle = true;
                    } else if (((keyCode == KeyEvent.KEYCODE_DPAD_UP) && ((getItemViewType(0) >= 5 && getItemViewType(0) <= 9 && (position == 1) || (position == 0))))) {
                        isHandle = true;
                        isRepeating = false;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        forwardKeyEvent(event, 2, holder.itemView, holder.focusView);
                        isHandle = true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        forwardKeyEvent(event, 4, holder.itemView, holder.focusView);
                        isHandle = true;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    BounceAnimHelper.getInstance().resetPressCount();
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (position == 0)) {
                        forwardKeyEvent(event, 3, holder.itemView, holder.focusView);
                        isHandle = false;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        forwardKeyEvent(event, 2, holder.itemView, holder.focusView);
                        isHandle = true;
                        keyPressCount = 0;
                    } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (position == (records.size() - 1))) {
                        forwardKeyEvent(event, 1, holder.itemView, holder.focusView);
                        isHandle = true;
                        keyPressCount = 0;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        forwardKeyEvent(event, 4, holder.itemView, holder.focusView);
                        isHandle = true;
                    }
                }
                // Returning true consumes the key, so the default focus movement for that
                // direction does not run.
                return isHandle;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, bean);
                }
            }
        });
    }

    /**
     * A press after a reset only counts here. For example, a right press enters on ACTION_DOWN
     * with a count of 0, so there is no animation and the count becomes 1. Its ACTION_UP enters
     * with 1, so the animation plays, and then the release branch sets the count back to 0.
     */
    private void forwardKeyEvent(KeyEvent event, int forward, View itemView, View focusView) {
        if (keyPressCount > 0) {
            BounceAnimHelper.getInstance().playKeyAnimation(event, forward, itemView, focusView);
        }
        keyPressCount++;
    }

    @Override
    public int getItemCount() {
        // records must be non-null, because its size is read directly.
        return records.size();
    }

    public void setFocusChangeListener(ItemFocusListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class MonthlyRecordViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView nameView;
        TextView priceView;
        TextView stateView;

        View background;
        public View focusView;

        public ShimmerView shimmer;

        public MonthlyRecordViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.time_view);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            stateView = (TextView) itemView.findViewById(R.id.state_view);

            background = itemView.findViewById(R.id.bg_view);
            focusView = itemView.findViewById(R.id.focus_view);
            shimmer = (ShimmerView) itemView.findViewById(R.id.item_shimmer);
            // On this channel the row cannot take focus, so the focus highlighting and the key
            // listener do not engage.
            if (DeviceUtil.isSpecialChannelC()) {
                itemView.setFocusable(false);
            }
        }

        public void setDimmed() {
            // Same RGB as the highlight colour but with alpha 0xcc instead of fully opaque 0xff.
            int color = 0xccf2f2f2;
            timeView.setTextColor(color);
            nameView.setTextColor(color);
            priceView.setTextColor(color);
            stateView.setTextColor(color);
        }

        public void setHighlighted() {
            int color = 0xfff2f2f2;
            timeView.setTextColor(color);
            nameView.setTextColor(color);
            priceView.setTextColor(color);
            stateView.setTextColor(color);
        }
    }

    /**
     * Called after the adapter has styled the row for a focus gain or loss.
     */
    public interface ItemFocusListener {
        void onItemFocusChange(View view, boolean hasFocus, MonthlyRecordViewHolder holder);
    }

    /**
     * Receives the data bean bound to the clicked row.
     */
    public interface ItemClickListener {
        void onItemClick(View view, UserMonthlyResultBean.DataBean bean);
    }

}
