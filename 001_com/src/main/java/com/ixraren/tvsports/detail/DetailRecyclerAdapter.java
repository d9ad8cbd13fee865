/*
 * Feeds a detail page list of mixed rows to a RecyclerView: each item's class picks a numeric view
 * type, and that type picks both the holder built in createHolder and the span width from
 * getSpanSize. A data observer registered on the adapter itself reruns rebuildSpanIndex after
 * every change. That pass records a (row, position in row) pair for grid items and the position of
 * each ItemTitle row. onBindItem turns the pair into a column that picks one of three backgrounds,
 * and updateTitleSelection uses the title map to mark titles. Inserts, removals and moves can also
 * restore focus after the next layout when setFocusPending(true) was called and a TVRecyclerView
 * is attached.
 */
package com.ixraren.tvsports.detail;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.common.adapter.AdapterViewHolder;
import com.ixraren.tvsports.common.adapter.BaseRecyclerAdapter;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.detail.holder.BlankViewHolder;
import com.ixraren.tvsports.detail.holder.CompetitionHolder;
import com.ixraren.tvsports.detail.holder.ConfrontationHolder;
import com.ixraren.tvsports.detail.holder.CurrentReportHolder;
import com.ixraren.tvsports.detail.holder.HighlightHolder;
import com.ixraren.tvsports.detail.holder.HistoryEventHolder;
import com.ixraren.tvsports.detail.holder.Hour24GameHolder;
import com.ixraren.tvsports.detail.holder.RecommendHolder;
import com.ixraren.tvsports.detail.holder.ScheduleViewHolder;
import com.ixraren.tvsports.detail.holder.SpacerViewHolder;
import com.ixraren.tvsports.detail.holder.TechStatisticsViewHolder;
import com.ixraren.tvsports.detail.holder.TitleViewHolder;
import com.ixraren.tvsports.detail.confrontation.ConfrontationLayout;
import com.ixraren.tvsports.model.AllComptitionBean;
import com.ixraren.tvsports.model.GameScheduleBean;
import com.ixraren.tvsports.model.HistoryEvent;
import com.ixraren.tvsports.model.Hour24GameList;
import com.ixraren.tvsports.model.ItemInterval;
import com.ixraren.tvsports.model.ItemTitle;
import com.ixraren.tvsports.model.RecommendList;
import com.ixraren.tvsports.model.TechStaticsEvent;
import com.ixraren.tvsports.model.VideoList;
import com.ixraren.tvsports.model.schedule.GameItem;
import com.ixraren.tvsports.view.CurrentReportView;
import com.ixraren.tvsports.view.Hour24GameListView;
import com.ixraren.tvsports.view.RecommendView;
import com.ixraren.tvsports.widget.TVRecyclerView;

import java.util.List;
import java.util.Map;

public class DetailRecyclerAdapter extends BaseRecyclerAdapter {
    private boolean pageVisible;
    /**
     * Set only when the adapter is attached to a TVRecyclerView. Focus restoring reads it, and
     * updateTitleSelection dereferences it, so title selection needs that attachment.
     */
    protected TVRecyclerView recyclerView2;
    /**
     * View type of the position last passed to updateTitleSelection, or -1 for none.
     */
    protected int selectedType = -1;
    /**
     * Maps an adapter position to the (row, position within row) pair from nextSpan. Only
     * highlight, recommend, competition and schedule items get an entry, and the map is refilled
     * by rebuildSpanIndex.
     */
    protected SparseArray<Pair<Integer, Integer>> spanPositions;
    /**
     * Adapter position of every ItemTitle, refilled together with spanPositions.
     */
    public SparseArray<ItemTitle> titlesByPosition;
    protected RecyclerView.AdapterDataObserver dataObserver;
    /**
     * When true, inserts, removals and moves schedule a focus restore after the next layout.
     */
    protected boolean focusPending = false;
    /**
     * Position to focus after such a layout when no child of the list holds focus; a negative
     * value skips that step.
     */
    protected int focusPosition2 = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public DetailRecyclerAdapter(Context context, ItemClickListener listener) {
        super(context, listener);
        selectedType = -1;
        spanPositions = new SparseArray();
        titlesByPosition = new SparseArray();
        // Registered on this adapter itself, so every notify call, whether made here or by
        // callers, reruns rebuildSpanIndex after the base behaviour.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                rebuildSpanIndex();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Called before the change is passed on, so the one-shot layout listener is
                // already in place for the relayout the change causes; onChanged does not restore
                // focus.
                restoreFocusAfterLayout();
                super.onItemRangeInserted(positionStart, itemCount);
                rebuildSpanIndex();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                restoreFocusAfterLayout();
                super.onItemRangeRemoved(positionStart, itemCount);
                rebuildSpanIndex();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                restoreFocusAfterLayout();
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                rebuildSpanIndex();
            }
        };
        registerAdapterDataObserver(dataObserver);
        // The set is static and shared by every ScheduleViewHolder, so each new adapter starts it
        // empty.
        ScheduleViewHolder.reportedSectionIds.clear();
    }

    /**
     * Adds a listener that runs after the next global layout. It refocuses the child that already
     * holds focus, or else focuses the view at focusPosition2 when that position is within the
     * item count. For a position greater than the item count it focuses the last item instead.
     * findViewByPosition returns null for positions not laid out, and then nothing is focused.
     */
    private void restoreFocusAfterLayout() {
        if (!this.focusPending || this.recyclerView2 == null) {
            return;
        }
        this.recyclerView2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (DetailRecyclerAdapter.this.recyclerView2.getFocusedChild() != null) {
                    DetailRecyclerAdapter.this.recyclerView2.getFocusedChild().requestFocus();
                } else if (DetailRecyclerAdapter.this.focusPosition2 >= 0 && DetailRecyclerAdapter.this.focusPosition2 < DetailRecyclerAdapter.this.getItemCount()) {
                    View targetFoucs = DetailRecyclerAdapter.this.recyclerView2.getLayoutManager().findViewByPosition(DetailRecyclerAdapter.this.focusPosition2);
                    if (targetFoucs != null) {
                        targetFoucs.requestFocus();
                    }
                } else if (DetailRecyclerAdapter.this.focusPosition2 >= 0 && DetailRecyclerAdapter.this.focusPosition2 > DetailRecyclerAdapter.this.getItemCount() && DetailRecyclerAdapter.this.getItemCount() > 0) {
                    View targetFoucs = DetailRecyclerAdapter.this.recyclerView2.getLayoutManager().findViewByPosition(DetailRecyclerAdapter.this.getItemCount() - 1);
                    if (targetFoucs != null) {
                        targetFoucs.requestFocus();
                    }
                }
                // removeOnGlobalLayoutListener exists only from API 16, so only on those versions
                // is the listener dropped after its first run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    DetailRecyclerAdapter.this.recyclerView2.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Handed to every holder in onBindItem through setExtras.
     */
    private Map<String, String> extraParams;

    public void setExtraParams(Map<String, String> params) {
        this.extraParams = params;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView instanceof TVRecyclerView) {
            this.recyclerView2 = (TVRecyclerView) recyclerView;
        }
    }

    @Override
    public void release() {
        // Unregistered first, so no notification after release rebuilds the indexes that are
        // emptied below.
        if (this.dataObserver != null) {
            unregisterAdapterDataObserver(this.dataObserver);
        }
        super.release();
        if (this.spanPositions != null) {
            this.spanPositions.clear();
        }
        if (this.titlesByPosition != null) {
            this.titlesByPosition.clear();
        }
    }

    @Override
    public AdapterViewHolder createHolder(ViewGroup parent, int viewType) {
        AdapterViewHolder holder;
        if (40 == viewType) {
            holder = new CurrentReportHolder(new CurrentReportView(this.context));
        } else if (41 == viewType) {
            holder = new RecommendHolder(new RecommendView(this.context));
        } else if (42 == viewType) {
            holder = new CompetitionHolder(this.inflater.inflate(R.layout.item_detail_competition, parent, false));
        } else if (44 == viewType) {
            holder = new TitleViewHolder(this.inflater.inflate(R.layout.item_detail_title, parent, false));
        } else if (43 == viewType) {
            holder = new ScheduleViewHolder(this.inflater.inflate(R.layout.item_detail_schedule_game, parent, false));
        } else if (46 == viewType) {
            holder = new BlankViewHolder(this.inflater.inflate(R.layout.item_null_view, parent, false));
        } else if (47 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_event_view, parent, false);
            holder = new HistoryEventHolder(view);
        } else if (48 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_static_view, parent, false);
            holder = new TechStatisticsViewHolder(view);
        } else if (49 == viewType) {
            ConfrontationLayout layout = new ConfrontationLayout(this.context, true);
            holder = new ConfrontationHolder(layout);
        } else if (50 == viewType) {
            // The last created 24-hour view is kept, so refreshHour24Games can push new games to
            // it directly.
            hour24View = new Hour24GameListView(this.context);
            holder = new Hour24GameHolder(hour24View);
        } else {
            holder = new SpacerViewHolder(this.inflater.inflate(R.layout.item_null_view, parent, false));
        }
        return holder;
    }

    private Hour24GameListView hour24View;

    @Override
    public int getItemViewType(int position) {
        // Null items and classes not listed below map to 45, which createHolder turns into a
        // spacer holder and getSpanSize into width 0.
        int tag = 45;
        Object object = getItem(position);
        if (object != null) {
            if (object instanceof VideoList) {
                tag = 40;
            } else if (object instanceof RecommendList) {
                tag = 41;
            } else if (object instanceof Hour24GameList) {
                tag = 50;
            } else if (object instanceof AllComptitionBean.DataBean.ListBlockElementBean) {
                tag = 42;
            } else if (object instanceof ItemTitle) {
                tag = 44;
            } else if (object instanceof GameItem) {
                tag = 43;
            } else if (object instanceof HistoryEvent) {
                tag = 47;
            } else if (object instanceof TechStaticsEvent) {
                tag = 48;
            } else if (object instanceof ItemInterval) {
                tag = 46;
            } else if (object instanceof ConfrontationHolder.ConfrontationData) {
                tag = 49;
            }
        }
        return tag;
    }

    /**
     * Gives the width in grid spans. Video and recommend lists, titles, intervals, history,
     * statistics, confrontation and 24-hour rows take 6; competition items take 1; schedule games
     * take 2; type 45 gets 0.
     */
    public int getSpanSize(int position) {
        int spanSize = 0;
        final int tag = getItemViewType(position);
        if (40 == tag || 41 == tag) {
            spanSize = 6;
        }
        else if (42 == tag) {
            spanSize = 1;
        } else if (43 == tag) {
            spanSize = 2;
        } else if (44 == tag || 47 == tag || 46 == tag
                || 48 == tag || 49 == tag || 50 == tag) {
            spanSize = 6;
        }

        return spanSize;
    }

    protected synchronized void selectPosition(int position) {
        updateTitleSelection(position, true);
    }

    /**
     * Records the type of the item at position as selectedType, or -1 when position is -1. With
     * callback true, each title is selected only when its parent type matches. With callback
     * false, the comparison always matches the type just stored, so every title is deselected. For
     * example, selecting a GameItem (type 43) selects the titles whose parent type is 43.
     */
    protected synchronized void updateTitleSelection(int position, boolean callback) {
        int tag = getItemViewType(position);
        if (position == -1) {
            tag = -1;
        }
        this.selectedType = tag;
        synchronized (this.titlesByPosition) {
            for (int i = 0; i < this.titlesByPosition.size(); i++) {
                ItemTitle item = this.titlesByPosition.valueAt(i);
                if (item != null) {
                    if (callback) {
                        item.setSelected(tag == item.getParentType());
                    } else if (this.selectedType == tag) {
                        item.setSelected(false);
                    }

                    int p = this.titlesByPosition.keyAt(i);
                    // Rows are redrawn only while the list is idle and not computing layout, since
                    // RecyclerView rejects change notifications during layout. Otherwise a title
                    // keeps its old look until it is next bound.
                    if (p >= 0 && p < getItemCount() && recyclerView2.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView2.isComputingLayout()) {
                        notifyItemChanged(p);
                    }
                }
            }
        }
    }

    /**
     * gameDatas must not be null; a null outType or game list makes this a no-op.
     */
    public synchronized void refreshHour24Games(List<GameItem> gameDatas, Object oldGameData, Hour24GameList outType) {
        if (outType == null || outType.gameList == null) {
            return;
        }
        // An empty list removes the row holding oldGameData.
        if (gameDatas.isEmpty()) {
            removeItem(oldGameData);
            outType.gameList.removeAll(gameDatas);
        } else {
            AppLogger.logVerbose("refresh24Hour 3");
            // Contents are replaced in place, so the list object held by outType stays the same
            // and is handed to the 24-hour view if one was created.
            outType.gameList.clear();
            outType.gameList.addAll(gameDatas);
            if (hour24View != null) {
                hour24View.setData(outType.gameList);
            }
        }
    }

    @Override
    public void updateItems(List oldDatas, List newDatas, int position) {
        // All occurrences of oldDatas are removed first, so position applies to the shortened
        // list. For example, with 5 items of which 2 are removed, position 4 is not below 3, so
        // newDatas is appended. Rows that stay are reported as changed and the difference in count
        // (all of it when newDatas is empty) as inserted or removed rows, which also rebuilds the
        // span and title indexes.
        int oldSize = this.items.size();
        if (this.items.size() > 0) {
            this.items.removeAll(oldDatas);
        }
        if (newDatas != null && newDatas.size() != 0) {
            if (position < this.items.size()) {
                this.items.addAll(position, newDatas);
            } else {
                this.items.addAll(newDatas);
            }
        }
        notifyItemRangeChanged(0, Math.min(oldSize, this.items.size()));
        if (this.items.size() > oldSize) {
            notifyItemRangeInserted(oldSize, this.items.size() - oldSize);
        } else if (this.items.size() < oldSize) {
            notifyItemRangeRemoved(this.items.size(), oldSize - this.items.size());
        }
    }

    /** Whether the page of this list is the one on screen. */
    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public boolean isPageVisible() {
        return pageVisible;
    }

    public void setFocusPending(boolean focusPending) {
        this.focusPending = focusPending;
    }

    /**
     * Running state of nextSpan during one rebuildSpanIndex pass: the length of the current run of
     * one view type, the last row number handed out, and that run's view type.
     */
    int groupCount = 0;
    int groupIndex = 0;
    int lastViewType = 0;

    /**
     * An empty list returns early and leaves the previous maps unchanged. Highlight videos,
     * recommend items and schedule games are grouped in rows of three, and competition items in
     * rows of six. Any other item gets no span entry and therefore column 0.
     */
    public void rebuildSpanIndex() {
        synchronized (items) {
            if (items == null || items.isEmpty() || spanPositions == null) {
                return;
            }

            // Both maps and the counters are reset, so the first grid item starts again at row 1.
            spanPositions.clear();
            titlesByPosition.clear();
            groupCount = 0;
            groupIndex = 0;
            lastViewType = 0;

            for (int i = 0; i < getItemCount(); i++) {
                Object object = items.get(i);
                if (object != null) {
                    if (object instanceof GameScheduleBean.HighlightVideo) {
                        spanPositions.put(i, nextSpan(40, 3));
                    } else if (object instanceof RecommendVideos.ItemsBean) {
                        spanPositions.put(i, nextSpan(41, 3));
                    } else if (object instanceof AllComptitionBean.DataBean.ListBlockElementBean) {
                        spanPositions.put(i, nextSpan(42, 6));
                    } else if (object instanceof GameItem) {
                        spanPositions.put(i, nextSpan(43, 3));
                    } else if (object instanceof ItemTitle) {
                        titlesByPosition.put(i, (ItemTitle) object);
                    }
                }
            }
        }
    }

    // Returns (row, position within row) for the next item of a run of the same view type
    public Pair<Integer, Integer> nextSpan(int viewType, int spansCount) {
        // A new view type restarts the run count but not the row number. With spansCount 3, one
        // run yields (1,1), (1,2), (1,3), (2,1), and a following run of another type starts at
        // (3,1).
        if (lastViewType != viewType) {
            groupCount = 0;
        }

        groupCount++;
        int position = groupCount % spansCount;

        if (position == 1) {
            groupIndex++;
        }

        lastViewType = viewType;

        // A count divisible by spansCount is the last slot of its row, so 0 becomes spansCount and
        // positions stay in 1..spansCount.
        if (position == 0) {
            position = spansCount;
        }

        return new Pair(groupIndex, position);
    }

    /**
     * Returns null when the position has no entry.
     */
    public Pair<Integer, Integer> getSpan(int position) {
        if (spanPositions != null) {
            return spanPositions.get(position);
        }
        return null;
    }

    @Override
    public void onBindItem(AdapterViewHolder holder, int position) {
        // Column 0 uses background a, columns 1 and 3 use b, and column 2 uses c. Highlight
        // holders of type 40 also get the matching moment background.
        int viewType = getItemViewType(position);
        int column = getColumn(position);
        holder.setExtras(extraParams);
        switch (column) {
            case 1:
            case 3:
                holder.setBgIndex(R.drawable.shape_item_recommend_bg_default_b);
                if (viewType == 40 && holder instanceof HighlightHolder) {
                    ((HighlightHolder) holder).setBgResId(R.drawable.bg_moment_b);
                }
                break;
            case 2:
                holder.setBgIndex(R.drawable.shape_item_recommend_bg_default_c);
                if (viewType == 40 && holder instanceof HighlightHolder) {
                    ((HighlightHolder) holder).setBgResId(R.drawable.bg_moment_c);
                }
                break;
            case 0:
                holder.setBgIndex(R.drawable.shape_item_recommend_bg_default_a);
                if (viewType == 40 && holder instanceof HighlightHolder) {
                    ((HighlightHolder) holder).setBgResId(R.drawable.bg_moment_a);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns (row, position) into a column 0–3 that shifts by one per row, computed as (index % 4 +
     * position - 1) % 4 with index = row - 1. For example, (1,1) gives 0, (1,3) gives 2, (2,1)
     * gives 1 and (2,3) gives 3. A row of 0 counts as index 0, and positions without a span give
     * 0.
     */
    protected int getColumn(int position) {
        Pair<Integer, Integer> span = getSpan(position);
        if (span != null) {
            final int spanSize = span.second - 1;
            final int index = span.first == 0 ? 0 : span.first - 1;
            return (index % 4 + spanSize) % 4;
        }

        return 0;
    }

}
