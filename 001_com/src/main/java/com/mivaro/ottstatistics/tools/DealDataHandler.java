/*
 * A Handler on a worker Looper that gives every message to DataDispatcher.handleWorkerMessage. For
 * upload messages it then posts the stored send queue. The queue is a comma-separated list of
 * preference keys, each holding one record body. Records the server accepts, and empty ones, are
 * removed; the others are written back in order for the next upload. All sending runs on this
 * handler's thread, so the queue is not read and written by two uploads at once.
 */
package com.mivaro.ottstatistics.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * <p>
 * 工作线程：处理DataDispatcher的消息，上报后把发送队列中的数据发到服务器
 * </p>
 */
final class DealDataHandler extends Handler {
    /**
     * The message code that triggers sendQueue.
     */
    private static final int MSG_UPLOAD = 50002;
    private static final int TIMEOUT = 15 * 1000;

    final DataDispatcher dispatcher;

    DealDataHandler(DataDispatcher dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Runs before the queue is sent, so work the dispatcher does for this message is done
        // before the upload starts.
        DataDispatcher.handleWorkerMessage(dispatcher, msg);
        if (msg.what == MSG_UPLOAD) {
            sendQueue();
        }
    }

    /**
     * Posts each queued record ("t=..&biz=..&sys=..") to the upload url; a record the server took
     * leaves the queue, the rest stay for the next upload.
     */
    private void sendQueue() {
        PreferenceStore prefs = dispatcher.prefs;
        String url = dispatcher.uploadUrl;
        String queue = prefs.readValue("ott_sendQueue");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(queue)) {
            return;
        }
        StringBuilder left = new StringBuilder();
        // Example: with queue "a,b,c", if a is sent, b fails and c's record is empty, then a and c
        // are removed and the queue becomes "b".
        for (String id : queue.split(",")) {
            String record = prefs.readValue(id);
            // Empty records are dropped without being posted.
            if (TextUtils.isEmpty(record) || post(url, record)) {
                prefs.removeKey(id);
            } else {
                if (left.length() > 0) {
                    left.append(',');
                }
                left.append(id);
            }
        }
        // Writes "" when every record was sent, and the changes take effect only with the commit
        // after it.
        prefs.saveValue("ott_sendQueue", left.toString());
        prefs.commit();
    }

    /**
     * Returns true only for a 2xx status. Timeouts and I/O errors return false, which keeps the
     * record queued.
     */
    private static boolean post(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // The body is sent as stored, so records must already be form-encoded.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int code = conn.getResponseCode();
            Logger.debug("upload " + code + " - " + url);
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger.warn("upload fails - " + url + " " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
