/*
 * Fills the now/next panel for the current program, choosing between an analog-TV view and a
 * program-guide view. bindObject stores the PlayInfoForUI and subscribes a listener that refreshes
 * on play switches and on event 8, and getHolder stores the holder that the listener writes to.
 * updateView takes the analog path only for a TvPlayPackage whose input type is ATV, listing video
 * and audio standards. Otherwise it shows the current and next titles from the program's live
 * list. A missing value is shown as the unknown string.
 */
package com.ixraren.wallpaperplayer.view.standard.play;

import android.view.View;
import android.widget.TextView;

import com.ixraren.framework.tv.TvInput;
import com.ixraren.base.util.parcel.BigArray;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayProgram;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.tv.TvPlayPackage;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;

public class LiveEpgBinder extends InlineBinder<PlayInfoForUI, LiveEpgBinder.Holder> {

    PlayInfoForUI mBigInfo;

    LiveEpgBinder.Holder mHolder;

    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {

        @Override
        public void onEvent(int what, int code) {
            if (what == 8) {
                updateView(mHolder, mBigInfo);
            }
        }

        @Override
        public void onPlaySwitch(PlayInfo info) {
            updateView(mHolder, mBigInfo);
        }

    };

    public LiveEpgBinder() {
        super(R.id.llayout_player_group);
        super.setDelayUpdate();
    }

    /**
     * Each standard is shown through its toString after its label string; a null standard prints
     * the unknown string instead.
     */
    private void updateATV(Holder holder, PlayInfoForUI info, TvInput input) {
        TvInput.VideoStandard vstd = input.getProp(TvInput.PROP_VIDEO_STANDARD);
        String unknown = mBigInfo.mContext.getString(R.string.unknown);
        String vs = vstd == null ? unknown : vstd.toString();
        TvInput.AudioStandard astd = input.getProp(TvInput.PROP_AUDIO_STANDARD);
        String as = astd == null ? unknown : astd.toString();
        holder.mProgramTxt.setText(info.mProgram.getPropDef(PlayProgram.PROP_TITLE, unknown));
        holder.mCurtTitle.setText(info.mContext.getString(R.string.atv_video_standard) + vs);
        holder.mNextTitle.setText(info.mContext.getString(R.string.atv_audio_standard) + as);
    }

    /**
     * PROP_LIVE_INDEX points at the airing entry in PROP_LIVE_PROGRAMS and defaults to 0. A next
     * title exists only when the index is in range and not the last: with three programs and index
     * 1 the next is entry 2, while index 2 gives unknown.
     */
    private void updateEPG(Holder holder, PlayInfoForUI info) {
        int programIndex = info.mProgram.getPropDef(PlayProgram.PROP_LIVE_INDEX, 0);
        BigArray programs = info.mProgram.getProp(PlayProgram.PROP_LIVE_PROGRAMS);
        String curTitle, nextTitle;
        String unknown = mBigInfo.mContext.getString(R.string.unknown);
        if (programs != null && programs.length() > 0) {
            curTitle = ((PlayProgram) programs.at(programIndex)).getPropDef(PlayProgram.PROP_TITLE, unknown);
            if (programIndex >= 0 && programIndex < programs.length() - 1) {
                nextTitle = ((PlayProgram) programs.at(programIndex + 1)).getProp(PlayProgram.PROP_TITLE);
            } else {
                nextTitle = unknown;
            }
        } else {
            curTitle = unknown;
            nextTitle = unknown;
        }
        holder.mProgramTxt.setText(info.mProgram.getPropDef(PlayProgram.PROP_TITLE, unknown));
        holder.mCurtTitle.setText(info.mContext.getString(R.string.player_loop_content_now) + curTitle);
        holder.mNextTitle.setText(info.mContext.getString(R.string.player_loop_content_next) + nextTitle);
    }

    @Override
    protected void bindObject(PlayInfoForUI bigInfo) {
        mBigInfo = bigInfo;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected LiveEpgBinder.Holder getHolder(View rootView) {
        mHolder = new LiveEpgBinder.Holder(rootView);
        return mHolder;
    }

    @Override
    protected void updateView(LiveEpgBinder.Holder holder, PlayInfoForUI bigInfo) {
        // Without a program there is nothing to show, so the previous texts stay in place.
        if (bigInfo.mProgram == null) {
            return;
        }
        TvInput input = null;
        if (bigInfo.mPackage instanceof TvPlayPackage) {
            input = ((TvPlayPackage) bigInfo.mPackage).getInput();
        }
        // A non-TV package, or a TV package without an input, falls back to the guide view.
        if (input != null && input.getProp(TvInput.PROP_TYPE) == TvInput.Type.ATV) {
            updateATV(holder, bigInfo, input);
        } else {
            updateEPG(holder, bigInfo);
        }
    }

    static class Holder {

        TextView mProgramTxt;

        TextView mCurtTitle;

        TextView mNextTitle;

        public Holder(View v) {
            this.mProgramTxt = (TextView) v.findViewById(R.id.txt_player_program_title);
            this.mCurtTitle = (TextView) v.findViewById(R.id.txt_player_now_title);
            this.mNextTitle = (TextView) v.findViewById(R.id.txt_player_next_title);
        }

    }

}
