/*
 * Fills the player error panel in one of two forms, chosen by FormatHelper.isTvInput on the bound
 * package. A TV input gets an input panel with an icon, the input title and a string message.
 * Other packages get a media panel with the err_play text plus a numeric code. Each branch derives
 * an error code and an extra value from the player status and the PlayInfo error properties, then
 * shows its own view group and hides the other. bindObject registers a listener that redraws only
 * when a TV input package becomes ready, using the holder saved by getHolder.
 */
package com.ixraren.wallpaperplayer.view.standard.state;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraren.framework.tv.TvInput;
import com.ixraren.player.core.PlayInfo;
import com.ixraren.player.core.PlayPackage;
import com.ixraren.player.core.PlayStatus.PackageState;
import com.ixraren.player.view.InlineBinder;
import com.ixraren.wallpaperplayer.R;
import com.ixraren.wallpaperplayer.tv.TvPlayPackage;
import com.ixraren.wallpaperplayer.util.ViewUtils;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.IListener;
import com.ixraren.wallpaperplayer.view.PlayInfoForUI.Listener;
import com.ixraren.wallpaperplayer.view.standard.FormatHelper;

public class ErrorBinder extends InlineBinder<PlayInfoForUI, ErrorBinder.Holder>{
    private static final String TAG = ErrorBinder.class.getSimpleName();

    Holder          mHolder;
    PlayInfoForUI mBigInfo;
    private IListener mListener = new Listener(){ 
        // Redraws only for TV input packages, so a media package becoming ready leaves the panel
        // as it was.
        @Override
        public void onPackageReady(PlayPackage play) {
            if (FormatHelper.isTvInput(play)){
                updateView(mHolder, mBigInfo);
            }
        }
    };
    
    
    public ErrorBinder(){
        super(R.id.llayout_player_error);
    }

    /**
     * Code 0 returns 0, meaning no string; codes 1 to 12 each pick their own string, and any other
     * code falls back to the unknown-error string. For example, the forced input-loss code 12
     * gives err_tv_lost.
     */
    private int getErrorRes(int errCode, int errExtra) {
        switch (errCode) {
            case 0:
                return 0;
            case 1:
                return R.string.err_play_unknown;
            case 2:
                return R.string.err_play_net;
            case 3:
                return R.string.err_play_io;
            case 4:
                return R.string.err_play_format;
            case 5:
                return R.string.err_play_buffer;
            case 6:
                return R.string.err_play_outrange;
            case 7:
                return R.string.err_play_unsupport;
            case 8:
                return R.string.err_play_system;
            case 9:
                return R.string.err_play_drm;
            case 10:
                return R.string.err_play_ndk;
            case 11:
                return R.string.err_play_codec;
            case 12:
                return R.string.err_tv_lost;
            default:
                return R.string.err_play_unknown;
        }
    }

    /**
     * Returns 0 unless the package is a TvPlayPackage. Otherwise the input type picks a drawable:
     * DTV and ATV share the TV image, and MEDIA only logs and keeps 0.
     */
    private int getInputIcon(PlayInfoForUI    objBind){
        int inputIcon = 0;
        if(objBind.mPackage instanceof TvPlayPackage){
            TvPlayPackage pkg = (TvPlayPackage) objBind.mPackage;
            TvInput input = pkg.getInput();
            TvInput.Type type = input.getProp(TvInput.PROP_TYPE);
        switch (type) {
            case DTV:
                inputIcon = R.drawable.img_player_tv;
                break;
            case MEDIA:
                Log.d(TAG, "updateInputErr media");
                break;
            case AV:
                inputIcon = R.drawable.img_player_av;
                break;
            case COMPONENT:
                inputIcon = R.drawable.img_player_sign;
                break;
            case ATV:
                inputIcon = R.drawable.img_player_tv;
                break;
            case HDMI:
                inputIcon = R.drawable.img_player_hdmi;
                break;
            case VGA:
                inputIcon = R.drawable.img_player_computer;
                break;
        }
        }
        
        return inputIcon;
    }
    
    private void updateInputErr(Holder holder, PlayInfoForUI objBind) {
        int errCode = 0;
        int errExtra = 0;
        // The stored error properties are trusted only when info exists and either there is no
        // player, or the player's package is not in ERROR and its program status exists and is
        // ready. A player whose package is in ERROR therefore always lands in the else branch.
        if (objBind.mInfo != null
                && (objBind.mPlayer == null
                || (objBind.mPlayer.getStatus().getPackageState() != PackageState.ERROR
                && objBind.mPlayer.getStatus().getProgramStatus() != null
                && objBind.mPlayer.getStatus().getProgramStatus().isReady()))) {
            errCode = objBind.getInfoPropDef(PlayInfo.PROP_ERROR_ID, 0);
            errExtra = objBind.getInfoPropDef(PlayInfo.PROP_ERROR_EXTRA, 0);
        } else {
            // no info or no ready program: report the input as lost
            errCode = 12;
            errExtra = 404;
        }
        Log.d(TAG, "updateInputErr code=" + errCode + ", extra=" + errExtra);

        // With code 12 from the fallback branch, this resolves to err_tv_lost.
        int errResId = getErrorRes(errCode, errExtra);
        int inputIcon = getInputIcon(objBind);
        String inputTitle = objBind.mPackage.getPropDef(PlayPackage.PROP_TITLE, "");
        
        // The icon, title and message are written only when an icon was found. For MEDIA inputs
        // the views keep their earlier contents, but the input group is still shown below.
        if(inputIcon > 0){
            holder.mInputIcon.setBackgroundResource(inputIcon);
            FormatHelper.setText(holder.mInputTitle, inputTitle);
            FormatHelper.setText(holder.mInputMsg, errResId);
        }
        
        // Hiding the media group and showing the input group keeps only one error form visible.
        ViewUtils.inVisable(holder.mMediaVG);
        ViewUtils.visable(holder.mInputVG);
    }
    
    private void updateMediaErr(Holder holder, PlayInfoForUI    objBind){
        int errCode = 0;
        int errExtra = 0;
        // Precedence: a player package in ERROR gives code 2 with extra 404 whatever the info
        // says. Next, missing network gives 2 with extra 505. Otherwise the stored properties are
        // used. With no player error and no info, both values stay 0.
        if (objBind.mPlayer != null && objBind.mPlayer.getStatus().getPackageState() == PackageState.ERROR) {
            errCode = 2;
            errExtra = 404;
        } else if (objBind.mInfo != null) {
            if (!FormatHelper.isNetWorkConnected(objBind)) {
                errCode = 2;
                errExtra = 505;
            } else {
                errCode = objBind.getInfoPropDef(PlayInfo.PROP_ERROR_ID, 0);
                errExtra = objBind.getInfoPropDef(PlayInfo.PROP_ERROR_EXTRA, 0);
            }
        }
        Log.d(TAG, "updateMediaErr code=" + errCode + ", extra=" + errExtra);
        // The message is the err_play string followed by code and extra, so code 2 with extra 505
        // appends "2(505)".
        String errCodeStr = objBind.mContext.getString(R.string.err_play) + errCode + "(" + errExtra + ")";
        FormatHelper.setText(holder.mMeidaMsg, errCodeStr);
        ViewUtils.visable(holder.mMediaVG);
        ViewUtils.inVisable(holder.mInputVG);
    }
    
    @Override
    protected void bindObject(PlayInfoForUI objBind){
        mBigInfo = objBind;
        mBigInfo.addListener(mListener);
    }
    
    @Override
    protected Holder     getHolder(View parentView){
        mHolder = new Holder(parentView);
        return mHolder;
    }
    
    @Override
    protected void    updateView(Holder holder, PlayInfoForUI objBind){
        // The same test is used by the listener, so a redraw from onPackageReady always takes the
        // input branch.
        if (FormatHelper.isTvInput(objBind.mPackage)){
            updateInputErr(holder,objBind);
        } else {
            updateMediaErr(holder,objBind);
        }
    }

    static class Holder {

	ViewGroup   mMediaVG;
	TextView   mMeidaMsg;
	TextView	mMediaTip;
	ViewGroup   mInputVG;
	ImageView   mInputIcon;
	TextView	mInputTitle;
	TextView    mInputMsg;

        public Holder(View root) {
            mMediaVG = (ViewGroup) root.findViewById(R.id.llayout_player_err_tip);
            mMeidaMsg = (TextView) root.findViewById(R.id.txt_player_err_msg);
            mMediaTip = (TextView) root.findViewById(R.id.txt_player_err_tip);
            
            mInputVG     = (ViewGroup) root.findViewById(R.id.llayout_player_err_input);
            mInputIcon   = (ImageView) root.findViewById(R.id.img_player_err_input) ;
            mInputTitle  = (TextView) root.findViewById(R.id.img_player_input_title);
            mInputMsg    = (TextView) root.findViewById(R.id.img_player_input_msg);
        }
    }

}
