/*
 * Binds the holder's seven views from a root view and clears them again. The constructor looks
 * each one up by id with a type check and stores it in the holder's field, and unbind nulls those
 * fields once.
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

public class HomeEntrancesHolder_ViewBinding implements Unbinder {
	/**
	 * Null after unbind, which marks the bindings as released.
	 */
	private HomeEntrancesHolder target;

	@UiThread
	public HomeEntrancesHolder_ViewBinding(HomeEntrancesHolder target, View source) {
		this.target = target;

		// ButterKnife's findRequiredViewAsType throws when the id is absent from source or the
		// view is not of the given class, and it names the field in its message.
		target.entrance_competation_data = Utils.findRequiredViewAsType(source, R.id.entrance_competation_data, "field 'entrance_competation_data'", FrameLayout.class);
		target.entrance_customize_program = Utils.findRequiredViewAsType(source, R.id.entrance_customize_program, "field 'entrance_customize_program'", FrameLayout.class);
		target.entrance_all_competation = Utils.findRequiredViewAsType(source, R.id.entrance_all_competation, "field 'entrance_all_competation'", FrameLayout.class);
		target.small_recommend_item = Utils.findRequiredViewAsType(source, R.id.small_recommend_item, "field 'small_recommend_item'", FrameLayout.class);
		target.recommend_img = Utils.findRequiredViewAsType(source, R.id.recommend_img, "field 'recommend_img'", AsyncImageView.class);
		target.pay_badge_image_view = Utils.findRequiredViewAsType(source, R.id.pay_badge_image_view, "field 'pay_badge_image_view'", AsyncImageView.class);
		target.recommend_title = Utils.findRequiredViewAsType(source, R.id.recommend_title, "field 'recommend_title'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeEntrancesHolder target = this.target;
		// A second unbind fails here instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so the binder no longer holds the holder.
		this.target = null;

		target.entrance_competation_data = null;
		target.entrance_customize_program = null;
		target.entrance_all_competation = null;
		target.small_recommend_item = null;
		target.recommend_img = null;
		target.pay_badge_image_view = null;
		target.recommend_title = null;
	}
}
