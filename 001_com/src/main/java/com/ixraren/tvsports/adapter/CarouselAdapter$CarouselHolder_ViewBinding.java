/*
 * Butter Knife binding for a carousel row holder. It looks up five child views by id and assigns
 * them to the holder, then wires the row's root view so clicks and focus changes reach the
 * holder's OnClick and OnFocusChange. unbind reverses both steps and may run only once.
 */
package com.ixraren.tvsports.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.widget.AutoMarqueeTextView;
import com.ixraren.tvsports.widget.ShimmerView;

public class CarouselAdapter$CarouselHolder_ViewBinding implements Unbinder {
    private CarouselAdapter.CarouselHolder target;

    private View itemView;

    @UiThread
    public CarouselAdapter$CarouselHolder_ViewBinding(final CarouselAdapter.CarouselHolder target, View source) {
        this.target = target;

        View view;
        target.mPlayingStatus = Utils.findRequiredViewAsType(source, R.id.playing_status, "field 'mPlayingStatus'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", AutoMarqueeTextView.class);
        target.itemBackground = Utils.findRequiredViewAsType(source, R.id.item_ll_bg, "field 'itemBackground'", LinearLayout.class);
        target.focusView = Utils.findRequiredView(source, R.id.focus_border, "field 'focusView'");
        target.shimmer = Utils.findRequiredViewAsType(source, R.id.item_shimmer, "field 'shimmer'", ShimmerView.class);
        // The root view itself is the listener target, kept in itemView so unbind can detach the
        // listeners from it.
        view = source;
        itemView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive before its posted re-enable
        // runs on the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.OnFocusChange(v, hasFocus);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        CarouselAdapter.CarouselHolder target = this.target;
        // A second unbind throws, because target is cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPlayingStatus = null;
        target.mTitle = null;
        target.itemBackground = null;
        target.focusView = null;
        target.shimmer = null;

        // Listeners are removed before the view reference is dropped, so the recycled view no
        // longer calls into the old holder.
        itemView.setOnClickListener(null);
        itemView.setOnFocusChangeListener(null);
        itemView = null;

    }
}
