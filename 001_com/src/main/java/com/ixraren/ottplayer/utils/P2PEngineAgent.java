/*
 * Static pass-through from player code to the P2P engine and the data service. Play XML, status,
 * position and buffer figures go to P2PEngineUtil per URL, and results come back through callbacks
 * registered under an int key. Stream handles and M3U8 connections are closed through
 * DataServiceMgr.
 */
package com.ixraren.ottplayer.utils;

import android.content.Context;

import com.ixraren.ottplayer.service.DataServiceMgr;
import com.ixraren.ottplayer.streamsdk.P2PInfoCallback;
import com.ixraren.ottplayer.streamsdk.P2PReadyCallback;
import com.ixraren.ottplayer.streamsdk.SetPlayInfoCallback;
import com.ixraren.ottplayer.streamsdk.SwitchStreamCallback;

/**
 * Static facade over P2PEngineUtil and DataServiceMgr: players talk to the P2P engine through it.
 */
public class P2PEngineAgent {

    public static void addPeerInfoCallback(P2PInfoCallback callback, int sn) {
        P2PEngineUtil.addPeerInfoCallback(callback, sn);
    }

    /**
     * hashCode is the key that setPlayInfo later names; registering first lets the engine's answer
     * find this callback.
     */
    public static void addPlayInfoCallback(SetPlayInfoCallback callback, int hashCode) {
        P2PEngineUtil.addPlayInfoCallBack(callback, hashCode);
    }

    /**
     * Hands the play XML of url to the engine; the callback registered under hashCode gets the result.
     */
    public static void setPlayInfo(String invokeFrom, String type, String playXml, String url, int hashCode) {
        P2PEngineUtil.setPlayXml(invokeFrom, type, playXml, url, hashCode);
    }

    /**
     * Same as above, with the callback registered under its own hash code.
     */
    public static void setPlayInfo(String invokeFrom, String type, String playXml, String url, SetPlayInfoCallback callback) {
        // Registering before sending means the result cannot arrive before the callback is known;
        // a null callback throws NullPointerException here, before anything is sent.
        P2PEngineUtil.addPlayInfoCallBack(callback, callback.hashCode());
        P2PEngineUtil.setPlayXml(invokeFrom, type, playXml, url, callback.hashCode());
    }

    public static void setPlayStatus(String invokeFrom, String url, int status) {
        P2PEngineUtil.setPlayStatus(invokeFrom, url, status);
    }

    public static void setPlayerCurrentPos(String invokeFrom, String url, int pos) {
        P2PEngineUtil.setCurrentPosition(invokeFrom, url, pos);
    }

    public static void setBufferSize(String invokeFrom, String url, int bufferSize) {
        P2PEngineUtil.setBufferSize(invokeFrom, url, bufferSize);
    }

    public static void setDownloadBufferSize(String invokeFrom, int bufferSize) {
        P2PEngineUtil.setDownloadBufferSize(invokeFrom, bufferSize);
    }

    public static int[] getBufferTimes(String url) {
        return P2PEngineUtil.getBuffertimes(url);
    }

    /**
     * Unlike setPlayInfo, the callback goes straight to the engine with no registration step.
     */
    public static void switchStream(String serialNum, String url, String playXml, SwitchStreamCallback callback) {
        P2PEngineUtil.switchStream(serialNum, url, playXml, callback);
    }

    public static void startP2PEngine(Context context, P2PReadyCallback callback) {
        P2PEngineUtil.startP2PEngine(context, callback);
    }

    public static void stopP2PEngine(Context context) {
        P2PEngineUtil.stopP2PEngine(context);
    }

    public static void dataservice_init(Context context) {
        // The app's cache directory is passed as the data service's directory.
        DataServiceMgr.init(context, context.getCacheDir().getAbsolutePath());
    }

    public static void closeM3U8Connection(String url) {
        DataServiceMgr.closeM3U8Connection(url);
    }

    /**
     * handle is the stream SDK handle the stream was opened under, the same one getPlayUrlByFt
     * takes.
     */
    public static void closeStreamSdk(long handle) {
        DataServiceMgr.closeStreamSDK(handle);
    }
}
