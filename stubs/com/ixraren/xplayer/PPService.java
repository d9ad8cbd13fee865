/* Stand-in for the P2P engine's service (PPService of the closed P2P SDK): answers the
 * Messenger requests of P2PEngineUtil. It has no peers, so it reports no P2P speed and serves
 * nothing on the ports it names; play status, position and buffer settings are kept per url. */
package com.ixraren.xplayer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

public class PPService extends Service {
    private static final short HTTP_PORT = 9106;
    private static final short RTSP_PORT = 5156;
    private static final short P2P_PORT = 5041;
    private static final String VERSION = "stand-in";

    private final Map<String, Integer> mBufferTimes = new HashMap<String, Integer>();
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            Bundle reply = null;
            switch (msg.what) {
            case 1: // set play info
                break;
            case 2: // service info
                reply = new Bundle();
                reply.putShort("HTTP_PORT", HTTP_PORT);
                reply.putShort("RTSP_PORT", RTSP_PORT);
                reply.putShort("P2P_PORT", P2P_PORT);
                reply.putString("VERSION", VERSION);
                break;
            case 3: // p2p speed
                reply = new Bundle();
                reply.putInt("SPEED", 0);
                break;
            case 6: // buffer time of a url
                mBufferTimes.put(data.getString("url"), data.getInt("buffersize"));
                return;
            case 9: // buffer times of a url
                Integer time = mBufferTimes.get(data.getString("url"));
                reply = new Bundle();
                reply.putInt("get_buffer_set_time", time == null ? 0 : time);
                reply.putInt("get_buffer_cal_time", 0);
                break;
            case 10: // p2p callback registered: no p2p events are sent
                return;
            default: // status, position, download size: nothing to answer
                return;
            }
            if (msg.replyTo != null) {
                try {
                    msg.replyTo.send(Message.obtain(null, msg.what, reply));
                } catch (RemoteException e) {
                }
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }
}
