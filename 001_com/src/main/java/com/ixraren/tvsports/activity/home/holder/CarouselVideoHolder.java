/*
 * Row holder for the home carousel video tile. It paints the item with a carousel border instead
 * of the base focus drawable. On click it records an analytics click map and posts a HomeEvent to
 * the default EventBus. When a FocusRequestEvent arrives on the main thread, it moves focus to its
 * item view. Binding, key handling and focus-change handling are empty here, so the base class's
 * selected-state toggling and bind chain do not run for this row.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.activity.home.FocusRequestEvent;
import com.ixraren.tvsports.activity.home.HomeEvent;
import com.ixraren.tvsports.analytics.AnalyticsTracker;
import com.ixraren.tvsports.model.homenew.holder.HomeCarouselPageVideoViewDataWrapper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarouselVideoHolder extends HomeItemHolder<HomeCarouselPageVideoViewDataWrapper> implements View.OnClickListener, View.OnKeyListener {
    /**
     * Filled on first use and reused while useDrawableCache is set, so the border is loaded from
     * resources once per holder.
     */
    private Drawable borderDrawable;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    protected void setItemBackground(View itemView) {
        // With caching on, the one drawable instance is reused; without it, the resource id is set
        // again on every call.
        if (useDrawableCache) {
            if (borderDrawable == null) {
                borderDrawable = itemView.getResources().getDrawable(R.drawable.carousel_video_border);
            }
            itemView.setBackgroundDrawable(borderDrawable);
        } else {
            itemView.setBackgroundResource(R.drawable.carousel_video_border);
        }
    }

    @Override
    public void bindView(final HomeCarouselPageVideoViewDataWrapper item, int i) {


    }

    @Override
    public void recycle() {
        // Unregisters from the default bus so requestFocus stops receiving events once the row is
        // recycled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Log.i("DevTag", "埋点--全屏点击");
        Map<String, String> map = new HashMap();
        map.put("pgtp", "首页");
        map.put("pgnm", "首页-随心看");
        AnalyticsTracker.trackClickMap(v.getContext(), map, "52000197");
        // Posts after the analytics call, with type 0, this row's page type and the tag "carouse".
        EventBus.getDefault().post(HomeEvent.create(0, getPageType(), "carouse"));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event to the view's normal handling.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestFocus(final FocusRequestEvent event) {
        itemView.requestFocus();
    }
}
