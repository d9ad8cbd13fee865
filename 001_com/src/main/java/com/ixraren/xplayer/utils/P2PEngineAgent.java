/*
 * Static pass-through layer: player state, buffer and speed queries, and P2P engine start and stop
 * go to P2PEngineUtil, while data-service setup and connection closing go to DataServiceMgr. No
 * method adds logic of its own, so each returns exactly what its delegate returns and keeps that
 * delegate's callback behaviour.
 */
package com.ixraren.xplayer.utils;

import android.content.Context;

import com.ixraren.protocols.datasource.P2PInfoCallback;
import com.ixraren.protocols.datasource.P2PReadyCallback;
import com.ixraren.protocols.datasource.SetPlayInfoCallback;
import com.ixraren.xplayer.DataServiceMgr;

public class P2PEngineAgent {

    public static void setPlayInfo(String id, String type, String playUrl, String playPath, SetPlayInfoCallback callback) {
        P2PEngineUtil.setPlayInfo(id, type,playUrl, playPath, callback);
    }


    public static void setPlayStatus(String id, String playUrl, int status) {
        P2PEngineUtil.setPlayStatus(id, playUrl, status);
    }


    /**
     * Forwards to setPlayerCurrentPosition with the arguments in the same order and no conversion.
     */
    public static void setPlayerCurrentPos(String id, String playUrl, int playPos) {
        P2PEngineUtil.setPlayerCurrentPosition(id, playUrl, playPos);
    }


    public static void setBufferSize(String id, String playUrl, int bufferSize) {
        P2PEngineUtil.setBufferSize(id, playUrl, bufferSize);
    }


    public static void setDownloadBufferSize(String playUrl, int bufferSize) {
        P2PEngineUtil.setDownloadBufferSize(playUrl,bufferSize);
    }


    public static void startP2PEngine(Context context, P2PReadyCallback callback) {
        P2PEngineUtil.startP2PEngine(context, callback);
    }

    /**
     * The callback is registered through the delegate's setPeerInfoCallback, and clearAllCallback
     * below asks the same utility to drop its callbacks.
     */
    public static void setP2PInfoCallback(P2PInfoCallback callback) {
        P2PEngineUtil.setPeerInfoCallback(callback);
    }

    public static void clearAllCallback() {
        P2PEngineUtil.clearAllCallback();
    }

    /**
     * Returns the delegate's array for playUrl as it comes back, with no wrapping or checking.
     */
    public static int[]  getBufferTimes(String playUrl) {
         return P2PEngineUtil.getBuffertimes(playUrl);
    }


    public static void stopP2PEngine(Context context) {
        P2PEngineUtil.stopP2PEngine(context);
    }


    public static int getP2PSpeed(String playUrl) {
        return P2PEngineUtil.getP2PSpeed(playUrl);
    }


    public static void dataservice_init(Context context) {
        DataServiceMgr.init(context);
    }

    public static void closeM3U8Connection() {
        DataServiceMgr.closeM3U8Connection();
    }

    public static void closeStreamSdk(Long handle){
        DataServiceMgr.closeStreamSDK(handle);
    }

}
