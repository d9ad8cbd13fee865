/*
 * Wires the views of ComplexTopicActivity's layout into its fields when constructed with the
 * activity and its root view, and unbind undoes that. The video container is the only view with
 * listeners: clicks go, debounced, to the activity's OnClick, and focus changes go to
 * onFocusChanged. The container is kept in a field so unbind can remove those listeners. Construct
 * the binding after the layout is set, and call unbind once.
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

/**
 * Binds ComplexTopicActivity's fields, the video container's click and focus handlers and the two
 * focus drawables, as the topic page's binding does, plus the sub-topic list.
 */
public class ComplexTopicActivity_ViewBinding implements Unbinder {
  private ComplexTopicActivity target;

  private View videoContainerView;

  @UiThread
  public ComplexTopicActivity_ViewBinding(final ComplexTopicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, and the message names the
    // field. A layout change therefore fails here, at bind time, rather than later.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.titleview, "field 'mTitleView'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", AsyncImageView.class);
    target.mSubTopicRecyclerView = Utils.findRequiredViewAsType(source, R.id.sub_topic_recyclerview, "field 'mSubTopicRecyclerView'", TVRecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", TVRecyclerView.class);
    target.mVideoViewBg = Utils.findRequiredView(source, R.id.video_view_bg, "field 'mVideoViewBg'");
    // One lookup serves the field and both listeners, so its description names all three for the
    // error message.
    view = Utils.findRequiredView(source, R.id.video_container, "field 'mVideoContainerLayout', method 'OnClick', and method 'onFocusChanged'");
    target.mVideoContainerLayout = Utils.castView(view, R.id.video_container, "field 'mVideoContainerLayout'", FrameLayout.class);
    videoContainerView = view;
    // DebouncingOnClickListener drops a click that arrives before the main loop has run again, so
    // a rapid double press calls OnClick once.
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
    // The three state views are gathered into one list in this order: loading, no data, network
    // error.
    target.mPrepareViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.lay_data_loading, "field 'mPrepareViews'"),
        Utils.findRequiredView(source, R.id.lay_no_data, "field 'mPrepareViews'"),
        Utils.findRequiredView(source, R.id.lay_net_error, "field 'mPrepareViews'"));

    // The drawables come from the root view's context. They aren't views, so unbind leaves them
    // set.
    Context context = source.getContext();
    target.mFocusDrawable = ContextCompat.getDrawable(context, R.drawable.topic_item_focus);
    target.mSmallFocusDrawable = ContextCompat.getDrawable(context, R.drawable.topic_item_focus_small);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplexTopicActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mBackground = null;
    target.mSubTopicRecyclerView = null;
    target.mRecyclerView = null;
    target.mVideoViewBg = null;
    target.mVideoContainerLayout = null;
    target.mPrepareViews = null;

    // Removing the listeners drops the container's references to the activity through them.
    videoContainerView.setOnClickListener(null);
    videoContainerView.setOnFocusChangeListener(null);
    videoContainerView = null;
  }
}
