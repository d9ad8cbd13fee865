/*
 * Displays the detail page's mixed list. Each item's class maps to a numeric view type, with the
 * same numbers as DetailDataHandlers' TYPE constants, and each type gets its own holder, layout
 * and span size. Focus changes scale the item and set the selected state on section headers so the
 * header of the focused section is marked. refresh24Hour replaces the 24-hour games section at the
 * top of the list, adding or removing its header.
 */
package com.ixraren.tvsports.detail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.detail.holder.DetailCompetitionHolder;
import com.ixraren.tvsports.detail.holder.DetailHighlightHolder;
import com.ixraren.tvsports.detail.holder.DetailRecommendHolder;
import com.ixraren.tvsports.detail.holder.DetailScheduleGameHolder;
import com.ixraren.tvsports.detail.holder.DetailTitleHolder;
import com.ixraren.tvsports.detail.holder.NullHolder;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.ItemTitle;
import com.ixraren.tvsports.model.home.HomeCompetitionModel;
import com.ixraren.tvsports.model.schedule.GameItem;

import java.util.List;

/**
 * Items come from the base adapter's getItem. Every lookup here is by the item's runtime class.
 */
public class MultiTypeAdapter extends BaseRecyclerAdapter {
    /**
     * Overwritten by every getItemViewType call. It holds only the item most recently looked up.
     */
    protected Object obj = null;
    /**
     * Starts at 0, which matches no item type, so the first focus always refreshes the section
     * headers.
     */
    int leastFocusType = 0;

    public MultiTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        // Highlight and recommendation rows share one layout. Type 6 and any other value get a
        // NullHolder.
        return (1 == itemType) ?
                new DetailHighlightHolder(mLayoutInflater.inflate(R.layout.item_detail_highlight, viewGroup, false)) :
                (2 == itemType) ?
                        new DetailRecommendHolder(mLayoutInflater.inflate(R.layout.item_detail_highlight, viewGroup, false)) :
                        (3 == itemType) ?
                                new DetailCompetitionHolder(mLayoutInflater.inflate(R.layout.item_detail_competition, viewGroup, false)) :
                                (5 == itemType) ?
                                        new DetailTitleHolder(mLayoutInflater.inflate(R.layout.item_detail_title, viewGroup, false)) :
                                        (4 == itemType) ?
                                                new DetailScheduleGameHolder(mLayoutInflater.inflate(R.layout.item_detail_schedule_game, viewGroup, false)) :
                                                new NullHolder(mLayoutInflater.inflate(R.layout.item_null_view, viewGroup, false));
    }

    @Override
    public synchronized int getItemViewType(int position) {
        obj = getItem(position);
        if ((obj != null)) {
            if (obj instanceof GameScheduleBean.HighlightVideo) {
                return 1;
            } else if (obj instanceof RecommendVideos.ItemsBean) {
                return 2;
            } else if (obj instanceof HomeCompetitionModel.DataBean) {
                return 3;
            } else if (obj instanceof ItemTitle) {
                return 5;
            } else if (obj instanceof GameItem) {
                return 4;
            }
        }
        return 6;
    }

    /**
     * Highlight, recommendation and game rows take 2 spans, competitions 1 and headers 6. Type 6
     * gets 0.
     */
    public int getSpanSize(int position) {
        int pos = 0;
        int type = getItemViewType(position);
        if (1 == type || 2 == type) {
            pos = 2;
        } else if (3 == type) {
            pos = 1;
        } else if (4 == type) {
            pos = 2;
        } else if (5 == type) {
            pos = 6;
        }
        return pos;
    }

    @Override
    protected void onItemFocus(View itemView, boolean hasFocus, int position) {
        int floatType = getItemViewType(position);
        if(floatType == 4) {
            View sTitle = itemView.findViewById(R.id.schedule_game_title);
            if (sTitle != null) {
                sTitle.setSelected(hasFocus);
            }
        }

        if (hasFocus) {
            focusStatus(itemView);
            refreshTitle(floatType);
        } else {
            normalStatus(itemView);
        }
    }

    @Override
    protected void onItemClick(View itemView, int position) {
    }

    /**
     * Runs only when the focused type differs from the last one. A header is selected when its
     * parent type equals the focused type, and every header row is redrawn. Focusing a header
     * itself selects none, since no header built in DetailDataHandlers has parent type 5.
     */
    protected synchronized void refreshTitle(int floatType) {
        if(leastFocusType != floatType) {
            leastFocusType = floatType;
            Object objTemp;
            ItemTitle itemT;
            for (int i = 0; i < getItemCount(); i++) {
                objTemp = getItem(i);
                if((objTemp != null) && objTemp instanceof ItemTitle){
                    itemT = (ItemTitle) objTemp;
                    if (floatType == itemT.getParentType()) {
                        itemT.setSelected(true);
                    } else {
                        itemT.setSelected(false);
                    }
                    notifyItemChanged(i);
                }
            }
        }
    }

    private void focusStatus(View itemView) {
        if (itemView != null) {
            // Brought to front so the enlarged row draws over its neighbours.
            itemView.bringToFront();
            ObjectAnimator animScaleYL = ObjectAnimator.ofFloat(itemView, "scaleY", 1.2f);
            ObjectAnimator animScaleXL = ObjectAnimator.ofFloat(itemView, "scaleX", 1.2f);
            AnimatorSet animSetL = new AnimatorSet();
            animSetL.play(animScaleYL).with(animScaleXL);
            animSetL.setDuration(300).start();
        }
    }

    private void normalStatus(View itemView) {
        if (itemView != null) {
            // Returns the view to its normal size over the same 300 ms.
            ObjectAnimator animScaleYN = ObjectAnimator.ofFloat(itemView, "scaleY", 1f);
            ObjectAnimator animScaleXN = ObjectAnimator.ofFloat(itemView, "scaleX", 1f);
            AnimatorSet animSetN = new AnimatorSet();
            animSetN.play(animScaleYN).with(animScaleXN);
            animSetN.setDuration(300).start();
        }
    }

    /**
     * Three cases. If the section is emptied, the old games and then row 0, which holds its
     * header, are removed. If the section is new, a header is inserted into the caller's
     * hour24Games and both go in at offset 0. Otherwise the items are replaced at offset 1, after
     * the header. When both lists are empty, the last branch runs.
     */
    public synchronized void refresh24Hour(List<GameItem> oldHour24Games, List hour24Games) {
        if(!oldHour24Games.isEmpty() && hour24Games.isEmpty()) {
            removeAll(oldHour24Games);
            remove(0);
        } else if(oldHour24Games.isEmpty() && !hour24Games.isEmpty()) {
            hour24Games.add(0, new ItemTitle("24小时", DetailDataHandlers.TYPE_SCHEDULE_GAME, false));
            replaceAll(oldHour24Games, hour24Games,0);
        } else replaceAll(oldHour24Games, hour24Games,1);
    }
}
