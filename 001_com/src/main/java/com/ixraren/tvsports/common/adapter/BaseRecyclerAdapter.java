/*
 * A generic RecyclerView adapter that keeps items in a list and forwards RecyclerView callbacks to
 * typed hooks, which cast the holder to VH. Binding tags each item view with its position and
 * makes the adapter its click listener. onClick reads that tag back and calls onItemClick, then
 * the weakly held ItemClickListener. The list-changing methods edit items and then send matching
 * notify calls. For focus, a FocusRequester is posted to the handler 200 ms later, either on
 * request or the first time the chosen focus position is bound. It focuses the focusable
 * descendant nearest the RecyclerView's top-left corner; clearItems and release drop pending
 * posts.
 */
package com.ixraren.tvsports.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.tvsports.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends AdapterViewHolder> extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Delay in milliseconds before a posted focus request runs, giving the bound rows time to lay
     * out.
     */
    private static final int DEFAULT_FOCUS_DELAY = 200;
    public RecyclerView recyclerView;
    /**
     * A Handler created without arguments uses the looper of the constructing thread, so the
     * adapter must be built on a thread that has one, such as the main thread.
     */
    private final Handler handler = new Handler();
    protected Context context;
    protected List<T> items;
    protected final LayoutInflater inflater;
    protected WeakReference<ItemClickListener> listenerRef;
    private boolean autoFocusEnabled = false;
    /**
     * Set once and never reset here, so auto-focus fires at most once per adapter.
     */
    private boolean focusRequested = false;
    private int focusPosition = 0;

    /**
     * Created lazily and then reused. It keeps the RecyclerView it was first built with.
     */
    private FocusRequester focusRunnable = null;


    public void recycleHolder(VH holder) {
        super.onViewRecycled(holder);
        holder.recycle();
    }

    public void attachHolder(VH holder) {
        super.onViewAttachedToWindow(holder);
        holder.onAttached();
    }

    public void detachHolder(VH holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onDetached();
    }

    /**
     * listenerRef stays null here; bindHolder and onClick check for that.
     */
    public BaseRecyclerAdapter(Context ctx) {
        this.context = ctx;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(ctx);
    }

    public BaseRecyclerAdapter(Context ctx, ItemClickListener listener) {
        this.context = ctx;
        this.items = new ArrayList();
        this.inflater = LayoutInflater.from(ctx);
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for FocusRequester. Until this runs, requestFocusDelayed does nothing.
        this.recyclerView = recyclerView;
    }

    protected void onItemClick(View view, int position) {
    }

    public abstract VH createHolder(ViewGroup parent, int viewType);

    public void requestFocusDelayed() {
        if (recyclerView != null) {
            if (focusRunnable == null) {
                focusRunnable = new FocusRequester(recyclerView);
            }
            handler.postDelayed(focusRunnable, DEFAULT_FOCUS_DELAY);

        }
    }

    @Override
    public int getItemCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    public void bindHolder(VH holder, int position, List<Object> payloads) {
        // A position outside the list throws from get.
        T item = items.get(position);
        if (listenerRef != null && listenerRef.get() != null) {
            holder.setAdapterListener(listenerRef.get());
        }
        /**
         * 绑定点击事件
         */
        holder.itemView.setTag(R.id.base_adpater_postion, position);
        holder.itemView.setOnClickListener(this);
        // onBindItem runs before the holder's own bind, so adapter-level setup is done first.
        onBindItem(holder, position);
        holder.bindData(item, position, payloads);
        // Example: with auto focus on and focus position 3, only the first bind of row 3 posts a
        // request.
        if (autoFocusEnabled && focusPosition == position) {
            if (!focusRequested) {
                focusRequested = true;
                if (focusRunnable == null) {
                    focusRunnable = new FocusRequester(recyclerView);
                }
                handler.postDelayed(focusRunnable, DEFAULT_FOCUS_DELAY);

            }
        }
    }

    public void bindHolderSimple(VH holder, int position) {
        bindHolder(holder, position, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // After erasure the cast is checked only against AdapterViewHolder.
        bindHolderSimple((VH) holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolder((VH) holder, position, payloads);
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((VH) holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        detachHolder((VH) holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleHolder((VH) holder);
    }

    public void onBindItem(VH holder, int position) {
    }

    @Override
    public void onClick(View view) {
        Object tagObj = view.getTag(R.id.base_adpater_postion);
        // Views without an Integer tag, such as ones never bound here, are ignored.
        if (tagObj instanceof Integer) {
            onItemClick(view, (Integer) tagObj);
            if (listenerRef != null) {
                WeakReference<ItemClickListener> ref = this.listenerRef;
                if (ref.get() != null) {
                    this.listenerRef.get().onItemClick2(view, (Integer) tagObj);
                }
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        // Any out-of-range position, or an empty list, yields null instead of throwing.
        if (position < 0 || getItemCount() <= 0 || position >= getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    public void addItems(List<T> Items) {
        if (Items == null || Items.size() == 0)
            return;
        items.addAll(Items);
        // Example: 3 items plus 2 new ones reports an insert at 3 with a count of 2.
        notifyItemRangeInserted(items.size() - Items.size(), Items.size());
    }

    public void removeItem(T item) {
        // indexOf matches by equals and finds only the first match. An absent item gives -1, which
        // removeItemAt ignores.
        removeItemAt(items.indexOf(item));
    }

    public void removeItemAt(int position) {
        // Positions at or past the end are ignored.
        if (position >= items.size())
            return;
        if (position == -1)
            return;
        items.remove(position);
        notifyItemRemoved(position);
        // The rows after it move up one: they are bound again, so their position tags follow.
        notifyItemRangeChanged(position, items.size() - position);
    }

    public void removeItems(List<T> items) {
        int oldSize = this.items.size();
        // removeAll drops every element equal to any element of the argument, including
        // duplicates.
        this.items.removeAll(items);
        // The remaining rows are reported as changed and the ones gone as removed from the end, so
        // the list keeps its count.
        notifyItemRangeChanged(0, this.items.size());
        // Example: 5 items with 2 removed reports rows 0 to 2 as changed and 2 rows removed
        // starting at 3.
        notifyItemRangeRemoved(this.items.size(), oldSize - this.items.size());
    }

    public void replaceItems(List<T> Items) {
        int oldCount = items.size();
        // The removal notice is sent only when rows existed. Items must not be null; an empty list
        // leaves the adapter empty.
        if (oldCount > 0) {
            items.clear();
            notifyItemRangeRemoved(0, oldCount);
        }
        items.addAll(Items);
        notifyItemRangeInserted(0, items.size());
    }

    public void updateItems(List<T> oldItems, List<T> newItems, int position) {
        if (items.size() > 0) {
            // Removal runs first, so position refers to the list after oldItems are gone.
            removeItems(oldItems);
        }
        if (newItems == null || newItems.size() == 0) {
            return;
        }
        // Example: 4 items left and position 6 appends the new rows at 4.
        if (position >= items.size()) {
            items.addAll(newItems);
            notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
            return;
        }
        items.addAll(position, newItems);
        notifyItemRangeInserted(position, newItems.size());
    }

    public void clearItems() {
        int count = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, count);
        // This drops any pending focus request, so focus never lands on rows that are gone.
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }

    }

    public void release() {
        clearItems();
        if (this.handler != null)
            this.handler.removeCallbacksAndMessages(null);
        // With recyclerView null, requestFocusDelayed becomes a no-op afterward.
        this.recyclerView = null;
        this.context = null;
    }

    /** The position that gets focus (setFocusPosition). */
    public int getPosition() {
        return focusPosition;
    }

    public void setFocusPosition(int position) {
        focusPosition = position;
    }

    public void setAutoFocusEnabled(boolean enabled) {
        autoFocusEnabled = enabled;
    }

    /**
     * Focuses the focusable descendant closest to the group's top-left corner.
     */
    private static class FocusRequester implements Runnable {
        /**
         * A single Rect is reused for every candidate to avoid allocating one per view.
         */
        final Rect rect = new Rect();
        private final WeakReference<ViewGroup> groupRef;

        public FocusRequester(ViewGroup group) {
            this.groupRef = new WeakReference<ViewGroup>(group);
        }

        public void run() {
            if ((groupRef != null) && (groupRef.get() != null) && ((groupRef.get() instanceof ViewGroup))
                    ) {
                try {
                    ViewGroup group = groupRef.get();
                    // Collects the focusable descendants in forward order.
                    ArrayList<View> focusableViews = group.getFocusables(View.FOCUS_FORWARD);
                    if ((focusableViews != null) && (!focusableViews.isEmpty())) {
                        View nearestView = null;
                        Double nearestDistance = 0.0;

                        for (View focusView : focusableViews) {
                            if (focusView == null) {
                                continue;
                            }
                            // Each view's focused rect is moved into the group's coordinates, and
                            // its distance is measured from the group's top-left corner to the
                            // rect's top-left corner.
                            focusView.getFocusedRect(rect);
                            group.offsetDescendantRectToMyCoords(focusView, rect);
                            Double distance = Math.sqrt((rect.left * rect.left + rect.top * rect.top));
                            if (nearestView == null) {
                                nearestView = focusView;
                                nearestDistance = distance;
                                continue;
                            }
                            // A strict comparison keeps the earlier view on a tie. Example: views
                            // at (0,0) and (0,0) leave the first in forward order chosen.
                            if (distance < nearestDistance) {
                                nearestDistance = distance;
                                nearestView = focusView;
                            }
                        }

                        if (nearestView != null) {
                            nearestView.requestFocus();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Holders report focus changes through the first method; the adapter reports clicks through
     * the second, after its own onItemClick.
     */
    public interface ItemClickListener {
        /**
         * adapter中item选中时会被调用
         *
         * @param view      选中的view
         * @param position  选中view的位置
         * @param hasFocus  true表示获得焦点
         */
        void onItemFocusChange2(View view, View oldFocsue, boolean hasFocus, int position, boolean skipDebug);

        /**
         * adapter中item被点击时会被调用
         *
         * @param view 被点击的view
         * @param position  被点击view的位置
         */
        void onItemClick2(View view, int position);
    }


}
