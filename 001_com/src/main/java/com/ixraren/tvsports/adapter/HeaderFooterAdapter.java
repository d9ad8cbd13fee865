/*
 * Wraps another RecyclerView adapter and puts fixed header views before its items and footer views
 * after them, all in one flat list. Each header is stored under a view type key that counts up
 * from 100000. getItemViewType returns that key for header rows, and onCreateViewHolder turns the
 * key back into a holder around the stored view. Every other position is shifted by the header
 * count and handed to the inner adapter. Grid and staggered grid layouts are told to give header
 * and footer rows the full width.
 */
package com.ixraren.tvsports.adapter;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * Simple footer and header adapter
 *
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * Supplies the middle rows. Inner position 0 is the row right after the last header.
     */
    private RecyclerView.Adapter innerAdapter;
    /**
     * Header views keyed by their view type. Keys are added in increasing order, so keyAt(i) is
     * the type of the i-th header.
     */
    private SparseArrayCompat<View> headers = new SparseArrayCompat<View>();
    private SparseArrayCompat<View> footers = new SparseArrayCompat<View>();

    private boolean isHeaderPosition(int position){
        return position < getHeaderCount();
    }

    private boolean isFooterPosition(int position){
        return position >= getHeaderCount() + getInnerCount() && position < getFooterCount() + getInnerCount();
    }

    /**
     * The key is the current header count plus 100000, so the first header gets type 100000, the
     * second 100001, and so on. An inner adapter view type in that range would be taken for a
     * header in onCreateViewHolder. No notify call is made here, so headers should be added before
     * the list is shown.
     */
    public void addHeader(View header){
        headers.put(getHeaderCount() + 100000, header);
    }

    public int getHeaderCount(){
        return headers.size();
    }

    public int getFooterCount(){
        return footers.size();
    }

    public int getInnerCount(){
        return innerAdapter != null ? innerAdapter.getItemCount() : 0;
    }

    public HeaderFooterAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header keys are checked first, then footer keys, and any other type goes to the inner
        // adapter. The holder wraps the stored view itself rather than inflating a new one.
        return headers.get(viewType) != null ? new StaticViewHolder(headers.get(viewType))
                : footers.get(viewType) != null ? new StaticViewHolder(footers.get(viewType))
                : innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows hold fixed views with nothing to bind.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        // Shifts to the inner adapter's position: with 2 headers, position 5 binds inner item 3.
        innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, position 1 gives headers.keyAt(1) = 100001. Footer indexes count from
        // the end of the inner items, and inner positions are shifted back by the header count.
        return isHeaderPosition(position) ? headers.keyAt(position)
                : isFooterPosition(position) ? footers.keyAt(position - getHeaderCount() - getInnerCount())
                : innerAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getInnerCount();
    }

    /**
     * Forwards to the inner adapter and makes headers and footers span the full grid row.
     * @param recyclerView recyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);

        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached, and it replaces any lookup set earlier.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // Header and footer types take the whole row, e.g. 3 columns when the span
                    // count is 3, while every inner item takes one column.
                    return headers.get(viewType) != null ? gridLayoutManager.getSpanCount()
                            : footers.get(viewType) != null ? gridLayoutManager.getSpanCount()
                            : 1;

                }
            });
        }
    }

    /**
     * Forwards to the inner adapter and makes headers and footers full span in a staggered grid.
     * @param holder holder
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        innerAdapter.onViewAttachedToWindow(holder);

        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Full span is set only when the params belong to a StaggeredGridLayoutManager; with
            // other managers the params are left untouched.
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p =
                        (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * Holder for header and footer rows; it only wraps the given view.
     */
    private class StaticViewHolder extends RecyclerView.ViewHolder {
        public StaticViewHolder(View itemView) {
            super(itemView);
        }
    }
}
