/*
 * Connects a carousel screen's view fields to the views in its inflated layout, and later clears
 * them. The constructor looks up every required view by id and writes it straight into the
 * activity's fields, so the layout must already be inflated. unbind nulls the same fields so the
 * views can be released. unbind may be called only once.
 */
package com.ixraren.tvsports.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.CarouselVideoView;

/**
 * Holds the activity until unbind, so that unbind knows which fields to clear.
 */
public class CarouselActivity_ViewBinding implements Unbinder {
  private CarouselActivity target;

  @UiThread
  public CarouselActivity_ViewBinding(CarouselActivity target, View source) {
    this.target = target;

    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoLayout'", CarouselVideoView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mVideoViewGuide = Utils.findRequiredViewAsType(source, R.id.video_view_guide, "field 'mVideoViewGuide'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.lay_data_loading, "field 'mLoadingView'");
    target.mNetErrorView = Utils.findRequiredView(source, R.id.lay_net_error, "field 'mNetErrorView'");
    target.mNoDataView = Utils.findRequiredView(source, R.id.lay_no_data, "field 'mNoDataView'");
    // Builds a two-item list, current channel first and then next channel, in that order.
    target.mChannelTitleViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.current_channel_view, "field 'mChannelTitleViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.next_channel_view, "field 'mChannelTitleViews'", TextView.class));
    // Eight views in this order. Three of them (current_channel_view, next_channel_view,
    // recyclerview) are the same objects that are also held by mChannelTitleViews or
    // mRecyclerView.
    target.mTopViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.title, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.videoview_tag_title, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.videoview_shadow, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.carousel_activity_ll_current_channel, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.current_channel_view, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.next_channel_view, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.recyclerview, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.carousel_activity_ll_next_channel, "field 'mTopViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    CarouselActivity target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself no longer refers to the activity.
    this.target = null;

    target.mVideoLayout = null;
    target.mRecyclerView = null;
    target.mVideoViewGuide = null;
    target.mLoadingView = null;
    target.mNetErrorView = null;
    target.mNoDataView = null;
    target.mChannelTitleViews = null;
    target.mTopViews = null;
  }
}
