/*
 * Binds each annotated view field of HomeGroupMatchHolder to its view in the item layout, and
 * clears those fields again on unbind. The constructor looks every view up by id once. unbind
 * nulls the same fields and may run only once per instance.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;

public class HomeGroupMatchHolder_ViewBinding implements Unbinder {
  private HomeGroupMatchHolder target;

  @UiThread
  public HomeGroupMatchHolder_ViewBinding(HomeGroupMatchHolder target, View source) {
    this.target = target;

    target.data_type_score_rank = Utils.findRequiredViewAsType(source, R.id.data_type_score_rank, "field 'data_type_score_rank'", FrameLayout.class);
    target.all_rank_data_entrance = Utils.findRequiredView(source, R.id.item_special_sub_view, "field 'all_rank_data_entrance'");
    target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
    target.all_rank_data_entrance_text = Utils.findRequiredViewAsType(source, R.id.all_rank_data_entrance_text, "field 'all_rank_data_entrance_text'", TextView.class);
    target.data_title_1 = Utils.findRequiredViewAsType(source, R.id.data_title_1, "field 'data_title_1'", TextView.class);
    target.data_title_2 = Utils.findRequiredViewAsType(source, R.id.data_title_2, "field 'data_title_2'", TextView.class);
    target.data_title_3 = Utils.findRequiredViewAsType(source, R.id.data_title_3, "field 'data_title_3'", TextView.class);
    target.data_title_4 = Utils.findRequiredViewAsType(source, R.id.data_title_4, "field 'data_title_4'", TextView.class);
    target.rank_data_item_title = Utils.findRequiredView(source, R.id.rank_data_item_title, "field 'rank_data_item_title'");
    target.rank_data_item_1 = Utils.findRequiredView(source, R.id.rank_data_item_1, "field 'rank_data_item_1'");
    target.rank_data_item_2 = Utils.findRequiredView(source, R.id.rank_data_item_2, "field 'rank_data_item_2'");
    target.rank_data_item_3 = Utils.findRequiredView(source, R.id.rank_data_item_3, "field 'rank_data_item_3'");
    target.rank_data_item_4 = Utils.findRequiredView(source, R.id.rank_data_item_4, "field 'rank_data_item_4'");
    target.data_warning_tip = Utils.findRequiredView(source, R.id.data_warning_tip, "field 'data_warning_tip'");
    target.score_line = Utils.findRequiredView(source, R.id.score_line, "field 'score_line'");
    target.data_type_score_cup = Utils.findRequiredViewAsType(source, R.id.data_type_score_cup, "field 'data_type_score_cup'", FrameLayout.class);
    target.recommend_img = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommend_img'", AsyncImageView.class);
    target.recommend_title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
    target.pay_badge_image_view = Utils.findRequiredViewAsType(source, R.id.pay_badge_image_view, "field 'pay_badge_image_view'", AsyncImageView.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call sets this.target to null
   * before the fields are cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeGroupMatchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder keeps no references to
    // views after unbind.
    target.data_type_score_rank = null;
    target.all_rank_data_entrance = null;
    target.img_logo = null;
    target.all_rank_data_entrance_text = null;
    target.data_title_1 = null;
    target.data_title_2 = null;
    target.data_title_3 = null;
    target.data_title_4 = null;
    target.rank_data_item_title = null;
    target.rank_data_item_1 = null;
    target.rank_data_item_2 = null;
    target.rank_data_item_3 = null;
    target.rank_data_item_4 = null;
    target.data_warning_tip = null;
    target.score_line = null;
    target.data_type_score_cup = null;
    target.recommend_img = null;
    target.recommend_title = null;
    target.pay_badge_image_view = null;
  }
}
