/*
 * Fills the error panel of the player UI from a PlayInfoForUI. updateView passes the holder made
 * by getHolder to updateMediaErr, which picks an error code and an extra value. It then writes
 * each value after a fixed string prefix into two TextViews of ErrorHolder. When the program info
 * is missing, the package is in the ERROR state or there is no network, a fixed pair replaces the
 * values stored in the play info.
 */
package com.ixraren.tvsports.sportsui.state;

import android.util.Log;
import android.view.View;

import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayStatus;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

public class ErrorBinder extends InlineBinder<PlayInfoForUI, ErrorHolder> {
    private static final String TAG = ErrorBinder.class.getSimpleName();

    public ErrorBinder() {
        super(2131427610);
    }

    /**
     * Maps an error code to a resource id. Code 0 yields 0, and 1 through 12 each have their own
     * id. Any other code, such as -1 or 13, falls back to the id used for code 1.
     */
    private int getErrorRes(int errCode, int extra) {
        int errRes = 0;
        switch (errCode) {
            case 0:
                break;
            case 1:
                errRes = 2131361881;
                break;
            case 2:
                errRes = 2131361876;
                break;
            case 3:
                errRes = 2131361874;
                break;
            case 4:
                errRes = 2131361873;
                break;
            case 5:
                errRes = 2131361870;
                break;
            case 6:
                errRes = 2131361877;
                break;
            case 7:
                errRes = 2131361882;
                break;
            case 8:
                errRes = 2131361880;
                break;
            case 9:
                errRes = 2131361872;
                break;
            case 10:
                errRes = 2131361875;
                break;
            case 11:
                errRes = 2131361871;
                break;
            case 12:
                errRes = 2131361884;
                break;
            default:
                errRes = 2131361881;
                break;
        }
        return errRes;
    }

    private void updateMediaErr(ErrorHolder holder, PlayInfoForUI mInfoUI) {
        int errCode;
        int errExtra;
        // Any one of three conditions replaces the stored error: info not loaded, the player's
        // package reported as ERROR, or no network. A null mPlayer only skips the second check.
        if (mInfoUI.mInfo == null
                || (mInfoUI.mPlayer != null && mInfoUI.mPlayer.getStatus().getPackageState() == PlayStatus.PackageState.ERROR)
                || !FormatHelper.isNetWorkConnected(mInfoUI)) {
            errCode = 2;
            errExtra = 404;

        } else {
            // Both props default to 0 when they are absent.
            errCode = mInfoUI.getInfoPropDef(PlayInfo.PROP_ERROR_ID, 0);
            errExtra = mInfoUI.getInfoPropDef(PlayInfo.PROP_ERROR_EXTRA, 0);
        }
        Log.d(TAG, "updateMediaErr code=" + errCode + "extra" + errExtra);
        // The code is appended with no separator. For example, the no-network case shows the
        // prefix string immediately followed by 2, and the message line shows its prefix followed
        // by 404.
        String errTitle = mInfoUI.mContext.getString(2131361869);
        errTitle += errCode;

        Log.d(TAG, "err code=" + errCode + "err extra=" + errExtra);
        FormatHelper.setText(holder.mErrorTip, errTitle);
        String errMessage = mInfoUI.mContext.getString(2131361868);
        errMessage += errExtra;
        FormatHelper.setText(holder.mErrCode, errMessage);

    }

    @Override
    protected ErrorHolder getHolder(View view) {
        return new ErrorHolder(view);
    }

    @Override
    protected void updateView(ErrorHolder holder, PlayInfoForUI object) {
        updateMediaErr(holder, object);
    }

}
