/*
 * A base RecyclerView row holder: it binds its views with ButterKnife, resizes the item view
 * through SizeUtil and listens to the item view's own focus changes. bindData stores the item,
 * then sends it either to onBindPayload, when payloads are present, or to the full bindView. A
 * focus change goes first to the adapter's listener, then starts or stops the shimmer and runs
 * bounce animations on the views a subclass returns from the getters. onFocusStateChanged runs
 * last on every change. Subclasses opt into shimmer and animation by overriding the getters, which
 * return null here.
 */
package com.ixraren.tvsports.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.FocusHelper;
import com.ixraren.tvsports.common.BounceAnimHelper;
import com.ixraren.tvsports.common.utils.AppLogger;
import com.ixraren.tvsports.common.utils.DeviceUtil;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.widget.ShimmerView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public abstract class AdapterViewHolder<T> extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
    protected WeakReference<BaseRecyclerAdapter.ItemClickListener> adapterListener;
    protected int bgIndex;
    protected Map<String, String> extras;
    protected View focusedView;
    protected boolean focusListenerEnabled = true;
    private T data;

    public AdapterViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        SizeUtil.getInstance(itemView.getContext()).resetViewSize(itemView);
        // Field initializers have already run, so this is true for every new holder. Calling
        // setFocusListenerEnabled(false) later only stops the work in onFocusChange; the listener
        // stays set.
        if (focusListenerEnabled) {
            itemView.setOnFocusChangeListener(this);
            if (DeviceUtil.isSpecialChannelC())
                itemView.setFocusable(false);
        }
    }
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }


    /**
     * Picks one of the default background drawables from the adapter position.
     */
    protected int getDefaultBgRes(int num, int coor) {

        int res = 0;
        // num / coor is the step and must be at least 1, or pickRotation divides by zero. Example:
        // num 8, coor 2 gives step 4; adapter position 6 becomes 5, so (5/4 % 4 + 5 % 4) % 4 = 2,
        // which gives drawable c.
        res = pickRotation(4, num / coor, getAdapterPosition() == 0 ? 0 : getAdapterPosition() - 1);
        AppLogger.logVerbose("getDefaultBg", "getDefaultBg" + res + " getAdapterPosition() " + getAdapterPosition());
        // Results 1 and 3 both map to drawable b. A negative result, such as one from an unbound
        // position, also falls through to b.
        return (res == 0) ? R.drawable.shape_item_recommend_bg_default_a : (res == 1) ? R.drawable.shape_item_recommend_bg_default_b : (res == 2) ? R.drawable.shape_item_recommend_bg_default_c : R.drawable.shape_item_recommend_bg_default_b;
    }

    public T getData() {
        return data;
    }

    public abstract void bindView(T item, int position);

    public void onAttached() {
    }

    public void onBindPayload(T item, int position, List<Object> payloads) {
    }

    /**
     * The item is stored before either path runs, so getData reflects a payload-only bind too. A
     * non-empty payload list skips bindView entirely.
     */
    public void bindData(T data, int position, List<Object> payloads) {
        this.data = data;
        if ((payloads != null) && (!payloads.isEmpty())) {
            onBindPayload(data, position, payloads);
            return;
        }
        bindView(data, position);
    }

    public void showFocus(View view) {
        FocusHelper.showFocus(view);
    }

    public static void hideFocus(View view) {
        FocusHelper.hideFocus(view);
    }

    public View getBadgeView() {
        return null;
    }

    public View getCoverView() {
        return null;
    }

    /**
     * 友情提示view
     */
    public View getTipView() {
        return null;
    }

    public View getFocusedView() {
        return this.focusedView;
    }

    /**
     * A null view is ignored. Otherwise the drawable is cleared so the recycled row shows no stale
     * image.
     */
    public void clearImage(ImageView imageView) {
        if (imageView != null)
            imageView.setImageDrawable(null);
    }

    public void onDetached() {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (focusListenerEnabled) {
            if (adapterListener != null && adapterListener.get() != null) {
                // The listener is held weakly and is skipped once it has been collected. The
                // stored focusedView is passed in the oldFocsue slot, and skipDebug is always
                // false.
                adapterListener.get().onItemFocusChange2(view, focusedView, hasFocus, getAdapterPosition(), false);
            }
            if (hasFocus) {
                // Shimmer runs only when a subclass returns a view from getShimmerView.
                if (getShimmerView() != null) {
                    getShimmerView().startShimmer();
                }
                // Animations run only when a subclass supplies a focused view. The badge, cover
                // and tip views are passed as the subclass returns them.
                if (this.getFocusedView() != null) {
                	BounceAnimHelper.getInstance().animateFocusInWithTargets(this.itemView, this.getFocusedView(), this.getBadgeView(), this.getCoverView(), this.getTipView());
                }
            } else {
                if (getShimmerView() != null) {
                    getShimmerView().stopShimmer();
                }
                if (this.getFocusedView() != null) {
                    BounceAnimHelper.getInstance().animateFocusOutWithTargets(this.itemView, this.getFocusedView(), this.getBadgeView(), this.getCoverView(), this.getTipView());
                }
            }
        }

        // This runs whether or not the focus listener is enabled, so subclasses see every focus
        // change.
        this.onFocusStateChanged(view, hasFocus);
    }


    public void onFocusStateChanged(View view, boolean hasFocus) {
    }

    public abstract void recycle();

    public void setAdapterListener(BaseRecyclerAdapter.ItemClickListener listener) {
        // A weak reference keeps the holder from holding the listener alive.
        this.adapterListener = new WeakReference<>(listener);
    }

    public void setFocusListenerEnabled(boolean enabled) {
        this.focusListenerEnabled = enabled;
    }

    public void setBgIndex(int bgIndex) {
        this.bgIndex = bgIndex;
    }

    public ShimmerView getShimmerView() {
        return null;
    }

    /**
     * Shifts each block of step positions one index further in a cycle of count. Example: count 4,
     * step 3, position 4 gives (1 % 4 + 4 % 3) % 4 = 2.
     */
    public int pickRotation(int count, int step, int position) {
        return (position / step % count + position % step) % count;
    }
}
