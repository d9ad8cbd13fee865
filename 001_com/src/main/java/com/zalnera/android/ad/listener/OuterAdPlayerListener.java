/*
 * Abstract base that bundles the MediaPlayer completion, error and prepared callbacks.
 */
package com.zalnera.android.ad.listener;

import android.media.MediaPlayer;

public abstract class OuterAdPlayerListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener{

}
