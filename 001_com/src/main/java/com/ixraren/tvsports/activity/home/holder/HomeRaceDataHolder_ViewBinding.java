/*
 * Fills each bound field of HomeRaceDataHolder by looking up its id in a source view, and sets
 * those fields back to null on unbind.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;
import com.ixraren.tvsports.view.AsyncImageView;

public class HomeRaceDataHolder_ViewBinding implements Unbinder {
	private HomeRaceDataHolder target;
	
	@UiThread
	public HomeRaceDataHolder_ViewBinding(HomeRaceDataHolder holder, View source) {
		this.target=holder;
		// The findRequired lookups fail when an id is missing from source or the view has the
		// wrong type, so the layout must contain every id listed here.
		holder.data_type_score_rank = Utils.findRequiredViewAsType(source, R.id.data_type_score_rank, "field 'data_type_score_rank'", FrameLayout.class);
		// all_rank_data_entrance is bound from the item_special_sub_view id, not from an id of the
		// same name.
		holder.all_rank_data_entrance=Utils.findRequiredView(source, R.id.item_special_sub_view, "field 'all_rank_data_entrance'");
		holder.all_rank_data_entrance_text=Utils.findRequiredViewAsType(source, R.id.all_rank_data_entrance_text, "field 'all_rank_data_entrance_text'", TextView.class);
		holder.data_title_1=Utils.findRequiredViewAsType(source, R.id.data_title_1, "field 'data_title_1'", TextView.class);
		holder.data_title_2=Utils.findRequiredViewAsType(source, R.id.data_title_2, "field 'data_title_2'", TextView.class);
		holder.data_title_3=Utils.findRequiredViewAsType(source, R.id.data_title_3, "field 'data_title_3'", TextView.class);
		holder.data_title_4=Utils.findRequiredViewAsType(source, R.id.data_title_4, "field 'data_title_4'", TextView.class);
		holder.rank_data_item_title=Utils.findRequiredView(source, R.id.rank_data_item_title, "field 'rank_data_item_title'" );
		holder.rank_data_item_1=Utils.findRequiredView(source, R.id.rank_data_item_1, "field 'rank_data_item_1'" );
		holder.rank_data_item_2=Utils.findRequiredView(source, R.id.rank_data_item_2, "field 'rank_data_item_2'" );
		holder.rank_data_item_3=Utils.findRequiredView(source, R.id.rank_data_item_3, "field 'rank_data_item_3'" );
		holder.rank_data_item_4=Utils.findRequiredView(source, R.id.rank_data_item_4, "field 'rank_data_item_4'" );
		holder.data_warning_tip=Utils.findRequiredView(source, R.id.data_warning_tip, "field 'data_warning_tip'" );
		holder.score_line=Utils.findRequiredView(source, R.id.score_line, "field 'score_line'" );
		holder.data_type_score_cup=Utils.findRequiredViewAsType(source, R.id.data_type_score_cup, "field 'data_type_score_cup'", FrameLayout.class);
		holder.recommend_img=Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommend_img'", AsyncImageView.class);
		holder.recommend_title=Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
		holder.pay_badge_image_view=Utils.findRequiredViewAsType(source, R.id.pay_badge_image_view, "field 'pay_badge_image_view'", AsyncImageView.class);
	}
	
	@Override
	@CallSuper
	public void unbind() {
		HomeRaceDataHolder holder=target;
		// A second unbind throws, because the first one set target to null.
		if (holder == null) throw new IllegalStateException("Bindings already cleared.");
		// target is cleared before the fields so the binding drops its holder reference; each view
		// field is then nulled, so the holder no longer references the views.
		target=null;
		holder.data_type_score_rank=null;
		holder.all_rank_data_entrance=null;
		holder.all_rank_data_entrance_text=null;
		holder.data_title_1 = null;
		holder.data_title_2 = null;
		holder.data_title_3 = null;
		holder.data_title_4 = null;
		holder.rank_data_item_title = null;
		holder.rank_data_item_1 = null;
		holder.rank_data_item_2 = null;
		holder.rank_data_item_3 = null;
		holder.rank_data_item_4 = null;
		holder.data_warning_tip = null;
		holder.score_line = null;
		holder.data_type_score_cup = null;
		holder.recommend_img=null;
		holder.recommend_title=null;
		holder.pay_badge_image_view=null;
	}
}
