/*
 * Handles the end of playback for one program. A loop program only logs. Otherwise its listeners
 * are detached and, unless the program is already stopped (6), CompletionTask runs the owner's
 * onPlayerCompletion on a new thread. Because that method takes playerLock, the player's callback
 * thread does not wait on it.
 */
package com.ixraren.ottplayer.systemplayer;

import com.ixraren.protocols.iplayer.IMediaPlayer;
import com.ixraren.protocols.iplayer.MediaPlayInfo;

class SystemPlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
    final SystemPlayerImp owner;
    final MediaPlayInfo info;
    final IMediaPlayer player;

    SystemPlayerCompletionListener(SystemPlayerImp owner, MediaPlayInfo info, IMediaPlayer player) {
        this.owner = owner;
        this.info = info;
        this.player = player;
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        if (info.program.loop) {
            owner.logger_d("onCompletion", "on player status completed with loop mode true");
        } else {
            owner.clearListeners(mediaPlayer);
            owner.logger_d("onCompletion", "on player status completed:" + info.program.url);
            // 6: 已停止
            if (info.status != 6) {
                new Thread(new CompletionTask(this)).start();
            }
        }
    }
}
