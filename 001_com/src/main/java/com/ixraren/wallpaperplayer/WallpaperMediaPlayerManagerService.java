/*
 * Exposes platform MediaPlayer instances to other processes as IMediaPlayer binders. A factory
 * implementing IMediaPlayerFactory builds the player and its MediaExtensions, and create() wraps
 * them with the caller's listener binder in a RemoteMediaPlayer. Each incoming call is logged and
 * passed straight to the wrapped MediaPlayer. Player callbacks travel the other way to the remote
 * listener. If the listener's process dies, the player is released. The shared instance is fetched
 * from WallpaperContext under the key "player".
 */
package com.ixraren.wallpaperplayer;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.view.Surface;

import com.ixraren.base.debug.Dumpable;
import com.ixraren.base.debug.Dumpper;
import com.ixraren.base.debug.Log;
import com.ixraren.base.factory.IFactory;
import com.ixraren.base.util.parcel.ParcelData;
import com.ixraren.base.util.parcel.RemoteException;
import com.ixraren.base.util.parcel.RemoteInterface;
import com.ixraren.player.WallpaperContext;
import com.ixraren.player.media.IMediaPlayer;
import com.ixraren.player.media.IMediaPlayerFactory;
import com.ixraren.player.media.IMediaPlayerListener;
import com.ixraren.player.media.MediaExtensions;
import com.ixraren.player.media.RemoteMediaExtensions;
import com.ixraren.player.media.TrackInfo;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class WallpaperMediaPlayerManagerService extends WallpaperFactoryManagerService {

    private static final String TAG = "WallpaperMediaPlayerManagerService";

    public static WallpaperMediaPlayerManagerService getInstance() {
        return getInstance(null);
    }

    /**
     * A null context is passed through to WallpaperContext.getInstance by the no-argument
     * overload, so that lookup decides which context the manager is bound to.
     */
    public static WallpaperMediaPlayerManagerService getInstance(Context context) {
        return WallpaperContext.getInstance(context).getManager("player", WallpaperMediaPlayerManagerService.class);
    }

    public WallpaperMediaPlayerManagerService(Context context) {
        super(context, IMediaPlayerFactory.class);
    }

    @Override
    protected IBinder create(IFactory<?> factory, IBinder binder) {
        MediaPlayer player = ((IMediaPlayerFactory) factory).create();
        return player == null ? null : new RemoteMediaPlayer(mContext, player, ((IMediaPlayerFactory) factory).getExtensions(player), IMediaPlayerListener.Stub.asInterface(binder));
    }

    /**
     * Server-side binder stub that owns one MediaPlayer. Its release() ends both the player and
     * the death subscription on the listener.
     */
    private static class RemoteMediaPlayer extends IMediaPlayer.Stub implements Dumpable {

        private Context mContext;
        private MediaPlayer mImpl;
        private MediaExtensions mExts;
        private IMediaPlayerListener mListener;
        private IBinder.DeathRecipient mDeathRecipient;

        /**
         * The listener is passed through RemoteInterface.wrap first. Callbacks are installed and
         * the death link is made only when that wrap is non-null, so a player created without a
         * listener emits no events and is never auto-released.
         */
        private RemoteMediaPlayer(Context context, MediaPlayer impl, MediaExtensions exts, IMediaPlayerListener listener) {
            mContext = context;
            mImpl = impl;
            mExts = exts;
            if ((mListener = RemoteInterface.wrap(listener)) != null) {
                setupListeners();
                mDeathRecipient = new IBinder.DeathRecipient() {
                    @Override
                    public void binderDied() {
                        Log.w(TAG, "binderDied " + mListener);
                        release();
                    }
                };
                // A failed linkToDeath is ignored. The player still works, but it will not be
                // released automatically when the listener dies.
                try {
                    mListener.asBinder().linkToDeath(mDeathRecipient, 0);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void setDataSource(String path, String[] keys, String[] values) {
            Log.d(TAG, "setDataSource(path: " + path + ", keys: " + Arrays.toString(keys) + ", values: " + Arrays.toString(values) + ")");
            // Headers stay null when keys is null. Otherwise keys[i] is paired with values[i] by
            // index. A repeated key keeps the last value, because HashMap.put overwrites, so keys
            // {"A","A"} with values {"1","2"} yields A=2.
            Map<String, String> headers = null;
            if (keys != null) {
                headers = new HashMap<String, String>();
                for (int i = 0; i < keys.length; ++i) {
                    headers.put(keys[i], values[i]);
                }
            }
            try {
                // The path is parsed as a Uri and resolved with the service's own context, so it
                // is opened with this process's permissions rather than the caller's.
                mImpl.setDataSource(mContext, Uri.parse(path), headers);
            } catch (Exception e) {
                // Checked and unchecked failures from setDataSource (for example IOException or
                // IllegalStateException) are both rethrown through RemoteException.wrap.
                throw RemoteException.wrap(e);
            }
        }

        @Override
        public void setDataSource2(AssetFileDescriptor fd) {
            Log.d(TAG, "setDataSource(fd: " + fd + ")");
            try {
                // The descriptor's start offset and length select a slice of the file. This is how
                // a single asset inside a larger package file can be played.
                mImpl.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } catch (Exception e) {
                throw RemoteException.wrap(e);
            }
        }

        @Override
        public void setSurface(Surface surface) {
            Log.d(TAG, "setSurface(surface: " + surface + ")");
            mImpl.setSurface(surface);
        }

        @Override
        public void prepareAsync() {
            Log.d(TAG, "prepareAsync");
            // Preparation finishes asynchronously. Completion reaches the remote side through
            // onPrepared in setupListeners, not through this call's return.
            mImpl.prepareAsync();
        }

        @Override
        public void start() {
            Log.d(TAG, "start");
            mImpl.start();
        }

        @Override
        public void pause() {
            Log.d(TAG, "pause");
            mImpl.pause();
        }

        @Override
        public void seekTo(int msec) {
            Log.d(TAG, "seekTo(msec: " + msec + ")");
            mImpl.seekTo(msec);
        }

        @Override
        public void stop() {
            Log.d(TAG, "stop");
            mImpl.stop();
        }

        @Override
        public void reset() {
            Log.d(TAG, "reset");
            mImpl.reset();
        }

        @Override
        public void release() {
            Log.d(TAG, "release");
            // The MediaPlayer is released before unlinking. Clearing mDeathRecipient afterwards
            // keeps a second release() from unlinking again. This also covers the call that
            // binderDied itself makes.
            mImpl.release();
            if (mDeathRecipient != null) {
                mListener.asBinder().unlinkToDeath(mDeathRecipient, 0);
                mDeathRecipient = null;
            }
        }

        @Override
        public int getCurrentPosition() {
            Log.d(TAG, "getCurrentPosition");
            return mImpl.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            Log.d(TAG, "getDuration");
            return mImpl.getDuration();
        }

        @Override
        public int getVideoWidth() {
            Log.d(TAG, "getVideoWidth");
            return mImpl.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            Log.d(TAG, "getVideoHeight");
            return mImpl.getVideoHeight();
        }

        @Override
        public int getAudioSessionId() {
            Log.d(TAG, "getAudioSessionId");
            return mImpl.getAudioSessionId();
        }

        @Override
        public TrackInfo[] getTrackInfo() {
            Log.d(TAG, "getTrackInfo");
            return TrackInfo.wrap(mImpl.getTrackInfo());
        }

        @Override
        public int getSelectedTrack(int trackType) {
            Log.d(TAG, "getSelectedTrack(trackType: " + trackType + ")");
            return mImpl.getSelectedTrack(trackType);
        }

        @Override
        public void selectTrack(int index) {
            Log.d(TAG, "selectTrack(index: " + index + ")");
            mImpl.selectTrack(index);
        }

        @Override
        public void deselectTrack(int index) {
            Log.d(TAG, "deselectTrack(index: " + index + ")");
            mImpl.deselectTrack(index);
        }

        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            Log.d(TAG, "setVolume(leftVolume: " + leftVolume + ", rightVolume: " + rightVolume + ")");
            mImpl.setVolume(leftVolume, rightVolume);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            try {
                return super.onTransact(code, data, reply, flags);
            } catch (RuntimeException e) {
                throw RemoteException.wrap(e);
            }
        }

        @Override
        public void invoke(ParcelData request, ParcelData reply) {
            Log.d(TAG, "invoke");
            // The request and reply parcels are unwrapped from ParcelData and handed to
            // RemoteMediaExtensions, which runs them against this player's extensions object.
            RemoteMediaExtensions.invokeOn(mExts, ParcelData.unwrap(request), ParcelData.unwrap(reply));
        }

        /**
         * Installs one forwarding listener per MediaPlayer event. Each forwards to mListener and
         * logs, rather than propagates, any exception from the remote call, so a failing listener
         * cannot break the player's callback thread.
         */
        private void setupListeners() {
            mImpl.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    try {
                        return mListener.onInfo(what, extra);
                    } catch (Exception e) {
                        Log.w(TAG, "onInfo", e);
                        // Returning false when forwarding fails reports the info event as
                        // unhandled.
                        return false;
                    }
                }
            });
            mImpl.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    try {
                        return mListener.onError(what, extra);
                    } catch (Exception e) {
                        Log.w(TAG, "onError", e);
                        // Returning false when forwarding fails marks the error unhandled.
                        // MediaPlayer then goes on to call the OnCompletionListener below.
                        return false;
                    }
                }
            });
            mImpl.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mListener.onPrepared();
                    } catch (Exception e) {
                        Log.w(TAG, "onPrepared", e);
                    }
                }
            });
            mImpl.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mListener.onCompletion();
                    } catch (Exception e) {
                        Log.w(TAG, "onCompletion", e);
                    }
                }
            });
            mImpl.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    try {
                        mListener.onSeekComplete();
                    } catch (Exception e) {
                        Log.w(TAG, "onSeekComplete", e);
                    }
                }
            });
            mImpl.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    try {
                        mListener.onBufferingUpdate(percent);
                    } catch (Exception e) {
                        Log.w(TAG, "onBufferingUpdate", e);
                    }
                }
            });
            mImpl.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    try {
                        mListener.onVideoSizeChanged(width, height);
                    } catch (Exception e) {
                        Log.w(TAG, "onVideoSizeChanged", e);
                    }
                }
            });
            mImpl.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mp, TimedText text) {
                    try {
                        // The platform TimedText is converted into the library's own TimedText
                        // type before it is sent. A null text is passed on as null.
                        mListener.onTimedText(text == null ? null : new com.ixraren.player.media.TimedText(text));
                    } catch (Exception e) {
                        Log.w(TAG, "onTimedText", e);
                    }
                }
            });
        }

        @Override
        protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
            dump(new Dumpper(fd, writer, args));
        }

        @Override
        public void dump(Dumpper d) {
            d.dump("mContext", mContext);
            d.dump("mImpl", mImpl);
            d.dump("mExts", mExts);
            d.dump("mListener", mListener);
            d.dump("mDeathRecipient", mDeathRecipient);
        }
    }
}
