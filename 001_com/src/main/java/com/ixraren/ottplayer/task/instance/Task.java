/*
 * A Runnable that also exposes an integer status to read and to set.
 */
package com.ixraren.ottplayer.task.instance;

public interface Task extends Runnable {

    public int getStatus() ;

    public void setStatus(int status);

}
