/*
 * Shows a tip in a toast-style frame. Each holder sets a background drawable and finds the tip
 * TextView, and updateView fills it from the inner info's toast resource id.
 */
package com.ixraren.tvsports.sportsui.frame;

import com.ixraren.tvsports.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

public class ToastFrameBinder extends SimpleBinder<PlayInfoForUI,ToastFrameBinder.Holder> {

	public ToastFrameBinder(Context context) {
		super(context, R.layout.toast_frame);
	}

	static class Holder {
		TextView mTipText;

		public Holder(View view) {
			view.setBackgroundResource(R.drawable.avg_bg65);
			mTipText = (TextView) view.findViewById(R.id.player_control_user_tip);
		}
	}

	@Override
	protected Holder getHolder(View view) {
		return new Holder(view);
	}

	@Override
	protected void updateView(Holder holder, PlayInfoForUI data, ViewGroup parent) {
		int resId = data.mInnerInfo.getToastResId();
		// An id of 0 or less leaves the previous text unchanged.
		if (resId > 0) {
			holder.mTipText.setText(resId);
		}
	}

}
