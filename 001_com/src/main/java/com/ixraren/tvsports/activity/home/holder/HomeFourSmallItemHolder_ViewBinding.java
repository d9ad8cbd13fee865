/*
 * Binds the four tile containers of HomeFourSmallItemHolder from a root view by id, without a type
 * check, and unbind nulls them once.
 */
package com.ixraren.tvsports.activity.home.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixraren.tvsports.R;

public class HomeFourSmallItemHolder_ViewBinding implements Unbinder {
	private HomeFourSmallItemHolder target;

	@UiThread
	public HomeFourSmallItemHolder_ViewBinding(HomeFourSmallItemHolder target, View source) {
		this.target = target;

		// findRequiredView throws when the id is not found in source, and it names the field in
		// the message.
		target.item_recommend_1 = Utils.findRequiredView(source, R.id.item_recommend_1, "field 'item_recommend_1'");
		target.item_recommend_2 = Utils.findRequiredView(source, R.id.item_recommend_2, "field 'item_recommend_2'");
		target.item_recommend_3 = Utils.findRequiredView(source, R.id.item_recommend_3, "field 'item_recommend_3'");
		target.item_recommend_4 = Utils.findRequiredView(source, R.id.item_recommend_4, "field 'item_recommend_4'");
	}

	@Override
	@CallSuper
	public void unbind() {
		HomeFourSmallItemHolder target = this.target;
		// Calling unbind twice throws; target is cleared before the fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.item_recommend_1 = null;
		target.item_recommend_2 = null;
		target.item_recommend_3 = null;
		target.item_recommend_4 = null;
	}
}
