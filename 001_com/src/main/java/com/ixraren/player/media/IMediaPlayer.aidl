package com.ixraren.player.media;

import android.content.res.AssetFileDescriptor;
import android.view.Surface;
import com.ixraren.base.util.parcel.ParcelData;
import com.ixraren.player.media.TrackInfo;

interface IMediaPlayer {
    void setDataSource(String path, in String[] keys, in String[] values);
    void setDataSource2(in AssetFileDescriptor fd);
    void setSurface(in Surface surface);
    void prepareAsync();
    void start();
    void pause();
    void seekTo(int msec);
    void stop();
    void reset();
    void release();
    int getCurrentPosition();
    int getDuration();
    int getVideoWidth();
    int getVideoHeight();
    int getAudioSessionId();
    TrackInfo[] getTrackInfo();
    int getSelectedTrack(int trackType);
    void selectTrack(int index);
    void deselectTrack(int index);
    void setVolume(float leftVolume, float rightVolume);
    void invoke(in ParcelData request, out ParcelData reply);
}
