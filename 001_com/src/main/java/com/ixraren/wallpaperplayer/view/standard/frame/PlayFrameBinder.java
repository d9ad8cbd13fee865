/*
 * Lays out the play overlay from R.layout.player_frame_play and decides which of four child bars
 * are shown: title bar, seek bar, live EPG and input title bar. They are added in that order so
 * that their positions match the VIEW_INDEX constants. bindObject stores the shared PlayInfoForUI
 * and registers a listener. On each play switch the listener builds a bit mask of visible children
 * from the package and program, then hands it to the BinderParentImpl built in createView.
 * updateView refreshes the visible children only while the frame's view is full screen.
 */
package com.ixraren.wallpaperplayer.view.standard.frame;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixraren.framework.tv.TvInput;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayInfo.TrackInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayPackage.Mode;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.view.SimpleBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.tv.TvPlayPackage;
import com.ixraren.wallpaperplayer.util.ViewUtils;
import com.ixraren.wallpaperplayer.view.BinderParentImpl;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;
import com.ixraren.wallpaperplayer.view.standard.play.InputTitleBarBinder;
import com.ixraren.wallpaperplayer.view.standard.play.LiveEpgBinder;
import com.ixraren.wallpaperplayer.view.standard.play.SeekBarBinder;
import com.ixraren.wallpaperplayer.view.standard.play.TitleBarBinder;

public class PlayFrameBinder extends SimpleBinder<PlayInfoForUI, PlayFrameBinder> {

    private static final String TAG = "PlayFrameBinder";
    /**
     * Positions of the child binders inside mBinderParent, following the addBinder order in
     * findView; each index also names one bit in the visibility mask, e.g. VIEW_INDEX_LIVE_EPG is
     * bit 2, value 4.
     */
    private static final int VIEW_INDEX_TITLE_BAR = 0;
    private static final int VIEW_INDEX_SEEK_BAR = 1;
    private static final int VIEW_INDEX_LIVE_EPG = 2;
    private static final int VIEW_INDEX_INPUT_BAR = 3;
    PlayInfoForUI mBigInfo;
    BinderParentImpl<PlayInfoForUI> mBinderParent;
    private View mView;

    private IListener mListener = new Listener() {

        @Override
        public void onPlaySwitch(PlayInfo cur) {
            // A null PlayInfo leaves the current visibility unchanged.
            if (cur != null) {
                // bit mask of visible child views, one bit per view index
                int state = 0;
                // TV-input packages show the input bar instead of the title bar, and ATV or DTV
                // inputs also get the live EPG; an ATV input in VOD mode ends with 4 + 8 + 2 = 14.
                if (FormatHelper.isTvInput(mBigInfo.mPackage)) {
                    TvInput input = ((TvPlayPackage) mBigInfo.mPackage).getInput();
                    if (input != null && (input.getProp(TvInput.PROP_TYPE) == TvInput.Type.ATV ||
                            input.getProp(TvInput.PROP_TYPE) == TvInput.Type.DTV)) {
                        state |= (1 << VIEW_INDEX_LIVE_EPG) | (1 << VIEW_INDEX_INPUT_BAR);
                    } else {
                        state |= (1 << VIEW_INDEX_INPUT_BAR);
                    }

                } else {
                    state |= (1 << VIEW_INDEX_TITLE_BAR);
                }

                // A program with live programs gets the EPG bit whether or not it is a TV input;
                // OR-ing it again after the ATV/DTV branch leaves the mask the same.
                if (mBigInfo.mProgram.hasProp(PlayProgram.PROP_LIVE_PROGRAMS)) {
                    state |= (1 << VIEW_INDEX_LIVE_EPG);
                }

                // A package without a mode property counts as VOD and so gets the seek bar; a
                // plain VOD package thus ends with title plus seek, 1 + 2 = 3.
                Mode m = mBigInfo.mPackage.getPropDef(PlayPackage.PROP_MODE, Mode.VOD);
                if (m == Mode.VOD) {
                    state |= (1 << VIEW_INDEX_SEEK_BAR);
                }

                mBinderParent.setVisibleViews(state, 1);
            }
        }
    };
    public PlayFrameBinder(Context context) {
        super(context, R.layout.player_frame_play);
    }


    /** 检查播放的(Track)是否包涵有视图流 **/
    private boolean findHasVideoTrack(){
        // Returns true as soon as one track reports the VIDEO type, and false if the track array
        // exists but holds none; the whole array is logged first.
        TrackInfo[] trackInfos = mBigInfo.getInfoProp(PlayInfo.PROP_TRACKS);
        if(trackInfos!=null){
            Log.d(TAG,"lenth-->"+trackInfos.length);
            for (int i = 0; i < trackInfos.length; i++) {
                Log.d(TAG,""+trackInfos[i].toString());
            }
            for (TrackInfo t : trackInfos) {
                if (t.getType() == TrackInfo.Type.VIDEO) {
                    return true;
                }
            }
            return false;
        }
        return true;//不好判断播放的是否从片源(还未获取数据)，还是本该是个音频播放
    }

    /**
     * The parent is built with whatever mBigInfo holds at createView time; the addBinder order
     * must stay in step with the VIEW_INDEX constants, since visibility masks address children by
     * position.
     */
    private void findView(View vg) {
        mBinderParent = new BinderParentImpl<>(TAG, "", (ViewGroup) vg, mBigInfo);
        mBinderParent.addBinder(new TitleBarBinder());
        mBinderParent.addBinder(new SeekBarBinder());
        mBinderParent.addBinder(new LiveEpgBinder());
        mBinderParent.addBinder(new InputTitleBarBinder());
        mBinderParent.setViewFlags(VIEW_INDEX_TITLE_BAR, 1, 1);
        mBinderParent.setViewFlags(VIEW_INDEX_SEEK_BAR, 1, 1);
        mBinderParent.setViewFlags(VIEW_INDEX_LIVE_EPG, 1, 1);
        mBinderParent.setViewFlags(VIEW_INDEX_INPUT_BAR, 1, 1);
    }

    @Override
    protected PlayFrameBinder getHolder(View child) {
        return null;
    }

    @Override
    protected void bindObject(PlayInfoForUI info) {
        mBigInfo = info;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected void updateView(PlayFrameBinder holder, PlayInfoForUI info) {
        // Child bars are refreshed only while the frame fills the screen; otherwise the update is
        // skipped.
        if (ViewUtils.isFullScreen(mView)) {
            mBinderParent.updateAllVisibleViews();
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        // mView is kept for the full-screen check in updateView.
        mView = super.createView(parent);
        findView(mView);
        return mView;
    }
}
