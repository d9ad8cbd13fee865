/*
 * Binds the topic screen's views, its two focus drawables and its video-frame handlers to fields
 * of the activity, and later clears the view fields again. The constructor finds each required
 * view in source by id, casts it where needed, and stores it on the target. Background and list
 * also go into one list, and the loading, no-data and error layouts into another. Clicks and focus
 * changes on the video frame go to the activity's OnClick and onFocusChanged. Drawables are loaded
 * from the source view's context. unbind may run only once, after construction.
 */
package com.ixraren.tvsports.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.TVRecyclerView;

public class TopicActivity_ViewBinding implements Unbinder {
  private TopicActivity target;

  /**
   * Holds the video frame separately so unbind can still reach it after the target's mVideoLayout
   * has been nulled.
   */
  private View videoLayoutView;

  @UiThread
  public TopicActivity_ViewBinding(final TopicActivity target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", AsyncImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'mTitleView'", TextView.class);
    // This one lookup serves three bindings: the field cast and both listeners below; a missing id
    // throws naming all three.
    view = Utils.findRequiredView(source, R.id.videoview, "field 'mVideoLayout', method 'OnClick', and method 'onFocusChanged'");
    target.mVideoLayout = Utils.castView(view, R.id.videoview, "field 'mVideoLayout'", FrameLayout.class);
    videoLayoutView = view;
    // The debouncing wrapper suppresses quick repeated clicks before they reach OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChanged(v, hasFocus);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", TVRecyclerView.class);
    target.mVideoViewBg = Utils.findRequiredView(source, R.id.video_view_bg, "field 'mVideoViewBg'");
    target.mTopViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.background, "field 'mTopViews'"), 
        Utils.findRequiredView(source, R.id.recyclerview, "field 'mTopViews'"));
    target.mPrepareViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lay_data_loading, "field 'mPrepareViews'"), 
        Utils.findRequiredView(source, R.id.lay_no_data, "field 'mPrepareViews'"), 
        Utils.findRequiredView(source, R.id.lay_net_error, "field 'mPrepareViews'"));
    // The drawables are resolved through the layout's own context, so they follow the resources
    // that context sees.
    Context context = source.getContext();
    target.mFocusDrawable = ContextCompat.getDrawable(context, R.drawable.topic_item_focus);
    target.mSmallFocusDrawable = ContextCompat.getDrawable(context, R.drawable.topic_item_focus_small);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicActivity target = this.target;
    // Clearing twice is rejected here, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are reset; the two drawables loaded in the constructor stay on the
    // activity.
    target.mBackground = null;
    target.mTitleView = null;
    target.mVideoLayout = null;
    target.mRecyclerView = null;
    target.mVideoViewBg = null;
    target.mTopViews = null;
    target.mPrepareViews = null;

    // Removing the listeners keeps the frame from forwarding events to an unbound activity.
    videoLayoutView.setOnClickListener(null);
    videoLayoutView.setOnFocusChangeListener(null);
    videoLayoutView = null;
  }
}
