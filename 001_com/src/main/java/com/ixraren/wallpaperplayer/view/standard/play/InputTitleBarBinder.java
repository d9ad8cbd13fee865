/*
 * Shows the title of a TV input package in the input title bar. bindObject stores the
 * PlayInfoForUI and subscribes a listener that redraws when a package becomes ready. getHolder
 * stores the holder that the listener redraws, so both must run before the first package-ready
 * event.
 */
package com.ixraren.wallpaperplayer.view.standard.play;

import android.view.View;
import android.widget.TextView;

import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

public class InputTitleBarBinder extends InlineBinder<PlayInfoForUI, InputTitleBarBinder.Holder> {

    PlayInfoForUI mBigInfo;

    InputTitleBarBinder.Holder mHolder;

    private PlayInfoForUI.IListener mListener = new PlayInfoForUI.Listener() {

        @Override
        public void onPackageReady(PlayPackage pack) {
            updateView(mHolder, mBigInfo);
        }

    };

    public InputTitleBarBinder() {
        super(R.id.llayout_player_input);
    }

    @Override
    protected void bindObject(PlayInfoForUI bigInfo) {
        mBigInfo = bigInfo;
        mBigInfo.addListener(mListener);
    }

    @Override
    protected InputTitleBarBinder.Holder getHolder(View rootView) {
        mHolder = new InputTitleBarBinder.Holder(this, rootView);
        return mHolder;
    }

    @Override
    protected void updateView(InputTitleBarBinder.Holder holder, PlayInfoForUI bigInfo) {
        // Reads the mBigInfo stored by bindObject rather than the parameter; for a non-TV package
        // the title text is left unchanged, and a missing title becomes an empty string.
        if (FormatHelper.isTvInput(mBigInfo.mPackage)) {
            FormatHelper.setText(holder.mTitleTxt,
                    mBigInfo.mPackage.getPropDef(PlayPackage.PROP_TITLE, ""));
        }
    }

    static class Holder {

        final InputTitleBarBinder binder;

        TextView mTitleTxt;

        public Holder(InputTitleBarBinder binder, View v) {
            this.binder = binder;
            this.mTitleTxt = (TextView) v.findViewById(R.id.txt_player_input_title);
        }

    }
}
