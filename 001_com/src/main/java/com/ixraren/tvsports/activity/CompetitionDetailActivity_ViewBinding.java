/*
 * Connects a competition detail screen's view fields to its layout and wires one click handler.
 * The constructor fills the fields from the source view. It also routes clicks on the
 * all-competitions button to the activity's onClick. unbind nulls every field and detaches that
 * listener. It must run only once, after the constructor.
 */
package com.ixraren.tvsports.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.FocusAnimButton;

public class CompetitionDetailActivity_ViewBinding implements Unbinder {
  private CompetitionDetailActivity target;

  /**
   * Kept only so that unbind can remove the click listener it set; the activity's own field is
   * nulled separately.
   */
  private View allCompetitionsView;

  /**
   * A missing id, or a view of the wrong class, throws with a message naming the field.
   */
  @UiThread
  public CompetitionDetailActivity_ViewBinding(final CompetitionDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mLoadingView = Utils.findRequiredView(source, R.id.lay_data_loading, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.lay_no_data, "field 'mEmptyView'");
    target.mNetErrorView = Utils.findRequiredView(source, R.id.lay_net_error, "field 'mNetErrorView'");
    target.competition_title_contianer = Utils.findRequiredViewAsType(source, R.id.competition_title_contianer, "field 'competition_title_contianer'", FrameLayout.class);
    target.competition_title = Utils.findRequiredViewAsType(source, R.id.competition_title, "field 'competition_title'", TextView.class);
    target.detail_content = Utils.findRequiredView(source, R.id.detail_content, "field 'detail_content'");
    target.all_competitions_border = Utils.findRequiredView(source, R.id.all_competitions_border, "field 'all_competitions_border'");
    // A single lookup serves both the field and the listener. This is why the description names
    // both, and an error message for a missing view mentions each.
    view = Utils.findRequiredView(source, R.id.all_competitions, "field 'all_competitions' and method 'onClick'");
    // Casts the view already found to FocusAnimButton, failing with the field name if it is
    // another class.
    target.all_competitions = Utils.castView(view, R.id.all_competitions, "field 'all_competitions'", FocusAnimButton.class);
    allCompetitionsView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // dispatched, then forwards the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.videoview_stub = Utils.findRequiredViewAsType(source, R.id.videoview_stub, "field 'videoview_stub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompetitionDetailActivity target = this.target;
    // A second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingView = null;
    target.mEmptyView = null;
    target.mNetErrorView = null;
    target.competition_title_contianer = null;
    target.competition_title = null;
    target.detail_content = null;
    target.all_competitions_border = null;
    target.all_competitions = null;
    target.videoview_stub = null;

    // Removing the listener breaks the anonymous listener's hold on the activity, which is
    // captured as the final target.
    allCompetitionsView.setOnClickListener(null);
    allCompetitionsView = null;
  }
}
