/*
 * Stand-in for the P2P streaming engine service (the vendor's native "ppbox" engine, which no
 * registry serves). It answers the Messenger protocol of P2PEngineUtil so the player runs: it
 * reports its ports and version, accepts every play XML (the player then plays the stream URL
 * directly, without P2P), and reports zero speed and buffer times.
 */
package com.ixraren.ottplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class PPService extends Service {
    /** Folder the engine writes its logs to; set by DataServiceMgr.init. */
    public static String logDir;

    private static final short HTTP_PORT = 9008;
    private static final short RTSP_PORT = 5056;
    private static final short P2P_PORT = 9001;

    private final Messenger messenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle in = msg.obj instanceof Bundle ? (Bundle) msg.obj : new Bundle();
            Bundle out = new Bundle();
            switch (msg.what) {
                case 2: // service info
                    out.putShort("HTTP_PORT", HTTP_PORT);
                    out.putShort("RTSP_PORT", RTSP_PORT);
                    out.putShort("P2P_PORT", P2P_PORT);
                    out.putString("VERSION", "stand-in");
                    break;
                case 1: // play XML accepted
                    out.putInt("hash", in.getInt("hash"));
                    break;
                case 3: // speed
                    out.putInt("SPEED", 0);
                    break;
                case 9: // buffer times
                    out.putInt("get_buffer_set_time", 0);
                    out.putInt("get_buffer_cal_time", 0);
                    break;
                default: // status, position and buffer reports need no answer
                    return;
            }
            if (msg.replyTo != null) {
                Message reply = Message.obtain(null, msg.what);
                reply.obj = out;
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    // the client is gone
                }
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
