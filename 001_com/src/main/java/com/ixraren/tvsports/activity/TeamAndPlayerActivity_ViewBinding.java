/*
 * Connects the activity's fields and event handlers to the views of its inflated layout, then
 * undoes that in unbind. The constructor looks up each required view in source by id, casts it
 * where a concrete type is needed, and writes it into the target activity. Background and list are
 * also grouped into one list, and the loading, no-data and network-error layouts into another.
 * Click and focus events on the video frame are forwarded to the activity's OnClick and
 * onFocusChanged. The constructor runs on the UI thread, and unbind may be called only once after
 * it.
 */
package com.ixraren.tvsports.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;
import com.ixraren.tvsports.widget.TVRecyclerView;

public class TeamAndPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses that null as its marker that bindings are already
   * cleared.
   */
  private TeamAndPlayerActivity target;

  /**
   * Kept here rather than read back from target.mVideoLayout, because unbind nulls that field
   * before it detaches the listeners.
   */
  private View videoLayoutView;

  @UiThread
  public TeamAndPlayerActivity_ViewBinding(final TeamAndPlayerActivity target, View source) {
    this.target = target;

    View view;
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackground'", AsyncImageView.class);
    target.mInfoView = Utils.findRequiredViewAsType(source, R.id.team_player_info_fl, "field 'mInfoView'", FrameLayout.class);
    // Looked up once as a plain View so the same instance can be cast to its field type and given
    // listeners; a missing id throws with this description.
    view = Utils.findRequiredView(source, R.id.videoview, "field 'mVideoLayout', method 'OnClick', and method 'onFocusChanged'");
    target.mVideoLayout = Utils.castView(view, R.id.videoview, "field 'mVideoLayout'", FrameLayout.class);
    videoLayoutView = view;
    // The debouncing listener drops rapid repeat clicks, so OnClick is not triggered several times
    // by one burst of presses.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamAndPlayerActivity target = this.target;
    // A second unbind fails here instead of clearing an activity whose bindings are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackground = null;
    target.mInfoView = null;
    target.mVideoLayout = null;
    target.mRecyclerView = null;
    target.mVideoViewBg = null;
    target.mTopViews = null;
    target.mPrepareViews = null;

    // Detaching both listeners stops the video frame from calling into the activity after unbind.
    videoLayoutView.setOnClickListener(null);
    videoLayoutView.setOnFocusChangeListener(null);
    videoLayoutView = null;
  }
}
