/*
 * Callbacks a task reports through: start, then a failure or a result.
 */
package com.ixraren.ottplayer.task;

public interface CallableListener<R> {

    public void onStart();

    public void onException(Object e);

    public void onSuccess(R response);
}
