package com.ixraren.medialib;

/**
 * Runnable wrapper that postUpdate queues so update runs on the worker thread.
 */
class UpdateTask implements Runnable {
    final PPTVPlayProgram program;
    UpdateTask(PPTVPlayProgram program) {
        this.program = program;
    }
    @Override
    public void run() {
        program.update();
    }
}
