/*
 * Runnable that takes the player and info held by a completion listener and passes them to the
 * owner's onPlayerCompletion.
 */
package com.ixraren.ottplayer.systemplayer;

class CompletionTask implements Runnable {
    final SystemPlayerCompletionListener listener;

    CompletionTask(SystemPlayerCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.onPlayerCompletion(listener.player, listener.info);
    }
}
