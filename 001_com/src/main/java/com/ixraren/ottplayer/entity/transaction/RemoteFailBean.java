package com.ixraren.ottplayer.entity.transaction;

/**
 * Why a remote read failed: code, message and the URL read.
 */
public class RemoteFailBean {
    public int code = -1;
    public String msg;
    public String url;
}
