/*
 * Extends the platform player so that playback events are reported through methods of this class.
 * The constructor releases the inherited player, and the listener setters only store listeners
 * here. The protected on* methods log each event and hand it to the stored listener, with this
 * object as the source. Start, pause, stop, reset and release only update a stay-awake flag.
 * Whenever that flag, the screen-on-while-playing setting or the holder changes, the surface
 * holder's keep-screen-on bit is recomputed.
 */
package com.ixraren.player.media;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;

public class MediaPlayer extends android.media.MediaPlayer implements Dumpable {

    private static final String TAG = "MediaPlayer";

    private SurfaceHolder mSurfaceHolder;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;

    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnTimedTextListener mOnTimedTextListener;


    public MediaPlayer() {
        // The inherited platform player is released at once, and none of the overrides below call
        // into it.
        super.release();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        updateSurfaceScreenOn();
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface itself is not stored; dropping the holder means later screen-on changes are
        // no longer pushed to the previous holder, which keeps whatever flag it last had.
        mSurfaceHolder = null;
        updateSurfaceScreenOn();
    }

    @Override
    public void start() {
        // For example, with setScreenOnWhilePlaying(true) and a holder set, start turns
        // keep-screen-on to true and pause turns it back to false.
        stayAwake(true);
    }

    @Override
    public void pause() {
        stayAwake(false);
    }

    @Override
    public void stop() {
        // Stop, reset and release all clear the awake flag the same way as pause.
        stayAwake(false);
    }

    @Override
    public void reset() {
        stayAwake(false);
    }

    @Override
    public void release() {
        stayAwake(false);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean keep) {
        mScreenOnWhilePlaying = keep;
        updateSurfaceScreenOn();
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        // Listeners are kept here rather than passed to the platform player; each call replaces
        // the previous one, and null clears it.
        mOnInfoListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        mOnTimedTextListener = listener;
    }

    private void stayAwake(boolean awake) {
        mStayAwake = awake;
        updateSurfaceScreenOn();
    }

    /**
     * Keep-screen-on is true only when both flags are set, and nothing happens without a holder,
     * so the order of setDisplay, setScreenOnWhilePlaying and start does not matter.
     */
    private void updateSurfaceScreenOn() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.setKeepScreenOn(mScreenOnWhilePlaying && mStayAwake);
        }
    }

    /**
     * Returns the listener's result, or false when no info listener is set.
     */
    protected boolean onInfo(int what, int extra) {
        Log.v(TAG, "onInfo(what: " + what + ", extra: " + extra + ")");

        if (mOnInfoListener != null)
            return mOnInfoListener.onInfo(this, what, extra);
        return false;
    }

    /**
     * Returns the listener's result, or false when no error listener is set.
     */
    protected boolean onError(int what, int extra) {
        Log.d(TAG, "onError(what: " + what + ", extra: " + extra + ")");

        if (mOnErrorListener != null)
            return mOnErrorListener.onError(this, what, extra);
        return false;
    }

    /**
     * Like the other on* methods, this does nothing beyond logging when no listener is set.
     */
    protected void onPrepared() {
        Log.d(TAG, "onPrepared");

        if (mOnPreparedListener != null)
            mOnPreparedListener.onPrepared(this);
    }

    protected void onCompletion() {
        Log.d(TAG, "onCompletion");

        if (mOnCompletionListener != null)
            mOnCompletionListener.onCompletion(this);
    }

    protected void onSeekComplete() {
        Log.d(TAG, "onSeekComplete");

        if (mOnSeekCompleteListener != null)
            mOnSeekCompleteListener.onSeekComplete(this);
    }

    protected void onBufferingUpdate(int percent) {
        Log.v(TAG, "onBufferingUpdate(percent: " + percent + ")");

        if (mOnBufferingUpdateListener != null)
            mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected void onVideoSizeChanged(int width, int height) {
        Log.d(TAG, "onVideoSizeChanged(width: " + width + ", height: " + height + ")");

        if (mOnVideoSizeChangedListener != null)
            mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
    }

    protected void onTimedText(android.media.TimedText text) {
        Log.v(TAG, "onTimedText(text: " + text + ")");

        if (mOnTimedTextListener != null)
            mOnTimedTextListener.onTimedText(this, text);
    }

    @Override
    public void dump(Dumpper out) {
        out.dump("mSurfaceHolder", mSurfaceHolder);
        out.dump("mScreenOnWhilePlaying", mScreenOnWhilePlaying);
        out.dump("mStayAwake", mStayAwake);
        out.dump("mOnInfoListener", mOnInfoListener);
        out.dump("mOnErrorListener", mOnErrorListener);
        out.dump("mOnPreparedListener", mOnPreparedListener);
        out.dump("mOnCompletionListener", mOnCompletionListener);
        out.dump("mOnSeekCompleteListener", mOnSeekCompleteListener);
        out.dump("mOnBufferingUpdateListener", mOnBufferingUpdateListener);
        out.dump("mOnVideoSizeChangedListener", mOnVideoSizeChangedListener);
        out.dump("mOnTimedTextListener", mOnTimedTextListener);
    }

}
