/*
 * Builds the episode-selection panel for a given type code. It inflates the matching layout as a
 * BaseVideoSelectView and gives it a fixed width with full parent height. It adds the panel to the
 * parent, runs SizeUtil's scaling on it, and then posts a deferred focus request. For the dual and
 * three-row layouts, focus goes to an inner select view found by id; the other types focus the
 * panel itself. Any code outside 1, 2, 4 and 5 falls into the three-row layout branch.
 */
package com.ixraren.ottplayer.ui.list.viewobj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixraren.ottplayer.R;
import com.ixraren.ottplayer.app.AppConfig;
import com.ixraren.protocols.utils.RUtil;
import com.ixraren.ottplayer.util.SizeUtil;
import com.ixraren.ottplayer.widget.videoselect.BaseVideoSelectView;
import com.ixraren.ottplayer.widget.videoselect.DoubleSelectView;
import com.ixraren.ottplayer.widget.videoselect.TriSelectView;

public class VideoSelectFactory {
	public static final int SINGLE = 1;
	public static final int DUAL = 2;
	public static final int TRIVAL = 3;
	/**
	 * Shares the single-select layout with SINGLE and differs only in its narrower width.
	 */
	public static final int SINGLE_FOR_TV = 4;
	/**
	 * Uses the separate channel-select layout.
	 */
	public static final int DUAL_FOR_CARSOUL = 5;

	/**
	 * @param type
	 *            1：单集选择； 2：双排分集选择； 3：三类型综艺节目
	 */
	public static BaseVideoSelectView createView(int type, Context context,
			ViewGroup parent) {
		BaseVideoSelectView view;
		View focusView = null;
		if (SINGLE == type) {
			view = (BaseVideoSelectView) (AppConfig.config.useReflectResource ? LayoutInflater
					.from(context)
					.inflate(
							RUtil.getLayoutId("ottplayer_single_select_view"), null) : LayoutInflater
					.from(context).inflate(R.layout.ottplayer_single_select_view,
							null));
			// The fixed width is given in layout params before SizeUtil.resetViewWithScale runs on
			// the added view; SINGLE uses 700, SINGLE_FOR_TV 570, DUAL 830, DUAL_FOR_CARSOUL 860
			// and the remaining types 1135.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(700,
					FrameLayout.LayoutParams.MATCH_PARENT);
			// This request runs while the view is still detached, so the posted request after
			// addView is what gives focus once attached.
			view.requestFocus();
			view.setLayoutParams(params);
		} else if (SINGLE_FOR_TV == type) {
			view = (BaseVideoSelectView) (AppConfig.config.useReflectResource ? LayoutInflater
					.from(context)
					.inflate(
							RUtil.getLayoutId("ottplayer_single_select_view"), null) : LayoutInflater
					.from(context).inflate(R.layout.ottplayer_single_select_view,
							null));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(570,
					FrameLayout.LayoutParams.MATCH_PARENT);
			view.requestFocus();
			view.setLayoutParams(params);
		} else if (DUAL == type) {
			if (AppConfig.config.useReflectResource) {
				view = (BaseVideoSelectView) LayoutInflater.from(context)
						.inflate(
								RUtil.getLayoutId("ottplayer_doub_select_view"), null);
				// The inner list receives focus instead of the container and is remembered for the
				// posted request below.
				DoubleSelectView selectview = (DoubleSelectView) view
						.findViewById(RUtil.getId("dual_select"));
				selectview.requestFocus();
				focusView = selectview;
			} else {
				view = (BaseVideoSelectView) LayoutInflater.from(context)
						.inflate(R.layout.ottplayer_doub_select_view, null);
				DoubleSelectView selectview = (DoubleSelectView) view
						.findViewById(R.id.dual_select);
				selectview.requestFocus();
				focusView = selectview;
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(830,
					FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
		} else if (DUAL_FOR_CARSOUL == type) {
			view = (BaseVideoSelectView) (AppConfig.config.useReflectResource ? LayoutInflater
					.from(context).inflate(
							RUtil.getLayoutId("ottplayer_channle_select_view"), null)
					: LayoutInflater.from(context).inflate(
							R.layout.ottplayer_channle_select_view, null));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(860,
					FrameLayout.LayoutParams.MATCH_PARENT);
			view.requestFocus();
			view.setLayoutParams(params);
		} else {
			// Reached by TRIVAL and by any unknown type code, for example 0 or 6.
			if (AppConfig.config.useReflectResource) {
				view = (BaseVideoSelectView) LayoutInflater.from(context)
						.inflate(
								RUtil.getLayoutId("ottplayer_trial_select_view"), null);
				TriSelectView selectView = (TriSelectView) view
						.findViewById(RUtil.getId("tri_select_view"));
				selectView.requestFocus();
				focusView = selectView;
			} else {
				view = (BaseVideoSelectView) LayoutInflater.from(context)
						.inflate(R.layout.ottplayer_trial_select_view, null);
				TriSelectView selectView = (TriSelectView) view
						.findViewById(R.id.tri_select_view);
				selectView.requestFocus();
				focusView = selectView;
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(1135,
					FrameLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
		}
		// Scaling runs after the panel is added to parent, so parent must be non-null.
		parent.addView(view);
		SizeUtil.resetViewWithScale(view, SizeUtil.screenWidthScale);
		// The dual and trial layouts get focus on their inner list view, not on the container.
		final View mView = focusView != null ? focusView : view;
		// Posting defers the request until the parent's message queue runs, after the panel has
		// been attached and laid out.
		parent.post(new Runnable() {
			@Override
			public void run() {
				mView.requestFocus();
			}
		});
		return view;
	}
}
