/*
 * Times one HTTP download of a test file and reports the outcome to a Handler. Most outcomes send
 * a message whose obj is a DownloadFileBody; the first-byte timeout sends an empty message. run()
 * resolves the host, then connects with timeouts taken from the shared MeasureSpeedHelper
 * strategy. It waits for the first bytes and reads until end of stream or until forceStop is set,
 * adding each chunk to the helper's running byte counters. On every reporting path it writes a
 * result code into the helper's ERROR field before sending. The what values are 4 finished or
 * stopped, 5 DNS failure, 6 socket timeout, 22 HTTP 404, 26 slow first byte and 21 other failures.
 */
package com.ixraren.measure;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixraren.measure.model.DownloadFileBody;
import com.ixraren.measure.model.MeasureStrategy;
import com.ixraren.measure.util.MSLogUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadTask implements Runnable {
    private static final String TAG = DownloadTask.class.getSimpleName();

    private MeasureStrategy.TestFile testFile;
    private Handler mHandler;

    private static final int READ_BUFFER_SIZE = 1024;

    /**
     * Checked before every read. Once it is true, the loop ends after the read in progress
     * returns, and the result is labelled abort or timeout depending on the helper's handStop
     * flag.
     */
    private boolean forceStop = false;

    public DownloadTask(Handler mHandler, MeasureStrategy.TestFile testFile) {
        this.mHandler = mHandler;
        this.testFile = testFile;
    }

    public void forceStop(boolean forceStop) {
        MSLogUtils.error("force stop download " + forceStop);
        this.forceStop = forceStop;
    }

    public boolean isForceStop() {
        return forceStop;
    }

    @Override
    public void run() {
        MSLogUtils.error("download file:" + testFile.toString());
        // A missing or empty URL is reported as RESULT_ERROR_OTHER under what 21, with all timings
        // zero, and the method returns without touching the network.
        if (null == testFile || TextUtils.isEmpty(testFile.file_url)) {
            MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_OTHER;
            Message message = Message.obtain();
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, "", ErrorCode.RESULT_ERROR_OTHER, 0f, 0f, 0f, 0f, 0f, 0f);
            MSLogUtils.error("http error 404,can't find file on server");
            message.what = 21;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
            return;
        }

        long fileSize = 0;
        float dns_time = 0;
        float connect_time = 0;
        float wait_time = 0;
        float download_time = 0;
        float start = 0;
        InputStream in = null;
        BufferedInputStream bufin = null;
        String resolved_ip = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(testFile.file_url);
            start = SystemClock.elapsedRealtime();
            // InetAddress.toString() gives "hostname/address" text. The DNS time is measured in
            // milliseconds around this call alone.
            resolved_ip = InetAddress.getByName(url.getHost()).toString();
            dns_time += SystemClock.elapsedRealtime() - start;
            if (!TextUtils.isEmpty(resolved_ip)) {
                Pattern pattern = Pattern.compile("[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}");
                Matcher matcher = pattern.matcher(resolved_ip);
                if (matcher.find()) {
                    resolved_ip = matcher.group();
                }
            }
            conn = (HttpURLConnection) url.openConnection();
            // Strategy timeouts are in seconds and are converted to milliseconds here, so 5
            // becomes 5000.
            conn.setConnectTimeout((int) (MeasureSpeedHelper.getInstance().mStrategy.connect_timeout * 1000L));
            conn.setReadTimeout((int) (MeasureSpeedHelper.getInstance().mStrategy.wait_timeout * 1000L));
            start = SystemClock.elapsedRealtime();
            conn.connect();
            connect_time = SystemClock.elapsedRealtime() - start;
            int code = conn.getResponseCode();
            MSLogUtils.error("code:" + code);
            // A 404 is reported under what 22, carrying the DNS and connect times in seconds and
            // their sum as the total.
            if (code == 404) {
                MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_FILE_NOT_FOUND;
                DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, resolved_ip, ErrorCode.RESULT_ERROR_FILE_NOT_FOUND, dns_time / 1000, connect_time / 1000, 0f, 0f, 0f, (dns_time + connect_time) / 1000);
                Message message = Message.obtain();
                MSLogUtils.error("http error 404,can't find file on server");
                message.what = 22;
                message.obj = body;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
                return;
            }

            // Read buffer of 1024 << 2 = 4096 bytes.
            byte[] buffer = new byte[READ_BUFFER_SIZE << 2];
            in = conn.getInputStream();
            bufin = new BufferedInputStream(in);

            // The wait timer starts once the input stream is open and stops at the first
            // successful read.
            start = SystemClock.elapsedRealtime();
            MSLogUtils.error("forceStop:" + (forceStop ? "强行停止" : "正常测速"));
            boolean firstRead = true;
            while (!forceStop) {
                long single = bufin.read(buffer);
                if (single == -1) {
                    break;
                } else if (firstRead) {
                    wait_time = SystemClock.elapsedRealtime() - start;
                    // If the first chunk arrives later than wait_timeout seconds, the test ends
                    // with RESULT_ERROR_TIMEOUT and an empty what 26 message that carries no body.
                    if (wait_time > MeasureSpeedHelper.getInstance().mStrategy.wait_timeout * 1000L) {
                        in.close();
                        bufin.close();
                        conn.disconnect();
                        MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_TIMEOUT;
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(26);
                        }
                        return;
                    }
                    firstRead = false;
                    // Reset here so download_time counts only from the first chunk onward.
                    start = SystemClock.elapsedRealtime();
                }

                fileSize += single;
                Log.d("download task", "downloaded file size =" + fileSize);
                // Both shared helper counters grow by each chunk's byte count while the test runs.
                MeasureSpeedHelper.getInstance().mSecondSpeed += single;
                MeasureSpeedHelper.getInstance().mDownloadSize += single;
            }
            download_time = SystemClock.elapsedRealtime() - start;

            Log.d("download task", "file size=" + fileSize);
            bufin.close();
            in.close();
            // A stop requested by hand counts as abort; any other forced stop counts as timeout.
            if (forceStop) {
                if (MeasureSpeedHelper.getInstance().handStop) {
                    MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_ABORT;
                } else {
                    MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_TIMEOUT;
                }
            } else {
                MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_SUCCESS;
            }
            float allTime = dns_time + connect_time + wait_time + download_time;
            // The two 1024 divisors cancel, so the speed equals bytes per millisecond: 2,048,000
            // bytes over 2000 ms gives 2000 / 1.953125 = 1024. A zero total time yields 0 instead
            // of dividing by zero.
            float dataSpeed = allTime == 0 ? 0 : fileSize / 1024.0F / (allTime / 1024.0F);
            // Size is given in whole KiB by integer division, so 5000 bytes gives 4. The four
            // phase times are divided by 1000, turning milliseconds into seconds.
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, (fileSize / READ_BUFFER_SIZE), resolved_ip, MeasureSpeedHelper.getInstance().ERROR, dns_time / 1000, connect_time / 1000, wait_time / 1000, download_time / 1000, dataSpeed, allTime / READ_BUFFER_SIZE);
            body.name = null;
            MSLogUtils.error("download file :" + body.toString());
            Message message = Message.obtain();
            message.what = 4;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } catch (UnknownHostException e) {
            ThrowableExtension.printStackTrace(e);
            MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_DNS_FAILED;
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, resolved_ip, ErrorCode.RESULT_ERROR_DNS_FAILED, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
            Message message = Message.obtain();
            message.what = 5;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } catch (SocketTimeoutException e) {
            // start holds whichever timer was last reset, so this measures time since the connect
            // phase or the read phase began, depending on where the timeout struck.
            connect_time = SystemClock.elapsedRealtime() - start;
            ThrowableExtension.printStackTrace(e);
            MSLogUtils.error("SocketTimeoutException " + e.getMessage() + "  connect timeout");
            MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_TIMEOUT;
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, resolved_ip, ErrorCode.RESULT_ERROR_TIMEOUT, dns_time / 1000, connect_time / 1000, 0f, 0f, 0f, dns_time / 1000 + connect_time / 1000);
            Message message = Message.obtain();
            message.what = 6;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            ThrowableExtension.printStackTrace(e);
            MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_OTHER;
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, resolved_ip, ErrorCode.RESULT_ERROR_OTHER, 0f, 0f, 0f, 0f, 0f, 0f);
            Message message = Message.obtain();
            message.what = 21;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } catch (ProtocolException e) {
            ThrowableExtension.printStackTrace(e);
            MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_OTHER;
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, resolved_ip, ErrorCode.RESULT_ERROR_OTHER, 0f, 0f, 0f, 0f, 0f, 0f);
            Message message = Message.obtain();
            message.what = 21;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } catch (IOException e) {
            // Any other I/O failure, including one during reading, is reported as a timeout with
            // zero timings.
            ThrowableExtension.printStackTrace(e);
            MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_TIMEOUT;
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, resolved_ip, ErrorCode.RESULT_ERROR_TIMEOUT, 0f, 0f, 0f, 0f, 0f, 0f);
            Message message = Message.obtain();
            message.what = 21;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
            MeasureSpeedHelper.getInstance().ERROR = ErrorCode.RESULT_ERROR_OTHER;
            DownloadFileBody body = new DownloadFileBody(testFile.file_url, testFile.file_size, testFile.file_isp, 0, resolved_ip, ErrorCode.RESULT_ERROR_OTHER, 0f, 0f, 0f, 0f, 0f, 0f);
            Message message = Message.obtain();
            message.what = 21;
            message.obj = body;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } finally {
            // Closes the streams on every exit path; on the normal path they were already closed
            // above.
            try {
                if (in != null)
                    in.close();
                if (bufin != null)
                    bufin.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * A null argument is ignored, so the previously set file stays in place.
     */
    public void setDownloadFile(MeasureStrategy.TestFile testFile) {
        if (testFile != null) {
            this.testFile = testFile;
        }
    }
}
