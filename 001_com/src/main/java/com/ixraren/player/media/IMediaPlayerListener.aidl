package com.ixraren.player.media;

import com.ixraren.player.media.TimedText;

interface IMediaPlayerListener {
    boolean onInfo(int what, int extra);
    boolean onError(int what, int extra);
    void onPrepared();
    void onCompletion();
    void onSeekComplete();
    void onBufferingUpdate(int percent);
    void onVideoSizeChanged(int width, int height);
    void onTimedText(in TimedText text);
}
