/*
 * Overlays a state layer, an error layer and a corner mask image on the player, picking which to
 * show from the play status and layout mode. createView inflates the layout, builds a
 * BinderParentImpl holding a StateBinder and an ErrorBinder, and finds the mask. bindObject stores
 * the info and registers mListener. Its callbacks pass bit masks of visible layers to the parent.
 * Inner info changes resize the mask between small and full sizes and reapply the current mask.
 */
package com.ixraren.tvsports.sportsui.frame;

import com.ixraren.tvsports.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.tvsports.common.utils.SizeUtil;
import com.ixraren.tvsports.sportsui.state.ErrorBinder;
import com.ixraren.tvsports.sportsui.state.StateBinder;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.BinderParentImpl;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInnerInfo;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

public class StateFrameBinder extends SimpleBinder<PlayInfoForUI,StateFrameBinder>{
	private static final String TAG = "StateFrameBinder";

	/**
	 * These indexes are used as bit positions, so the flags are 1, 2 and 4.
	 */
	private static final int VIEW_INDEX_STATE = 0;
	private static final int VIEW_INDEX_ERR = 1;
	private static final int VIEW_INDEX_MASK = 2;

	BinderParentImpl<PlayInfoForUI> mBinderParent;
	Context mContext;
	PlayInfoForUI mBigInfo;
	ImageView mMaskView;

	public StateFrameBinder(Context context) {
		super(context, R.layout.state_frame);
		mContext = context;
	}

	@Override
	protected StateFrameBinder getHolder(View view) {
		// No holder is used, because createView does the view setup itself.
		return null;
	}

	@Override
	public View createView(ViewGroup parent) {
		View view = super.createView(parent);
		findView(view);
		mMaskView = (ImageView) view.findViewById(R.id.iv_state_mask);
		return view;
	}

	@Override
	protected void bindObject(PlayInfoForUI data) {
		mBigInfo = data;
		mBigInfo.addListener(mListener);
	}

	private void findView(View view) {
		// The parent receives whatever mBigInfo holds when createView runs.
		mBinderParent = new BinderParentImpl<PlayInfoForUI>(TAG,
				"", (ViewGroup) view, mBigInfo);
		mBinderParent.addBinder(new StateBinder());
		mBinderParent.addBinder(new ErrorBinder());
		mBinderParent.setViewFlags(1,VIEW_INDEX_ERR, VIEW_INDEX_ERR);
	}

	private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {

		@Override
		public void onTaskSwitch(TaskPlayer player) {
			// As a mask, 0 shows no layer and 1 is the state layer's bit.
			int viewFlag = VIEW_INDEX_STATE;
			if(player != null){
				viewFlag = 1;
			}
			mBinderParent.setVisibleViews(viewFlag, -1);
		}

		@Override
		public void onStatusChange(PlayStatus status) {
			// The state layer is the default.
			int viewFlags = 1<<VIEW_INDEX_STATE;
			if (status.getPackageState() == PlayStatus.PackageState.ERROR
					|| (status.getProgramStatus()!=null&&status.getProgramStatus()
							.getState() == PlayStatus.ProgramState.ERROR)
					|| (status.getProgramStatus()!=null&&status.getProgramStatus()
							.isBuffering() && !FormatHelper
							.isNetWorkConnected(mBigInfo))) {
				// An error replaces the state layer. This covers package or program errors, and
				// buffering while the network is disconnected.
				viewFlags = 1<<VIEW_INDEX_ERR;
			}
			if(status.getProgramStatus() != null && status.getProgramStatus().isReady()
					&& mBigInfo.mInnerInfo.isFull()){
				// The mask bit is added on top: a ready program in full mode gives 1|4=5, or 2|4=6
				// when there is an error.
				viewFlags |= 1<<VIEW_INDEX_MASK;
			}
			mBinderParent.setVisibleViews(viewFlags, -1);
		}

		@Override
		public void onInnerInfoChange(PlayInnerInfo oldInfo,
				PlayInnerInfo newInfo) {
			// The current mask is kept so that relayout does not change which layers are visible.
			int viewFlag = mBinderParent.getVisibleViews();
			if(!newInfo.isFull()){
				// Small mode: a 72x56 image scaled by SizeUtil, with top margin 4 and right margin
				// 5, anchored top-right.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						SizeUtil.getInstance(mContext).resetInt(72),
						SizeUtil.getInstance(mContext).resetInt(56));
				params.setMargins(0,
						SizeUtil.getInstance(mContext).resetInt(4),
						SizeUtil.getInstance(mContext).resetInt(5), 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mMaskView.setLayoutParams(params);
			}else if(newInfo.isFull()){
				// Full mode uses the larger 180x140 size, with margins 22 and 24, at the same
				// top-right anchor.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						SizeUtil.getInstance(mContext).resetInt(180),
						SizeUtil.getInstance(mContext).resetInt(140));
				params.setMargins(0,
						SizeUtil.getInstance(mContext).resetInt(22),
						SizeUtil.getInstance(mContext).resetInt(24), 0);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				mMaskView.setLayoutParams(params);
			}
			mBinderParent.setVisibleViews(viewFlag, -1);
		}
	};

}
