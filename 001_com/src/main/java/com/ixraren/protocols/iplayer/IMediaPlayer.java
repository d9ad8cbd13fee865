package com.ixraren.protocols.iplayer;

import android.content.Context;
import android.media.PlaybackParams;
import android.net.Uri;

import java.io.IOException;

/**
 * Player abstraction modeled on the platform MediaPlayer; T is the data source type and S the
 * display target type.
 */
public interface IMediaPlayer<T,S> {
  /**
   * Fired once preparation finishes, after prepare() or prepareAsync().
   */
  interface OnPreparedListener
  {
    /**
     * Called when the media file is ready for playback.
     *
     * @param mp the MediaPlayer that is ready for playback
     */
    void onPrepared(IMediaPlayer mp);
  }

  /**
   * Also reached when an error listener returns false or no error listener is set.
   */
  interface OnCompletionListener
  {
    /**
     * Called when the end of a media source has been reached
     * during playback.
     *
     * @param mp the MediaPlayer that reached the end of the file
     */
    void onCompletion(IMediaPlayer mp);
  }

  /**
   * Percent covers buffered plus played content, so it only grows during progressive download.
   */
  interface OnBufferingUpdateListener
  {
    /**
     * Called to update status in buffering a media stream received through
     * progressive HTTP download. The received buffering percentage
     * indicates how much of the content has been buffered or played.
     * For example a buffering update of 80 percent when half the content
     * has already been played indicates that the next 30 percent of the
     * content to play has been buffered.
     *
     * @param mp      the MediaPlayer the update pertains to
     * @param percent the percentage (0-100) of the content
     *                that has been buffered or played thus far
     */
    void onBufferingUpdate(IMediaPlayer mp, int percent);
  }

  /**
   * Pairs with each seekTo call.
   */
  interface OnSeekCompleteListener
  {
    /**
     * Called to indicate the completion of a seek operation.
     *
     * @param mp the MediaPlayer that issued the seek operation
     */
    void onSeekComplete(IMediaPlayer mp);
  }

  /**
   * Width and height may be 0 before the size is known or when no video exists.
   */
  interface OnVideoSizeChangedListener
  {
    /**
     * Called to indicate the video size
     *
     * The video size (width and height) could be 0 if there was no video,
     * no display surface was set, or the value was not determined yet.
     *
     * @param mp        the MediaPlayer associated with this callback
     * @param width     the width of the video
     * @param height    the height of the video
     */
    void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
  }


  /**
   * The what values are the MEDIA_INFO_ constants below; returning false discards the info.
   */
  interface OnInfoListener
  {
    /**
     * Called to indicate an info or a warning.
     *
     * @param mp    the MediaPlayer the info pertains to.
     * @param what  the type of info or warning.
     * <ul>
     * <li>{@link #MEDIA_INFO_UNKNOWN}
     * <li>{@link #MEDIA_INFO_VIDEO_TRACK_LAGGING}
     * <li>{@link #MEDIA_INFO_VIDEO_RENDERING_START},
     * <li>{@link #MEDIA_INFO_BUFFERING_START}
     * <li>{@link #MEDIA_INFO_BUFFERING_END}
     * <li>{@link #MEDIA_INFO_BAD_INTERLEAVING}
     * <li>{@link #MEDIA_INFO_NOT_SEEKABLE}
     * <li>{@link #MEDIA_INFO_METADATA_UPDATE}
     * <li>{@link #MEDIA_INFO_UNSUPPORTED_SUBTITLE}
     * <li>{@link #MEDIA_INFO_SUBTITLE_TIMED_OUT}
     * </ul>
     * @param extra an extra code, specific to the info. Typically
     * implementation dependant.
     * @return True if the method handled the info, false if it didn't.
     * Returning false, or not having an OnInfoListener at all, will
     * cause the info to be discarded.
     */
    boolean onInfo(IMediaPlayer mp, int what, int extra);
  }

  /** Unspecified media player info.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_UNKNOWN = 1;

  /** The player is started as the next player.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_STARTED_AS_NEXT = 2;

  /** The video is too complex for the decoder: it can't decode frames fast
   *  enough. Possibly only the audio plays fine at this stage.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;

  /** MediaPlayer is temporarily pausing playback internally in order to
   * buffer more data.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_BUFFERING_START = 701;

  /** MediaPlayer is resuming playback after filling buffers.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_BUFFERING_END = 702;

  /** Bad interleaving means that a media has been improperly interleaved or
   * not interleaved at all, e.g has all the video samples first then all the
   * audio ones. Video is playing but a lot of disk seek may be happening.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_BAD_INTERLEAVING = 800;

  /** The media is not seekable (e.g live stream).
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_NOT_SEEKABLE = 801;

  /** A new set of metadata is available.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_METADATA_UPDATE = 802;

  /**
   * Timed text could not be handled.
   */
  int MEDIA_INFO_TIMED_TEXT_ERROR = 900;

  /**
   * Subtitle track was not supported by the media framework.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_UNSUPPORTED_SUBTITLE = 901;

  /**
   * Reading the subtitle track takes too long.
   * @see MediaPlayer.OnInfoListener
   */
  int MEDIA_INFO_SUBTITLE_TIMED_OUT = 902;

  /** The video is not playing.
   * @hide
   */
  int MEDIA_INFO_VIDEO_NOT_PLAYING = 805;

  /** The audio is not playing.
   * @hide
   */
  int MEDIA_INFO_AUDIO_NOT_PLAYING = 804;

  /** The first video frame is rendered.
   */
  int MEDIA_INFO_VIDEO_RENDERING_START = 3;

  /**
   * What is one of the MEDIA_ERROR_ constants; extra carries lower-level codes such as
   * MEDIA_ERROR_IO.
   */
  interface OnErrorListener
  {
    /**
     * Called to indicate an error.
     *
     * @param mp      the MediaPlayer the error pertains to
     * @param what    the type of error that has occurred:
     * <ul>
     * <li>{@link #MEDIA_ERROR_UNKNOWN}
     * <li>{@link #MEDIA_ERROR_SERVER_DIED}
     * </ul>
     * @param extra an extra code, specific to the error. Typically
     * implementation dependant.
     * <ul>
     * <li>{@link #MEDIA_ERROR_IO}
     * <li>{@link #MEDIA_ERROR_MALFORMED}
     * <li>{@link #MEDIA_ERROR_UNSUPPORTED}
     * <li>{@link #MEDIA_ERROR_TIMED_OUT}
     * <li><code>MEDIA_ERROR_SYSTEM (-2147483648)</code> - low-level system error.
     * </ul>
     * @return True if the method handled the error, false if it didn't.
     * Returning false, or not having an OnErrorListener at all, will
     * cause the OnCompletionListener to be called.
     */
    boolean onError(IMediaPlayer mp, int what, int extra);
  }

  /**
   * Unspecified media player error.
   * @see MediaPlayer.OnErrorListener
   */
  int MEDIA_ERROR_UNKNOWN = 1;

  /**
   * The video is streamed and its container is not valid for progressive
   * playback i.e the video's index (e.g moov atom) is not at the start of the
   * file.
   * @see MediaPlayer.OnErrorListener
   */
  int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

  /**
   * Media server died. In this case, the application must release the
   * MediaPlayer object and instantiate a new one.
   * @see MediaPlayer.OnErrorListener
   */
  int MEDIA_ERROR_SERVER_DIED = 100;

  /**
   * The video is malformed
   * @see MediaPlayer.OnErrorListener
   */
  int MEDIA_ERROR_MALFORMED = -1007;

  /**
   * The video is not supported by this device
   * @see MediaPlayer.OnErrorListener
   */
  int MEDIA_ERROR_UNSUPPORTED = -1010;

  /**
   * The operation took too long to complete.
   * @see MediaPlayer.OnErrorListener
   */
  int MEDIA_ERROR_TIMED_OUT = -110;

  /**
   * File or network related operation error.
   * @see MediaPlayer.OnErrorListener
   */
  int MEDIA_ERROR_IO = -1004;

  /** @hide */
  int MEDIA_ERROR_SYSTEM = -2147483648;

  /**
   * Sets the display target to use for displaying the video
   * portion of the media.
   *
   * A display target must be set if a display or video sink is needed.
   * Not calling this method when playing back a video will result in only
   * the audio track being played. A null display target will result in only
   * the audio track being played.
   *
   * @param sh the display target to use for video display
   */
  public void setDisplay(S sh);

  /**
   * Sets the data source as a content Uri
   *
   * @param context the Context to use when resolving the Uri
   * @param uri the Content URI of the data you want to play
   * @throws IllegalStateException if it is called in an invalid state
   *
   */
  public void setDataSource(Context context, Uri uri) throws IOException;

  /**
   * Sets the data source (file-path or http URL) to use.
   *
   * @throws IllegalStateException if it is called in an invalid state

   */
  public void setDataSource(T t) throws IOException;

  /**
   * Prepares the player for playback, synchronously. After setting the datasource and the display
   * surface, you need to either call prepare() or prepareAsync(). For streams, you should call
   * prepareAsync(), which returns immediately, rather than blocking until enough data has been
   * buffered.
   *
   * @throws java.io.IOException if the file can't be read, or the file isn't recognized as a playable
   *            format
   * @throws IllegalStateException if it is called in an invalid state
   */
  public void prepare() throws IOException;

  /**
   * Prepares the player for playback, asynchronously. After setting the datasource and the display
   * surface, you need to either call prepare() or prepareAsync(). For streams, you should call
   * prepareAsync(), which returns immediately, rather than blocking until enough data has been
   * buffered.
   *
   * @throws IllegalStateException if it is called in an invalid state
   */
  public void prepareAsync();

  /**
   * Starts or resumes playback. If playback had previously been paused,
   * playback will continue from where it was paused. If playback had
   * been stopped, or never started before, playback will start at the
   * beginning.
   *
   * @throws IllegalStateException if it is called in an invalid state
   */
  public void start();

  /**
   * Stops playback after playback has been stopped or paused.
   *
   * @throws IllegalStateException if the internal player engine has not been
   * initialized.
   */
  public void stop();

  /**
   * Pauses playback. Call start() to resume.
   *
   * @throws IllegalStateException if the internal player engine has not been
   * initialized.
   */
  public void pause();

  /**
   * Releases resources associated with this MediaPlayer object.
   * It is considered good practice to call this method when you're
   * done using the MediaPlayer. In particular, whenever an Activity
   * of an application is paused (its onPause() method is called),
   * or stopped (its onStop() method is called), this method should be
   * invoked to release the MediaPlayer object, unless the application
   * has a special need to keep the object around. In addition to
   * unnecessary resources (such as memory and instances of codecs)
   * being held, failure to call this method immediately if a
   * MediaPlayer object is no longer needed may also lead to
   * continuous battery consumption for mobile devices, and playback
   * failure for other applications if no multiple instances of the
   * same codec are supported on a device. Even if multiple instances
   * of the same codec are supported, some performance degradation
   * may be expected when unnecessary multiple instances are used
   * at the same time.
   */
  public void release();

  /**Resets the MediaPlayer to its uninitialized state. After calling
   * this method, you will have to initialize it again by setting the
   * data source and calling prepare().
   */
  public void reset();

  /**
   * Seeks to specified time position.
   *
   * @param msec the offset in milliseconds from the start to seek to
   * @throws IllegalStateException if the internal player engine has not been
   * initialized
   */
  public void seekTo(int msec);

  /**
   * Gets the current playback position.
   *
   * @return the current position in milliseconds
   */
  public int getCurrentPosition();

  /**
   * Gets the duration of the file.
   *
   * @return the duration in milliseconds, if no duration is available (for
   * example, if streaming live content), -1 is returned.
   */
  public int getDuration();

  /**
   * Gets the width of the video.
   *
   * @return the width of the video, or 0 if there is no video,
   * no display surface was set, or the width has not been determined
   * yet. The user can register an OnVideoSizeChangedListener to receive
   * a notification as soon as the width is available.
   */
  public int getVideoWidth();

  /**
   * Gets the height of the video.
   *
   * @return the height of the video, or 0 if there is no video,
   * no display surface was set, or the height has not been determined
   * yet. The user can register an OnVideoSizeChangedListener to receive
   * a notification as soon as the height is available.
   */
  public int getVideoHeight();

  /**
   * Checks whether the MediaPlayer is looping or non-looping.
   *
   * @return true if the MediaPlayer is currently looping, false otherwise
   */
  public boolean isLoop();

  /**
   * Sets the player to be looping or non-looping.
   *
   * @param looping whether to loop or not
   */
  public void setLooping(boolean looping);

  /**
   * Scales the video to the specified mode.
   * The scaling mode must be set after the video tracks become available, i.e.
   * after the prepare method has been called.
   * @param mode target video scaling mode. Must be one of the supported
   *      video scaling modes; otherwise, IllegalArgumentException will be thrown.
   *
   * @see android.media.MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT
   * @see android.media.MediaPlayer#VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
   */
  public void setVideoScaleMode(int mode);

  /**
   * Sets the parameter indicating how fast or slow to play the content.
   * playbackSpeed = 1.0f should be normal playback,
   * 0.0f < playbackSpeed < 1.0f is slow motion,
   * 1.0f < playbackSpeed is fast motion (time lapse).
   * Although it is acceptable to set playbackSpeed <= 0.0f, it is recommend
   * the parameter does not drop below zero.
   *
   * @param playbackSpeed the playback content speed, default value 1.0f.
   *
   * @see #setPlaybackParams(PlaybackParams)
   * @see #getPlaybackParams()
   */
  public void setPlaybackParam(float playbackSpeed);

  /**
   * Sets the PlaybackParams for the MediaPlayer.
   *
   * {@link PlaybackParams.Builder#setMode} and
   * {@link PlaybackParams.Builder#setQuality} provide means to configure detail settings.
   * Developer is encouraged to check the setting by
   * {@link #getPlaybackParams} after this returns.
   *
   * @param params the PlaybackParams for the MediaPlayer.
   *
   * @see #getPlaybackParams()
   */
  public void setPlaybackParams(PlaybackParams params);

  /**
   * Gets the PlaybackParams from the MediaPlayer.
   * In some cases, the underlying speed settings may be limited by the capabilities
   * of the native codec. Developer is encouraged to check the return value for
   * the actual speed used by the MediaPlayer.
   *
   * @return the PlaybackParams for the MediaPlayer.
   *
   * @see #setPlaybackParams(PlaybackParams)
   */
  public PlaybackParams getPlaybackParams();

  /**
   * Control whether we should use the attached display target to keep the
   * screen on while video playback is occurring.
   *
   * @param screenOn Supply true to keep the screen on, false to allow it to turn off.
   */
  public void setScreenOnWhilePlaying(boolean screenOn);

  /**
   * Sets the volume.
   *
   * @param volume the volume to apply
   */
  public void setVolume(float volume);

  /**
   * Sets the next player to be played when this player completes playback.
   * Setting next player will immediately initialize the next player so that
   * playback can be triggered without preparation delay.
   * @param next the player to be played after this completes playback. The next
   *             player must be set to null to clear the next player
   * @throws IllegalArgumentException if the current player and next player are the same object
   * @throws IllegalStateException if the current player is not yet initialized.
   */
  public void setNextMediaPlayer(IMediaPlayer next);

  /**
   * The listener setters below take one listener each; a new call replaces the previous one.
   */
  void setOnPreparedListener(OnPreparedListener listener);
  void setOnCompletionListener(OnCompletionListener listener);
  void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
  void setOnSeekCompleteListener(OnSeekCompleteListener listener);
  void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
  void setOnErrorListener(OnErrorListener listener);
  void setOnInfoListener(OnInfoListener listener);
}
