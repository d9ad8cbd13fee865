/*
 * Connects HomeThreeSmallItemHolder's three recommend card containers to their views through
 * ButterKnife and clears them on unbind; the image, title and focus fields are not set here.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class HomeThreeSmallItemHolder_ViewBinding implements Unbinder {
  private HomeThreeSmallItemHolder target;

  /**
   * Each id is required in the source view, and a missing one fails with an IllegalStateException
   * that names the field.
   */
  @UiThread
  public HomeThreeSmallItemHolder_ViewBinding(HomeThreeSmallItemHolder target, View source) {
    this.target = target;

    target.item_recommend_1 = Utils.findRequiredView(source, R.id.item_recommend_1, "field 'item_recommend_1'");
    target.item_recommend_2 = Utils.findRequiredView(source, R.id.item_recommend_2, "field 'item_recommend_2'");
    target.item_recommend_3 = Utils.findRequiredView(source, R.id.item_recommend_3, "field 'item_recommend_3'");
  }

  /**
   * Throws if the bindings were already cleared; otherwise drops the target and nulls the three
   * card fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeThreeSmallItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_recommend_1 = null;
    target.item_recommend_2 = null;
    target.item_recommend_3 = null;
  }
}
