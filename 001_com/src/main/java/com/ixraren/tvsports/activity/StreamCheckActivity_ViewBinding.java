/*
 * Binds a stream-check screen's title, countdown, result, yes/no/back and progress views to the
 * activity's fields. The constructor fills each field from the inflated source view, and unbind
 * nulls them again. unbind works once only, and no click listeners are set here.
 */
package com.ixraren.tvsports.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.RoundView;

public class StreamCheckActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; that null state is what lets unbind detect
   * a repeated call.
   */
  private StreamCheckActivity target;

  /**
   * Each id must exist in the source view; a missing one, or a view of the wrong class, throws
   * with the field's name.
   */
  @UiThread
  public StreamCheckActivity_ViewBinding(StreamCheckActivity target, View source) {
    this.target = target;

    target.mCheckTitleLayout = Utils.findRequiredViewAsType(source, R.id.check_title_layout, "field 'mCheckTitleLayout'", FrameLayout.class);
    target.mCheckTitle = Utils.findRequiredViewAsType(source, R.id.check_title, "field 'mCheckTitle'", TextView.class);
    target.mCountDownS = Utils.findRequiredViewAsType(source, R.id.count_down_s, "field 'mCountDownS'", TextView.class);
    target.mResultLayout = Utils.findRequiredViewAsType(source, R.id.result_layout, "field 'mResultLayout'", FrameLayout.class);
    target.mResultTipsLayout = Utils.findRequiredViewAsType(source, R.id.result_tips_layout, "field 'mResultTipsLayout'", FrameLayout.class);
    // The yes, no and back views are stored as plain Views, so their exact class is not checked.
    target.mYesButton = Utils.findRequiredView(source, R.id.tv_dialog_yes, "field 'mYesButton'");
    target.mNoButton = Utils.findRequiredView(source, R.id.tv_dialog_no, "field 'mNoButton'");
    target.mCheckBack = Utils.findRequiredView(source, R.id.tv_check_back, "field 'mCheckBack'");
    target.mRoundView = Utils.findRequiredViewAsType(source, R.id.check_progress, "field 'mRoundView'", RoundView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreamCheckActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so this binding no longer points at the
    // activity.
    this.target = null;

    target.mCheckTitleLayout = null;
    target.mCheckTitle = null;
    target.mCountDownS = null;
    target.mResultLayout = null;
    target.mResultTipsLayout = null;
    target.mYesButton = null;
    target.mNoButton = null;
    target.mCheckBack = null;
    target.mRoundView = null;
  }
}
