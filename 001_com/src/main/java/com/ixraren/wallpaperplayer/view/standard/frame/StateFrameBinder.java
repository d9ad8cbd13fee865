/*
 * Shows either a state view or an error view over the player, driven by status and task changes
 * from the shared PlayInfoForUI. bindObject registers the listener, and createView inflates
 * R.layout.player_frame_status and builds a BinderParentImpl with StateBinder at index 0 and
 * ErrorBinder at index 1. Each status change reduces to a one-bit mask selecting exactly one of
 * the two. A task switch shows the state view, or neither when there is no task.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.player.TaskPlayer;
import com.ixraren.wallpaperplayer.view.BinderParentImpl;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;
import com.ixraren.wallpaperplayer.view.standard.state.ErrorBinder;
import com.ixraren.wallpaperplayer.view.standard.state.StateBinder;

public class StateFrameBinder extends SimpleBinder<PlayInfoForUI, StateFrameBinder> {

    private static final String TAG = "StateFrameBinder";
    private static final int VIEW_INDEX_STATE = 0;
    private static final int VIEW_INDEX_ERR = 1;

    PlayInfoForUI mBigInfo;
    BinderParentImpl<PlayInfoForUI> mBinderParent;
    private IListener mListener = new Listener() {

        @Override
        public void onStatusChange(PlayStatus status) {
            //如果没播放出错，才认为有效,没出错还是出缓冲，才会判断当前网络
            int showViewType = 0;
            // Healthy means no package error, no program error, and not buffering while the
            // network is down; buffering with a connected network still counts as healthy.
            if (status.getPackageState() != PlayStatus.PackageState.ERROR
                    && (status.getProgramStatus() == null
                    || status.getProgramStatus().getState() != PlayStatus.ProgramState.ERROR)

                    && (status.getProgramStatus() == null
                    || !status.getProgramStatus().isBuffering()
                    || FormatHelper.isNetWorkConnected(mBigInfo)))

            {
                // Non-TV packages show the state view when healthy; a TV input does so only once
                // its program status is ready, and shows the error view before that.
                if (!FormatHelper.isTvInput(mBigInfo.mPackage)
                        || (status.getProgramStatus() != null && status.getProgramStatus().isReady()))//待机状态
                {
                    showViewType = 1 << VIEW_INDEX_STATE;
                } else {
                    showViewType = 1 << VIEW_INDEX_ERR;
                }

            } else {
                showViewType = 1 << VIEW_INDEX_ERR;
            }

            mBinderParent.setVisibleViews(showViewType, -1);
        }

        @Override
        public void onTaskSwitch(TaskPlayer tp) {
            // A null task gives mask 0, hiding both children.
            int showViewType = tp != null ? 1 << VIEW_INDEX_STATE : 0;
            mBinderParent.setVisibleViews(showViewType, -1);
        }

        @Override
        public void onEvent(int msg, int arg1) {

        }
    };

    public StateFrameBinder(Context context) {
        super(context, R.layout.player_frame_status);
    }

    private void findView(View vg) {
        // Child order must match VIEW_INDEX_STATE and VIEW_INDEX_ERR, since masks select children
        // by position; only the error child receives view flags.
        mBinderParent = new BinderParentImpl<>(TAG, "", (ViewGroup) vg, mBigInfo);
        mBinderParent.addBinder(new StateBinder());
        mBinderParent.addBinder(new ErrorBinder());
        mBinderParent.setViewFlags(VIEW_INDEX_ERR, 1, 1);
    }

    @Override
    protected StateFrameBinder getHolder(View child) {
        return null;
    }

    @Override
    protected void bindObject(PlayInfoForUI info) {
        mBigInfo = info;
        mBigInfo.addListener(mListener);
    }

    @Override
    public View createView(ViewGroup parent) {
        View v = super.createView(parent);
        findView(v);
        return v;
    }
}
