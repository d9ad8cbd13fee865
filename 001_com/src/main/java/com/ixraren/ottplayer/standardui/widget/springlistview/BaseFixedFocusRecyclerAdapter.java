/*
 * Base adapter that adds three built-in row types around a subclass's rows: a no-program text row
 * when getRecyclerItemCount returns NO_PROGRAM_DATA_COUNT, a square image row, and, while the
 * static fixedSwitchOn flag is set, a one-pixel spacer after the data. getItemCount and
 * getItemViewType turn the subclass's count into these cases. onCreateViewHolder builds the
 * built-in rows itself and passes every other type to onCreateRecyclerViewHolder.
 */
package com.ixraren.ottplayer.standardui.widget.springlistview;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraren.ottplayer.standardui.R;
import com.ixraren.protocols.utils.SizeUtil;

/**
 * Adapter的基类，实现了处理数据不满的情况
 */
public abstract class BaseFixedFocusRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so changing it alters the count and spacer row of every instance, taking effect on
     * the next getItemCount or getItemViewType call.
     */
    public static boolean fixedSwitchOn = false;
    /**
     * Sentinels a subclass returns from getRecyclerItemCount in place of a real count; either one
     * makes getItemCount report a single row.
     */
    public static final int NO_PROGRAM_DATA_COUNT = -1;
    public static final int PROGRAM_RIGHT_VIEW_COUNT = -2;
    /**
     * Built-in view types; subclass view types must avoid 10000 to 10002, since onCreateViewHolder
     * intercepts them.
     */
    public static final int FIXEDSWITCH_VIEW_TYPE = 10000;

    public abstract int getRecyclerItemCount();

    public abstract int getRecyclerItemViewType(int position);

    public final static int NO_PROGRAM_VIEW_TYPE = 10001;
    public final static int PROGRAM_RIGHT_VIEW_TYPE = 10002;

    /**
     * The result of onCreateRecyclerViewHolder is inferred as RecyclerView.ViewHolder here, so
     * whatever a subclass returns must be one.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == FIXEDSWITCH_VIEW_TYPE) {
            // The spacer is 1 px wide and as tall as the parent when the holder is created.
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(
                            1, parent.getHeight())
            );
            holder = new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        } else if (NO_PROGRAM_VIEW_TYPE == viewType) {
            TextView view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            // setTextSize(float) takes scaled pixels, so this is 24 sp.
            view.setTextSize(24);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                    )
            );
            view.setText(R.string.no_program_item);
            holder = new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        } else if(PROGRAM_RIGHT_VIEW_TYPE == viewType){
            View view = new View(parent.getContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(
                            (int) (166 * SizeUtil.screenWidthScale), (int) (166 * SizeUtil.screenWidthScale)
                    )
            );
            view.setBackgroundResource(R.drawable.ottplayer_carousel_program_sn);
            holder = new RecyclerView.ViewHolder(view) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
        } else {
            holder = onCreateRecyclerViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public final int getItemViewType(int position) {
        // Checked first, so the no-program row wins over the spacer.
        if (NO_PROGRAM_DATA_COUNT == getRecyclerItemCount()) {
            return NO_PROGRAM_VIEW_TYPE;
        } else {
            if (fixedSwitchOn && PROGRAM_RIGHT_VIEW_COUNT != getRecyclerItemCount()) {
                // With the switch on, the final position is always the spacer. When the switch is
                // off, every row reports the type given by getRecyclerItemViewType.
                return position != getItemCount() - 1 ? getRecyclerItemViewType(position) : FIXEDSWITCH_VIEW_TYPE;
            }
            // With PROGRAM_RIGHT_VIEW_COUNT the single row's type also comes from here, as
            // getRecyclerItemViewType(0), whatever the switch.
            return getRecyclerItemViewType(position);
        }
    }

    @Override
    public final int getItemCount() {
        // A count of 5 gives 6 rows with the switch on, the spacer at position 5, and 5 with it
        // off; a count of 0 gives 0 either way.
        if (NO_PROGRAM_DATA_COUNT != getRecyclerItemCount() && PROGRAM_RIGHT_VIEW_COUNT != getRecyclerItemCount() ) {
            if (fixedSwitchOn) {
                if(getRecyclerItemCount() == 0){
                    return 0;
                } else {
                    return getRecyclerItemCount() + 1;
                }
            } else {
                return getRecyclerItemCount();
            }
        }
        return 1;//默认返回1
    }

    public abstract <V> V onCreateRecyclerViewHolder(ViewGroup parent, int viewType);
}
